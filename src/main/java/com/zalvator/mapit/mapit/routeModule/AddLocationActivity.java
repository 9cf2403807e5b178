/*
 * Lets the user give a route a title, shows its stored places in order on a map, and then either
 * saves and uploads the route for navigation or hands it to the route manager. Once the map
 * surface exists, the places from the local database are ordered greedily. Starting from the start
 * location, CalculatedRoute is asked for the distance to each remaining place, and
 * setDistanceToCorrespondingPlace collects the answers, takes the nearest as the next stop and
 * repeats. The finished order drives an SKRouteManager calculation whose callbacks draw numbered
 * pins and store the formatted time and miles in static fields that the upload later sends.
 */
package com.zalvator.mapit.mapit.routeModule;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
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
import com.loopj.android.http.JsonHttpResponseHandler;
import com.skobbler.ngx.SKCoordinate;
import com.skobbler.ngx.SKDeveloperKeyException;
import com.skobbler.ngx.SKMaps;
import com.skobbler.ngx.SKMapsInitializationListener;
import com.skobbler.ngx.map.SKAnimationSettings;
import com.skobbler.ngx.map.SKAnnotation;
import com.skobbler.ngx.map.SKAnnotationView;
import com.skobbler.ngx.map.SKCoordinateRegion;
import com.skobbler.ngx.map.SKMapCustomPOI;
import com.skobbler.ngx.map.SKMapPOI;
import com.skobbler.ngx.map.SKMapSettings;
import com.skobbler.ngx.map.SKMapSurfaceListener;
import com.skobbler.ngx.map.SKMapSurfaceView;
import com.skobbler.ngx.map.SKMapViewHolder;
import com.skobbler.ngx.map.SKMapViewStyle;
import com.skobbler.ngx.map.SKPOICluster;
import com.skobbler.ngx.map.SKScreenPoint;
import com.skobbler.ngx.routing.SKRouteInfo;
import com.skobbler.ngx.routing.SKRouteJsonAnswer;
import com.skobbler.ngx.routing.SKRouteListener;
import com.skobbler.ngx.routing.SKRouteManager;
import com.skobbler.ngx.routing.SKRouteSettings;
import com.skobbler.ngx.routing.SKViaPoint;
import com.zalvator.mapit.mapit.BaseActivity;
import com.zalvator.mapit.mapit.R;
import com.zalvator.mapit.mapit.databaseconector.RouteDataBaseHandler;
import com.zalvator.mapit.mapit.databaseconector.RouteDataBaseModel;
import com.zalvator.mapit.mapit.preferences.PreferencesManager;
import com.zalvator.mapit.mapit.routeHistoryModule.webService.WebServiceCreateRoute;
import com.zalvator.mapit.mapit.routeModule.fragment.CalculatedRoute;
import com.zalvator.mapit.mapit.routeModule.model.LocationModel;
import com.zalvator.mapit.mapit.routeModule.model.RouteDistanceModel;
import com.zalvator.mapit.mapit.routeModule.model.SeparateImageModel;
import com.zalvator.mapit.mapit.utilityModule.DemoUtils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddLocationActivity extends BaseActivity implements SKRouteListener, SKMapSurfaceListener, SKMapsInitializationListener {
    /**
     * Public static so other screens can read it. onCreate resets it, and
     * onRouteCalculationCompleted fills it with the distance in miles as truncated text, e.g.
     * "6.2137".
     */
    public static String distanceInMilesAddLocation;
    /**
     * Formatted duration with the miles in parentheses, set by onRouteCalculationCompleted and
     * reset to null in onCreate.
     */
    public static String timeAddLocation;
    @Bind(R.id.frag_chess_board_background)
    RelativeLayout chessBoardBackground;
    private PreferencesManager preferencesManager;
    @Bind(R.id.simple_right_icon)
    ImageView rightIcon;
    @Bind(R.id.simple_text_view_header_nav)
    TextView textViewHeader;
    @Bind(R.id.frag_view_group_map_route)
    SKMapViewHolder mapHolder;
    private SKMapSurfaceView mapView;
    /**
     * Non-null only when the launching intent carries this extra; it decides which branch
     * OnSimpleRightIconClick takes.
     */
    private String contextViaRouteNavigation;
    private SKMapViewStyle nightStyle;
    private SKMapViewStyle dayStyle;
    private SKMapViewStyle outDoorStyle;
    /**
     * Style names compared with the stored preference. The index order (night, day, outdoor) must
     * match the branches in setInitStyle and setnightModeIfNight.
     */
    private static String[] styleSelected = new String[]{"NIGHT", "DAY", "OUTDOOR"};
    /**
     * True while the callout from onAnnotationSelected is on the map, so the next touch in
     * onMapActionDown removes it.
     */
    private boolean markHeadingCheck;
    /**
     * One annotation object, created with unique ID 16, reused for every callout.
     */
    private SKAnnotation annotationFromView = new SKAnnotation(16);
    private RouteDataBaseHandler routeDataBaseHandler = null;
    /**
     * Index into list of the next place whose distance from startlocation is requested; it is
     * reset to 0 after each nearest place is picked.
     */
    private int listCounter = 0;
    /**
     * Distances gathered in the current round, one per remaining place, cleared once the nearest
     * is chosen.
     */
    private ArrayList<RouteDistanceModel> listRouteDistanceModels = new ArrayList<>();
    /**
     * Current origin of the greedy ordering: first the stored start location, then each place
     * chosen as nearest.
     */
    private RouteDataBaseModel startlocation = null;
    /**
     * Places not yet ordered; each chosen place is removed.
     */
    private ArrayList<RouteDataBaseModel> list;
    @Bind(R.id.frag_frame_layout_map_route_calc)
    FrameLayout layoutProgressBarFrame;
    /**
     * Places in visiting order, used for the route calculation, the pins, the database rewrite and
     * the upload.
     */
    private ArrayList<RouteDataBaseModel> ascendingOrderPlacesList = new ArrayList<>();
    /**
     * Number of places read from the database; list shrinks during ordering, so this count tells
     * when the ordered list is complete. It is -1 until onCreate sets it.
     */
    private int dbListSize = -1;
    /**
     * Upload objects keyed by database ID, so they can be sorted by ID before sending.
     */
    private HashMap<Integer, JSONObject> hashMap;
    private JSONArray jsonArray;
    private CalculatedRoute fragment;
    /**
     * Read by the route completion callbacks; while it is false they clear and redraw all pins.
     */
    private boolean areAllAnnotationSet;
    private int size = -1;
    @Bind(R.id.progress_bar_history)
    ProgressBar progressBar;
    @Bind(R.id.txt_tiltle_add_location)
    EditText txtViewTitle;
    @Bind(R.id.main_add_location_parent_layout)
    RelativeLayout mainAddLocationParentLayout;

    /**
     * Request code matched in onRequestPermissionsResult, which starts map initialisation once
     * storage access is granted.
     */
    private static final int REQUEST_CODE_ASK_PERMISSIONS_EXT_STORAGE = 7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, null);
        setContentView(R.layout.activity_add_locations);
        // Starts the map SDK if needed. When storage permission is missing on API 23 and later,
        // initialisation waits for onRequestPermissionsResult.
        initialiseMap();
        ButterKnife.bind(this);
        list = new ArrayList<>();
        jsonArray = new JSONArray();
        hashMap = new HashMap<>();
        preferencesManager = new PreferencesManager(this);
        ascendingOrderPlacesList.clear();
        // Clearing both sets of static figures means saveRouteWebService only sends values
        // computed after this screen opened.
        RouteManagerActivity.time = null;
        RouteManagerActivity.distanceInMiles = null;
        timeAddLocation = null;
        distanceInMilesAddLocation = null;
        // The frame stays visible as a loading cover until onAllRoutesCompleted hides it.
        layoutProgressBarFrame.setClickable(false);
        layoutProgressBarFrame.setVisibility(View.VISIBLE);
        layoutProgressBarFrame.setEnabled(false);
        layoutProgressBarFrame.setOnClickListener(null);
        // The extra is read from the intent, which is kept when the activity is recreated, so
        // the navigation context survives rotation and restore.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            contextViaRouteNavigation = null;
        } else {
            contextViaRouteNavigation = extras.getString("contextViaRouteNavigation");
        }
        // onSurfaceCreated starts the place ordering, so nothing is calculated before the map
        // exists.
        mapHolder.setMapSurfaceListener(this);
        // The fragment is built with this activity as its host and serves as the distance source
        // for the greedy ordering.
        fragment = new CalculatedRoute(this);
        routeDataBaseHandler = new RouteDataBaseHandler(this);
        initStyles();
        rightIcon.setVisibility(View.VISIBLE);
        textViewHeader.setText(getResources().getString(R.string.add_route_title));
        textViewHeader.setTextColor(Color.WHITE);
        // list starts with every stored place, including the start location.
        list = routeDataBaseHandler.getAllPlaces();
        dbListSize = list.size();
        String placeIdStartLocaton = preferencesManager.getPlaceIdStartLocation();
        // Finds the start place by the ID kept in preferences. If several match, the last one
        // wins; if none does, startlocation stays null.
        for (int i = 0, thisListSize = list.size(); i < thisListSize; i++) {
            if (list.get(i).getPlaceId().equals(placeIdStartLocaton))
                startlocation = list.get(i);
        }
        txtViewTitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On Enter or Done the chessboard background shows for 300 ms. Returning false
                // keeps the editor's default handling.
                if (event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) ||
                        actionId == EditorInfo.IME_ACTION_DONE) {
                    chessBoardBackground.setVisibility(View.VISIBLE);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            chessBoardBackground.setVisibility(View.GONE);
                        }
                    }, 300);
                }
                return false;
            }
        });
    }

    /**
     * Starts the ordering, with three cases by place count. One place: it becomes the only entry
     * and no route is computed. Two places: after the start is removed, the other place follows
     * it, the list is complete, and a simple route is launched and pins drawn at once. More
     * places: the start is added first and the distance to list[listCounter] is requested, so
     * listCounter must be 0, as onSurfaceCreated sets it.
     */
    private void setascengindListInOrder() {
        if (list.size() == 1) {
            ascendingOrderPlacesList.add(startlocation);
        } else if (list.size() > 1) {
            list.remove(startlocation);
            if (list.size() == 1) {
                ascendingOrderPlacesList.add(startlocation);
                ascendingOrderPlacesList.add(list.get(0));
                if (ascendingOrderPlacesList.size() == dbListSize) {
                    areAllAnnotationSet = false;
                    size = ascendingOrderPlacesList.size();
                    if (size > 2) {
                        launchRouteCalculationViaPointsList();
                    } else if (size == 2) {
                        launchSimpleRouteCalculation();
                    }
                    setAllAnnotations();
                }
            } else if (list.size() > 1) {
                ascendingOrderPlacesList.add(startlocation);
                fragment.getDistance(startlocation, list.get(listCounter));
            }
        }
    }

    /**
     * Each style is a folder under the application path from preferences plus that style's JSON
     * file name.
     */
    private void initStyles() {
        nightStyle = new SKMapViewStyle(preferencesManager.getApplicationsPath() + "nightstyle/", "nightstyle.json");
        dayStyle = new SKMapViewStyle(preferencesManager.getApplicationsPath() + "daystyle/", "daystyle.json");
        outDoorStyle = new SKMapViewStyle(preferencesManager.getApplicationsPath() + "outdoorstyle/", "outdoorstyle.json");
    }

    /**
     * Takes one distance from the origin to a place per call and drives the greedy ordering. Each
     * call records the distance and requests the next remaining place. Once every remaining place
     * has a distance, the nearest becomes the next stop, leaves list and becomes the new origin,
     * and the round starts again. When list is empty and the ordered list holds all places, the
     * route is calculated: with via points for more than two places, as a simple route for exactly
     * two. A null distance ends the chain with nothing requested.
     */
    public void setDistanceToCorrespondingPlace(Integer distance, RouteDataBaseModel start, RouteDataBaseModel end) {
        if (distance != null) {
            RouteDistanceModel routeDistanceModel = new RouteDistanceModel(start, end, distance);
            listRouteDistanceModels.add(routeDistanceModel);
            listCounter++;
            if (listCounter < list.size()) {
                fragment.getDistance(startlocation, list.get(listCounter));
            } else {
                if (list.size() > 0) {
                    // Example: from origin S with A = 5, B = 3 and C = 8, this round picks B, and
                    // the next round measures B to A and B to C.
                    RouteDistanceModel smallestRouteDistanceModel = findMinumDistancePlace(listRouteDistanceModels);
                    // The size guard keeps the ordered list from growing beyond the database
                    // count.
                    if (ascendingOrderPlacesList.size() < dbListSize)
                        ascendingOrderPlacesList.add(smallestRouteDistanceModel.getEndLocation());
                    list.remove(smallestRouteDistanceModel.getEndLocation());
                    listCounter = 0;
                    listRouteDistanceModels.clear();
                    startlocation = smallestRouteDistanceModel.getEndLocation();
                    if (list.size() > 0) {
                        fragment.getDistance(startlocation, list.get(listCounter));
                    } else {
                        if (ascendingOrderPlacesList.size() >= dbListSize) {
                            areAllAnnotationSet = false;
                            size = ascendingOrderPlacesList.size();
                            if (size > 2) {
                                launchRouteCalculationViaPointsList();
                            } else if (size == 2) {
                                launchSimpleRouteCalculation();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the entry with the smallest distance. Because of <=, a tie goes to the later entry,
     * e.g. distances 4, 2, 2 pick the third. The list must not be empty, since get(0) is read
     * first; the caller adds an entry just before calling.
     */
    private RouteDistanceModel findMinumDistancePlace(ArrayList<RouteDistanceModel> listRouteDistanceModels) {
        RouteDistanceModel routeDistanceModel = null;
        Integer distance = listRouteDistanceModels.get(0).getDistance();
        for (int i = 0, listRouteDistanceModelsSize = listRouteDistanceModels.size(); i < listRouteDistanceModelsSize; i++) {
            if (listRouteDistanceModels.get(i).getDistance() <= distance) {
                distance = listRouteDistanceModels.get(i).getDistance();
                routeDistanceModel = listRouteDistanceModels.get(i);
            }
        }
        return routeDistanceModel;
    }

    /**
     * Clears the ordered list and, if the map exists, its pins and the current route on the shared
     * route manager, then finishes with a slide transition.
     */
    @Override
    public void onBackPressed() {
        ascendingOrderPlacesList.clear();
        if (mapView != null) {
            mapView.deleteAllAnnotationsAndCustomPOIs();
            SKRouteManager.getInstance().clearCurrentRoute();
        }
        finish();
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }

    @OnClick(R.id.cross_icon_delete_title)
    public void deleteTitle() {
        txtViewTitle.getText().clear();
    }

    /**
     * Saves the title and leaves the screen; a blank or whitespace-only title only shows a toast.
     * With a navigation context, places whose ID is StartLocation are taken out, the database is
     * rewritten in visiting order, the route is uploaded when the network is up, and
     * NavigationActivity opens with "startover". Without one, control passes to
     * callRouteManagerActivity.
     */
    @OnClick(R.id.simple_right_icon)
    public void OnSimpleRightIconClick() {
        hideKeyBoard();
        if (!txtViewTitle.getText().toString().trim().equalsIgnoreCase("")) {
            preferencesManager.setRouteTitle(txtViewTitle.getText().toString());
            if (contextViaRouteNavigation != null) {
                // Orders the places here only if onSurfaceCreated has not already done so.
                if (ascendingOrderPlacesList.isEmpty())
                    setascengindListInOrder();
                int i;
                for (i = 0; i < ascendingOrderPlacesList.size(); i++) {
                    if (ascendingOrderPlacesList.get(i).getPlaceId().equalsIgnoreCase("StartLocation"))
                        ascendingOrderPlacesList.remove(i);
                }
                // The stored places are replaced so the database order matches the visiting order.
                routeDataBaseHandler.deleteAllPlaces();
                for (i = 0; i < ascendingOrderPlacesList.size(); i++)
                    routeDataBaseHandler.addPlace(ascendingOrderPlacesList.get(i));

                if (contextViaRouteNavigation != null) {
                    if (DemoUtils.isNetworkAvailable(this)) {
                        callToSaveRoute();
                    } else {
                        Toast.makeText(this, "Sorry, Internet is not available.", Toast.LENGTH_SHORT).show();
                    }
                }
                // Navigation starts without waiting for the upload, because the web call is
                // asynchronous and its reply arrives later in response_method.
                Intent intent = new Intent(this, NavigationActivity.class);
                intent.putExtra("navigationType", "startover");
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            } else {
                callRouteManagerActivity();
            }
        } else {
            Toast.makeText(this, "Kindly fill the Title First", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hides the soft keyboard only when some view has focus, because the window token comes from
     * that view.
     */
    private void hideKeyBoard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Builds the upload body: one JSON object per ordered place with its title up to the first
     * comma, its address, coordinates and place ID, its position as loc_order, and fixed empty or
     * default fields. The objects are keyed by integer database ID and sorted through a TreeMap.
     * The array is therefore in ID order while loc_order keeps the visiting order; e.g. IDs 7 and
     * 3 at positions 0 and 1 are sent as 3, then 7. A non-numeric ID or a JSON error is caught and
     * nothing is sent.
     */
    private void callToSaveRoute() {
        try {
            for (int i = 0; i < ascendingOrderPlacesList.size(); i++) {
                JSONObject jsonMainObject = new JSONObject();
                jsonMainObject.put("location_title", ascendingOrderPlacesList.get(i).getDbTitle().split(",")[0]);
                jsonMainObject.put("address", ascendingOrderPlacesList.get(i).getDbAddress().toString());
                jsonMainObject.put("latitude", ascendingOrderPlacesList.get(i).getDbLatitude());
                jsonMainObject.put("longitude", ascendingOrderPlacesList.get(i).getDbLongitude());
                jsonMainObject.put("distance", "");
                jsonMainObject.put("location_image", "");
                jsonMainObject.put("location_note", "");
                jsonMainObject.put("location_visit", "0");
                jsonMainObject.put("place_id", ascendingOrderPlacesList.get(i).getPlaceId());
                jsonMainObject.put("unit", "1");
                jsonMainObject.put("loc_order", i);
                hashMap.put(Integer.parseInt(ascendingOrderPlacesList.get(i).getDbId()), jsonMainObject);
            }
            Map<Integer, JSONObject> treeMap = new TreeMap<Integer, JSONObject>(hashMap);
            Iterator<Map.Entry<Integer, JSONObject>> it = treeMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Integer, JSONObject> pair = it.next();
                jsonArray.put(pair.getValue());
                // Removing through the iterator empties the sorted copy as it is read; hashMap
                // itself keeps its entries.
                it.remove();
            }
            saveRouteWebService(jsonArray.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the user ID, the current title text, the place JSON and the figures with the unit
     * "Miles". A reply goes to response_method; a failure does nothing beyond the handler's
     * default.
     */
    private void saveRouteWebService(String location_details) {
        String user_id = preferencesManager.getUserId().toString();
        String route_title = txtViewTitle.getText().toString();
        String currentDistance = "";
        String currentTime = "";
        // RouteManagerActivity's figures take precedence when both are set; onCreate clears them,
        // so only a route manager opened from this screen sets them. Otherwise this
        // activity's last computed route is used, and if neither is set, empty strings are sent.
        // currentTime is the formatted text from onRouteCalculationCompleted, including the miles
        // in parentheses.
        if (RouteManagerActivity.time != null && RouteManagerActivity.distanceInMiles != null) {
            currentDistance = RouteManagerActivity.distanceInMiles;
            currentTime = RouteManagerActivity.time;
        } else if (AddLocationActivity.timeAddLocation != null && AddLocationActivity.distanceInMilesAddLocation != null) {
            currentDistance = AddLocationActivity.distanceInMilesAddLocation;
            currentTime = AddLocationActivity.timeAddLocation;
        }
        WebServiceCreateRoute.add_location(user_id, route_title, location_details, currentDistance, "Miles", currentTime, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (response != null) {
                    response_method(response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /**
     * Reads the server reply. It stores the returned route ID in preferences and rebuilds
     * RouteManagerActivity.locationList from loc_data. loc_data arrives as a string holding a JSON
     * array and is parsed a second time. Each entry becomes a SeparateImageModel whose ID is its
     * index, and the route is marked as shared. If the message field is missing, the JSONException
     * skips the toast, but the list stays filled.
     */
    private void response_method(JSONObject response) {
        if (response != null && response.length() > 0) {
            RouteManagerActivity.locationList = new ArrayList<>();
            RouteManagerActivity.locationList.clear();
            try {
                JSONObject mResponse = response.getJSONObject("response");
                String code, route_id, loc_data, location_id, location_title;
                code = location_id = location_title = "";
                if (mResponse.has("code"))
                    code = mResponse.getString("code");
                if (mResponse.has("route_id")) {
                    route_id = mResponse.getString("route_id");
                    preferencesManager.setCurrentRouteId(route_id);

                }
                if (mResponse.has("loc_data")) {
                    loc_data = mResponse.getString("loc_data");
                    JSONArray jsonArray = new JSONArray(loc_data);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                        if (jsonObject.has("loc_title")) {
                            location_title = jsonObject.getString("loc_title");
                        }
                        if (jsonObject.has("loc_id")) {
                            location_id = jsonObject.getString("loc_id");
                        }
                        SeparateImageModel separateImageModel = new SeparateImageModel();
                        separateImageModel.setId(i + "");
                        separateImageModel.setLocationId(location_id);
                        separateImageModel.setLocationTitle(location_title);
                        RouteManagerActivity.locationList.add(separateImageModel);
                        preferencesManager.setRouteShared(true);
                    }
                }
                Toast.makeText(getApplicationContext(), mResponse.getString("message").toString(), Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Back navigation from the header bar icon; onBackPressed clears the map and finishes the
     * screen.
     */
    @OnClick(R.id.simple_bar_icon)
    public void OnSimplBarIconClick() {
        onBackPressed();
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }

    /**
     * Saves the title and the visiting order, then opens RouteManagerActivity for a result; that
     * request code closes this screen in onActivityResult.
     */
    private void callRouteManagerActivity() {
        preferencesManager.setRouteTitle(txtViewTitle.getText().toString());
        routeDataBaseHandler.deleteAllPlaces();
        for (int i = 0, ascendingOrderPlacesListSize = ascendingOrderPlacesList.size(); i < ascendingOrderPlacesListSize; i++) {
            routeDataBaseHandler.addPlace(ascendingOrderPlacesList.get(i));
        }
        startActivityForResult(new Intent(this, RouteManagerActivity.class), SearchedActivity.CODE_RE_RESULT);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so any return from the route manager closes this screen.
        if (requestCode == SearchedActivity.CODE_RE_RESULT) {
            finish();
        }
    }

    @Override
    public void onActionPan() {

    }

    @Override
    public void onActionZoom() {

    }

    /**
     * Sets the new surface to 2D with no position arrow and with extra labels, picks a style,
     * centres on the stored position at zoom 14 and starts the ordering. If the style button was
     * never pressed, device night mode can override the stored style; otherwise the stored style
     * is applied directly. Resetting listCounter first makes the distance chain start at the first
     * remaining place.
     */
    @Override
    public void onSurfaceCreated(SKMapViewHolder skMapViewHolder) {
        mapView = skMapViewHolder.getMapSurfaceView();
        mapView.getMapSettings().setMapDisplayMode(SKMapSettings.SKMapDisplayMode.MODE_2D);
        mapView.setCurrentPositionIcon(SKMapSurfaceView.SKCurrentPositionIconArrowType.CCP_NONE);
        mapView.getMapSettings().setHouseNumbersShown(true);
        mapView.getMapSettings().setShowBicycleLanes(true);
        mapView.getMapSettings().setStreetNamePopupsShown(true);
        mapView.getMapSettings().setCityPoisShown(true);
        mapView.getMapSettings().setMapPoiIconsShown(true);
        if (mapView != null) {
            if (!preferencesManager.getPressedStyleButton())///if style button is pressed it will be TRUE
            {
                setnightModeIfNight();
            } else {
                setInitStyle();
            }
        }
        setCurrentPositionToMap();
        mapView.setZoom(14f);
        listCounter = 0;
        setascengindListInOrder();
    }

    /**
     * The stored coordinates are a JSON LocationModel whose latitude and longitude are strings. An
     * empty preference leaves the map where it is.
     */
    private void setCurrentPositionToMap() {
        if (!preferencesManager.getCurrentCoordinates().equalsIgnoreCase("")) {
            String strCurrentCoordinates = preferencesManager.getCurrentCoordinates();
            LocationModel locationModel = new Gson().fromJson(strCurrentCoordinates, LocationModel.class);
            SKCoordinate co = new SKCoordinate(Double.parseDouble(locationModel.getLati()), Double.parseDouble(locationModel.getLongi()));
            mapView.animateToLocation(co, 1000);
            mapView.setPositionAsCurrent(co, 0, true);
        }
    }

    /**
     * Routes from the first ordered place to the last, with each place in between as a via point
     * whose ID is its index; e.g. five places give l = 4 and via points 1, 2 and 3. The
     * distance-mode preference picks the mode: "0" fastest, "1" shortest, "2" efficient, anything
     * else shortest. Needs at least two places.
     */
    private void launchRouteCalculationViaPointsList() {
        SKRouteSettings route = new SKRouteSettings();
        final int l = ascendingOrderPlacesList.size() - 1;
        SKCoordinate start = new SKCoordinate(Double.parseDouble(ascendingOrderPlacesList.get(0).getDbLatitude()), Double.parseDouble(ascendingOrderPlacesList.get(0).getDbLongitude()));
        SKCoordinate end = new SKCoordinate(Double.parseDouble(ascendingOrderPlacesList.get(l).getDbLatitude()), Double.parseDouble(ascendingOrderPlacesList.get(l).getDbLongitude()));
        route.setStartCoordinate(start);
        route.setDestinationCoordinate(end);
        List<SKViaPoint> pointsList = new ArrayList<>();
        for (int i = 1; i < l; i++) {
            SKCoordinate sKCoordinate = new SKCoordinate(Double.parseDouble(ascendingOrderPlacesList.get(i).getDbLatitude()), Double.parseDouble(ascendingOrderPlacesList.get(i).getDbLongitude()));
            SKViaPoint skViaPoint = new SKViaPoint(i, sKCoordinate);
            pointsList.add(skViaPoint);
        }
        route.setViaPoints(pointsList);
        // The listener is set before calculateRoute, so the completion callbacks reach this
        // activity.
        SKRouteManager.getInstance().setRouteListener(this);
        String mode = preferencesManager.getDistanceMode();
        if (mode.equalsIgnoreCase("0")) {//SPEED
            route.setRouteMode(SKRouteSettings.SKRouteMode.CAR_FASTEST);
        } else if (mode.equalsIgnoreCase("1")) {//DISTANCE
            route.setRouteMode(SKRouteSettings.SKRouteMode.CAR_SHORTEST);
        } else if (mode.equalsIgnoreCase("2")) {//ECONOMIC
            route.setRouteMode(SKRouteSettings.SKRouteMode.EFFICIENT);
        } else {
            route.setRouteMode(SKRouteSettings.SKRouteMode.CAR_SHORTEST);
        }
        route.setRouteExposed(true);
        SKRouteManager.getInstance().calculateRoute(route);

    }

    /**
     * Same start, destination and mode rules as launchRouteCalculationViaPointsList, but with no
     * via points and at most one returned route; it is called only when exactly two places are
     * ordered.
     */
    private void launchSimpleRouteCalculation() {
        SKRouteSettings route = new SKRouteSettings();
        final int l = ascendingOrderPlacesList.size() - 1;
        SKCoordinate start = new SKCoordinate(Double.parseDouble(ascendingOrderPlacesList.get(0).getDbLatitude()), Double.parseDouble(ascendingOrderPlacesList.get(0).getDbLongitude()));
        SKCoordinate end = new SKCoordinate(Double.parseDouble(ascendingOrderPlacesList.get(l).getDbLatitude()), Double.parseDouble(ascendingOrderPlacesList.get(l).getDbLongitude()));
        route.setStartCoordinate(start);
        route.setDestinationCoordinate(end);
        route.setMaximumReturnedRoutes(1);
        String mode = preferencesManager.getDistanceMode();
        if (mode.equalsIgnoreCase("0")) {//SPEED
            route.setRouteMode(SKRouteSettings.SKRouteMode.CAR_FASTEST);
        } else if (mode.equalsIgnoreCase("1")) {//DISTANCE
            route.setRouteMode(SKRouteSettings.SKRouteMode.CAR_SHORTEST);
        } else if (mode.equalsIgnoreCase("2")) {//ECONOMIC
            route.setRouteMode(SKRouteSettings.SKRouteMode.EFFICIENT);
        } else {
            route.setRouteMode(SKRouteSettings.SKRouteMode.CAR_SHORTEST);
        }
        route.setRouteExposed(true);
        SKRouteManager.getInstance().setRouteListener(this);
        SKRouteManager.getInstance().calculateRoute(route);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passes the pause on to the map holder.
        if (mapHolder != null) {
            mapHolder.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pins are removed and both map references dropped only if the surface was created.
        if (mapView != null) {
            mapView.deleteAllAnnotationsAndCustomPOIs();
            mapView = null;
            if (mapHolder != null) {
                mapHolder = null;
            }
        }
    }

    @Override
    public void createDialog(String sub) {

    }

    /**
     * Only request code 7 is handled. On a grant the map SDK is initialised with this activity as
     * its listener; a denial leaves it uninitialised.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS_EXT_STORAGE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        SKMaps.getInstance().initializeSKMaps(getApplication(), this);
                    } catch (SKDeveloperKeyException exception) {
                        exception.printStackTrace();
                    }
                }
                break;
            }
        }
    }

    /**
     * On every resume the stored style is reapplied directly, without the night-mode check that
     * onSurfaceCreated may use. The keyboard-hiding touch handling is attached to the root layout
     * each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        DemoUtils.hideKeyboardOnOutSideTouch(mainAddLocationParentLayout, this);
        if (mapHolder != null) {
            mapHolder.onResume();
        }
        if (mapView != null) {
            setInitStyle();
        }
    }

    /**
     * Applies the stored style name with a matching background colour: dark for night, light for
     * day and outdoor. An empty name falls back to day; a non-empty name that matches none of the
     * three changes nothing.
     */
    private void setInitStyle() {
        String style = preferencesManager.getStyleSelected();
        if (!style.equals("")) {
            if (style.equals(styleSelected[0])) {
                chessBoardBackground.setBackgroundColor(Color.parseColor("#403f3f"));////NIGHT
                selectMapStyle(nightStyle);
            } else if (style.equals(styleSelected[1])) {
                chessBoardBackground.setBackgroundColor(Color.parseColor("#efe7de"));////DAY
                selectMapStyle(dayStyle);
            } else if (style.equals(styleSelected[2])) {
                chessBoardBackground.setBackgroundColor(Color.parseColor("#efe7de"));////OUTDOOR
                selectMapStyle(outDoorStyle);
            }
        } else {
            chessBoardBackground.setBackgroundColor(Color.parseColor("#efe7de"));////Initialization
            selectMapStyle(dayStyle);
        }
    }

    /**
     * A null style is ignored; mapView must already exist.
     */
    private void selectMapStyle(SKMapViewStyle newStyle) {
        if (newStyle != null) {
            mapView.getMapSettings().setMapStyle(newStyle);
        }
    }

    /**
     * Draws one pin per ordered place, with ID 1778 plus the index, visible from zoom 2. Index 0
     * gets its own icon and no number; each other pin shows its position, e.g. the third place is
     * labelled 2. Nothing is drawn once the activity is finishing. An error on one place, such as
     * a coordinate that does not parse, skips only that pin.
     */
    private void setAllAnnotations() {
        if (!this.isFinishing()) {
            for (int i = 0; i < ascendingOrderPlacesList.size(); i++) {
                try {
                    SKAnnotation annotation = new SKAnnotation(1778 + i);
                    annotation.setLocation(new SKCoordinate(Double.parseDouble(ascendingOrderPlacesList.get(i).getDbLatitude()), Double.parseDouble(ascendingOrderPlacesList.get(i).getDbLongitude())));
                    annotation.setMininumZoomLevel(2);
                    final SKAnnotationView skAnnotationView = new SKAnnotationView();
                    RelativeLayout pinLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.pin_layout, mainAddLocationParentLayout, false);
                    ImageView img = new ImageView(this);
                    TextView txt = new TextView(this);
                    if (i == 0) {
                        txt.setText("");
                        img.setImageResource(R.drawable.reached_map_pin_searched_location);
                    } else {
                        txt.setText(i + "");
                        img.setImageResource(R.drawable.map_pin_searched_location);
                    }
                    pinLayout.addView(img);
                    pinLayout.addView(txt);
                    // Adding the text view to the RelativeLayout gives it RelativeLayout params,
                    // which makes this cast valid; the rule centres the number horizontally over
                    // the icon.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) txt.getLayoutParams();
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                    txt.setLayoutParams(layoutParams);
                    skAnnotationView.setView(pinLayout);
                    annotation.setAnnotationView(skAnnotationView);
                    mapView.addAnnotation(annotation, SKAnimationSettings.ANIMATION_NONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onMapRegionChanged(SKCoordinateRegion skCoordinateRegion) {

    }

    @Override
    public void onMapRegionChangeStarted(SKCoordinateRegion skCoordinateRegion) {

    }

    @Override
    public void onMapRegionChangeEnded(SKCoordinateRegion skCoordinateRegion) {

    }

    @Override
    public void onDoubleTap(SKScreenPoint skScreenPoint) {

    }

    @Override
    public void onSingleTap(SKScreenPoint skScreenPoint) {

    }

    @Override
    public void onRotateMap() {

    }

    @Override
    public void onLongPress(SKScreenPoint skScreenPoint) {

    }

    @Override
    public void onInternetConnectionNeeded() {

    }

    /**
     * Any touch on the map removes a shown callout.
     */
    @Override
    public void onMapActionDown(SKScreenPoint skScreenPoint) {
        if (markHeadingCheck) {
            mapView.deleteAnnotation(annotationFromView.getUniqueID());
            markHeadingCheck = false;
        }
    }

    @Override
    public void onMapActionUp(SKScreenPoint skScreenPoint) {

    }

    @Override
    public void onPOIClusterSelected(SKPOICluster skpoiCluster) {

    }

    @Override
    public void onMapPOISelected(SKMapPOI skMapPOI) {

    }

    /**
     * Shows a callout for the tapped pin. The place is found by comparing the stored latitude and
     * longitude strings with the pin's coordinates as printed by String.valueOf, so they match
     * only when both are written the same way. The heading is the address up to the first comma,
     * and the description is the rest with commas turned into spaces; e.g. "Main St, Springfield,
     * IL" gives "Main St" and "  Springfield  IL". Entries with place ID StartLocation set the
     * heading to "Current Location" without stopping the search.
     */
    @Override
    public void onAnnotationSelected(SKAnnotation skAnnotation) {
        String name, result;
        name = result = "";
        for (int i = 0, ascendingOrderPlacesListSize = ascendingOrderPlacesList.size(); i < ascendingOrderPlacesListSize; i++) {
            if (!ascendingOrderPlacesList.get(i).getPlaceId().toString().equalsIgnoreCase("StartLocation")) {
                if (ascendingOrderPlacesList.get(i).getDbLatitude().toString().equalsIgnoreCase(String.valueOf(skAnnotation.getLocation().getLatitude()))
                        && ascendingOrderPlacesList.get(i).getDbLongitude().toString().equalsIgnoreCase(String.valueOf(skAnnotation.getLocation().getLongitude()))) {

                    name = ascendingOrderPlacesList.get(i).getDbAddress();
                    if (ascendingOrderPlacesList.get(i).getDbAddress().split(",").length > 0) {
                        result = ascendingOrderPlacesList.get(i).getDbAddress().split(",")[0];
                    } else {
                        result = ascendingOrderPlacesList.get(i).getDbAddress();
                    }
                    if (name.contains(result)) {
                        name = name.replace(result, "");
                        if (name.contains(",")) {
                            name = name.replace(",", " ");
                        }
                    }
                    break;
                }
            } else {
                result = "Current Location";
            }
        }
        if (skAnnotation != null) {
            // The single reused callout annotation is moved to the tapped pin's location.
            annotationFromView.setLocation(new SKCoordinate(skAnnotation.getLocation().getLatitude(), skAnnotation.getLocation().getLongitude()));
            annotationFromView.setMininumZoomLevel(2);
            final SKAnnotationView annotationView = new SKAnnotationView();
            View customView = getLayoutInflater().inflate(R.layout.annotation_view, mainAddLocationParentLayout, false);
            TextView heading = (TextView) customView.findViewById(R.id.heading);
            TextView desc = (TextView) customView.findViewById(R.id.desc);
            heading.setText(result);
            desc.setText(name);

            annotationView.setView(customView);
            annotationFromView.setAnnotationView(annotationView);
            mapView.addAnnotation(annotationFromView, SKAnimationSettings.ANIMATION_NONE);
            markHeadingCheck = true;
        }
    }

    @Override
    public void onCustomPOISelected(SKMapCustomPOI skMapCustomPOI) {

    }

    @Override
    public void onCompassSelected() {

    }

    @Override
    public void onCurrentPositionSelected() {

    }

    @Override
    public void onObjectSelected(int objectId) {

    }

    @Override
    public void onInternationalisationCalled(int status) {

    }

    @Override
    public void onBoundingBoxImageRendered(int imageId) {

    }

    @Override
    public void onGLInitializationError(String error) {

    }

    @Override
    public void onScreenshotReady(Bitmap bitmap) {

    }

    /**
     * Unless areAllAnnotationSet is true, clears and redraws the pins. It then formats the
     * estimate into timeAddLocation and the distance into distanceInMilesAddLocation.
     */
    @Override
    public void onRouteCalculationCompleted(SKRouteInfo skRouteInfo) {
        chessBoardBackground.setVisibility(View.GONE);
        if (mapView != null) {
            if (areAllAnnotationSet) {
            } else {
                mapView.deleteAllAnnotationsAndCustomPOIs();
                setAllAnnotations();
                chessBoardBackground.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }
        }
        // Splits the estimate in seconds into hours, minutes and seconds; e.g. 3725 s gives 1 h
        // with 125 s left, so 2 min and 5 s.
        int hours = (int) (long) skRouteInfo.getEstimatedTime() / 3600;
        int remainder = (int) (long) skRouteInfo.getEstimatedTime() - hours * 3600;
        int mins = remainder / 60;
        remainder = remainder - mins * 60;
        int secs = remainder;
        // Converts metres to kilometres and then to miles; e.g. 10000 m gives 6.21371 miles.
        double distanceMiles = skRouteInfo.getDistance() / 1000.0 * 0.621371;
        String milesText = String.valueOf(distanceMiles);
        // Text longer than six characters is cut to six, e.g. "6.21371" becomes "6.2137"; shorter
        // text loses its final character.
        if (milesText.length() > 6)
            milesText = milesText.substring(0, 6);
        else
            milesText = milesText.substring(0, milesText.length() - 1);
        // Under a minute only seconds are shown, under an hour minutes and seconds, and otherwise
        // hours and minutes; e.g. 3725 s gives "1 hr 2 min (6.2137 Miles)".
        if (hours == 0 && mins == 0) {
            timeAddLocation = "" + secs + "sec (" + milesText + " Miles)";
        } else if (hours == 0) {
            timeAddLocation = "" + mins + " min " + secs + " sec" + " (" + milesText + " Miles)";
        } else {
            timeAddLocation = "" + hours + " hr " + mins + " min" + " (" + milesText + " Miles)";
        }
        // The distance is stored in miles. saveRouteWebService falls back
        // to these statics and sends them with the unit "Miles".
        distanceInMilesAddLocation = milesText;
    }

    /**
     * On failure, onBackPressed clears the map and the route, the user is told, and the screen
     * closes.
     */
    @Override
    public void onRouteCalculationFailed(SKRoutingErrorCode skRoutingErrorCode) {
        chessBoardBackground.setVisibility(View.GONE);
        onBackPressed();
        Toast.makeText(this, "Sorry RouteCalculation Failed", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Like onRouteCalculationCompleted, redraws the pins while areAllAnnotationSet is false, and
     * also hides the loading frame that has been visible since onCreate.
     */
    @Override
    public void onAllRoutesCompleted() {
        chessBoardBackground.setVisibility(View.GONE);
        if (mapView != null) {
            if (areAllAnnotationSet) {
            } else {
                mapView.deleteAllAnnotationsAndCustomPOIs();
                setAllAnnotations();
                chessBoardBackground.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                layoutProgressBarFrame.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onServerLikeRouteCalculationCompleted(SKRouteJsonAnswer skRouteJsonAnswer) {

    }

    @Override
    public void onOnlineRouteComputationHanging(int i) {

    }

    /**
     * Device night mode wins over any stored style; otherwise the stored style is applied with the
     * same mapping as setInitStyle. Used only for the first style choice in onSurfaceCreated, when
     * the style button was never pressed.
     */
    private void setnightModeIfNight() {
        String style = preferencesManager.getStyleSelected();
        if (DemoUtils.isNight(this)) {/////check for Phones Night Mode as well
            chessBoardBackground.setBackgroundColor(Color.parseColor("#403f3f"));////NIGHT
            selectMapStyle(nightStyle);
        } else if (!style.equals("")) {
            if (style.equals(styleSelected[0])) {
                chessBoardBackground.setBackgroundColor(Color.parseColor("#403f3f"));////NIGHT
                selectMapStyle(nightStyle);
            } else if (style.equals(styleSelected[1])) {
                chessBoardBackground.setBackgroundColor(Color.parseColor("#efe7de"));////DAY
                selectMapStyle(dayStyle);
            } else if (style.equals(styleSelected[2])) {
                chessBoardBackground.setBackgroundColor(Color.parseColor("#efe7de"));////OUTDOOR
                selectMapStyle(outDoorStyle);
            }
        } else {
            chessBoardBackground.setBackgroundColor(Color.parseColor("#efe7de"));////Initialization
            selectMapStyle(dayStyle);
        }
    }

    @Override
    public void onLibraryInitialized(boolean b) {

    }

    /**
     * Requests storage access when it is missing, so the result arrives in
     * onRequestPermissionsResult; if access is already granted it initialises the map SDK
     * directly.
     */
    private void insertPermissionCheckStorage() {
        int hasPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_PERMISSIONS_EXT_STORAGE);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_PERMISSIONS_EXT_STORAGE);
            }
        } else {
            try {
                SKMaps.getInstance().initializeSKMaps(getApplication(), this);
            } catch (SKDeveloperKeyException exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Does nothing if the SDK is already initialised. Below API 23 it initialises directly; on 23
     * and later it does so only with storage access and otherwise hands the permission request to
     * DemoUtils.
     */
    private void initialiseMap() {
        if (!SKMaps.getInstance().isSKMapsInitialized()) {
            if (Build.VERSION.SDK_INT < 23) {
                try {
                    SKMaps.getInstance().initializeSKMaps(getApplication(), this);
                } catch (SKDeveloperKeyException exception) {
                    exception.printStackTrace();
                }
            } else {
                int hasPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                    DemoUtils.insertPermissionCheckStorage(this);
                } else {
                    try {
                        SKMaps.getInstance().initializeSKMaps(getApplication(), this);
                    } catch (SKDeveloperKeyException exception) {
                        exception.printStackTrace();
                    }
                }
            }
        }
    }
}
