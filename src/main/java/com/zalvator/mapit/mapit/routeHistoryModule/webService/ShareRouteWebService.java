package com.zalvator.mapit.mapit.routeHistoryModule.webService;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zalvator.mapit.mapit.api.BackendPost;
import com.zalvator.mapit.mapit.api.MapIt;
import com.zalvator.mapit.mapit.notes.NotesDetailActivity;
import com.zalvator.mapit.mapit.routeModule.RouteManagerActivity;
import com.zalvator.mapit.mapit.signInModule.model.SignInResponse;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * E-mails a saved route, with a comment, to the given address.
 */

public class ShareRouteWebService extends AsyncTask<String, Integer, String> {
    private static final String BASEURL = MapIt.BASEURL + "backend/www/api?part=snippet&methodname=shareroute&token=YOUR_API_TOKEN";
    private Activity activity;

    public ShareRouteWebService(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            // params: route id, e-mail address, comment. The comment goes as the caller gives it
            // (RouteManagerActivity and NotesDetailActivity send it URL-encoded).
            String postData = "route_id=" + URLEncoder.encode(params[0], "UTF-8")
                    + "&email=" + URLEncoder.encode(params[1], "UTF-8")
                    + "&comment=" + params[2];
            return BackendPost.post(BASEURL, postData);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    protected void onPostExecute(String data) {
        super.onPostExecute(data);
        if (data.length() == 0) {
            Toast.makeText(activity, "Try again later.", Toast.LENGTH_LONG).show();
        } else {
            SignInResponse signInResponse = null;
            try {
                JSONObject response = new JSONObject(data).getJSONObject("response");
                signInResponse = new SignInResponse(response.getString("code"), response.getString("message"));
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(activity, "Try again later.", Toast.LENGTH_LONG).show();
            }
            if (activity instanceof RouteManagerActivity) {
                ((RouteManagerActivity) activity).setRouteSavedStatus(signInResponse);
            } else if (activity instanceof NotesDetailActivity) {
                ((NotesDetailActivity) activity).setRouteSavedStatus(signInResponse);
            }
        }
    }
}
