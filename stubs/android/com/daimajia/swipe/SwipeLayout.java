/*
 * Stand-in for the daimajia swipe library's SwipeLayout (not served by any registry here): a
 * row whose surface view (the last child) slides left on a horizontal swipe to show the bottom
 * view (the first child) at its right edge, and slides back. Only the members the app uses.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {

    public enum ShowMode {
        LayDown,
        PullOut
    }

    public enum Status {
        Middle,
        Open,
        Close
    }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final List<SwipeListener> swipeListeners = new ArrayList<>();
    private ShowMode showMode = ShowMode.PullOut;
    private final int touchSlop;

    // Horizontal offset of the surface: 0 (closed) down to -width of the bottom view (open).
    private int offset = 0;
    private float downX;
    private float downY;
    private int dragStartOffset;
    private boolean dragging = false;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setShowMode(ShowMode mode) {
        showMode = mode;
        requestLayout();
    }

    public ShowMode getShowMode() {
        return showMode;
    }

    public void addSwipeListener(SwipeListener listener) {
        swipeListeners.add(listener);
    }

    public void removeSwipeListener(SwipeListener listener) {
        swipeListeners.remove(listener);
    }

    public View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    public View getBottomView() {
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    public Status getOpenStatus() {
        if (offset == 0) {
            return Status.Close;
        }
        return offset == -bottomWidth() ? Status.Open : Status.Middle;
    }

    /**
     * Here the offset jumps at once and onStartOpen, onUpdate and onOpen all fire inside this one
     * call. The daimajia SwipeLayout's open() slides the surface with an animation instead.
     */
    public void open() {
        if (getOpenStatus() == Status.Open) {
            return;
        }
        for (SwipeListener l : new ArrayList<>(swipeListeners)) l.onStartOpen(this);
        setOffset(-bottomWidth());
        for (SwipeListener l : new ArrayList<>(swipeListeners)) l.onOpen(this);
    }

    /**
     * Like open(), this snaps the surface back at once, while the library animates the close.
     */
    public void close() {
        if (getOpenStatus() == Status.Close) {
            return;
        }
        for (SwipeListener l : new ArrayList<>(swipeListeners)) l.onStartClose(this);
        setOffset(0);
        for (SwipeListener l : new ArrayList<>(swipeListeners)) l.onClose(this);
    }

    private int bottomWidth() {
        View bottom = getBottomView();
        return bottom == null ? 0 : bottom.getWidth();
    }

    private void setOffset(int newOffset) {
        offset = newOffset;
        applyOffset();
        for (SwipeListener l : new ArrayList<>(swipeListeners)) l.onUpdate(this, offset, 0);
    }

    private void applyOffset() {
        View surface = getSurfaceView();
        View bottom = getBottomView();
        if (surface != null) {
            surface.setTranslationX(offset);
        }
        if (bottom != null) {
            bottom.setTranslationX(showMode == ShowMode.PullOut ? offset : 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View bottomView = getBottomView();
        if (bottomView != null) {
            // PullOut: the bottom view waits beyond the right edge and slides in with the surface.
            // LayDown: it lies under the right end of the surface.
            int width = bottomView.getMeasuredWidth();
            int l = showMode == ShowMode.PullOut ? getWidth() : getWidth() - width;
            bottomView.layout(l, bottomView.getTop(), l + width, bottomView.getBottom());
            if (offset != 0) {
                offset = -width;
            }
        }
        applyOffset();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP && !dragging) {
            // A release without a swipe still counts as a hand release.
            for (SwipeListener l : new ArrayList<>(swipeListeners)) l.onHandRelease(this, 0, 0);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return trackDrag(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (trackDrag(ev)) {
            return true;
        }
        super.onTouchEvent(ev);
        return true;
    }

    /**
     * Follows a horizontal swipe; true while this layout is dragging the surface.
     */
    private boolean trackDrag(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragStartOffset = offset;
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // Only a horizontal swipe that uncovers a bottom view at the right edge is handled
                // here. The library also supports left, top and bottom drag edges.
                if (!dragging && bottomWidth() > 0 && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    dragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    for (SwipeListener l : new ArrayList<>(swipeListeners)) {
                        if (dragStartOffset == 0) l.onStartOpen(this);
                        else l.onStartClose(this);
                    }
                }
                if (dragging) {
                    int newOffset = (int) (dragStartOffset + dx);
                    setOffset(Math.max(-bottomWidth(), Math.min(0, newOffset)));
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                for (SwipeListener l : new ArrayList<>(swipeListeners)) l.onHandRelease(this, ev.getX() - downX, 0);
                boolean opening = offset < -bottomWidth() / 2;
                setOffset(opening ? -bottomWidth() : 0);
                for (SwipeListener l : new ArrayList<>(swipeListeners)) {
                    if (opening) l.onOpen(this);
                    else l.onClose(this);
                }
                return true;
            default:
                return dragging;
        }
    }
}
