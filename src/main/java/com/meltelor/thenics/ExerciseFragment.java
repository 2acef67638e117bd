/*
 * Shows all exercises in a three-column grid. onCreateView inflates the page and collapses the
 * shared MainActivity.exercisesAll to one entry per name, onViewCreated binds that list to a
 * MyExercisesAdapter, and the static refreshRecyclerView lets the Exercises filters swap in
 * another list. The views and adapter are kept in static fields, so refreshRecyclerView only works
 * after this fragment's views exist.
 */
package com.meltelor.thenics;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class ExerciseFragment extends Fragment {

    public static RecyclerView exercisesRecyclerView;
    public static RecyclerView.Adapter exercisesAdapter;
    static View rootView;
    static List<Exercise> exercisesAllFiltered= new ArrayList<>();

    private GridLayoutManager exercisesLayoutManager = new GridLayoutManager(getActivity(), 3);


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.exercises, container, false);

        // Remove duplicates from exercise list
        for(int a = 0; a<MainActivity.exercisesAll.size();a++){
            boolean duplicate = false;
            for(int b = 0; b<exercisesAllFiltered.size();b++){
                if(MainActivity.exercisesAll.get(a).getName().equals(exercisesAllFiltered.get(b).getName()))
                    duplicate = true;
            }
            if(duplicate == false){
                exercisesAllFiltered.add(MainActivity.exercisesAll.get(a));
            }

        }

        MainActivity.exercisesAll = exercisesAllFiltered;

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Set up Exercises Recycler View
        exercisesRecyclerView = (RecyclerView) view.findViewById(R.id.exercises_recycler_view);
        exercisesRecyclerView.setNestedScrollingEnabled(true);
        exercisesRecyclerView.setHasFixedSize(true);
        exercisesLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        exercisesRecyclerView.setLayoutManager(exercisesLayoutManager);

        // Set Exercise Adapter
        exercisesAdapter = new MyExercisesAdapter(MainActivity.exercisesAll);
        exercisesRecyclerView.setAdapter(exercisesAdapter);
    }

    /**
     * The view parameter is not read; the filter menu found in rootView is hidden, and a new
     * adapter replaces the old one.
     */
    public static void refreshRecyclerView(View view, List<Exercise> exercisesTemp){

        RelativeLayout fabMenu = (RelativeLayout) rootView.findViewById(R.id.fabMenu);
        fabMenu.setVisibility(View.GONE);
        exercisesAdapter = new MyExercisesAdapter(exercisesTemp);
        exercisesRecyclerView.setAdapter(exercisesAdapter);
    }
}
