/*
 * Robolectric tests that drive the exercise grid, the history list and the about list through
 * their real activities and check what their rows show. Before each test startApp builds
 * MainActivity, and the exercise test then reads MainActivity.exercisesAll to work out what the
 * grid should hold. The rows and texts helpers read only laid-out rows, sorted by their top edge
 * so lists compare in screen order. The history tests write statistics_log.json into the app's
 * private files before building Statistics. They then swipe rows through the list's
 * ItemTouchHelper callback and reread the file to see which entry was removed.
 */
package com.meltelor.thenics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Exercises grid and its filters, History and its swipe, About. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class ListsTest {

    /**
     * Application context, used to write and locate the log file and to read the string arrays the
     * About test compares against.
     */
    private Context app;

    @Before
    public void startApp() {
        app = RuntimeEnvironment.getApplication();
        // MainActivity is built before every test; the exercise test relies on the static exercise
        // list being readable after this.
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
    }

    private static void idle() {
        // Runs main-looper work while moving the fake clock on by two seconds, so posted and
        // delayed tasks have run before any assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Rows of a list as shown, top first. */
    private static List<View> rows(RecyclerView rv) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) rows.add(rv.getChildAt(i));
        // Child order is that of the attached views; sorting by getTop makes the result read top
        // to bottom as on screen.
        Collections.sort(rows, Comparator.comparingInt(View::getTop));
        return rows;
    }

    private static List<String> texts(RecyclerView rv, int id) {
        List<String> texts = new ArrayList<>();
        // Only rows currently laid out are read, so a list longer than the screen would be cut
        // short here; the cast fails if the id is not a TextView.
        for (View row : rows(rv)) texts.add(((TextView) row.findViewById(id)).getText().toString());
        return texts;
    }

    // Exercises, on a phone-sized screen with real fonts, so that the buttons have their true sizes
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void exercisesGridFiltersAndOpensDescription() {
        List<String> all = new ArrayList<>();
        List<String> muscles = new ArrayList<>();
        // Keeps each name once, in first-seen order, paired with the muscles string of its first
        // occurrence; later duplicates are ignored.
        for (Exercise e : MainActivity.exercisesAll)
            if (!all.contains(e.getName())) { all.add(e.getName()); muscles.add(e.getMuscles()); }
        assertTrue(all.size() < MainActivity.exercisesAll.size()); // the asset repeats exercises

        // Exercises is built on its own; its grid must show each name once in that order, and the
        // filter menu must start hidden.
        Activity exercises = Robolectric.buildActivity(Exercises.class).setup().get();
        idle();
        RecyclerView grid = exercises.findViewById(R.id.exercises_recycler_view);
        View menu = exercises.findViewById(R.id.fabMenu);
        assertEquals(all, texts(grid, R.id.exercise_name));
        assertEquals(View.GONE, menu.getVisibility());

        // Each pass opens the menu, taps the word's button and expects the menu closed and the
        // grid narrowed. Filters do not stack: the list expected for "Chest" is built from all
        // names, not from those left after "Arms", and "Reset" must bring back the full list.
        for (String word : new String[] {"Shoulder", "Arms", "Chest", "Abs", "Back", "Legs", "Reset"}) {
            // The touch goes through the window rather than performClick, so a view lying over the
            // button would receive it instead and the checks below would fail.
            tap(exercises, exercises.findViewById(R.id.levelUpButton));
            assertEquals(View.VISIBLE, menu.getVisibility());
            tap(exercises, button(menu, word));
            assertEquals(View.GONE, menu.getVisibility());
            List<String> expected = new ArrayList<>();
            for (int i = 0; i < all.size(); i++)
                if (word.equals("Reset") || muscles.get(i).contains(word)) expected.add(all.get(i));
            // The word is the failure message, naming which filter gave the wrong list.
            assertEquals(word, expected, texts(grid, R.id.exercise_name));
        }

        // The second shown row is used, so a mix-up between row position and exercise would show
        // up in the extra's name.
        View row = rows(grid).get(1);
        row.performClick();
        Intent intent = shadowOf(exercises).getNextStartedActivity();
        assertEquals(Description.class.getName(), intent.getComponent().getClassName());
        assertEquals(all.get(1), ((Exercise) intent.getSerializableExtra("exercise")).getName());
        // The row's image must have been loaded, not left empty.
        assertTrue(((ImageView) row.findViewById(R.id.exercise_image)).getDrawable() != null);
    }

    /** A finger on the middle of the view: the window hands the touch to whatever lies on top there. */
    private static void tap(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // getLocationInWindow gives the top-left corner in window coordinates, the frame the decor
        // view dispatches in. For example, a 100x40 button at (20,600) is touched at (70,620).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        // Both events share one down time and the up follows 50 ms later, short of a long press,
        // so the view under the point sees a click.
        long now = SystemClock.uptimeMillis();
        View window = activity.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static View button(View view, String text) {
        // Depth-first search for a Button whose text equals the given text exactly; null when none
        // matches, which makes tap fail on it.
        if (view instanceof Button && ((Button) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** An entry as Workout.saveJSONlogentry writes it. */
    private static JSONObject entry(String date, String name, String pic, int sum) throws Exception {
        // Each entry logs the exercise with the given sum plus a Dead Hang at ten times that, so
        // sum 13 gives detail rows of 13 and 130.
        JSONObject exercise = new JSONObject().put("exerciseName", name).put("result", sum);
        JSONObject held = new JSONObject().put("exerciseName", "Dead Hang").put("result", sum * 10);
        return new JSONObject().put("date", date).put("exerciseName", name).put("exercisePic", pic)
                .put("time", 300).put("exerciseList", new JSONArray().put(exercise).put(held));
    }

    private File writeLog(String content) throws Exception {
        // MODE_PRIVATE replaces any earlier content, so the file holds exactly the given text
        // afterwards.
        try (FileOutputStream out = app.openFileOutput("statistics_log.json", Context.MODE_PRIVATE)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
        // Returned so a test can reread the file after the app has changed it.
        return new File(app.getFilesDir(), "statistics_log.json");
    }

    private static List<String> namesInFile(File file) throws Exception {
        // Reads the file as it stands, in stored order, which is the reverse of the screen order
        // here.
        JSONArray log = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getJSONArray("log");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < log.length(); i++) names.add(log.getJSONObject(i).getString("exerciseName"));
        return names;
    }

    private static RecyclerView history() {
        // A fresh Statistics each call, so it reads the log file as it is at that moment.
        Activity statistics = Robolectric.buildActivity(Statistics.class).setup().get();
        idle();
        return statistics.findViewById(R.id.statistics_recycler_view);
    }

    // History
    @Test
    public void historyListsNewestFirstAndSwipesDeleteTheRightEntry() throws Exception {
        // Entries are written oldest first, and the list must show them newest first.
        File file = writeLog(new JSONObject().put("log", new JSONArray()
                .put(entry("2024/01/02", "Pull Up", "ic_pullup", 11))
                .put(entry("2024/01/05", "Handstand", "ic_handstand", 12))
                .put(entry("2024/01/09", "Basic Routine", "ic_routine", 13))).toString());
        RecyclerView list = history();

        assertEquals(Arrays.asList("Basic Routine", "Handstand", "Pull Up"), texts(list, R.id.exercise_name));
        assertEquals(Arrays.asList("2024/01/09", "2024/01/05", "2024/01/02"), texts(list, R.id.date));
        View newest = rows(list).get(0);
        // getCreatedFromResId shows the row's image came from the drawable named by the entry's
        // exercisePic.
        assertEquals(R.drawable.ic_routine, shadowOf(((ImageView) newest.findViewById(R.id.exercise_image)).getDrawable()).getCreatedFromResId());
        // Each row holds a nested list of per-exercise sums, read in the same way as the outer
        // list.
        RecyclerView sums = newest.findViewById(R.id.statistics_Log_Details);
        assertEquals(Arrays.asList("Basic Routine", "Dead Hang"), texts(sums, R.id.exer_name));
        assertEquals(Arrays.asList("13", "130"), texts(sums, R.id.setResultSum));

        // Screen row 1 of three is file index 1 when the order is reversed, so the middle entry
        // must be removed from both.
        swipe(list, 1); // the middle row, "Handstand"
        assertEquals(Arrays.asList("Basic Routine", "Pull Up"), texts(list, R.id.exercise_name));
        assertEquals(Arrays.asList("Pull Up", "Basic Routine"), namesInFile(file));
        // Screen row 0 of two is now file index 1, so this swipe checks that the row is mapped to
        // the file entry under the current size.
        swipe(list, 0); // the top row, now "Basic Routine"
        assertEquals(Arrays.asList("Pull Up"), texts(list, R.id.exercise_name));
        assertEquals(Arrays.asList("Pull Up"), namesInFile(file));
        swipe(list, 0); // the last one
        assertEquals(0, list.getAdapter().getItemCount());
        // Once all entries are gone the file must still parse with a log array, now empty.
        assertEquals(Collections.emptyList(), namesInFile(file));
    }

    /** Swipes the row shown at the given place from the top, through the list's ItemTouchHelper callback. */
    private static void swipe(RecyclerView list, int shown) throws Exception {
        ItemTouchHelper helper = null;
        // ItemTouchHelper adds itself as an item decoration when attached to a list, so it is
        // found there; if none is found, helper stays null and field.get throws.
        for (int i = 0; i < list.getItemDecorationCount(); i++)
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) helper = (ItemTouchHelper) list.getItemDecorationAt(i);
        // The callback is read from ItemTouchHelper's private mCallback field by reflection.
        Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
        field.setAccessible(true);
        ItemTouchHelper.Callback callback = (ItemTouchHelper.Callback) field.get(helper);
        RecyclerView.ViewHolder holder = list.getChildViewHolder(rows(list).get(shown));
        // Non-zero flags show the row allows some drag or swipe before onSwiped is called
        // directly, skipping the gesture and its animation.
        assertTrue(callback.getMovementFlags(list, holder) != 0);
        callback.onSwiped(holder, ItemTouchHelper.LEFT);
        idle();
    }

    @Test
    public void historyIsEmptyWithoutOrWithADamagedLogFile() throws Exception {
        // No log file is written before this first build, so Statistics must open with nothing.
        assertEquals(0, history().getAdapter().getItemCount());
        // A cut-off JSON text must also give an empty list rather than stop the activity.
        writeLog("{\"log\": [");
        assertEquals(0, history().getAdapter().getItemCount());
    }

    // About
    @Test
    public void aboutRowsSwitchBetweenTextAndLicence() {
        Activity about = Robolectric.buildActivity(About.class).setup().get();
        idle();
        // The About list is found as the first child of content_frame, not by an id.
        RecyclerView list = (RecyclerView) ((ViewGroup) about.findViewById(R.id.content_frame)).getChildAt(0);
        assertEquals(Arrays.asList(app.getResources().getStringArray(R.array.about_items)), texts(list, R.id.item_text));

        // Row 1 is used so the licence shown must be about_licenses[1], matching the row's index.
        View row = rows(list).get(1);
        TextView text = row.findViewById(R.id.item_text), licence = row.findViewById(R.id.license_information);
        assertEquals(View.GONE, licence.getVisibility());
        row.performClick();
        assertEquals(View.VISIBLE, licence.getVisibility());
        assertEquals(View.GONE, text.getVisibility());
        assertEquals(app.getResources().getStringArray(R.array.about_licenses)[1], licence.getText().toString());
        // A second click on the same row must restore the text and hide the licence.
        row.performClick();
        assertEquals(View.GONE, licence.getVisibility());
        assertEquals(View.VISIBLE, text.getVisibility());
    }
}
