package com.zalvator.mapit.mapit.settingsModule.webService;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.zalvator.mapit.mapit.api.MapIt;
import com.zalvator.mapit.mapit.settingsModule.SettingsActivity;
import com.zalvator.mapit.mapit.signInModule.model.SignInResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Deletes all of the user's favourites, listings and route history.
 */

public class DeleteAllWebService extends AsyncTask<String, Integer, String> {
    private static final String BASEURL = MapIt.BASEURL + "backend/www/api?part=snippet&methodname=deletealldata&token=YOUR_API_TOKEN";
    private Context context;
    private SettingsActivity activity;

    public DeleteAllWebService(SettingsActivity activity) {
        this.activity = activity;
        context = activity;
    }

    @Override
    protected String doInBackground(String... params) {
        String data = "";
        String jsonData = "";
        try {
            // params: user id.
            String postData = "user_id=" + URLEncoder.encode(params[0], "UTF-8");
            URL url = new URL(BASEURL);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setReadTimeout(10000);
            urlConnection.setConnectTimeout(15000);
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            OutputStream outputStream = urlConnection.getOutputStream();
            outputStream.write(postData.getBytes("UTF-8"));
            outputStream.close();
            InputStream inputStream = urlConnection.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            while ((data = bufferedReader.readLine()) != null) {
                jsonData = jsonData + data;
            }
            Logger.json(jsonData);
            bufferedReader.close();
            inputStream.close();
            urlConnection.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return jsonData;
    }

    @Override
    protected void onPostExecute(String data) {
        super.onPostExecute(data);
        if (data.length() == 0) {
            Toast.makeText(context, "Try again later.", Toast.LENGTH_LONG).show();
        } else {
            SignInResponse signInResponse = null;
            try {
                JSONObject response = new JSONObject(data).getJSONObject("response");
                signInResponse = new SignInResponse(response.getString("code"), response.getString("message"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            activity.setAllDeleted(signInResponse);
        }
    }
}
