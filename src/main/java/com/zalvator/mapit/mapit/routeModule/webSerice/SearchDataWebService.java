/*
 * Runs Places autocomplete for the route-stop search and holds the static request and parsing
 * helpers that the other Places tasks in this package call. A task reads the saved position in
 * onPreExecute and requests predictions in doInBackground. In onPostExecute, readErrorMessage
 * decides whether readPredictions feeds setSearchList or the message goes to setSearchListNoData.
 * The helpers turn failures into return values (an empty string, a fallback message or a short
 * list) rather than throwing.
 */
package com.zalvator.mapit.mapit.routeModule.webSerice;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.zalvator.mapit.mapit.listingsModule.webService.ListingsSearchDataWebService;
import com.zalvator.mapit.mapit.preferences.PreferencesManager;
import com.zalvator.mapit.mapit.routeModule.SearchedActivity;
import com.zalvator.mapit.mapit.routeModule.model.LocationModel;
import com.zalvator.mapit.mapit.routeModule.model.SearchResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.LinkedList;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Places autocomplete for the stops of a route, biased to the saved current position. The text
 * arrives already URL-encoded.
 */

public class SearchDataWebService extends AsyncTask<String, Integer, String> {
    private Context context;
    private SearchedActivity activity;
    private LocationModel currentLocation;

    public SearchDataWebService(SearchedActivity activity) {
        this.activity = activity;
        context = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Done in onPreExecute so that currentLocation is set on the main thread before
        // doInBackground reads it; an empty stored value skips parsing and leaves it null.
        String coordinatesJson = new PreferencesManager(context).getCurrentCoordinates();
        if (!coordinatesJson.equalsIgnoreCase("")) {
            currentLocation = new Gson().fromJson(coordinatesJson, LocationModel.class);
        }
    }

    @Override
    protected String doInBackground(String... params) {
        return getPredictions(params[0], currentLocation);
    }

    @Override
    protected void onPostExecute(String data) {
        super.onPostExecute(data);
        if (data.length() == 0) {
            Toast.makeText(context, "Try again later.", Toast.LENGTH_LONG).show();
        } else {
            String errorMessage = readErrorMessage(data);
            if (errorMessage == null) {
                activity.setSearchList(readPredictions(data));
            } else {
                activity.setSearchListNoData(errorMessage);
            }
        }
    }

    /**
     * Asks Places autocomplete for the already encoded text near the given position; "" on
     * failure.
     */
    public static String getPredictions(String encodedText, LocationModel currentLocation) {
        String link = ListingsSearchDataWebService.BASEURL + "input=" + encodedText + "&sensor=true&key=" + ListingsSearchDataWebService.serverKey;
        if (currentLocation != null) {
            // With a saved position such as lati "12.9" and longi "77.5", the link gains
            // "&location=12.9,77.5&radius=1000.000000", biasing results to about 1000 metres
            // around it; without one the search is unbiased.
            link = link + "&location=" + currentLocation.getLati() + "," + currentLocation.getLongi() + "&radius=1000.000000";
        }
        return get(link);
    }

    /**
     * Reads the reply of a Places GET request as one string; "" on failure.
     */
    static String get(String link) {
        String data;
        String jsonData = "";
        HttpsURLConnection urlConnection = null;
        try {
            URL url = new URL(link);
            urlConnection = (HttpsURLConnection) url.openConnection();
            // Reading times out after 10 seconds and connecting after 15; a timeout is an
            // IOException, so the result stays empty.
            urlConnection.setReadTimeout(10000);
            urlConnection.setConnectTimeout(15000);
            urlConnection.setDoInput(true);
            InputStream inputStream = urlConnection.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            try {
                // readLine strips line breaks, so the lines are joined directly; the JSON stays
                // valid because breaks between its tokens carry no meaning.
                while ((data = bufferedReader.readLine()) != null) {
                    jsonData = jsonData + data;
                }
                Logger.json(jsonData);
            } finally {
                bufferedReader.close();
                inputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Disconnect runs whether or not the read succeeded; the connection is null only when
            // building the URL or opening it threw first.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return jsonData;
    }

    /**
     * Null when the reply has predictions (status OK or ZERO_RESULTS), else its error_message.
     */
    public static String readErrorMessage(String data) {
        try {
            JSONObject jsonMain = new JSONObject(data);
            String status = jsonMain.optString("status");
            // ZERO_RESULTS counts as success, so an empty search shows an empty list instead of an
            // error; any other status, e.g. INVALID_REQUEST with no error_message, returns "Try
            // again later.".
            if (status.equalsIgnoreCase("OK") || status.equalsIgnoreCase("ZERO_RESULTS")) {
                return null;
            }
            return jsonMain.optString("error_message", "Try again later.");
        } catch (JSONException e) {
            e.printStackTrace();
            return "Try again later.";
        }
    }

    /**
     * Builds one SearchResponse per prediction from its description and place_id, with "false" as
     * the third value; a reply without predictions gives an empty list, and a parse failure keeps
     * the entries read before it.
     */
    public static LinkedList<SearchResponse> readPredictions(String data) {
        LinkedList<SearchResponse> searchList = new LinkedList<>();
        try {
            JSONArray predictions = new JSONObject(data).optJSONArray("predictions");
            for (int i = 0; predictions != null && i < predictions.length(); i++) {
                JSONObject prediction = predictions.getJSONObject(i);
                searchList.add(new SearchResponse(prediction.optString("description"), prediction.optString("place_id"), "false"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return searchList;
    }
}
