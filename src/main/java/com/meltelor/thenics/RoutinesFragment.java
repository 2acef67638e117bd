/*
 * Shows MainActivity.myRoutines as a vertical card list: onCreateView inflates the layout, and
 * onViewCreated wires the RecyclerView with a LinearLayoutManager and a new MyCardViewAdapter over
 * that list. The RecyclerView is kept static so that NavigationDrawer's handlers can turn a
 * clicked row into a list position, and it holds the view of the fragment created last.
 */
package com.meltelor.thenics;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class RoutinesFragment extends Fragment{

    public static RecyclerView routinesRecyclerView;
    public static RecyclerView.LayoutManager routinesLayoutManager;
    public static RecyclerView.Adapter routinesAdapter;

    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.routines, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {

        routinesRecyclerView = (RecyclerView) v.findViewById(R.id.routines_recycler_view);
        routinesRecyclerView.setHasFixedSize(true); //better performance

        routinesLayoutManager = new LinearLayoutManager(getActivity());
        routinesRecyclerView.setLayoutManager(routinesLayoutManager); //scroll vertically
        routinesAdapter = new MyCardViewAdapter(MainActivity.myRoutines); //new MyCardViewAdapter for every frag
        routinesRecyclerView.setAdapter(routinesAdapter);

    }

}
