/*
 * Restores the app's data from the Drive app folder, then hands over to MainActivity. onCreate
 * builds a client limited to the app-folder scope and connects. onConnected requests a sync, the
 * sync callback lists the app folder, and the listing callback opens the first child read-only.
 * The contents callback joins the file's lines, passes the text to
 * MainActivity.setJsonDynamicInput, overwrites the private skills.json and starts MainActivity.
 * The static client and driveFileID are shared across these callbacks, and the listing must set
 * driveFileID before the contents callback can restore anything; an empty app folder instead shows
 * a warning dialog whose OK button also leads to MainActivity.
 */
package com.meltelor.thenics;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveId;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class GoogleDriveIntegration extends AppCompatActivity implements  GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener{

    /**
     * Rebuilt in every onCreate with this activity as its connection listener; every Drive call in
     * the callbacks below passes this same client.
     */
    static GoogleApiClient mGoogleApiClient;
    /**
     * Null until metadataBufferCallback finds at least one file; driveContentsCallback restores
     * nothing while it is still null.
     */
    DriveId driveFileID = null;
    DriveFile driveFile;



    //Start establishing connection (--> runs automatically when intend to this activity starts)
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Log.i("GoogleDriveIntegration", "onCreate");
        super.onCreate(savedInstanceState);

        // Only Drive.SCOPE_APPFOLDER is requested, so the listing below sees only the app-specific
        // folder and none of the user's other Drive files.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                // add other APIs and scopes here as needed
                .addApi(Drive.API)
                .addScope(Drive.SCOPE_APPFOLDER)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        // Connecting is asynchronous; the outcome arrives in onConnected or onConnectionFailed.
        mGoogleApiClient.connect();
    }


    @Override
    protected void onStart() {
        Log.i("GoogleDriveIntegration", "onStart");
        super.onStart();
        // onStop disconnects, so this call resumes the restore when the activity comes back to the
        // foreground; on first start it follows the connect made in onCreate.
        mGoogleApiClient.connect();
    }

    //Shouldn't run (as long it doesn't, we know that something is wrong)
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.i("GoogleDriveIntegration", "ConnectionFailed");
        // A resolution means the user can fix the problem themselves, for example by choosing an
        // account or granting access.
        if (result.hasResolution()) {
            Log.i("GoogleDriveIntegration", "has resolution");

            try {
                // Request code 1 must match the case in onActivityResult, which reconnects once
                // the user completes the resolution.
                result.startResolutionForResult(this, 1);

                Log.i("GoogleDriveIntegration", "ConnectionFailed because: " + result);

            } catch (IntentSender.SendIntentException e) {
                Log.i("GoogleDriveIntegration", "ConnectionFailed because: " + e);
            }
        } else {
            // Without a resolution, the Play Services error dialog is the only outcome; nothing
            // reconnects afterwards.
            Log.i("GoogleDriveIntegration", "no resolution");
            // show the localized error dialog.
            GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), this, 0).show();

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        Log.i("GoogleDriveIntegration", "onActivityResult");
        Log.i("GoogleDriveIntegration", "RESULT Code:" + resultCode);
        Log.i("GoogleDriveIntegration", "Request code:" + requestCode);
        // Only request code 1 with RESULT_OK reconnects; a cancelled resolution leaves the client
        // disconnected.
        switch (requestCode) {
            case 1://RC_RESOLVE:
                if(resultCode== RESULT_OK){
                    Log.i("GoogleDriveIntegration", "RESULT OK");
                    mGoogleApiClient.connect();
                }
        }
    }

    @Override
    protected void onStop() {
        // Paired with the connect in onStart, so the client is only connected while the activity
        // is visible.
        mGoogleApiClient.disconnect();
        super.onStop();
    }


    @Override
    public void onConnected(Bundle bundle) {
        Log.e("Drive", "is connected");
        Log.e("Drive", "sync");
        // Syncs Drive metadata with the server so the app-folder listing is current; the next step
        // runs in the synced callback.
        Drive.DriveApi.requestSync(mGoogleApiClient).setResultCallback(synced);
        // Logged as soon as the request is queued, before the sync has finished.
        Log.e("Drive", "is synced");
    }
    /*Now that you can connect to Drive, you can interact with the file system on Drive. All
    interaction with Drive begins after you connect the GoogleApiClient with GoogleApiClient.ConnectionCallbacks.onConnected()
     */

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnects straight away, whatever the suspension cause passed in.
        mGoogleApiClient.connect();
    }




    /**
     * Called after the sync request to Google Drive has completed. Lists the contents of the app folder.
     */
    final ResultCallback<Status> synced = new ResultCallback<Status>() {
        @Override
        public void onResult(Status status) {

            // Lists the children of the app folder; the resulting metadata buffer goes to
            // metadataBufferCallback.
            Drive.DriveApi.getAppFolder(mGoogleApiClient).listChildren(mGoogleApiClient).setResultCallback(metadataBufferCallback);
        }
    };

    final ResultCallback<DriveApi.MetadataBufferResult> metadataBufferCallback = new
            ResultCallback<DriveApi.MetadataBufferResult>() {
                @Override
                public void onResult(DriveApi.MetadataBufferResult result) {
                    if (!result.getStatus().isSuccess()) {
                        Log.e("drive", "Problem while retrieving files");
                        return;
                    }


                    Log.e("drive", "Retrieved List: " + result);
                    Log.e("drive", "Retrieved List: " + result.getMetadataBuffer().toString());
                    Log.e("drive", "Retrieved List: " + result.getMetadataBuffer().getCount());


                    // Only index 0 is used. With several files in the app folder, whichever the
                    // buffer lists first is restored and the others are ignored.
                    if (result.getMetadataBuffer().getCount() != 0) {
                        driveFileID = result.getMetadataBuffer().get(0).getDriveId();
                        Log.e("drive", "Retrieved List: " + result.getMetadataBuffer().get(0).getDriveId());

                        DriveFile file = driveFileID.asDriveFile();
                        // Opens read-only with no progress listener; the contents go to
                        // driveContentsCallback.
                        file.open(mGoogleApiClient, DriveFile.MODE_READ_ONLY, null)
                                .setResultCallback(driveContentsCallback);
                    }
                    else{
                        showDataNotFound();
                    }
                }
            };
    private final ResultCallback<DriveApi.DriveContentsResult> driveContentsCallback = new
            ResultCallback<DriveApi.DriveContentsResult>() {
                @Override
                public void onResult(DriveApi.DriveContentsResult result) {
                    Log.e("Drive", "DriveContentsResult");
                    // On failure nothing is restored, no dialog is shown and the activity stays
                    // open.
                    if (!result.getStatus().isSuccess()) {
                        Log.e("Drive", "Error while trying to create new file contents");
                        return;
                    }



                    // metadataBufferCallback set this before requesting the open that led here.
                    if (driveFileID != null) {
                        Log.e("Drive","driveFileID =:" + driveFileID);

                        //...Download
                        driveFile = driveFileID.asDriveFile();
                        DriveContents driveContents = result.getDriveContents();

                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(driveContents.getInputStream()));
                        StringBuilder builder = new StringBuilder();
                        String line;
                        try {
                            // readLine strips line breaks, so the lines are joined with no
                            // separator. For JSON the meaning stays the same unless a break sits
                            // inside a string value.
                            while ((line = reader.readLine()) != null) {
                                builder.append(line);
                            }
                        } catch (IOException e) {
                            // Part of the file is no backup: the local skills.json is kept.
                            e.printStackTrace();
                            return;
                        }

                        String contentsAsString = builder.toString();

                        Log.e("Drive","setJsonDynamicInput(contentsAsString)" +contentsAsString);

                        // The text is handed over before the local write, so MainActivity receives
                        // it even if writing skills.json fails.
                        MainActivity.setJsonDynamicInput(contentsAsString);


                        //write skills JSON on Internal Storage

                        try {
                            Log.e("FILE","write json");
                            // MODE_PRIVATE replaces any existing skills.json in the app's internal
                            // files directory.
                            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(GoogleDriveIntegration.this.openFileOutput("skills.json", Context.MODE_PRIVATE));
                            outputStreamWriter.write(contentsAsString);
                            outputStreamWriter.close();
                        }
                        catch (IOException e) {
                            // A failed write is only logged; the flow still continues to
                            // MainActivity.
                            Log.e("Exception", "File write failed: " + e.toString());
                        }

                        //Only starts if data received
                        goToMainActivity();

                    }
                    else{
                        Log.e("Drive", "Drive Datei kann nicht gefunden werden --> Fehlermeldung");


                    }
                }
            };


    /*
    Turns off the Google Drive integration and goes back to MainActivity
    */
    public void goToMainActivity(){
        // Clears the Sync flag before MainActivity is started.
        Sync.setUseGoogleDriveIntegration(false);
        Intent toMainActivity = new Intent(GoogleDriveIntegration.this, MainActivity.class);
        GoogleDriveIntegration.this.startActivity(toMainActivity);
    }

    /*
    Shows a pop up informing the user that no Thenics data was found in Google Drive
    */
    public void showDataNotFound(){
        // Built on this activity, so the activity must still be showing when the empty-folder
        // result arrives.
        AlertDialog.Builder builder = new AlertDialog.Builder(GoogleDriveIntegration.this);

        builder.setMessage("No Thenics data could be found on your connected account")
                .setTitle("WARNING");
        // OK takes the same exit as a successful restore, but nothing has been passed to
        // MainActivity or written to skills.json.
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Same flag goToMainActivity clears; set here directly before leaving.
                Sync.useGoogleDriveIntegration = false;
                goToMainActivity();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();

    }

}
