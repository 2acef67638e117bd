/*
 * Looks up a journey month row's month and year labels once; the static parentView is overwritten
 * by each new holder and weakly holds the latest row.
 */
package com.meltelor.thenics;

import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class ViewHolderJourneyMonth extends MyAdapterJourney.ViewHolder {
    public static WeakReference<View> parentView;

    public TextView vmonth;
    public TextView vyear;

    public ViewHolderJourneyMonth(View v) {
        super(v);

        parentView = new WeakReference<>(v);

        vmonth = (TextView)v.findViewById(R.id.month);
        vyear = (TextView)v.findViewById(R.id.year);

    }
}
