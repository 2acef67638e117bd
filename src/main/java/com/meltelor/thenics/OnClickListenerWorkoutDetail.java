package com.meltelor.thenics;

import android.view.View;

/**
 * Opens or closes the details of a workout overview card on each tap.
 */
public class OnClickListenerWorkoutDetail implements View.OnClickListener {

    // The View Holder for the click listener
    MyCardViewAdapterWorkoutOverview.ViewHolder holder;

    public OnClickListenerWorkoutDetail(MyCardViewAdapterWorkoutOverview.ViewHolder holder1){

        holder = holder1;

    }

    // On click listener for the item layout
    @Override
    public void onClick(View v) {

        if (holder.vdetails.getVisibility() == View.GONE) {
            holder.vdetails.setVisibility(View.VISIBLE);
        }else {
            holder.vdetails.setVisibility(View.GONE);
        }

    }

}
