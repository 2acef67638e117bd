/*
 * Shows the detail screen for one exercise passed in the intent extra "exercise". It hands that
 * object to a DescriptionFragment for the body and video, then fills the collapsing app bar header
 * by the object's runtime type. A Skill shows its level and percent progress, and a Progress shows
 * record and goal plus its status percent. Any other exercise gets only its icon, and
 * hideAppBarDetails clears the rest and removes the floating button.
 */
package com.meltelor.thenics;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Description extends NavigationDrawer {

    FloatingActionButton levelUpButton;
    TextView skillProgressHeader;
    DescriptionFragment fragment;
    Exercise exercise;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the field is already set while the drawer superclass
        // initialises; a missing extra leaves it null, and the getName call further down would
        // then throw.
        exercise = (Exercise) getIntent().getSerializableExtra("exercise");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drawer_layout);
        super.onCreateDrawer();

        toolbar.setTitle("Description");

        // The same object is forwarded to the fragment through its arguments under the same key,
        // which DescriptionFragment reads back in onCreateView.
        fragment = new DescriptionFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("exercise", exercise);
        fragment.setArguments(bundle);

        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(null).commit();

        // The shared floating button is reused here as a workout launcher and anchored to the app
        // bar so it sits on the header's edge.
        levelUpButton = (FloatingActionButton) findViewById(R.id.levelUpButton);
        levelUpButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_workout));
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) levelUpButton.getLayoutParams();
        params.setAnchorId(R.id.app_bar_layout);
        levelUpButton.setLayoutParams(params);

        levelUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the inherited skill, not the exercise shown on this screen, to
                // WorkoutOverview.
                Intent descriptionRoutineIntent = new Intent(v.getContext(), WorkoutOverview.class);
                descriptionRoutineIntent.putExtra("skill", skill);
                startActivity(descriptionRoutineIntent);
            }
        });

        levelUpButton.setVisibility(View.VISIBLE);

        skillProgressHeader = (TextView) findViewById(R.id.skill_progress_header);
        skillProgressHeader.setText("Progress: ");

        RelativeLayout appBarHeaderDetail2 = (RelativeLayout) findViewById(R.id.relative_header);
        appBarHeaderDetail2.setVisibility(View.VISIBLE);

        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitleEnabled(false);

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        appBarLayout.setExpanded(true);

        ImageView skillImageHeader = (ImageView) findViewById(R.id.skill_image_header);
        TextView skillTitleHeader = (TextView) findViewById(R.id.skill_title_header);
        skillTitleHeader.setText(exercise.getName());

        // Skill is tested first, so an object that is a Skill takes this branch even if it would
        // also match a later type.
        if(exercise instanceof Skill) {
            Log.e("Description", "Skill Description");
            Skill skill = (Skill)exercise;
            // Set skill icon
            skillImageHeader.setImageDrawable(getResources().getDrawable(exercise.getPicKey()));
            skillImageHeader.setTag(exercise.getPicKey());
            // Set progression level number and name
            TextView skillLevelHeader = (TextView) findViewById(R.id.skill_level_header);
            // Levels are shown one-based: with getCurrentProgress 0 the text is "Lvl: 1 " plus the
            // name of the first progression, so the current progress must be a valid index into
            // getProgressions.
            skillLevelHeader.setText("Lvl: ".concat(String.valueOf(skill.getCurrentProgress() + 1)).concat(" ").concat(skill.getProgressions().get(skill.getCurrentProgress()).getName()));
            // Display progress bar and text for current progress
            ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress_bar_header);
            // With a maximum of 100 the value is treated as a percentage: a progress of 40 fills
            // the bar to 40 and prints "40%".
            progressBar.setMax(100);
            progressBar.setProgress(skill.getProgress());
            TextView progressValue = (TextView) findViewById(R.id.progress_text_header);
            progressValue.setText(String.valueOf(skill.getProgress()).concat("%"));
        }else if(exercise instanceof Progress) {
            Progress progression = (Progress)exercise;
            skillImageHeader.setImageDrawable(getResources().getDrawable(progression.getIconKey()));
            skillImageHeader.setTag(progression.getIconKey());
            // Set record and goal here
            TextView skillLevelHeader = (TextView) findViewById(R.id.skill_level_header);
            // For a routine the line is hidden but keeps its space; otherwise it shows the first
            // plan entry's record, e.g. record 8 and goal 12 give "Record: 8 | Goal: 12", so the
            // plan must not be empty.
            if(skill.isRoutine())
                skillLevelHeader.setVisibility(View.INVISIBLE);
            else {
                skillLevelHeader.setVisibility(View.VISIBLE);
                skillLevelHeader.setText("Record: ".concat(String.valueOf(progression.getPlan().get(0).getRecord())).concat(" | ").concat("Goal: ").concat(String.valueOf(progression.getGoal())));
            }
            // Display progress bar and text for progress read from progression
            ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress_bar_header);
            progressBar.setMax(100);
            progressBar.setProgress(progression.getStatus());
            TextView progressValue = (TextView) findViewById(R.id.progress_text_header);
            progressValue.setText(String.valueOf(progression.getStatus()).concat("%"));

        }else {
            // Set exercise icon image
            skillImageHeader.setImageDrawable(getResources().getDrawable(exercise.getPicKey()));
            skillImageHeader.setTag(exercise.getPicKey());

            // Plain exercises carry no progress data, so the header is cleared after the icon is
            // set.
            hideAppBarDetails();
        }
    }

    /**
     * Relies on levelUpButton having been looked up in onCreate; the bar becomes INVISIBLE so the
     * header keeps its height, while the button becomes GONE and frees its space.
     */
    public void hideAppBarDetails(){
        // Clear Progression Header details
        TextView skillLevelHeader = (TextView) findViewById(R.id.skill_level_header);
        skillLevelHeader.setText("");

        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress_bar_header);
        progressBar.setVisibility(View.INVISIBLE);

        TextView progressValue = (TextView) findViewById(R.id.progress_text_header);
        progressValue.setText("");

        // Clear progress header label
        skillProgressHeader = (TextView) findViewById(R.id.skill_progress_header);
        skillProgressHeader.setText("");

        // Hide level-up button
        levelUpButton.setVisibility(View.GONE);
    }

    /**
     * Finishing directly skips popping the back-stacked fragment transactions, so one press leaves
     * the screen.
     */
    @Override
    public void onBackPressed() {
        this.finish();
    }
}
