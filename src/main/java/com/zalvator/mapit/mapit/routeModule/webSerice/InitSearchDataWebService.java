/*
 * Runs a Places autocomplete request for the start-address search off the main thread and delivers
 * the outcome to InitSearchActivity. onPreExecute loads the saved position on the main thread.
 * doInBackground passes it with the text to SearchDataWebService.getPredictions. onPostExecute
 * reuses that class's parsers to choose between setSearchList and setSearchListNoData.
 */
package com.zalvator.mapit.mapit.routeModule.webSerice;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalvator.mapit.mapit.preferences.PreferencesManager;
import com.zalvator.mapit.mapit.routeModule.InitSearchActivity;
import com.zalvator.mapit.mapit.routeModule.model.LocationModel;

/*
 * Places autocomplete for the start address, biased to the saved current position. The text
 * arrives already URL-encoded.
 */

public class InitSearchDataWebService extends AsyncTask<String, Integer, String> {
    private Context context;
    private InitSearchActivity activity;
    /**
     * Stays null when no position is saved, so the request goes out without a location bias.
     */
    private LocationModel currentLocation;

    public InitSearchDataWebService(InitSearchActivity activity) {
        this.activity = activity;
        context = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        String coordinatesJson = new PreferencesManager(context).getCurrentCoordinates();
        if (!coordinatesJson.equalsIgnoreCase("")) {
            currentLocation = new Gson().fromJson(coordinatesJson, LocationModel.class);
        }
    }

    @Override
    protected String doInBackground(String... params) {
        return SearchDataWebService.getPredictions(params[0], currentLocation);
    }

    @Override
    protected void onPostExecute(String data) {
        super.onPostExecute(data);
        // An empty reply means the request failed, so only a toast is shown and the screen is not
        // called.
        if (data.length() == 0) {
            Toast.makeText(context, "Try again later.", Toast.LENGTH_LONG).show();
        } else {
            String errorMessage = SearchDataWebService.readErrorMessage(data);
            if (errorMessage == null) {
                activity.setSearchList(SearchDataWebService.readPredictions(data));
            } else {
                activity.setSearchListNoData(errorMessage);
            }
        }
    }
}
