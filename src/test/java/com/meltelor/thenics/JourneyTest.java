/*
 * Robolectric tests, with native graphics, for a skill's journey. A saved list of dated entries is
 * loaded into the Journey screen, which adds month headers and rest entries and renders one
 * recycler row per item. A content provider registered under the thenics.gallery authority
 * resolves picked URIs to files in the cache directory, where setUp writes a small red PNG. The
 * tests reach the screen through MainActivity's journey button and inspect Journey's static list,
 * adapter and recycler view. Other tests check that the background service caches picked images
 * and that the zoom view handles pinch and drag.
 */
package com.meltelor.thenics;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Journey of a skill, journey media, caching a picked image. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JourneyTest {
    /**
     * Both URIs use the authority registered in setUp; their last segments name the files to
     * serve, and only pic.png is written there.
     */
    static final String IMAGE = "content://thenics.gallery/images/pic.png", VIDEO = "content://thenics.gallery/video/clip.mp4";
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;
    private Skill skill;

    /** Stands for the phone's gallery: serves the files of the cache dir named by the URI's last segment. */
    public static class Gallery extends ContentProvider {
        private File file(Uri uri) { return new File(getContext().getCacheDir(), uri.getLastPathSegment()); }
        @Override public boolean onCreate() { return true; }
        /**
         * Expects a one-column projection: the single row holds only the file's path.
         */
        @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{file(uri).getPath()});
            return cursor;
        }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens the file read-only, whatever mode is requested.
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY);
        }
        /**
         * The remaining provider operations do nothing and return null or 0.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        // Each test starts from a set-up MainActivity, whose static skill list supplies skill 0.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        skill = MainActivity.mySkills.get(0);
        // Registers the provider so the content URIs above resolve through the app's
        // ContentResolver.
        Robolectric.setupContentProvider(Gallery.class, "thenics.gallery");
        // A 40 by 30 solid red picture. Its size drives the fit check in the zoom test, and its
        // colour the pixel check on the zoom screen.
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "pic.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void idle() {
        // 100 ms of main-looper time lets posted layout, adapter and dialog work run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Opens the journey the way the skill row's journey button does. */
    private Journey openJourney() {
        main.findViewById(R.id.journeyButton).performClick();
        // Built from the intent the button actually started, so its extras are the ones the app
        // passes.
        Journey journey = Robolectric.buildActivity(Journey.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        return journey;
    }

    private static View row(int position) {
        // Scrolling comes first because findViewHolderForAdapterPosition returns null for a row
        // that is not laid out.
        Journey.mJourney.scrollToPosition(position);
        idle();
        return Journey.mJourney.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The texts a journey row shows. */
    private static String shown(View row) {
        StringBuilder s = new StringBuilder();
        // Only the ids present in a row's layout contribute, so each row type yields its own
        // space-separated text.
        for (int id : new int[]{R.id.month, R.id.year, R.id.workoutExercise, R.id.workoutRecordText, R.id.workoutGoalText, R.id.restingDays, R.id.ProgressionLevel}) {
            if (row.findViewById(id) != null) s.append(text(row, id)).append(' ');
        }
        return s.toString().trim();
    }

    private static String month(Date date) {
        // A fixed US locale keeps month names in English whatever the JVM's default locale is.
        return new SimpleDateFormat("MMMM yyyy", Locale.US).format(date);
    }

    private static String summary(List<JourneyItem> list) {
        StringBuilder s = new StringBuilder();
        for (JourneyItem item : list) {
            // Class name and day for every item. Month headers add their texts, images add the URI
            // and only the cached file's name, and videos add the URI.
            s.append(item.getClass().getSimpleName()).append(new SimpleDateFormat(" yyyy-MM-dd", Locale.US).format(item.getDate()));
            if (item instanceof JourneyItemMonth) s.append(' ').append(((JourneyItemMonth) item).getMonth()).append(' ').append(((JourneyItemMonth) item).getYear());
            if (item instanceof JourneyItemImage) s.append(' ').append(((JourneyItemImage) item).getUri()).append(' ').append(new File(((JourneyItemImage) item).getImagePath()).getName());
            if (item instanceof JourneyItemVideo) s.append(' ').append(((JourneyItemVideo) item).getVideoUri());
            s.append('\n');
        }
        return s.toString();
    }

    /**
     * Keeps the current minutes and seconds; for example, daysAgo(3, 12) is noon three days back
     * at the current minute.
     */
    private static Calendar daysAgo(int days, int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        return c;
    }

    @Test
    public void savedJourneyShowsMonthsWorkoutRestAndLevelTogglesExercisesAndDeletesOnBack() {
        Progress progression = skill.getProgressions().get(0);
        List<Exercise> plan = progression.getPlan();
        plan.get(0).setCurrentSetResult(Arrays.asList(8, 6));
        // A workout three days back and a level-up 43 days back, inserted in date order and saved
        // under the skill's name before the screen opens.
        Calendar workoutDay = daysAgo(3, 12), levelDay = daysAgo(43, 12);
        JourneyItemWorkout workout = new JourneyItemWorkout();
        workout.setDate(workoutDay.getTime());
        workout.setExerciseName(progression.getName());
        workout.setImageKey(progression.getIconKey());
        workout.setRecord(8);
        workout.setGoal(10);
        workout.setPlan(plan);
        JourneyItemLevel level = new JourneyItemLevel();
        level.setDate(levelDay.getTime());
        level.setLevelImageKey(progression.getIconKey());
        level.setProgressionLevel("Lvl: 1: " + progression.getName());
        List<JourneyItem> saved = new ArrayList<>();
        Journey.addByDate(workout, saved);
        Journey.addByDate(level, saved);
        Journey.saveJourney(skill.getName(), main, saved);

        Journey journey = openJourney();
        // Oldest first: the level, its month's header, the workout, a header for the workout's
        // month unless that is the current month, a rest of 3 days up to today, then the current
        // month's header.
        List<String> expected = new ArrayList<>(Arrays.asList("Lvl: 1: " + progression.getName(), month(levelDay.getTime()), progression.getName() + " 8 /10"));
        if (!month(workoutDay.getTime()).equals(month(new Date()))) expected.add(month(workoutDay.getTime()));
        expected.addAll(Arrays.asList("3", month(new Date())));
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < Journey.mAdapterJourney.getItemCount(); i++) rows.add(shown(row(i)));
        assertEquals(expected, rows);

        // Index 2 in the expected rows is the workout.
        View workoutRow = row(2);
        RecyclerView exercises = workoutRow.findViewById(R.id.journeyItemExerciseList);
        assertEquals(View.GONE, exercises.getVisibility());
        // Tapping toggles the nested exercise list, which shows every planned exercise with its
        // set results joined by " | ".
        workoutRow.performClick();
        idle();
        assertEquals(View.VISIBLE, exercises.getVisibility());
        assertEquals(plan.size(), exercises.getChildCount());
        assertEquals(plan.get(0).getName(), text(exercises.getChildAt(0), R.id.workoutExercise));
        assertEquals("8 | 6", text(exercises.getChildAt(0), R.id.lastReps));
        workoutRow.performClick();
        assertEquals(View.GONE, exercises.getVisibility());

        // A long press opens a popup menu whose first item deletes the entry.
        assertTrue(workoutRow.performLongClick());
        idle();
        ListView menu = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals("Delete", menu.getAdapter().getItem(0).toString());
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        idle();
        // Drops the workout row; the adapter then holds one row fewer.
        expected.remove(2);
        assertEquals(expected.size(), Journey.mAdapterJourney.getItemCount());
        // Going back saves the edited list, so reloading gives the same count and no workout.
        journey.onBackPressed();
        assertTrue(journey.isFinishing());
        List<JourneyItem> reloaded = Journey.loadJourney(skill.getName(), journey);
        assertEquals(expected.size(), reloaded.size());
        for (JourneyItem item : reloaded) assertFalse(item instanceof JourneyItemWorkout);
    }

    @Test
    public void openingLaterCountsTheSavedRestUpToToday() {
        JourneyItemWorkout workout = new JourneyItemWorkout();
        // Saved: a workout six days back and a 2-day rest starting at midnight four days back.
        workout.setDate(daysAgo(6, 12).getTime());
        workout.setImageKey(skill.getProgressions().get(0).getIconKey());
        JourneyItemRest rest = new JourneyItemRest();
        rest.setDate(daysAgo(4, 0).getTime());
        rest.setRestDays(2);
        List<JourneyItem> saved = new ArrayList<>();
        Journey.addByDate(workout, saved);
        Journey.addByDate(rest, saved);
        Journey.saveJourney(skill.getName(), main, saved);

        openJourney();
        int rests = 0;
        for (int i = 0; i < Journey.journeyList.size(); i++) {
            if (Journey.journeyList.get(i) instanceof JourneyItemRest) {
                rests++;
                // The rest row shows 6, the days from the workout to today, not the saved 2.
                assertEquals("6", shown(row(i)));
            }
        }
        // Exactly one rest entry ends up in the list.
        assertEquals(1, rests);
    }

    @Test
    public void restBetweenWorkoutsCountsTheCalendarDaysBetweenThem() {
        List<JourneyItem> saved = new ArrayList<>();
        // 1 rest day at the same hour, 3 when the later workout is earlier in its day, 1 when it is later.
        for (Calendar day : new Calendar[]{daysAgo(20, 12), daysAgo(18, 12), daysAgo(14, 8), daysAgo(12, 20)}) {
            JourneyItemWorkout workout = new JourneyItemWorkout();
            workout.setDate(day.getTime());
            workout.setImageKey(skill.getProgressions().get(0).getIconKey());
            Journey.addByDate(workout, saved);
        }
        Journey.saveJourney(skill.getName(), main, saved);

        openJourney();
        List<Integer> rests = new ArrayList<>();
        for (JourneyItem item : Journey.journeyList) if (item instanceof JourneyItemRest) rests.add(((JourneyItemRest) item).getRestDays());
        // The last value, 12, counts from the final workout to today and is not reduced by one the
        // way gaps between workouts are; for example, 20 to 18 days back gives 1.
        assertEquals(Arrays.asList(1, 3, 1, 12), rests);
    }

    private static void pick(Journey journey, String uri, int year, int month, int day) {
        // The plus button opens the picker. The test feeds back the picked URI, then confirms the
        // date dialog; the month is zero-based as in DatePicker.
        journey.findViewById(R.id.levelUpButton).performClick();
        Intent picker = shadowOf(journey).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        shadowOf(journey).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void plusAsksPermissionThenAddsPickedImageAndVideoByDateAndTapsShowThem() {
        Journey journey = openJourney();
        String[] read = {Manifest.permission.READ_EXTERNAL_STORAGE};
        journey.findViewById(R.id.levelUpButton).performClick();
        assertEquals(Arrays.asList(read), Arrays.asList(shadowOf(journey).getLastRequestedPermission().requestedPermissions));
        // Before the permission is granted, the tap only requests read access and starts no pick
        // intent.
        assertFalse(Intent.ACTION_PICK.equals(shadowOf(journey).getNextStartedActivityForResult().intent.getAction()));
        shadowOf(app).grantPermissions(read);
        // Passing a granted result to the callback starts the picker.
        journey.onRequestPermissionsResult(shadowOf(journey).getLastRequestedPermission().requestCode, read, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent picker = shadowOf(journey).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        // A cancelled pick opens no date dialog and adds nothing.
        shadowOf(journey).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, Journey.journeyList.size());

        // Picked out of date order (month 0 is January and 11 is December), so the list must be
        // sorted by date.
        pick(journey, IMAGE, 2017, 0, 10);
        pick(journey, VIDEO, 2016, 11, 20);
        pick(journey, VIDEO, 2017, 0, 3);
        // Sorted by date, with each month's entries followed by a header dated on that month's
        // last day.
        String expected = "JourneyItemVideo 2016-12-20 " + VIDEO + "\nJourneyItemMonth 2016-12-31 December 2016\nJourneyItemVideo 2017-01-03 "
                + VIDEO + "\nJourneyItemImage 2017-01-10 " + IMAGE + " pic.png\nJourneyItemMonth 2017-01-31 January 2017\n";
        assertEquals(expected, summary(Journey.journeyList));
        // The picks are saved, so reloading gives the same list.
        assertEquals(expected, summary(Journey.loadJourney(skill.getName(), journey)));

        // Index 3 is the image; tapping it opens the zoom screen with the cached picture.
        View imageRow = row(3);
        assertEquals("10", text(imageRow, R.id.day));
        imageRow.performClick();
        Intent zoom = shadowOf(journey).getNextStartedActivity();
        assertEquals(JourneyZoomImage.class.getName(), zoom.getComponent().getClassName());
        JourneyZoomImage zoomScreen = Robolectric.buildActivity(JourneyZoomImage.class, zoom).setup().get();
        Bitmap shown = ((BitmapDrawable) ((TouchImageView) zoomScreen.findViewById(R.id.zoomImage)).getDrawable()).getBitmap();
        // The centre pixel of the 40 by 30 picture.
        assertEquals(Color.RED, shown.getPixel(20, 15));

        View videoRow = row(0);
        VideoView video = videoRow.findViewById(R.id.video);
        // The video row is bound to its URI before any tap; each tap toggles playback and the play
        // icon.
        assertEquals(VIDEO, shadowOf(video).getVideoURIString());
        videoRow.performClick();
        assertTrue(video.isPlaying());
        assertEquals(View.GONE, videoRow.findViewById(R.id.playIcon).getVisibility());
        videoRow.performClick();
        assertFalse(video.isPlaying());
        assertEquals(View.VISIBLE, videoRow.findViewById(R.id.playIcon).getVisibility());
    }

    @Test
    public void pickedImageIsCachedAsPngInUserMedia() {
        Journey journey = openJourney();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        pick(journey, IMAGE, 2017, 0, 10);
        // Picking an image starts the caching service; its intent handler runs here directly on
        // the test thread.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(JourneyBackgroundServices.class.getName(), started.getComponent().getClassName());
        JourneyBackgroundServices service = Robolectric.buildService(JourneyBackgroundServices.class, started).create().get();
        service.onHandleIntent(started);
        // The copy lands in the app-private userMedia directory as the only file.
        File[] files = app.getDir("userMedia", Context.MODE_PRIVATE).listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".png"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Robolectric's MediaStore hands the service a stand-in bitmap, so only the format is checked.
        assertTrue(BitmapFactory.decodeFile(files[0].getPath(), options) != null);
        assertEquals("image/png", options.outMimeType);
    }

    private static void touch(View view, int action, float... xy) {
        // Each x, y pair becomes one pointer. Pointer ids are 0 and 1, so at most two pointers can
        // be given.
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < coords.length; i++) {
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long t = SystemClock.uptimeMillis();
        // The down and event times are the same. The remaining arguments are meta state 0, x and y
        // precision 1, and 0 for device, edge flags, source and flags.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, coords.length, new int[]{0, 1}, coords, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void zoomScreenFitsThePicturePinchZoomsAndDragMoves() {
        Intent intent = new Intent(app, JourneyZoomImage.class).putExtra("imagePath", new File(app.getCacheDir(), "pic.png").getPath());
        TouchImageView view = Robolectric.buildActivity(JourneyZoomImage.class, intent).setup().get().findViewById(R.id.zoomImage);
        idle();
        float[] m = new float[9];
        view.getImageMatrix().getValues(m);
        float fit = m[Matrix.MSCALE_X];
        // The fit scale is the smaller of the two view-to-picture ratios, as
        // Matrix.ScaleToFit.CENTER gives.
        assertEquals(Math.min(view.getWidth() / 40f, view.getHeight() / 30f), fit, 0.01f);
        // Puts pointer index 1 into the action code for the second finger's down and up events.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        // The fingers start 300 px apart, move to 400 apart, then to 600.
        touch(view, MotionEvent.ACTION_POINTER_DOWN | second, 100, 100, 100, 400);
        touch(view, MotionEvent.ACTION_MOVE, 100, 50, 100, 450);
        touch(view, MotionEvent.ACTION_MOVE, 100, 25, 100, 625);
        // Lifting pointer 1 leaves pointer 0 at (100, 25) as the drag origin.
        touch(view, MotionEvent.ACTION_POINTER_UP | second, 100, 25, 100, 625);
        view.getImageMatrix().getValues(m);
        // 1.5 is the span change of the second move, 400 to 600, applied to the fitted scale.
        assertEquals(fit * 1.5f, m[Matrix.MSCALE_X], 0.01f);
        float x = m[Matrix.MTRANS_X], y = m[Matrix.MTRANS_Y];
        // A one-finger move from (100, 25) to (130, 65) must shift the picture by exactly 30 and
        // 40.
        touch(view, MotionEvent.ACTION_MOVE, 130, 65);
        touch(view, MotionEvent.ACTION_UP, 130, 65);
        view.getImageMatrix().getValues(m);
        assertEquals(x + 30, m[Matrix.MTRANS_X], 0.01f);
        assertEquals(y + 40, m[Matrix.MTRANS_Y], 0.01f);
    }
}
