package com.zalvator.mapit.mapit.notes.webService;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.zalvator.mapit.mapit.api.MapIt;
import com.zalvator.mapit.mapit.notes.NotesActivity;
import com.zalvator.mapit.mapit.notes.NotesListingActivity;
import com.zalvator.mapit.mapit.signInModule.model.SignInResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Removes a location from the user's favourites, from a notes screen.
 */

public class FavouritesDeleteLocationFromNotesWebService extends AsyncTask<String, Integer, String> {
    private static final String LOGTAG = FavouritesDeleteLocationFromNotesWebService.class.getName();
    public static final String BASEURL = MapIt.BASEURL + "backend/www/api?part=snippet&methodname=deletefavourite&token=YOUR_API_TOKEN";
    private Activity activity;

    /**
     * activity is a NotesActivity or a NotesListingActivity; the reply goes to its callback.
     */
    public FavouritesDeleteLocationFromNotesWebService(Activity activity) {
        this.activity = activity;
    }

    /**
     * params: user id, location id, favourite id.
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
                    + "&location_id=" + URLEncoder.encode(params[1], "UTF-8")
                    + "&fav_id=" + URLEncoder.encode(params[2], "UTF-8")).getBytes("UTF-8"));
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
        SignInResponse signInResponse = null;
        try {
            JSONObject jsonMain = new JSONObject(data).getJSONObject("response");
            signInResponse = new Gson().fromJson(jsonMain.toString(), SignInResponse.class);
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity, "Try again later.", Toast.LENGTH_SHORT).show();
        }
        if (activity instanceof NotesActivity) {
            ((NotesActivity) activity).setDeleteLocationStatusNotesFavourites(signInResponse);
        } else if (activity instanceof NotesListingActivity) {
            ((NotesListingActivity) activity).setDeleteLocationStatusNotesFavourites(signInResponse);
        }
    }
}
