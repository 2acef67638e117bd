/*
 * Serializable data for one level of a skill, adding a goal, status, finished and current flags,
 * icon keys, a level number and an exercise plan to Exercise. Skill.updateProgress reads finished
 * and status, sets the current flag on the level it stops at and clears it on the levels it
 * passes.
 */
package com.meltelor.thenics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Progress extends Exercise implements Serializable {

    /**
     * Boxed Booleans that start as false; a null stored through a setter would throw when
     * Skill.updateProgress unboxes it.
     */
    protected Boolean finished = false;
    protected Boolean currentProgress = false;
    protected int goal;
    protected int lastStatus;
    /**
     * Skill.updateProgress adds the current level's status, unscaled, to a total of 100 per
     * finished level.
     */
    protected int status = 0;
    protected int iconKey;
    protected int iconKeyLight;
    /**
     * Starts as an empty list; setPlan replaces the reference rather than copying the list.
     */
    protected List<Exercise> plan = new ArrayList<Exercise>();
    protected int level;

    public String  goalText;
    public String getGoalText() {
        return goalText;
    }
    public void setGoalText(String goalText) {
        this.goalText = goalText;
    }



    public int getGoal() {
        return goal;
    }
    public void setGoal(int goal) {
        this.goal = goal;
    }



    public Boolean getCurrentProgress() {
        return currentProgress;
    }
    public void setCurrentProgress(Boolean currentProgress) {
        this.currentProgress = currentProgress;
    }



    public int getLastStatus() {
        return lastStatus;
    }
    public void setLastStatus(int lastStatus) {
        this.lastStatus = lastStatus;
    }



    public int getStatus() {
        return status;
    }
    public void setStatus(int status) {
        this.status = status;
    }



    public int getIconKey() {
        return iconKey;
    }
    public void setIconKey(int iconKey) {
        this.iconKey = iconKey;
    }



    public int getIconKeyLight() {
        return iconKeyLight;
    }
    public void setIconKeyLight(int iconKeyLight) {
        this.iconKeyLight = iconKeyLight;
    }



    public List<Exercise> getPlan() {
        return plan;
    }
    public void setPlan(List<Exercise> plan) {
        this.plan = plan;
    }



    public int getLevel() {
        return level;
    }
    public void setLevel(int level) {
        this.level= level;
    }



    public Boolean getFinished() {
        return finished;
    }
    public void setFinished(Boolean finished) {
        this.finished = finished;
    }
}
