/*
 * Asks the backend, off the UI thread, to add an existing favourite location to the user's
 * listings. doInBackground posts the encoded form through BackendPost; onPostExecute, on the UI
 * thread, parses the "response" object into a SignInResponse, reads listing_id from it, and hands
 * both to whichever of the two screens started the task.
 */
package com.zalvator.mapit.mapit.favouritesModule.webService;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalvator.mapit.mapit.api.BackendPost;
import com.zalvator.mapit.mapit.api.MapIt;
import com.zalvator.mapit.mapit.favouritesModule.FavouritesActivity;
import com.zalvator.mapit.mapit.notes.NotesActivity;
import com.zalvator.mapit.mapit.signInModule.model.SignInResponse;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Copies a favourite into the user's listings. The reply carries the new listing id.
 */

public class AddFavouritesLocationToListingWebService extends AsyncTask<String, Integer, String> {
    public static final String BASEURL = MapIt.BASEURL + "backend/www/api?part=snippet&methodname=addfavouritetolistings&token=YOUR_API_TOKEN";
    /**
     * Kept as a plain Activity so both screens can use the task; its type is checked again in
     * onPostExecute.
     */
    private Activity activity;

    /**
     * activity is a FavouritesActivity or a NotesActivity; the reply goes to its callback.
     */
    public AddFavouritesLocationToListingWebService(Activity activity) {
        this.activity = activity;
    }

    /**
     * params: user id, location id, target type ("listing").
     */
    @Override
    protected String doInBackground(String... params) {
        try {
            // params must hold at least three values in this order; each is encoded as UTF-8 so a
            // character such as & in a value cannot split the form.
            String postData = "user_id=" + URLEncoder.encode(params[0], "UTF-8")
                    + "&location_id=" + URLEncoder.encode(params[1], "UTF-8")
                    + "&type=" + URLEncoder.encode(params[2], "UTF-8");
            return BackendPost.post(BASEURL, postData);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only when encoding fails; the empty string then fails JSON parsing in
        // onPostExecute.
        return "";
    }

    @Override
    protected void onPostExecute(String data) {
        super.onPostExecute(data);
        SignInResponse signInResponse = null;
        String listingId = "";
        try {
            // A failed request comes back from BackendPost as "", and new JSONObject("") throws,
            // landing in the catch.
            JSONObject jsonMain = new JSONObject(data).getJSONObject("response");
            signInResponse = new Gson().fromJson(jsonMain.toString(), SignInResponse.class);
            // optString gives "" when listing_id is absent instead of throwing.
            listingId = jsonMain.optString("listing_id");
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity, "Try again later.", Toast.LENGTH_SHORT).show();
        }
        // The callback also runs after a parse error, then with a null response and "" as the id;
        // an activity of any other type gets no callback.
        if (activity instanceof FavouritesActivity) {
            ((FavouritesActivity) activity).setAddFavouritesToListingLocationStatus(signInResponse, listingId);
        } else if (activity instanceof NotesActivity) {
            ((NotesActivity) activity).setFavourtiesStatusToNotesActivity(signInResponse, listingId);
        }
    }
}
