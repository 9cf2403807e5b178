package com.zalvator.mapit.mapit.routeHistoryModule.webService;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalvator.mapit.mapit.api.BackendPost;
import com.zalvator.mapit.mapit.api.MapIt;
import com.zalvator.mapit.mapit.routeHistoryModule.RouteHistoryActivity;
import com.zalvator.mapit.mapit.routeHistoryModule.model.RouteHistoryModel;
import com.zalvator.mapit.mapit.routeHistoryModule.model.TotalRouteResponse;
import com.zalvator.mapit.mapit.routeModule.RouteManagerDetailActivity;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Fetches one page of the user's saved routes, each with its locations.
 */

public class GetRoutesWebService extends AsyncTask<String, Integer, String> {
    private static final String BASEURL = MapIt.BASEURL + "backend/www/api?part=snippet&methodname=getroutes&token=YOUR_API_TOKEN";
    private Context context;
    private RouteHistoryActivity activity;
    private RouteManagerDetailActivity detailActivity;

    public GetRoutesWebService(RouteHistoryActivity activity) {
        this.activity = activity;
        context = activity;
    }

    public GetRoutesWebService(RouteManagerDetailActivity detailActivity) {
        this.detailActivity = detailActivity;
        context = detailActivity;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            // params: user id, page number (from "1").
            String postData = "user_id=" + URLEncoder.encode(params[0], "UTF-8")
                    + "&page_no=" + URLEncoder.encode(params[1], "UTF-8");
            return BackendPost.post(BASEURL, postData);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Hands over the page's routes (empty past the last page), or null on a failed request or a
     * code other than "200".
     */
    @Override
    protected void onPostExecute(String data) {
        super.onPostExecute(data);
        ArrayList<RouteHistoryModel> routeList = null;
        if (data.length() == 0) {
            Toast.makeText(context, "Try again later.", Toast.LENGTH_LONG).show();
        } else {
            try {
                JSONObject response = new JSONObject(data).getJSONObject("response");
                TotalRouteResponse totalRouteResponse = new Gson().fromJson(response.toString(), TotalRouteResponse.class);
                if ("200".equals(totalRouteResponse.getCode()) && totalRouteResponse.getRouteData() != null) {
                    routeList = totalRouteResponse.getRouteData();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(context, "Try again later.", Toast.LENGTH_LONG).show();
            }
        }
        if (activity != null) {
            activity.setRouteList(routeList);
        } else if (detailActivity != null) {
            detailActivity.setRouteList(routeList);
        }
    }
}
