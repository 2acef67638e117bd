/*
 * Toggles an about-list row between two views of its ViewHolder: if the license text is hidden, it
 * shows it and hides the item text; otherwise it restores the item text.
 */
package com.meltelor.thenics;

import android.view.View;

public class OnClickListenerAboutItem implements View.OnClickListener{

    MyAdapterAbout.ViewHolder holder;

    public OnClickListenerAboutItem(MyAdapterAbout.ViewHolder holder1){

        holder = holder1;

    }

    // On click listener for the item layout
    @Override
    public void onClick(View v) {

        if (holder.vlicense_information.getVisibility() == View.GONE) {
            holder.vlicense_information.setVisibility(View.VISIBLE);
            holder.vitem_text.setVisibility(View.GONE);
        }else {
            holder.vlicense_information.setVisibility(View.GONE);
            holder.vitem_text.setVisibility(View.VISIBLE);
        }


    }

}
