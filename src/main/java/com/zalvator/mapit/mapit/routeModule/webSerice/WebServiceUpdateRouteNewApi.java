package com.zalvator.mapit.mapit.routeModule.webSerice;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvator.mapit.mapit.api.MapIt;

/*
 * Replaces the locations of a saved route with the given list, in that order; locations already
 * in the route keep their id, notes, images and visit. The reply carries code, message, route_id
 * and loc_data, a list of {loc_id, loc_title}.
 */

public class WebServiceUpdateRouteNewApi {
    private static final String BASEURL = MapIt.BASEURL + "backend/www/api?part=snippet&methodname=updateroutelocations&token=YOUR_API_TOKEN";
    private static AsyncHttpClient client = new AsyncHttpClient();

    /**
     * locationDetails is a JSON array of {location_title, address, latitude, longitude, distance,
     * location_note, location_visit, place_id, unit, loc_order}.
     */
    public static void add_location(String userId, String routeId, String locationDetails,
                                    String estimatedDistance, String estimatedDistanceUnit,
                                    String estimatedTime, JsonHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("user_id", userId);
        params.put("route_id", routeId);
        params.put("loc_details", locationDetails);
        params.put("route_estimated_distance", estimatedDistance);
        params.put("route_estimated_distance_unit", estimatedDistanceUnit);
        params.put("route_estimated_time", estimatedTime);
        client.post(BASEURL, params, responseHandler);
    }
}
