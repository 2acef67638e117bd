package com.meltelor.thenics;

import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

/**
 * Plays the clicked journey video in its row, or pauses it when it is playing.
 */
public class JourneyZoomVideoClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // The row's VideoView already holds the entry's URI from binding.
        VideoView video = (VideoView) v.findViewById(R.id.video);
        ImageView playIcon = (ImageView) v.findViewById(R.id.playIcon);
        if (video.isPlaying()) {
            video.pause();
            playIcon.setVisibility(View.VISIBLE);
        } else {
            video.start();
            playIcon.setVisibility(View.GONE);
        }
    }
}
