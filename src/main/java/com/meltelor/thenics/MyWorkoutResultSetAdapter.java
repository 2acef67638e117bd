package com.meltelor.thenics;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * Per-set results of one exercise, each drawn as a bar scaled to the best set.
 */
public class MyWorkoutResultSetAdapter extends RecyclerView.Adapter<MyWorkoutResultSetAdapter.ViewHolder> {



    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView vset;
        public ProgressBar vexercise_status;
        public TextView vsetResult;
        public TextView vsetResultComparison;


        public ViewHolder(View v) {
            super(v);
            // save view reference
            MyWorkoutResultSetAdapter.parentView = new WeakReference<>(v);
            vset = (TextView) v.findViewById(R.id.set);
            vexercise_status = (ProgressBar) v.findViewById(R.id.exercise_status);
            vsetResult = (TextView) v.findViewById(R.id.setResult);
            vsetResultComparison = (TextView) v.findViewById(R.id.setResultComparison);
        }
    }
    private Exercise mexercise;
    public static WeakReference<View> parentView;
    private int maxResult = 0;


    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder


    // Provide a suitable constructor (depends on the kind of dataset)
    public MyWorkoutResultSetAdapter(Exercise exercise) {
        mexercise = exercise;

        // maxResult is the largest current set result and the shared bar maximum, so the best set
        // fills its bar; e.g. sets 8,12,10 give max 12 and set 1 at two thirds. All zeros leave
        // max 0.
        for(int i = 0; i < mexercise.getCurrentSetResult().size(); i++)
        {
            if (mexercise.getCurrentSetResult().get(i) > maxResult)
            {
                maxResult = mexercise.getCurrentSetResult().get(i);
            }
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public MyWorkoutResultSetAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                   int viewType) {

        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.workout_result_details_set, parent, false);
        MyWorkoutResultSetAdapter.ViewHolder vh = new MyWorkoutResultSetAdapter.ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(MyWorkoutResultSetAdapter.ViewHolder holder, int position) {


            // - get element from dataset at this position
            int tempResult = mexercise.getCurrentSetResult().get(position);
            // Set labels count from 1.
            holder.vset.setText("Set " + (position + 1)+ ":");
            holder.vexercise_status.setMax(maxResult);
            holder.vexercise_status.setProgress(tempResult);

            if(mexercise.getDynamic())
            {
                holder.vsetResult.setText(tempResult + "x");
            }
            else
            {
                holder.vsetResult.setText(tempResult + "s");
            }

            // A set missing from a shorter last result counts as 0, as in the exercise's sum.
            int tempResultDifference = tempResult - (position < mexercise.getLastSetResult().size() ? mexercise.getLastSetResult().get(position) : 0);
            if (tempResultDifference > 0)
            {
                holder.vsetResultComparison.setText("(+" + tempResultDifference + ")");
                holder.vsetResultComparison.setTextColor(Color.parseColor("#4CAF50"));
            }
            else if (tempResultDifference < 0)
            {
                holder.vsetResultComparison.setText("(" + tempResultDifference + ")");
                holder.vsetResultComparison.setTextColor(Color.parseColor("#F44336"));
            }
            else
            {
                holder.vsetResultComparison.setText("(=)");
                holder.vsetResultComparison.setTextColor(Color.parseColor("#212121"));
            }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Row count follows the current results only; the last results are read by the same index.
        return mexercise.getCurrentSetResult().size();
    }
}
