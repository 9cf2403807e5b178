package com.zalvator.mapit.mapit.Service;

import android.app.IntentService;
import android.content.Intent;

import com.orhanobut.logger.Logger;
import com.zalvator.mapit.mapit.api.MapIt;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/*
 * Uploads a route's map screenshot in the background through the backend's updateroute method.
 * Extras: "routeId", "routeUpdate" ("1") and "routeimage" (the Base64 JPEG).
 */

public class ImageUploadService extends IntentService {

    public ImageUploadService() {
        super("ImageUploadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String jsonData = "";
        String data;
        try {
            String body = "route_id=" + URLEncoder.encode(String.valueOf(intent.getStringExtra("routeId")), "UTF-8")
                    + "&update_route=" + URLEncoder.encode(String.valueOf(intent.getStringExtra("routeUpdate")), "UTF-8")
                    + "&route_image=" + URLEncoder.encode(String.valueOf(intent.getStringExtra("routeimage")), "UTF-8");
            URL url = new URL(MapIt.BASEURL + "backend/www/api?part=snippet&methodname=updateroute&token=YOUR_API_TOKEN");
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setReadTimeout(10000);
            urlConnection.setConnectTimeout(15000);
            urlConnection.setRequestProperty("Connection", "close");
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            OutputStream outputStream = urlConnection.getOutputStream();
            outputStream.write(body.getBytes("UTF-8"));
            outputStream.close();
            InputStream inputStream = urlConnection.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            while ((data = bufferedReader.readLine()) != null) {
                jsonData = jsonData + data;
            }
            bufferedReader.close();
            inputStream.close();
            urlConnection.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Logger.d("Route image upload: " + jsonData);
    }
}
