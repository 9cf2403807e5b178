/*
 * Posts a listing delete for the favourite shown in NotesActivity in the background and returns
 * the parsed status to that activity. It sends the same fields to the same method name as the
 * listings screen's delete task, but reports through a notes-specific callback.
 */
package com.zalvator.mapit.mapit.notes.webService;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalvator.mapit.mapit.api.BackendPost;
import com.zalvator.mapit.mapit.api.MapIt;
import com.zalvator.mapit.mapit.notes.NotesActivity;
import com.zalvator.mapit.mapit.signInModule.model.SignInResponse;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Removes the shown favourite from the user's listings (favourite detail screen).
 */

public class ListingsDeleteLocationFromNotesWebService extends AsyncTask<String, Integer, String> {
    public static final String BASEURL = MapIt.BASEURL + "backend/www/api?part=snippet&methodname=deletelisting&token=YOUR_API_TOKEN";
    private Context context;
    private NotesActivity activity;

    public ListingsDeleteLocationFromNotesWebService(NotesActivity activity) {
        this.activity = activity;
        context = activity;
    }

    /**
     * params: user id, location id, listing id.
     */
    @Override
    protected String doInBackground(String... params) {
        try {
            // The fields follow the params order: user id, location id, listing id. Each is
            // URL-encoded and must be non-null.
            String postData = "user_id=" + URLEncoder.encode(params[0], "UTF-8")
                    + "&location_id=" + URLEncoder.encode(params[1], "UTF-8")
                    + "&listing_id=" + URLEncoder.encode(params[2], "UTF-8");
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
            // A missing or non-object response key throws JSONException, and getString gives the
            // object's JSON text for Gson.
            signInResponse = new Gson().fromJson(new JSONObject(data).getString("response"), SignInResponse.class);
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, "Try again later.", Toast.LENGTH_SHORT).show();
        }
        // The callback always runs, with null after a parse failure, so the activity receives a
        // null status then.
        activity.setDeleteLocationStatusNotesListings(signInResponse);
    }
}
