/*
 * Runs one timed workout session over a plan of exercises passed in by the launching intent, then
 * stores the results. onCreate fills the view from the first exercise and starts a six-second
 * countdown. Each press of done goes through doneExercise: it records the set's result, moves the
 * exercise and set counters through switchToNextExercise, and starts a rest countdown whose finish
 * stores that result and re-arms the controls. The callbacks share currentExercise, currentSet,
 * value, pause and the chronometer, so order matters: value is fixed before the counters move, and
 * the rest timer reads all of them afterwards. After the final set, saveWorkout writes a
 * statistics entry and the updated skills JSON, adds journey entries, and passes through the Drive
 * prompt to the result screen.
 */
package com.meltelor.thenics;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.transition.Explode;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.drive.DriveId;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The session Activity. Its public methods that take a View (doneExercise, updateSavedProgress,
 * pause, saveWorkout) have the signature of click handlers.
 */
public class Workout extends Activity{

    /**
     * Rest length in milliseconds for the next rest countdown. Every branch of
     * switchToNextExercise overwrites it before doneExercise starts that countdown.
     */
    int pause=120000;//init as 2 min before first exercise
    private Chronometer chronometer;
    /**
     * Holds whichever countdown is active, either the start countdown or a rest countdown.
     * onBackPressed and the rest countdown's tap listener cancel it through this field.
     */
    private CountDownTimer countDownTimer;
    /**
     * Chronometer base minus elapsedRealtime at the moment of pausing, which is minus the elapsed
     * hold time. Paused after 15 s it holds -15000, and adding it to a later now puts the base 15
     * s back again.
     */
    private long savedBase;
    /**
     * True while pause() has the chronometer stopped. doneExercise and the next press of pause use
     * it to restore the base from savedBase.
     */
    private Boolean stopped=false;

    /**
     * Started once in onCreate and never reset, so its base gives the whole session's length for
     * the log entry and the result screen.
     */
    private Chronometer totaltime;
    /**
     * Zero-based index into plan. After the final set it becomes lastExercise + 1, which both
     * doneExercise and saveWorkout depend on.
     */
    private int currentExercise =0;
    /**
     * One-based set number within the current exercise, so it indexes getLastSetResult() as
     * currentSet - 1.
     */
    private int currentSet =1;
    private List<Exercise> plan=new ArrayList<>();
    /**
     * Index of the last exercise in plan, set in onCreate.
     */
    private int lastExercise=1;
    /**
     * Result of the most recent set, in seconds or reps. doneExercise and updateSavedProgress set
     * it; the rest countdown's onFinish or saveWorkout store it.
     */
    private int value=0;
    /**
     * Progression read from the intent. onCreate takes plan from it, and saveWorkout and saveJSON
     * update its record, status and flags.
     */
    private Progress progress;
    String skillName="";
    Skill skill;
    private RecyclerView mRecyclerViewBar;
    private RecyclerView.Adapter mAdapterBar;
    private RecyclerView.LayoutManager mLayoutManagerBar;

    /**
     * Text of the skills JSON as last loaded by saveJSON.
     */
    String json;
    Properties pp = new Properties();

