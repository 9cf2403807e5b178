// Stand-in for the map SDK (no registry serves it): a position fix (coordinate and horizontal
// accuracy in metres).
package com.skobbler.ngx.positioner;

import android.location.Location;

import com.skobbler.ngx.SKCoordinate;

public class SKPosition {

    private final SKCoordinate coordinate;
    private double horizontalAccuracy;

    public SKPosition(double latitude, double longitude) {
        coordinate = new SKCoordinate(latitude, longitude);
    }

    SKPosition(Location location) {
        this(location.getLatitude(), location.getLongitude());
        horizontalAccuracy = location.getAccuracy();
    }

    public SKCoordinate getCoordinate() {
        return coordinate;
    }

    public double getHorizontalAccuracy() {
        return horizontalAccuracy;
    }
}
