package com.zalvator.mapit.mapit.routeHistoryModule.webService;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zalvator.mapit.mapit.api.BackendPost;
import com.zalvator.mapit.mapit.api.MapIt;
import com.zalvator.mapit.mapit.routeHistoryModule.RouteHistoryActivity;
import com.zalvator.mapit.mapit.signInModule.model.SignInResponse;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Deletes one saved route from the route history.
 */

public class DeleteRouteWebService extends AsyncTask<String, Integer, String> {
    private static final String BASEURL = MapIt.BASEURL + "backend/www/api?part=snippet&methodname=deleteroute&token=YOUR_API_TOKEN";
    private Context context;
    private RouteHistoryActivity activity;

    public DeleteRouteWebService(RouteHistoryActivity activity) {
        this.activity = activity;
        context = activity;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            // params: route id.
            String postData = "route_id=" + URLEncoder.encode(params[0], "UTF-8");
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
            Toast.makeText(context, "Try again later.", Toast.LENGTH_LONG).show();
        } else {
            SignInResponse signInResponse = null;
            try {
                JSONObject response = new JSONObject(data).getJSONObject("response");
                signInResponse = new SignInResponse(response.getString("code"), response.getString("message"));
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(context, "Try again later.", Toast.LENGTH_LONG).show();
            }
            activity.setRouteDeletedStatus(signInResponse);
        }
    }
}
