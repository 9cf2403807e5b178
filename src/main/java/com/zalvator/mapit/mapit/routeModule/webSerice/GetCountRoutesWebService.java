/*
 * Posts the user id on a background thread. When the reply's response.code is "200", it builds
 * NORoutesModel from the three integer counts and saves them to preferences before telling the
 * screen. The RouteActivity constructor always reports to setNoOfRoutesInRoutesActivity; the other
 * constructor checks the activity against seven screen types in order. A non-200 code or
 * unreadable JSON leaves the stored counts as they were and sends null. An IOException gives an
 * empty reply and only a toast, with no callback.
 */
package com.zalvator.mapit.mapit.routeModule.webSerice;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zalvator.mapit.mapit.api.BackendPost;
import com.zalvator.mapit.mapit.api.MapIt;
import com.zalvator.mapit.mapit.favouritesModule.FavouritesActivity;
import com.zalvator.mapit.mapit.listingsModule.ListingsActivity;
import com.zalvator.mapit.mapit.notes.NotesActivity;
import com.zalvator.mapit.mapit.notes.NotesListingActivity;
import com.zalvator.mapit.mapit.preferences.PreferencesManager;
import com.zalvator.mapit.mapit.routeModule.RouteActivity;
import com.zalvator.mapit.mapit.routeModule.RouteManagerActivity;
import com.zalvator.mapit.mapit.routeModule.SearchedActivity;
import com.zalvator.mapit.mapit.routeModule.model.NORoutesModel;
import com.zalvator.mapit.mapit.settingsModule.SettingsActivity;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Counts the user's routes, favourites and listings. The counts are also stored in preferences as
 * "listings,favourites,routes", the order the screens read them back in.
 */

public class GetCountRoutesWebService extends AsyncTask<String, Integer, String> {
    private static final String BASEURL = MapIt.BASEURL + "backend/www/api?part=snippet&methodname=getcountroutes&token=YOUR_API_TOKEN";
    /**
     * Used for the toast and for preferences.
     */
    private Context context;
    /**
     * Set only by the first constructor; when set, it takes the callback before any type check.
     */
    private RouteActivity routeActivity;
    /**
     * Set only by the second constructor, and used only to pick the callback.
     */
    private Activity activity;

    public GetCountRoutesWebService(RouteActivity routeActivity) {
        // The same activity serves as the Context.
        this.routeActivity = routeActivity;
        context = routeActivity;
    }

    /**
     * For the other screens; the reply goes to the activity's setNoOfRoutesInSearchRowAdapter.
     */
    public GetCountRoutesWebService(Context context, Activity activity) {
        // context and activity may be different objects: the context serves toasts and
        // preferences, and the activity only selects the callback.
        this.context = context;
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            // params: user id.
            String postData = "user_id=" + URLEncoder.encode(params[0], "UTF-8");
            return BackendPost.post(BASEURL, postData);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    protected void onPostExecute(String data) {
        super.onPostExecute(data);
        // Empty only when the request threw IOException.
        if (data.length() == 0) {
            Toast.makeText(context, "Try again later.", Toast.LENGTH_LONG).show();
        } else {
            NORoutesModel noRoutesModel = null;
            try {
                JSONObject response = new JSONObject(data).getJSONObject("response");
                // A missing code, or any count that is missing or not an int, throws into the
                // catch before setAllCounts, so the stored counts stay unchanged and null is sent.
                if (response.getString("code").equals("200")) {
                    noRoutesModel = new NORoutesModel(response.getInt("routes_count"),
                            response.getInt("favorites_count"), response.getInt("listings_count"));
                    // Written as listings, favourites, routes; routes 2, favourites 5 and listings
                    // 3 give "3,5,2", which SearchRowAdapter.getCount reads as index 0 for
                    // listings and index 1 for favourites.
                    new PreferencesManager(context).setAllCounts(noRoutesModel.getListingsCount() + ","
                            + noRoutesModel.getFavoritesCount() + "," + noRoutesModel.getRoutesCount());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Only the first matching branch is called, and an activity matching none of them gets
            // no callback.
            if (routeActivity != null) {
                routeActivity.setNoOfRoutesInRoutesActivity(noRoutesModel);
            } else if (activity instanceof SettingsActivity) {
                ((SettingsActivity) activity).setNoOfRoutesInSearchRowAdapter(noRoutesModel);
            } else if (activity instanceof NotesActivity) {
                ((NotesActivity) activity).setNoOfRoutesInSearchRowAdapter(noRoutesModel);
            } else if (activity instanceof NotesListingActivity) {
                ((NotesListingActivity) activity).setNoOfRoutesInSearchRowAdapter(noRoutesModel);
            } else if (activity instanceof ListingsActivity) {
                ((ListingsActivity) activity).setNoOfRoutesInSearchRowAdapter(noRoutesModel);
            } else if (activity instanceof FavouritesActivity) {
                ((FavouritesActivity) activity).setNoOfRoutesInSearchRowAdapter(noRoutesModel);
            } else if (activity instanceof RouteManagerActivity) {
                ((RouteManagerActivity) activity).setNoOfRoutesInSearchRowAdapter(noRoutesModel);
            } else if (activity instanceof SearchedActivity) {
                ((SearchedActivity) activity).setNoOfRoutesInSearchRowAdapter(noRoutesModel);
            }
        }
    }
}
