// Stand-in for the map SDK (no registry serves it): a map pin with a unique id, a location and a
// view.
package com.skobbler.ngx.map;

import com.skobbler.ngx.SKCoordinate;

public class SKAnnotation {

    private final int uniqueID;
    private SKCoordinate location;
    private int minimumZoomLevel;
    private SKAnnotationView annotationView;

    public SKAnnotation(int uniqueID) {
        this.uniqueID = uniqueID;
    }

    public int getUniqueID() {
        return uniqueID;
    }

    public SKCoordinate getLocation() {
        return location;
    }

    public void setLocation(SKCoordinate location) {
        this.location = location;
    }

    public void setMininumZoomLevel(int minimumZoomLevel) {
        this.minimumZoomLevel = minimumZoomLevel;
    }

    public void setAnnotationView(SKAnnotationView annotationView) {
        this.annotationView = annotationView;
    }

    public SKAnnotationView getAnnotationView() {
        return annotationView;
    }
}
