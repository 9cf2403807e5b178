/*
 * The POST runs on AsyncTask's background thread, and onPostExecute hands the parsed reply back on
 * the main thread to whichever of four activity types started the task. An IOException yields an
 * empty string, which shows a toast and calls no activity. A reply that is not JSON, or lacks
 * response.code, still reaches the activity, but with a null SignInResponse. An activity of any
 * other type gets no callback.
 */
package com.zalvator.mapit.mapit.routeModule.webSerice;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zalvator.mapit.mapit.api.BackendPost;
import com.zalvator.mapit.mapit.api.MapIt;
import com.zalvator.mapit.mapit.routeModule.NavigationActivity;
import com.zalvator.mapit.mapit.routeModule.RouteActivity;
import com.zalvator.mapit.mapit.routeModule.RouteManagerActivity;
import com.zalvator.mapit.mapit.routeModule.SearchedActivity;
import com.zalvator.mapit.mapit.signInModule.model.SignInResponse;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Sets or clears the favourite and listing flags of places for the user. The JSON array of
 * places comes from the caller already URL-encoded (whole, or its title and address), so it is
 * sent as it is.
 */

public class AddFavouritesListingsWebService extends AsyncTask<String, Integer, String> {
    private static final String BASEURL = MapIt.BASEURL + "backend/www/api?part=snippet&methodname=addfavouriteslistings&token=YOUR_API_TOKEN";
    private Activity activity;

    /**
     * An AsyncTask instance can execute only once, so each request needs a new object, as
     * SearchRowAdapter creates.
     */
    public AddFavouritesListingsWebService(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            // params: user id, the places as a JSON array.
            String postData = "user_id=" + URLEncoder.encode(params[0], "UTF-8") + "&location_details=" + params[1];
            return BackendPost.post(BASEURL, postData);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    protected void onPostExecute(String data) {
        super.onPostExecute(data);
        // An empty string means the request threw IOException.
        if (data.length() == 0) {
            Toast.makeText(activity, "Try again later.", Toast.LENGTH_LONG).show();
        } else {
            SignInResponse signInResponse = null;
            try {
                JSONObject response = new JSONObject(data).getJSONObject("response");
                // code is required, and its absence throws into the catch; a missing message
                // becomes the empty string through optString.
                signInResponse = new SignInResponse(response.getString("code"), response.optString("message"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (activity instanceof RouteActivity) {
                ((RouteActivity) activity).setAddFavourtiesOrListingsStatus(signInResponse);
            } else if (activity instanceof SearchedActivity) {
                ((SearchedActivity) activity).setAddFavourtiesOrListingsStatus(signInResponse);
            } else if (activity instanceof NavigationActivity) {
                ((NavigationActivity) activity).setAddFavourtiesOrListingsStatus(signInResponse);
            } else if (activity instanceof RouteManagerActivity) {
                ((RouteManagerActivity) activity).setAddFavourtiesOrListingsStatus(signInResponse);
            }
        }
    }
}
