/*
 * Posts a user id, location id and type on a background thread, then parses the raw reply on the
 * UI thread into a SignInResponse and a favourite id. It passes both to whichever of three
 * activity types started the task. A failed parse still reaches the callback, with a null
 * response.
 */
package com.zalvator.mapit.mapit.listingsModule.webService;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalvator.mapit.mapit.api.BackendPost;
import com.zalvator.mapit.mapit.api.MapIt;
import com.zalvator.mapit.mapit.listingsModule.ListingsActivity;
import com.zalvator.mapit.mapit.notes.NotesActivity;
import com.zalvator.mapit.mapit.notes.NotesListingActivity;
import com.zalvator.mapit.mapit.signInModule.model.SignInResponse;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Copies a listing into the user's favourites. The reply carries the new favourite id.
 */

public class AddListingsLocationToFavoritesWebService extends AsyncTask<String, Integer, String> {
    public static final String BASEURL = MapIt.BASEURL + "backend/www/api?part=snippet&methodname=addlistingtofavourites&token=YOUR_API_TOKEN";
    /**
     * The task holds this for the whole request, and onPostExecute uses it for the failure toast
     * and to pick the callback by runtime type.
     */
    private Activity activity;

    /**
     * activity is a ListingsActivity, NotesListingActivity or NotesActivity; the reply goes to its callback.
     */
    public AddListingsLocationToFavoritesWebService(Activity activity) {
        this.activity = activity;
    }

    /**
     * params: user id, location id, target type ("favourite").
     */
    @Override
    protected String doInBackground(String... params) {
        try {
            // Each value is URL-encoded so spaces or & stay inside their field; for example, a
            // user id of "a b" is sent as "a+b". All three params must be present and non-null.
            String postData = "user_id=" + URLEncoder.encode(params[0], "UTF-8")
                    + "&location_id=" + URLEncoder.encode(params[1], "UTF-8")
                    + "&type=" + URLEncoder.encode(params[2], "UTF-8");
            return BackendPost.post(BASEURL, postData);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // This is reached only after the catch. An empty string fails JSON parsing in
        // onPostExecute, which then shows the retry toast.
        return "";
    }

    @Override
    protected void onPostExecute(String data) {
        super.onPostExecute(data);
        SignInResponse signInResponse = null;
        // This stays "" when parsing fails, and optString also gives "" when the reply has no
        // fav_id.
        String favId = "";
        try {
            JSONObject jsonMain = new JSONObject(data).getJSONObject("response");
            signInResponse = new Gson().fromJson(jsonMain.toString(), SignInResponse.class);
            favId = jsonMain.optString("fav_id");
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity, "Try again later.", Toast.LENGTH_SHORT).show();
        }
        // This runs even after a parse failure, so the callbacks receive a null response then. An
        // activity of any other type gets no callback.
        if (activity instanceof ListingsActivity) {
            ((ListingsActivity) activity).setAddListingLocationToFavouritesStatus(signInResponse, favId);
        } else if (activity instanceof NotesListingActivity) {
            ((NotesListingActivity) activity).setListingsStatusToNotesActivity(signInResponse, favId);
        } else if (activity instanceof NotesActivity) {
            ((NotesActivity) activity).setListingsStatusToNotesActivity(signInResponse, favId);
        }
    }
}
