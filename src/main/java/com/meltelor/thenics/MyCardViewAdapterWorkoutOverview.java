/*
 * Shows a list of Progress objects as cards in a RecyclerView, each with level number, name,
 * percentage status, icon, goal text, a progress circle and a horizontal nested list of the plan's
 * exercises. onCreateViewHolder inflates the card, and the ViewHolder constructor looks up its
 * views and prepares the nested list once. onBindViewHolder then fills the views from the Progress
 * at that position. It picks a bold dark style or a normal grey style from getCurrentProgress, and
 * it shows either the start-workout controls or the level-up hint, decided by getNr and getStatus.
 * Because holders are recycled, both decisions set every view they touch in every branch.
 */
package com.meltelor.thenics;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Reads mDataset directly, so getItemCount and each bind see the caller's list as it stands.
 */
public class MyCardViewAdapterWorkoutOverview extends RecyclerView.Adapter<MyCardViewAdapterWorkoutOverview.ViewHolder> {



    /**
     * Holds the card's views; the constructor runs once per inflated card, not once per bind, so
     * per-item data is set only in onBindViewHolder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView vexercise_nr, vexercise_name, vprogress_status;
        public ImageView vexercise_image, vstart_workout, vlevelupfirst;
        public View vheader, vdetails;
        public CardView vcardview;
        public TextView vstart_workoutText, vlevelupfirst_text, vgoalreps;
        public RecyclerView mWorkoutDetails;
        public ProgressBar vstatuscircle;
        public RecyclerView.Adapter mAdapterWorkoutDetails;
        /**
         * Static, so each new holder overwrites it; each holder's nested RecyclerView keeps the
         * manager instance it was given in its own constructor.
         */
        public static LinearLayoutManager mLayoutManagerWorkoutDetails;


