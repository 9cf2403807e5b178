package com.zalvator.mapit.mapit.notes.webService;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvator.mapit.mapit.api.MapIt;

/*
 * Saves the edited fields and key points of a listing. The reply is {"response":{"code","message"}}.
 */

public class NotesEditListingLocationWebService {
    public static final String BASEURL = MapIt.BASEURL + "backend/www/api?part=snippet&methodname=editlisting&token=YOUR_API_TOKEN";

    /**
     * keypoint is a JSON array such as [{"keypointdata":"Pool"}], or "" when there are none.
     */
    public static void add_location(String userId, String title, String latitude, String longitude,
                                    String address, String notes, String locationImage, String locationId,
                                    String price, String houseType, String presentedBy, String beds,
                                    String baths, String sqFt, String sqFtLot, String keypoint,
                                    JsonHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("user_id", userId);
        params.put("title", title);
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        params.put("address", address);
        params.put("notes", notes);
        params.put("location_image", locationImage);
        params.put("location_id", locationId);
        params.put("price", price);
        params.put("house_type", houseType);
        params.put("presentedby", presentedBy);
        params.put("beds", beds);
        params.put("baths", baths);
        params.put("sq_ft", sqFt);
        params.put("sq_ft_lot", sqFtLot);
        params.put("keypoint", keypoint);
        new AsyncHttpClient().post(BASEURL, params, handler);
    }
}
