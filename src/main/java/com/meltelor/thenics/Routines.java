/*
 * Drawer screen for routines: after onCreateDrawer, it places a RoutinesFragment in the content
 * frame, titles the toolbar and expands the app bar.
 */
package com.meltelor.thenics;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;

public class Routines extends NavigationDrawer {

    RoutinesFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drawer_layout);
        super.onCreateDrawer();

        toolbar.setTitle("Description");

        fragment = new RoutinesFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment)
                .addToBackStack(null)
                .commit();

        toolbar.setTitle("Routines");
        ((AppBarLayout) findViewById(R.id.app_bar_layout)).setExpanded(true);
    }

    @Override
    public void onBackPressed() {
        // Finishing here skips popping the back-stacked fragment, which would first leave an empty
        // frame.
        finish();
    }

}
