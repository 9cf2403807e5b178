package com.zalvator.mapit.mapit.listingsModule.webService;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.zalvator.mapit.mapit.api.MapIt;
import com.zalvator.mapit.mapit.favouritesModule.FavouritesActivity;
import com.zalvator.mapit.mapit.listingsModule.ListingsActivity;
import com.zalvator.mapit.mapit.signInModule.model.SignInResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Asks the server for a new, still empty location id. Pictures are uploaded against it before
 * the favourite or listing itself is saved on it.
 */

public class ListingsCreateLocationIdWebService extends AsyncTask<String, Integer, String> {
    private static final String LOGTAG = ListingsCreateLocationIdWebService.class.getName();
    public static final String BASEURL = MapIt.BASEURL + "backend/www/api?part=snippet&methodname=createlocationid&token=YOUR_API_TOKEN";
    private Activity activity;

    /**
     * activity is a FavouritesActivity or a ListingsActivity; the reply goes to its
     * setSetListingsLocationIdLocationStatus.
     */
    public ListingsCreateLocationIdWebService(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... params) {
        String data = "";
        String jsonData = "";
        try {
            URL url = new URL(BASEURL);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setReadTimeout(10000);
            urlConnection.setConnectTimeout(15000);
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoInput(true);
            InputStream inputStream = urlConnection.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            while ((data = bufferedReader.readLine()) != null) {
                jsonData = jsonData + data;
            }
            Logger.d(LOGTAG, jsonData);
            bufferedReader.close();
            inputStream.close();
            urlConnection.disconnect();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return jsonData;
    }

    @Override
    protected void onPostExecute(String data) {
        super.onPostExecute(data);
        SignInResponse signInResponse = null;
        String locationId = null;
        try {
            JSONObject jsonMain = new JSONObject(data).getJSONObject("response");
            signInResponse = new Gson().fromJson(jsonMain.toString(), SignInResponse.class);
            locationId = jsonMain.optString("location_id");
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity, "Try again later.", Toast.LENGTH_SHORT).show();
        }
        if (activity instanceof FavouritesActivity) {
            ((FavouritesActivity) activity).setSetListingsLocationIdLocationStatus(signInResponse, locationId);
        } else if (activity instanceof ListingsActivity) {
            ((ListingsActivity) activity).setSetListingsLocationIdLocationStatus(signInResponse, locationId);
        }
    }
}
