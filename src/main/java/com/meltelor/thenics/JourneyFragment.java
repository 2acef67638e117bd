/*
 * Shows the saved journey of one skill as a vertical list. onCreateView reads the skill from the
 * arguments and inflates the layout. onViewCreated then puts the RecyclerView, the list and the
 * adapter into Journey's static fields, which the journey click listeners read to map a tapped
 * view to its item.
 */
package com.meltelor.thenics;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class JourneyFragment extends Fragment {
    View rootView;
    String skill ="";
    /**
     * getActivity() is still null while the fragment is being constructed; onViewCreated replaces
     * this manager with one built from the attached activity.
     */
    private LinearLayoutManager mLayoutJourney =  new LinearLayoutManager(getActivity());
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Requires an arguments bundle; its "skill" string selects which saved journey
        // onViewCreated loads.
        skill = getArguments().getString("skill");
        Log.e("JourneyFragment","onCreateFragment");
        rootView = inflater.inflate(R.layout.journey, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Journey.mJourney = (RecyclerView) view.findViewById(R.id.journeyRecyclerView);

        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        Journey.mJourney.setHasFixedSize(true);

        // Keeps up to 8 off-screen item views bound, so scrolling back to them needs no rebind.
        Journey.mJourney.setItemViewCacheSize(8);
        Journey.mJourney.setDrawingCacheEnabled(true);
        Journey.mJourney.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        mLayoutJourney = new LinearLayoutManager(getActivity());
        mLayoutJourney.setOrientation(LinearLayoutManager.VERTICAL);

        // Reverse layout draws position 0 at the bottom, so later entries in journeyList appear
        // above earlier ones.
        mLayoutJourney.setReverseLayout(true);
        mLayoutJourney.setStackFromEnd(true);


        // use a Linear Layout manager
        Journey.mJourney.setLayoutManager(mLayoutJourney);
        Journey.mJourney.setNestedScrollingEnabled(true);



        // specify an adapter
        // The saved journey for this skill.
        Journey.journeyList= Journey.loadJourney(skill,getActivity());
        // Runs after journeyList is loaded and before the adapter wraps it, so the adapter gets
        // the list in the state this call leaves it.
        Journey.checkRestDaysOnInit();
        Journey.mAdapterJourney = new MyAdapterJourney(Journey.journeyList);
        Journey.mJourney.setAdapter(Journey.mAdapterJourney);
    }
}
