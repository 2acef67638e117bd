/*
 * Plays one exercise clip by nesting a YouTubePlayerSupportFragment inside this fragment's
 * youtube_view layout. onCreateView reads the clip ID and times from the arguments, inflates the
 * layout and adds the player as a child fragment. It then initializes the player with API_KEY; on
 * a fresh success it loads the clip at the start offset and plays it.
 */
package com.meltelor.thenics;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

/**
 * Plays one exercise clip inside a nested YouTube player fragment. The clip comes from the
 * "VideoID", "start" and "end" arguments.
 */
public class YouTubeFragment2 extends Fragment{
    ///// exercise video youtube  config
    public static final String API_KEY = "YOUR_YOUTUBE_API_KEY";
    private YouTubePlayer YPlayer;
    private String currentVideoID = "n30yrtZvW_M";
    /**
     * These defaults are replaced in onCreateView by the argument values.
     */
    public int startTime =7000;
    public int endTime =20000;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must be set before the view is created; a missing "start" or "end" key reads
        // as 0.
        Bundle b = this.getArguments();
        currentVideoID = b.getString("VideoID");
        startTime = b.getInt("start");
        endTime = b.getInt("end");

        Log.e("YOUTUBE","onCreateFragment");

        View V = inflater.inflate(
                R.layout.youtube_view, container, false);

        Log.e("YOUTUBE","onCreateFragment2");

        // embed the player fragment into the youtube_player container
        YouTubePlayerSupportFragment youtubePlayerFragment = new YouTubePlayerSupportFragment();
        // The child fragment manager ties the player to this fragment's lifecycle.
        getChildFragmentManager().beginTransaction().replace(R.id.youtube_player, youtubePlayerFragment).commit();

        Log.e("YOUTUBE","onCreateFragment3");
        youtubePlayerFragment.initialize(API_KEY, new YouTubePlayer.OnInitializedListener() {



            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer,
                                                boolean wasRestored) {

                // start playback unless the player was restored
                if (!wasRestored) {
                    YPlayer = youTubePlayer;
                    // The start offset is passed to loadVideo as milliseconds.
                    YPlayer.loadVideo(currentVideoID, startTime);
                    YPlayer.play();
                }
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult error) {
                // On failure the error is only logged and nothing plays.
                Log.e("YOUTUBE","onCreateFragment5");
            }
        });

        return V;
    }



}
