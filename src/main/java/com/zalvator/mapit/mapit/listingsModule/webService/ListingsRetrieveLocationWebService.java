/*
 * Posts a user id and page number in the background, and on the UI thread turns a 200 reply into
 * ListingsModel objects, each stamped with the reply's thumbnail base path. ListingsActivity also
 * receives the path and page number, while AddFromListingsFragment receives only the list. A null
 * list, from a non-200 code or a parse error, means failure: a toast is shown and the caller's
 * progress bar is dismissed instead.
 */
package com.zalvator.mapit.mapit.listingsModule.webService;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvator.mapit.mapit.api.BackendPost;
import com.zalvator.mapit.mapit.api.MapIt;
import com.zalvator.mapit.mapit.listingsModule.ListingsActivity;
import com.zalvator.mapit.mapit.listingsModule.model.ListingsModel;
import com.zalvator.mapit.mapit.routeModule.fragment.AddFromListingsFragment;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Fetches one page of the user's listings with the base path of their pictures.
 */

public class ListingsRetrieveLocationWebService extends AsyncTask<String, Integer, String> {
    public static final String BASEURL = MapIt.BASEURL + "backend/www/api?part=snippet&methodname=getlistings&token=YOUR_API_TOKEN";
    /**
     * The fragment constructor takes its Context separately, so toasts work for both kinds of
     * caller.
     */
    private Context context;
    private ListingsActivity activity;
    private AddFromListingsFragment fragment;

    public ListingsRetrieveLocationWebService(ListingsActivity activity) {
        this.activity = activity;
        context = activity;
    }

    public ListingsRetrieveLocationWebService(AddFromListingsFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    /**
     * params: user id, page number (1 is the first page).
     */
    @Override
    protected String doInBackground(String... params) {
        try {
            // The page travels as URL-encoded text; for example, "2" is sent as page=2.
            String postData = "user_id=" + URLEncoder.encode(params[0], "UTF-8")
                    + "&page=" + URLEncoder.encode(params[1], "UTF-8");
            return BackendPost.post(BASEURL, postData);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    protected void onPostExecute(String data) {
        super.onPostExecute(data);
        ArrayList<ListingsModel> listingsList = null;
        String thumbnailPath = "";
        String pageNo = "";
        try {
            JSONObject jsonMain = new JSONObject(data).getJSONObject("response");
            // Any other code leaves listingsList null, which counts as failure below even though
            // no exception was thrown.
            if (jsonMain.getString("code").equals("200")) {
                thumbnailPath = jsonMain.getString("location_thumbnail_path");
                pageNo = jsonMain.getString("pageno");
                // The listings value is read as a JSON string and parsed by Gson into a typed
                // list; the anonymous TypeToken keeps the element type. A missing listings key
                // throws JSONException.
                listingsList = new Gson().fromJson(jsonMain.getString("listings"),
                        new TypeToken<ArrayList<ListingsModel>>() { }.getType());
                // An empty listings array gives an empty, non-null list, which still counts as
                // success.
                for (ListingsModel listingsModel : listingsList) {
                    listingsModel.setLocationThumbnailPath(thumbnailPath);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // There is no error callback, so on failure the progress bar is dismissed directly here.
        if (listingsList == null) {
            Toast.makeText(context, "Try again later.", Toast.LENGTH_SHORT).show();
            if (activity != null) {
                activity.dismissProgressBar();
            } else if (fragment != null) {
                fragment.dismissProgressBar();
            }
        } else if (activity != null) {
            activity.setRetrievedLocationStatus(listingsList, thumbnailPath, pageNo);
        } else if (fragment != null) {
            fragment.setRetrievedLocationStatus(listingsList);
        }
    }
}
