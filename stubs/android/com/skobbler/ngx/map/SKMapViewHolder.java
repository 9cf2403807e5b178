// Stand-in for the map SDK (no registry serves it): the layout view that holds the map view. When
// attached to a window it reports onSurfaceCreated to its listener at once, once.
package com.skobbler.ngx.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SKMapViewHolder extends RelativeLayout {

    private final SKMapSurfaceView mapSurfaceView;
    SKMapSurfaceListener listener;
    private boolean surfaceCreated;
    /**
     * scaleViewEnabled and scaleViewPosition are only kept here; this stub draws no scale view,
     * unlike the SDK, which shows a map scale on the view when it is enabled.
     */
    private boolean scaleViewEnabled;
    private int[] scaleViewPosition;

    public SKMapViewHolder(Context context) {
        this(context, null);
    }

    public SKMapViewHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        mapSurfaceView = new SKMapSurfaceView(context, this);
        addView(mapSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMapSurfaceListener(SKMapSurfaceListener listener) {
        this.listener = listener;
        notifySurfaceCreated();
    }

    public SKMapSurfaceView getMapSurfaceView() {
        return mapSurfaceView;
    }

    public void setScaleViewEnabled(boolean enabled) {
        scaleViewEnabled = enabled;
    }

    public void setScaleViewPosition(int x, int y, int horizontalRule, int verticalRule) {
        scaleViewPosition = new int[]{x, y, horizontalRule, verticalRule};
    }

    public void onResume() {
        mapSurfaceView.onResume();
    }

    public void onPause() {
        mapSurfaceView.onPause();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        notifySurfaceCreated();
    }

    private void notifySurfaceCreated() {
        if (!surfaceCreated && listener != null && isAttachedToWindow()) {
            surfaceCreated = true;
            listener.onSurfaceCreated(this);
        }
    }
}
