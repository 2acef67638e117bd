/*
 * Shows the results of one workout: one row per exercise in a Progress plan, each with the
 * exercise's dark icon, name and summed current set results. The sum is followed by "x" for
 * dynamic exercises or "s" otherwise, and then by its difference from the summed last results. A
 * nested vertical list per row, filled by MyWorkoutResultSetAdapter, shows each set. The plan is
 * read from mprogress on every bind and count, so both follow the list that getPlan returns at
 * that moment.
 */
package com.meltelor.thenics;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Takes a single Progress rather than a list; its plan's exercises are the rows.
 */
public class MyWorkoutResultAdapter extends RecyclerView.Adapter<MyWorkoutResultAdapter.ViewHolder> {


    /**
     * The set list and its manager are created once per inflated row and reused across binds.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView vexerciseResult, vexerciseName, vexerciseResultComparison;
        public ImageView vexerciseIcon;
        private RecyclerView mRecyclerWorkoutResultSet;
        private RecyclerView.Adapter mAdapterResultSet;
        private RecyclerView.LayoutManager mLayoutManagerResultSet;

        public ViewHolder(View v) {
            super(v);
            MyWorkoutResultAdapter.parentView = new WeakReference<>(v);
            vexerciseIcon = (ImageView) v.findViewById(R.id.exercise_icon);
            vexerciseName = (TextView) v.findViewById(R.id.exerciseName);
            vexerciseResult = (TextView) v.findViewById(R.id.exerciseResult);
            vexerciseResultComparison = (TextView) v.findViewById(R.id.exerciseResultComparison);

            mRecyclerWorkoutResultSet = (RecyclerView) v.findViewById(R.id.setResults);
            mRecyclerWorkoutResultSet.setHasFixedSize(true);
            // MyLinearLayoutManager measures every set row, so the nested list shows all sets
            // without scrolling.
            mLayoutManagerResultSet = new MyLinearLayoutManager(v.getContext(), MyLinearLayoutManager.VERTICAL, false);
            mRecyclerWorkoutResultSet.setLayoutManager(mLayoutManagerResultSet);
        }
    }
    /**
     * The only data source; both onBindViewHolder and getItemCount go through its getPlan.
     */
    private Progress mprogress;
    public static WeakReference<View> parentView;


    // Provide a suitable constructor (depends on the kind of dataset)
    public MyWorkoutResultAdapter(Progress progress) {
        mprogress = progress;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public MyWorkoutResultAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                int viewType) {

        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.workout_result_details, parent, false);
        MyWorkoutResultAdapter.ViewHolder vh = new MyWorkoutResultAdapter.ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(MyWorkoutResultAdapter.ViewHolder holder, int position) {

        // - get element from dataset at this position
        Exercise currentExercise = mprogress.getPlan().get(position);

        // Uses the dark icon key, not the one used in the statistics and exercise lists.
        holder.vexerciseIcon.setImageDrawable(holder.itemView.getContext().getResources().getDrawable(currentExercise.getPicKeyDark()));

        // String.valueOf turns a null name into the text "null" instead of throwing.
        String exerciseName =String.valueOf(currentExercise.getName());
        holder.vexerciseName.setText(exerciseName);

        List<Integer> tempCurrentSetResults;
        List<Integer> tempLastSetResults;

        tempCurrentSetResults = currentExercise.getCurrentSetResult();
        tempLastSetResults = currentExercise.getLastSetResult();

        int tempCurrentSetResultSum = 0;
        int tempLastSetResultSum = 0;

        // Both lists are summed over the current list's length; sets missing from a shorter last
        // list count as 0, e.g. current [10,12,8] and last [9] give 30 and 9.
        for (int i = 0; i < tempCurrentSetResults.size(); i++) {
            // Results are summed as ints with no upper bound check.
            tempCurrentSetResultSum += tempCurrentSetResults.get(i);
            tempLastSetResultSum += i < tempLastSetResults.size() ? tempLastSetResults.get(i) : 0;
        }

        String currentSetResultSum = String.valueOf(tempCurrentSetResultSum);

        // Example: a summed result of 30 shows "30x" for a dynamic exercise and "30s" otherwise.
        if(currentExercise.getDynamic())
        {
            holder.vexerciseResult.setText(currentSetResultSum + "x");
        }
        else
        {
            holder.vexerciseResult.setText(currentSetResultSum + "s");
        }


        // Positive shows green "(+n)", negative red "(-n)", zero "(=)" in the dark text color.
        int comparison =  tempCurrentSetResultSum - tempLastSetResultSum;

        // Example: current sum 30 and last sum 9 give 21, shown as "(+21)" in green.
        if (comparison > 0)
        {
            holder.vexerciseResultComparison.setText("(+" + comparison + ")");
            holder.vexerciseResultComparison.setTextColor(Color.parseColor("#4CAF50"));
        }
        else if (comparison < 0)
        {
            // The negative number carries its own minus sign, e.g. -4 shows "(-4)" in red.
            holder.vexerciseResultComparison.setText("(" + comparison + ")");
            holder.vexerciseResultComparison.setTextColor(Color.parseColor("#F44336"));
        }
        else
        {
            // Equal sums, including when both lists are empty and both sums are 0.
            holder.vexerciseResultComparison.setText("(=)");
            holder.vexerciseResultComparison.setTextColor(Color.parseColor("#212121"));
        }

        //Set adapter for Result-Details
        holder.mAdapterResultSet = new MyWorkoutResultSetAdapter(currentExercise);
        // A new set adapter per bind, built from this exercise's results, replaces the one from
        // the holder's previous row.
        holder.mRecyclerWorkoutResultSet.setAdapter(holder.mAdapterResultSet);

    }

    @Override
    public int getItemCount() {
        // Row count equals the plan's size; an empty plan shows no rows.
        return mprogress.getPlan().size();
    }
}
