/*
 * Hosts the exercise list screen. It places an ExerciseFragment in the drawer layout, turns the
 * floating button into a toggle for the muscle filter menu, and fills the app bar header with the
 * inherited skillLevel out of skillLevels. The static filter methods rebuild the shared
 * exercisesTemp list from MainActivity.exercisesAll by muscle keyword and hand it to
 * ExerciseFragment.refreshRecyclerView, which also hides the menu; resetExerciseFilter hands over
 * the full list instead.
 */
package com.meltelor.thenics;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class Exercises extends NavigationDrawer {

    ExerciseFragment fragment;

    /**
     * Shared by every filter: each call clears and refills this same list, so the adapter built
     * from the previous filter sees its data replaced too.
     */
    static List<Exercise> exercisesTemp = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drawer_layout);
        super.onCreateDrawer();

        fragment = new ExerciseFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(null).commit();

        toolbar.setTitle("Exercises");

        // The layout's shared levelUpButton is reused as the filter toggle and anchored to the app
        // bar.
        FloatingActionButton exercisesButton = (FloatingActionButton) findViewById(R.id.levelUpButton);
        exercisesButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_filter));
        exercisesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle the filter menu
                RelativeLayout fabMenu = (RelativeLayout) findViewById(R.id.fabMenu);

                // Brought to the front so the menu draws above the list; any state other than
                // GONE, including INVISIBLE, toggles to GONE.
                fabMenu.bringToFront();
               if(fabMenu.getVisibility() == View.GONE)
                    fabMenu.setVisibility(View.VISIBLE);
                else
                   fabMenu.setVisibility(View.GONE);
            }
        });

        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) exercisesButton.getLayoutParams();
        params.setAnchorId(R.id.app_bar_layout);
        exercisesButton.setLayoutParams(params);

        exercisesButton.setVisibility(View.VISIBLE);

        ImageView skillImageHeader = (ImageView) findViewById(R.id.skill_image_header);
        skillImageHeader.setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher2));
        skillImageHeader.setTag(R.drawable.ic_launcher2);

        TextView skillTitleHeader = (TextView) findViewById(R.id.skill_title_header);
        skillTitleHeader.setText("Thenics");

        TextView skillLevelHeader = (TextView) findViewById(R.id.skill_level_header);
        skillLevelHeader.setText("");
        TextView skillProgressHeader = (TextView) findViewById(R.id.skill_progress_header);
        skillProgressHeader.setText("Skill Level: ");
        TextView textViewHeader2 = (TextView) findViewById(R.id.progress_text_header);
        // Shows level out of total, e.g. skillLevel 3 and skillLevels 10 give "3/10" and a bar
        // filled to 3 of 10.
        textViewHeader2.setText(String.valueOf(skillLevel).concat("/").concat(String.valueOf(skillLevels)));

        ProgressBar progressBarHeader = (ProgressBar) findViewById(R.id.progress_bar_header);
        progressBarHeader.setMax(skillLevels);
        progressBarHeader.setProgress(skillLevel);
    }
    /**
     * Restores the unfiltered list; the view argument is only passed along.
     */
    public static void resetExerciseFilter(View view){
        ExerciseFragment.refreshRecyclerView(view, MainActivity.exercisesAll);
    }
    /**
     * Keeps, in list order, exercises whose muscles text contains "Shoulder" with exact case; with
     * no match the grid shows an empty list. The other filters below work the same way with their
     * own keyword.
     */
    public static void filterExercisesShoulder(View view){
        exercisesTemp.clear();
        for(int a = 0; a < MainActivity.exercisesAll.size(); a++){
            if(MainActivity.exercisesAll.get(a).getMuscles().contains("Shoulder"))
                exercisesTemp.add(MainActivity.exercisesAll.get(a));
        }
        ExerciseFragment.refreshRecyclerView(view, exercisesTemp);
    }
    public static void filterExercisesArms(View view){
        exercisesTemp.clear();
        for(int a = 0; a < MainActivity.exercisesAll.size(); a++){
            if(MainActivity.exercisesAll.get(a).getMuscles().contains("Arms"))
                exercisesTemp.add(MainActivity.exercisesAll.get(a));
        }
        ExerciseFragment.refreshRecyclerView(view, exercisesTemp);
    }
    public static void filterExercisesChest(View view){
        exercisesTemp.clear();
        for(int a = 0; a < MainActivity.exercisesAll.size(); a++){
            if(MainActivity.exercisesAll.get(a).getMuscles().contains("Chest"))
                exercisesTemp.add(MainActivity.exercisesAll.get(a));
        }
        ExerciseFragment.refreshRecyclerView(view, exercisesTemp);
    }
    public static void filterExercisesAbs(View view){
        exercisesTemp.clear();
        for(int a = 0; a < MainActivity.exercisesAll.size(); a++){
            if(MainActivity.exercisesAll.get(a).getMuscles().contains("Abs"))
                exercisesTemp.add(MainActivity.exercisesAll.get(a));
        }
        ExerciseFragment.refreshRecyclerView(view, exercisesTemp);
    }
    public static void filterExercisesBack(View view){
        exercisesTemp.clear();
        for(int a = 0; a < MainActivity.exercisesAll.size(); a++){
            if(MainActivity.exercisesAll.get(a).getMuscles().contains("Back"))
                exercisesTemp.add(MainActivity.exercisesAll.get(a));
        }
        ExerciseFragment.refreshRecyclerView(view, exercisesTemp);
    }
    public static void filterExercisesLegs(View view){
        exercisesTemp.clear();
        for(int a = 0; a < MainActivity.exercisesAll.size(); a++){
            if(MainActivity.exercisesAll.get(a).getMuscles().contains("Legs"))
                exercisesTemp.add(MainActivity.exercisesAll.get(a));
        }
        ExerciseFragment.refreshRecyclerView(view, exercisesTemp);
    }


    /**
     * Finishing here closes the screen in one press instead of first popping the back-stacked
     * fragment.
     */
    @Override
    public void onBackPressed() {
        this.finish();
    }
}
