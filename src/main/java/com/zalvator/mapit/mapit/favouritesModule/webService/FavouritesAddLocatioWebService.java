/*
 * Sends the add-favourite form with the loopj AsyncHttpClient, which runs the request itself and
 * reports the JSON reply or the failure to the given handler; the caller gets nothing back.
 * locationId comes from the earlier location-id call, so that call must finish first.
 */
package com.zalvator.mapit.mapit.favouritesModule.webService;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvator.mapit.mapit.api.MapIt;

/*
 * Saves a favourite on a location id the server created before (ListingsCreateLocationIdWebService).
 * The reply is {"response":{"code":"200","message":...,"fav_id":...}}.
 */

public class FavouritesAddLocatioWebService {
    public static final String BASEURL = MapIt.BASEURL + "backend/www/api?part=snippet&methodname=addfavourite&token=YOUR_API_TOKEN";

    /**
     * Each argument becomes one form field under the name shown; values are passed unencoded
     * because RequestParams encodes them.
     */
    public static void add_location(String userId, String title, String latitude, String longitude, String address,
                                    String type, String notes, String locationImage, String placeId, String locationId,
                                    JsonHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("user_id", userId);
        params.put("title", title);
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        params.put("address", address);
        params.put("type", type);
        params.put("notes", notes);
        params.put("location_image", locationImage);
        params.put("place_id", placeId);
        params.put("location_id", locationId);
        // A new client for each call; the handler's callbacks decide what the screen does with the
        // fav_id in the reply.
        new AsyncHttpClient().post(BASEURL, params, handler);
    }
}
