/*
 * Robolectric tests that open WorkoutOverview and Description from the skill and routine lists and
 * check cards, plan rows, descriptions and the locked-card path. Each test starts from a built
 * MainActivity. The follow helper takes the intent a screen recorded and builds the activity it
 * names, so a chain of taps walks from screen to screen with the real extras. Cards and rows are
 * reached through static fields on the fragments (SkillFragment.skillRecyclerView,
 * WorkoutOverviewFragment.mWorkoutOverview and its adapter). The expected texts are those of the
 * app's skill data as it is loaded at start.
 */
package com.meltelor.thenics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Workout overview, descriptions, "level up first". */
@RunWith(RobolectricTestRunner.class)
public class OverviewTest {

    /**
     * Built before each test; its skill list is the entry point of most tests.
     */
    private MainActivity main;

    @Before
    public void startApp() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        // Runs only the work already due on the main looper, without moving the fake clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds the activity that {@code from} started last, checking its class. */
    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent it returns, so each follow uses up one
        // recorded start; if nothing was started it gives null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Built with the recorded intent so the new activity receives the extras the previous
        // screen put in.
        T next = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return next;
    }

    /** Taps the first row's name block (goToWorkoutOverview) on a skills or routines list. */
    private static WorkoutOverview overviewOfFirstRow(Activity list, RecyclerView rows) {
        ((View) rows.getChildAt(0).findViewById(R.id.skill_name).getParent()).performClick();
        // The click goes to the parent of skill_name, the block around the name, not to the name
        // text itself.
        return follow(list, WorkoutOverview.class);
    }

    private static View card(int position) {
        // findViewByPosition gives null for a card that is not laid out, so only cards on screen
        // can be checked.
        return WorkoutOverviewFragment.mWorkoutOverview.getLayoutManager().findViewByPosition(position);
    }

    private static View planRow(View card, int position) {
        // Picks a plan row by child index among the rows laid out inside the card.
        return ((RecyclerView) card.findViewById(R.id.RecyclerViewWorkoutDetails)).getChildAt(position);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static int visibility(View root, int id) {
        return root.findViewById(id).getVisibility();
    }

    private static String video(Activity a) {
        // Reads the first child of the youtube_player group as a TextView; its text is searched
        // for the expected video name.
        return ((TextView) ((ViewGroup) a.findViewById(R.id.youtube_player)).getChildAt(0)).getText().toString();
    }

    @Test
    public void overviewListsProgressionsAndHeaderTapTogglesDetails() {
        overviewOfFirstRow(main, SkillFragment.skillRecyclerView);

        // Card 0 is the current level and starts with its plan details open.
        View current = card(0);
        assertEquals("1", text(current, R.id.exercise_nr));
        assertEquals("Pull Up", text(current, R.id.exercise_name));
        assertEquals("0%", text(current, R.id.progress_status));
        assertEquals("10 Pull Ups", text(current, R.id.goalReps));
        assertEquals(View.VISIBLE, visibility(current, R.id.details));
        // Row 0 is a rep exercise with its pause shown; row 1 is a held exercise, shown as seconds
        // with its pause hidden.
        View pullUp = planRow(current, 0), hang = planRow(current, 1);
        assertEquals("Pull Up", text(pullUp, R.id.exer_name));
        assertEquals("2 Sets", text(pullUp, R.id.set));
        assertEquals("6x", text(pullUp, R.id.dur));
        assertEquals("90s", text(pullUp, R.id.pause));
        assertEquals("25s", text(hang, R.id.dur));
        assertEquals(View.GONE, visibility(hang, R.id.pause));

        // Card 1, the next level, starts with its details closed until its header is tapped.
        View next = card(1);
        assertEquals("2", text(next, R.id.exercise_nr));
        assertEquals("Muscle Up", text(next, R.id.exercise_name));
        assertEquals(View.GONE, visibility(next, R.id.details));
        next.findViewById(R.id.header).performClick();
        // Lets anything the first header click posted run before the details are checked.
        idle();
        assertEquals(View.VISIBLE, visibility(next, R.id.details));
        assertEquals("3 Sets", text(planRow(next, 0), R.id.set));
        // A second click on the same header closes the details again.
        next.findViewById(R.id.header).performClick();
        assertEquals(View.GONE, visibility(next, R.id.details));
    }

    @Test
    public void skillDescriptionFromRowAndItsButtonOpensOverview() {
        // Tapping the first skill row's image opens that skill's description rather than its
        // overview.
        SkillFragment.skillRecyclerView.getChildAt(0).findViewById(R.id.skill_image).performClick();
        Description d = follow(main, Description.class);

        assertEquals("Muscle Up", text(d, R.id.skill_title_header));
        assertEquals("Lvl: 1 Pull Up", text(d, R.id.skill_level_header));
        assertEquals("0%", text(d, R.id.progress_text_header));
        assertEquals("Advanced", text(d, R.id.difficulty));
        assertEquals("Work through the progressions one level at a time.", text(d, R.id.techniqueSummary));
        // trim drops whitespace around the description text before comparing.
        assertEquals("Muscle Up is trained in 2 progressions.", text(d, R.id.description).trim());
        for (int id : new int[]{R.id.musclesIcon, R.id.musclesIcon2, R.id.musclesIcon3}) {
            assertEquals(View.VISIBLE, d.findViewById(id).getVisibility());
            assertNotNull(((ImageView) d.findViewById(id)).getDrawable());
        }
        assertTrue(video(d).contains("muscleupSkil"));

        // On a skill description, the level-up button opens the overview for that same skill.
        d.findViewById(R.id.levelUpButton).performClick();
        Intent overview = shadowOf(d).getNextStartedActivity();
        assertEquals(WorkoutOverview.class.getName(), overview.getComponent().getClassName());
        assertEquals("Muscle Up", ((Skill) overview.getSerializableExtra("skill")).getName());
    }

    @Test
    public void progressionAndExerciseDescriptionsFromCardAndPlanRow() {
        WorkoutOverview overview = overviewOfFirstRow(main, SkillFragment.skillRecyclerView);

        // A card's image opens the description of that progression, whose header shows record and
        // goal instead of the skill level.
        card(1).findViewById(R.id.exercise_image).performClick();
        Description p = follow(overview, Description.class);
        assertEquals("Muscle Up", text(p, R.id.skill_title_header));
        assertEquals("Record: 1 | Goal: 5", text(p, R.id.skill_level_header));
        assertEquals(View.VISIBLE, p.findViewById(R.id.levelUpButton).getVisibility());
        assertTrue(video(p).contains("muscleupLvl"));

        // Plan row 1 of card 0, Dead Hang, opens a plain exercise description. It shows two muscle
        // icons, no progress bar and no level-up button.
        planRow(card(0), 1).performClick();
        Description e = follow(overview, Description.class);
        assertEquals("Dead Hang", text(e, R.id.skill_title_header));
        assertEquals("Beginner", text(e, R.id.difficulty));
        assertEquals("Hold the position with a straight body.", text(e, R.id.techniqueSummary));
        assertEquals("Dead Hang: hold as long as you can.", text(e, R.id.description).trim());
        assertEquals(View.VISIBLE, e.findViewById(R.id.musclesIcon2).getVisibility());
        assertEquals(View.GONE, e.findViewById(R.id.musclesIcon3).getVisibility());
        assertEquals(View.INVISIBLE, e.findViewById(R.id.progress_bar_header).getVisibility());
        assertEquals(View.GONE, e.findViewById(R.id.levelUpButton).getVisibility());
        assertTrue(video(e).contains("hangVideo"));
    }

    @Test
    public void levelUpOnLockedCardWarnsForRoutineAndOpensCurrentWorkoutForSkill() {
        Routines routines = Robolectric.buildActivity(Routines.class).setup().get();
        idle();
        WorkoutOverview routine = overviewOfFirstRow(routines, RoutinesFragment.routinesRecyclerView);
        View locked = card(1);
        // Opening the locked card's details shows the warning button in place of the start button.
        locked.findViewById(R.id.header).performClick();
        assertEquals(View.GONE, visibility(locked, R.id.startWorkoutButton));
        assertEquals(View.VISIBLE, visibility(locked, R.id.levelUpFirst));
        locked.findViewById(R.id.levelUpFirst).performClick();
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(warning.isShowing());
        assertTrue(shadowOf(warning).getMessage().toString().startsWith("First you need to achieve the rep goals"));
        // The warning must not also start a workout.
        assertNull(shadowOf(routine).getNextStartedActivity());
        // The locked card's holder, reused for level 1, shows the start button again.
        RecyclerView.ViewHolder holder = WorkoutOverviewFragment.mWorkoutOverview.getChildViewHolder(locked);
        // Rebinding the same holder at position 0 must reset both buttons, not keep the locked
        // state shown before.
        WorkoutOverviewFragment.mAdapterWorkoutOverview.bindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, visibility(locked, R.id.startWorkoutButton));
        assertEquals(View.GONE, visibility(locked, R.id.levelUpFirst));

        WorkoutOverview skill = overviewOfFirstRow(main, SkillFragment.skillRecyclerView);
        // On a skill overview the same button on a locked card starts a workout at the current
        // level instead of warning.
        card(1).findViewById(R.id.levelUpFirst).performClick();
        Intent workout = shadowOf(skill).getNextStartedActivity();
        assertEquals(Workout.class.getName(), workout.getComponent().getClassName());
        assertEquals("Muscle Up", ((Skill) workout.getSerializableExtra("skill")).getName());
        assertEquals("Pull Up", ((Progress) workout.getSerializableExtra("progression")).getName());
        // The default of true makes a missing extra fail this check.
        assertFalse(workout.getBooleanExtra("routine", true));

        // An open card's own button starts that card's progression (startWorkout climbs to the card).
        card(0).findViewById(R.id.startWorkoutButton).performClick();
        // The open card's button must start that card's own progression, Pull Up.
        workout = shadowOf(skill).getNextStartedActivity();
        assertEquals("Pull Up", ((Progress) workout.getSerializableExtra("progression")).getName());
    }
}
