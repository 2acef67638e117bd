/*
 * Shows a popup menu on a long-pressed journey entry; its delete item removes that entry from
 * Journey.journeyList.
 */
package com.meltelor.thenics;

import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

public class JourneyItemOnLongClickListener implements View.OnLongClickListener{

    @Override
    public boolean onLongClick(View v) {
        Log.e("LongClick","longclick");
        // Captured when the menu opens; the delete later uses this position even if the list has
        // changed in the meantime.
        final int itemPosition = Journey.mJourney.getChildLayoutPosition(v);


        PopupMenu popup = new PopupMenu(v.getContext(), v);
        popup.inflate(R.menu.journey_menu);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu1:
                        Log.e("LongClick","Clicked on Delete");
                        Journey.journeyList.remove(itemPosition);
                        // A full refresh, so every visible row is rebound after the removal shifts
                        // the positions.
                        Journey.mAdapterJourney.notifyDataSetChanged();
                        break;

                }
                return false;
            }
        });
        popup.show();
        // Returning true consumes the long press, so no click fires when the finger lifts.
        return true;
    }
}
