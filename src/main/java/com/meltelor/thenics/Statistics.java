/*
 * Drawer screen titled History: it runs onCreateDrawer, shows a StatisticsFragment in the content
 * frame, and on Back finishes the activity instead of popping that fragment.
 */
package com.meltelor.thenics;

import android.os.Bundle;

public class Statistics extends NavigationDrawer {

    StatisticsFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drawer_layout);
        super.onCreateDrawer();

        fragment = new StatisticsFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment)
                .addToBackStack(null)
                .commit();

        toolbar.setTitle("History");

    }

    @Override
    public void onBackPressed() {
        finish();
    }

}
