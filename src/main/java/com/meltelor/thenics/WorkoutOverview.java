/*
 * Shows one skill's progressions: it reads the Skill from the launching intent, passes it to
 * WorkoutOverviewFragment through the fragment's arguments, and fills the header with the skill's
 * picture, name, level and progress. startWorkout maps a tapped button back to the progression
 * card holding it and starts Workout with that progression and a shared-element transition.
 */
package com.meltelor.thenics;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class WorkoutOverview extends NavigationDrawer{

    WorkoutOverviewFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //The skill we want to show the Progressions of
        skill = (Skill) getIntent().getSerializableExtra("skill");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.drawer_layout);
        super.onCreateDrawer();

        //create new fragment
        fragment = new WorkoutOverviewFragment();

        //put skill to bundle
        //and send it to fragment
        Bundle bundle = new Bundle();
        bundle.putSerializable ("skill", skill);
        fragment.setArguments(bundle);

        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(null).commit();

        NavigationDrawer.toolbar.setTitle("Progressions");

        ImageView skillImage = (ImageView)findViewById(R.id.skill_image_header);
        skillImage.setImageDrawable(getResources().getDrawable(skill.getPicKey()));
        skillImage.setTag(skill.getPicKey());

        TextView name = (TextView)findViewById(R.id.skill_title_header);
        name.setText(skill.getName());

        TextView level = (TextView)findViewById(R.id.skill_level_header);
        // The level is shown 1-based: a current progress index of 0 reads "Lvl: 1" followed by the
        // name of progression 0, which must exist.
        Integer lvl = skill.getCurrentProgress() + 1;
        level.setText("Lvl: " + lvl.toString() + " " + skill.getProgressions().get(skill.getCurrentProgress()).getName());

        ProgressBar progress = (ProgressBar)findViewById(R.id.progress_bar_header);
        // With a maximum of 100, getProgress is shown as a percentage, matching the "%" text
        // below.
        progress.setMax(100);
        progress.setProgress(skill.getProgress());

        TextView progressText = (TextView)findViewById(R.id.progress_text_header);
        progressText.setText(String.valueOf(skill.getProgress())+ "%");

        TextView progressTitle = (TextView)findViewById(R.id.skill_progress_header);
        progressTitle.setText("Progress: ");

    }

    public void startWorkout(View view){

        Intent intent = new Intent(this, Workout.class);
        intent.putExtra("skillNumber",skillNr );
        intent.putExtra("routine", skill.isRoutine());
        intent.putExtra("skill",skill);

        // The tapped view must sit exactly four levels below the card that is a direct child of
        // the RecyclerView; changing the card layout's nesting breaks this lookup. The card's
        // adapter position indexes skill.getProgressions(), the same list the fragment gave its
        // adapter.
        View cardLayout = (View) view.getParent().getParent().getParent().getParent();

        int position = WorkoutOverviewFragment.mWorkoutOverview.getChildAdapterPosition(cardLayout);


        intent.putExtra("progression",skill.getProgressions().get(position));

        Pair<View, String> p1 = Pair.create(findViewById(R.id.exer_name), "ProgressToWorkout1");
        Pair<View, String> p2 = Pair.create(findViewById(R.id.exer_pic), "ProgressToWorkout2");

        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, p1, p2);

        startActivity(intent, options.toBundle());

    }

    /**
     * Finishing avoids the default Back, which would first pop the fragment's back stack entry and
     * leave an empty frame.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
