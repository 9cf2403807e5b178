/*
 * Runs a place-autocomplete search off the main thread and hands the predictions to
 * ListingsActivity. onPreExecute reads the saved current location from PreferencesManager.
 * doInBackground builds the request link around that location, or around the constructor's
 * coordinates if none is saved, and reads the whole response body into one string. onPostExecute
 * turns the body's "predictions" into SearchResponse items and passes them to
 * setAddFavouriteSearchList, or passes the error text to setSearchListNoData. An empty body shows
 * a toast instead.
 */
package com.zalvator.mapit.mapit.listingsModule.webService;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.skobbler.ngx.SKCoordinate;
import com.skobbler.ngx.positioner.SKPosition;
import com.zalvator.mapit.mapit.listingsModule.ListingsActivity;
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
 * For showing search location detail based on query or text.
 */

public class ListingsSearchDataWebService extends AsyncTask<String, Integer, String> {
    private static final String LOGTAG = ListingsSearchDataWebService.class.getName();
    /**
     * The system property "mapit.places.autocomplete" can replace the default; the value must end
     * in "?" because query parameters are appended straight after it.
     */
    public static final String BASEURL = System.getProperty("mapit.places.autocomplete", "https://maps.googleapis.com/maps/api/place/autocomplete/json?");
    public static final String serverKey = "YOUR_GOOGLE_PLACES_API_KEY";
    private Context context;
    private ListingsActivity activity;
    private SKCoordinate currentCoordinates;
    /**
     * When this equals "single" (any case), results are delivered even if the response carried an
     * error_message.
     */
    private String single;
    /**
     * Set only in onPreExecute, and only when a saved location exists; when set, it is used ahead
     * of currentCoordinates.
     */
    private SKPosition skCurrentPosition;

    public ListingsSearchDataWebService(ListingsActivity activity, SKCoordinate currentCoordinates) {
        this.activity = activity;
        context = activity;
        this.currentCoordinates = currentCoordinates;
    }

    public ListingsSearchDataWebService(ListingsActivity activity, SKCoordinate currentCoordinates, String single) {
        this.activity = activity;
        context = activity;
        this.currentCoordinates = currentCoordinates;
        this.single = single;
    }
    @Override
    protected void onPreExecute() {

        super.onPreExecute();
        // An empty stored string means no location has been saved, so skCurrentPosition stays
        // null.
        String coordinatesJson = new PreferencesManager(context).getCurrentCoordinates();
        if (!coordinatesJson.equalsIgnoreCase("")) {
            Gson gson = new Gson();
            LocationModel locationModel = gson.fromJson(coordinatesJson, LocationModel.class);
            skCurrentPosition = new SKPosition(Double.parseDouble(locationModel.getLati()), Double.parseDouble(locationModel.getLongi()));
        }
    }
    @Override
    protected String doInBackground(String... params) {
        // data holds one line at a time, and jsonData collects the body; jsonData stays ""
        // whenever the request fails.
        String data = "";
        String jsonData = "";
        String link = "";
        // Only the first argument is used, as the search text, which the screen has already
        // URL-encoded.
        String searchName = params[0];
        // If activity is null, or neither position is known, link stays "" and new URL below
        // throws MalformedURLException, so the method returns "".
        if (activity!=null){
            if (skCurrentPosition!=null){
                // Example: a saved position of 12.5, 77.6 appends
                // "&location=12.5,77.6&radius=1000.000000", which centres the search on the user
                // within 1000 metres.
                link = BASEURL + "input=" + searchName + "&sensor=true&key=" + serverKey + "&location="+skCurrentPosition.getCoordinate().getLatitude()+","+skCurrentPosition.getCoordinate().getLongitude()+"&radius=1000.000000";
            }else if (currentCoordinates!=null){
                link = BASEURL + "input=" + searchName + "&sensor=true&key=" + serverKey + "&location="+currentCoordinates.getLatitude()+","+currentCoordinates.getLongitude()+"&radius=1000.000000";
            }
        }

        HttpsURLConnection urlConnection = null;
        BufferedReader bufferedReader = null;
        try {
            URL url = new URL(link);
            urlConnection = (HttpsURLConnection) url.openConnection();
            // Reads stalling over 10 s or connects over 15 s throw an IOException, which is caught
            // below and yields "".
            urlConnection.setReadTimeout(10000);
            urlConnection.setConnectTimeout(15000);
            urlConnection.setRequestProperty("Connection", "close");
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(false);
            InputStream inputStream = urlConnection.getInputStream();
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            Logger.e("data-" + data);
            // readLine drops the line terminators, so the lines are joined without separators,
            // which still leaves valid JSON.
            while ((data = bufferedReader.readLine()) != null) {
                jsonData = jsonData + data;
            }
            Logger.json(jsonData);

        } catch (MalformedURLException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();


        } finally {
            // Runs on success and on failure: the reader is closed first, then the connection is
            // released.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return jsonData;
    }

    @Override
    protected void onPostExecute(String data) {
        super.onPostExecute(data);
        // An empty body covers every failure in doInBackground: a missing position, a bad URL or
        // an I/O error.
        if (data.length() == 0) {
            Toast.makeText(context, "Try again later.", Toast.LENGTH_LONG).show();
        } else {
            ArrayList<SearchResponse> searchList = new ArrayList<>();
            String errorMessage= null;
            try {
                JSONObject jsonMain = new JSONObject(data);
                // Recorded even when status is OK, so a response with an error_message skips the
                // normal delivery branch below.
                if (jsonMain.has("error_message")) {
                    errorMessage = jsonMain.getString("error_message");
                }
                // Any status other than OVER_QUERY_LIMIT is parsed; a missing "predictions" key
                // throws JSONException, leaving searchList empty.
                if (jsonMain.has("status") && !jsonMain.getString("status").equalsIgnoreCase("OVER_QUERY_LIMIT")) {
                    JSONArray responseSearchList = new JSONArray(jsonMain.getString("predictions"));
                    for (int i = 0; i < responseSearchList.length(); i++) {
                        JSONObject jsonObject = responseSearchList.getJSONObject(i);
                        // Fields absent from a prediction stay null rather than failing the whole
                        // list.
                        String description = null, place_id = null;
                        if (jsonObject.has("description")) {
                            description = jsonObject.getString("description");
                        }
                        if (jsonObject.has("place_id")) {
                            place_id = jsonObject.getString("place_id");
                        }
                        searchList.add(new SearchResponse(description, place_id, "false"));
                        Logger.d(LOGTAG, "Search Response : " + description + place_id);
                    }
                }else if (jsonMain.has("error_message")){
                    errorMessage = jsonMain.getString("error_message");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Example: status OK with no error_message delivers the list; with an error_message,
            // "single" mode still delivers the list, and otherwise the message goes to
            // setSearchListNoData.
            if (activity != null && errorMessage==null) {
                activity.setAddFavouriteSearchList(searchList);
            } else if(single!=null && single.equalsIgnoreCase("single")) {
                activity.setAddFavouriteSearchList(searchList);
            }else {
                activity.setSearchListNoData(errorMessage);
            }
        }
    }
}
