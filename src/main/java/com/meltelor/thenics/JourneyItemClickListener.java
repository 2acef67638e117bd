/*
 * Expands or collapses the exercise list inside a tapped journey entry. The entry is found at the
 * view's position in Journey.mJourney and cast to JourneyItemWorkout, so this listener belongs
 * only on workout entries.
 */
package com.meltelor.thenics;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

public class JourneyItemClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        Log.e("CLICK","Click works");
        int clickedPos = Journey.mJourney.getChildLayoutPosition(v);
        JourneyItemWorkout item = (JourneyItemWorkout) Journey.journeyList.get(clickedPos);

        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.journeyItemExerciseList);
        // Any state other than GONE, including INVISIBLE, becomes GONE.
        if(recyclerView.getVisibility()==View.GONE){
            recyclerView.setVisibility(View.VISIBLE);
        }else {
            recyclerView.setVisibility(View.GONE);
        }
    }
}
