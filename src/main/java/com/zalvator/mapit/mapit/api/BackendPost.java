/*
 * Sends one form-encoded POST over HttpURLConnection and reads the whole reply as UTF-8 text. The
 * result is never null, so each web service that calls it decides from the content alone whether
 * the call worked.
 */
package com.zalvator.mapit.mapit.api;

import com.orhanobut.logger.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/*
 * The form POST the backend web services share: sends the already encoded form data to the
 * given URL and returns the reply's lines joined into one string ("" when the request fails).
 */

public class BackendPost {

    /**
     * Private constructor: only the static post method is used.
     */
    private BackendPost() {
    }

    public static String post(String url, String postData) {
        String data;
        String jsonData = "";
        HttpURLConnection urlConnection = null;
        BufferedReader bufferedReader = null;
        try {
            urlConnection = (HttpURLConnection) new URL(url).openConnection();
            // The read times out after 10 s and the connect after 15 s; either ends as an
            // IOException in the catch below.
            urlConnection.setReadTimeout(10000);
            urlConnection.setConnectTimeout(15000);
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            OutputStream outputStream = urlConnection.getOutputStream();
            // The body is sent exactly as given, so callers must URL-encode the values themselves.
            outputStream.write(postData.getBytes("UTF-8"));
            outputStream.close();
            InputStream inputStream = urlConnection.getInputStream();
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            // readLine drops line breaks, so a reply arriving as the two lines {"a": and 1}
            // becomes {"a":1}; JSON keeps its meaning under this joining.
            while ((data = bufferedReader.readLine()) != null) {
                jsonData = jsonData + data;
            }
            Logger.json(jsonData);
        } catch (IOException e) {
            // After a failure the method still returns what was read so far, which is "" when
            // nothing arrived.
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }
            // disconnect runs in every case, after the reader is closed.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return jsonData;
    }
}
