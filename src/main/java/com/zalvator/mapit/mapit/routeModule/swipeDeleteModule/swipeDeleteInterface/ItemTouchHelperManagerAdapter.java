package com.zalvator.mapit.mapit.routeModule.swipeDeleteModule.swipeDeleteInterface;

/**
 * What a row adapter does when SimpleItemTouchHelperManagerCallback moves or dismisses a row.
 */
public interface ItemTouchHelperManagerAdapter {

    /**
     * A row was dragged from one position to another.
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * The row at position was dismissed.
     */
    void onItemDismissed(int position);
}
