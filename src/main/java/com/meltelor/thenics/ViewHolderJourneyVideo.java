/*
 * Looks up a journey video row's day label, video view and play icon once; the static parentView,
 * overwritten by each new holder, weakly refers to the latest row view and so never keeps it
 * alive.
 */
package com.meltelor.thenics;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import java.lang.ref.WeakReference;

public class ViewHolderJourneyVideo extends MyAdapterJourney.ViewHolder {
    public static WeakReference<View> parentView;

    public TextView vday;
    public VideoView vVideo;
    public ImageView vPlayIcon;

    public ViewHolderJourneyVideo(View v) {
        super(v);


        parentView = new WeakReference<>(v);

        vday = (TextView)v.findViewById(R.id.day);
        vVideo = (VideoView)v.findViewById(R.id.video);
        vPlayIcon = (ImageView)v.findViewById(R.id.playIcon);

    }
}
