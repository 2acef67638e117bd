package com.meltelor.thenics;

import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists every exercise with its picture and name.
 */
public class MyExercisesAdapter extends RecyclerView.Adapter<MyExercisesAdapter.ViewHolder> {


    // Provide a suitable constructor (depends on the kind of dataset)
    public MyExercisesAdapter(List<Exercise> dataset) {
        // The list is kept by reference, so later changes to it show up only after the adapter is
        // notified.
        mExercisesAll = dataset;

    }

    // Create new views (invoked by the layout manager)
    @Override
    public MyExercisesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                            int viewType) {

        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.exercises_all, parent, false);
        MyExercisesAdapter.ViewHolder vh = new MyExercisesAdapter.ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(MyExercisesAdapter.ViewHolder holder, int position) {

        // - get element from dataset at this position
        Exercise currentExercise = mExercisesAll.get(position);

        // - replace the contents of the view
        // * exercise image
        holder.vexerciseImage.setImageDrawable(holder.itemView.getContext().getResources().getDrawable(currentExercise.getPicKey()));

        // * exercise name
        holder.vexerciseName.setText(currentExercise.getName());


    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mExercisesAll.size();
    }
    List<Exercise> mExercisesAll = new ArrayList<>();
    public FragmentManager mManager;
    public static WeakReference<View> parentView;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView vexerciseImage;
        public TextView vexerciseName;

        public ViewHolder(View v) {
            super(v);
            // save view reference
            MyExercisesAdapter.parentView = new WeakReference<>(v);
            vexerciseImage = (ImageView) v.findViewById(R.id.exercise_image);
            vexerciseName = (TextView) v.findViewById(R.id.exercise_name);

        }
    }
}
