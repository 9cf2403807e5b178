package com.zalvator.mapit.mapit.listingsModule.webService;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalvator.mapit.mapit.api.BackendPost;
import com.zalvator.mapit.mapit.api.MapIt;
import com.zalvator.mapit.mapit.favouritesModule.FavouritesActivity;
import com.zalvator.mapit.mapit.listingsModule.ListingsActivity;
import com.zalvator.mapit.mapit.signInModule.model.SignInResponse;


import org.json.JSONException;
import org.json.JSONObject;

/*
 * Asks the server for a new, still empty location id. Pictures are uploaded against it before
 * the favourite or listing itself is saved on it.
 */

public class ListingsCreateLocationIdWebService extends AsyncTask<String, Integer, String> {
    public static final String BASEURL = MapIt.BASEURL + "backend/www/api?part=snippet&methodname=createlocationid&token=YOUR_API_TOKEN";
    private Activity activity;

    /**
     * activity is a FavouritesActivity or a ListingsActivity; the reply goes to its
     * setSetListingsLocationIdLocationStatus.
     */
    public ListingsCreateLocationIdWebService(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... params) {
        // The request carries no fields.
        return BackendPost.post(BASEURL, "");
    }

    @Override
    protected void onPostExecute(String data) {
        super.onPostExecute(data);
        SignInResponse signInResponse = null;
        String locationId = null;
        try {
            JSONObject jsonMain = new JSONObject(data).getJSONObject("response");
            signInResponse = new Gson().fromJson(jsonMain.toString(), SignInResponse.class);
            locationId = jsonMain.optString("location_id");
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity, "Try again later.", Toast.LENGTH_SHORT).show();
        }
        if (activity instanceof FavouritesActivity) {
            ((FavouritesActivity) activity).setSetListingsLocationIdLocationStatus(signInResponse, locationId);
        } else if (activity instanceof ListingsActivity) {
            ((ListingsActivity) activity).setSetListingsLocationIdLocationStatus(signInResponse, locationId);
        }
    }
}
