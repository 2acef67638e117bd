/*
 * Shows the about screen by loading the shared drawer layout, swapping an AboutFragment into the
 * content frame, titling the toolbar and collapsing the app bar; pressing back finishes the
 * activity outright.
 */
package com.meltelor.thenics;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;

public class About extends NavigationDrawer {

    AboutFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drawer_layout);
        super.onCreateDrawer();

        fragment = new AboutFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(null).commit();

        // Set toolbar title to About
        toolbar.setTitle("About");

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        appBarLayout.setExpanded(false);
    }

    /**
     * Closes the screen in one press instead of first popping the fragment transaction added to
     * the back stack.
     */
    @Override
    public void onBackPressed() {
        this.finish();
    }
}
