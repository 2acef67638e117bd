// Stands in for the YouTube Android Player API (the device's video app plays the clip); this is not the real library.
package com.google.android.youtube.player;

/** A player that keeps the video id and start time it is given. */
public class YouTubePlayer {

    String videoId;
    int startTimeMillis;

    public void loadVideo(String videoId, int startTimeMillis) {
        this.videoId = videoId;
        this.startTimeMillis = startTimeMillis;
    }

    public void play() {
    }

    public interface Provider {
    }

    public interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult error);
    }
}
