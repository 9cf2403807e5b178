/*
 * Posts a favourite delete in the background and passes the parsed status to whichever of two
 * notes screens started it. The reply is parsed on the UI thread. A failed parse shows a toast and
 * still calls back, with a null response.
 */
package com.zalvator.mapit.mapit.notes.webService;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalvator.mapit.mapit.api.BackendPost;
import com.zalvator.mapit.mapit.api.MapIt;
import com.zalvator.mapit.mapit.notes.NotesActivity;
import com.zalvator.mapit.mapit.notes.NotesListingActivity;
import com.zalvator.mapit.mapit.signInModule.model.SignInResponse;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Removes a location from the user's favourites, from a notes screen.
 */

public class FavouritesDeleteLocationFromNotesWebService extends AsyncTask<String, Integer, String> {
    public static final String BASEURL = MapIt.BASEURL + "backend/www/api?part=snippet&methodname=deletefavourite&token=YOUR_API_TOKEN";
    /**
     * Its runtime type picks the callback. Any other activity gets no callback, though the toast
     * still shows.
     */
    private Activity activity;

    /**
     * activity is a NotesActivity or a NotesListingActivity; the reply goes to its callback.
     */
    public FavouritesDeleteLocationFromNotesWebService(Activity activity) {
        this.activity = activity;
    }

    /**
     * params: user id, location id, favourite id.
     */
    @Override
    protected String doInBackground(String... params) {
        try {
            // The fields follow the params order: user id, location id, favourite id. Each is
            // URL-encoded and must be non-null.
            String postData = "user_id=" + URLEncoder.encode(params[0], "UTF-8")
                    + "&location_id=" + URLEncoder.encode(params[1], "UTF-8")
                    + "&fav_id=" + URLEncoder.encode(params[2], "UTF-8");
            return BackendPost.post(BASEURL, postData);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An empty reply fails parsing, so the screen receives a null status.
        return "";
    }

    @Override
    protected void onPostExecute(String data) {
        super.onPostExecute(data);
        SignInResponse signInResponse = null;
        try {
            JSONObject jsonMain = new JSONObject(data).getJSONObject("response");
            // The response object is turned back into text so Gson can map its code and message
            // into SignInResponse.
            signInResponse = new Gson().fromJson(jsonMain.toString(), SignInResponse.class);
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity, "Try again later.", Toast.LENGTH_SHORT).show();
        }
        if (activity instanceof NotesActivity) {
            ((NotesActivity) activity).setDeleteLocationStatusNotesFavourites(signInResponse);
        } else if (activity instanceof NotesListingActivity) {
            ((NotesListingActivity) activity).setDeleteLocationStatusNotesFavourites(signInResponse);
        }
    }
}
