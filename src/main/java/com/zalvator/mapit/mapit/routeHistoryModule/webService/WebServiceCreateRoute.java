package com.zalvator.mapit.mapit.routeHistoryModule.webService;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvator.mapit.mapit.api.MapIt;

/*
 * Saves a new route with its ordered locations. The reply carries code, message, route_id and
 * loc_data, a list of {loc_id, loc_title} in route order.
 */

public class WebServiceCreateRoute {
    private static final String BASEURL = MapIt.BASEURL + "backend/www/api?part=snippet&methodname=createroute&token=YOUR_API_TOKEN";
    private static AsyncHttpClient client = new AsyncHttpClient();

    /**
     * locationDetails is a JSON array of {location_title, address, latitude, longitude, distance,
     * location_image, location_note, location_visit, place_id, unit, loc_order}.
     */
    public static void add_location(String userId, String routeTitle, String locationDetails,
                                    String estimatedDistance, String estimatedDistanceUnit,
                                    String estimatedTime, JsonHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("user_id", userId);
        params.put("route_title", routeTitle);
        params.put("loc_details", locationDetails);
        params.put("route_estimated_distance", estimatedDistance);
        params.put("route_estimated_distance_unit", estimatedDistanceUnit);
        params.put("route_estimated_time", estimatedTime);
        client.post(BASEURL, params, responseHandler);
    }
}
