/*
 * Deletes one favourite on the backend in an AsyncTask and reports the parsed result to the screen
 * that created the task. Each constructor sets context plus one of two screen fields, and the
 * non-null field picks the callback in onPostExecute. The background step posts the encoded form
 * through BackendPost, and the UI step turns the "response" text into a SignInResponse.
 */
package com.zalvator.mapit.mapit.favouritesModule.webService;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalvator.mapit.mapit.api.BackendPost;
import com.zalvator.mapit.mapit.api.MapIt;
import com.zalvator.mapit.mapit.favouritesModule.FavouritesActivity;
import com.zalvator.mapit.mapit.listingsModule.ListingsActivity;
import com.zalvator.mapit.mapit.signInModule.model.SignInResponse;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Removes a location from the user's favourites.
 */

public class FavouritesDeleteLocatioWebService extends AsyncTask<String, Integer, String> {
    public static final String BASEURL = MapIt.BASEURL + "backend/www/api?part=snippet&methodname=deletefavourite&token=YOUR_API_TOKEN";
    /**
     * Used only for the toast; it is whichever screen was passed in.
     */
    private Context context;
    private FavouritesActivity activity;
    private ListingsActivity listingsActivity;

    /**
     * The activity hides the progress bar itself when the reply arrives.
     */
    public FavouritesDeleteLocatioWebService(FavouritesActivity activity, ProgressBar progressBar) {
        this.activity = activity;
        context = activity;
    }

    public FavouritesDeleteLocatioWebService(ListingsActivity listingsActivity) {
        this.listingsActivity = listingsActivity;
        context = listingsActivity;
    }

    /**
     * params: user id, location id, favourite id.
     */
    @Override
    protected String doInBackground(String... params) {
        try {
            // params need three values in this order; URL-encoding keeps a value with & or =
            // intact.
            String postData = "user_id=" + URLEncoder.encode(params[0], "UTF-8")
                    + "&location_id=" + URLEncoder.encode(params[1], "UTF-8")
                    + "&fav_id=" + URLEncoder.encode(params[2], "UTF-8");
            return BackendPost.post(BASEURL, postData);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    protected void onPostExecute(String data) {
        super.onPostExecute(data);
        SignInResponse signInResponse = null;
        try {
            // getString("response") returns the object's JSON text, which Gson maps onto
            // SignInResponse; "" from a failed request throws JSONException here.
            signInResponse = new Gson().fromJson(new JSONObject(data).getString("response"), SignInResponse.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Null covers both a failed request and a reply without "response"; the toast appears and
        // the screen's callback still runs with null.
        if (signInResponse == null) {
            Toast.makeText(context, "Try again later.", Toast.LENGTH_SHORT).show();
        }
        // Each constructor sets only one screen field, so at most one callback runs.
        if (activity != null) {
            activity.setDeleteLocationStatus(signInResponse);
        } else if (listingsActivity != null) {
            listingsActivity.setDeleteLocationStatusForListings(signInResponse);
        }
    }
}
