/*
 * Shows the user's saved routes in a paged, filterable list and lets rows be deleted. onCreate
 * binds the views, starts location updates and requests the first page. Each reply arrives in
 * setRouteList, which appends it to routeList and rebuilds the adapter, while the scroll listener
 * asks for later pages and the refresh button retries. Deleting removes the row from routeList and
 * calls the delete service, and once setRouteDeletedStatus gets the reply it restarts the
 * activity. Position updates are stored as JSON coordinates in preferences and passed to the
 * adapter, and the back key steps from search text to search box to leaving for RouteActivity.
 */
package com.zalvator.mapit.mapit.routeHistoryModule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.skobbler.ngx.positioner.SKCurrentPositionListener;
import com.skobbler.ngx.positioner.SKCurrentPositionProvider;
import com.skobbler.ngx.positioner.SKPosition;
import com.zalvator.mapit.mapit.BaseActivity;
import com.zalvator.mapit.mapit.R;
import com.zalvator.mapit.mapit.preferences.PreferencesManager;
import com.zalvator.mapit.mapit.routeHistoryModule.adapter.RouteHistorySearchRowAdapter;
import com.zalvator.mapit.mapit.routeHistoryModule.model.LocationModelHistory;
import com.zalvator.mapit.mapit.routeHistoryModule.model.RouteHistoryModel;
import com.zalvator.mapit.mapit.routeHistoryModule.webService.DeleteRouteWebService;
import com.zalvator.mapit.mapit.routeHistoryModule.webService.GetRoutesWebService;
import com.zalvator.mapit.mapit.routeModule.RouteActivity;
import com.zalvator.mapit.mapit.routeModule.RouteManagerActivity;
import com.zalvator.mapit.mapit.routeModule.model.LocationModel;
import com.zalvator.mapit.mapit.signInModule.model.SignInResponse;
import com.zalvator.mapit.mapit.utilityModule.DemoUtils;
import com.zalvator.mapit.mapit.utilityModule.EndlessRecyclerViewScrollListener;

import java.util.ArrayList;

public class RouteHistoryActivity extends BaseActivity implements SKCurrentPositionListener {

    @Bind(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @Bind(R.id.route_recycler_view_history)
    RecyclerView viewHistoryRoute;
    @Bind(R.id.progress_bar_history)
    ProgressBar progressBar;

    @Bind(R.id.marker_progress_history)
    RelativeLayout layout_progress;
    @Bind(R.id.empty_view_fav_history)
    TextView empty;
    @Bind(R.id.simple_search_icon_history)
    ImageView imgSearchIcon;
    @Bind(R.id.simple_edit_text_header_nav_history)
    EditText searchEditText;
    @Bind(R.id.simple_text_view_header_nav_history)
    TextView headerText;
    @Bind(R.id.simple_bar_icon_history)
    ImageView menuIcon;
    @Bind(R.id.parentLinearLayoutHistory)
    FrameLayout parentLinearLayoutHistory;
    @Bind(R.id.refresh_btn)
    Button refreshButton;
    LinearLayoutManager mLayoutManager;
    PreferencesManager preferencesManager;
    /**
     * Accumulates every page received so far. It is never reassigned: it is only appended to,
     * cleared on the back-press reload, or shrunk by a delete, and each new adapter is built over
     * it.
     */
    private ArrayList<RouteHistoryModel> routeList = new ArrayList<>();
    /**
     * Replaced by a fresh adapter on each page with rows, each delete reply and each renewal, so
     * code that uses it reads the field at that moment rather than keeping a reference.
     */
    RouteHistorySearchRowAdapter mAdapter = null;
    /**
     * Counts the non-null page replies handled by setRouteList, starting at zero. RefreshButton
     * derives the next page number from it.
     */
    int pageNo;
    /**
     * Set after the back-press reload so that a second back press with the same two-space text
     * falls through to the other branches. It is reset in setRouteDeletedStatus.
     */
    private boolean backPressed;
    private SKCurrentPositionProvider currentPositionProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, null);
        setContentView(R.layout.activity_route_history);
        // Must run before any view field is touched, because closeDrawer and every line below
        // dereference bound views.
        ButterKnife.bind(this);
        closeDrawer();
        preferencesManager = new PreferencesManager(this);
        // Marks in preferences that the history screen is open; the flag is cleared again when
        // back leaves for RouteActivity. The current-position entry is reset to -1.
        preferencesManager.setHistoryReferenceInPreference(true);
        preferencesManager.setCurrentPositionRouteHistory(-1);
        searchEditText.setCursorVisible(true);
        // The search icon stays disabled until setRouteList handles the first non-null reply.
        imgSearchIcon.setClickable(false);
        imgSearchIcon.setEnabled(false);
        layout_progress.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        refreshButton.setTransformationMethod(null);

