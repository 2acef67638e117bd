/*
 * A plain mutable holder with a getter and setter per field and no checks. A null or empty value
 * is kept as given.
 */
package com.meltelor.thenics;

import java.util.Date;
import java.util.List;

/**
 * One entry of the statistics log: a finished workout with its exercises' summed results.
 */
public class Logentry {
    String exerciseName;
    int picKey;
    Date date;
    /**
     * Stored by reference, so changes a caller makes to the list after setting it are seen through
     * this entry.
     */
    List<Exercise> exerciseList;

    public String getExerciseName() {
        return exerciseName;
    }

    public void setExerciseName(String exerciseName) {
        this.exerciseName = exerciseName;
    }

    public int getPicKey() {
        return picKey;
    }

    public void setPicKey(int picKey) {
        this.picKey = picKey;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public List<Exercise> getExerciseList() {
        return exerciseList;
    }

    public void setExerciseList(List<Exercise> exerciseList) {
        this.exerciseList = exerciseList;
    }
}
