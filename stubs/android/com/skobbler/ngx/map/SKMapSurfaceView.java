// Stand-in for the map SDK (no registry serves it): the map view. It keeps its settings, camera,
// current position and annotations as state and draws a plain background instead of a map.
package com.skobbler.ngx.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.skobbler.ngx.SKCoordinate;

import java.util.ArrayList;
import java.util.List;

public class SKMapSurfaceView extends View {

    public enum SKCurrentPositionIconArrowType { CCP_NONE, CCP_BLUE_DOT, CCP_ARROW_3D }

    public enum SKOrientationType { PORTRAIT, LANDSCAPE_RIGHT, LANDSCAPE_LEFT, PORTRAIT_UPSIDEDOWN }

    static final int BACKGROUND = 0xFFE8E4D8;

    private final SKMapViewHolder holder;
    private final SKMapSettings mapSettings = new SKMapSettings();
    private final List<SKAnnotation> annotations = new ArrayList<>();
    private final List<SKMapCustomPOI> customPOIs = new ArrayList<>();
    private SKCurrentPositionIconArrowType currentPositionIcon = SKCurrentPositionIconArrowType.CCP_BLUE_DOT;
    private SKOrientationType deviceOrientation = SKOrientationType.PORTRAIT;
    private SKCoordinate center;
    private SKCoordinate currentPosition;
    private float currentPositionHeading;
    private float zoom = 5;
    private float bearing;
    private float heading;
    private boolean headingIndicatorShown;
    private boolean paused;

    SKMapSurfaceView(Context context, SKMapViewHolder holder) {
        super(context);
        this.holder = holder;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(BACKGROUND);
    }

    public SKMapSettings getMapSettings() {
        return mapSettings;
    }

    public void setCurrentPositionIcon(SKCurrentPositionIconArrowType type) {
        currentPositionIcon = type;
    }

    public void setPositionAsCurrent(SKCoordinate coordinate, float heading, boolean center) {
        currentPosition = coordinate;
        currentPositionHeading = heading;
        if (center) {
            this.center = coordinate;
        }
    }

    /**
     * The duration is ignored and the centre moves at once, unlike the SDK, which animates the
     * camera over durationMillis; animateToBearing and setZoomSmooth likewise set their value at
     * once and ignore their duration.
     */
    public void animateToLocation(SKCoordinate coordinate, int durationMillis) {
        center = coordinate;
        invalidate();
    }

    public void animateToBearing(float bearing, boolean smooth, int durationMillis) {
        this.bearing = bearing;
    }

    public void animateToZoomLevel(float zoom) {
        this.zoom = zoom;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public void setZoomSmooth(float zoom, int durationMillis) {
        this.zoom = zoom;
    }

    public void showHeadingIndicator(boolean shown) {
        headingIndicatorShown = shown;
    }

    public void reportNewHeading(float heading) {
        this.heading = heading;
    }

    public void reportNewDeviceOrientation(SKOrientationType orientation) {
        deviceOrientation = orientation;
    }

    /** Adds the annotation, replacing one with the same unique id. */
    public void addAnnotation(SKAnnotation annotation, int animation) {
        deleteAnnotation(annotation.getUniqueID());
        annotations.add(annotation);
        invalidate();
    }

    public void deleteAnnotation(int uniqueID) {
        for (int i = annotations.size() - 1; i >= 0; i--) {
            if (annotations.get(i).getUniqueID() == uniqueID) {
                annotations.remove(i);
            }
        }
    }

    public void deleteAllAnnotationsAndCustomPOIs() {
        annotations.clear();
        customPOIs.clear();
    }

    public List<SKAnnotation> getAllAnnotations() {
        return annotations;
    }

    public List<SKMapCustomPOI> getAllCustomPOIS() {
        return customPOIs;
    }

    /** No overlays are drawn by the stand-in, so there is nothing to clear. */
    public void clearAllOverlays() {
    }

    /** Hands a plain bitmap to onScreenshotReady; an enabled capture also writes it to a file. */
    public void requestScreenshot() {
        SKMapScreenCaptureManager.getInstance().surface = this;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (holder.listener != null) {
                    holder.listener.onScreenshotReady(capture());
                }
                SKMapScreenCaptureManager.getInstance().capture();
            }
        });
    }

    public void onResume() {
        paused = false;
    }

    void onPause() {
        paused = true;
    }

    Bitmap capture() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()),
                Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(BACKGROUND);
        return bitmap;
    }
}
