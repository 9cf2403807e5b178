package com.zalvator.mapit.mapit.routeHistoryModule.webService;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.zalvator.mapit.mapit.api.MapIt;
import com.zalvator.mapit.mapit.routeHistoryModule.RouteHistoryActivity;
import com.zalvator.mapit.mapit.routeHistoryModule.model.RouteHistoryModel;
import com.zalvator.mapit.mapit.routeHistoryModule.model.TotalRouteResponse;
import com.zalvator.mapit.mapit.routeModule.RouteManagerDetailActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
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
        String data = "";
        String jsonData = "";
        try {
            // params: user id, page number (from "1").
            String postData = "user_id=" + URLEncoder.encode(params[0], "UTF-8")
                    + "&page_no=" + URLEncoder.encode(params[1], "UTF-8");
            URL url = new URL(BASEURL);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setReadTimeout(10000);
            urlConnection.setConnectTimeout(15000);
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            OutputStream outputStream = urlConnection.getOutputStream();
            outputStream.write(postData.getBytes("UTF-8"));
            outputStream.close();
            InputStream inputStream = urlConnection.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            while ((data = bufferedReader.readLine()) != null) {
                jsonData = jsonData + data;
            }
            Logger.json(jsonData);
            bufferedReader.close();
            inputStream.close();
            urlConnection.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return jsonData;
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
            }
        }
        if (activity != null) {
            activity.setRouteList(routeList);
        } else if (detailActivity != null) {
            detailActivity.setRouteList(routeList);
        }
    }
}
