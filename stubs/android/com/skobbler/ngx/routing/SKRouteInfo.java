// Stand-in for the map SDK (no registry serves it): a calculated route: id, length in metres,
// estimated time in seconds, via point info and (for the stand-in's navigation) its points.
package com.skobbler.ngx.routing;

import com.skobbler.ngx.SKCoordinate;

import java.util.ArrayList;
import java.util.List;

public class SKRouteInfo {

    private final int routeID;
    private final int distance;
    private final int estimatedTime;
    private final ArrayList<SKViaPointInfo> viaPointsInfo;
    final List<SKRouteAdvice> advices;
    private final List<SKCoordinate> routePoints;

    SKRouteInfo(int routeID, int distance, int estimatedTime, ArrayList<SKViaPointInfo> viaPointsInfo,
                List<SKRouteAdvice> advices, List<SKCoordinate> routePoints) {
        this.routeID = routeID;
        this.distance = distance;
        this.estimatedTime = estimatedTime;
        this.viaPointsInfo = viaPointsInfo;
        this.advices = advices;
        this.routePoints = routePoints;
    }

    public int getRouteID() {
        return routeID;
    }

    public int getDistance() {
        return distance;
    }

    public int getEstimatedTime() {
        return estimatedTime;
    }

    /** Null when the route has no via points. */
    public ArrayList<SKViaPointInfo> getViaPointsInfo() {
        return viaPointsInfo;
    }

    /** Stand-in only: start, via points and destination, for the navigation manager. */
    public List<SKCoordinate> getRoutePoints() {
        return routePoints;
    }
}
