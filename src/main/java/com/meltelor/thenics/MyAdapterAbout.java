/*
 * A RecyclerView adapter over two parallel string arrays. Each inflated row gets a view holder
 * that caches its two text views, plus a click listener built from that holder. Binding copies the
 * item and the licence at the row's position into those views.
 */
package com.meltelor.thenics;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * One row per About item: its text, and its licence in its place once the row is tapped.
 */
public class MyAdapterAbout extends RecyclerView.Adapter<MyAdapterAbout.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView vitem_text, vlicense_information;

        public ViewHolder(View v) {
            super(v);
            vitem_text = (TextView) v.findViewById(R.id.item_text);
            vlicense_information = (TextView) v.findViewById(R.id.license_information);
        }
    }

    private String[] mItems, mLicenses;

    public MyAdapterAbout(String[] items, String[] licenses) {
        mItems = items;
        mLicenses = licenses;
    }

    @Override
    public MyAdapterAbout.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.about_item, parent, false);
        MyAdapterAbout.ViewHolder vh = new MyAdapterAbout.ViewHolder(v);
        // One listener is attached per inflated view, not per bind. It receives the holder rather
        // than a position, so a recycled view keeps the same listener.
        v.setOnClickListener(new OnClickListenerAboutItem(vh));
        return vh;
    }

    @Override
    public void onBindViewHolder(MyAdapterAbout.ViewHolder holder, int position) {

        holder.vitem_text.setText(mItems[position]);
        holder.vlicense_information.setText(mLicenses[position]);
    }

    @Override
    public int getItemCount() {
        // The row count comes from the item array alone; the licence array is only read at the
        // same index during binding.
        return mItems.length;
    }
}
