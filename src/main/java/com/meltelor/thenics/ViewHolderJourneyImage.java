/*
 * Looks up a journey image row's day label and image once; the static parentView, overwritten by
 * each new holder, weakly refers to the latest row view.
 */
package com.meltelor.thenics;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class ViewHolderJourneyImage  extends MyAdapterJourney.ViewHolder {
    public static WeakReference<View> parentView;

    public TextView vday;
    public ImageView vImage;

    public ViewHolderJourneyImage(View v) {
        super(v);


        parentView = new WeakReference<>(v);

        vday = (TextView)v.findViewById(R.id.day);
        vImage = (ImageView)v.findViewById(R.id.image);

    }
}
