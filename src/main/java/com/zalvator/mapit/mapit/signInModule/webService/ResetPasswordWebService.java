/*
 * Posts a user's current and new passwords to the backend's resetpassword method off the main
 * thread. It passes the parsed code and message, or null on failure, to
 * ResetPasswordFragment.setSearchList.
 */
package com.zalvator.mapit.mapit.signInModule.webService;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zalvator.mapit.mapit.api.BackendPost;
import com.zalvator.mapit.mapit.api.MapIt;
import com.zalvator.mapit.mapit.signInModule.fragment.ResetPasswordFragment;
import com.zalvator.mapit.mapit.signInModule.model.SignInResponse;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Changes the signed-in user's password: code "200" when changed, "300" when the current
 * password is wrong.
 */

public class ResetPasswordWebService extends AsyncTask<String, Integer, String> {
    private static final String BASEURL = MapIt.BASEURL + "backend/www/api?part=snippet&methodname=resetpassword&token=YOUR_API_TOKEN";
    private Context context;
    private ResetPasswordFragment fragment;

    /**
     * Only the activity's context is kept, for toasts; results go to the fragment.
     */
    public ResetPasswordWebService(Activity activity, ResetPasswordFragment fragment) {
        context = activity;
        this.fragment = fragment;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            // params: user id, current password, new password, confirm password.
            String postData = "user_id=" + URLEncoder.encode(params[0], "UTF-8")
                    + "&old_password=" + URLEncoder.encode(params[1], "UTF-8")
                    + "&new_password=" + URLEncoder.encode(params[2], "UTF-8")
                    + "&confirm_password=" + URLEncoder.encode(params[3], "UTF-8");
            // All four values are URL-encoded before being joined, so an '&' or '=' in a password
            // cannot split the form body; e.g. "a&b" is sent as "a%26b". The confirm value is sent
            // as typed.
            return BackendPost.post(BASEURL, postData);
        } catch (IOException e) {
            // An encoding failure is an IOException too, so it ends in the empty result like a
            // network failure.
            e.printStackTrace();
        }
        return "";
    }

    @Override
    protected void onPostExecute(String data) {
        super.onPostExecute(data);
        if (data.length() == 0) {
            Toast.makeText(context, "Try again later.", Toast.LENGTH_LONG).show();
            // Each failure path calls the fragment with null after the toast, so the fragment
            // hears back exactly once per task.
            fragment.setSearchList(null);
        } else {
            try {
                JSONObject response = new JSONObject(data).getJSONObject("response");
                fragment.setSearchList(new SignInResponse(response.getString("code"), response.getString("message")));
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(context, "Try again later.", Toast.LENGTH_LONG).show();
                fragment.setSearchList(null);
            }
        }
    }
}