        public ViewHolder(View v) {
            super(v);
            // save view reference
            MyCardViewAdapterWorkoutOverview.parentView = new WeakReference<>(v);
            vexercise_nr = (TextView) v.findViewById(R.id.exercise_nr);
            vexercise_name = (TextView) v.findViewById(R.id.exercise_name);
            vgoalreps = (TextView) v.findViewById(R.id.goalReps);
            vprogress_status = (TextView) v.findViewById(R.id.progress_status);
            vexercise_image = (ImageView) v.findViewById(R.id.exercise_image);
            vdetails = v.findViewById(R.id.details);
            vheader = v.findViewById(R.id.header);
            vcardview = (CardView) v.findViewById(R.id.card_view_workout_overview);
            vstart_workout = (ImageView) v.findViewById(R.id.startWorkoutButton);
            vstart_workoutText = (TextView) v.findViewById(R.id.startWorkoutText);
            vlevelupfirst = (ImageView) v.findViewById(R.id.levelUpFirst);
            vlevelupfirst_text = (TextView) v.findViewById(R.id.levelUpFirstText);
            vstatuscircle = (ProgressBar) v.findViewById(R.id.progress_status_circle);
            // Workout Details
            mWorkoutDetails = (RecyclerView) v.findViewById(R.id.RecyclerViewWorkoutDetails);
            // The nested list's size does not depend on its adapter's contents, which lets a new
            // adapter be attached on every bind without a size change.
            mWorkoutDetails.setHasFixedSize(true);
            // use a linear layout manager
            mLayoutManagerWorkoutDetails = new LinearLayoutManager(v.getContext());
            // Plan exercises scroll sideways inside the card.
            mLayoutManagerWorkoutDetails.setOrientation(LinearLayoutManager.HORIZONTAL);
            mWorkoutDetails.setLayoutManager(mLayoutManagerWorkoutDetails);
            // Stops the nested horizontal list from taking part in nested scrolling with the outer
            // vertical list.
            mWorkoutDetails.setNestedScrollingEnabled(false);

        }

    }
    /**
     * Kept as the same list object passed in, not a copy.
     */
    private List<Progress> mDataset;
    /**
     * Static and weak: it points to the most recently created card view and lets that view be
     * collected.
     */
    public static WeakReference<View> parentView;



    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder



    // Provide a suitable constructor (depends on the kind of dataset)
    public MyCardViewAdapterWorkoutOverview(List<Progress> dataset) {
        // Not checked for null; a null list fails at the first getItemCount call.
        mDataset = dataset;

    }

    // Create new views (invoked by the layout manager)
    @Override
    public MyCardViewAdapterWorkoutOverview.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                   int viewType) {

        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.workout_overview_content_card, parent, false);
        MyCardViewAdapterWorkoutOverview.ViewHolder vh = new MyCardViewAdapterWorkoutOverview.ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(MyCardViewAdapterWorkoutOverview.ViewHolder holder, int position) {

            // - get element from dataset at this position
            Progress currentProgression = mDataset.get(position);
            // The level is shown as plain text, for example level 3 shows "3".
            holder.vexercise_nr.setText(String.valueOf(currentProgression.getLevel()));
            holder.vexercise_name.setText(currentProgression.getName());
            // The same status value feeds the label and the progress circle, e.g. status 40 shows
            // "40%" and sets the circle's progress to 40.
            String percent = String.valueOf(currentProgression.getStatus()) + "%";
            holder.vprogress_status.setText(percent);
            // getIconKey is used as a drawable resource id looked up through the card's context.
            holder.vexercise_image.setImageDrawable(holder.itemView.getContext().getResources().getDrawable(currentProgression.getIconKey()));
            holder.vgoalreps.setText(currentProgression.getGoalText());
            holder.vstatuscircle.setProgress(currentProgression.getStatus());

            // A new listener is attached on each bind with the holder it belongs to, replacing the
            // listener from the holder's previous item.
            holder.vheader.setOnClickListener(new OnClickListenerWorkoutDetail(holder));

            // Logs, under the tag MIXUP, the adapter position next to level minus one and the
            // names, so the card order can be compared with the levels.
            Log.e("MIXUP", "position: " + position);
            Log.e("MIXUP", "positionS: " + (currentProgression.getLevel() - 1));
            Log.e("MIXUP", "holderProgress: " + holder.vexercise_name.getText());
            Log.e("MIXUP", "progress: " + currentProgression.getName());

            // Throws if the plan is empty.
            Log.e("MIXUP", "planExer: " + currentProgression.getPlan().get(0).getName());

            // OVERVIEW: setting in which state the row is displayed (written in bold or not)
            if (currentProgression.getCurrentProgress() == true) {
                // The current level always shows its details area in bold, dark text.
                Log.e("MIXUP", "error: ");
                holder.vdetails.setVisibility(View.VISIBLE);
                holder.vexercise_nr.setTypeface(null, Typeface.BOLD);
                holder.vexercise_name.setTypeface(null, Typeface.BOLD);
                holder.vprogress_status.setTypeface(null, Typeface.BOLD);
                // Dark colour for the current level's texts; the other branch uses the lighter
                // grey.
                holder.vexercise_name.setTextColor(Color.parseColor("#212121"));
                holder.vexercise_nr.setTextColor(Color.parseColor("#212121"));
                holder.vprogress_status.setTextColor(Color.parseColor("#212121"));
            } else {
                // Resets bold from a recycled holder that last showed the current level.
                holder.vexercise_nr.setTypeface(null, Typeface.NORMAL);
                holder.vexercise_name.setTypeface(null, Typeface.NORMAL);
                holder.vprogress_status.setTypeface(null, Typeface.NORMAL);
                // A non-current card leaves an already visible details area open and hides it
                // otherwise; both paths apply the same grey text.
                if (holder.vdetails.getVisibility() == View.VISIBLE) {
                    holder.vdetails.setVisibility(View.VISIBLE);
                    holder.vexercise_name.setTextColor(Color.parseColor("#616161"));
                    holder.vexercise_nr.setTextColor(Color.parseColor("#616161"));
                    holder.vprogress_status.setTextColor(Color.parseColor("#616161"));
                } else {
                    holder.vdetails.setVisibility(View.GONE);
                    holder.vexercise_name.setTextColor(Color.parseColor("#616161"));
                    holder.vexercise_nr.setTextColor(Color.parseColor("#616161"));
                    holder.vprogress_status.setTextColor(Color.parseColor("#616161"));
                }

            }

            // Mechanism: Goal
            if ((currentProgression.getNr() != 1) && (currentProgression.getCurrentProgress() == false)) {
                //->visible if status != 0 && currentProgress == false
                //->invisible if status == 0 && currentProgress == false
                if (currentProgression.getStatus() == 0) {
                    // Example: a card with getNr 3, not current and status 0 hides the start
                    // button and shows the level-up icon and text instead.
                    holder.vstart_workout.setVisibility(View.GONE);
                    holder.vlevelupfirst.setVisibility(View.VISIBLE);
                    holder.vstart_workoutText.setVisibility(View.GONE);
                    holder.vlevelupfirst_text.setVisibility(View.VISIBLE);
                } else {
                    holder.vstart_workout.setVisibility(View.VISIBLE);
                    holder.vlevelupfirst.setVisibility(View.GONE);
                    holder.vstart_workoutText.setVisibility(View.VISIBLE);
                    holder.vlevelupfirst_text.setVisibility(View.GONE);
                }
            } else {
                // Level 1 and the current level can always be started; a recycled holder may
                // still show another card's level-up hint.
                holder.vstart_workout.setVisibility(View.VISIBLE);
                // This branch covers getNr 1, and also any card where getCurrentProgress is true.
                holder.vlevelupfirst.setVisibility(View.GONE);
                holder.vstart_workoutText.setVisibility(View.VISIBLE);
                holder.vlevelupfirst_text.setVisibility(View.GONE);
            }

        //Workout Details
        holder.mAdapterWorkoutDetails = new MyCardViewAdapterWorkoutDetail(currentProgression.getPlan());
        // A fresh detail adapter over this card's plan replaces whatever the recycled holder
        // showed before.
        holder.mWorkoutDetails.setAdapter(holder.mAdapterWorkoutDetails);
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Number of cards equals the size of the list given to the constructor; an empty list
        // shows no cards.
        return mDataset.size();
    }
}
