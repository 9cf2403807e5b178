// Stand-in for the map SDK (no registry serves it): a via point of a calculated route with its
// route distance to the destination in metres.
package com.skobbler.ngx.routing;

import com.skobbler.ngx.SKCoordinate;

public class SKViaPointInfo {

    private final SKCoordinate position;
    private final int distanceToDestination;

    SKViaPointInfo(SKCoordinate position, int distanceToDestination) {
        this.position = position;
        this.distanceToDestination = distanceToDestination;
    }

    public SKCoordinate getPosition() {
        return position;
    }

    public int getDistanceToDestination() {
        return distanceToDestination;
    }
}
