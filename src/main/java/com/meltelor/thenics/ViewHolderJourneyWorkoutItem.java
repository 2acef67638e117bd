/*
 * Holds the views of a journey workout row: day, exercise image and name, goal and record texts, a
 * record progress bar, and a nested exercise list set up with MyLinearLayoutManager in vertical,
 * non-reversed order. The inner adapter field is left unset here; the static parentView,
 * overwritten by each new holder, weakly refers to the latest row.
 */
package com.meltelor.thenics;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class ViewHolderJourneyWorkoutItem extends MyAdapterJourney.ViewHolder {
    public static WeakReference<View> parentView;

    public TextView vday;
    public ImageView vworkoutImage;
    public TextView vworkoutExercise;
    public TextView vworkoutGoalText;
    public TextView vworkoutRecordText;
    public ProgressBar vworkoutRecord;

    public RecyclerView vworkoutRecyclerView;
    public RecyclerView.Adapter vAdapterWorkoutRecyclerView;
    public RecyclerView.LayoutManager vLayoutManagerWorkoutRecyclerView;

    public ViewHolderJourneyWorkoutItem(View v) {
        super(v);

        parentView = new WeakReference<>(v);

        vday = (TextView)v.findViewById(R.id.day);
        vworkoutImage = (ImageView)v.findViewById(R.id.workoutImage);
        vworkoutRecord = (ProgressBar)v.findViewById(R.id.workoutRecord);
        vworkoutRecordText = (TextView)v.findViewById(R.id.workoutRecordText);
        vworkoutExercise = (TextView)v.findViewById(R.id.workoutExercise);
        vworkoutGoalText = (TextView)v.findViewById(R.id.workoutGoalText);
        vworkoutRecyclerView = (RecyclerView)v.findViewById(R.id.journeyItemExerciseList);


        vworkoutRecyclerView.setHasFixedSize(true);

        vLayoutManagerWorkoutRecyclerView = new MyLinearLayoutManager(v.getContext(), LinearLayout.VERTICAL, false);
        vworkoutRecyclerView.setLayoutManager(vLayoutManagerWorkoutRecyclerView);

        // With nested scrolling off, scroll gestures go to the enclosing scrolling view rather
        // than being shared with this inner list.
        vworkoutRecyclerView.setNestedScrollingEnabled(false);
    }
}
