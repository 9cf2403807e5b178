// Stand-in for the map SDK (no registry serves it): map view events. The stand-in fires
// onSurfaceCreated once the holder is attached and onScreenshotReady after requestScreenshot.
package com.skobbler.ngx.map;

import android.graphics.Bitmap;

public interface SKMapSurfaceListener {

    void onActionPan();

    void onActionZoom();

    void onSurfaceCreated(SKMapViewHolder holder);

    void onMapRegionChanged(SKCoordinateRegion region);

    void onMapRegionChangeStarted(SKCoordinateRegion region);

    void onMapRegionChangeEnded(SKCoordinateRegion region);

    void onDoubleTap(SKScreenPoint point);

    void onSingleTap(SKScreenPoint point);

    void onRotateMap();

    void onLongPress(SKScreenPoint point);

    void onInternetConnectionNeeded();

    void onMapActionDown(SKScreenPoint point);

    void onMapActionUp(SKScreenPoint point);

    void onPOIClusterSelected(SKPOICluster cluster);

    void onMapPOISelected(SKMapPOI poi);

    void onAnnotationSelected(SKAnnotation annotation);

    void onCustomPOISelected(SKMapCustomPOI customPoi);

    void onCompassSelected();

    void onCurrentPositionSelected();

    void onObjectSelected(int id);

    void onInternationalisationCalled(int result);

    void onBoundingBoxImageRendered(int id);

    void onGLInitializationError(String message);

    void onScreenshotReady(Bitmap bitmap);
}
