/*
 * Measures every item a RecyclerView holds during onMeasure, so a nested list is sized to show all
 * its rows instead of scrolling. onMeasure asks measureScrapChild for each position in turn; that
 * method takes a view from the recycler, measures it and returns it to the recycler. Sizes are
 * summed along the orientation, and the first item sets the size across it. An EXACTLY measure
 * spec from the parent overrides the computed size on that axis. The statistics and workout result
 * adapters use it with vertical orientation.
 */
package com.meltelor.thenics;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

public class MyLinearLayoutManager extends LinearLayoutManager {

    /**
     * Scratch buffer holding the last measured item's width at index 0 and height at index 1,
     * shared by all the measureScrapChild calls in one onMeasure.
     */
    private int[] mMeasuredDimension = new int[2];

    /**
     * Layout Manager Class with Layout Orientation awareness occurring in "onMeasure()" ensuring to
     * display all items at once
     *
     * @param context the context of the calling Activity or Fragment
     */
    public MyLinearLayoutManager(final Context context, final int orientation,
                               final boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * The result depends on measuring every item, so the cost grows with getItemCount on each
     * measure pass.
     */
    @Override
    public void onMeasure(final RecyclerView.Recycler recycler, final RecyclerView.State state, final int widthSpec, final int heightSpec) {
        final int widthMode = MeasureSpec.getMode(widthSpec);
        final int heightMode = MeasureSpec.getMode(heightSpec);
        final int widthSize = MeasureSpec.getSize(widthSpec);
        final int heightSize = MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;

        // Vertical example: three items 300 wide and 40, 50 and 60 tall give height 150 and width
        // 300, the first item's width.
        for (int i = 0; i < getItemCount(); i++) {
            measureScrapChild(recycler, i,
                    MeasureSpec.makeMeasureSpec(i, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(i, MeasureSpec.UNSPECIFIED),
                    mMeasuredDimension);
            if (getOrientation() == HORIZONTAL) {
                width = width + mMeasuredDimension[0];
                // Only the first item sets the cross-axis size, so later items that are taller or
                // wider do not enlarge it.
                if (i == 0) {
                    height = mMeasuredDimension[1];
                }
            } else {
                height = height + mMeasuredDimension[1];
                if (i == 0) {
                    width = mMeasuredDimension[0];
                }
            }
        }
        // EXACTLY replaces the computed width with the parent's size; AT_MOST and UNSPECIFIED keep
        // the summed width.
        switch (widthMode) {
            case MeasureSpec.EXACTLY:
                width = widthSize;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
        }

        // Same rule for height: only an EXACTLY spec replaces the summed value.
        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                height = heightSize;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
        }

        // Required in onMeasure; it reports the chosen size to the RecyclerView.
        setMeasuredDimension(width, height);
    }

    /**
     * Writes the margin-inclusive size of the item at the position into measuredDimension, or
     * leaves the array untouched when no view is returned.
     */
    private void measureScrapChild(final RecyclerView.Recycler recycler, final int position, final int widthSpec,
                                   final int heightSpec, final int[] measuredDimension) {
        View view = null;
        try {
            // Out-of-range positions throw IndexOutOfBoundsException here, which leaves view null.
            view = recycler.getViewForPosition(position);
        } catch (IndexOutOfBoundsException ex) {
            // no view for this position; nothing to measure
        }

        if (view != null) {
            final RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
            // Padding of the RecyclerView is taken off the spec before the item's own layout
            // params width is applied.
            final int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                    getPaddingLeft() + getPaddingRight(), p.width);
            final int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                    getPaddingTop() + getPaddingBottom(), p.height);
            view.measure(childWidthSpec, childHeightSpec);
            // Margins are added so the summed size covers the gaps between items.
            measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
            measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
            // Hands the view back so the real layout pass can reuse it instead of inflating again.
            recycler.recycleView(view);
        }
    }
}
