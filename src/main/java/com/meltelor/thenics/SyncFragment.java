/*
 * Shows a switch that turns Google Drive use on or off, backed by the "settings" shared
 * preferences, plus the stored last sync date. The preferences object is kept in
 * NavigationDrawer.sharedPref, which the toggle listener then writes through.
 */
package com.meltelor.thenics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

public class SyncFragment extends Fragment {

    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sync, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {

        Switch swt = (Switch) v.findViewById(R.id.switch1);

        NavigationDrawer.sharedPref = v.getContext().getSharedPreferences("settings",Context.MODE_PRIVATE);

        String googleDrive = NavigationDrawer.sharedPref.getString("use.google.drive", null);

        // Values are stored as the strings "true" and "false"; Boolean.valueOf turns any other
        // text into false, and a missing key also shows the switch off.
        if(googleDrive != null)
            swt.setChecked(Boolean.valueOf(googleDrive));
        else {
            Log.e("DRIVE", "Initial google'Drive set to false");
            swt.setChecked(false);
        }

        // The listener is attached after the initial setChecked, so showing the stored state does
        // not write it back. Either position also stores "false" under ask.for.drive.connection,
        // and commit writes synchronously.
        swt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                Log.e("DRIVE", "oncheckedchanged");
                if (isChecked) {
                    SharedPreferences.Editor editor = NavigationDrawer.sharedPref.edit();
                    editor.putString("ask.for.drive.connection", "false");
                    editor.putString("use.google.drive", "true");
                    editor.commit();
                } else {
                    SharedPreferences.Editor editor = NavigationDrawer.sharedPref.edit();
                    editor.putString("ask.for.drive.connection", "false");
                    editor.putString("use.google.drive", "false");
                    editor.commit();
                }
            }
        });


        // A missing date defaults to the empty string, leaving the label with nothing after its
        // colon.
        String lastSyncDate = NavigationDrawer.sharedPref.getString("last.drive.sync", "");

        TextView textView = (TextView) v.findViewById(R.id.lastSyncDate);

        textView.setText("Last Sync to Google Drive: " + lastSyncDate);

    }

}
