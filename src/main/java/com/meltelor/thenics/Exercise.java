/*
 * Holds the data of one exercise as a mutable bean: display fields read by the description
 * screens, per-set results and their sums, and pause settings, each with a plain getter and
 * setter. It implements Serializable so whole objects can be put into intent extras and fragment
 * arguments, as Description and DescriptionFragment do.
 */
package com.meltelor.thenics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Exercise implements Serializable {
    protected int nr;
    /**
     * The name also serves as the identity key when ExerciseFragment drops duplicates from the
     * shared list.
     */
    protected String name;
    protected String description;
    /**
     * Drawable resource id loaded with getDrawable for the header icon.
     */
    protected int picKey;
    protected int picKeyDark;
    private int beat = 0;
    protected int duration;
    protected int reps;
    public int set = 0;
    protected Boolean dynamic = false;
    private int record = 0;
    /**
     * Starts as an empty list while lastSetResult starts null, so readers of the last results must
     * handle null until a setter runs.
     */
    private List<Integer> currentSetResult = new ArrayList<>();
    private List<Integer> lastSetResult;
    public String video = "muscle_up";
    // Additional for UI
    public String videoURL = " n30yrtZvW_M";
    int videoStart;
    int videoEnd;
    /**
     * Drawable resource ids for muscle icons; DescriptionFragment displays only the first three.
     */
    public List<Integer> musclesIcons = new ArrayList<>();
    /**
     * Free text matched by case-sensitive substring in the Exercises filters, so a value such as
     * "Chest, Arms" appears under both the Chest and the Arms filter.
     */
    public String muscles = "";
    public String techniqueSummary = "";
    /**
     * Shown as-is in the difficulty field of the description page.
     */
    public String difficulty = "Beginner";
    // Additional for Internal Logic
    public int setResultSum = 0;
    public int lastResultSum = 0;
    // Pause / Timer variables
    public int pauseAfterExercise = 120;
    public int pauseAfterSet = 120;

    public int getSet() {
        return set;
    }

    public void setSet(int set) {
        this.set = set;
    }

    public Boolean getDynamic() {
        return dynamic;
    }

    public void setDynamic(Boolean dynamic) {
        this.dynamic = dynamic;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getReps() {
        return reps;
    }

    public void setReps(int reps) {
        this.reps = reps;
    }

    public int getNr() {
        return nr;
    }

    public void setNr(int nr) {
        this.nr = nr;
    }

    public int getPicKey() {
        return picKey;
    }

    public void setPicKey(int picKey) {
        this.picKey = picKey;
    }

    public int getPicKeyDark() {
        return picKeyDark;
    }

    public void setPicKeyDark(int picKeyDark) {
        this.picKeyDark = picKeyDark;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getBeat() {
        return beat;
    }

    public void setBeat(int beat) {
        this.beat = beat;
    }

    public int getRecord() {
        return record;
    }

    public void setRecord(int record) {
        this.record = record;
    }

    /**
     * Returns the live list, not a copy, so adding to it changes this exercise's stored results.
     */
    public List<Integer> getCurrentSetResult() {
        return currentSetResult;
    }

    public List<Integer> getLastSetResult() {
        return lastSetResult;
    }

    public void setLastSetResult(List<Integer> lastSetResult) {
        this.lastSetResult = lastSetResult;
    }

    /**
     * Stores the given list itself, so later changes made by the caller show up here too.
     */
    public void setCurrentSetResult(List<Integer> currentSetResult) {
        this.currentSetResult = currentSetResult;
    }

    public String getVideoURL() {
        return videoURL;
    }

    public void setVideoURL(String videoURL) {
        this.videoURL = videoURL;
    }

    public int getVideoStart() {
        return videoStart;
    }

    public void setVideoStart(int videoStart) {
        this.videoStart = videoStart;
    }

    public int getVideoEnd() {
        return videoEnd;
    }

    public void setVideoEnd(int videoEnd) {
        this.videoEnd = videoEnd;
    }

    public List<Integer> getMusclesIcons() {
        return musclesIcons;
    }

    public void setMusclesIcons(List<Integer> musclesIcons) {
        this.musclesIcons = musclesIcons;
    }

    public String getMuscles() {
        return muscles;
    }

    public void setMuscles(String muscles) {
        this.muscles = muscles;
    }

    public String getTechniqueSummary() {
        return techniqueSummary;
    }

    public void setTechniqueSummary(String techniqueSummary) {
        this.techniqueSummary = techniqueSummary;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(String difficulty) {
        this.difficulty = difficulty;
    }

    public int getSetResultSum() {
        return setResultSum;
    }

    public void setSetResultSum(int setResultSum) {
        this.setResultSum = setResultSum;
    }

    public int getLastResultSum() {
        return lastResultSum;
    }

    public void setLastResultSum(int lastResultSum) {
        this.lastResultSum = lastResultSum;
    }

    public int getPauseAfterExercise() {
        return pauseAfterExercise;
    }

    public void setPauseAfterExercise(int pauseAfterExercise) {
        this.pauseAfterExercise = pauseAfterExercise;
    }

    public int getPauseAfterSet() {
        return pauseAfterSet;
    }

    public void setPauseAfterSet(int pauseAfterSet) {
        this.pauseAfterSet = pauseAfterSet;
    }
}
