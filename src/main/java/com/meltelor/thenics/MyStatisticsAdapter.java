/*
 * Shows a list of Logentry items, each row with its date, exercise name, icon and a vertical
 * nested list of that entry's exercises. The ViewHolder constructor sets up the nested list with
 * MyLinearLayoutManager, so every exercise row shows at full height inside the outer row.
 * onBindViewHolder fills the texts, loads the icon from getPicKey and attaches a new
 * MyStatisticsExerciseListAdapter for the entry's exercise list. A failed icon lookup is logged
 * and the holder keeps its earlier drawable.
 */
package com.meltelor.thenics;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Reads mLog directly for both the count and each bind.
 */
public class MyStatisticsAdapter extends RecyclerView.Adapter<MyStatisticsAdapter.ViewHolder> {


    /**
     * The nested list and its manager are created once per inflated row and reused for every entry
     * bound to it.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView vexerciseName, vdate;
        public ImageView vexerciseIcon;
        private RecyclerView mExerciseList;
        private RecyclerView.Adapter mAdapterExerciseList;
        private RecyclerView.LayoutManager mLayoutmExerciseList;

        public ViewHolder(View v) {
            super(v);
            MyStatisticsAdapter.parentView = new WeakReference<>(v);
            vexerciseIcon = v.findViewById(R.id.exercise_image);
            vexerciseName = v.findViewById(R.id.exercise_name);
            vdate = v.findViewById(R.id.date);
            // The row's own list of the entry's exercises.
            mExerciseList = v.findViewById(R.id.statistics_Log_Details);
            mExerciseList.setHasFixedSize(true);
            // This manager measures all exercise rows in onMeasure, so the nested list takes the
            // full height of its contents.
            mLayoutmExerciseList = new MyLinearLayoutManager(v.getContext(), MyLinearLayoutManager.VERTICAL, false);
            mExerciseList.setLayoutManager(mLayoutmExerciseList);
            // Keeps scrolling with the outer statistics list instead of the inner list.
            mExerciseList.setNestedScrollingEnabled(false);
        }
    }
    /**
     * Public and replaced by the constructor's argument; reassigning it changes what later binds
     * read.
     */
    public List<Logentry> mLog = new ArrayList<>();
    public static WeakReference<View> parentView;


    // Provide a suitable constructor (depends on the kind of dataset)
    public MyStatisticsAdapter(List<Logentry> dataset) {
        mLog = dataset;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public MyStatisticsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                             int viewType) {

        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.statistics_log, parent, false);
        MyStatisticsAdapter.ViewHolder vh = new MyStatisticsAdapter.ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(MyStatisticsAdapter.ViewHolder holder, int position) {

        // - get element from dataset at this position
        Logentry currentLogEntry = mLog.get(position);
        // Formats the date as a four-digit year, two-digit month and two-digit day separated by
        // slashes; a new formatter is built on each bind.
        DateFormat myDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        Date date = currentLogEntry.getDate();
        holder.vdate.setText(myDateFormat.format(date));
        holder.vexerciseName.setText(currentLogEntry.getExerciseName());
        // Logs the resource key before the lookup so a failing key can be matched to the row.
        Log.e("STAT", "RessourceID  view: " + currentLogEntry.getPicKey());
        try {
            // On a Resources.NotFoundException or NullPointerException the icon is not set, so a
            // recycled row can still show the previous entry's icon.
            holder.vexerciseIcon.setImageDrawable(holder.itemView.getContext().getResources().getDrawable(currentLogEntry.getPicKey()));
        }
        catch(Resources.NotFoundException ex){
            Log.e("STAT", "Ressource not Found: " + currentLogEntry.getPicKey());
        }
        catch(NullPointerException ex){
            Log.e("STAT", "NullPointer on: " + currentLogEntry.getPicKey());
        }


        // A new adapter per bind so the nested list shows only this entry's exercises.
        holder.mAdapterExerciseList = new MyStatisticsExerciseListAdapter(currentLogEntry.getExerciseList());
        holder.mExerciseList.setAdapter(holder.mAdapterExerciseList);

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // One row per log entry; an empty list shows nothing.
        return mLog.size();
    }
}
