// Stand-in for the map SDK (no registry serves it): calculates routes as great-circle legs from
// the start through the via points to the destination, with a fixed speed per route mode and one
// advice per leg, and reports them to the listener (the one set last) on the main thread. Route
// cache calls keep plain state.
package com.skobbler.ngx.routing;

import android.os.Handler;
import android.os.Looper;

import com.skobbler.ngx.SKCoordinate;
import com.skobbler.ngx.SKMaps;
import com.skobbler.ngx.navigation.SKAdvisorSettings;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Unlike the SDK, which plans routes over its road data and can offer alternatives, each call with
 * both ends set builds one route of straight legs, stores it under the next id and makes it the
 * current route.
 */
public class SKRouteManager {

    private static final SKRouteManager INSTANCE = new SKRouteManager();
    private static final double EARTH_RADIUS_METRES = 6371000;

    private SKRouteListener routeListener;
    private SKAdvisorSettings advisorSettings;
    private int lastRouteId;
    private SKRouteInfo currentRoute;
    private final Map<Integer, SKRouteInfo> routes = new ConcurrentHashMap<>();
    private final Set<Integer> cachedRouteIds = new HashSet<>();

    public static SKRouteManager getInstance() {
        return INSTANCE;
    }

    public void setRouteListener(SKRouteListener routeListener) {
        this.routeListener = routeListener;
    }

    public void setAdvisorSettings(SKAdvisorSettings advisorSettings) {
        this.advisorSettings = advisorSettings;
    }

    public void calculateRoute(SKRouteSettings settings) {
        Handler main = new Handler(Looper.getMainLooper());
        if (settings.startCoordinate == null || settings.destinationCoordinate == null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (routeListener != null) {
                        routeListener.onRouteCalculationFailed(
                                SKRouteListener.SKRoutingErrorCode.MISSING_START_OR_DESTINATION);
                    }
                }
            });
            return;
        }
        List<SKCoordinate> points = new ArrayList<>();
        points.add(settings.startCoordinate);
        if (settings.viaPoints != null) {
            for (SKViaPoint viaPoint : settings.viaPoints) {
                points.add(viaPoint.position);
            }
        }
        points.add(settings.destinationCoordinate);
        double speed = metresPerSecond(settings.routeMode);

        // Distance from the start to each point.
        double[] fromStart = new double[points.size()];
        for (int i = 1; i < points.size(); i++) {
            fromStart[i] = fromStart[i - 1] + distance(points.get(i - 1), points.get(i));
        }
        double total = fromStart[points.size() - 1];

        List<SKRouteAdvice> advices = new ArrayList<>();
        ArrayList<SKViaPointInfo> viaPointsInfo = null;
        for (int i = 1; i < points.size(); i++) {
            boolean last = i == points.size() - 1;
            // The instruction is fixed text at each leg end, with no turn-by-turn advice as the
            // SDK gives; advice time is that point's distance from the start over the mode speed.
            advices.add(new SKRouteAdvice(i - 1, (int) Math.round(fromStart[i]),
                    (int) Math.round(fromStart[i] / speed),
                    last ? "You will reach your destination" : "You will reach stop " + i));
            if (!last) {
                if (viaPointsInfo == null) {
                    viaPointsInfo = new ArrayList<>();
                }
                viaPointsInfo.add(new SKViaPointInfo(points.get(i), (int) Math.round(total - fromStart[i])));
            }
        }
        final SKRouteInfo routeInfo = new SKRouteInfo(++lastRouteId, (int) Math.round(total),
                (int) Math.round(total / speed), viaPointsInfo, advices, points);
        routes.put(routeInfo.getRouteID(), routeInfo);
        currentRoute = routeInfo;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (routeListener != null) {
                    routeListener.onRouteCalculationCompleted(routeInfo);
                }
                if (routeListener != null) {
                    routeListener.onAllRoutesCompleted();
                }
            }
        });
    }

    public List<SKRouteAdvice> getAdviceListForRouteByUniqueId(int routeId, SKMaps.SKDistanceUnitType unit) {
        SKRouteInfo routeInfo = routes.get(routeId);
        return routeInfo == null ? null : routeInfo.advices;
    }

    public void saveRouteToCache(int routeId) {
        cachedRouteIds.add(routeId);
    }

    public void clearAllRoutesFromCache() {
        cachedRouteIds.clear();
    }

    public void clearCurrentRoute() {
        currentRoute = null;
    }

    /** Stand-in only: the route the navigation manager follows. */
    public SKRouteInfo getCurrentRoute() {
        return currentRoute;
    }

    /** Stand-in only: great-circle distance in metres. */
    public static double distance(SKCoordinate a, SKCoordinate b) {
        double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.getLatitude()))
                * Math.cos(Math.toRadians(b.getLatitude())) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS_METRES * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /**
     * Fixed speeds of 50, 55 and 60 km/h, divided by 3.6 into metres per second, replace the SDK's
     * road-based estimate; for example, 6000 m at 60 km/h gives 360 s.
     */
    private static double metresPerSecond(SKRouteSettings.SKRouteMode mode) {
        if (mode == SKRouteSettings.SKRouteMode.CAR_SHORTEST) {
            return 50 / 3.6;
        } else if (mode == SKRouteSettings.SKRouteMode.EFFICIENT) {
            return 55 / 3.6;
        }
        return 60 / 3.6;
    }
}
