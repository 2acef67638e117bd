package com.meltelor.thenics;

import android.view.View;
import android.widget.TextView;

public class ViewHolderJourneyRest extends MyAdapterJourney.ViewHolder {
    /**
     * Static. Overwritten by each newly constructed rest holder.
     */
    public static View parentView;

    public TextView vRestingDays;

    public ViewHolderJourneyRest(View v) {
        super(v);

        parentView = v;

        vRestingDays = (TextView) v.findViewById(R.id.restingDays);

    }
}
