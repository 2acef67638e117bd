package com.meltelor.thenics;

import android.net.Uri;

/**
 * Journey entry of a picked video: its content URI and a key.
 */
public class JourneyItemVideo extends JourneyItem {
    Uri videoUri;
    String videoKey;

    public Uri getVideoUri() {
        return videoUri;
    }

    public void setVideoUri(Uri videoUri) {
        this.videoUri = videoUri;
    }

    public String getVideoKey() {
        return videoKey;
    }

    public void setVideoKey(String videoKey) {
        this.videoKey = videoKey;
    }
}
