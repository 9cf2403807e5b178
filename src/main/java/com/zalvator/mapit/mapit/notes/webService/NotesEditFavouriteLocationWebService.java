/*
 * Sends an edited saved location to the server as a form POST through the loopj async client, and
 * the reply goes to the caller's JSON handler.
 */
package com.zalvator.mapit.mapit.notes.webService;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvator.mapit.mapit.api.MapIt;

/*
 * Saves the edited title, notes and picture of a favourite ("favorites") or listing
 * ("listings") location. The reply is {"response":{"code":"200","message":...}}.
 */

public class NotesEditFavouriteLocationWebService {
    public static final String BASEURL = MapIt.BASEURL + "backend/www/api?part=snippet&methodname=editsavedlocation&token=YOUR_API_TOKEN";

    public static void add_location(String userId, String title, String latitude, String longitude, String address,
                                    String senderClass, String notes, String locationImage, String locationId,
                                    JsonHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("user_id", userId);
        params.put("title", title);
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        params.put("address", address);
        // The senderClass argument is sent under the key type.
        params.put("type", senderClass);
        params.put("notes", notes);
        params.put("location_image", locationImage);
        params.put("location_id", locationId);
        // This returns at once. A new client is made for each call, and the handler receives the
        // result later.
        new AsyncHttpClient().post(BASEURL, params, handler);
    }
}
