/*
 * Posts email and password to the backend's signin method off the main thread and returns the
 * outcome to SignInActivity.setSignInStatus. The reply's "response" object is parsed into a
 * SignInResponse plus the optional user_id and name. Every path ends in exactly one call back to
 * the activity.
 */
package com.zalvator.mapit.mapit.signInModule.webService;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zalvator.mapit.mapit.api.BackendPost;
import com.zalvator.mapit.mapit.api.MapIt;
import com.zalvator.mapit.mapit.signInModule.SignInActivity;
import com.zalvator.mapit.mapit.signInModule.model.SignInResponse;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Signs the user in with email and password; the reply carries the user's id and name.
 */

public class SignInWebService extends AsyncTask<String, Integer, String> {
    private static final String BASEURL = MapIt.BASEURL + "backend/www/api?part=snippet&methodname=signin&token=YOUR_API_TOKEN";
    private Context context;
    private SignInActivity activity;

    public SignInWebService(SignInActivity activity) {
        this.activity = activity;
        context = activity;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            // params: email, password.
            String postData = "email=" + URLEncoder.encode(params[0], "UTF-8")
                    + "&password=" + URLEncoder.encode(params[1], "UTF-8");
            // Encoding failures are IOExceptions as well, so they fall through to the empty
            // result.
            return BackendPost.post(BASEURL, postData);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    protected void onPostExecute(String data) {
        super.onPostExecute(data);
        if (data.length() == 0) {
            Toast.makeText(context, "Try again later.", Toast.LENGTH_LONG).show();
            // Null arguments make setSignInStatus only stop the spinner, so this toast is the only
            // message shown.
            activity.setSignInStatus(null, null, null);
        } else {
            SignInResponse signInResponse = null;
            String userId = null, userName = null;
            try {
                JSONObject response = new JSONObject(data).getJSONObject("response");
                // Code and message are required: if either is missing, the exception skips the
                // rest, so userId and userName stay null as well.
                signInResponse = new SignInResponse(response.getString("code"), response.getString("message"));
                // user_id and name are optional; a reply carrying only code and message leaves
                // both null, and setSignInStatus stores them only on code "200".
                if (response.has("user_id")) {
                    userId = response.getString("user_id");
                }
                if (response.has("name")) {
                    userName = response.getString("name");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(context, "Try again later.", Toast.LENGTH_LONG).show();
            }
            activity.setSignInStatus(signInResponse, userId, userName);
        }
    }
}
