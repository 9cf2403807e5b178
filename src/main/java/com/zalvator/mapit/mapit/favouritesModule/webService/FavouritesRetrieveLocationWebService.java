package com.zalvator.mapit.mapit.favouritesModule.webService;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.zalvator.mapit.mapit.api.MapIt;
import com.zalvator.mapit.mapit.favouritesModule.FavouritesActivity;
import com.zalvator.mapit.mapit.favouritesModule.model.FavouritesModel;
import com.zalvator.mapit.mapit.routeModule.fragment.AddFromFavoritesFragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Fetches one page of the user's favourites with the base path of their pictures.
 */

public class FavouritesRetrieveLocationWebService extends AsyncTask<String, Integer, String> {
    private static final String LOGTAG = FavouritesRetrieveLocationWebService.class.getName();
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
        this.context = context;
    }

    /**
     * params: user id, page number (1 is the first page).
     */
    @Override
    protected String doInBackground(String... params) {
        String data = "";
        String jsonData = "";
        try {
            URL url = new URL(BASEURL);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setReadTimeout(10000);
            urlConnection.setConnectTimeout(15000);
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            OutputStream outputStream = urlConnection.getOutputStream();
            outputStream.write(("user_id=" + URLEncoder.encode(params[0], "UTF-8")
                    + "&page=" + URLEncoder.encode(params[1], "UTF-8")).getBytes("UTF-8"));
            outputStream.close();
            InputStream inputStream = urlConnection.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            while ((data = bufferedReader.readLine()) != null) {
                jsonData = jsonData + data;
            }
            Logger.d(LOGTAG, jsonData);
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
        ArrayList<FavouritesModel> favouritesList = null;
        String thumbnailPath = "";
        try {
            JSONObject jsonMain = new JSONObject(data).getJSONObject("response");
            if (jsonMain.getString("code").equals("200")) {
                thumbnailPath = jsonMain.getString("location_thumbnail_path");
                favouritesList = new Gson().fromJson(jsonMain.getString("favourites"),
                        new TypeToken<ArrayList<FavouritesModel>>() { }.getType());
                for (FavouritesModel favouritesModel : favouritesList) {
                    favouritesModel.setLocationThumbnailPath(thumbnailPath);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (favouritesList == null) {
            Toast.makeText(context, "Try again later.", Toast.LENGTH_SHORT).show();
            if (activity != null) {
                activity.dismissProgressBar();
            } else if (fragment != null) {
                fragment.dismissProgressBar();
            }
        } else if (activity != null) {
            activity.setRetrievedLocationStatus(favouritesList, thumbnailPath);
        } else if (fragment != null) {
            fragment.setRetrievedLocationStatus(favouritesList);
        }
    }
}
