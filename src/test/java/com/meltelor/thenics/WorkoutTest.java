/*
 * Drives the Workout and WorkoutResult screens under Robolectric with the taps a user would make,
 * then checks what they show and what they save. The idle helper advances the main looper's clock,
 * so countdowns and chronometers tick without any real waiting. The tap helper clicks only views
 * that are shown and clickable. The answer helper clicks a dialog button and then clears the
 * latest dialog, so a later dialog() call returns null until a new dialog appears. Saved data is
 * read back through MainActivity's load methods and the Muscle Up journey. MainActivity is built
 * before each test, and the tests read its static skill and routine lists.
 */
package com.meltelor.thenics;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.Serializable;
import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Workout, level up, result screen. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutTest {

    @Before
    public void startMain() {
        // The tests read MainActivity.mySkills and myRoutines after this call, and two tests call
        // it again partway through so those lists are rebuilt from what the workout saved.
        Robolectric.buildActivity(MainActivity.class).setup();
        idle(0);
    }

    private static void idle(int seconds) {
        // idleFor moves the paused main looper's clock forward by that many seconds and runs each
        // task that falls due in that span. idle(0) runs only the tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The extras WorkoutOverview.startWorkout gives. */
    private static Workout start(Skill skill, int level) {
        // skillNumber is always 0, and level chooses which progression of the skill is trained.
        // The cast to Serializable makes putExtra pick that overload.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Workout.class)
                .putExtra("skillNumber", 0).putExtra("routine", skill.isRoutine()).putExtra("skill", skill)
                .putExtra("progression", (Serializable) skill.getProgressions().get(level));
        Workout workout = Robolectric.buildActivity(Workout.class, intent).setup().get();
        idle(0);
        return workout;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString().trim();
    }

    /** A finger can only tap what is shown and clickable. */
    private static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    private static void tap(View v) {
        // The view's toString is the failure message, so a failed tap names the view it tried.
        assertTrue(v.toString(), v.isShown() && v.isClickable());
        v.performClick();
        idle(0);
    }

    /** Ends every remaining set at once (skip any rest, done) and taps finish. */
    private static void finishAll(Workout w) {
        // Each pass skips a running rest countdown if one is shown, then ends the current set. If
        // done is hidden or not clickable, tap's assertion fails, so the loop stops with an error.
        while (!w.findViewById(R.id.finishWorkout).isShown()) {
            if (w.findViewById(R.id.countdown).isShown()) tap(w, R.id.countdown);
            tap(w, R.id.done);
        }
        tap(w, R.id.finishWorkout);
    }

    private static AlertDialog dialog() {
        // This returns null after ShadowAlertDialog.reset until another dialog is shown, which
        // lets tests assert that no dialog appeared.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void answer(int button) {
        AlertDialog d = dialog();
        d.getButton(button).performClick();
        idle(0);
        // Without this reset, dialog() would keep returning the answered dialog, and the
        // assertNull checks that follow would fail.
        ShadowAlertDialog.reset();
    }

    private static <T> T journeyItem(Activity a, Class<T> type) {
        // Returns the first item of the requested type in the Muscle Up journey, or null if there
        // is none.
        for (JourneyItem item : Journey.loadJourney("Muscle Up", a)) if (type.isInstance(item)) return type.cast(item);
        return null;
    }

    private static SharedPreferences settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0);
    }

    @Test
    public void wholeWorkoutIsSavedAndOpensTheResult() throws Exception {
        // Progression 0 of the first skill has two exercises: Pull Up with 2 sets and a beat of
        // 6x, then Dead Hang with a beat of 25s.
        Workout w = start(MainActivity.mySkills.get(0), 0);
        assertEquals("Pull Up", text(w, R.id.textView));
        assertEquals("1/2", text(w, R.id.currentSet));
        assertEquals("6x", text(w, R.id.beat));
        // done stays unclickable while the opening countdown runs; the idle(6) below lets it
        // finish.
        assertFalse(w.findViewById(R.id.done).isClickable());
        w.onBackPressed();
        assertEquals("Cancel current workout?", shadowOf(dialog()).getTitle().toString());
        // The negative button keeps the workout running, so its countdown goes on.
        answer(DialogInterface.BUTTON_NEGATIVE);

        idle(6);
        assertEquals("6x", text(w, R.id.repGoal));
        tap(w, R.id.done);
        assertEquals("How many Reps could you do?", text(w, R.id.textView6));
        assertEquals("06", text(w, R.id.saveProgress));
        // One tap on textView19 raises the count by one step, from 06 to 07.
        tap(w, R.id.textView19);
        assertEquals("07", text(w, R.id.saveProgress));
        assertEquals("Skip", text(w, R.id.textView15));
        assertEquals("61", text(w, R.id.countdown));
        // Tapping the countdown ends the 61 shown at once, which records 7x and moves on to set 2.
        tap(w, R.id.countdown);
        assertEquals("7x", text(w, R.id.record));
        assertEquals("2/2", text(w, R.id.currentSet));

        tap(w, R.id.done);
        assertEquals("Dead Hang", text(w, R.id.textView));
        assertEquals("25s", text(w, R.id.beat));
        // One of the two exercises is finished, so the bar shows 50%.
        assertEquals("50%", text(w, R.id.progressBar_text));
        idle(91);
        assertTrue(w.findViewById(R.id.chronometer).isShown());
        idle(10);
        // Each tap on textView15 switches its label; this tap changes it to Continue, and the next
        // one switches it back.
        tap(w, R.id.textView15);
        assertEquals("Continue", text(w, R.id.textView15));
        idle(20);
        tap(w, R.id.textView15);
        idle(20);
        tap(w, R.id.done);
        assertEquals("How many seconds could you hold it?", text(w, R.id.textView6));
        assertEquals("30", text(w, R.id.saveProgress));
        idle(61);
        tap(w, R.id.textView15);
        tap(w, R.id.textView15);
        idle(20);
        tap(w, R.id.done);
        // After the last set, done is hidden and only finishWorkout is left.
        assertEquals(View.GONE, w.findViewById(R.id.done).getVisibility());
        assertEquals("Finished! Great Workout!", text(w, R.id.demand));
        tap(w, R.id.finishWorkout);

        assertEquals("Save Workout Data to Google Drive?", shadowOf(dialog()).getTitle().toString());
        answer(DialogInterface.BUTTON_NEGATIVE);
        // Declining stores both settings as the string "false", and this is why the second run
        // below shows no Drive question.
        assertEquals("false", settings().getString("ask.for.drive.connection", null));
        assertEquals("false", settings().getString("use.google.drive", null));
        Intent result = shadowOf(w).getNextStartedActivity();
        assertEquals(WorkoutResult.class.getName(), result.getComponent().getClassName());

        // Entry 0 of the log is this workout. Each exercise result is the sum of its sets: Pull Up
        // 7 + 5 = 12, Dead Hang 30 + 20 = 50.
        JSONObject entry = new JSONObject(MainActivity.loadStatisticsLog(w)).getJSONArray("log").getJSONObject(0);
        assertEquals("Pull Up", entry.getString("exerciseName"));
        assertEquals("ic_pullup", entry.getString("exercisePic"));
        assertEquals(12, entry.getJSONArray("exerciseList").getJSONObject(0).getInt("result"));
        assertEquals(50, entry.getJSONArray("exerciseList").getJSONObject(1).getInt("result"));
        JSONObject level = new JSONObject(MainActivity.loadSkillDynamicDataFromInternalStorage(w)).getJSONArray("skills").getJSONObject(0)
                .getJSONArray("progressions").getJSONObject(0);
        // The saved status of 70 matches the progress of the journey's workout item checked below.
        assertEquals(70, level.getInt("status"));
        JSONArray plan = level.getJSONArray("plan");
        assertEquals(7, plan.getJSONObject(0).getInt("record"));
        assertEquals("[{\"result\":7},{\"result\":5}]", plan.getJSONObject(0).getJSONArray("lastSetResult").toString());
        assertEquals("[{\"result\":30},{\"result\":20}]", plan.getJSONObject(1).getJSONArray("lastSetResult").toString());
        JourneyItemWorkout item = journeyItem(w, JourneyItemWorkout.class);
        assertEquals("Pull Up", item.getExerciseName());
        assertEquals(70, item.getProgress());

        // The next start sets this workout's results as the targets; the Drive question is not asked again.
        startMain();
        Workout again = start(MainActivity.mySkills.get(0), 0);
        // Set 1's saved result of 7 is now both the beat and the record.
        assertEquals("7x", text(again, R.id.beat));
        assertEquals("7x", text(again, R.id.record));
        idle(6);
        finishAll(again);
        // No Drive dialog appears, because the "false" settings saved in the first run are still
        // there.
        assertNull(dialog());
        assertEquals(WorkoutResult.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancellingStopsTheCountdownAndReturnsToMain() {
        Workout w = start(MainActivity.mySkills.get(0), 0);
        w.onBackPressed();
        // Confirming the cancel opens MainActivity and finishes the workout.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(MainActivity.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
        assertTrue(w.isFinishing());
        // Six seconds after cancelling, repGoal has not appeared, which shows the opening
        // countdown was stopped.
        idle(6);
        assertFalse(w.findViewById(R.id.repGoal).isShown());
    }

    @Test
    public void meetingTheGoalLevelsUp() throws Exception {
        // With the Drive question already answered, the first dialog after finishing is Level Up.
        settings().edit().putString("ask.for.drive.connection", "false").putString("use.google.drive", "false").commit();
        Workout w = start(MainActivity.mySkills.get(0), 0);
        idle(6);
        tap(w, R.id.done);
        tap(w, R.id.textView20);
        // Two taps on textView20 move the count from 06 to 10, two steps per tap.
        tap(w, R.id.textView20);
        assertEquals("10", text(w, R.id.saveProgress));
        finishAll(w);

        assertEquals("Level Up!", shadowOf(dialog()).getTitle().toString());
        JSONObject level = new JSONObject(MainActivity.loadSkillDynamicDataFromInternalStorage(w)).getJSONArray("skills").getJSONObject(0)
                .getJSONArray("progressions").getJSONObject(0);
        assertTrue(level.getBoolean("finished"));
        assertFalse(level.getBoolean("currentProgress"));
        assertEquals(100, level.getInt("status"));
        assertEquals("Lvl: 2: Muscle Up", journeyItem(w, JourneyItemLevel.class).getProgressionLevel());
        // No screen opens until the Level Up dialog is answered.
        assertNull(shadowOf(w).getNextStartedActivity());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertNull(dialog());
        assertEquals(WorkoutResult.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());

        startMain();
        // After reloading, the skill's current progression index has moved from 0 to 1.
        assertEquals(1, MainActivity.mySkills.get(0).getCurrentProgress());
        assertEquals(1, NavigationDrawer.skillLevel);
    }

    @Test
    public void resultScreenComparesWithTheLastWorkout() {
        // The first routine at level 0 has two exercises, Push Up and then Squat.
        Workout w = start(MainActivity.myRoutines.get(0), 0);
        idle(6);
        tap(w, R.id.done);
        tap(w, R.id.textView20);
        tap(w, R.id.textView20);
        tap(w, R.id.countdown);
        tap(w, R.id.done);
        tap(w, R.id.countdown);
        tap(w, R.id.done);
        tap(w, R.id.textView16);
        idle(91);
        finishAll(w);
        // Push Up beat 15 reached, Squat beat 20 not: a routine levels up only when every exercise does.
        assertEquals("Save Workout Data to Google Drive?", shadowOf(dialog()).getTitle().toString());
        answer(DialogInterface.BUTTON_NEGATIVE);
        Intent intent = shadowOf(w).getNextStartedActivity();

        WorkoutResult result = Robolectric.buildActivity(WorkoutResult.class, intent).setup().get();
        idle(0);
        assertEquals("Basic Routine 1", text(result, R.id.progressionName));
        // The clock ran only during the idle(6) and idle(91) calls, since taps idle for 0 seconds:
        // 6 + 91 = 97 s, shown as 1:37 min.
        assertEquals("1:37 min", text(result, R.id.workoutTime));
        // First sets capped at the beat: (15 + 13) * 100 / (15 + 20).
        assertEquals("80%", text(result, R.id.progressions_status_nr));
        assertEquals("(+80)", text(result, R.id.progressions_status_nr_comparison));
        assertEquals(80, ((ProgressBar) result.findViewById(R.id.progression_status)).getProgress());
        assertFalse(result.findViewById(R.id.record).isShown());
        RecyclerView list = result.findViewById(R.id.workoutResults);
        assertEquals(2, list.getChildCount());
        View pushUp = list.getChildAt(0), squat = list.getChildAt(1);
        // Push Up totals 26x across its two sets, and the second set is 10x.
        assertEquals("26x", ((TextView) pushUp.findViewById(R.id.exerciseResult)).getText().toString());
        assertEquals("(+4)", ((TextView) pushUp.findViewById(R.id.exerciseResultComparison)).getText().toString());
        assertEquals("25x", ((TextView) squat.findViewById(R.id.exerciseResult)).getText().toString());
        assertEquals("(-2)", ((TextView) squat.findViewById(R.id.exerciseResultComparison)).getText().toString());
        RecyclerView sets = pushUp.findViewById(R.id.setResults);
        assertEquals(2, sets.getChildCount());
        View set2 = sets.getChildAt(1);
        assertEquals("Set 2:", ((TextView) set2.findViewById(R.id.set)).getText().toString());
        assertEquals("10x", ((TextView) set2.findViewById(R.id.setResult)).getText().toString());
        assertEquals("(=)", ((TextView) set2.findViewById(R.id.setResultComparison)).getText().toString());
        ProgressBar bar = set2.findViewById(R.id.exercise_status);
        assertEquals(16, bar.getMax());
        assertEquals(10, bar.getProgress());

        // A last workout with fewer sets: the missing set counts as 0 in the sum and in its row.
        Progress fewer = (Progress) intent.getSerializableExtra("progress");
        // Squat's last workout is cut to a single set of 9, so its comparison becomes 25 − 9 =
        // +16.
        fewer.getPlan().get(1).setLastSetResult(Arrays.asList(9));
        WorkoutResult shorter = Robolectric.buildActivity(WorkoutResult.class, intent.putExtra("progress", fewer)).setup().get();
        idle(0);
        View squatRow = ((RecyclerView) shorter.findViewById(R.id.workoutResults)).getChildAt(1);
        assertEquals("25x", ((TextView) squatRow.findViewById(R.id.exerciseResult)).getText().toString());
        assertEquals("(+16)", ((TextView) squatRow.findViewById(R.id.exerciseResultComparison)).getText().toString());

        // The fourth child of the results list's parent is the view that leads back to
        // MainActivity.
        tap(((ViewGroup) list.getParent()).getChildAt(3));
        assertEquals(MainActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }
}
