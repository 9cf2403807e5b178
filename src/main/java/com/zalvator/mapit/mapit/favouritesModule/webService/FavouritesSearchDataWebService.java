package com.zalvator.mapit.mapit.favouritesModule.webService;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.skobbler.ngx.SKCoordinate;
import com.zalvator.mapit.mapit.favouritesModule.FavouritesActivity;
import com.zalvator.mapit.mapit.listingsModule.webService.ListingsSearchDataWebService;
import com.zalvator.mapit.mapit.preferences.PreferencesManager;
import com.zalvator.mapit.mapit.routeModule.model.LocationModel;
import com.zalvator.mapit.mapit.routeModule.model.SearchResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Places autocomplete for the add-favourite form, biased to the user's position. The caller
 * passes the search text already URL-encoded.
 */

public class FavouritesSearchDataWebService extends AsyncTask<String, Integer, String> {
    private static final String LOGTAG = FavouritesSearchDataWebService.class.getName();
    private Context context;
    private FavouritesActivity activity;
    private SKCoordinate currentCoordinates;

    public FavouritesSearchDataWebService(FavouritesActivity activity, SKCoordinate currentCoordinates) {
        this.activity = activity;
        context = activity;
        this.currentCoordinates = currentCoordinates;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The saved position, when there is one, wins over the constructor coordinates.
        String coordinatesJson = new PreferencesManager(context).getCurrentCoordinates();
        if (!coordinatesJson.equalsIgnoreCase("")) {
            LocationModel locationModel = new Gson().fromJson(coordinatesJson, LocationModel.class);
            currentCoordinates = new SKCoordinate(Double.parseDouble(locationModel.getLati()), Double.parseDouble(locationModel.getLongi()));
        }
    }

    @Override
    protected String doInBackground(String... params) {
        String data = "";
        String jsonData = "";
        String link = ListingsSearchDataWebService.BASEURL + "input=" + params[0] + "&sensor=true&key="
                + ListingsSearchDataWebService.serverKey + "&location=" + currentCoordinates.getLatitude()
                + "," + currentCoordinates.getLongitude() + "&radius=1000.000000";
        try {
            URL url = new URL(link);
            HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
            urlConnection.setReadTimeout(10000);
            urlConnection.setConnectTimeout(15000);
            urlConnection.setRequestProperty("Connection", "close");
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(false);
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
        return jsonData;
    }

    @Override
    protected void onPostExecute(String data) {
        super.onPostExecute(data);
        if (data.length() == 0) {
            Toast.makeText(context, "Try again later.", Toast.LENGTH_LONG).show();
        } else {
            ArrayList<SearchResponse> searchList = new ArrayList<>();
            String errorMessage = null;
            try {
                JSONObject jsonMain = new JSONObject(data);
                if (jsonMain.has("error_message")) {
                    errorMessage = jsonMain.getString("error_message");
                } else {
                    JSONArray responseSearchList = jsonMain.getJSONArray("predictions");
                    for (int i = 0; i < responseSearchList.length(); i++) {
                        JSONObject jsonObject = responseSearchList.getJSONObject(i);
                        searchList.add(new SearchResponse(jsonObject.getString("description"), jsonObject.getString("place_id"), "false"));
                        Logger.d(LOGTAG, "Search Response : " + jsonObject.getString("description"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (errorMessage == null) {
                activity.setAddFavouriteSearchList(searchList);
            } else {
                activity.setSearchListNoData(errorMessage);
            }
        }
    }
}
