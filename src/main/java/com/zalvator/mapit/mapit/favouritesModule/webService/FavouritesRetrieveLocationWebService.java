/*
 * Loads one page of favourites on a worker thread and delivers the list on the UI thread to
 * FavouritesActivity or AddFromFavoritesFragment, whichever constructor was used. The reply is
 * accepted only when response.code is "200"; its "favourites" array is parsed into FavouritesModel
 * items, and each one gets the page-wide location_thumbnail_path. Any other outcome shows a toast
 * and tells the screen to hide its progress bar instead of delivering data.
 */
package com.zalvator.mapit.mapit.favouritesModule.webService;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvator.mapit.mapit.api.BackendPost;
import com.zalvator.mapit.mapit.api.MapIt;
import com.zalvator.mapit.mapit.favouritesModule.FavouritesActivity;
import com.zalvator.mapit.mapit.favouritesModule.model.FavouritesModel;
import com.zalvator.mapit.mapit.routeModule.fragment.AddFromFavoritesFragment;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Fetches one page of the user's favourites with the base path of their pictures.
 */

public class FavouritesRetrieveLocationWebService extends AsyncTask<String, Integer, String> {
    public static final String BASEURL = MapIt.BASEURL + "backend/www/api?part=snippet&methodname=getfavourites&token=YOUR_API_TOKEN";
    private Context context;
    private FavouritesActivity activity;
    private AddFromFavoritesFragment fragment;

    public FavouritesRetrieveLocationWebService(FavouritesActivity activity) {
        this.activity = activity;
        context = activity;
    }

    public FavouritesRetrieveLocationWebService(AddFromFavoritesFragment fragment, Context context) {
        this.fragment = fragment;
        // This context is used only for the toast.
        this.context = context;
    }

    /**
     * params: user id, page number (1 is the first page).
     */
    @Override
    protected String doInBackground(String... params) {
        try {
            // Both values are encoded as UTF-8; the page goes as text, e.g. "2" for the second
            // page.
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
        ArrayList<FavouritesModel> favouritesList = null;
        String thumbnailPath = "";
        try {
            JSONObject jsonMain = new JSONObject(data).getJSONObject("response");
            // Any code other than "200" leaves favouritesList null, which the branch below treats
            // like a failed request.
            if (jsonMain.getString("code").equals("200")) {
                thumbnailPath = jsonMain.getString("location_thumbnail_path");
                // The TypeToken carries the generic list type, so Gson builds FavouritesModel
                // items rather than maps.
                favouritesList = new Gson().fromJson(jsonMain.getString("favourites"),
                        new TypeToken<ArrayList<FavouritesModel>>() { }.getType());
                // Copying the base path into every item means the fragment, whose callback gets no
                // path argument, still has it on each model.
                for (FavouritesModel favouritesModel : favouritesList) {
                    favouritesModel.setLocationThumbnailPath(thumbnailPath);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Null means a failed request, a parse error or a non-200 code; the screen hides its
        // progress bar and gets no list.
        if (favouritesList == null) {
            Toast.makeText(context, "Try again later.", Toast.LENGTH_SHORT).show();
            if (activity != null) {
                activity.dismissProgressBar();
            } else if (fragment != null) {
                fragment.dismissProgressBar();
            }
        } else if (activity != null) {
            // The activity also receives the base path; the fragment relies on the copy in each
            // model.
            activity.setRetrievedLocationStatus(favouritesList, thumbnailPath);
        } else if (fragment != null) {
            fragment.setRetrievedLocationStatus(favouritesList);
        }
    }
}
