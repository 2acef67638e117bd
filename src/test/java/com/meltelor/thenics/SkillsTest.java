/*
 * Robolectric tests of the start screen, the navigation drawer, the routines list and how stored
 * skill progress is read back. The start helper builds MainActivity and runs the queued
 * main-looper work; the list checks then read texts from laid-out rows. The tap helper sends a
 * down and up pair to a RecyclerView, so the list's own touch handling decides what a row tap
 * does. The stored-progress tests edit a copy of the asset's skills document and either write it
 * to skills.json before a fresh start or pass it to MainActivity.parseJsonDynamicData, then check
 * the static mySkills and myRoutines lists.
 */
package com.meltelor.thenics;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start screen, drawer, routines, stored progress. */
@RunWith(RobolectricTestRunner.class)
public class SkillsTest {

    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work already due on the main looper so the lists are bound before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View row(Activity activity, int list, int i) {
        // Picks a row by child index among the rows laid out, not by adapter position.
        return ((RecyclerView) activity.findViewById(list)).getChildAt(i);
    }

    @Test
    public void startScreenListsSkillsWithProgressAndHeader() {
        MainActivity activity = start();
        // The title is read from the static NavigationDrawer.toolbar field.
        assertEquals("Skills", NavigationDrawer.toolbar.getTitle().toString());
        assertEquals("Skill Level: ", text(activity.getWindow().getDecorView(), R.id.skill_progress_header));
        assertEquals("0/47", text(activity.getWindow().getDecorView(), R.id.progress_text_header));
        RecyclerView list = activity.findViewById(R.id.my_recycler_view);
        // The skill list holds exactly two entries; the first shows level 1 at 0%.
        assertEquals(2, list.getAdapter().getItemCount());
        View first = row(activity, R.id.my_recycler_view, 0);
        assertEquals("Muscle Up", text(first, R.id.skill_name));
        assertEquals("Lvl 1: ", text(first, R.id.current_progress_title));
        assertEquals("Pull Up", text(first, R.id.current_progress));
        assertEquals("0%", text(first, R.id.skill_progress_status));
        assertEquals("Handstand", text(row(activity, R.id.my_recycler_view, 1), R.id.skill_name));
    }

