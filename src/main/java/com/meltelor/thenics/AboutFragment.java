/*
 * Inflates the about layout without attaching it to the container. Once the view exists, it fills
 * that layout's recycler view with a vertical list. The list is built from two string resource
 * arrays paired by position.
 */
package com.meltelor.thenics;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lists the app and the libraries it uses, each with its licence.
 */
public class AboutFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.about, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {

        RecyclerView aboutRecyclerView = (RecyclerView) v.findViewById(R.id.about_recycler_view);
        aboutRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter indexes both arrays by row position, so the licence array needs at least as
        // many entries as the item array.
        aboutRecyclerView.setAdapter(new MyAdapterAbout(getResources().getStringArray(R.array.about_items),
                getResources().getStringArray(R.array.about_licenses)));
    }
}
