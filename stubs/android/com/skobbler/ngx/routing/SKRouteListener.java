// Stand-in for the map SDK (no registry serves it): route calculation results, delivered on the
// main thread.
package com.skobbler.ngx.routing;

public interface SKRouteListener {

    enum SKRoutingErrorCode { MISSING_START_OR_DESTINATION }

    void onRouteCalculationCompleted(SKRouteInfo routeInfo);

    void onRouteCalculationFailed(SKRoutingErrorCode errorCode);

    void onAllRoutesCompleted();

    void onServerLikeRouteCalculationCompleted(SKRouteJsonAnswer jsonAnswer);

    void onOnlineRouteComputationHanging(int status);
}
