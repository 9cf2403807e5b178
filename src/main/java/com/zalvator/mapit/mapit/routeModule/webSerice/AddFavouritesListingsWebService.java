package com.zalvator.mapit.mapit.routeModule.webSerice;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.zalvator.mapit.mapit.api.MapIt;
import com.zalvator.mapit.mapit.routeModule.NavigationActivity;
import com.zalvator.mapit.mapit.routeModule.RouteActivity;
import com.zalvator.mapit.mapit.routeModule.RouteManagerActivity;
import com.zalvator.mapit.mapit.routeModule.SearchedActivity;
import com.zalvator.mapit.mapit.signInModule.model.SignInResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Sets or clears the favourite and listing flags of places for the user. The JSON array of
 * places comes from the caller already URL-encoded (whole, or its title and address), so it is
 * sent as it is.
 */

public class AddFavouritesListingsWebService extends AsyncTask<String, Integer, String> {
    private static final String BASEURL = MapIt.BASEURL + "backend/www/api?part=snippet&methodname=addfavouriteslistings&token=YOUR_API_TOKEN";
    private Activity activity;

    public AddFavouritesListingsWebService(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... params) {
        String data = "";
        String jsonData = "";
        try {
            // params: user id, the places as a JSON array.
            String postData = "user_id=" + URLEncoder.encode(params[0], "UTF-8") + "&location_details=" + params[1];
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

    @Override
    protected void onPostExecute(String data) {
        super.onPostExecute(data);
        if (data.length() == 0) {
            Toast.makeText(activity, "Try again later.", Toast.LENGTH_LONG).show();
        } else {
            SignInResponse signInResponse = null;
            try {
                JSONObject response = new JSONObject(data).getJSONObject("response");
                signInResponse = new SignInResponse(response.getString("code"), response.optString("message"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (activity instanceof RouteActivity) {
                ((RouteActivity) activity).setAddFavourtiesOrListingsStatus(signInResponse);
            } else if (activity instanceof SearchedActivity) {
                ((SearchedActivity) activity).setAddFavourtiesOrListingsStatus(signInResponse);
            } else if (activity instanceof NavigationActivity) {
                ((NavigationActivity) activity).setAddFavourtiesOrListingsStatus(signInResponse);
            } else if (activity instanceof RouteManagerActivity) {
                ((RouteManagerActivity) activity).setAddFavourtiesOrListingsStatus(signInResponse);
            }
        }
    }
}
