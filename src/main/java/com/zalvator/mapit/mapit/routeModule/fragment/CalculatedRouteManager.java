/*
 * Performs the same route-distance calculation as the add-location flow but reports to a
 * RouteManagerActivity. getDistance stores start and end, zeroes distance and starts one route
 * calculation with this object as listener. The completion callback passes any non-zero distance
 * back with the stored pair. There is no same-object check, so every call starts a calculation,
 * and each new call replaces the pair used by the next completion.
 */
package com.zalvator.mapit.mapit.routeModule.fragment;

import android.widget.Toast;

import com.skobbler.ngx.SKCoordinate;
import com.skobbler.ngx.routing.SKRouteInfo;
import com.skobbler.ngx.routing.SKRouteJsonAnswer;
import com.skobbler.ngx.routing.SKRouteListener;
import com.skobbler.ngx.routing.SKRouteManager;
import com.skobbler.ngx.routing.SKRouteSettings;
import com.zalvator.mapit.mapit.databaseconector.RouteDataBaseModel;
import com.zalvator.mapit.mapit.preferences.PreferencesManager;
import com.zalvator.mapit.mapit.routeModule.RouteManagerActivity;

public class CalculatedRouteManager implements SKRouteListener {

    private RouteManagerActivity activity;

    private RouteDataBaseModel start;
    private RouteDataBaseModel end;

    /**
     * Zero until a result arrives; zero results are not reported.
     */
    private Integer distance;

    public CalculatedRouteManager(RouteManagerActivity activity){

        this.activity = activity;

    }

    public void getDistance(RouteDataBaseModel routestart, RouteDataBaseModel routeEnd){

        this.start = routestart;
        this.end = routeEnd;
        this.distance = 0;

        // Launched unconditionally, even when both arguments are the same object.
        launchRouteCalculation(routestart, routeEnd);

    }


    private void launchRouteCalculation(RouteDataBaseModel routestart, RouteDataBaseModel routeEnd)
    {
        try {
            SKRouteSettings route = new SKRouteSettings();
            // Latitude and longitude are strings parsed here; a parse failure is caught below and
            // no route is requested.
            route.setStartCoordinate(new SKCoordinate(
                    Double.parseDouble(routestart.getDbLatitude()),
                    Double.parseDouble(routestart.getDbLongitude())
            ));
            route.setDestinationCoordinate(new SKCoordinate(
                    Double.parseDouble(routeEnd.getDbLatitude()),
                    Double.parseDouble(routeEnd.getDbLongitude())
            ));
            //set the number of routes to be calculated
            route.setMaximumReturnedRoutes(1);
            //set the route mode
            String mode = new PreferencesManager(activity).getDistanceMode();
            // "0" maps to fastest, "1" to shortest and "2" to efficient; anything else uses
            // shortest.
            if(mode.equalsIgnoreCase("0")) {
                route.setRouteMode(SKRouteSettings.SKRouteMode.CAR_FASTEST);
            }
            else if (mode.equalsIgnoreCase("1")) {
                route.setRouteMode(SKRouteSettings.SKRouteMode.CAR_SHORTEST);
            }
            else if (mode.equalsIgnoreCase("2")) {
                route.setRouteMode(SKRouteSettings.SKRouteMode.EFFICIENT);
            }
            else {
                route.setRouteMode(SKRouteSettings.SKRouteMode.CAR_SHORTEST);
            }
            //set whether the route should be shown on the map after it is calculated
            route.setRouteExposed(true);
            //set the route listener to be notified of route events
            SKRouteManager.getInstance().setRouteListener(this);
            //pass the route to the calculation routine
            SKRouteManager.getInstance().calculateRoute(route);
        } catch (Exception e){
            // On any exception only a stack trace is printed; the activity gets no distance and no
            // failure call.
            e.printStackTrace();
        }
    }

    @Override
    public void onRouteCalculationCompleted(SKRouteInfo skRouteInfo) {

        this.distance = skRouteInfo.getDistance();

        // Non-zero distances go to the activity with the pair stored by the latest getDistance
        // call; unlike the add-location version, no debug toast is shown.
        if(distance != 0) {
            activity.setDistanceToCorrespondingPlace(distance, start, end);
        }

    }

    @Override
    public void onRouteCalculationFailed(SKRouteListener.SKRoutingErrorCode errorCode) {

        // Back navigation happens first, and then the toast is shown using the activity as its
        // context.
        activity.onBackPressed();
        Toast.makeText(activity, "Sorry, route calculation failed", Toast.LENGTH_SHORT).show();

    }

    /**
     * Required by the listener interface; nothing is done for these events.
     */
    @Override
    public void onAllRoutesCompleted() {

    }

    @Override
    public void onServerLikeRouteCalculationCompleted(SKRouteJsonAnswer skRouteJsonAnswer) {

    }

    @Override
    public void onOnlineRouteComputationHanging(int i) {

    }
}
