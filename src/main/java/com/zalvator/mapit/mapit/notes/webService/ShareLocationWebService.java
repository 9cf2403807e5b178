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
 * Mails a saved location (favourite or listing) with a comment to an e-mail address.
 */

public class ShareLocationWebService extends AsyncTask<String, Integer, String> {
    public static final String BASEURL = MapIt.BASEURL + "backend/www/api?part=snippet&methodname=sharelocation&token=YOUR_API_TOKEN";
    private Activity activity;

    /**
     * activity is a NotesActivity or a NotesListingActivity; the reply goes to its
     * setRouteSavedStatus.
     */
    public ShareLocationWebService(Activity activity) {
        this.activity = activity;
    }

    /**
     * params: location id, e-mail address, comment.
     */
    @Override
    protected String doInBackground(String... params) {
        try {
            String postData = "location_id=" + URLEncoder.encode(params[0], "UTF-8")
                    + "&email=" + URLEncoder.encode(params[1], "UTF-8")
                    + "&comments=" + URLEncoder.encode(params[2], "UTF-8");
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
            signInResponse = new Gson().fromJson(new JSONObject(data).getString("response"), SignInResponse.class);
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity, "Try again later.", Toast.LENGTH_SHORT).show();
        }
        if (activity instanceof NotesActivity) {
            ((NotesActivity) activity).setRouteSavedStatus(signInResponse);
        } else if (activity instanceof NotesListingActivity) {
            ((NotesListingActivity) activity).setRouteSavedStatus(signInResponse);
        }
    }
}
