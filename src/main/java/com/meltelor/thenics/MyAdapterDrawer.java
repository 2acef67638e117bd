package com.meltelor.thenics;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Drawer list with one header row at position 0 followed by one row per title; row n (n >= 1)
 * shows mNavTitles[n - 1] and mIcons[n - 1], so mIcons must be at least as long as mNavTitles.
 */
public class MyAdapterDrawer extends RecyclerView.Adapter<MyAdapterDrawer.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private String[] mNavTitles;
    private int[] mIcons;

    private String name;
    private String skillLevelText;

    MyAdapterDrawer(String Titles[], int Icons[], String Name, String SkillLevelText){
        mNavTitles = Titles;
        mIcons = Icons;

        name = Name;
        skillLevelText = SkillLevelText;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ImageView imageView;
        TextView Name;
        TextView skillLevelText;
        /**
         * TYPE_ITEM for an item row, TYPE_HEADER for the header; onBindViewHolder branches on this
         * instead of the view type.
         */
        int Holderid;

        public ViewHolder(View itemView, int ViewType) {
            super(itemView);

            if(ViewType == TYPE_ITEM) {
                textView = (TextView) itemView.findViewById(R.id.rowText);
                imageView = (ImageView) itemView.findViewById(R.id.rowIcon);
                Holderid = TYPE_ITEM;
            }
            else{
                Name = (TextView) itemView.findViewById(R.id.name);
                skillLevelText = (TextView) itemView.findViewById(R.id.email);
                Holderid = TYPE_HEADER;
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        if (viewType == TYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row, parent, false); //Inflating the layout

            ViewHolder vhItem = new ViewHolder(v, viewType); //Creating ViewHolder and passing the object of type view
            return vhItem; // Returning the created object
        }
        else if(viewType == TYPE_HEADER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.header,parent,false); //Inflating the layout
            ViewHolder vhHeader = new ViewHolder(v,viewType); //Creating ViewHolder and passing the object of type view
            return vhHeader; // Returning the created object
        }
        // Only reached for a view type other than TYPE_HEADER or TYPE_ITEM, which getItemViewType
        // never returns.
        return null;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if(holder.Holderid == TYPE_ITEM) {
            // Shifted by one because position 0 is the header; e.g. position 3 shows
            // mNavTitles[2].
            holder.textView.setText(mNavTitles[position - 1]); // Setting the Text with the array of our Titles
            holder.imageView.setImageResource(mIcons[position -1]);// Settimg the image with array of our icons
        }
        else{
            holder.Name.setText(name);
            holder.skillLevelText.setText(skillLevelText);
        }
    }

    @Override //This method returns the number of items present in the list
    public int getItemCount() {
        // One extra row for the header, so an empty title array still gives a count of 1 (the
        // header alone).
        return mNavTitles.length + 1; // the number of items in the list will be +1 the titles including the header view.
    }
    public int getItemViewType(int position) {
        if (isPositionHeader(position))
            return TYPE_HEADER;

        return TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

}
