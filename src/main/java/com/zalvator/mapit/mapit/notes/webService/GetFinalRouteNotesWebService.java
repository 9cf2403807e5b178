/*
 * Fetches the user's routes with final notes and hands FinalNotesActivity the list plus the parsed
 * response, which also carries the route image base path. An empty reply or unparsable JSON gives
 * null for both. A reply without code 200 or route data gives an empty list with the response.
 * Otherwise, the activity receives the server's list.
 */
package com.zalvator.mapit.mapit.notes.webService;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalvator.mapit.mapit.api.BackendPost;
import com.zalvator.mapit.mapit.api.MapIt;
import com.zalvator.mapit.mapit.notes.FinalNotesActivity;
import com.zalvator.mapit.mapit.routeHistoryModule.model.RouteHistoryModel;
import com.zalvator.mapit.mapit.routeHistoryModule.model.TotalRouteResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * For retrieving the user's routes with their final notes.
 */

public class GetFinalRouteNotesWebService extends AsyncTask<String, Integer, String> {

    public static final String BASEURL = MapIt.BASEURL + "backend/www/api?part=snippet&methodname=getfinalroutenotes&token=YOUR_API_TOKEN";
    private Context context;
    private FinalNotesActivity activity;

    public GetFinalRouteNotesWebService(FinalNotesActivity activity) {
        this.activity = activity;
        context = activity;
    }

    @Override
    protected String doInBackground(String... params) {
        // The only argument is the user id. An empty reply means the request failed;
        // onPostExecute checks for that.
        try {
            return BackendPost.post(BASEURL, "user_id=" + URLEncoder.encode(params[0], "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // This returns "" rather than null, so the length check in onPostExecute applies.
            return "";
        }
    }

    @Override
    protected void onPostExecute(String data) {
        super.onPostExecute(data);
        if (data.length() == 0) {
            Toast.makeText(context, "Try again later.", Toast.LENGTH_LONG).show();
            activity.setAllStatusFinalNotes(null, null);
        } else {
            // The list starts empty, so a non-200 reply reaches the activity as an empty list, not
            // null.
            ArrayList<RouteHistoryModel> routeList = new ArrayList<>();
            TotalRouteResponse totalRouteResponse = null;
            try {
                JSONObject jsonMain = new JSONObject(data);
                totalRouteResponse = new Gson().fromJson(jsonMain.getJSONObject("response").toString(), TotalRouteResponse.class);
                // Any code other than 200 means the user has no routes with notes.
                if ("200".equals(totalRouteResponse.getCode()) && totalRouteResponse.getRouteData() != null) {
                    routeList = totalRouteResponse.getRouteData();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(context, "Try again later.", Toast.LENGTH_LONG).show();
                activity.setAllStatusFinalNotes(null, null);
                // The early return keeps the success callback below from running a second time.
                return;
            }
            // The response goes along with the list because the adapter takes the image base path
            // from it.
            activity.setAllStatusFinalNotes(routeList, totalRouteResponse);
        }
    }
}
