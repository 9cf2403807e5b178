// Stand-in for the map SDK (no registry serves it): follows the current route against the GPS
// positions reported to the positioner: reports the navigation state for each position, each via
// point and the destination once a position comes within ARRIVAL_METRES of it; short of it, the
// spoken advice to go straight on for the feet left to the next point, as audio file names.
package com.skobbler.ngx.navigation;

import android.os.Handler;
import android.os.Looper;

import com.skobbler.ngx.SKCoordinate;
import com.skobbler.ngx.map.SKMapSurfaceView;
import com.skobbler.ngx.routing.SKRouteInfo;
import com.skobbler.ngx.routing.SKRouteManager;

import java.util.List;

public class SKNavigationManager {

    private static final SKNavigationManager INSTANCE = new SKNavigationManager();
    private static final double ARRIVAL_METRES = 10;

    private SKNavigationListener navigationListener;
    private SKMapSurfaceView mapView;
    private SKNavigationSettings navigationSettings;
    private int simulationSpeed;
    private SKRouteInfo route;
    private int nextPoint;

    public static SKNavigationManager getInstance() {
        return INSTANCE;
    }

    public void setNavigationListener(SKNavigationListener navigationListener) {
        this.navigationListener = navigationListener;
    }

    public void setMapView(SKMapSurfaceView mapView) {
        this.mapView = mapView;
    }

    public void increaseSimulationSpeed(int speed) {
        simulationSpeed += speed;
    }

    /**
     * The settings are only stored and nothing here reads them, unlike the SDK, which navigates by
     * their type and mode.
     */
    public void startNavigation(SKNavigationSettings navigationSettings) {
        this.navigationSettings = navigationSettings;
        route = SKRouteManager.getInstance().getCurrentRoute();
        nextPoint = 1;
    }

    public void stopNavigation() {
        route = null;
    }

    /** Stand-in only: called by the positioner for each GPS position reported to it. */
    public void followPosition(SKCoordinate position) {
        if (route == null) {
            return;
        }
        if (mapView != null) {
            mapView.setPositionAsCurrent(position, 0, true);
        }
        List<SKCoordinate> points = route.getRoutePoints();
        int last = points.size() - 1;
        while (nextPoint < last && SKRouteManager.distance(position, points.get(nextPoint)) <= ARRIVAL_METRES) {
            final int viaPointIndex = nextPoint - 1;
            post(new Runnable() {
                @Override
                public void run() {
                    if (navigationListener != null) {
                        navigationListener.onViaPointReached(viaPointIndex);
                    }
                }
            });
            nextPoint++;
        }
        double toNextPoint = SKRouteManager.distance(position, points.get(nextPoint));
        double toDestination = toNextPoint;
        for (int i = nextPoint; i < last; i++) {
            toDestination += SKRouteManager.distance(points.get(i), points.get(i + 1));
        }
        int timeToDestination = route.getDistance() > 0
                ? (int) Math.round(toDestination * route.getEstimatedTime() / route.getDistance()) : 0;
        final SKNavigationState state = new SKNavigationState(toDestination, timeToDestination,
                (int) Math.round(toNextPoint),
                nextPoint == last ? "You will reach your destination" : "You will reach stop " + nextPoint);
        final boolean arrived = nextPoint == last && toNextPoint <= ARRIVAL_METRES;
        if (arrived) {
            route = null;
        }
        final String[] audioFiles = arrived ? null
                : new String[]{"in", String.valueOf(Math.round(toNextPoint * 3.28084)), "feet", "go_straight"};
        post(new Runnable() {
            @Override
            public void run() {
                if (navigationListener != null) {
                    navigationListener.onUpdateNavigationState(state);
                }
                if (audioFiles != null && navigationListener != null) {
                    navigationListener.onSignalNewAdviceWithAudioFiles(audioFiles, false);
                }
                if (arrived && navigationListener != null) {
                    navigationListener.onDestinationReached();
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
