/*
 * Activity that hosts SyncFragment in the shared drawer layout under a collapsed app bar titled
 * "Sync", and starts the GoogleDriveIntegration activity when a restore is requested. A static
 * flag records whether Google Drive integration is used; restore sets it to true before launching
 * the import.
 */
package com.meltelor.thenics;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.util.Log;
import android.view.View;

public class Sync extends NavigationDrawer {

    SyncFragment fragment;

    static Boolean useGoogleDriveIntegration = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drawer_layout);
        super.onCreateDrawer();

        //create new fragment
        fragment = new SyncFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(null).commit();

        NavigationDrawer.toolbar.setTitle("Sync");

        AppBarLayout AppBar = (AppBarLayout) findViewById(R.id.app_bar_layout);

        AppBar.setExpanded(false); // collapse the collapsing toolbar layout

    }

    public void restore(View view){
        Log.i("SYNC", "restore");

        useGoogleDriveIntegration = true;

        importGoogleDriveData();
    }

    public static Boolean getUseGoogleDriveIntegration() {
        return useGoogleDriveIntegration;
    }

    public static void setUseGoogleDriveIntegration(Boolean useGoogleDriveIntegratio) {
        useGoogleDriveIntegration = useGoogleDriveIntegratio;
    }

    public void importGoogleDriveData(){
        Log.i("SYNC", "importGoogleDriveData");

        //Intent
        Intent intent = new Intent(this, GoogleDriveIntegration.class);

        //Start
        startActivity(intent);
    }

    /**
     * The fragment transaction is on the back stack, so the default Back would first pop it and
     * leave an empty frame; finishing closes the screen in one press.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
