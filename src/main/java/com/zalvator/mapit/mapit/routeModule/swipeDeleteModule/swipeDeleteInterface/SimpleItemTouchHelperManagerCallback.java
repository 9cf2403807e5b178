/*
 * Used through an ItemTouchHelper, it allows only vertical drag started by a long press. Swiping
 * is turned off twice: by isItemViewSwipeEnabled and by swipe flags of 0. During a drag, each step
 * calls onItemMove with the adapter positions of the dragged row and of the row under it. The
 * adapter's return value tells ItemTouchHelper whether the move happened.
 */
package com.zalvator.mapit.mapit.routeModule.swipeDeleteModule.swipeDeleteInterface;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Long-press drag of route rows up and down, reported to the adapter. Sideways swipes are left to
 * SwipeableRecyclerViewTouchListener, which reveals the row's delete layout.
 */
public class SimpleItemTouchHelperManagerCallback extends ItemTouchHelper.Callback {

    private final ItemTouchHelperManagerAdapter adapter;
    private final Activity activity;

    public SimpleItemTouchHelperManagerCallback(ItemTouchHelperManagerAdapter adapter, Activity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drag flags UP|DOWN and swipe flags 0.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the layout is changing, so
        // the adapter must handle that value.
        return adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // With swipe flags of 0 ItemTouchHelper never swipes a row, so this runs only if those
        // flags change.
        adapter.onItemDismissed(viewHolder.getAdapterPosition());
    }
}
