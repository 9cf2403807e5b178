/*
 * Looks up a Places place id off the main thread and passes the resulting coordinates to whichever
 * of four screens created the task. Each constructor fills exactly one screen field plus the
 * context. onPostExecute checks those fields in a fixed order and calls the first non-null one.
 * The static getDetails and readLocation are shared with SearchCoordinateWebServiceSearched, and
 * the HTTP call itself goes through SearchDataWebService.get.
 */
package com.zalvator.mapit.mapit.routeModule.webSerice;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zalvator.mapit.mapit.favouritesModule.FavouritesActivity;
import com.zalvator.mapit.mapit.listingsModule.ListingsActivity;
import com.zalvator.mapit.mapit.listingsModule.webService.ListingsSearchDataWebService;
import com.zalvator.mapit.mapit.routeModule.RouteActivity;
import com.zalvator.mapit.mapit.routeModule.SearchedActivity;
import com.zalvator.mapit.mapit.routeModule.model.LocationModel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Resolves a place id to its coordinates through Places details and hands them to the screen
 * that asked (null on failure).
 */

public class SearchCoordinateWebService extends AsyncTask<String, Integer, String> {
    /**
     * Read once when the class loads; when set, the system property replaces the details endpoint.
     * getDetails appends "placeid=..." directly, so an override needs its own trailing '?' as the
     * default has.
     */
    public static final String BASEURL = System.getProperty("mapit.places.details", "https://maps.googleapis.com/maps/api/place/details/json?");
    private Context context;
    private RouteActivity routeActivity;
    private SearchedActivity searchedActivity;
    private FavouritesActivity favouritesActivity;
    private ListingsActivity listingsActivity;

    public SearchCoordinateWebService(RouteActivity routeActivity) {
        this.routeActivity = routeActivity;
        context = routeActivity;
    }

    public SearchCoordinateWebService(SearchedActivity searchedActivity) {
        this.searchedActivity = searchedActivity;
        context = searchedActivity;
    }

    public SearchCoordinateWebService(FavouritesActivity favouritesActivity) {
        this.favouritesActivity = favouritesActivity;
        context = favouritesActivity;
    }

    public SearchCoordinateWebService(ListingsActivity listingsActivity) {
        this.listingsActivity = listingsActivity;
        context = listingsActivity;
    }

    @Override
    protected String doInBackground(String... params) {
        return getDetails(params[0]);
    }

    @Override
    protected void onPostExecute(String data) {
        super.onPostExecute(data);
        // The toast does not stop the flow: readLocation fails on the empty string, and the screen
        // still receives null.
        if (data.length() == 0) {
            Toast.makeText(context, "Try again later.", Toast.LENGTH_LONG).show();
        }
        LocationModel locationModel = readLocation(data);
        if (routeActivity != null) {
            routeActivity.setRouteActivityLocation(locationModel);
        } else if (searchedActivity != null) {
            searchedActivity.setSearchedActivityLocation(locationModel);
        } else if (favouritesActivity != null) {
            favouritesActivity.setFavouritesLocation(locationModel);
        } else if (listingsActivity != null) {
            listingsActivity.setFavouritesLocation(locationModel);
        }
    }

    /**
     * Asks Places details for the place id; "" on failure.
     */
    static String getDetails(String placeId) {
        try {
            // The place id is URL-encoded here, unlike the autocomplete text, which callers pass
            // already encoded.
            return SearchDataWebService.get(BASEURL + "placeid=" + URLEncoder.encode(placeId, "UTF-8") + "&key=" + ListingsSearchDataWebService.serverKey);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * result.geometry.location as text, or null if the reply has none.
     */
    static LocationModel readLocation(String data) {
        try {
            // A missing level of result.geometry.location, or a reply that is not JSON, throws
            // JSONException and yields null.
            JSONObject location = new JSONObject(data).getJSONObject("result").getJSONObject("geometry").getJSONObject("location");
            // Coordinates are read as doubles and turned back into text, so a lat of 12.5 becomes
            // "12.5"; a numeric string in the reply is accepted as well.
            return new LocationModel(String.valueOf(location.getDouble("lat")), String.valueOf(location.getDouble("lng")));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
