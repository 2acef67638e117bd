package com.meltelor.thenics;

import android.util.Log;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * General utility class for helper methods used over several classes
 */
public class Helper {

    /**
     * Searches the given list of Exercises for a Exercise with the given name
    */
    public static Exercise findExercise(List<Exercise> exercises, String name){
        // When no match is found, a new empty Exercise is returned rather than null, so callers
        // always get an object.
        Exercise answer = new Exercise();
        for(int i = 0; i < exercises.size(); i++) {
            if(exercises.get(i).getName().equals(name)){
                answer = exercises.get(i);
                break;
            }
        }
        return answer;
    }

    /**
     * Returns the first object whose "skillName" equals the given skill, or null when none matches
     * or the array is empty.
     */
    public static JSONObject findSkill(String skill, JSONArray array){
        Boolean nodeFound = false;
        JSONObject skillJSON = null;
        // The nodeFound check and the break both stop at the first match, so later duplicates are
        // ignored.
        for(int i = 0; i < array.length() && nodeFound == false; i++) {
            try {
                Log.e("Helper", "skillName: " + array.getJSONObject(i).getString("skillName"));
                if(array.getJSONObject(i).getString("skillName").equals(skill)){
                    nodeFound = true;
                    skillJSON= array.getJSONObject(i);
                    break;
                }
            } catch (JSONException e) {
                // entries that are not valid skill objects are skipped
            }
        }
        return skillJSON;
    }
}
