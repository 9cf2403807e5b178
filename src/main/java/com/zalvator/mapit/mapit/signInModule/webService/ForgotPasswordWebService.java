/*
 * Posts an email to the backend's forgotpassword method off the main thread. It always reports
 * back to ForgotPasswordFragment.setSearchList, with the parsed code and message or with null on
 * failure.
 */
package com.zalvator.mapit.mapit.signInModule.webService;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zalvator.mapit.mapit.api.BackendPost;
import com.zalvator.mapit.mapit.api.MapIt;
import com.zalvator.mapit.mapit.signInModule.fragment.ForgotPasswordFragment;
import com.zalvator.mapit.mapit.signInModule.model.SignInResponse;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Asks the server to mail a new password to the given email.
 */

public class ForgotPasswordWebService extends AsyncTask<String, Integer, String> {
    private static final String BASEURL = MapIt.BASEURL + "backend/www/api?part=snippet&methodname=forgotpassword&token=YOUR_API_TOKEN";
    private Context context;
    private ForgotPasswordFragment fragment;

    /**
     * The activity is kept only as the context for toasts; the fragment receives the result.
     */
    public ForgotPasswordWebService(Activity activity, ForgotPasswordFragment fragment) {
        context = activity;
        this.fragment = fragment;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            // params: email.
            String postData = "email=" + URLEncoder.encode(params[0], "UTF-8");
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
            // Unlike DeleteAllWebService, an empty reply still reaches the fragment, as null,
            // after the toast.
            fragment.setSearchList(null);
        } else {
            try {
                // A missing "response", "code" or "message" throws and is handled like an empty
                // reply.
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
