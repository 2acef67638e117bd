/*
 * Looks up a journey level-up row's image and progression level label once; the static parentView,
 * overwritten by each new holder, weakly refers to the latest row view.
 */
package com.meltelor.thenics;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class ViewHolderJourneyLevel extends MyAdapterJourney.ViewHolder {
    public static WeakReference<View> parentView;

    public ImageView vLevelUpImage;
    public TextView vProgressionLevel;

    public ViewHolderJourneyLevel(View v) {
        super(v);

        parentView = new WeakReference<>(v);

        vLevelUpImage = (ImageView)v.findViewById(R.id.levelUpImage);
        vProgressionLevel = (TextView)v.findViewById(R.id.ProgressionLevel);

    }
}
