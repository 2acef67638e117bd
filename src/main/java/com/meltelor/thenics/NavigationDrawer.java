/*
 * Base activity for the app's drawer screens: it builds the shared navigation drawer and
 * collapsing header, and it holds the click handlers that list rows call. A subclass sets the
 * drawer layout as its content and then calls onCreateDrawer. That method colours the status bar,
 * installs the toolbar, fills the header with the overall skill level and wires the drawer list so
 * that tapping a row starts the matching screen. The goTo handlers climb from the clicked view to
 * its list row, pick the skills or routines list, and store the chosen item in the static skill
 * and in skillNr before starting the next screen with it as an extra. goToProgressDescription and
 * levelUp rely on a skill that is already stored.
 */
package com.meltelor.thenics;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class NavigationDrawer extends AppCompatActivity {

    String msg = "Android : ";

    /**
     * Static, so the skill picked by the last goTo handler stays visible to later calls such as
     * levelUp and goToProgressDescription, in any drawer activity.
     */
    static Skill skill;

    /**
     * TITLES and ICONS are parallel arrays: index i labels drawer row i + 1, because the touch
     * handler maps position 1 to MainActivity and position 4 to Statistics, which is "History" at
     * index 3.
     */
    String[] TITLES = {"Skills", "Routines", "Exercises", "History", "Sync Data", "Thenics"};
    int[] ICONS = {R.drawable.ic_skills, R.drawable.ic_routines, R.drawable.ic_exercises, R.drawable.ic_history, R.drawable.ic_sync, R.drawable.ic_info};

    public static SharedPreferences sharedPref;

    /**
     * Shown in the header as skillLevel out of skillLevels; for example, 12 gives the text 12/47
     * and a progress bar filled 12 of 47.
     */
    static int skillLevel;
    static int skillLevels = 47;

    String NAME = "Thenics";
    /**
     * Evaluated once when the class loads, while skillLevel is still 0, so onCreateDrawer rebuilds
     * it before the drawer adapter uses it.
     */
    static String SKILL_LEVEL_TEXT = "Skill Level: " + skillLevel + "/" + skillLevels;
    /**
     * Adapter position of the row last opened by a goTo handler on this instance; levelUp sends it
     * as skillNumber.
     */
    int skillNr = 0;

    private CharSequence mTitle;

    /**
     * Drawer and drawerLayout are both looked up from R.id.DrawerLayout, so they refer to the same
     * view.
     */
    public DrawerLayout Drawer;
    public ActionBarDrawerToggle mDrawerToggle;
    public DrawerLayout drawerLayout;
    RecyclerView mRecyclerViewDrawer;
    MyAdapterDrawer mAdapterDrawer;
    RecyclerView.LayoutManager mLayoutManagerDrawer;
    /**
     * Static, so it holds the toolbar of whichever activity last ran onCreateDrawer; subclasses
     * set its title right after that call.
     */
    public static Toolbar toolbar;

    ///////////////////////////////
    ///////DRAWER FUNCTIONS////////
    ///////////////////////////////

    protected void onCreateDrawer() {

        // Must run after setContentView with the drawer layout, because every lookup below expects
        // those views to exist.
        drawerLayout = (DrawerLayout) findViewById(R.id.DrawerLayout);

        Window window = getWindow();

        // Setting status bar color for API levels Lollipop and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The status bar colour only shows when the window draws the system bar background and
            // the translucent status flag is cleared.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor("#2a2a2a"));
        }

        mTitle = getTitle();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Default title; Routines and Statistics replace it after this method returns.
        toolbar.setTitle("Skills");
        setSupportActionBar(toolbar);

        CollapsingToolbarLayout ctl = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        ctl.setTitleEnabled(false);

        ///////////////////////////////////////
        ///HEADER FUNCTIONS - COLLAPSING BAR///
        ///////////////////////////////////////

        FloatingActionButton levelUpButton = (FloatingActionButton) findViewById(R.id.levelUpButton);
        // The anchor is cleared before the button is hidden, so CoordinatorLayout no longer places
        // it against another view on this screen.
        CoordinatorLayout.LayoutParams p = (CoordinatorLayout.LayoutParams) levelUpButton.getLayoutParams();
        p.setAnchorId(View.NO_ID);
        levelUpButton.setLayoutParams(p);
        levelUpButton.setVisibility(View.GONE);

        ImageView skill_image_header = (ImageView) findViewById(R.id.skill_image_header);
        skill_image_header.setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher2));
        // The tag keeps the drawable's resource id, which cannot be read back from the ImageView
        // itself.
        skill_image_header.setTag(R.drawable.ic_launcher2);

        ((TextView) findViewById(R.id.skill_title_header)).setText("Thenics");
        ((TextView) findViewById(R.id.skill_level_header)).setText("");

        ((TextView) findViewById(R.id.skill_progress_header)).setText("Skill Level: ");
        ((TextView) findViewById(R.id.progress_text_header)).setText(skillLevel+ "/" + skillLevels);

        ProgressBar progress_bar = (ProgressBar) findViewById(R.id.progress_bar_header);
        progress_bar.setMax(skillLevels);
        progress_bar.setProgress(skillLevel);

        // Rebuilt with the current level; for example, skillLevel 12 yields "Skill Level: 12/47"
        // for the adapter.
        SKILL_LEVEL_TEXT = "Skill Level: "+skillLevel+"/"+skillLevels;

        Log.e("DRAWER", "SKILL_LEVEL_TEXT: "+SKILL_LEVEL_TEXT);

        ///////////////////////
        ////NAVIGATION BAR/////
        ///////////////////////
        mRecyclerViewDrawer = (RecyclerView) findViewById(R.id.RecyclerView);
        // A fixed size lets RecyclerView skip re-measuring itself when its rows change.
        mRecyclerViewDrawer.setHasFixedSize(true);
        mAdapterDrawer = new MyAdapterDrawer(TITLES, ICONS, NAME, SKILL_LEVEL_TEXT);
        mRecyclerViewDrawer.setAdapter(mAdapterDrawer);

        // Only onSingleTapUp returns true, so the detector reports true when a tap is released,
        // not on the first press or during a scroll.
        final GestureDetector mGestureDetector = new GestureDetector(NavigationDrawer.this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });

        mRecyclerViewDrawer.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView Rview, MotionEvent motionEvent) {

                // A touch that lands between rows gives null, and the event is passed on.
                View child = Rview.findChildViewUnder(motionEvent.getX(), motionEvent.getY());

                if (child != null && mGestureDetector.onTouchEvent(motionEvent)) {

                    // Positions run one past the TITLES index; no case matches position 0, so a
                    // tap there only closes the drawer.
                    switch (Rview.getChildPosition(child)) {
                        case 1: {
                            Intent intent = new Intent(child.getContext(), MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            // Starts MainActivity only if a new instance is needed, and the
                            // reorder flag brings a running one to the front instead of stacking a
                            // copy.
                            startActivityIfNeeded(intent, 0);
                            break;
                        }
                        case 2: {
                            Intent intent = new Intent(child.getContext(), Routines.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(intent);
                            break;
                        }
                        case 3: {
                            // Unlike the other rows, this intent carries no reorder flag.
                            Intent intent = new Intent(child.getContext(), Exercises.class);
                            startActivity(intent);
                            break;
                        }
                        case 4: {
                            Intent intent = new Intent(child.getContext(), Statistics.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(intent);
                            break;
                        }
                        case 5: {
                            Intent intent = new Intent(child.getContext(), Sync.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(intent);
                            break;
                        }
                        case 6: {
                            Intent intent = new Intent(child.getContext(), About.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(intent);
                            break;
                        }
                    }
                    // Drawer is assigned later in this method, but touches only arrive after the
                    // method has returned, so it is set by then.
                    Drawer.closeDrawers();
                    // Returning true claims the gesture, so the views inside the row do not also
                    // handle it.
                    return true;

                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView Rview, MotionEvent motionEvent) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {

            }
        });

        mLayoutManagerDrawer = new LinearLayoutManager(this);
        mRecyclerViewDrawer.setLayoutManager(mLayoutManagerDrawer);

        Drawer = (DrawerLayout) findViewById(R.id.DrawerLayout);
        mDrawerToggle = new ActionBarDrawerToggle(this, Drawer, toolbar, R.string.openDrawer, R.string.closeDrawer) {
        };

        // The toggle follows drawer slides to animate the toolbar icon; syncState then matches the
        // icon to the drawer's current state.
        Drawer.setDrawerListener(mDrawerToggle);

        mDrawerToggle.syncState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the toolbar's home button to open or close the drawer; any other
        // item goes to the superclass.
        return (mDrawerToggle.onOptionsItemSelected(item)) ? true : super.onOptionsItemSelected(item);
    }

    ///////////////////////////////
    /////OPEN NEW FRAGMENTS/////
    ///////////////////////////////

    public void goToJourney(View v){

        // The clicked view sits three levels inside its list row, so its third parent is the row
        // view that the RecyclerView can locate.
        View skill_row_layout = (View) v.getParent().getParent().getParent();

        // The context's string form is checked for the Routines class name to choose the routines
        // list and its RecyclerView; any other context uses the skills list.
        if (v.getContext().toString().contains("com.meltelor.thenics.Routines")) {
            // The static RecyclerView belongs to the fragment created last; a row that is not
            // among its children gives position -1, and the list lookup then throws.
            skillNr = RoutinesFragment.routinesRecyclerView.getChildAdapterPosition(skill_row_layout);
            skill = MainActivity.myRoutines.get(skillNr);
        }else {
            skillNr = SkillFragment.skillRecyclerView.getChildAdapterPosition(skill_row_layout);
            skill = MainActivity.mySkills.get(skillNr);
        }

        Intent intent = new Intent(NavigationDrawer.this, Journey.class);
        intent.putExtra("skill", skill);
        intent.putExtra("position", skillNr);
        startActivity(intent);

    }

    public void goToWorkoutOverview(View v){

        // Same row lookup as goToJourney; the skill stored here is the one goToProgressDescription
        // indexes into.
        View skill_row_layout = (View) v.getParent().getParent().getParent();

        if (v.getContext().toString().contains("com.meltelor.thenics.Routines")){
            skillNr = RoutinesFragment.routinesRecyclerView.getChildAdapterPosition(skill_row_layout);
            skill = MainActivity.myRoutines.get(skillNr);
        }else {
            skillNr = SkillFragment.skillRecyclerView.getChildAdapterPosition(skill_row_layout);
            skill = MainActivity.mySkills.get(skillNr);
        }


        Intent intent = new Intent(NavigationDrawer.this, WorkoutOverview.class);
        intent.putExtra("skill", skill);
        startActivity(intent);

    }

    public void goToSkillDescription(View v){

        View skill_row_layout = (View) v.getParent().getParent().getParent();

        if (v.getContext().toString().contains("com.meltelor.thenics.Routines")) {
            skillNr = RoutinesFragment.routinesRecyclerView.getChildAdapterPosition(skill_row_layout);
            skill = MainActivity.myRoutines.get(skillNr);
        }else {
            skillNr = SkillFragment.skillRecyclerView.getChildAdapterPosition(skill_row_layout);
            skill = MainActivity.mySkills.get(skillNr);
        }

        // Skill extends Exercise, so the skill itself opens on the description screen.
        goToExerciseDescription(skill);

    }

    public void goToExerciseDescription1(View v){


        // The name is read from the clicked layout's third child, while goToExerciseDescription2
        // reads the second; the concatenation turns the CharSequence into a String.
        String name = "" + ((TextView) ((ViewGroup) v).getChildAt(2)).getText();
        Log.e("ExerciseDescription","Exercise Name: " + name);

        Exercise exercise = Helper.findExercise(MainActivity.exercisesAll, name);
        goToExerciseDescription(exercise);

    }

    public void goToExerciseDescription2(View v){

        String name = "" + ((TextView) ((ViewGroup) v).getChildAt(1)).getText();
        Log.e("ExerciseDescription", "Exercise Name: " + name);

        Exercise exercise = Helper.findExercise(MainActivity.exercisesAll, name);
        goToExerciseDescription(exercise);

    }

    public void goToExerciseDescription(Exercise exercise){

        Intent intent = new Intent(NavigationDrawer.this, Description.class);
        intent.putExtra("exercise", exercise);
        startActivity(intent);

    }

    public void goToProgressDescription(View v){

        // This view sits four levels inside its card; card position n opens progression n of the
        // stored skill.
        View exerciseLayout = (View) v.getParent().getParent().getParent().getParent();
        int exercisePosition = WorkoutOverviewFragment.mWorkoutOverview.getChildPosition(exerciseLayout);

        // Depends on skill having been stored by an earlier handler; until then it is null.
        Exercise exercise = skill.getProgressions().get(exercisePosition);
        goToExerciseDescription(exercise);

    }

    public void levelUp(View v){

        // Built up front but only started for a skill that is not a routine.
        Intent intent = new Intent(NavigationDrawer.this, Workout.class);

        // Routines never open the workout screen; they only show a warning dialog.
        if(skill.isRoutine()) {

            AlertDialog.Builder builder = new AlertDialog.Builder(NavigationDrawer.this);
            builder.setMessage("First you need to achieve the rep goals on each exercise of the previous level")
                    .setTitle("WARNING!");

            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // User clicked OK button
                }
            });

            AlertDialog dialog = builder.create();
            dialog.show();

        }else{

            intent.putExtra("skill", skill);
            intent.putExtra("skillName", skill.getName());
            // Position from the last goTo call on this instance, or 0 if none has run.
            intent.putExtra("skillNumber", skillNr);
            intent.putExtra("routine", skill.isRoutine());
            // The workout screen gets the routine count along with the current progression, the one
            // that getCurrentProgress points to.
            intent.putExtra("routineSize", MainActivity.myRoutines.size());
            intent.putExtra("progression" , skill.getProgressions().get(skill.getCurrentProgress()));
            startActivity(intent);

        }

    }

}
