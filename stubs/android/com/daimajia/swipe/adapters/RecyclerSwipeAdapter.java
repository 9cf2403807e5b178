/*
 * Stand-in for the daimajia swipe library's RecyclerSwipeAdapter (not served by any registry
 * here): a RecyclerView adapter whose rows are SwipeLayouts, tracked by mItemManger so that one
 * row at a time stays open.
 */
package com.daimajia.swipe.adapters;

import android.support.v7.widget.RecyclerView;

import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;

public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public SwipeItemRecyclerMangerImpl mItemManger = new SwipeItemRecyclerMangerImpl(this);

    /**
     * The id of the SwipeLayout in the row at this position.
     */
    public abstract int getSwipeLayoutResourceId(int position);
}
