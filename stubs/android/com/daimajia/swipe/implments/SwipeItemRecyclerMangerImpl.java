/*
 * Stand-in for the daimajia swipe library's item manager (not served by any registry here):
 * remembers which row is open, closes the others when one opens, and restores each row's state
 * when a recycled view is bound again.
 */
package com.daimajia.swipe.implments;

import android.view.View;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SwipeItemRecyclerMangerImpl {

    private final RecyclerSwipeAdapter<?> adapter;
    // Each bound SwipeLayout and the position it shows now.
    private final Map<SwipeLayout, Integer> shownLayouts = new HashMap<>();
    /**
     * Only one open position is kept, so at most one row can be open. The daimajia item manager
     * also has a Multiple mode that keeps a set of open positions.
     */
    private int openPosition = -1;

    public SwipeItemRecyclerMangerImpl(RecyclerSwipeAdapter<?> adapter) {
        this.adapter = adapter;
    }

    public void bindView(View view, int position) {
        View found = view.findViewById(adapter.getSwipeLayoutResourceId(position));
        if (!(found instanceof SwipeLayout)) {
            return;
        }
        final SwipeLayout swipeLayout = (SwipeLayout) found;
        if (!shownLayouts.containsKey(swipeLayout)) {
            swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout layout) {
                    closeAllExcept(layout);
                }

                @Override
                public void onOpen(SwipeLayout layout) {
                    Integer shown = shownLayouts.get(layout);
                    if (shown != null) {
                        openPosition = shown;
                    }
                }

                @Override
                public void onStartClose(SwipeLayout layout) {
                }

                @Override
                public void onClose(SwipeLayout layout) {
                    Integer shown = shownLayouts.get(layout);
                    if (shown != null && shown == openPosition) {
                        openPosition = -1;
                    }
                }

                @Override
                public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
                }

                @Override
                public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
                }
            });
        }
        shownLayouts.put(swipeLayout, position);
        if (position == openPosition) {
            swipeLayout.open();
        } else {
            swipeLayout.close();
        }
    }

    public void closeAllExcept(SwipeLayout layout) {
        for (SwipeLayout shown : new ArrayList<>(shownLayouts.keySet())) {
            if (shown != layout) {
                shown.close();
            }
        }
    }

    public void closeAllItems() {
        openPosition = -1;
        for (SwipeLayout shown : new ArrayList<>(shownLayouts.keySet())) {
            shown.close();
        }
    }

    public void removeShownLayouts(SwipeLayout layout) {
        shownLayouts.remove(layout);
    }
}
