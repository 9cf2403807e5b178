/*
 * Sends one location picture to the server as a form POST through the loopj async client and hands
 * the reply to the caller's JSON handler.
 */
package com.zalvator.mapit.mapit.listingsModule.webService;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvator.mapit.mapit.api.MapIt;

/*
 * Uploads one picture (Base64) for a saved or just created location. The reply is
 * {"response":{"code":"200","message":...,"loc_img_data":"{\"locimgid\":...,\"locimgname\":...}"}}.
 */

public class AddListingsLocationImageSeparately {
    /**
     * The method name and token travel in the query string, while the fields travel in the POST
     * body.
     */
    public static final String BASEURL = MapIt.BASEURL + "backend/www/api?part=snippet&methodname=addsavedlocationimage&token=YOUR_API_TOKEN";

    public static void add_location(String locationId, String locationImage, JsonHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("loc_id", locationId);
        params.put("location_image", locationImage);
        // A new AsyncHttpClient is made for each call. post returns at once, and the handler
        // receives the reply or the failure later.
        new AsyncHttpClient().post(BASEURL, params, handler);
    }
}
