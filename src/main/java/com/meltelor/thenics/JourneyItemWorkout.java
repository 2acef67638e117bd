/*
 * A journey entry for one workout: exercise name, record, goal, progress and image key, plus an
 * optional exercise plan and routine flag. addToJourney and addPlanToJourney each load the skill's
 * saved journey, insert a new dated entry with Journey.addByDate and save the whole list back.
 * Only addPlanToJourney fills in the plan, the progress and the routine flag.
 */
package com.meltelor.thenics;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class JourneyItemWorkout extends JourneyItem{

    int record;
    int goal;
    int progress;
    int imageKey;
    String exerciseName;
    /**
     * Starts empty, so an entry made by addToJourney still has a non-null plan.
     */
    List<Exercise> plan = new ArrayList<>();
    /**
     * A boxed Boolean that is false unless set; setBelongsToRoutine also accepts null.
     */
    Boolean belongsToRoutine = false;


    public int getGoal() {
        return goal;
    }

    public void setGoal(int goal) {
        this.goal = goal;
    }

    public int getImageKey() {
        return imageKey;
    }

    public void setImageKey(int image) {
        this.imageKey = image;
    }

    public int getRecord() {
        return record;
    }

    public void setRecord(int record) {
        this.record = record;
    }

    public String getExerciseName() {
        return exerciseName;
    }

    public void setExerciseName(String exerciseName) {
        this.exerciseName = exerciseName;
    }


    public List<Exercise> getPlan() {
        return plan;
    }

    public void setPlan(List<Exercise> plan) {
        // Stores the caller's list itself, so later changes to that list show up in this entry.
        this.plan = plan;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public Boolean getBelongsToRoutine() {
        return belongsToRoutine;
    }

    public void setBelongsToRoutine(Boolean belongsToRoutine) {
        this.belongsToRoutine = belongsToRoutine;
    }


    public static void addToJourney(Activity activity, String currentSkill, int imageKey, int record, int goal, String exerciseName){
        // The whole saved list is loaded and written back, so the new entry is persisted together
        // with the existing ones.
        List savedJourney = Journey.loadJourney(currentSkill, activity);
        Log.e("JOURNEY_WorkoutItem",savedJourney.toString());

        JourneyItemWorkout item = new JourneyItemWorkout();
        item.setImageKey(imageKey);
        item.setExerciseName(exerciseName);
        item.setRecord(record);
        item.setGoal(goal);
        Calendar calendar =  Calendar.getInstance();
        item.setDate(calendar.getTime());
        // Day of the month, 1 to 31; entries from different months can share it, but date keeps
        // the full time.
        item.setDay(calendar.get(Calendar.DATE));

        Journey.addByDate(item,savedJourney);
        Log.e("JOURNEY_WorkoutItem","Before save:" + savedJourney.toString());

        Journey.saveJourney(currentSkill, activity.getBaseContext(), savedJourney);
    }


    /**
     * Same load, insert and save sequence as addToJourney, with the routine flag, the plan and the
     * progress added.
     */
    public static void addPlanToJourney(Activity activity, String currentSkill, Boolean belongsToRoutine, List <Exercise> plan, int imageKey, int record, int goal, String exerciseName, int exerciseProgress){
        List savedJourney = Journey.loadJourney(currentSkill, activity);
        Log.i("addPlanToJourney","Skill: " + currentSkill);
        Log.e("JOURNEY_WorkoutItem",savedJourney.toString());

        JourneyItemWorkout item = new JourneyItemWorkout();
        item.setImageKey(imageKey);
        item.setExerciseName(exerciseName);
        item.setRecord(record);
        item.setGoal(goal);
        item.setBelongsToRoutine(belongsToRoutine);
        // The entry shares the caller's plan list rather than a copy of it.
        item.setPlan(plan);
        item.setProgress(exerciseProgress);
        Log.i("addPlanToJourney","plan: " + plan);

        Calendar calendar =  Calendar.getInstance();
        item.setDate(calendar.getTime());
        item.setDay(calendar.get(Calendar.DATE));

        Journey.addByDate(item,savedJourney);
        Log.e("JOURNEY_WorkoutItem","Before save:" + savedJourney.toString());

        Journey.saveJourney(currentSkill, activity.getBaseContext(), savedJourney);
    }
}
