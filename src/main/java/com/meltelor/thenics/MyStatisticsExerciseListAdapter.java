package com.meltelor.thenics;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Nested list of one log entry's exercises, each with its summed set result.
 */
public class MyStatisticsExerciseListAdapter extends RecyclerView.Adapter<MyStatisticsExerciseListAdapter.ViewHolder> {


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView vexerciseName,vresult;


        public ViewHolder(View v) {
            super(v);
            MyStatisticsExerciseListAdapter.parentView = new WeakReference<>(v);
            vexerciseName = (TextView) v.findViewById(R.id.exer_name);
            vresult = (TextView) v.findViewById(R.id.setResultSum);
        }
    }
    protected List<Exercise> mExerciseList = new ArrayList<>();
    public static WeakReference<View> parentView;


    // Provide a suitable constructor (depends on the kind of dataset)
    public MyStatisticsExerciseListAdapter(List<Exercise> dataset) {
        mExerciseList = dataset;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public MyStatisticsExerciseListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                            int viewType) {

        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.statistics_log_detail, parent, false);
        MyStatisticsExerciseListAdapter.ViewHolder vh = new MyStatisticsExerciseListAdapter.ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(MyStatisticsExerciseListAdapter.ViewHolder holder, int position) {

        // - get element from dataset at this position
        Exercise currentExercise = mExerciseList.get(position);

        holder.vexerciseName.setText(currentExercise.getName());
        // Appending "" turns the numeric sum into text; setText with a bare int would be taken as
        // a resource id.
        holder.vresult.setText(currentExercise.getSetResultSum() + "");
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mExerciseList.size();
    }
}
