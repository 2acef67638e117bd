package com.meltelor.thenics;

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
 * Horizontal strip of exercise pictures; the current and last exercise indices are stored but not
 * read while binding.
 */
public class MyExercisePreviewBarAdapter extends RecyclerView.Adapter<MyExercisePreviewBarAdapter.ViewHolder> {



    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView vexercise;
        public TextView varrow,vunderline;



        public ViewHolder(View v) {
            super(v);
            // save view reference
            MyExercisePreviewBarAdapter.parentView = new WeakReference<>(v);
            vexercise = (ImageView) v.findViewById(R.id.exercise);
            varrow = (TextView) v.findViewById(R.id.arrow);
        }
    }
    private List<Exercise> mDataset = new ArrayList<>();
    private int mcurrentExercise;
    private int mlastExercise;
    public static WeakReference<View> parentView;

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder



    // Provide a suitable constructor (depends on the kind of dataset)
    public MyExercisePreviewBarAdapter(List<Exercise> dataset,int currentExercise,int lastExercise) {
        mDataset = dataset;
        mcurrentExercise = currentExercise;
        mlastExercise = lastExercise;

    }

    // Create new views (invoked by the layout manager)
    @Override
    public MyExercisePreviewBarAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                     int viewType) {

        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.exercise_preview_bar2, parent, false);
        MyExercisePreviewBarAdapter.ViewHolder vh = new MyExercisePreviewBarAdapter.ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(MyExercisePreviewBarAdapter.ViewHolder holder, int position) {

        // - get element from dataset at this position
        Exercise currentExercise = mDataset.get(position);


        // getPicKey must be a valid drawable id, or getDrawable throws.
        holder.vexercise.setImageDrawable(holder.itemView.getContext().getResources().getDrawable(currentExercise.getPicKey()));


    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Throws NullPointerException if the constructor was given null.
        return mDataset.size();
    }
}
