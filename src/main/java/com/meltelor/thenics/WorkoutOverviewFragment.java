package com.meltelor.thenics;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lists the skill's progressions as cards. The static list is read by WorkoutOverview.startWorkout
 * to map a click to a position.
 */
public class WorkoutOverviewFragment extends Fragment {


    View rootView;
    Skill skill;

    //Workout
    public static RecyclerView mWorkoutOverview;
    public static RecyclerView.Adapter mAdapterWorkoutOverview;
    public static LinearLayoutManager mLayoutManagerWorkoutOverview;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The arguments must hold "skill". Without setArguments, getArguments() returns null.
        rootView = inflater.inflate(R.layout.workout_overview_fragment, container, false);

        //get the current skill
        skill = (Skill) getArguments().getSerializable("skill");

        return rootView;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {

        // Get a handle to the RecyclerView.
        mWorkoutOverview = (RecyclerView) v.findViewById(R.id.my_recycler_view);
        mWorkoutOverview.setHasFixedSize(true);

        // Give the RecyclerView a default layout manager.

        mLayoutManagerWorkoutOverview = new LinearLayoutManager(getActivity());
        mLayoutManagerWorkoutOverview.setOrientation(LinearLayoutManager.VERTICAL);

        mWorkoutOverview.setLayoutManager(mLayoutManagerWorkoutOverview);

        // Lets this list's scrolling reach an enclosing nested-scrolling parent.
        mWorkoutOverview.setNestedScrollingEnabled(true);

        // Create an adapter, supply the data and connect it with the RecyclerView.
        mAdapterWorkoutOverview = new MyCardViewAdapterWorkoutOverview(skill.getProgressions());
        // Adapter positions equal progression indices, which WorkoutOverview.startWorkout relies
        // on.
        mWorkoutOverview.setAdapter(mAdapterWorkoutOverview);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Lets the closed screen go, unless a newer overview has already put its own list here.
        if (mWorkoutOverview == rootView.findViewById(R.id.my_recycler_view)) {
            mWorkoutOverview = null;
            mAdapterWorkoutOverview = null;
            mLayoutManagerWorkoutOverview = null;
        }
    }
}
