package com.zalvator.mapit.mapit.listingsModule.webService;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvator.mapit.mapit.api.MapIt;

/*
 * Saves a new listing with all its fields and key points on the location id the server issued for
 * it. The reply is {"response":{"code","message"}}.
 */

public class ListingsAddLocatioWebService {
    public static final String BASEURL = MapIt.BASEURL + "backend/www/api?part=snippet&methodname=addlisting&token=YOUR_API_TOKEN";

    /**
     * keypoint is a JSON array such as [{"keypointdata":"Pool"}], or "" when there are none.
     * locationImage is a Base64 picture or "".
     */
    public static void add_location(String userId, String title, String latitude, String longitude,
                                    String address, String type, String notes, String locationImage,
                                    String placeId, String price, String houseType, String presentedBy,
                                    String beds, String baths, String sqFt, String sqFtLot,
                                    String keypoint, String locationId, JsonHttpResponseHandler handler) {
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
        params.put("price", price);
        params.put("house_type", houseType);
        params.put("presentedby", presentedBy);
        params.put("beds", beds);
        params.put("baths", baths);
        params.put("sq_ft", sqFt);
        params.put("sq_ft_lot", sqFtLot);
        params.put("keypoint", keypoint);
        params.put("location_id", locationId);
        new AsyncHttpClient().post(BASEURL, params, handler);
    }
}
