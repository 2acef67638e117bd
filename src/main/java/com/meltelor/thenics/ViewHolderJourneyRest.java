/*
 * Looks up a rest row's resting-days label once; the static parentView, replaced by each new
 * holder, weakly holds the latest row view.
 */
package com.meltelor.thenics;

import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class ViewHolderJourneyRest extends MyAdapterJourney.ViewHolder {
    public static WeakReference<View> parentView;

    public TextView vRestingDays;

    public ViewHolderJourneyRest(View v) {
        super(v);

        parentView = new WeakReference<>(v);

        vRestingDays = (TextView) v.findViewById(R.id.restingDays);

    }
}
