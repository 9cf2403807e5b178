/*
 * Posts a route image update to the backend on the IntentService worker thread, one intent at a
 * time, building the form body from three string extras and sending it with BackendPost.post.
 */
package com.zalvator.mapit.mapit.Service;

import android.app.IntentService;
import android.content.Intent;

import com.zalvator.mapit.mapit.api.BackendPost;
import com.zalvator.mapit.mapit.api.MapIt;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/*
 * Uploads a route's map screenshot in the background through the backend's updateroute method.
 * Extras: "routeId", "routeUpdate" ("1") and "routeimage" (the Base64 JPEG).
 */

public class ImageUploadService extends IntentService {

    public ImageUploadService() {
        // The name passed to super labels the worker thread.
        super("ImageUploadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // Each value is URL-encoded as UTF-8; String.valueOf turns a missing extra into the
            // text "null" instead of passing null to the encoder.
            String body = "route_id=" + URLEncoder.encode(String.valueOf(intent.getStringExtra("routeId")), "UTF-8")
                    + "&update_route=" + URLEncoder.encode(String.valueOf(intent.getStringExtra("routeUpdate")), "UTF-8")
                    + "&route_image=" + URLEncoder.encode(String.valueOf(intent.getStringExtra("routeimage")), "UTF-8");
            // The reply is discarded, so a failed upload leaves no trace beyond what BackendPost
            // logs.
            BackendPost.post(MapIt.BASEURL + "backend/www/api?part=snippet&methodname=updateroute&token=YOUR_API_TOKEN", body);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
