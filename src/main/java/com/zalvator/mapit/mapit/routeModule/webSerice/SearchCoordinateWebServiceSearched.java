/*
 * Fetches Places details for a place id in the background and hands the parsed coordinates to
 * setSearchedActivityLocationSearched, reusing SearchCoordinateWebService's request and parser.
 */
package com.zalvator.mapit.mapit.routeModule.webSerice;

import android.os.AsyncTask;
import android.widget.Toast;

import com.zalvator.mapit.mapit.routeModule.SearchedActivity;

/*
 * Places details for a stop picked from the typed results; the coordinates go to
 * setSearchedActivityLocationSearched (null on failure).
 */

public class SearchCoordinateWebServiceSearched extends AsyncTask<String, Integer, String> {
    private SearchedActivity activity;

    public SearchCoordinateWebServiceSearched(SearchedActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... params) {
        return SearchCoordinateWebService.getDetails(params[0]);
    }

    @Override
    protected void onPostExecute(String data) {
        super.onPostExecute(data);
        // After the toast the flow continues, so an empty reply still reaches the screen as a null
        // location.
        if (data.length() == 0) {
            Toast.makeText(activity, "Try again later.", Toast.LENGTH_LONG).show();
        }
        activity.setSearchedActivityLocationSearched(SearchCoordinateWebService.readLocation(data));
    }
}
