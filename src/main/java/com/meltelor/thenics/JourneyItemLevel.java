/*
 * A journey entry marking a level-up, holding an image key and a label. addToJourney loads the
 * skill's saved journey, inserts a new dated entry by date and saves the whole list back.
 */
package com.meltelor.thenics;

import android.app.Activity;
import android.util.Log;

import java.util.Calendar;
import java.util.List;

public class JourneyItemLevel extends JourneyItem{
    int LevelImageKey;
    String ProgressionLevel;


    public int getLevelImageKey() {
        return LevelImageKey;
    }

    public void setLevelImageKey(int levelImageKey) {
        LevelImageKey = levelImageKey;
    }

    public String getProgressionLevel() {
        return ProgressionLevel;
    }

    public void setProgressionLevel(String progressionLevel) {
        ProgressionLevel = progressionLevel;
    }

    public static void addToJourney(Activity activity, String currentSkill, int LevelImageKey, String progressLevel, int currentLevelInt){
        List savedJourney = Journey.loadJourney(currentSkill, activity);
        Log.e("JOURNEY_LevelUp",savedJourney.toString());

        JourneyItemLevel item = new JourneyItemLevel();
        item.setLevelImageKey(LevelImageKey);
        // For example, level 3 with progressLevel "Tuck" gives "Lvl: 3: Tuck".
        item.setProgressionLevel("Lvl: " + currentLevelInt + ": " + progressLevel);
        Calendar calendar =  Calendar.getInstance();
        item.setDate(calendar.getTime());
        // Calendar.DATE is the day of the month, 1 to 31; the full timestamp is kept separately in
        // date.
        item.setDay(calendar.get(Calendar.DATE));

        Journey.addByDate(item,savedJourney);

        Journey.saveJourney(currentSkill, activity.getBaseContext(), savedJourney);
    }
}