    private int skillNumber =0;
    /**
     * Chooses the completion and status rules. A routine compares every exercise with its beat;
     * otherwise the progression's record is compared with its goal.
     */
    private boolean routine=false;
    SharedPreferences sharedPref;
    /**
     * String of the whole updated skills document, kept after saveJSON writes it.
     */
    String objIntent="";
    /**
     * Static, so every instance shares it. useGoogleDriveSync sets it from settings or the dialog,
     * and openResultScreen passes it on.
     */
    static Boolean useGoogleDrive=false;
    DriveId driveFileID=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.workout);

        Intent intent = getIntent();
        skill=(Skill)intent.getSerializableExtra("skill");
        skillName=skill.getName();
        skillNumber =intent.getIntExtra("skillNumber",0);
        routine=intent.getBooleanExtra("routine",false);
        progress =(Progress)intent.getSerializableExtra("progression");
        plan =progress.getPlan();
        // For a plan of three exercises this gives 2, the index of the last one.
        lastExercise=plan.size()-1;//plan.size starts with 1

        // Status-bar colour and the enter transition use window APIs added in Lollipop, so they
        // only run from that level up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor("#2a2a2a"));
            setupWindowAnimations();
        }
        // Fills labels and the preview bar for exercise 0, set 1, before any timer starts.
        initiateWorkoutView();
        totaltime =((Chronometer)findViewById(R.id.totalTime));
        totaltime.setBase(SystemClock.elapsedRealtime());
        totaltime.start();
        // Six-second lead-in with a one-second tick. Each tick shows the remaining milliseconds
        // divided by 1000, truncated to whole seconds.
        countDownTimer = new CountDownTimer(6000, 1000) {
            TextView countdown = (TextView) findViewById(R.id.countdown);
            public void onTick(long millisUntilFinished) {
                countdown.setText(""+millisUntilFinished / 1000);
            }

            // Starts the first set. A static exercise (getDynamic false) starts the chronometer
            // from zero and shows the pause control; a dynamic one shows the rep target instead.
            // Only after that is done made clickable.
            public void onFinish() {
                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(300);
                countdown.setVisibility(View.INVISIBLE);
                TextView demand = (TextView) findViewById(R.id.demand);
                demand.setText("Go! Beat your last result!");
                // chronometer is assigned here, before done becomes clickable below, so
                // doneExercise can call it even for dynamic exercises.
                chronometer=((Chronometer)findViewById(R.id.chronometer));
                chronometer.setTextColor(Color.parseColor("#616161"));
                if (!plan.get(currentExercise).getDynamic()) {
                    chronometer.setVisibility(View.VISIBLE);
                    chronometer.setBase(SystemClock.elapsedRealtime());
                    chronometer.start();
                    TextView pBtn=((TextView)findViewById(R.id.textView15));
                    pBtn.setVisibility(View.VISIBLE);
                }
                else{
                    TextView rep=((TextView)findViewById(R.id.repGoal));
                    rep.setVisibility(View.VISIBLE);
                    // currentSet is one-based, so set 1 shows the result stored at index 0 with an
                    // "x" for reps.
                    rep.setText(String.valueOf(plan.get(currentExercise).getLastSetResult().get(currentSet-1))+"x");
                }
                Button done=((Button)findViewById(R.id.done));
                done.setClickable(true);
            }
        }.start();

        //To keep app awake all the time
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }



    @Override
    public void onBackPressed(){
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(Workout.this);
        alertBuilder.setTitle("Cancel current workout?");

        alertBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                // Cancelling first stops the active countdown, so its onFinish does not run after
                // the activity is finished.
                countDownTimer.cancel();
                goToMainActivity();
                finish();

            }
        });
        alertBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog alertDialog = alertBuilder.create();
        alertDialog.show();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setupWindowAnimations() {
        Explode explode = new Explode();
        explode.setDuration(200);
        getWindow().setEnterTransition(explode);
    }







    /**
     * Ends the current set. It stops the timer, fixes value, shows the result picker, advances the
     * counters, and starts a rest countdown if any set remains.
     */
    public void doneExercise(View view){
        chronometer.stop();
        //Keep the time
        chronometer.setClickable(false);
        RelativeLayout counter=(RelativeLayout)findViewById(R.id.relativeLayout2);
        Button done=(Button)findViewById(R.id.done);
        counter.setVisibility(View.VISIBLE);
        done.setVisibility(View.GONE);
        // Elapsed whole seconds of the held position, measured from the chronometer base. A paused
        // chronometer's base is first moved on by the pause, so the paused time is not counted.
        if(stopped){
            chronometer.setBase(SystemClock.elapsedRealtime()+savedBase);
        }
        // For a base 42,700 ms before now, the difference is cast to 42700 and then integer
        // division gives 42.
        int time=(int)(SystemClock.elapsedRealtime()-chronometer.getBase())/1000;
        TextView counting=(TextView)findViewById(R.id.saveProgress);
        TextView toBeat=(TextView)findViewById(R.id.textView6);
        // Dynamic sets start the picker at the rep target for this set. Static sets use the
        // measured seconds: "%02d" turns 7 into "07", and parsing that gives back 7.
        if(plan.get(currentExercise).getDynamic()){
            value=plan.get(currentExercise).getLastSetResult().get(currentSet-1);
            counting.setText(String.format("%02d",value));
            toBeat.setText("How many Reps could you do?");
        }else{
            counting.setText(String.format("%02d",time));
            value=Integer.parseInt(counting.getText().toString());
            toBeat.setText("How many seconds could you hold it?");
        }
        TextView pBtn=((TextView)findViewById(R.id.textView15));
        pBtn.setVisibility(View.INVISIBLE);
        pBtn.setClickable(false);
        RelativeLayout setSuccess=(RelativeLayout)findViewById(R.id.relativeLayout2);
        setSuccess.setVisibility(View.VISIBLE);
        // Passing counting makes updateSavedProgress parse the same number back into value and
        // fill the neighbouring labels around it.
        updateSavedProgress(counting);



        // This must run after value is fixed and before the rest countdown is built. It moves
        // currentSet and currentExercise and sets pause, which the countdown and its onFinish then
        // read.
        switchToNextExercise();
        chronometer.setVisibility(View.INVISIBLE);
        TextView rep=((TextView)findViewById(R.id.repGoal));
        rep.setVisibility(View.INVISIBLE);


        // Only false after the final set, when currentExercise is lastExercise + 1. Then no rest
        // starts, and value keeps the last result for saveWorkout to store.
        if (currentExercise <= lastExercise) {

            TextView demand=((TextView)findViewById(R.id.demand));
            demand.setText("Rest before next Exercise!");
            TextView skipBtn=((TextView)findViewById(R.id.textView15));
            skipBtn.setVisibility(View.VISIBLE);
            skipBtn.setText("   Skip");
            // Rest countdown of pause milliseconds. A pause-after-set of 90 s gives 91000.
            countDownTimer = new CountDownTimer(pause, 1000) {
                TextView countdown = (TextView) findViewById(R.id.countdown);
                // Each tick refreshes the text and reattaches the listener. Tapping the countdown
                // cancels the timer and calls onFinish at once, which skips the rest of the pause.
                public void onTick(long millisUntilFinished) {
                    countdown.setText(""+millisUntilFinished / 1000);
                    countdown.setVisibility(View.VISIBLE);
                    countdown.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            countDownTimer.cancel();
                            onFinish();

                        }
                    });
                }

                // Stores the finished set's value in the results of the exercise it belongs to,
                // updates that exercise's record, and then prepares the next set.
                public void onFinish() {
                    Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    v.vibrate(300);
                    TextView recordView=((TextView)findViewById(R.id.record));

                    //first set of a new exercise: the finished result belongs to the previous exercise
                    if(currentSet==1&&currentExercise!=0){
                        // switchToNextExercise has already moved on, so the finished result
                        // belongs to index currentExercise - 1. After 3 sets of exercise 0,
                        // currentExercise is 1, currentSet is 1, and value goes into plan[0]. The
                        // record label meanwhile shows the new exercise's record.
                        if(value>plan.get(currentExercise-1).getRecord()) {
                            plan.get(currentExercise - 1).setRecord(value);
                        }
                        if(plan.get(currentExercise).getDynamic()){
                            recordView.setText(plan.get(currentExercise).getRecord()+"x");
                        }else{
                            recordView.setText(plan.get(currentExercise).getRecord()+"s");
                        }
                        plan.get(currentExercise-1).getCurrentSetResult().add(value);
                    }
                    else {
                        // Same exercise, later set: the record label and the record change only
                        // when value beats the stored record, and the result is always appended.
                        if (value > plan.get(currentExercise).getRecord()) {
                            if (plan.get(currentExercise).getDynamic()) {
                                recordView.setText(value+"x");
                            }
                            else {
                                recordView.setText(value+"s");
                            }
                            if (value > plan.get(currentExercise).getRecord()) {
                                plan.get(currentExercise).setRecord(value);
                            }
                        }
                        plan.get(currentExercise).getCurrentSetResult().add(value);
                    }





                    //enable workout controls
                    TextView countdown=(TextView)findViewById(R.id.countdown);
                    countdown.setVisibility(View.INVISIBLE);
                    TextView demand=((TextView)findViewById(R.id.demand));
                    demand.setText("Beat your last result!");
                    RelativeLayout setSuccess=(RelativeLayout)findViewById(R.id.relativeLayout2);
                    setSuccess.setVisibility(View.INVISIBLE);
                    TextView pBtn=((TextView)findViewById(R.id.textView15));
                    // A static exercise restarts the chronometer from zero. It clears stopped so
                    // that a pause left over from the previous set cannot shift the new base in
                    // doneExercise.
                    if(!plan.get(currentExercise).getDynamic()) {
                        chronometer=((Chronometer)findViewById(R.id.chronometer));
                        chronometer.setVisibility(View.VISIBLE);
                        chronometer.setBase(SystemClock.elapsedRealtime());
                        chronometer.start();
                        stopped=false;
                        pBtn.setClickable(true);
                        pBtn.setText("   II Pause");
                    }
                    else{
                        // A dynamic exercise hides the pause control and shows the rep target for
                        // the new set index.
                        pBtn.setVisibility(View.INVISIBLE);
                        TextView rep = ((TextView) findViewById(R.id.repGoal));
                        rep.setVisibility(View.VISIBLE);
                        rep.setText(String.valueOf(plan.get(currentExercise).getLastSetResult().get(currentSet-1))+"x");
                    }
                    Button done=((Button)findViewById(R.id.done));
                    done.setVisibility(View.VISIBLE);
                    done.setClickable(true);
                }
            }.start();
        }
    }

    /**
     * Shows exercise currentExercise at set currentSet: name, "set/total", the result to beat and
     * the record (suffix "x" for reps, "s" for seconds), and the picture. It also builds the
     * horizontal preview bar and sets the progress bar's maximum.
     */
    public void initiateWorkoutView() {
        TextView nameEx = (TextView) findViewById(R.id.textView);
        nameEx.setText(plan.get(currentExercise).getName());
        TextView currentSetText = (TextView) findViewById(R.id.currentSet);
        currentSetText.setText(currentSet + "/" + plan.get(currentExercise).getSet());
        TextView beatLabel = (TextView) findViewById(R.id.beat);
        beatLabel.setText(plan.get(currentExercise).getDynamic() ? String.valueOf(plan.get(currentExercise).getLastSetResult().get(currentSet-1))+"x" : String.valueOf(plan.get(currentExercise).getLastSetResult().get(currentSet - 1))+"s");
        TextView pbLabel = (TextView) findViewById(R.id.record);
        pbLabel.setText(plan.get(currentExercise).getDynamic() ? plan.get(currentExercise).getRecord() + "x" : plan.get(currentExercise).getRecord() + "s");
        ImageView picCurrent = (ImageView) findViewById(R.id.exercisePic);
        picCurrent.setImageDrawable(getResources().getDrawable(plan.get(currentExercise).getPicKeyDark()));
        mRecyclerViewBar = (RecyclerView) findViewById(R.id.exercisePreviewBar);//recycler view to go through the whole workout
        mRecyclerViewBar.setHasFixedSize(true);
        mLayoutManagerBar = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false); //boolean is reversLayout
        mRecyclerViewBar.setLayoutManager(mLayoutManagerBar);
        // The adapter receives the whole plan plus the current and last indices.
        mAdapterBar = new MyExercisePreviewBarAdapter(plan,currentExercise,lastExercise);
        mRecyclerViewBar.setAdapter(mAdapterBar);

        //ProgressBar
        ProgressBar progressBar=(ProgressBar)findViewById(R.id.progressBar);
        // The maximum is the total set count; exercises with 3, 3 and 2 sets give 8.
        // switchToNextExercise adds one per finished set, so the bar reaches the maximum with the
        // last set.
        int m=0;
        for(int i=0;i<plan.size();i++){
            m+=plan.get(i).getSet();
        }
        progressBar.setMax(m);//total number of sets of the workout


    }

    /**
     * Moves to the next set. It increments currentSet first, then takes one of three cases: end of
     * the workout, next exercise, or next set of the same exercise. Each case sets pause in
     * milliseconds.
     */
    public void switchToNextExercise(){
        currentSet++; //starts with 1 !


        // On the last exercise with 3 sets, the third done makes currentSet 4, which is more than
        // 3. The session ends with currentExercise at lastExercise + 1, the finish button shown,
        // and the set counter, demand row and timer card hidden.
        if(currentExercise==lastExercise && currentSet>plan.get(currentExercise).getSet()) {
            pause=plan.get(currentExercise).getPauseAfterSet();
            pause=pause*1000+1000;
            Log.e("Pause", "Pause in case of new Set: " + pause);
            ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
            progressBar.setProgress(progressBar.getProgress() + 1);
            currentSet=1;
            currentExercise++;
            Button finish = (Button) findViewById(R.id.finishWorkout);
            finish.setVisibility(View.VISIBLE);
            LinearLayout counter = (LinearLayout) findViewById(R.id.linearLayout2);
            LinearLayout demand = (LinearLayout) findViewById(R.id.linearLayout3);
            counter.setVisibility(View.GONE);
            demand.setVisibility(View.GONE);
            CardView chronometerView = (CardView) findViewById(R.id.card_view_for_time);
            chronometerView.setVisibility(View.GONE);
            TextView demandText = (TextView) findViewById(R.id.demand);
            demandText.setText("Finished! Great Workout!");


        }else {

            // The current exercise has no sets left. A pause-after-exercise of 120 s gives 121000
            // ms; then it goes to set 1 of the next exercise.
            if (currentSet>plan.get(currentExercise).getSet()) {
                pause = plan.get(currentExercise).getPauseAfterExercise();
                pause=pause*1000+1000;
                Log.e("Pause", "Pause in case of new Exercise: " + pause);
                currentSet = 1;
                currentExercise++;
            }

            else{
                // Another set of the same exercise follows, with its pause-after-set in seconds
                // turned into milliseconds plus one second.
                pause=plan.get(currentExercise).getPauseAfterSet();
                pause=pause*1000+1000;
                Log.e("Pause", "Pause in case of new Set: " + pause);
            }

            TextView nameEx = (TextView) findViewById(R.id.textView);
            nameEx.setText(plan.get(currentExercise).getName());
            TextView currentSetText = (TextView) findViewById(R.id.currentSet);
            currentSetText.setText(currentSet + "/" + plan.get(currentExercise).getSet());
            TextView beatLabel = (TextView) findViewById(R.id.beat);
            // Reads the new exercise's last-set results at currentSet - 1, so each exercise needs
            // at least getSet() stored results.
            beatLabel.setText(plan.get(currentExercise).getDynamic() ? String.valueOf(plan.get(currentExercise).getLastSetResult().get(currentSet -1)) + "x" : ((String.valueOf(plan.get(currentExercise).getLastSetResult().get(currentSet -1))+ "s")));
            TextView pbLabel = (TextView) findViewById(R.id.record);
            pbLabel.setText(plan.get(currentExercise).getDynamic() ? plan.get(currentExercise).getRecord() + "x" : plan.get(currentExercise).getRecord() + "s");
            ImageView picCurrent = (ImageView) findViewById(R.id.exercisePic);
            picCurrent.setImageDrawable(getResources().getDrawable(plan.get(currentExercise).getPicKeyDark()));
            //ProgressBar
            ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
            progressBar.setProgress(progressBar.getProgress() + 1);
            TextView progressText = (TextView) findViewById(R.id.progressBar_text);
            Log.i("Workout", "progressText. getProgress = " + progressBar.getProgress());
            Log.i("Workout", "progressText. getMax = " + progressBar.getMax());
            // Whole-number percentage: 5 of 8 sets gives 500 / 8 = 62.
            progressText.setText((progressBar.getProgress() * 100 / progressBar.getMax())+ "%");


            // A fresh adapter is built because the adapter takes currentExercise when constructed.
            // The bar then scrolls to that exercise.
            mAdapterBar = new MyExercisePreviewBarAdapter(plan,currentExercise,lastExercise);
            mRecyclerViewBar.setAdapter(mAdapterBar);
            mRecyclerViewBar.getLayoutManager().scrollToPosition(currentExercise);
        }

    }

    /**
     * Parses the given label's text into value and fills the five stacked picker labels with
     * value-2 through value+2, each padded to two digits. For value 1 only the value-1 label is
     * written, and for 0 neither, so those keep their earlier text.
     */
    public void updateSavedProgress(View view){
        value=Integer.parseInt(((TextView)view).getText().toString());
        TextView value2=(TextView)findViewById(R.id.textView16);
        TextView value1=(TextView)findViewById(R.id.textView17);
        TextView value0=(TextView)findViewById(R.id.saveProgress);
        TextView value3=(TextView)findViewById(R.id.textView19);
        TextView value4=(TextView)findViewById(R.id.textView20);


        //smaller text for three digit values
        if(value>97){
            value2.setTextSize( 27 );
            value1.setTextSize( 27 );
            value0.setTextSize(27);
            value3.setTextSize(27);
            value4.setTextSize(27);
        }else{
            value2.setTextSize( 40 );
            value1.setTextSize( 40 );
            value0.setTextSize(40);
            value3.setTextSize(40);
            value4.setTextSize(40);
        }
        if(value>1){
            value2.setText(String.format("%02d",value - 2));
        }
        if(value>0){
            value1.setText(String.format("%02d",value - 1) );
        }
        value0.setText(String.format("%02d",value));
        value3.setText(String.format("%02d",value + 1));
        value4.setText(String.format("%02d",value + 2));

    }

    /**
     * Toggles the chronometer. Pausing stops it, turns it red and stores savedBase. Resuming sets
     * the base to now plus savedBase, so a hold paused at 15 s goes on from 15 s however long the
     * pause lasted.
     */
    public void pause(View view){

        TextView text=(TextView)findViewById(R.id.textView15);
        if(stopped){
            chronometer.setBase(SystemClock.elapsedRealtime()+savedBase);
            chronometer.setTextColor(Color.parseColor("#616161"));
            text.setText("   II Pause");
            chronometer.start();
            stopped=false;
        }
        else{
            chronometer.stop();
            chronometer.setTextColor(Color.parseColor("#F44336"));
            text.setText("  Continue");
            savedBase=chronometer.getBase()-SystemClock.elapsedRealtime();
            stopped=true;
        }

    }

    /**
     * Runs after the final set, when currentExercise is lastExercise + 1, so currentExercise - 1
     * is the last exercise. No rest countdown stored this last value, so it is appended and the
     * record updated here.
     */
    public void saveWorkout(View view){


            //set "currentSetResult" for model
        plan.get(currentExercise-1).getCurrentSetResult().add(value);


            if (value > plan.get(currentExercise-1).getRecord()) {
                plan.get(currentExercise-1).setRecord(value);

            }
            // The progression's record is taken from the first exercise of the plan.
            progress.setRecord(plan.get(0).getRecord());

            // The log entry is written before the completion test and saveJSON, and it uses the
            // results as they stand now.
            saveJSONlogentry();
            Boolean finished=true;
            // A routine is finished when every exercise's record has reached its beat. Otherwise
            // the progression's record has to reach its goal.
            if (routine==true) {
                for(int i=0;i<plan.size();i++) {
                    if( plan.get(i).getRecord()<plan.get(i).getBeat()){
                        finished=false;
                    }
                }
            } else {
                finished=progress.getRecord() >= progress.getGoal();
            }
            // Not yet finished, or finished in an earlier session: save, add the workout to the
            // journey, and go on to the Drive prompt.
            if (!finished||progress.getFinished()) {
                saveJSON();
                Log.i("addPlanToJourney","Called with progress.getPlan: " + progress.getPlan());
                Log.i("addPlanToJourney","Called with plan: " + plan);
                JourneyItemWorkout.addPlanToJourney(this, skillName, skill.isRoutine(), progress.getPlan(), progress.getIconKey(), progress.getRecord(), progress.getGoal(), progress.getName(), progress.getStatus());
                useGoogleDriveSync();

            }else{
                // First completion: the flags are set before saveJSON so that "finished" and
                // "currentProgress" are written with their new values.
                progress.setFinished(true);
                progress.setCurrentProgress(false);
                saveJSON();
                Log.i("addPlanToJourney","Called with progress.getPlan: " + progress.getPlan());
                Log.i("addPlanToJourney","Called with plan: " + plan);
                JourneyItemWorkout.addPlanToJourney(this, skillName, skill.isRoutine(), progress.getPlan(), progress.getIconKey(), progress.getRecord(), progress.getGoal(), progress.getName(), progress.getStatus());
                // saveJSON locates this progression at index getLevel() - 1, so getLevel() here
                // indexes the next entry of the skill's progressions, recorded as level getLevel()
                // + 1.
                JourneyItemLevel.addToJourney(this, skillName,skill.getProgressions().get(progress.getLevel()).getIconKey(),skill.getProgressions().get(progress.getLevel()).getName(),progress.getLevel()+1);

                AlertDialog.Builder popUp = new AlertDialog.Builder(this);
                popUp.setMessage("Congratulations! You finished this progression and leveled up!")
                        .setTitle("Level Up!");

                popUp.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // On level-up, the result screen is reached only through this OK button.
                        useGoogleDriveSync();

                    }

                });

                AlertDialog dialog = popUp.create();
                dialog.show();
            }

    }
    /**
     * Starts the result screen with the progression, the routine flag, the Drive flag and the
     * session length in milliseconds, measured from totaltime's base.
     */
    public void openResultScreen(){

        Log.i("Workout","openResultScreen: Enter");
        Intent resultIntent = new Intent(this, WorkoutResult.class);

        Log.e("openResultScreen","progress"+progress.getName()+ " " + progress.getStatus());
        resultIntent.putExtra("progress", progress);

        Log.e("openResultScreen","routine"+routine);
        resultIntent.putExtra("routine",routine);

        Log.e("openResultScreen","useGoogleDrive"+useGoogleDrive);
        resultIntent.putExtra("useGoogleDrive",useGoogleDrive);

        long time=SystemClock.elapsedRealtime()-totaltime.getBase();
        Log.e("openResultScreen","time"+time);
        resultIntent.putExtra("time",time);

        Log.i("Workout","openResultScreen: Exit");
        startActivity(resultIntent);

    }

    /**
     * Loads the skills document from internal storage, or from the bundled asset if there is none.
     * It finds this skill and progression, updates their status, flags, beats, records and set
     * results, and writes the whole document to skills.json. With org.json the nested objects are
     * edited in place inside obj, so entries that already exist need no extra put.
     */
    public void saveJSON(){

        json = MainActivity.loadSkillDynamicDataFromInternalStorage(this);
        if(json==null){
            json = MainActivity.loadSkillsFromAsset(this);
        }

        JSONObject obj= new JSONObject();
        try {
            // If parsing fails, obj stays empty, getJSONArray("skills") throws, and the outer
            // catch skips the write.
            obj = new JSONObject(json);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray m_skills=null;
        JSONObject objSkill=null;
        JSONArray m_prog=null;
        JSONObject objTemp=null;
        String progName="";
        String jsonTemp = "";
        Boolean newSkill=false;
        Boolean newProgression=false;
        try {

            m_skills = obj.getJSONArray("skills");
            Log.e("SAVEPROGRESS","skillNAme"+skillName);
            objSkill = Helper.findSkill(skillName,m_skills);

            // If the skill is not in the stored document, its entry is taken from the asset copy
            // and marked new, so it is appended to the skills array near the end.
            if (objSkill==null) {
                newSkill=true;
                Log.e("LegRoutine","Skillobject not found");
                jsonTemp = MainActivity.loadSkillsFromAsset(this);
                objTemp= new JSONObject();
                Log.e("LegRoutine","objTemp"+objTemp);
                try {
                    objTemp = new JSONObject(jsonTemp);
                }catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    JSONArray m_skillsTemp = objTemp.getJSONArray("skills");
                    Log.e("LegRoutine","m_skillsTemp"+m_skillsTemp);
                    objSkill = Helper.findSkill(skillName, m_skillsTemp);
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            //Get progressions of the skill
            m_prog=objSkill.getJSONArray("progressions");

                try {

                    // Level appears to be one-based, so level 2 reads index 1. A missing index
                    // makes getJSONObject throw, which starts a new progression object.
                    objTemp=m_prog.getJSONObject(progress.getLevel()-1);
                    progName=objTemp.toString();
                    Log.e("SAVEPROGRESS","progressName"+progName);

                }catch (JSONException e){
                    Log.e("SAVEPROGRESS","new Object created ");
                    newProgression=true;
                    objTemp=  new JSONObject();
                }


            //Setting progress item with it's new values
            int status=0;
            // Routine status is the sum of each exercise's first-set result capped at its beat, as
            // a percentage of the summed beats. Beats 10 and 20 with results 12 and 15 give 10 +
            // 15 = 25 of 30, and 2500 / 30 = 83.
            if(routine){
                int rps=0;
                int goalRps=0;
                for(int i=0;i<plan.size();i++){
                    rps+=plan.get(i).getCurrentSetResult().get(0)>plan.get(i).getBeat()?plan.get(i).getBeat():plan.get(i).getCurrentSetResult().get(0);
                    goalRps+=plan.get(i).getBeat();
                }
                status=rps*100/goalRps;
                 Log.e("STATUS","Status: "+ status+ " doneReps: "+rps+ " goalReps: "+goalRps);
            }else{
                Log.e("STATUS","else");
                // Record 45 against goal 60 gives 75. A record above the goal gives more than 100.
                status=progress.getPlan().get(0).getRecord()*100/progress.getGoal();//status as percentage of the goal
            }
            Log.e("PROGRESS","Workout Scree: last STatus: "+progress.getLastStatus());
            // The previous status is copied into lastStatus before the new one replaces it.
            progress.setLastStatus(progress.getStatus());
            Log.e("PROGRESS","Workout  Scree: last STatus2: "+progress.getLastStatus());
            progress.setStatus(status);
            Log.e("PROGRESS","Workout Scree: Progress.Status: "+progress.getStatus());
            objTemp.put("status",status);
            Log.e("PROGRESS","Workout Scree: ProgressObject.Status: "+objTemp.getString("status"));
            objTemp.put("finished",progress.getFinished());
            objTemp.put("currentProgress",progress.getCurrentProgress());
            Log.e("SAVEPROGRESS","following progress is saved "+progress.toString());

            JSONArray m_plan;
            try{
                 m_plan=objTemp.getJSONArray("plan");
            }catch (JSONException e){
                m_plan=new JSONArray();//in case JSON is damaged
            }
            JSONObject objExercise;
            JSONArray m_results;
            JSONObject objResult;
            // For each exercise, beat and record are written onto the stored object at the same
            // index, or onto a new object if there is none.
            for(int z=0;z<progress.getPlan().size();z++) {
                try {
                    Log.e("SAVEPROGRESS", "old exercise");


                    try {
                        objExercise = m_plan.getJSONObject(z);
                    } catch (JSONException e) {
                        objExercise = new JSONObject();
                    }

                    objExercise.put("beat", plan.get(z).getBeat());
                    objExercise.put("record", plan.get(z).getRecord());


                    //exists?
                    try {
                        m_results = objExercise.getJSONArray("lastSetResult");

                    } catch (JSONException e) {
                        m_results = new JSONArray(); //in case it is a new exercise =>create
                    }

                    // Each set result is written into the result object at the same index. New
                    // result objects, and likewise new exercise objects, are attached only when
                    // the whole progression is new.
                    for (int i = 0; i < plan.get(z).getCurrentSetResult().size(); i++) {

                        try {
                            objResult = m_results.getJSONObject(i);

                        } catch (JSONException e) {
                            objResult = new JSONObject();

                        }


                        objResult.put("result", plan.get(z).getCurrentSetResult().get(i));
                        if (newProgression) {
                            m_results.put(objResult);
                        }
                    }
                    if (newProgression) {
                        objExercise.put("lastSetResult", m_results);
                    }

                } catch (IndexOutOfBoundsException e) {
                    Log.e("SAVEPROGRESS", "new Object created ");
                    objExercise = new JSONObject();
                    objExercise.put("beat", plan.get(z).getBeat());
                    objExercise.put("record", plan.get(z).getRecord());
                    m_results = objExercise.getJSONArray("lastSetResult");
                    for (int i = 0; i < plan.get(z).getCurrentSetResult().size(); i++) {
                        objResult = m_results.getJSONObject(i);
                        objResult.put("result", plan.get(z).getCurrentSetResult().get(i));

                    }


                }
                if (newProgression) {
                    m_plan.put(objExercise);
                }
            }
            // A new progression is attached with its plan to the skill's progressions, and a new
            // skill to the skills array.
            if(newProgression){
                objTemp.put("plan",m_plan);
                m_prog.put(objTemp);
            }

            if(newSkill){
                m_skills.put(objSkill);
            }


            try {
                Log.e("FILE","write json");
                // MODE_PRIVATE replaces skills.json with the whole updated document.
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(openFileOutput("skills.json", Context.MODE_PRIVATE));
                outputStreamWriter.write(obj.toString());
                outputStreamWriter.close();
            }
            catch (IOException e) {
                Log.e("Exception", "File write failed: " + e.toString());
            }



                objIntent=obj.toString();

        }catch (JSONException e) {
                e.printStackTrace();
            }
    }

    /**
     * Appends one entry to the statistics log and rewrites statistics_log.json with it. The entry
     * holds the date, the progression name and icon, the session length in milliseconds and each
     * exercise's summed result.
     */
    public void saveJSONlogentry(){

        Log.e("FILE","try save JSONlogentry");
        String json = MainActivity.loadStatisticsLog(this);
        if(json==null){
            // An empty string fails to parse, so obj stays empty, and the missing "log" array
            // below is replaced by a new one.
            json="";
        }
        Log.e("STAT","0");
        JSONObject obj= new JSONObject();
        try {
            obj = new JSONObject(json);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray m_log;
        JSONObject objLogEntry;



            try{
                m_log=obj.getJSONArray("log");
            }catch (JSONException e){

                m_log=new JSONArray();//in case JSON is damaged
            }
            try {


                Log.e("STAT","1");
                objLogEntry = new JSONObject();
                //Set date
                DateFormat df = new SimpleDateFormat("yyyy/MM/dd");
                Date date = new Date();
                objLogEntry.put("date",df.format(date));

                //set progressName
                objLogEntry.put("exerciseName", progress.getName());
                // Stores the icon's resource entry name rather than its numeric id, since
                // generated resource ids can change between builds.
                objLogEntry.put("exercisePic", getResources().getResourceEntryName(progress.getIconKey()));
                objLogEntry.put("time",SystemClock.elapsedRealtime()-totaltime.getBase());
                Log.e("STAT","2");
                JSONArray m_exercises = new JSONArray();
                JSONObject objExercise;
                Exercise exercise;
                for(int i=0;i<progress.getPlan().size();i++){


                    objExercise = new JSONObject();
                    exercise=progress.getPlan().get(i);

                    objExercise.put("exerciseName", exercise.getName());
                    //set results from the exercise
                    List<Integer> exerciseResult=exercise.getCurrentSetResult();
                    Log.e("STAT","3");
                    int result=0;
                    // Sums all set results of the exercise: sets of 10, 8 and 7 give 25.
                    for(int j=0;j<exerciseResult.size();j++){
                        result+=exerciseResult.get(j);
                    }
                    objExercise.put("result", result);

                    m_exercises.put(objExercise);

                }
                objLogEntry.put("exerciseList", m_exercises);

                Log.e("STAT","4");
                m_log.put(objLogEntry);
                Log.e("STAT","5");
                obj.put("log",m_log);

                Log.e("STAT","logentry before write: "+obj.toString());

                try {
                    Log.e("FILE","write json");
                    OutputStreamWriter outputStreamWriter = new OutputStreamWriter(openFileOutput("statistics_log.json", Context.MODE_PRIVATE));
                    outputStreamWriter.write(obj.toString());
                    outputStreamWriter.close();
                }
                catch (IOException e) {
                    Log.e("Exception", "File write failed: " + e.toString());
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
    }


    /**
     * Reads two string settings. A missing "ask.for.drive.connection" counts as true, and a
     * missing "use.google.drive" also sets the flag to true. When asking, each button saves the
     * answer and turns off future asking before opening the result screen; otherwise the result
     * screen opens at once.
     */
    public void useGoogleDriveSync(){

        Log.i("Workout","useGoogleDriveSync: Enter");

        sharedPref = this.getSharedPreferences("settings",Context.MODE_PRIVATE);
        String askForDriveConnectionSettings = sharedPref.getString("ask.for.drive.connection",null);
        String useGoogleDriveSettings = sharedPref.getString("use.google.drive", null);
        Boolean askForDriveConnection=true;
        if (askForDriveConnectionSettings!=null) {
            askForDriveConnection=Boolean.valueOf(askForDriveConnectionSettings);
        }
        if(useGoogleDriveSettings!=null) {
            useGoogleDrive=Boolean.valueOf(useGoogleDriveSettings);
        }
        else{
            useGoogleDrive=true;
        }


        if(askForDriveConnection){
            AlertDialog.Builder builder = new AlertDialog.Builder(Workout.this);
            builder.setMessage("ALLOW: You can import your workout data to the same and other devices\n " +
                                        "\nDENY: If you uninstall Thenics your data will be deleted and you won't have the possibility to retrieve it\n" +
                            "\nNote: This dialog is only shown once, but you are able to change these setting in Sync Data")
                    .setTitle("Save Workout Data to Google Drive?");
            builder.setPositiveButton("ALLOW", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putString("ask.for.drive.connection", "false");
                    editor.putString("use.google.drive", "true");
                    // commit writes the settings synchronously, so the choice is stored before
                    // openResultScreen runs.
                    editor.commit();
                    Workout.setUseGoogleDrive(true);
                    openResultScreen();

                }
            });
            builder.setNegativeButton("DENY", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putString("ask.for.drive.connection", "false");
                    editor.putString("use.google.drive","false");
                    editor.commit();
                    Workout.setUseGoogleDrive(false);
                    openResultScreen();


                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
        else{
            openResultScreen();
        }
    }





    /**
     * REORDER_TO_FRONT brings an existing main activity instance forward instead of stacking a new
     * one on top.
     */
    public void goToMainActivity(){

        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        this.startActivityIfNeeded(intent, 0);
    }






    /**
     * Static accessors for the flag that every instance shares.
     */
    public static Boolean getUseGoogleDrive() {
        return useGoogleDrive;
    }
    public static void setUseGoogleDrive(Boolean useGoogleDrive) {
        Workout.useGoogleDrive = useGoogleDrive;
    }




}
