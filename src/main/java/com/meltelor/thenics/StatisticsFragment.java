/*
 * Lists the stored statistics log in a vertical RecyclerView and deletes an entry when it is
 * swiped left or right. onViewCreated parses the log through MainActivity, keeps the list in
 * MainActivity.log, gives that same list object to MyStatisticsAdapter and then attaches the swipe
 * handler. A swipe removes the entry from a JSONObject parsed from MainActivity.historyJSON, saves
 * that object, and removes the same index from MainActivity.log, so both must hold their entries
 * in the same order.
 */
package com.meltelor.thenics;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsFragment extends Fragment {

    //Statistics
    public static RecyclerView statisticsRecyclerView;
    public static RecyclerView.Adapter statisticsAdapter;
    public static LinearLayoutManager statisticsLayoutManager;

    View rootView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.statistics, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {

        // Get a handle to the RecyclerView.
        statisticsRecyclerView = (RecyclerView) v.findViewById(R.id.statistics_recycler_view);
        statisticsRecyclerView.setHasFixedSize(true);

        // Give the RecyclerView a default layout manager.

        statisticsLayoutManager = new LinearLayoutManager(getActivity());
        statisticsLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // Set Item Order
        statisticsLayoutManager.setReverseLayout(true);
        statisticsLayoutManager.setStackFromEnd(true);

        statisticsRecyclerView.setLayoutManager(statisticsLayoutManager);

        // The adapter holds exactly what parseJsonStatisticsLog returns.
        List myDataset = MainActivity.log = MainActivity.parseJsonStatisticsLog(getActivity());
        Log.e("STATS", "log: " + myDataset);
        statisticsAdapter = new MyStatisticsAdapter(myDataset);
        statisticsRecyclerView.setAdapter(statisticsAdapter);
        initSwipe();

    }

    private void initSwipe() {
        // There are no drag directions, so rows can't be reordered and onMove is never used; a
        // swipe either way deletes the row.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // get the swiped item's position
                int position = viewHolder.getAdapterPosition();

                // The JSON is built from MainActivity.historyJSON and saved before the list loses
                // the same index, so a row at position 3 goes from the JSON 'log' array and then
                // from MainActivity.log.
                MainActivity.saveStatisticsLog(removeItemFromHistoryJSON(position));
                MainActivity.log.remove(position);

                // An emptied list gets a fresh adapter set on the view instead of a removal
                // notice.
                if(MainActivity.log.isEmpty()){
                    statisticsAdapter= new MyStatisticsAdapter(MainActivity.log);
                    statisticsRecyclerView.setAdapter(statisticsAdapter);
                }else
                    statisticsAdapter.notifyItemRemoved(position);
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView,
                                    RecyclerView.ViewHolder viewHolder, float dX, float dY,
                                    int actionState, boolean isCurrentlyActive) {
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                    View itemView = viewHolder.itemView;
                    // The icon is a square a third of the row height, inset by that third from the
                    // top, bottom and swiped edge: a 90 px row gives a 30 px icon placed 30 to 60
                    // px in from that edge.
                    float height = itemView.getBottom() - itemView.getTop();
                    float width = height / 3;

                    Paint paint = new Paint();
                    if (dX > 0) { // Swiping to the right
                        paint.setColor(Color.parseColor("#616161"));
                        // dX is used as the grey strip's right edge, so the strip widens as the
                        // row moves right.
                        RectF background = new RectF(itemView.getLeft(), itemView.getTop(), dX, itemView.getBottom());
                        c.drawRect(background, paint);
                        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_delete);
                        RectF icon_dest = new RectF(itemView.getLeft() + width, itemView.getTop() + width, itemView.getLeft() + 2 * width, itemView.getBottom() - width);
                        c.drawBitmap(icon, null, icon_dest, paint);
                    } else { // Swiping to the left
                        paint.setColor(Color.parseColor("#616161"));
                        // dX is negative here, so right + dX marks where the moved row now ends.
                        RectF background = new RectF(itemView.getRight() + dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
                        c.drawRect(background, paint);
                        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_delete);
                        RectF icon_dest = new RectF(itemView.getRight() - 2 * width, itemView.getTop() + width, itemView.getRight() - width, itemView.getBottom() - width);
                        c.drawBitmap(icon, null, icon_dest, paint);
                    }
                }
                // This runs after the background is drawn, so the moved row is painted on top of
                // the strip.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }
        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(statisticsRecyclerView);
    }

    /**
     * JSONArray.remove(int) needs API 19. A failed parse keeps the empty object, whose missing
     * 'log' array throws and is caught, so an empty object is returned; an index outside the array
     * leaves the array unchanged.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static JSONObject removeItemFromHistoryJSON(int index){

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject = new JSONObject(MainActivity.historyJSON);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            jsonObject.getJSONArray("log").remove(index);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }
}
