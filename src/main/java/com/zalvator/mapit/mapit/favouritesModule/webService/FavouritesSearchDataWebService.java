/*
 * Fetches place suggestions for typed text in an AsyncTask and hands them to FavouritesActivity.
 * The bias point comes from the constructor coordinates, then is replaced in onPreExecute by the
 * position BaseActivity last saved, if there is one. The request and the reply parsing are done by
 * SearchDataWebService; an empty reply shows a toast, an error message goes to
 * setSearchListNoData, and otherwise the predictions fill the list.
 */
package com.zalvator.mapit.mapit.favouritesModule.webService;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.Gson;
import com.skobbler.ngx.SKCoordinate;
import com.zalvator.mapit.mapit.favouritesModule.FavouritesActivity;
import com.zalvator.mapit.mapit.preferences.PreferencesManager;
import com.zalvator.mapit.mapit.routeModule.model.LocationModel;
import com.zalvator.mapit.mapit.routeModule.webSerice.SearchDataWebService;

import java.util.ArrayList;

/*
 * Places autocomplete for the add-favourite form, biased to the user's position. The caller
 * passes the search text already URL-encoded.
 */

public class FavouritesSearchDataWebService extends AsyncTask<String, Integer, String> {
    private Context context;
    private FavouritesActivity activity;
    /**
     * Stays null when no coordinates are given and none are saved; it is passed to getPredictions
     * as it is.
     */
    private LocationModel currentLocation;

    public FavouritesSearchDataWebService(FavouritesActivity activity, SKCoordinate currentCoordinates) {
        this.activity = activity;
        context = activity;
        if (currentCoordinates != null) {
            currentLocation = new LocationModel(String.valueOf(currentCoordinates.getLatitude()), String.valueOf(currentCoordinates.getLongitude()));
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The saved position, when there is one, wins over the constructor coordinates.
        String coordinatesJson = new PreferencesManager(context).getCurrentCoordinates();
        if (!coordinatesJson.equalsIgnoreCase("")) {
            currentLocation = new Gson().fromJson(coordinatesJson, LocationModel.class);
        }
    }

    @Override
    protected String doInBackground(String... params) {
        // Only the first param is used.
        return SearchDataWebService.getPredictions(params[0], currentLocation);
    }

    @Override
    protected void onPostExecute(String data) {
        super.onPostExecute(data);
        // An empty reply gets a long toast, and no activity callback runs.
        if (data.length() == 0) {
            Toast.makeText(context, "Try again later.", Toast.LENGTH_LONG).show();
        } else {
            String errorMessage = SearchDataWebService.readErrorMessage(data);
            // A null error message means the reply is usable; the predictions are copied into a
            // new ArrayList for the activity.
            if (errorMessage == null) {
                activity.setAddFavouriteSearchList(new ArrayList<>(SearchDataWebService.readPredictions(data)));
            } else {
                activity.setSearchListNoData(errorMessage);
            }
        }
    }
}
