package com.zalvator.mapit.mapit.notes.webService;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.zalvator.mapit.mapit.api.MapIt;
import com.zalvator.mapit.mapit.notes.FinalNotesActivity;
import com.zalvator.mapit.mapit.routeHistoryModule.model.RouteHistoryModel;
import com.zalvator.mapit.mapit.routeHistoryModule.model.TotalRouteResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * For retrieving the user's routes with their final notes.
 */

public class GetFinalRouteNotesWebService extends AsyncTask<String, Integer, String> {

    public static final String BASEURL = MapIt.BASEURL + "backend/www/api?part=snippet&methodname=getfinalroutenotes&token=YOUR_API_TOKEN";
    private Context context;
    private FinalNotesActivity activity;

    public GetFinalRouteNotesWebService(FinalNotesActivity activity) {
        this.activity = activity;
        context = activity;
    }

    @Override
    protected String doInBackground(String... params) {
        String data = "";
        String jsonData = "";
        // The only argument is the user id.
        String userId = params[0];
        try {
            String body = "user_id=" + URLEncoder.encode(userId, "UTF-8");
            URL url = new URL(BASEURL);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setReadTimeout(10000);
            urlConnection.setConnectTimeout(15000);
            urlConnection.setRequestProperty("Connection", "close");
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            OutputStream outputStream = urlConnection.getOutputStream();
            outputStream.write(body.getBytes("UTF-8"));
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

        } catch (MalformedURLException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
        }
        // An empty string means the request failed; onPostExecute checks for that.
        return jsonData;
    }

    @Override
    protected void onPostExecute(String data) {
        super.onPostExecute(data);
        if (data.length() == 0) {
            Toast.makeText(context, "Try again later.", Toast.LENGTH_LONG).show();
            activity.setAllStatusFinalNotes(null, null);
        } else {
            ArrayList<RouteHistoryModel> routeList = new ArrayList<>();
            TotalRouteResponse totalRouteResponse = null;
            try {
                JSONObject jsonMain = new JSONObject(data);
                totalRouteResponse = new Gson().fromJson(jsonMain.getJSONObject("response").toString(), TotalRouteResponse.class);
                // Any code other than 200 means the user has no routes with notes.
                if ("200".equals(totalRouteResponse.getCode()) && totalRouteResponse.getRouteData() != null) {
                    routeList = totalRouteResponse.getRouteData();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            activity.setAllStatusFinalNotes(routeList, totalRouteResponse);
        }
    }
}
