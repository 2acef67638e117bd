/*
 * Robolectric tests for the Google Drive sync flow. A system property redirects the app's Drive
 * folder, so uploads and restores are checked as plain files. Each test first builds MainActivity,
 * then follows the intents each screen starts into Sync, Workout, WorkoutResult or
 * GoogleDriveIntegration. It reads the "settings" shared preferences for the stored switch, the
 * ask flag and the last sync date. Uploads are polled with a timeout, while the absence of a write
 * is checked after a fixed sleep.
 */
package com.meltelor.thenics;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sync screen, upload after a workout, restore; the Drive app folder is a temp folder. */
@RunWith(RobolectricTestRunner.class)
public class DriveSyncTest {

    /**
     * A fresh root per test, so files written by one test never reach the next.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private File folder;
    private MainActivity main;

    @Before
    public void setUp() {
        // Only the path is set; the directory is not created, so a test can check that it stays
        // absent when nothing is uploaded.
        folder = new File(tmp.getRoot(), "appfolder");
        // Set before the first activity is built, and cleared in tearDown so the path does not
        // carry over into other test classes.
        System.setProperty("thenics.drive.folder", folder.getPath());
        main = start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class), MainActivity.class);
    }

    @After
    public void tearDown() {
        System.clearProperty("thenics.drive.folder");
    }

    private static <T extends android.app.Activity> T start(Intent intent, Class<T> type) {
        // Fails right away if the intent targets a different activity, rather than later in a
        // confusing assertion.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // setup() has run create through resume; idling the main looper then runs any posted work
        // so the screen is settled before assertions.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0);
    }

    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A missing or unreadable file gives null, which the await conditions treat as not
            // done yet.
            return null;
        }
    }

    /** The upload runs on WorkoutResult's own thread. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times at 20 ms, about 10 seconds, then asserts once more so a timeout
        // fails the test.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) Thread.sleep(20);
        assertTrue(done.getAsBoolean());
    }

    private static String label(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View button(android.app.Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Searches the text of the whole window; exactly one match is required, so a renamed or
        // duplicated button fails here.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        return found.get(0);
    }

    /** Does the Pull Up level as WorkoutOverview starts it, answers the Drive question if asked, opens the result. */
    private WorkoutResult finishWorkout(Integer answer) {
        Skill skill = MainActivity.mySkills.get(0);
        // Skill 0 with its first progression, outside a routine.
        Intent intent = new Intent(main, Workout.class).putExtra("skillNumber", 0).putExtra("routine", false)
                .putExtra("skill", skill).putExtra("progression", (Serializable) skill.getProgressions().get(0));
        Workout workout = start(intent, Workout.class);
        View finish = workout.findViewById(R.id.finishWorkout);
        // Each round lets two minutes of main-looper time pass and taps done, at most 10 rounds,
        // until the finish button becomes visible.
        for (int i = 0; i < 10 && finish.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
            workout.findViewById(R.id.done).performClick();
        }
        finish.performClick();
        // Null skips the dialog, for runs where an earlier answer is already stored.
        if (answer != null) {
            AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Save Workout Data to Google Drive?", shadowOf(question).getTitle().toString());
            question.getButton(answer).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Follows the activity that finishing the workout started, so the test fails if it is not
        // WorkoutResult.
        return start(shadowOf(workout).getNextStartedActivity(), WorkoutResult.class);
    }

    @Test
    public void syncScreenShowsStoredSwitchAndDateAndStoresToggles() {
        // commit writes synchronously, so both values are in place before Sync reads them.
        prefs().edit().putString("use.google.drive", "true").putString("last.drive.sync", "05 Mar 2016 14:07").commit();
        Sync sync = start(new Intent(main, Sync.class), Sync.class);
        assertEquals("Sync", NavigationDrawer.toolbar.getTitle().toString());
        Switch drive = sync.findViewById(R.id.switch1);
        assertTrue(drive.isChecked());
        // The stored date text is shown verbatim after the label.
        assertEquals("Last Sync to Google Drive: 05 Mar 2016 14:07", label(sync, R.id.lastSyncDate));
        drive.performClick();
        assertEquals("false", prefs().getString("use.google.drive", null));
        drive.performClick();
        assertEquals("true", prefs().getString("use.google.drive", null));
    }

    @Test
    public void switchIsOffWithNothingStoredAndAChoiceThereEndsTheWorkoutQuestion() {
        Sync sync = start(new Intent(main, Sync.class), Sync.class);
        Switch drive = sync.findViewById(R.id.switch1);
        assertFalse(drive.isChecked());
        // With no stored date, the label ends after the colon and space.
        assertEquals("Last Sync to Google Drive: ", label(sync, R.id.lastSyncDate));
        assertEquals(null, prefs().getString("use.google.drive", null));
        drive.performClick();
        assertEquals("true", prefs().getString("use.google.drive", null));
        // A toggle also stores that the end-of-workout question should not be asked again.
        assertEquals("false", prefs().getString("ask.for.drive.connection", null));
    }

    @Test
    public void workoutWithDriveAllowedUploadsSkillsAndTheNextUpdatesThatFile() throws Exception {
        WorkoutResult first = finishWorkout(DialogInterface.BUTTON_POSITIVE);
        assertEquals("true", prefs().getString("use.google.drive", null));
        File uploaded = new File(folder, "skills.json");
        String stored = MainActivity.loadSkillDynamicDataFromInternalStorage(first);
        assertNotNull(stored);
        // The upload counts as done when the app folder file equals the internally stored skill
        // data.
        await(() -> stored.equals(read(uploaded)));

        // Overwrites the uploaded file with different content, so the next check passes only if
        // the second upload replaced it.
        Files.write(uploaded.toPath(), "{}".getBytes(StandardCharsets.UTF_8));
        main = start(new Intent(main, MainActivity.class), MainActivity.class);
        WorkoutResult second = finishWorkout(null);
        // Waits for the sync date, then expects the file to already hold the second workout's
        // data.
        await(() -> prefs().getString("last.drive.sync", null) != null);
        assertEquals(MainActivity.loadSkillDynamicDataFromInternalStorage(second), read(uploaded));
        // A two-digit day, a month word, a four-digit year and the time in minutes, the same shape
        // as "05 Mar 2016 14:07" above.
        assertTrue(prefs().getString("last.drive.sync", "").matches("\\d\\d \\S+ \\d{4} \\d\\d:\\d\\d"));

        // A file that cannot be opened for writing is no sync: no date is recorded.
        assertTrue(uploaded.delete() && uploaded.mkdir());
        prefs().edit().remove("last.drive.sync").commit();
        main = start(new Intent(main, MainActivity.class), MainActivity.class);
        finishWorkout(null);
        // When no write should happen there is nothing to poll for, so a fixed 200 ms gives the
        // background upload time to finish or fail.
        Thread.sleep(200);
        assertNull(prefs().getString("last.drive.sync", null));
    }

    @Test
    public void workoutWithDriveDeniedWritesNothingToTheAppFolder() throws Exception {
        finishWorkout(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("false", prefs().getString("use.google.drive", null));
        Thread.sleep(200);
        // Either the folder was never created, or it was created and left empty.
        assertTrue(!folder.exists() || folder.list().length == 0);
    }

    @Test
    public void restoreWritesTheAppFolderFileAndMainActivityShowsItsProgress() throws Exception {
        // Starts from the bundled skills asset and marks the first level of the first skill as
        // finished, not current, with status 100.
        JSONObject saved = new JSONObject(MainActivity.loadSkillsFromAsset(main));
        JSONObject levels = saved.getJSONArray("skills").getJSONObject(0);
        levels.getJSONArray("progressions").getJSONObject(0).put("finished", true).put("currentProgress", false).put("status", 100);
        // mkdirs returns true only if it creates the folder, which confirms that nothing created
        // it earlier in this test.
        assertTrue(folder.mkdirs());
        Files.write(new File(folder, "skills.json").toPath(), saved.toString().getBytes(StandardCharsets.UTF_8));

        Sync sync = start(new Intent(main, Sync.class), Sync.class);
        button(sync, "Restore").performClick();
        // Tapping Restore must open GoogleDriveIntegration, which copies the app folder file into
        // internal storage unchanged.
        GoogleDriveIntegration restore = start(shadowOf(sync).getNextStartedActivity(), GoogleDriveIntegration.class);
        assertEquals(saved.toString(), MainActivity.loadSkillDynamicDataFromInternalStorage(restore));

        MainActivity restarted = start(shadowOf(restore).getNextStartedActivity(), MainActivity.class);
        // After the restart, the header counts the restored finished level, and the second level
        // of that skill becomes current.
        assertEquals("1/47", label(restarted, R.id.progress_text_header));
        assertTrue(MainActivity.mySkills.get(0).getProgressions().get(1).getCurrentProgress());
    }

    @Test
    public void restoreFromAnEmptyAppFolderWarnsAndOkOpensMainActivity() {
        GoogleDriveIntegration restore = start(new Intent(main, GoogleDriveIntegration.class), GoogleDriveIntegration.class);
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        // With no file in the folder, the restore screen shows a warning and starts nothing until
        // OK is tapped.
        assertEquals("No Thenics data could be found on your connected account", shadowOf(warning).getMessage().toString());
        assertEquals(null, shadowOf(restore).getNextStartedActivity());
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(restore).getNextStartedActivity().getComponent().getClassName());
    }
}
