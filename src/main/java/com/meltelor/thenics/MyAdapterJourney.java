/*
 * Shows a training journey as one list of mixed cards: workout, month header, photo, rest,
 * level-up and video entries. getItemViewType tests each entry's class and returns a type code.
 * onCreateViewHolder inflates the matching card and attaches click handlers. onBindViewHolder
 * casts the holder back and passes it to one configure method per kind, which reads the entry at
 * the same position, so the type codes must agree across all three methods. Photos are read from
 * disk, downsampled to about 400 pixels high and rotated before display.
 */
package com.meltelor.thenics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MyAdapterJourney extends RecyclerView.Adapter<MyAdapterJourney.ViewHolder> {
    /*
        Elements of mJourneyItems are subclasses of JourneyItem (workout, month, image, rest,
        level and video). getItemViewType maps each subclass to a view type,
        onCreateViewHolder inflates the matching card layout and onBindViewHolder casts the
        holder down and fills the card with the data of the item.
    */
    public static WeakReference<View> parentView;
    /**
     * The constructor replaces this list with the caller's list, so the adapter reads the caller's
     * list object directly and this empty initial list is never used.
     */
    List < JourneyItem > mJourneyItems = new ArrayList < > ();
    public MyAdapterJourney(List < JourneyItem > JourneyItems) {
        this.mJourneyItems = JourneyItems;
    }
    /**
     * Type codes shared by getItemViewType, onCreateViewHolder and onBindViewHolder; changing a
     * code changes how all three route that kind of entry.
     */
    final int WORKOUT = 0,MONTH = 1,IMAGE = 2, REST = 3, LEVEL = 4, VIDEO = 5;

    //Base holder for every journey card; keeps the last created row view, weakly, in parentView
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
            // Overwritten by every new holder, so parentView is whichever row view was created
            // last; drawables are loaded through each holder's own view.
            parentView = new WeakReference<>(itemView);
        }

    }

    @Override
    public int getItemCount() {
        return mJourneyItems.size();
    }

    @Override
    public int getItemViewType(int position){
        // The instanceof checks run in this order and the first match wins; an entry of none of
        // these classes gets -1, which the default branches below handle as a workout card.
        if(mJourneyItems.get(position) instanceof JourneyItemWorkout) return WORKOUT;
        else if (mJourneyItems.get(position) instanceof JourneyItemMonth) return MONTH;
        else if(mJourneyItems.get(position) instanceof JourneyItemImage) return IMAGE;
        else if(mJourneyItems.get(position) instanceof JourneyItemRest) return REST;
        else if(mJourneyItems.get(position) instanceof JourneyItemLevel) return LEVEL;
        else if(mJourneyItems.get(position) instanceof JourneyItemVideo) return VIDEO;
        return -1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewholder = null;
        // create a new view
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = null;
        // Listeners are attached once per created view, not per bind, so a recycled view keeps
        // them; month, rest and level cards get no listeners.
        switch (viewType) {
            case WORKOUT:
                v = inflater.inflate(R.layout.journey_list, parent, false);
                viewholder = new ViewHolderJourneyWorkoutItem(v);
                v.setOnLongClickListener(new JourneyItemOnLongClickListener());
                v.setOnClickListener(new JourneyItemClickListener());
                break;

            case MONTH:
                v = inflater.inflate(R.layout.journey_list_month, parent, false);
                viewholder = new ViewHolderJourneyMonth(v);
                break;

            case IMAGE:
                v = inflater.inflate(R.layout.journey_image, parent, false);
                v.setOnClickListener(new JourneyZoomImageClickListener());
                v.setOnLongClickListener(new JourneyItemOnLongClickListener());
                viewholder = new ViewHolderJourneyImage(v);
                break;

            case REST:
                v = inflater.inflate(R.layout.journey_rest, parent, false);
                viewholder = new ViewHolderJourneyRest(v);
                break;

            case LEVEL:
                v = inflater.inflate(R.layout.journey_level_up, parent, false);
                viewholder = new ViewHolderJourneyLevel(v);
                break;


            case VIDEO:
                v = inflater.inflate(R.layout.journey_video, parent, false);
                v.setOnClickListener(new JourneyZoomVideoClickListener());
                v.setOnLongClickListener(new JourneyItemOnLongClickListener());
                viewholder = new ViewHolderJourneyVideo(v);
                break;

            default:
                v = inflater.inflate(R.layout.journey_list, parent, false);
                viewholder = new ViewHolderJourneyWorkoutItem(v);
                break;
        }
        return viewholder;
    }

    @Override
    //In this method you must update the contents of the view (ImageView and TextView) depending
    // on the item's position in the list.
    public void onBindViewHolder(ViewHolder holder, int position) {
        // - get element from your dataset at this position
        // - Depending on the kind of view throw in details to be presented
        int viewType = holder.getItemViewType();
        // holder.getItemViewType() is the type the holder was created with, so each cast matches
        // the class built for it in onCreateViewHolder.
        switch (viewType) {
            case WORKOUT:
                ViewHolderJourneyWorkoutItem vhw = (ViewHolderJourneyWorkoutItem) holder;
                configureViewHolderJourneyWorkoutItem(vhw, position);
                break;

            case MONTH:
                ViewHolderJourneyMonth vhm = (ViewHolderJourneyMonth) holder;
                configureViewHolderJourneyMonth(vhm, position);
                break;


            case IMAGE:
                ViewHolderJourneyImage vhi = (ViewHolderJourneyImage) holder;
                configureViewHolderJourneyImage(vhi, position);
                break;

            case REST:
                ViewHolderJourneyRest vhr = (ViewHolderJourneyRest) holder;
                configureViewHolderJourneyRest(vhr, position);
                break;

            case LEVEL:
                ViewHolderJourneyLevel vhl = (ViewHolderJourneyLevel) holder;
                configureViewHolderJourneyLevel(vhl, position);
                break;

            case VIDEO:
                ViewHolderJourneyVideo vhv = (ViewHolderJourneyVideo) holder;
                configureViewHolderJourneyVideo(vhv, position);
                break;

            default:
                ViewHolderJourneyWorkoutItem vhelse = (ViewHolderJourneyWorkoutItem) holder;
                configureViewHolderJourneyWorkoutItem(vhelse, position);
                break;

        }
    }

    private void configureViewHolderJourneyWorkoutItem(ViewHolderJourneyWorkoutItem vh1, int position) {
        JourneyItemWorkout myJWorkout = (JourneyItemWorkout) mJourneyItems.get(position);
        // Only the day of month is shown on the card; month and year come from the separate month
        // cards.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(myJWorkout.getDate());
        vh1.vday.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        // The drawable is loaded through this holder's own view, so the shared static parentView
        // is not needed here.
        vh1.vworkoutImage.setImageDrawable(vh1.itemView.getContext().getResources().getDrawable(myJWorkout.getImageKey()));
        vh1.vworkoutExercise.setText(myJWorkout.exerciseName);
        // Routine workouts show a percentage on a bar from 0 to 100; others show record against
        // goal, e.g. record 8 and goal 10 give "8", a bar at 8 of 10 and "/10".
        if(myJWorkout.getBelongsToRoutine()) {
            vh1.vworkoutRecordText.setText(String.valueOf(myJWorkout.getProgress()));
            vh1.vworkoutRecord.setMax(100);
            vh1.vworkoutRecord.setProgress(myJWorkout.getProgress());
            vh1.vworkoutGoalText.setText("%"); // to indicate that this workout is about percentage

        } else {
            vh1.vworkoutRecordText.setText(String.valueOf(myJWorkout.record));
            vh1.vworkoutRecord.setMax(myJWorkout.getGoal());
            vh1.vworkoutRecord.setProgress(myJWorkout.getRecord());
            vh1.vworkoutGoalText.setText("/" + myJWorkout.getGoal());
        }
        Log.i("MyAdapterJourney", "initiate setdetails + journey getPlan" + myJWorkout.getPlan());
        // A new inner adapter is built on every bind, so a recycled card does not keep the
        // exercise list of the workout it showed before.
        vh1.vAdapterWorkoutRecyclerView = new MyAdapterJourneyItemExerciseList(myJWorkout.getPlan());
        vh1.vworkoutRecyclerView.setAdapter(vh1.vAdapterWorkoutRecyclerView);
    }

    private void configureViewHolderJourneyMonth(ViewHolderJourneyMonth vh2, int position) {
        JourneyItemMonth myJMonth = (JourneyItemMonth) mJourneyItems.get(position);
        vh2.vmonth.setText(myJMonth.getMonth());
        vh2.vyear.setText(myJMonth.getYear());
    }

    private void configureViewHolderJourneyImage(ViewHolderJourneyImage vh3, int position) {
        JourneyItemImage myJImage = (JourneyItemImage) mJourneyItems.get(position);

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the image size into options.outHeight without allocating
        // pixels, which calculateInSampleSize needs before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(myJImage.getImagePath(), options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, 400);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // options still carries the sample size from the first pass; inJustDecodeBounds must be
        // false here or no bitmap is returned.
        Bitmap bitmap = BitmapFactory.decodeFile(myJImage.getImagePath(), options);
        try {
            // If rotation throws, the picture is shown as decoded, so a recycled holder never
            // keeps showing an earlier picture.
            bitmap = JourneyZoomImage.rotateImageIfRequired(bitmap, myJImage.getImagePath());
            vh3.vImage.setImageBitmap(bitmap);
        } catch (IOException e) {
            vh3.vImage.setImageBitmap(bitmap);
        }

        vh3.vday.setText(String.valueOf(myJImage.getDay()));

    }

    private void configureViewHolderJourneyRest(ViewHolderJourneyRest vh4, int position) {
        JourneyItemRest myJRest = (JourneyItemRest) mJourneyItems.get(position);
        // The count is turned into text so setText displays it rather than reading an int as a
        // resource id.
        String text = "" + String.valueOf(myJRest.getRestDays());
        vh4.vRestingDays.setText(text);
    }

    private void configureViewHolderJourneyLevel(ViewHolderJourneyLevel vh5, int position) {
        JourneyItemLevel myJLevel = (JourneyItemLevel) mJourneyItems.get(position);
        vh5.vLevelUpImage.setImageDrawable(vh5.itemView.getContext().getResources().getDrawable(myJLevel.getLevelImageKey()));
        vh5.vProgressionLevel.setText(myJLevel.getProgressionLevel());
    }

    private void configureViewHolderJourneyVideo(ViewHolderJourneyVideo vh6, int position) {
        JourneyItemVideo myJVideo = (JourneyItemVideo) mJourneyItems.get(position);
        vh6.vday.setText(String.valueOf(myJVideo.getDay()));
        vh6.vVideo.setVideoURI(myJVideo.getVideoUri());
        // seekTo takes milliseconds, so the video is positioned one second in.
        vh6.vVideo.seekTo(1000);
    }

    /**
     * Returns the integer ratio of raw height to reqHeight, or 1 when the image is no taller than
     * reqHeight; e.g. height 1200 with reqHeight 400 gives 3, 900 gives 2 because of integer
     * division, and a height of 0 or less gives 1. reqHeight must be above zero.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqHeight) {
        int inSampleSize = 1;
        // Raw height of image
        final int height = options.outHeight;
        Log.i("MyAdapterJourney", "height: " + height);
        Log.i("MyAdapterJourney", "reqHeight: " + reqHeight);

        if (height > reqHeight) {
            inSampleSize = (height / reqHeight);
            Log.i("MyAdapterJourney", "inSampleSize" + inSampleSize);
        }

        return inSampleSize;
    }




}
