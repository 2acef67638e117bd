/*
 * Shows MainActivity.mySkills as a vertical card list: onCreateView inflates the layout, and
 * onViewCreated attaches a LinearLayoutManager and a new MyCardViewAdapter. The RecyclerView is
 * static so that NavigationDrawer's goTo handlers can map a clicked row to its index in mySkills,
 * and each new fragment view replaces it.
 */
package com.meltelor.thenics;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SkillFragment extends Fragment{

    public static RecyclerView skillRecyclerView;
    public static RecyclerView.LayoutManager skillLayoutManager;
    public static RecyclerView.Adapter skillAdapter;

    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.skills_fragment, container, false);

        return rootView;

    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {

        skillRecyclerView = (RecyclerView) v.findViewById(R.id.my_recycler_view);
        skillRecyclerView.setHasFixedSize(true); //better performance

        skillLayoutManager = new LinearLayoutManager(getActivity());
        skillRecyclerView.setLayoutManager(skillLayoutManager); //scroll vertically
        skillAdapter = new MyCardViewAdapter(MainActivity.mySkills); //new MyCardViewAdapter for every frag
        skillRecyclerView.setAdapter(skillAdapter);

    }

}
