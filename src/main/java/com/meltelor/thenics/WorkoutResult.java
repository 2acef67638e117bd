/*
 * Shows the result screen after a workout and can then upload the app's skill data to the Google
 * Drive app folder. onCreate reads a Progress object, a routine flag and an elapsed time from the
 * launching Intent, and fills the list, labels, icon and progress bar from them. It also loads the
 * skill JSON into json and reads the "use.google.drive" preference, which decides whether a
 * GoogleApiClient is built. The client is connected in onStart and disconnected in onStop. Once
 * connected, a title search feeds metadataBufferCallback, which requests new contents for
 * driveContentsCallback. That callback either creates "skills.json" through fileCallback or
 * overwrites the file it found, writing on a background thread.
 */
package com.meltelor.thenics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.MetadataChangeSet;
import com.google.android.gms.drive.query.Filters;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SearchableField;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class WorkoutResult extends Activity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private RecyclerView mRecyclerWorkoutResult;
    private RecyclerView.Adapter mAdapterResult;
    private RecyclerView.LayoutManager mLayoutManagerResult;
    /**
     * Loaded once in onCreate, before any Drive callback can run; both upload paths write exactly
     * this text.
     */
    String json = "";
    static String userData;
    /**
     * Set by metadataBufferCallback when the search finds a match, or by fileCallback after
     * creating the file; driveContentsCallback chooses between creating and updating by whether it
     * is null.
     */
    DriveId driveFileID = null;
    DriveFile driveFile;
    /**
     * The Intent extra read in onCreate is overwritten by the stored preference a few lines later,
     * so the preference alone decides; mGoogleApiClient exists only when this ends up true.
     */
    Boolean useGoogleDrive = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e("Result Screen","1");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.workout_result);

        Intent intent = getIntent();

        // The Intent must carry a Serializable "progress" extra whose plan has at least one entry;
        // a missing extra or an empty plan throws on the get(0) calls below.
        Progress progress = (Progress) intent.getSerializableExtra("progress");
        routine = intent.getBooleanExtra("routine",false);
        useGoogleDrive = intent.getBooleanExtra("useGoogleDrive",false);

        json = MainActivity.loadSkillDynamicDataFromInternalStorage(this);

        Log.e("Drive", "StringExtra: " + intent.getStringExtra("obj"));

        // Defaults to 0 when the extra is absent, which getElapsedText shows as "0 s".
        long time = intent.getLongExtra("time", 0);
        Log.e("TIME", "time: " + time);
        List<Integer> currentResults = progress.getPlan().get(0).getCurrentSetResult();
        List<Integer> lastresults = progress.getPlan().get(0).getLastSetResult();
        Log.e("Result Screen","2");
        Window window = getWindow();
        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor("#2a2a2a"));

        }

        mRecyclerWorkoutResult = (RecyclerView) findViewById(R.id.workoutResults);
        mRecyclerWorkoutResult.setHasFixedSize(true);
        mLayoutManagerResult = new LinearLayoutManager(this);
        mRecyclerWorkoutResult.setLayoutManager(mLayoutManagerResult);
        mAdapterResult = new MyWorkoutResultAdapter(progress);
        mRecyclerWorkoutResult.setAdapter(mAdapterResult);


        TextView viewTime = (TextView) findViewById(R.id.workoutTime);
        viewTime.setText(getElapsedText(time));

        TextView progressionName = (TextView) findViewById(R.id.progressionName);
        progressionName.setText(progress.getName());


        ImageView progressionIcon = (ImageView) findViewById(R.id.progressionPic);
        // getIconKey is used directly as a drawable resource id.
        progressionIcon.setImageDrawable(getResources().getDrawable(progress.getIconKey()));

        TextView record = (TextView) findViewById(R.id.record);
        TextView record_goal = (TextView) findViewById(R.id.record_goal);
        ImageView record_goal_icon = (ImageView) findViewById(R.id.textView4);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progression_status);


        // hide the record for routines
        if(routine){
            record_goal_icon.setVisibility(View.INVISIBLE);
            record.setVisibility(View.INVISIBLE);
            record_goal.setVisibility(View.INVISIBLE);
        }
        else{
            record_goal_icon.setVisibility(View.VISIBLE);
            record.setVisibility(View.VISIBLE);
            record_goal.setVisibility(View.VISIBLE);

            record.setText(progress.getRecord()+"/");
            record_goal.setText(progress.getGoal()+"");
        }

        // With a maximum of 100 the bar treats getStatus() as a percentage, matching the "%" label
        // below.
        progressBar.setMax(100);
        progressBar.setProgress(progress.getStatus());

        TextView progress_nr = (TextView) findViewById(R.id.progressions_status_nr);
        Log.e("PROGRESS","Workout Result Scree: Progress.Status: "+ progress.getStatus());
        progress_nr.setText(progress.getStatus()+"%");

        TextView progress_nr_comarison = (TextView) findViewById(R.id.progressions_status_nr_comparison);
        Log.e("PROGRESS","Workout Result Scree: last STatus: "+ progress.getLastStatus());
        // For example, status 60 against last 45 gives " (+15)" in green, 40 against 45 gives "
        // (-5)" in red, and equal values give " (=)" in the layout's default colour.
        int diff = progress.getStatus()-progress.getLastStatus();
        String diffstr="";
        if(diff > 0){
            diffstr = " (+"+diff+")";
        }
        else if(diff<0){
            diffstr = " (-"+(-diff)+")";
        }
        else{
            diffstr = " (=)";
        }
        progress_nr_comarison.setText(diffstr);
        if(diff > 0){
            progress_nr_comarison.setTextColor(Color.parseColor("#4CAF50"));
        }
        else if(diff<0){
            progress_nr_comarison.setTextColor(Color.parseColor("#F44336"));
        }


        // The flag is stored as a string; Boolean.valueOf yields true only for "true" in any
        // letter case, and any other stored text counts as false.
        SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
        String useDrivePref = settings.getString("use.google.drive",null);
        if(useDrivePref != null){
            useGoogleDrive = Boolean.valueOf(useDrivePref);
        }
        else{
            Log.e("DRIVE","google'Drive set to false");
            useGoogleDrive = false;
        }

        if(useGoogleDrive) {
            Log.e("DRIVE", "google'Drive is used");
            // Only built here; the connection is started in onStart, and the callbacks registered
            // here drive the upload.
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(Drive.API)
                    .addScope(Drive.SCOPE_APPFOLDER)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        }

    }

    /**
     * Set from the "routine" extra in onCreate; when true the record and goal views are hidden.
     */
    boolean routine = false;
    @Override
    public void onBackPressed() {
        // Starts MainActivity instead of calling super, so Back does not just finish this screen.
        Intent startnewWorkout = new Intent(this, MainActivity.class);
        startActivity(startnewWorkout);
    }

    /**
     * Public with a View parameter so the layout can bind it as a click handler; it behaves like
     * Back.
     */
    public void closeWorkoutResult(View view){
        Intent startnewWorkout = new Intent(this, MainActivity.class);
        startActivity(startnewWorkout);

    }

    /**
     * Under a minute only whole seconds are shown, e.g. 45,000 ms gives "45 s". Otherwise 125,000
     * ms gives 2 minutes with 5,000 ms left, so "2:5 min"; seconds are not zero-padded.
     */
    public static String getElapsedText(long elapsedMillis) {
        if (elapsedMillis < 60 * 1000) { // less than 1 minute -> show seconds only
            return (elapsedMillis / 1000) + " s";
        }
        long minutes = elapsedMillis / (60 * 1000);
        String elapsedText = minutes + ":";
        elapsedMillis -= minutes * 60 * 1000;
        long part = elapsedMillis / (1000);
        elapsedText += part + " min";

        return elapsedText;
    }

    GoogleApiClient mGoogleApiClient;

    @Override
    protected void onStart() {
        Log.e("Result Screen", "1");
        super.onStart();
        // The guard is needed because mGoogleApiClient is null when Drive is off.
        if(useGoogleDrive) {
            mGoogleApiClient.connect();
        }

    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.e("WorkoutResult", "onConnectionFailed: " + result.toString());
        if (result.hasResolution()) {
            try {
                Log.e("WorkoutResult", "startResolutionForResult: Enter");
                // Request code 1 is the one onActivityResult checks before retrying the
                // connection.
                result.startResolutionForResult(this, 1);
            } catch (IntentSender.SendIntentException e) {
                Log.e("WorkoutResult", "startResolutionForResult: " + e.toString());
            }

        } else {
            // Show a dialog using GooglePlayServicesUtil.getErrorDialog()
            GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), this, 0).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles activity result from onConnectionFailed()
        Log.i("WorkoutResult", "onActivityResult. Request code: " + requestCode);
        Log.i("WorkoutResult", "onActivityResult. result code: " + resultCode);
        // Reconnects only after the user completed the resolution; a cancelled resolution leaves
        // the client disconnected.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    protected void onStop() {
        // Null when Drive is off, because the client is only built when the preference enables it.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        super.onStop();
    }

    @Override
    public void onConnected(Bundle arg0) {
        Log.e("Workout", "onConnected: is connected");


        // Matches any JSON file whose title contains "skills.json", not only an exact title.
        Query query = new Query.Builder()
                .addFilter(Filters.and(
                        Filters.eq(SearchableField.MIME_TYPE, "application/json"),
                        Filters.contains(SearchableField.TITLE, "skills.json")
                        )).build();

        // The new contents are asked for once the search has answered (metadataBufferCallback),
        // so driveContentsCallback knows whether "skills.json" exists and never makes a second.
        Drive.DriveApi.query(mGoogleApiClient, query)
                .setResultCallback(metadataBufferCallback);

    }

    @Override
    public void onConnectionSuspended(int cause) {
        // A suspended connection is simply reconnected.
        mGoogleApiClient.connect();
    }

    private final ResultCallback<DriveApi.DriveContentsResult> driveContentsCallback =
            new ResultCallback<DriveApi.DriveContentsResult>() {
                @Override
                public void onResult(DriveApi.DriveContentsResult result) {
                    Log.e("Drive", "DriveContentsResult");

                    // On failure no file is created or written.
                    if (!result.getStatus().isSuccess()) {
                        Log.e("Drive", "Error while trying to create new file contents");
                        return;
                    }
                // A null ID means the search, which has answered by now, found no earlier file.
                if(driveFileID ==null) {
                    //This if is used to create the drive file initially
                    Log.e("Drive", "driveFileID == null");

                    MetadataChangeSet changeSet = new MetadataChangeSet.Builder()
                            .setTitle("skills.json")
                            .setMimeType("application/json")
                            .build();

                    // The file is created in the app folder with the fresh, empty contents;
                    // fileCallback then opens it and writes json.
                    Drive.DriveApi.getAppFolder(mGoogleApiClient)
                            .createFile(mGoogleApiClient, changeSet, result.getDriveContents())
                            .setResultCallback(fileCallback);
                }
                else{
                    // update the existing file with the current contents
                    Log.e("Drive", "driveFileID =:" + driveFileID);
                    driveFile = driveFileID.asDriveFile();
                    // open(...).await() and commit(...).await() block, so the update runs off the
                    // main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Log.e("Drive", "creating Thread ");
                                DriveApi.DriveContentsResult driveFileContentsResult =
                                        driveFile.open(mGoogleApiClient,
                                                DriveFile.MODE_WRITE_ONLY, null).await();

                                // On failure nothing is written and no sync time is recorded.
                                if (!driveFileContentsResult.getStatus().isSuccess()) {
                                    Log.e("drive", "Error while editing contents");
                                    return;
                                }

                                DriveContents driveContents = driveFileContentsResult.getDriveContents();
                                OutputStream outputStream = driveContents.getOutputStream();
                                // getBytes() encodes with the platform's default charset.
                                outputStream.write(json.getBytes());

                                Status status = driveContents.commit(mGoogleApiClient, null).await();
                                if (!status.isSuccess()) {
                                    Log.e("drive", "Error while committing contents");
                                    return;
                                }
                                Log.e("drive", "Successfully edited contents with: " + json);

                                // The sync time is stored only on this update path.
                                SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
                                Calendar calendar = Calendar.getInstance();
                                // Records the sync time in the device's default locale, e.g. "05
                                // Mar 2016 14:07", once the commit has succeeded.
                                SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy HH:mm");
                                String dateString = format.format(calendar.getTime());

                                SharedPreferences.Editor editor = settings.edit();
                                editor.putString("last.drive.sync",dateString);
                                editor.commit();


                            }
                            catch(IOException io){
                                Log.e("drive", "IOException while appending to the output stream", io);

                            }
                        }
                    }).start();

                }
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
                    Log.e("drive", "Retrieved List Count: " + result.getMetadataBuffer().getCount());
                    // When several files match, only the first result's ID is kept.
                    if(result.getMetadataBuffer().getCount() != 0){
                        Log.e("drive", "Retrieved List: " + result.getMetadataBuffer().get(0).getDriveId());
                        driveFileID = result.getMetadataBuffer().get(0).getDriveId();
                    }
                    // Requested whether or not a match was found, so driveContentsCallback runs
                    // only after driveFileID has been settled.
                    Drive.DriveApi.newDriveContents(mGoogleApiClient)
                            .setResultCallback(driveContentsCallback);
                }
            };

    /**
     * Handles the result of creating "skills.json": it stores the new file's ID and handle, then
     * writes json into it.
     */
    private final ResultCallback<DriveFolder.DriveFileResult> fileCallback = new
            ResultCallback<DriveFolder.DriveFileResult>() {
                @Override
                public void onResult(DriveFolder.DriveFileResult result) {
                    Log.e("Drive", "fileCallback");


                    if (!result.getStatus().isSuccess()) {
                        Log.e("Drive", "Error while trying to create new file contents");
                        return;
                    }
                    Log.e("Drive", "Created File in " + result.getDriveFile().getDriveId());
                    driveFileID = result.getDriveFile().getDriveId();
                    driveFile = result.getDriveFile();
                    // Mirrors the update path's blocking write on its own thread, but stores no
                    // "last.drive.sync" time.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                try {
                    DriveApi.DriveContentsResult driveFileContentsResult =
                            driveFile.open(mGoogleApiClient,
                                    DriveFile.MODE_WRITE_ONLY, null).await();

                    if (!driveFileContentsResult.getStatus().isSuccess()) {
                        Log.e("drive", "Error while editing contents");
                        return;
                    }

                    DriveContents driveContents = driveFileContentsResult.getDriveContents();
                    OutputStream outputStream = driveContents.getOutputStream();
                    outputStream.write(json.getBytes());

                    Status status = driveContents.commit(mGoogleApiClient, null).await();
                    Log.e("drive", "Successfully edited contents with: "+json);

                }
                catch (IOException io) {
                    Log.e("drive", "IOException while appending to the output stream", io);

                }
                        }
                    }).start();
                }

            };
}
