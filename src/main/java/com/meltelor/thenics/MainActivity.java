/*
 * Loads the workout catalogue from the bundled skills.json asset into shared static lists,
 * overlays saved progress from a file of the same name in internal storage, and builds the main
 * screen with a skill fragment and a header showing the summed skill level. parseJson must run
 * before parseJsonDynamicData, because the overlay walks allWorkouts and takes entries from
 * mySkills and myRoutines by position. Each parse assigns new lists to the static fields, so code
 * holding an earlier list keeps the old objects. Statistics are kept apart in statistics_log.json,
 * which saveStatisticsLog writes and parseJsonStatisticsLog reads back into Logentry objects.
 */
package com.meltelor.thenics;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.transition.Explode;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends com.meltelor.thenics.NavigationDrawer {
	
	/**
	 * Non-routine workouts, in the order they appear in the asset.
	 */
	static List<Skill> mySkills = new ArrayList<Skill>();			    // Skills
	/**
	 * Every workout in asset order; parseJsonDynamicData reads each entry's isRoutine flag to
	 * choose which list supplies the next object to update.
	 */
	static List<Skill> allWorkouts = new ArrayList<Skill>();              // Skills + Routines
	/**
	 * Holds the same Exercise objects that sit in the progression plans, so a change made through
	 * either path shows in both.
	 */
	static List<Exercise> exercisesAll = new ArrayList<Exercise>();	    // Contains every exercise (in any progression)
	static List<Skill> myRoutines = new ArrayList<Skill>();			    // Routines
	public static List<Logentry> log = new ArrayList<Logentry>();	    // Statistics log
	/**
	 * Static and replaced with a new instance on every onCreate, so it always refers to the
	 * fragment of the latest MainActivity.
	 */
	public static SkillFragment skillFragment; 		// Content fragment shown in the drawer layout
	
	// Dynamic progress data of skills
	static String jsonDynamicInput;
	/**
	 * Latest statistics JSON text, set by saveStatisticsLog before writing and by
	 * parseJsonStatisticsLog after reading; it becomes null when the log file can't be read.
	 */
	static String historyJSON = "";
	
	Skill skill;
	
	/**
	 * The asset must be parsed before the saved data is applied, and the level total must be
	 * summed after both, because it reads progress the overlay may have changed.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		// Must come before every findViewById call below, which look up views in this layout.
		setContentView(R.layout.drawer_layout);
		
		// Open skills.json
		allWorkouts = parseJson(loadSkillsFromAsset(this), this);
		// Returns null when no saved file exists, as on a first launch, and the asset's default
		// progress then stays in place.
		jsonDynamicInput = loadSkillDynamicDataFromInternalStorage(this);
		
		if (jsonDynamicInput != null) 
			parseJsonDynamicData(jsonDynamicInput, mySkills, myRoutines);
		
		// Init skill level count
		int skillLevel = 0;
		
		// Adds each workout's updateProgress return value; for example, skills returning 3 and 2
		// plus a routine returning 1 give a total of 6.
		for (int i = 0; i < mySkills.size(); i++){
			skillLevel += mySkills.get(i).updateProgress();
		}
			
		for (int i = 0; i < myRoutines.size(); i++)
			skillLevel += myRoutines.get(i).updateProgress();
		
		
		Log.i("MainActivity", "setSkillLvl:" + skillLevel);
		// Stored on the static NavigationDrawer field, so the total stays readable after this
		// activity is gone.
		NavigationDrawer.skillLevel = skillLevel;
		
		
		// Called only after the layout is set and skillLevel is stored.
		super.onCreateDrawer();
		
		// Get fragment manager
		FragmentManager fragmentManager = getSupportFragmentManager();
		
		// Init skill fragment
		skillFragment = new SkillFragment();
		
		// Commit the transaction on fragment and add it to backstack
		fragmentManager.beginTransaction()
		.replace(R.id.content_frame, skillFragment)
		.addToBackStack(null)
		.commit();
		
		// Init toolbar
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		// toolbar is a field inherited from NavigationDrawer.
		toolbar.setTitle("Skills");
		setSupportActionBar(toolbar);
		
		// Init header content
		ImageView headerImageView = (ImageView) findViewById(R.id.skill_image_header);
		headerImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher2));
		// The tag keeps the resource id on the view so later code can read back which drawable is
		// shown.
		headerImageView.setTag(R.drawable.ic_launcher2);
		
		TextView headerTitleTextView = (TextView) findViewById(R.id.skill_title_header);
		headerTitleTextView.setText("Thenics");
		
		TextView headerLevelTextView = (TextView) findViewById(R.id.skill_level_header);
		headerLevelTextView.setText("");
		
		TextView headerProgressTextView = (TextView) findViewById(R.id.skill_progress_header);
		headerProgressTextView.setText("Skill Level: ");
		
		TextView headerProgressTextView2 = (TextView) findViewById(R.id.progress_text_header);
		// skillLevel and skillLevels are inherited static fields read through this; with a total
		// of 6 and skillLevels of 40 the text is "6/40".
		headerProgressTextView2.setText(this.skillLevel + "/" + this.skillLevels);
		
		ProgressBar headerProgressBar = (ProgressBar) findViewById(R.id.progress_bar_header);
		// The bar's maximum and value use the same two numbers as the text above, so both show the
		// same ratio.
		headerProgressBar.setMax(this.skillLevels);
		headerProgressBar.setProgress(this.skillLevel);
		
		// Same text as the header line, kept in the inherited field so the drawer can show it.
		SKILL_LEVEL_TEXT = "Skill Level: " + skillLevel + "/" + skillLevels;
		Log.e("DRAWER in Main", "SKILL_LEVEL_TEXT: " + SKILL_LEVEL_TEXT);
	}
	
	
	/**
	 * Returns the live static list, so changes made by a caller show up everywhere it is used.
	 */
	public List<Skill> getMySkills() {
		return mySkills;
	}

	/******************************
	 * BACK
	 ******************************/	
	/*
	 *  Override back button: the task is moved to the background
	 *  instead of finishing the activity
	 */
	@Override
	public void onBackPressed() {
	    // Because back never finishes this activity, the fragment entry added to the back stack in
	    // onCreate is not popped by the back button here.
	    this.moveTaskToBack(true);
	}
	
	/******************************
	 * ANIMATION
	 ******************************/
	/**
	 * @param intent
	 * @param options
	 * 
	 * Start an activity with a transition from the current activity to the new one
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void startWorkoutActivityWithTransistion(Intent intent, Bundle options) {
		// Window exit transitions and Explode exist only from API 21, so callers must invoke this
		// only on that level or later; the transition is set before startActivity so it applies to
		// this launch.
		getWindow().setExitTransition(new Explode());
		startActivity(intent, options);
	}
	
	
	/******************************
	 * JSON Parser Methods
	 ******************************/
	 /**
	 * @param activity 
	 * @return Value skill json as string (if successful), else return null
	 * 
	 * Read skill json file from app's asset folder and return the data as string
	 */
	public static String loadSkillsFromAsset(Activity activity) {
	    // Stays null on any IOException, and the caller then gets null in place of text.
	    String json = null;
	    try {
	        InputStream is = activity.getAssets().open("skills.json");
	        // The buffer is sized from available() and filled with a single read call.
	        int size = is.available();
	        byte[] buffer = new byte[size];
	        is.read(buffer);
	        is.close();
	        // Decoded as UTF-8.
	        json = new String(buffer, "UTF-8");
	    } catch (IOException ex) {
	        ex.printStackTrace();
	        return null;
	    }
	    return json;
	}
	
	/**
	 * @param activity
	 * @return Content of skills.json in internal storage, or null if it can't be read
	 */
	@SuppressWarnings("finally")
	public static String loadSkillDynamicDataFromInternalStorage(Activity activity) {
	    // Returns null when the file doesn't exist or can't be read; the caller uses null to mean
	    // no saved progress.
	    String json = null;
	    try {
	        InputStream is = activity.openFileInput("skills.json");
	        // Only reached once openFileInput has succeeded.
	        Log.e("FILE", "File found");
	        
	        if ( is != null ) {
	            InputStreamReader inputStreamReader = new InputStreamReader(is);
	            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
	            String receiveString = "";
	            StringBuilder stringBuilder = new StringBuilder();
	            
	            // readLine drops the line breaks, so the lines are joined with no separator, which
	            // JSON accepts because line breaks are only whitespace between tokens.
	            while ( (receiveString = bufferedReader.readLine()) != null ) {
	                stringBuilder.append(receiveString);
	            }

	            is.close();
	            json = stringBuilder.toString();
	        }   
	    }
	    catch (FileNotFoundException e) { }
	    catch (IOException ex) {
	        // json is set only after the whole file is read, so a read error here also returns
	        // null.
	        Log.e("login activity", "Can not read file: " + ex.toString());
	    }  
	    
	    return json;
	}
	
	/**
	 * StatisticsFragment.statisticsRecyclerView must already exist, since its context opens the
	 * file; historyJSON changes even when the write then fails.
	 */
	public static void saveStatisticsLog(JSONObject log){
		historyJSON = log.toString();
		try {
			// MODE_PRIVATE without append replaces any earlier content, so the file always holds
			// one complete log object.
			java.io.OutputStreamWriter outputStreamWriter = new java.io.OutputStreamWriter(StatisticsFragment.statisticsRecyclerView.getContext().openFileOutput("statistics_log.json", Activity.MODE_PRIVATE));
			outputStreamWriter.write(historyJSON);
			// Closing flushes the buffered text to the file.
			outputStreamWriter.close();
		}
		catch (IOException e) {
			Log.e("Exception", "File write failed: " + e.toString());
		}
	}
	
	/**
	 * @param activity
	 * @return Content of statistics_log.json, or null if it can't be read
	 * 
	 * loads statistics_log from internal storage
	 */
	
	public static String loadStatisticsLog(Activity activity){
		// Missing file gives null quietly; other read errors are logged and also give null.
		String json = null;
		try {
			InputStream is;
			is = activity.openFileInput("statistics_log.json");
			
			// Like the asset loader, sizes the buffer from available() and fills it with one read.
			int size = is.available();
			byte[] buffer = new byte[size];
	        is.read(buffer);
	        is.close();
			json = new String(buffer, "UTF-8");
		} 
		catch (FileNotFoundException e) { 
		}
        catch (IOException ex) {
            Log.e("login activity", "Can not read file: " + ex.toString());
        }
		
		return json;
	}
	
	public static void setJsonDynamicInput(String jsonDynamicInput) {
		MainActivity.jsonDynamicInput = jsonDynamicInput;
	}


	/**
	 * Applies the stored progress data to the parsed skills and routines
	 */
	public static void parseJsonDynamicData(String jsonContent, List<Skill> mySkills, List<Skill> myRoutines) {
		// If the text does not parse, this empty object stays, getJSONArray below throws, and the
		// outer catch leaves every workout as parsed from the asset.
		JSONObject mainJsonObject = new JSONObject();

		try {
			mainJsonObject = new JSONObject(jsonContent);
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		// Separate positions into mySkills and myRoutines, advanced only when an entry of that
		// kind is taken by position.
		int skillCounter = 0;
		int routineCounter = 0;
		try {
			JSONArray completeSkillsListJSONArray = mainJsonObject.getJSONArray("skills");
			 Log.e("LOADPROGRESS", "SkilSize " + mySkills.size());
			 
			 // Bounded by allWorkouts, not by the stored array; when the stored array is shorter,
			 // getJSONObject throws and the outer catch ends the load with earlier workouts
			 // already updated.
			 for (int i = 0; i < allWorkouts.size(); i++)
			 {
				 Log.e("LOADPROGRESS", "SkillBeforeTry " + i);
				 JSONObject jSkill = completeSkillsListJSONArray.getJSONObject(i);
				 
				 Skill skill;
				 
				 // mySkills and myRoutines are consumed in order with their own counters, matching
				 // how parseJson filled them. A routine whose stored name differs from the next
				 // routine, as when the stored routines are in another order, is found by its name;
				 // a stored name that no routine has is skipped.
				 if (allWorkouts.get(i).isRoutine()) {
					 Log.e("LOADPROGRESS", "Skillname " + jSkill.optString("skillName") + " = " + myRoutines.get(routineCounter).getName());
					 
					 if (jSkill.optString("skillName").equals(myRoutines.get(routineCounter).getName()))
					 {
						 skill = myRoutines.get(routineCounter);
						 routineCounter++;
					 }
					 else
					 {
						 skill = null;
						 for (Skill routine : myRoutines) {
							 if (routine.getName().equals(jSkill.optString("skillName"))) skill = routine;
						 }
						 // The name search keeps the last match and doesn't advance
						 // routineCounter, so the next stored routine is still compared with the
						 // same positional routine first.
						 if (skill == null) continue;
					 }
				 }
				 else
				 {
					 // Skills are matched by position alone with no name check: the n-th
					 // non-routine workout in allWorkouts gets mySkills.get(n-1) and the stored
					 // entry at index i.
					 skill = mySkills.get(skillCounter);
					 skillCounter++;
				 }
				 
				 	// Main Object: Skill/Routine	
					skill.setProgress(jSkill.optInt("progress"));
					// optInt gives 0 for a missing key, so absent values reset progress rather
					// than keeping it.
					skill.setCurrentProgress(jSkill.optInt("currentProgress"));
					
					JSONArray jProgressionJSONArray;	
					
					try{
						jProgressionJSONArray = jSkill.getJSONArray("progressions");
					}
					catch (JSONException e){
						// A missing "progressions" key leaves this workout's progressions as they are.
						jProgressionJSONArray = new JSONArray();
					}
					
					Log.e("LOADPROGRESS", "SkillBefore " + skill.getName());
					
					// Get skill's progressions
					for (int k = 0; k < jProgressionJSONArray.length(); k++){
						Log.e("LOADPROGRESS", "INDEX 0");
						
						JSONObject jProgress;
						
						try{
							// A non-object element is treated as an empty object, so every opt
							// getter below returns false or 0 for it.
							jProgress = jProgressionJSONArray.getJSONObject(k);
						}
						catch (JSONException e){
							jProgress = new JSONObject();
						}
						
						Progress progress;
						try{
							// Stored progression k updates the k-th progression of the workout;
							// extra stored entries hit IndexOutOfBoundsException and are skipped.
							progress = skill.getProgressions().get(k);
							
							progress.setFinished(jProgress.optBoolean("finished"));
							progress.setCurrentProgress(jProgress.optBoolean("currentProgress"));
							// finished, currentProgress and status are always overwritten,
							// defaulting to false, false and 0 when the keys are absent.
							progress.setStatus(jProgress.optInt("status"));
							
							Log.e("LOADPROGRESS", "Skill " + skill.getName());
							Log.e("LOADPROGRESS", "m_progressionObject.finished " + jProgress.toString());
						}
						catch (IndexOutOfBoundsException e){
							Log.e("LOADPROGRESS", "INDEX2");
							continue;
						}
						
						JSONArray jBeatObjectJSONArray;
						
						try{
							Log.e("LOADPROGRESS", "try1");
							// getJSONArray throws JSONException when the key is missing or not an
							// array.
							jBeatObjectJSONArray = jProgress.getJSONArray("plan");
							Log.e("LOADPROGRESS", "success1");
						}
						catch (JSONException e){
							Log.e("LOADPROGRESS", "catch 1");
							// As with "progressions", a missing "plan" array leaves the plan as it is.
							jBeatObjectJSONArray = new JSONArray();
						}
						
						// Get exercises of progression
						Exercise exercise;
						JSONObject jBeatObject;
						Log.e("LOADPROGRESS", "1");
						for (int l = 0; l < jBeatObjectJSONArray.length(); l++){
							
							try{
								jBeatObject = jBeatObjectJSONArray.getJSONObject(l);
							}
							catch (JSONException e){
								jBeatObject = new JSONObject();
							}
							
							try{
								Log.e("LOADPROGRESS", "2");
								// Exercises are matched by index within the plan, the same way
								// progressions are matched.
								exercise = progress.getPlan().get(l);
								// A missing "record" sets the record to 0.
								exercise.setRecord(jBeatObject.optInt("record"));
								Log.e("LOADPROGRESS", "3");
							}
							catch (IndexOutOfBoundsException e){
								Log.e("LOADPROGRESS", "INDEX1");
								continue;
							}
							
							JSONArray jLastSetResultJSONArray;
							try{
							
								try{
									jLastSetResultJSONArray = jBeatObject.getJSONArray("lastSetResult");
								}
								catch (JSONException e){
									// A missing "lastSetResult" keeps the exercise's last results as
									// they are, and the load goes on with the next exercise.
									continue;
								}
								
								// A new list replaces the old results; for example,
								// [{"result":8},{"result":6}] gives [8, 6].
								List<Integer> lastSetResult = new ArrayList<Integer>();
								Log.e("LOADPROGRESS", "4");
								for (int m = 0; m < jLastSetResultJSONArray.length(); m++){
									
									JSONObject jLastSetResult;
								
									try{
										jLastSetResult = jLastSetResultJSONArray.getJSONObject(m);
									}
									catch (JSONException e){
										jLastSetResult = new JSONObject();
									}
									
									// Elements that aren't objects or lack "result" add 0, so the
									// list length always equals the stored array length.
									lastSetResult.add(jLastSetResult.optInt("result"));
								}
								exercise.setLastSetResult(lastSetResult);
							}catch (IndexOutOfBoundsException e){
							
							}
							Log.e("LOADPROGRESS", "INDEX1");
						}
						Log.e("LOADPROGRESS", "INDEX2");
					}
				Log.e("LOADPROGRESS", "INDEX 3");
			 }
			 
		}catch (JSONException e) {
			// Any JSONException from the stored data ends the load here, keeping every update
			// applied before it.
			Log.e("LOADPROGRESS", "JSON Exception: "+e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * @param jsonContent
	 * @return
	 * 
	 * Generates list of skills and routines from JSON content
	 */
	public static List<Skill> parseJson(String jsonContent, Activity activity) {
		
		// Reset global variables
		exercisesAll = new ArrayList<Exercise>();
		// Assigning new lists keeps a second call from adding duplicate entries to the shared
		// lists.
		mySkills = new ArrayList<Skill>();
		myRoutines = new ArrayList<Skill>();
		allWorkouts = new ArrayList<Skill>();
		
		JSONObject mainJsonObject = new JSONObject();

		try {
			// On a parse failure the empty object stays, getJSONArray below throws, and empty
			// lists are returned.
			mainJsonObject = new JSONObject(jsonContent);
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		
		try {
			JSONArray completeSkillsListJSONArray = mainJsonObject.getJSONArray("skills");
			 for (int i = 0; i < completeSkillsListJSONArray.length(); i++)
			 {
				   // Main Object: Skill/Routine
				 JSONObject jSkill = completeSkillsListJSONArray.getJSONObject(i);
				 Skill skill = new Skill();	
				 // optString returns an empty string for a missing key, so no field set here is
				 // ever null.
				 skill.setName(jSkill.optString("skillName").toString());
				 skill.setRoutine(jSkill.optBoolean("routine"));
				 String pic = jSkill.optString("skillPic").toString();
				 // getIdentifier returns 0 when no drawable has that name.
				 skill.setPicKey(activity.getResources().getIdentifier(pic, "drawable", activity.getPackageName()));
				 skill.setProgress(jSkill.optInt("progress"));
				 skill.setCurrentProgress(jSkill.optInt("currentProgress"));
				 skill.setDifficulty(jSkill.optString("difficulty"));
				 skill.setMuscles(jSkill.optString("muscles"));
				 skill.setVideo(jSkill.optString("video"));
				 skill.setVideoURL(jSkill.optString("videoURL"));
				 skill.setVideoStart(jSkill.optInt("videoStart"));
				 skill.setVideoEnd(jSkill.optInt("videoEnd"));
				 skill.setDescription(jSkill.optString("description"));
				 skill.setTechniqueSummary(jSkill.optString("techniqueSummary"));	
				 // Unlike the opt getters, getJSONArray throws when "musclesIcon" is missing,
				 // which stops the whole parse at this workout; workouts added before it stay in
				 // the lists.
				 JSONArray jMusclesIconsArray = jSkill.getJSONArray("musclesIcon");
				 List<Integer> musclesIconsList = new ArrayList<Integer>();
				 for (int k = 0; k < jMusclesIconsArray.length(); k++)
					{ 
						String iconKey = jMusclesIconsArray.getJSONObject(k).optString("icon").toString();
						musclesIconsList.add(activity.getResources().getIdentifier(iconKey, "drawable", activity.getPackageName()));			
					}
				 skill.setMusclesIcons(musclesIconsList);
					
					// Get skill's progressions
					JSONArray jProgressionJSONArray = jSkill.getJSONArray("progressions");
					// Progressions are added in array order, the order parseJsonDynamicData relies
					// on when it matches them by index.
					for (int j = 0; j < jProgressionJSONArray.length(); j++)
					{
						 JSONObject jProgress = jProgressionJSONArray.getJSONObject(j);
						 Progress progress = new Progress();		
						 
						 progress.setName(jProgress.optString("progressname").toString());
						 progress.setLevel(jProgress.optInt("level"));
						 progress.setFinished(jProgress.optBoolean("finished"));
						 progress.setGoal(jProgress.optInt("goal"));
						 progress.setCurrentProgress(jProgress.optBoolean("currentProgress"));
						 progress.setStatus(jProgress.optInt("status"));
						 String key = jProgress.optString("iconKey").toString();
						 // Both icon keys become resource ids, 0 for a name with no drawable.
						 progress.setIconKey(activity.getResources().getIdentifier(key, "drawable", activity.getPackageName()));
						 String keyLight = jProgress.optString("iconKeyLight").toString();
						 progress.setIconKeyLight(activity.getResources().getIdentifier(keyLight, "drawable", activity.getPackageName()));
						 progress.setGoalText(jProgress.optString("goalText").toString());
						 progress.setDifficulty(jProgress.optString("difficulty"));
						 progress.setMuscles(jProgress.optString("muscles"));
						 progress.setVideo(jProgress.optString("video"));
						 progress.setVideoURL(jProgress.optString("videoURL"));
						 progress.setVideoStart(jProgress.optInt("videoStart"));
						 progress.setVideoEnd(jProgress.optInt("videoEnd"));
						 progress.setDescription(jProgress.optString("description"));
						 progress.setTechniqueSummary(jProgress.optString("techniqueSummary"));	
						 // As at the workout level, a missing "musclesIcon" in a progression stops
						 // the whole parse.
						 JSONArray jMusclesIconsArray2 = jProgress.getJSONArray("musclesIcon");			 
							List<Integer> musclesIconsList2 = new ArrayList<Integer>();
							for (int k = 0; k < jMusclesIconsArray2.length(); k++)
							{ 
								String iconKey = jMusclesIconsArray2.getJSONObject(k).optString("icon").toString();
								musclesIconsList2.add(activity.getResources().getIdentifier(iconKey, "drawable", activity.getPackageName()));			
							}
							progress.setMusclesIcons(musclesIconsList2);
							
							// Get exercises of progression
							JSONArray jBeatObjectJSONArray = jProgress.getJSONArray("plan");
							Exercise exercise;
							List<Exercise> planList = new ArrayList<Exercise>();
							// "plan" is required on every progression; each entry becomes a new
							// Exercise in array order.
							for (int l = 0; l < jBeatObjectJSONArray.length(); l++)
							{
								 JSONObject jBeatObject = jBeatObjectJSONArray.getJSONObject(l);
								 exercise = new Exercise();
								 exercise.setName(jBeatObject.optString("exerciseName").toString());
								 exercise.setDescription(jBeatObject.optString("description").toString());
								 exercise.setSet(jBeatObject.optInt("set"));
								 exercise.setDynamic(jBeatObject.optBoolean("dynamic"));
								 exercise.setBeat(jBeatObject.optInt("beat"));
								 exercise.setRecord(jBeatObject.optInt("record"));
								 exercise.setNr(jBeatObject.optInt("nr"));
								 String picKey=jBeatObject.optString("picKey").toString();
								 exercise.setPicKey(activity.getResources().getIdentifier(picKey, "drawable", activity.getPackageName()));
								 String picKeyDark=jBeatObject.optString("picKeyDark").toString();
								 exercise.setPicKeyDark(activity.getResources().getIdentifier(picKeyDark, "drawable", activity.getPackageName()));
								 exercise.setMuscles(jBeatObject.optString("muscles").toString());
								 exercise.setDifficulty(jBeatObject.optString("difficulty"));
								 exercise.setVideo(jBeatObject.optString("video"));
								 exercise.setVideoURL(jBeatObject.optString("videoURL"));
								 exercise.setVideoStart(jBeatObject.optInt("videoStart"));
								 exercise.setVideoEnd(jBeatObject.optInt("videoEnd"));
								 exercise.setTechniqueSummary(jBeatObject.optString("techniqueSummary"));	
								 JSONArray jMusclesIconsArray3 = jBeatObject.getJSONArray("musclesIcon");			 
								 List<Integer> musclesIconsList3 = new ArrayList<Integer>();
								for (int k = 0; k < jMusclesIconsArray3.length(); k++)
								{ 
									String iconKey = jMusclesIconsArray3.getJSONObject(k).optString("icon").toString();
									musclesIconsList3.add(activity.getResources().getIdentifier(iconKey, "drawable", activity.getPackageName()));			
								}
								exercise.setMusclesIcons(musclesIconsList3);
								// Get sets of each exercise
								JSONArray jLastSetResultJSONArray = jBeatObject.getJSONArray("lastSetResult");
								// "lastSetResult" is also required here, whereas the saved-data
								// overlay tolerates its absence.
								List<Integer> lastSetResult = new ArrayList<Integer>();
								for (int m = 0; m < jLastSetResultJSONArray.length(); m++)
								{
									JSONObject jLastSetResult = jLastSetResultJSONArray.getJSONObject(m);
									lastSetResult.add(jLastSetResult.optInt("result"));
								}
								exercise.setLastSetResult(lastSetResult);
								exercise.setPauseAfterSet(jBeatObject.optInt("pauseAfterSet"));
								exercise.setPauseAfterExercise(jBeatObject.optInt("pauseAfterExercise"));
								// The same object goes into the plan and exercisesAll.
								planList.add(exercise);
								// Add exercise to list of all exercises
								exercisesAll.add(exercise);
							}
							
							progress.setPlan(planList);
							
							// Appended only after the plan is complete, so the progression is
							// never added half-built.
							skill.addProgress(progress);
					}
					
					// Depending on type, add skill to the skill/routine list
					if (skill.isRoutine()) {
						// Each workout goes into exactly one of myRoutines or mySkills, and into
						// allWorkouts as well.
						myRoutines.add(skill);
					}
					else {
						mySkills.add(skill);
					}
				
					// Added last, after its progressions, so allWorkouts keeps asset order with
					// complete workouts only.
					allWorkouts.add(skill);
			 } 
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Returns the new static list; onCreate assigns it back to the same field.
		return allWorkouts;
	}
	
	/**
	 * @param activity
	 * @return: List of logged statistics
	 */
	public static List<Logentry> parseJsonStatisticsLog(Activity activity) {
		// Always returns a new list, empty when the log file is missing or unparseable.
		List<Logentry> statisticEntriesList = new ArrayList<Logentry>();
		
		// Overwrites historyJSON with whatever was read, including null.
		historyJSON = loadStatisticsLog(activity);
		Log.e("JSON", "" + historyJSON);
		if (historyJSON != null)
		{
					
			JSONObject mainJsonObject = new JSONObject();

			try {
				mainJsonObject = new JSONObject(historyJSON);
			} catch (JSONException e) {
				e.printStackTrace();
			}	
			
			try {
				// The file holds one object whose "log" array lists the entries.
				JSONArray statisticLogJSONArray = mainJsonObject.getJSONArray("log");
				 for (int i = 0; i < statisticLogJSONArray.length(); i++)
				 {
					  JSONObject jLogEntry = statisticLogJSONArray.getJSONObject(i);
					  Logentry logEntry = new Logentry();
					  logEntry.setExerciseName(jLogEntry.optString("exerciseName").toString());
					  String key=jLogEntry.optString("exercisePic").toString();
					  logEntry.setPicKey(activity.getResources().getIdentifier(key, "drawable", activity.getPackageName()));
					  // The pattern is a four-digit year, two-digit month and day separated by
					  // slashes; text that doesn't match, including a missing key read as an empty
					  // string, leaves date null and the entry is still added.
					  DateFormat df = new SimpleDateFormat("yyyy/MM/dd");
					  Date date = null;
					  try {
					     date = df.parse(jLogEntry.optString("date"));
					  } catch (ParseException e) {
					     e.printStackTrace();
					  }
					  logEntry.setDate(date);
					  // A missing "exerciseList" throws and stops reading; entries read before it
					  // are still returned.
					  JSONArray jEntryExerciseListJSONArray = jLogEntry.getJSONArray("exerciseList");
					  List<Exercise> exerciseList = new ArrayList<Exercise>();
					  for (int l = 0; l < jEntryExerciseListJSONArray.length(); l++)
					  {
						  JSONObject jExercise = jEntryExerciseListJSONArray.getJSONObject(l);
						  Exercise exercise = new Exercise();
						  exercise.setName(jExercise.optString("exerciseName").toString());
						  // Each logged exercise keeps only the sum of its set results, read from
						  // the "result" key, with 0 when absent.
						  exercise.setSetResultSum(jExercise.optInt("result"));
						  Log.e("STAT LOAD", "SetResultSumParsing: " +  jExercise.optInt("result"));
						  exerciseList.add(exercise);
					  }							 
					  logEntry.setExerciseList(exerciseList);
					  statisticEntriesList.add(logEntry);
				 } 
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Returned to the caller; nothing here stores it in the static log field.
		return statisticEntriesList;
	}

}
