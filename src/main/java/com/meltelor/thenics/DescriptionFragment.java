/*
 * Renders the body of an exercise detail page from the Exercise object supplied in its arguments
 * under "exercise". onCreateView reads it and inflates the layout. onViewCreated then fills
 * difficulty, technique summary and the HTML description, shows up to three muscle icons and
 * starts a YouTubeFragment2 in the skillVideo container through startYouTubeVideo.
 */
package com.meltelor.thenics;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class DescriptionFragment extends Fragment {

    View rootView;
    Exercise exercise;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The arguments must hold this key; the hosting Description activity sets it before
        // committing the fragment.
        exercise = (Exercise)getArguments().getSerializable("exercise");
        rootView = inflater.inflate(R.layout.description, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Hide first & second optional muscles icons
        ImageView imageView2 = (ImageView) view.findViewById(R.id.musclesIcon2);
        imageView2.setVisibility(View.GONE);
        ImageView imageViewy3 = (ImageView) view.findViewById(R.id.musclesIcon3);
        imageViewy3.setVisibility(View.GONE);
        // Set Difficulty Level
        TextView textViewDifficulty = (TextView) view.findViewById(R.id.difficulty);
        textViewDifficulty.setText(exercise.getDifficulty());
        // Set summary of technique
        TextView techniqueSummary = (TextView) view.findViewById(R.id.techniqueSummary);
        techniqueSummary.setText(exercise.getTechniqueSummary());
        // Set HTML text technique details
        TextView description = (TextView) view.findViewById(R.id.description);
        // The description is stored as HTML; LinkMovementMethod makes any links in it clickable.
        description.setText((Html.fromHtml(exercise.getDescription())));
        description.setMovementMethod(LinkMovementMethod.getInstance());
        // Start YouTube fragment view
        startYouTubeVideo(exercise.getVideoURL(), exercise.getVideoStart(), exercise.getVideoEnd());
        // Main Muscles icon
        if(!exercise.getMusclesIcons().isEmpty()) {
            // Only indices 0 to 2 map to views, so a fourth or later icon id is ignored; with two
            // ids the first goes to musclesIcon, the second to musclesIcon2, and musclesIcon3
            // stays hidden.
            for (int i = 0; i < exercise.getMusclesIcons().size(); i++) {
                switch (i) {
                    case 0: {
                        ImageView imageView0 = (ImageView) view.findViewById(R.id.musclesIcon);
                        imageView0.setImageDrawable(getResources().getDrawable(exercise.getMusclesIcons().get(i)));
                        break;
                    }
                    case 1: {
                        ImageView imageView1 = (ImageView) view.findViewById(R.id.musclesIcon2);
                        imageView1.setImageDrawable(getResources().getDrawable(exercise.getMusclesIcons().get(i)));
                        imageView1.setVisibility(View.VISIBLE);
                        break;
                    }
                    case 2: {
                        ImageView imageView3 = (ImageView) view.findViewById(R.id.musclesIcon3);
                        imageView3.setImageDrawable(getResources().getDrawable(exercise.getMusclesIcons().get(i)));
                        imageView3.setVisibility(View.VISIBLE);
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Passes the video id and the start and end values under the keys "VideoID", "start" and
     * "end". The target container lives in this fragment's view, so this must run after inflation,
     * and the transaction is added to the activity's back stack.
     */
    public void startYouTubeVideo(String videoId, int start, int end) {

        YouTubeFragment2 youtubeVideo = new YouTubeFragment2();
        Bundle bundle = new Bundle();
        bundle.putString("VideoID", videoId);
        bundle.putInt("start",start);
        bundle.putInt("end",end);
        youtubeVideo.setArguments(bundle);
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.skillVideo, youtubeVideo).addToBackStack(null).commit();
    }
}
