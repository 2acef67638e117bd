/*
 * Fills one card per exercise of a workout with its set count, the first result of its last
 * session, its picture and the pause after it. The result is coloured by comparing it with the
 * exercise's beat value. Rows are bound by position only, and the last row hides its pause.
 */
package com.meltelor.thenics;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.List;

public class MyCardViewAdapterWorkoutDetail extends RecyclerView.Adapter<com.meltelor.thenics.MyCardViewAdapterWorkoutDetail.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        //Fields:
        public TextView vset;
        public TextView vexer_name;
        public TextView vdur;
        public ImageView vexer_pic;
        public TextView vpause;

        public ViewHolder(View itemView) {
            super(itemView);
            parentView = new WeakReference<>(itemView);
            vset = (TextView) itemView.findViewById(R.id.set);
            vexer_name = (TextView) itemView.findViewById(R.id.exer_name);
            vdur = (TextView) itemView.findViewById(R.id.dur);
            vexer_pic = (ImageView) itemView.findViewById(R.id.exer_pic);
            vpause = (TextView) itemView.findViewById(R.id.pause);
        }
    }

    /**
     * Static and overwritten by every new holder, weakly; resources are reached through each
     * holder's own view.
     */
    public static WeakReference<View> parentView;
    private List<Exercise> mDataset;

    public MyCardViewAdapterWorkoutDetail(List<Exercise> mDataset){
        this.mDataset = mDataset;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.workout_details_content2, parent, false);
        ViewHolder vh = new ViewHolder(v);

        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Exercise exerelement = mDataset.get(position);

        holder.vexer_name.setText(exerelement.getName());

        String setsText = String.valueOf(exerelement.getSet());
        // Exactly 1 gives "1 Set"; any other count, including 0, gives the plural, e.g. "3 Sets".
        if(exerelement.getSet() == 1) {
            setsText = setsText.concat(" Set");
        } else {
            setsText = setsText.concat(" Sets");
        }
        holder.vset.setText(setsText);

        // Only the first entry of the last set results is used, so that list must hold at least
        // one entry; dynamic exercises get "x", others "s", e.g. 12 becomes "12x".
        String lastResultText = String.valueOf(exerelement.getLastSetResult().get(0));
        if(exerelement.getDynamic()) {
            lastResultText = lastResultText.concat("x");
        } else {
            lastResultText = lastResultText.concat("s");
        }
        holder.vdur.setText(lastResultText);

        // Above the beat is green and below is red, e.g. 12 against a beat of 10 is green; equal
        // is white, and setting a colour in every case replaces any colour a recycled row still
        // carries.
        if(exerelement.getLastSetResult().get(0) > exerelement.getBeat()){
            holder.vdur.setTextColor(Color.parseColor("#4CAF50")); //Green.

        } else if(exerelement.getLastSetResult().get(0) < exerelement.getBeat()) {
            holder.vdur.setTextColor(Color.parseColor("#F44336")); //Red for failure

        } else {
            holder.vdur.setTextColor(Color.parseColor("#FFFFFF")); //White.

        }

        holder.vexer_pic.setImageDrawable(holder.itemView.getResources().getDrawable(exerelement.getPicKeyDark()));

        String pauseText = String.valueOf(exerelement.getPauseAfterExercise()) + "s";
        holder.vpause.setText(pauseText);

        // Visibility is set both ways because holders are recycled: a holder that was the last row
        // can later be bound to a middle position and must show its pause again.
        if (position == (this.getItemCount() -1)) {
            holder.vpause.setVisibility(View.GONE);
        } else {
            holder.vpause.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public int getItemCount() {
        return mDataset.size();
    }

}
