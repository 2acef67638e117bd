/*
 * Exercise that owns an ordered list of Progress levels and tracks which level is current, plus an
 * overall percentage. updateProgress recomputes both from the levels' finished flags and the
 * current level's status, and it returns how many levels are finished. NavigationDrawer.levelUp
 * treats a skill flagged as a routine differently.
 */
package com.meltelor.thenics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Skill extends Exercise {

    protected List<Progress> progressions = new ArrayList<Progress>();

    protected int progress = 0;
    protected int currentProgress = 0;
    public boolean routine = false;

    public List<Progress> getProgressions() {
        return progressions;
    }

    public void setProgressions(List<Progress> progressions) {
        this.progressions = progressions;
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
    }

    public int getProgress() {
        return progress;
    }

    public int updateProgress(){

        Log.e("PROGRESS", "UPDATE");

        // Counts finished progressions and moves the current one forward for each, up to the last
        int levelUpCount = 0;

        // With no levels, progress and the current index keep their old values and 0 is returned.
        if(progressions.size() != 0){

            Log.e("PROGRESS", "" + getName());

            // This local starts at 0 on each call and shadows the field, which only changes
            // through setCurrentProgress after the loop.
            int currentProgress = 0;

            for(int i = 0; i < progressions.size(); i++){

                Log.e("PROGRESS", progressions.get(i).getName() + ": " + progressions.get(i).getFinished());

                if(progressions.get(i).getFinished()){
                    levelUpCount++;
                    // Each finished level advances the index whatever its position, so with 3
                    // levels all finished the count is 3 and the index stops at 2.
                    if((currentProgress+1) < progressions.size()) {
                        progressions.get(currentProgress).setCurrentProgress(false);
                        currentProgress++;
                    }
                }

            }

            setCurrentProgress(currentProgress);
            Log.e("PROGRESS", "setCurrentProgressTo: " + currentProgress);

            // The list is non-empty here and the index is capped below its size, so this lookup
            // stays in range.
            progressions.get(currentProgress).setCurrentProgress(true);

            Log.e("PROGRESS", "progression status: " + progressions.get(getCurrentProgress()).getStatus());
            Log.e("PROGRESS", "current progress: " + getCurrentProgress());

            // For example, 2 of 4 levels finished with status 50 gives (200+50)/4 = 62, using
            // integer division. A finished last level is counted once, so all finished gives 100.
            progress = ((levelUpCount * 100) + (progressions.get(getCurrentProgress()).getFinished() ? 0 : progressions.get(getCurrentProgress()).getStatus())) / progressions.size();

        }

        return levelUpCount;

    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void addProgress(Progress progress){

        progressions.add(progress);

    }

    public boolean isRoutine() {
        return routine;
    }

    public void setRoutine(boolean routine) {
        this.routine = routine;
    }

}
