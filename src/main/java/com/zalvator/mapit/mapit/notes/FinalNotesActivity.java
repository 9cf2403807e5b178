/*
 * Shows the signed-in user's routes with their final notes and saves an edited note back to the
 * server. onCreate binds the views, shows a spinner and, when online, starts
 * GetFinalRouteNotesWebService with the stored user id. setAllStatusFinalNotes fills the list
 * through GetNotesRecyclerViewAdapter or shows the empty view. updateRouteDetails sends the note
 * via WebServiceUpdateRoute; a "200" reply restarts this screen so the list loads again.
 */
package com.zalvator.mapit.mapit.notes;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.zalvator.mapit.mapit.R;
import com.zalvator.mapit.mapit.notes.adapter.GetNotesRecyclerViewAdapter;
import com.zalvator.mapit.mapit.notes.webService.GetFinalRouteNotesWebService;
import com.zalvator.mapit.mapit.preferences.PreferencesManager;
import com.zalvator.mapit.mapit.routeHistoryModule.model.RouteHistoryModel;
import com.zalvator.mapit.mapit.routeHistoryModule.model.TotalRouteResponse;
import com.zalvator.mapit.mapit.routeHistoryModule.webService.WebServiceUpdateRoute;
import com.zalvator.mapit.mapit.routeModule.RouteActivity;
import com.zalvator.mapit.mapit.utilityModule.DemoUtils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * It is used for showing the final notes of the user's routes
 * and for updating a route's note.
 */

public class FinalNotesActivity extends AppCompatActivity {
    /**
     * These fields are null until ButterKnife.bind runs in onCreate.
     */
    @Bind(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @Bind(R.id.add_from_favorites_recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.menu_icon_final_notes)
    ImageView menuIcon;
    @Bind(R.id.progress_bar_history)
    ProgressBar progressBar;
    @Bind(R.id.marker_progress_history)
    RelativeLayout layout_progress;
    @Bind(R.id.empty_view_fav_history)
    TextView empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final_notes);
        // Must follow setContentView, because the binder looks the views up in the layout that was
        // just inflated.
        ButterKnife.bind(this);
        layout_progress.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        closeDrawer();
        // When offline, the spinner is hidden here because no result will ever arrive to hide it.
        if (!DemoUtils.isNetworkAvailable(this)) {
            progressBar.setVisibility(View.GONE);
            layout_progress.setVisibility(View.GONE);
            Toast.makeText(this, "Sorry, Internet is not available.", Toast.LENGTH_SHORT).show();
        } else {
            loadData();
        }


        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDrawer();
            }
        });
    }

    public void loadData() {
        String userId = new PreferencesManager(this).getUserId().toString();
        // Checked again here because loadData is public and can be called outside onCreate.
        if (DemoUtils.isNetworkAvailable(this)) {
            callGetFinalRouteNotesWebService(userId);
        } else {
            Toast.makeText(this, "Sorry, Internet is not available.", Toast.LENGTH_SHORT).show();
        }
    }

    /*
   * Method to retrieve the final route notes of the user...
   */
    private void callGetFinalRouteNotesWebService(String userId) {
        GetFinalRouteNotesWebService getFinalRouteNotesWebService = new GetFinalRouteNotesWebService(this);
        // A new task is made for each call; if starting it throws, the task is cancelled and a
        // toast is shown.
        try {
            getFinalRouteNotesWebService.execute(userId);
        } catch (Exception e) {
            getFinalRouteNotesWebService.cancel(true);
            Toast.makeText(this, "Try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A null list changes nothing on screen; an empty list hides the progress views and shows the
     * empty view; a non-empty list gets a new layout manager and adapter on each call.
     */
    public void setAllStatusFinalNotes(ArrayList<RouteHistoryModel> routeHistoryModelArrayList, TotalRouteResponse totalRouteResponse) {
        if (routeHistoryModelArrayList != null) {
            if (routeHistoryModelArrayList.size() > 0) {
                mRecyclerView.setVisibility(View.VISIBLE);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
                GetNotesRecyclerViewAdapter mAdapter = new GetNotesRecyclerViewAdapter(this, this, routeHistoryModelArrayList, totalRouteResponse);
                mRecyclerView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                progressBar.setVisibility(View.GONE);
                empty.setVisibility(View.GONE);
                layout_progress.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.GONE);
                empty.setVisibility(View.VISIBLE);
                layout_progress.setVisibility(View.GONE);
            }
        }
    }

    /*
        * Method of DrawerLayout to open the drawer by clicking the menu...
        */
    public void openDrawer() {
        drawerLayout.openDrawer(Gravity.LEFT);
        drawerLayout.setFocusable(true);
    }

    /*
    * Method of DrawerLayout to close the drawer...
   */
    public void closeDrawer() {
        drawerLayout.closeDrawer(Gravity.LEFT);
    }

    /*
    * Returns to RouteActivity and marks the route menu item as selected.
   */
    @Override
    public void onBackPressed() {
        // CLEAR_TOP finishes any activities above an existing RouteActivity; the default back
        // behaviour is not called, so this screen does not finish itself.
        startActivity(new Intent(this, RouteActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        new PreferencesManager(this).setSelectedMenuItem("route");
    }

    public void updateRouteDetails(RouteHistoryModel item, String comment) {
        // The route item fills the route-level arguments: title, route id as placeId, image, the
        // new comment as the note, distance and time. The address and location-level arguments are
        // passed as "" or "0".
        updateRouteWebService(item.getRouteTitle(), "", item.getRouteId(), "1", item.getRouteImage(), comment, item.getEstimateDistance(), item.getEstimateTime(), "", "", "0", "0");
    }

    private void updateRouteWebService(String dbTitle, String dbAddress, final String placeId, String routeUpdate, String
            routeimage, String routenote, String estimatedDistance, String estimatedTime, String locationNote, String
                                               locationImage, String loationUpdate, String locationVisit) {
        // Only non-null success bodies reach response_method; failures go only to the handler's
        // default behaviour, and nothing on screen changes.
        WebServiceUpdateRoute.add_location(placeId, dbTitle, dbAddress, routeUpdate, routeimage, routenote, estimatedDistance, estimatedTime, locationNote, locationImage, loationUpdate, locationVisit, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                super.onSuccess(statusCode, headers, response);
                if (response != null) {
                    response_method(response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject
                    errorResponse) {
                super.onFailure(statusCode, headers, throwable,
                        errorResponse);
            }
        });
    }

    private void response_method(JSONObject response) {
        if (response != null && response.length() > 0) {
            try {
                // The reply must hold a "response" object; if it doesn't, getJSONObject throws and
                // the catch below absorbs it.
                JSONObject mResponse = response.getJSONObject("response");
                // Taken from "code" or else from "route_code"; when neither is present it stays
                // "", which falls to the else branch.
                String code = "";
                if (mResponse.has("code")) {
                    code = mResponse.getString("code");
                } else if (mResponse.has("route_code")) {
                    code = mResponse.getString("route_code");
                }
                if (code.equals("200")) {
                    // Finishing and then restarting this activity runs onCreate again, which
                    // fetches the notes afresh and shows the saved change.
                    finish();
                    startActivity(new Intent(this, FinalNotesActivity.class));
                    Toast.makeText(getApplicationContext(), mResponse.getString("message").toString(), Toast.LENGTH_SHORT).show();
                } else {
                    // Runs for every other parsed response. A missing "message" throws JSONException, which
                    // is caught below.
                    Toast.makeText(getApplicationContext(), mResponse.getString("message").toString(), Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
