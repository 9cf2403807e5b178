// Stand-in for the map SDK (no registry serves it): a latitude/longitude pair.
package com.skobbler.ngx;

public class SKCoordinate {

    private double latitude;
    private double longitude;

    public SKCoordinate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
