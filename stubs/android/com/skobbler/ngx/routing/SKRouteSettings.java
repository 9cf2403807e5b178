// Stand-in for the map SDK (no registry serves it): what to route: start, via points,
// destination and mode.
package com.skobbler.ngx.routing;

import com.skobbler.ngx.SKCoordinate;

import java.util.ArrayList;
import java.util.List;

public class SKRouteSettings {

    public enum SKRouteMode { CAR_SHORTEST, CAR_FASTEST, EFFICIENT }

    SKCoordinate startCoordinate;
    SKCoordinate destinationCoordinate;
    List<SKViaPoint> viaPoints = new ArrayList<>();
    SKRouteMode routeMode = SKRouteMode.CAR_FASTEST;
    /**
     * Only start, destination, via points and mode are read; these settings go unused, so one
     * route comes back even if more are requested, unlike the SDK, which offers alternatives.
     */
    private boolean routeExposed;
    private int maximumReturnedRoutes = 1;
    private boolean requestExtendedPoints;
    private boolean requestAdvices;
    private boolean requestCountryCodes;
    private boolean destinationIsPoint;

    public void setStartCoordinate(SKCoordinate startCoordinate) {
        this.startCoordinate = startCoordinate;
    }

    public void setDestinationCoordinate(SKCoordinate destinationCoordinate) {
        this.destinationCoordinate = destinationCoordinate;
    }

    public void setViaPoints(List<SKViaPoint> viaPoints) {
        this.viaPoints = viaPoints;
    }

    public void setRouteMode(SKRouteMode routeMode) {
        this.routeMode = routeMode;
    }

    public void setRouteExposed(boolean routeExposed) {
        this.routeExposed = routeExposed;
    }

    public void setMaximumReturnedRoutes(int maximumReturnedRoutes) {
        this.maximumReturnedRoutes = maximumReturnedRoutes;
    }

    public void setRequestExtendedPoints(boolean requestExtendedPoints) {
        this.requestExtendedPoints = requestExtendedPoints;
    }

    public void setRequestAdvices(boolean requestAdvices) {
        this.requestAdvices = requestAdvices;
    }

    public void setRequestCountryCodes(boolean requestCountryCodes) {
        this.requestCountryCodes = requestCountryCodes;
    }

    public void setDestinationIsPoint(boolean destinationIsPoint) {
        this.destinationIsPoint = destinationIsPoint;
    }
}
