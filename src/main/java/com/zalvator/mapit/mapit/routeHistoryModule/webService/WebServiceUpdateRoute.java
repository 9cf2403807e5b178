package com.zalvator.mapit.mapit.routeHistoryModule.webService;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvator.mapit.mapit.api.MapIt;

/*
 * Updates a saved route and, with updateLocation "1", one of its locations, found by its title
 * and address. Empty values leave the stored ones as they are. The reply carries code and message,
 * and route_code, route_message and location_message.
 */

public class WebServiceUpdateRoute {
    private static final String BASEURL = MapIt.BASEURL + "backend/www/api?part=snippet&methodname=updateroute&token=YOUR_API_TOKEN";
    private static AsyncHttpClient client = new AsyncHttpClient();

    /**
     * routeImage and locationImage are Base64 JPEGs; locationVisit "1" marks the location visited.
     */
    public static void add_location(String routeId, String locationTitle, String address,
                                    String updateRoute, String routeImage, String routeNote,
                                    String estimatedDistance, String estimatedTime,
                                    String locationNote, String locationImage,
                                    String updateLocation, String locationVisit,
                                    JsonHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("route_id", routeId);
        params.put("location_title", locationTitle);
        params.put("address", address);
        params.put("update_route", updateRoute);
        params.put("route_image", routeImage);
        params.put("route_note", routeNote);
        params.put("route_estimated_distance", estimatedDistance);
        params.put("route_estimated_time", estimatedTime);
        params.put("location_note", locationNote);
        params.put("location_image", locationImage);
        params.put("update_location", updateLocation);
        params.put("location_visit", locationVisit);
        client.post(BASEURL, params, responseHandler);
    }
}
