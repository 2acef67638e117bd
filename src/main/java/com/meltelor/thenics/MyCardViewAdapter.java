package com.meltelor.thenics;

import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * This adapter works in conjunction with the skill_summary2.xml file to format the skill list.
 * It inflates the views and fills them with data.
 */

public class MyCardViewAdapter extends RecyclerView.Adapter<MyCardViewAdapter.ViewHolder> {

    /**
     * Shared by every instance and overwritten by each new holder, so it refers to the last
     * created row, weakly; binding reaches resources through each holder's own view.
     */
    static WeakReference<View> parentView;


    private List<Skill> mDataset;

    public MyCardViewAdapter(List<Skill> mDataset) {
        this.mDataset = mDataset;
    }

    //The point of this static class is to hold references to GUI components for each row
    public static class ViewHolder extends RecyclerView.ViewHolder {
        //Fields:
        public TextView vskill_name;
        public TextView vskill_progress;
        public ImageView vpic;
        public ProgressBar vskill_bar;
        public TextView vlevel;
        public TextView vskill_currentProgress;
        public ImageView vJourneyButton;

        public ViewHolder(View itemView) {
            //holds a reference to the parent view and all of the sub GUI components
            super(itemView);
            parentView = new WeakReference<>(itemView);
            vskill_name = (TextView) itemView.findViewById(R.id.skill_name);
            vskill_progress = (TextView) itemView.findViewById(R.id.skill_progress_status);
            vpic = (ImageView) itemView.findViewById(R.id.skill_image);
            vskill_bar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
            vlevel = (TextView) itemView.findViewById(R.id.current_progress_title);
            vskill_currentProgress = (TextView) itemView.findViewById(R.id.current_progress);
            vJourneyButton = (ImageView) itemView.findViewById(R.id.journeyButton);


        }
    }

    /**
     * Create new views (invoked by the layout manger)
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.skill_summary2, parent, false);

        //Note that boolean attach to root is false, meaning, don't attach to root parent. So we are
        //essentially creating a view in memory.

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    //Replace the contents of the view (by layout manager)
    @Override

    public void onBindViewHolder(ViewHolder holder, int position) {
        //get element from the dataset at final position and update the contents of the view
        Skill skillelement = mDataset.get(position);
        holder.vskill_name.setText(skillelement.getName());

        // Progress is shown and drawn as a 0-100 value; e.g. 45 becomes "45%".
        String progressText = String.valueOf(skillelement.getProgress()).concat("%");

        holder.vskill_progress.setText(progressText);

        holder.vpic.setImageDrawable(holder.itemView.getContext().getResources().getDrawable(skillelement.getPicKey()));

        // Lets later code read which drawable the row shows, since an ImageView does not expose
        // its resource id.
        holder.vpic.setTag(skillelement.getPicKey());//stores the drawable key on the image view

        holder.vskill_bar.setProgress(skillelement.getProgress());
        //sets progress from 0 to 100. Composite percentage.

        String levelText = "Lvl ".concat(String.valueOf(skillelement.getCurrentProgress() + 1)).concat(": ");
        //Adds 1 because the progress index starts at 0.

        holder.vlevel.setText(levelText);
        holder.vskill_currentProgress.setText((skillelement.getProgressions().get(skillelement.getCurrentProgress())).getName());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The transition name includes the position so every row's icon is unique for a
            // shared-element transition; the API exists only on Lollipop and later.
            holder.vpic.setTransitionName("skillToIcon" + position);
        }

        Log.i("MyCardViewAdapter", "Transition: transitionPos = " + position);

    }


    @Override
    public int getItemCount() {
        return mDataset.size();
    }

}
