package com.meltelor.thenics;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.List;

public class MyAdapterJourneyItemExerciseList extends RecyclerView.Adapter<MyAdapterJourneyItemExerciseList.ViewHolder> {
    private List<Exercise> mplan;
    /**
     * Set by every new holder to the last created row, weakly; drawables are loaded through each
     * holder's own view.
     */
    public static WeakReference<View> parentView;

    public MyAdapterJourneyItemExerciseList(List<Exercise> plan) {
        this.mplan = plan;
        Log.i("MyAdapterJourneyItemE", "plan:" + mplan);
    }

    //Fill and return ViewHolder
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.i("MyAdapterJourneyItemE", "onCreateViewHolder");
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.journey_list_exercises, parent, false);
        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Exercise exercise = mplan.get(position);
        Log.i("MyAdapterJourneyItemE", "onBindViewHolder, position: " + position);
        holder.vname.setText(exercise.getName());
        holder.vImage.setImageDrawable(holder.itemView.getContext().getResources().getDrawable(exercise.getPicKeyDark()));
        // Joins the current set results with " | ", e.g. [8, 7, 6] becomes "8 | 7 | 6"; an empty
        // list gives an empty string.
        String mresultSet = "";
        for (int i = 0; i < exercise.getCurrentSetResult().size(); i++) {
            mresultSet = mresultSet + exercise.getCurrentSetResult().get(i).toString();

            if (i != exercise.getCurrentSetResult().size() - 1) {
                mresultSet = mresultSet + " | ";
            }
        }
        holder.vlastReps.setText(mresultSet);
        Log.i("MyAdapterJourneyItemE", "onBindViewHolder, position: " + position);
    }

    @Override
    public int getItemCount() {
        return mplan.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        //Fields:
        public TextView vname;
        public ImageView vImage;
        public TextView vlastReps;

        // Provide a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder
        public ViewHolder(View itemView) {
            super(itemView);
            parentView = new WeakReference<>(itemView);
            vname = (TextView) itemView.findViewById(R.id.workoutExercise);
            vImage = (ImageView) itemView.findViewById(R.id.workoutImage);
            vlastReps = (TextView) itemView.findViewById(R.id.lastReps);
        }
    }


}
