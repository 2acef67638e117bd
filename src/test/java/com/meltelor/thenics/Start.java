/*
 * Opens MainActivity under Robolectric with native graphics and runs the main looper until nothing
 * is due, so the first screen is laid out and bound. It then prints the toolbar title, the header
 * texts and the texts of each recycler row, and draws the window's decor view into a PNG. Every id
 * passed to text must name a TextView.
 */
package com.meltelor.thenics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start example, not a test: `mvn -q test -Dtest=Start` opens MainActivity as the phone would,
 * prints what the first screen shows and writes a picture of it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the main-thread tasks that are already queued, such as layout and adapter binding,
        // before any view is read.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Toolbar: " + NavigationDrawer.toolbar.getTitle());
        System.out.println("Header: " + text(activity.findViewById(R.id.skill_title_header)) + " | "
                + text(activity.findViewById(R.id.skill_progress_header)) + text(activity.findViewById(R.id.progress_text_header)));
        RecyclerView list = activity.findViewById(R.id.my_recycler_view);
        // getChildCount counts only the rows laid out as child views, not every item the adapter
        // holds.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("Skill: " + text(row.findViewById(R.id.skill_name)) + " | "
                    + text(row.findViewById(R.id.current_progress_title)) + text(row.findViewById(R.id.current_progress))
                    + " | " + text(row.findViewById(R.id.skill_progress_status)));
        }

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and createBitmap throws if that size is
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream throws if the target directory does not exist; the path is relative to
        // the working directory.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/start.png");
    }

    private static CharSequence text(View view) {
        // The cast throws ClassCastException for any view that is not a TextView.
        return ((TextView) view).getText();
    }
}
