package com.zalvator.mapit.mapit.notes.webService;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvator.mapit.mapit.api.MapIt;

/*
 * Replaces one picture of a saved location, named by its image id and name, with a new one
 * (Base64). The reply is the same as AddListingsLocationImageSeparately's.
 */

public class UpdateListinglocationImageSeparately {
    public static final String BASEURL = MapIt.BASEURL + "backend/www/api?part=snippet&methodname=updatesavedlocationimage&token=YOUR_API_TOKEN";

    public static void add_location(String imageId, String imageName, String locationImage, JsonHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("img_id", imageId);
        params.put("img_name", imageName);
        params.put("location_image", locationImage);
        new AsyncHttpClient().post(BASEURL, params, handler);
    }
}