    private static void tap(RecyclerView list, View child) {
        // getLeft and getTop are in the list's own frame, which is what its dispatchTouchEvent
        // takes. For example, a child at top 120 that is 56 high is touched at y 148.
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Events go to the list, not to the row, so the list's touch handling rather than a click
        // on the row decides the outcome.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void drawerRowsOpenTheirScreens() {
        MainActivity activity = start();
        RecyclerView drawer = activity.findViewById(R.id.RecyclerView);
        // Child 0 is the drawer header, with the app name and skill level; tapping it must start
        // nothing.
        assertEquals("Thenics", text(drawer.getChildAt(0), R.id.name));
        assertEquals("Skill Level: 0/47", text(drawer.getChildAt(0), R.id.email));
        tap(drawer, drawer.getChildAt(0));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Screen classes in the same order as the row labels below; the Skills row opens
        // MainActivity again.
        Class<?>[] screens = {MainActivity.class, Routines.class, Exercises.class, Statistics.class, Sync.class, About.class};
        // Rows run from 1 to 6 because the header takes child 0, so label and screen arrays are
        // read at i - 1.
        for (int i = 1; i <= 6; i++) {
            assertEquals(Arrays.asList("Skills", "Routines", "Exercises", "History", "Sync Data", "Thenics").get(i - 1),
                    text(drawer.getChildAt(i), R.id.rowText));
            tap(drawer, drawer.getChildAt(i));
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i - 1].getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void routineRowButtonsOpenOverviewJourneyAndDescription() {
        start();
        Routines routines = Robolectric.buildActivity(Routines.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Building Routines must set the shared toolbar title to its own name.
        assertEquals("Routines", NavigationDrawer.toolbar.getTitle().toString());
        View first = row(routines, R.id.routines_recycler_view, 0);
        assertEquals("Basic Routine", text(first, R.id.skill_name));
        assertEquals("Basic Routine 1", text(first, R.id.current_progress));

        ((View) first.findViewById(R.id.skill_name).getParent()).performClick();
        // Tapping the name block opens the overview with the routine passed as a Skill extra.
        Intent overview = shadowOf(routines).getNextStartedActivity();
        assertEquals(WorkoutOverview.class.getName(), overview.getComponent().getClassName());
        assertEquals("Basic Routine", ((Skill) overview.getSerializableExtra("skill")).getName());

        first.findViewById(R.id.journeyButton).performClick();
        Intent journey = shadowOf(routines).getNextStartedActivity();
        assertEquals(Journey.class.getName(), journey.getComponent().getClassName());
        // The journey screen gets the same routine, marked as a routine.
        assertTrue(((Skill) journey.getSerializableExtra("skill")).isRoutine());

        first.findViewById(R.id.skill_image).performClick();
        Intent description = shadowOf(routines).getNextStartedActivity();
        assertEquals(Description.class.getName(), description.getComponent().getClassName());
        // The image opens a description, with the routine passed as an Exercise extra.
        assertEquals("Basic Routine", ((Exercise) description.getSerializableExtra("exercise")).getName());
    }

    @Test
    public void storedProgressMovesTheSkillOnAtStart() throws Exception {
        MainActivity first = start();
        // The form Workout.saveJSON writes: the whole skills document with the level's new state.
        JSONObject stored = new JSONObject(MainActivity.loadSkillsFromAsset(first));
        JSONObject level1 = stored.getJSONArray("skills").getJSONObject(0).getJSONArray("progressions").getJSONObject(0);
        // Marks level 1 finished at 100 and no longer current, and puts level 2 at 40.
        level1.put("finished", true).put("currentProgress", false).put("status", 100);
        stored.getJSONArray("skills").getJSONObject(0).getJSONArray("progressions").getJSONObject(1).put("status", 40);
        // Mode 0 is Context.MODE_PRIVATE, which replaces any earlier skills.json.
        try (FileOutputStream out = first.openFileOutput("skills.json", 0)) {
            out.write(stored.toString().getBytes("UTF-8"));
        }

        // A second MainActivity is built once the file exists, so the checks cover reading stored
        // state at start.
        MainActivity activity = start();
        assertEquals("1/47", text(activity.getWindow().getDecorView(), R.id.progress_text_header));
        View row = row(activity, R.id.my_recycler_view, 0);
        assertEquals("Lvl 2: ", text(row, R.id.current_progress_title));
        assertEquals("Muscle Up", text(row, R.id.current_progress));
        // With level 1 at 100 and level 2 at 40, the row must show level 2 as current and 70% for
        // the skill.
        assertEquals("70%", text(row, R.id.skill_progress_status));
        assertTrue(MainActivity.mySkills.get(0).getProgressions().get(1).getCurrentProgress());
    }

    @Test
    public void finishingEveryLevelKeepsTheLastCurrent() {
        Skill skill = new Skill();
        for (int i = 0; i < 3; i++) {
            Progress level = new Progress();
            level.setFinished(true);
            level.setStatus(100);
            skill.addProgress(level);
        }
        // All three levels finished: updateProgress returns 3, while the current index stays at 2,
        // the last level, and does not run past the end.
        assertEquals(3, skill.updateProgress());
        assertEquals(2, skill.getCurrentProgress());
        assertEquals(100, skill.getProgress());
    }

    @Test
    public void storedFileWithFewerWorkoutsLeavesTheRestAtTheirDefaults() throws Exception {
        MainActivity activity = start();
        JSONObject stored = new JSONObject(MainActivity.loadSkillsFromAsset(activity));
        JSONObject skill = stored.getJSONArray("skills").getJSONObject(0);
        // Changes only the first skill's first level: status 30 and record 9 on its first plan
        // row.
        skill.getJSONArray("progressions").getJSONObject(0).put("status", 30)
                .getJSONArray("plan").getJSONObject(0).put("record", 9);
        // The stored text keeps only the first skill, so every other skill is missing from it.
        stored.put("skills", new org.json.JSONArray().put(skill));
        MainActivity.parseJsonDynamicData(stored.toString(), MainActivity.mySkills, MainActivity.myRoutines);
        assertEquals(30, MainActivity.mySkills.get(0).getProgressions().get(0).getStatus());
        assertEquals(9, MainActivity.mySkills.get(0).getProgressions().get(0).getPlan().get(0).getRecord());
        // The second skill, absent from the stored text, keeps its record of 30.
        assertEquals(30, MainActivity.mySkills.get(1).getProgressions().get(0).getPlan().get(0).getRecord());

        // A stored routine under a name the assets no longer have is skipped; no skill takes its progress.
        stored = new JSONObject(MainActivity.loadSkillsFromAsset(activity));
        // Index 2 of the stored skills array is renamed and given progress 50.
        stored.getJSONArray("skills").getJSONObject(2).put("skillName", "Old Routine").put("progress", 50);
        MainActivity.parseJsonDynamicData(stored.toString(), MainActivity.mySkills, MainActivity.myRoutines);
        // The first routine stays at 0 progress after that entry is skipped.
        assertEquals(0, MainActivity.myRoutines.get(0).getProgress());
    }
}