        // FOR EDITTEXT CURSOR AUTOMATIC FOCUS
        final InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchEditText, 1);
        currentPositionProvider = new SKCurrentPositionProvider(this);
        currentPositionProvider.setCurrentPositionListener(this);
        if (!DemoUtils.hasGpsModule(this)) {
            DemoUtils.enableGps(this);
        }
        // If neither GPS nor network is available, only the last known position is requested.
        // Otherwise live updates are requested for whichever of the two is present, plus the last
        // position.
        if (!DemoUtils.hasGpsModule(this) && !DemoUtils.hasNetworkModule(this)) {
            currentPositionProvider.requestUpdateFromLastPosition();
        } else {
            currentPositionProvider.requestLocationUpdates(DemoUtils.hasGpsModule(this), DemoUtils.hasNetworkModule(this), true);
            currentPositionProvider.requestUpdateFromLastPosition();
        }
        // The adapter exists before any data because the text watcher and onCurrentPositionUpdate
        // call it directly. The first page then goes out as request page 1.
        mAdapter = new RouteHistorySearchRowAdapter(this);
        customLoadMoreDataFromApi(0);
        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDrawer();
            }
        });
        setTextFilterAdapter();
        // setRouteList casts the list's layout manager to LinearLayoutManager, so it has to be set
        // before the first reply is handled.
        mLayoutManager = new LinearLayoutManager(this);
        viewHistoryRoute.setLayoutManager(mLayoutManager);
        setPagination();
    }

    private void setPagination() {
        // The endless listener reports the next page as the user nears the end of the list. The
        // spinner shown here is hidden again by callGetRoutesWebService when offline.
        viewHistoryRoute.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Triggered only when new data needs to be appended to the list
                // Add whatever code is needed to append new items to the bottom of the list
                progressBar.setVisibility(View.VISIBLE);
                customLoadMoreDataFromApi(page);
            }
        });

    }

    public void customLoadMoreDataFromApi(int page) {
        // The scroll listener and onCreate count pages from 0 while the request counts from 1, so
        // page 0 asks for "1" and page 2 for "3". The back-press reload passes "1" directly, and
        // the refresh button asks again for the page after the last one delivered.
        callGetRoutesWebService(String.valueOf(page + 1));
    }

    private void setTextFilterAdapter() {
        if (routeList != null) {
            searchEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    // Empty or cleared text filters with an empty string so the adapter's full
                    // list returns. The filter is taken from whichever adapter mAdapter holds at
                    // that moment, since pages and deletes replace it.
                    if (s != null && !s.toString().equals("")) {
                        if (mAdapter.getFilter() != null) {
                            mAdapter.getFilter().filter(s);
                        }
                    } else if (mAdapter.getFilter() != null) mAdapter.getFilter().filter("");
                }
            });
        }
    }

    private void setSwipingDeleteToRecyclerView() {
    }

    private void callGetRoutesWebService(String pageNo) {
        // When offline, the spinner stops and the refresh button appears, and pageNo is left
        // unchanged so the refresh asks for the same page again. When online, the user id from
        // preferences is sent as the first argument.
        if (DemoUtils.isNetworkAvailable(RouteHistoryActivity.this)) {
            refreshButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            callCoordinateWebServiceSearched(preferencesManager.getUserId().toString(), pageNo);
        } else {
            Toast.makeText(this, "Sorry btnCancel internet connection.", Toast.LENGTH_SHORT).show();
            refreshButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * If starting the service throws, it is cancelled and a toast is shown. Nothing else is reset,
     * so the spinner shown by the caller stays on and the refresh button stays hidden.
     */
    private void callCoordinateWebServiceSearched(String place_id, String pageNo) {
        GetRoutesWebService getRoutesWebService = new GetRoutesWebService(this);
        try {
            getRoutesWebService.execute(place_id, pageNo);
        } catch (Exception e) {
            getRoutesWebService.cancel(true);
            Toast.makeText(this, "Try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles one page reply, and the parameter shadows the field. Rows from the reply are
     * appended to this.routeList, and a new adapter is built over the whole accumulated list only
     * when the reply itself had rows. A null reply shows the refresh button and the empty view
     * instead and does not advance pageNo.
     */
    public void setRouteList(ArrayList<RouteHistoryModel> routeList) {
        if (routeList != null) {
            LinearLayoutManager layoutManager = ((LinearLayoutManager) viewHistoryRoute.getLayoutManager());
            // Saved before the adapter is swapped so the list can return to the same spot. For
            // example, with row 12 at the top and a second page taking the list from 20 to 40
            // rows, the new adapter is scrolled back to row 12.
            int index = layoutManager.findFirstCompletelyVisibleItemPosition();
            if (routeList.size() >= 0) {
                this.routeList.addAll(routeList);
                if (this.routeList.size() == 0) {
                    empty.setVisibility(View.VISIBLE);
                } else {
                    empty.setVisibility(View.GONE);
                    // The spinner is hidden here only once a position has been stored in
                    // preferences. Before that, onCurrentPositionUpdate hides it.
                    if (!preferencesManager.getCurrentCoordinates().equalsIgnoreCase("")) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }
            // Advanced for every non-null reply, even one with no rows.
            pageNo++;
            viewHistoryRoute.setVisibility(View.VISIBLE);
            viewHistoryRoute.setLayoutManager(mLayoutManager);
            if (routeList.size() > 0) {
                mAdapter = new RouteHistorySearchRowAdapter(this);
                mAdapter.setSearchList(this.routeList);
                viewHistoryRoute.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                viewHistoryRoute.getLayoutManager().scrollToPosition(index);
            }
            imgSearchIcon.setClickable(true);
            imgSearchIcon.setEnabled(true);
        } else {
            refreshButton.setVisibility(View.VISIBLE);
            layout_progress.setVisibility(View.VISIBLE);
            empty.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
        // Applies whether or not the reply was null: with nothing accumulated, the empty view
        // shows and the spinner stops.
        if (this.routeList.size() == 0) {
            layout_progress.setVisibility(View.VISIBLE);
            empty.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.simple_search_icon_history)
    public void onSearchInitiated() {
        // Swaps the header title for the search box and raises the keyboard on it. A back press
        // reverses this in two steps.
        searchEditText.setVisibility(View.VISIBLE);
        headerText.setVisibility(View.GONE);
        searchEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchEditText, 1);
    }

    @Override
    public void onBackPressed() {
        // Clears the static contextClass of RouteManagerActivity on every back press, whichever
        // branch then runs.
        RouteManagerActivity.contextClass = null;
        // Two spaces is the text setRouteDeletedStatus writes, and that case reloads from page 1
        // once. Otherwise non-empty search text is cleared first, then an open empty search box is
        // closed, and only then does back leave the screen.
        if (searchEditText.getText().toString().equals("  ") && !backPressed) {
            routeList.clear();
            callGetRoutesWebService("1");
            backPressed = true;
        } else if ((searchEditText.getVisibility() == View.VISIBLE && !searchEditText.getText().toString().equals(""))) {
            searchEditText.setText("");
        } else if (searchEditText.getVisibility() == View.VISIBLE) {
            searchEditText.setText("");
            searchEditText.setVisibility(View.GONE);
            headerText.setVisibility(View.VISIBLE);
        } else {
            // Leaving resets the history flag, finishes this activity, opens RouteActivity with
            // CLEAR_TOP and then records route as the selected menu item.
            preferencesManager.setHistoryReferenceInPreference(false);
            super.onBackPressed();
            finish();
            startActivity(new Intent(this, RouteActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            preferencesManager.setSelectedMenuItem("route");
        }
    }

    @Override
    public void createDialog(String sub) {

    }

    @Override
    public void onCurrentPositionUpdate(SKPosition skPosition) {
        super.onCurrentPositionUpdate(skPosition);
        if (skPosition != null) {
            // The coordinate is stored as JSON of a LocationModel built from latitude and
            // longitude strings. setRouteList checks that this entry is non-empty before hiding
            // the spinner.
            LocationModel locationModel = new LocationModel(String.valueOf(skPosition.getCoordinate().getLatitude()), String.valueOf(skPosition.getCoordinate().getLongitude()));
            preferencesManager.setCurrentCoordinates(new Gson().toJson(locationModel));
            mAdapter.setCurrentPosition(skPosition);
            progressBar.setVisibility(View.GONE);
            // The progress layout is kept visible while no routes have been loaded, matching
            // setRouteList, which shows it together with the empty view.
            if (routeList.size() > 0)
                layout_progress.setVisibility(View.GONE);
        }
    }

    public void openDrawer() {
        drawerLayout.openDrawer(Gravity.LEFT);
        drawerLayout.setFocusable(true);

    }


    public void closeDrawer() {
        drawerLayout.closeDrawer(Gravity.LEFT);
    }

    /**
     * Rebuilds the adapter over the current routeList without any request. Unlike setRouteList, it
     * does not restore the scroll position.
     */
    public void setRenewedAdapterForList() {
        mAdapter = new RouteHistorySearchRowAdapter(this);
        mAdapter.setSearchList(routeList);
        viewHistoryRoute.setLayoutManager(mLayoutManager);
        viewHistoryRoute.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The row leaves routeList before the request is made, whether or not the network is
     * available. The visible list is rebuilt in setRouteDeletedStatus once the reply arrives. When
     * wasLastRoute is true the list is hidden and the empty view shown at once.
     */
    public void deletedRouteFromRouteHistory(RouteHistoryModel routeHistoryModel, boolean wasLastRoute) {
        progressBar.setVisibility(View.VISIBLE);
        layout_progress.setVisibility(View.VISIBLE);
        routeList.remove(routeHistoryModel);
        if (DemoUtils.isNetworkAvailable(this)) {
            DeleteRouteWebService deleteRouteWebService = new DeleteRouteWebService(this);
            try {
                deleteRouteWebService.execute(routeHistoryModel.getRouteId());
            } catch (Exception e) {
                deleteRouteWebService.cancel(true);
                Toast.makeText(this, "Try again later.", Toast.LENGTH_SHORT).show();
            }
            if (wasLastRoute) {
                empty.setVisibility(View.VISIBLE);
                layout_progress.setVisibility(View.VISIBLE);
                viewHistoryRoute.setVisibility(View.GONE);
            }
        } else {
            Toast.makeText(this, "Sorry, Internet is not available.", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == RESULT_OK) {
            if (data != null) {
                String locationmodel = data.getStringExtra("locationmodel");
                if (locationmodel != null) {
                    // The extra carries a JSON array, and the TypeToken keeps the element type so
                    // Gson builds LocationModelHistory objects rather than maps. The list then
                    // goes to the current adapter.
                    ArrayList<LocationModelHistory> locationModelHistoryList = new Gson().fromJson(locationmodel,
                            new TypeToken<ArrayList<LocationModelHistory>>() {
                            }.getType());
                    mAdapter.setlocationmodel(locationModelHistoryList);

                }


            }
        }
    }

    /**
     * By this point the row is already gone from routeList, so a 200 reply only redraws the list,
     * or shows the empty view and disables search when none remain. Any non-null reply, success or
     * not, then resets backPressed, writes two spaces into the search box, finishes and restarts
     * this activity without animation, and shows the server message. A null reply changes nothing,
     * leaving the spinner shown by the delete call.
     */
    public void setRouteDeletedStatus(SignInResponse signInResponse) {
        if (signInResponse != null) {
            if (signInResponse.getResponseCode().equals("200")) {
                if (routeList.size() > 0) {
                    mAdapter = new RouteHistorySearchRowAdapter(this);
                    mAdapter.setSearchList(routeList);
                    viewHistoryRoute.setLayoutManager(mLayoutManager);
                    viewHistoryRoute.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    progressBar.setVisibility(View.GONE);
                } else {
                    empty.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    imgSearchIcon.setClickable(false);
                    imgSearchIcon.setEnabled(false);
                }
            }
            backPressed = false;
            searchEditText.setText("  ");
            finish();
            startActivity(new Intent(this, RouteHistoryActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
            Toast.makeText(this, signInResponse.getResponseMessage(), Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        DemoUtils.hideKeyboardOnOutSideTouch(drawerLayout, this);
    }

    /**
     * Passes the parent layout's current size, and both values are zero before the first layout
     * pass.
     */
    public void callBillingMainMethodViaAdapter() {
        super.callBillingMainMethod(this, parentLinearLayoutHistory.getWidth(), parentLinearLayoutHistory.getHeight());
    }

    @Override
    public void onDestroy() {
        // Location updates are stopped before destruction so the provider no longer calls this
        // activity.
        if (currentPositionProvider != null) {
            currentPositionProvider.stopLocationUpdates();
        }
        super.onDestroy();
    }

    @OnClick(R.id.refresh_btn)
    public void RefreshButton() {
        // pageNo counts the pages delivered so far, so this asks again for the page that failed
        // and the rows already shown are not fetched a second time.
        callGetRoutesWebService(String.valueOf(pageNo + 1));
    }
}
