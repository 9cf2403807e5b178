/*
 * Shows the places of one route in a list and on a map, puts them in visiting order, asks the
 * routing manager for a route, and then leads on to navigation, email sharing or the route's
 * notes. For a new route the places come from the local database and are ordered from the stored
 * start place by nearest neighbour: `setAscendingOrderList` asks for the first distance, and
 * `setDistanceToCorrespondingPlace` collects each answer, appends the nearest place and starts the
 * next round until no place is left. `setAscendingListToRecyclerView` then starts the route
 * calculation on the full list and removes the start entry for display. Routes opened from
 * history, reopened after navigation, or put in manual order use their stored order.
 * `ascendingOrderPlacesList` is the list that routing, pins, saving, the server payloads and the
 * database write-back all read. Static fields carry state between this screen and others, and
 * every map step waits for `onSurfaceCreated` to set `mapView`.
 */
package com.zalvator.mapit.mapit.routeModule;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Html;
import android.text.Spanned;
import android.text.method.KeyListener;
import android.util.Base64;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.orhanobut.logger.Logger;
import com.skobbler.ngx.SKCoordinate;
import com.skobbler.ngx.map.SKAnimationSettings;
import com.skobbler.ngx.map.SKAnnotation;
import com.skobbler.ngx.map.SKAnnotationView;
import com.skobbler.ngx.map.SKCoordinateRegion;
import com.skobbler.ngx.map.SKMapCustomPOI;
import com.skobbler.ngx.map.SKMapPOI;
import com.skobbler.ngx.map.SKMapScreenCaptureListener;
import com.skobbler.ngx.map.SKMapScreenCaptureManager;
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
import com.skobbler.ngx.routing.SKViaPointInfo;
import com.zalvator.mapit.mapit.BaseActivity;
import com.zalvator.mapit.mapit.R;
import com.zalvator.mapit.mapit.Service.ImageUploadService;
import com.zalvator.mapit.mapit.databaseconector.RouteDataBaseHandler;
import com.zalvator.mapit.mapit.databaseconector.RouteDataBaseModel;
import com.zalvator.mapit.mapit.preferences.PreferencesManager;
import com.zalvator.mapit.mapit.routeHistoryModule.RouteHistoryActivity;
import com.zalvator.mapit.mapit.routeHistoryModule.model.LocationModelHistory;
import com.zalvator.mapit.mapit.routeHistoryModule.model.RouteHistoryModel;
import com.zalvator.mapit.mapit.routeHistoryModule.webService.ShareRouteWebService;
import com.zalvator.mapit.mapit.routeHistoryModule.webService.WebServiceCreateRoute;
import com.zalvator.mapit.mapit.routeHistoryModule.webService.WebServiceUpdateRoute;
import com.zalvator.mapit.mapit.routeModule.adapter.RouteManagerRowAdapter;
import com.zalvator.mapit.mapit.routeModule.fragment.CalculatedRouteManager;
import com.zalvator.mapit.mapit.routeModule.model.LocationModel;
import com.zalvator.mapit.mapit.routeModule.model.NORoutesModel;
import com.zalvator.mapit.mapit.routeModule.model.RouteDistanceModel;
import com.zalvator.mapit.mapit.routeModule.model.SeparateImageModel;
import com.zalvator.mapit.mapit.routeModule.swipeDeleteModule.swipeDeleteInterface.SimpleItemTouchHelperManagerCallback;
import com.zalvator.mapit.mapit.routeModule.webSerice.GetCountRoutesWebService;
import com.zalvator.mapit.mapit.routeModule.webSerice.WebServiceUpdateRouteNewApi;
import com.zalvator.mapit.mapit.signInModule.model.SignInResponse;
import com.zalvator.mapit.mapit.utilityModule.DemoUtils;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteManagerActivity extends BaseActivity implements
        SKRouteListener, SKMapSurfaceListener {

    @Bind(R.id.img_view_navigation)
    ImageView startnavigationIcon;
    /**
     * Second start-navigation button, shown while the list panel is hidden. The back, add-location
     * and share handlers act only when this button or the first one is visible, which is the case
     * once a route is ready.
     */
    @Bind(R.id.img_view_navigation2)
    ImageView startnavigationIcon2;
    @Bind(R.id.my_recycler_view_manager)
    RecyclerView myRecyclerView;
    /**
     * Map container whose surface listener is this activity. Its surface arrives in
     * `onSurfaceCreated`, and it is paused and resumed together with the activity.
     */
    @Bind(R.id.view_group_map_route)
    SKMapViewHolder mapHolder;
    @Bind(R.id.add_location_route_add_more_manager)
    TextView addMoreManagerIcon;
    @Bind(R.id.txt_distance_manager)
    TextView distance;
    @Bind(R.id.txt_tiltle_manager)
    EditText title;
    @Bind(R.id.hide_icon_route_manager)
    LinearLayout hideIconLayout;
    @Bind(R.id.alpha_layout_manager)
    LinearLayout alphaLayout;
    @Bind(R.id.back_route_manager)
    ImageView backImage;
    @Bind(R.id.img_view_tick)
    ImageView tickIcon;
    /**
     * Parent used when inflating pins, the info bubble and dialogs. Its current width and height
     * also size the share and notes dialogs.
     */
    @Bind(R.id.parentLinearLayout)
    FrameLayout mainNavigationParentLayout;
    @Bind(R.id.hide_icon_route_manager2)
    LinearLayout hideIconLayout2;
    @Bind(R.id.img_hide_icon_route_manager)
    ImageView imgHideIcon;
    @Bind(R.id.layout_recycler_view)
    LinearLayout layoutRecyclerView;
    @Bind(R.id.coordinatorLayout)
    RelativeLayout coordinatorLayout;
    /**
     * Loading spinner, shown from `onCreate` until ordering or route calculation finishes.
     */
    @Bind(R.id.marker_progress)
    ProgressBar progressBar;
    /**
     * Map-style menu. It stays disabled from `onCreate` until a route completes, except for
     * reopened routes (`visbilityCheck` true), where `onCreate` enables it at once.
     */
    @Bind(R.id.multiple_actions_floating_button)
    FloatingActionsMenu floatingMenu;

    @Bind(R.id.skobbler_redirecting)
    Button skobbler_redirecting;
    @Bind(R.id.empty_view_manager)
    TextView emptyViewManager;
    @Bind(R.id.share_route)
    ImageView currentIconbesidesShareRoute;
    @Bind(R.id.share_location)
    ImageView shareLocation;
    @Bind(R.id.image_title_route)
    ImageView imageTitleRoute;
    @Bind(R.id.cross_icon_delete_title_manager)
    ImageView crossIconTitle;
    /**
     * Cover laid over the map while loading. Its background colour follows the selected map style.
     */
    @Bind(R.id.chess_board_background)
    RelativeLayout chessBoardBackground;

    @Bind(R.id.night_view)
    FloatingActionButton night;
    @Bind(R.id.day_view)
    FloatingActionButton day;
    @Bind(R.id.outdoor_view)
    FloatingActionButton outdoor;
    @Bind(R.id.eye_floating_menu_icon)
    ImageView eyeFloatingMenuIcon;
    @Bind(R.id.cross_floating_menu_icon)
    ImageView crossFloatingMenuIcon;
    /**
     * Overlay shown while the style menu is expanded and hidden again on collapse.
     */
    @Bind(R.id.temp_alpha)
    View alphaTemp;
    /**
     * Web view that `onBackPressed` hides first, before any other back handling, when it is
     * visible.
     */
    @Bind(R.id.web_view_mapit_redirect)
    WebView webView;
    /**
     * Notes button. `onCreate` shows it only for routes opened from history, with an active or
     * inactive image depending on whether the route has a note.
     */
    @Bind(R.id.completed_route_notes)
    ImageView completed_route_notes;
    /**
     * Static count of places marked as visited. `onCreate` increments it for history routes, and
     * it is reset to 0 only in the reopened-route branch of `onBackPressed`. Because it is static,
     * the count outlives this activity instance.
     */
    public static int numberOfVisitedLocations = 0;

    /**
     * Request code accepted in `onActivityResult`.
     */
    public static final int CODE_DETAIL_ACTIVITY_ROUTE = 101;
    /**
     * The ordered route. While a route is being built or calculated, index 0 is the start place.
     * For a new route that entry is removed again once the list is shown in the rows.
     */
    private ArrayList<RouteDataBaseModel> ascendingOrderPlacesList = new ArrayList<>();
    /**
     * Distance helper used during nearest-neighbour ordering. A new one is created for each
     * ordering run, and it is set to null once the full list is shown.
     */
    private CalculatedRouteManager fragment;
    /**
     * Working copy of the database places. During ordering each chosen place is removed from it,
     * so it shrinks to empty as the ordered list grows.
     */
    private ArrayList<RouteDataBaseModel> dbListAscOrdered = new ArrayList<>();
    /**
     * Snapshot of the current order. `deletedSearchListsItemsFromDB` rebuilds the working list
     * from it, and `setZigZagSearchList` replaces it with the manual order.
     */
    private ArrayList<RouteDataBaseModel> orderedListAdapter = new ArrayList<>();
    /**
     * Origin of the current ordering round. It begins as the place whose id matches the stored
     * start id and moves to each chosen place in turn.
     */
    private RouteDataBaseModel startlocation = null;
    /**
     * Distances gathered in the current round, one per remaining place. It is cleared once the
     * nearest place is picked.
     */
    private ArrayList<RouteDistanceModel> listRouteDistanceModels =
            new ArrayList<>();
    private LinkedList<RouteDataBaseModel> linkedListTemp = new LinkedList<>();
    /**
     * `RouteHistoryModel` JSON passed in the extras. It is parsed only when the caller is
     * `RouteHistoryActivity`.
     */
    public String responseOfRoute;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Share or notes dialog, if one is open. `onPause` dismisses it.
     */
    private Dialog alertDialog;
    /**
     * `setAddFavourtiesOrListingsStatus` reads this together with `favorites` and `listing` to
     * pick its toast text; "favotiteClick" is the value it tests for.
     */
    public String ItemClicked = "";
    public String listing = "";
    public String favorites = "";
    private ProgressDialog pd;
    private EditText email;
    private EditText comments;
    /**
     * Static list of server location ids for the route. It is rebuilt from save/update responses,
     * or from `routeResponse` before navigation. Whether it is null at that point decides
     * `saveOnly`.
     */
    public static ArrayList<SeparateImageModel> locationList;
    private String emailid;
    private String comment;
    /**
     * Base64 JPEG of the map. Only the capture listener set up in `takeScreenShot` fills it, so it
     * stays null until that callback runs.
     */
    private String screenShotImage;
    private PreferencesManager preferencesManager;
    private RouteManagerRowAdapter routeManagerRowAdapter;
    /**
     * Static route estimates from `onRouteCalculationCompleted`. The save and update requests
     * prefer them over the estimates held in `AddLocationActivity`.
     */
    public static String time, distanceInMiles;
    /**
     * Route id of the last completed calculation. `onAllRoutesCompleted` saves that route to the
     * cache and stores the id in preferences.
     */
    private int cacheRouteInTheNav;
    public boolean currentlyZigZagged;
    /**
     * Static flag for manual order. When it is set, `setNormalOrderedList` keeps the given order
     * instead of running the nearest-neighbour ordering, and route completion recolours the pins.
     */
    public static boolean zigzagOperationEnabled;
    /**
     * Style names stored in preferences. Index 0 is paired with the night style, 1 with day and 2
     * with outdoor, everywhere they are read or written.
     */
    private static String styleSelected[] = {"NIGHT", "DAY", "OUTDOOR"};
    private RouteDataBaseHandler routeDataBaseHandler;
    /**
     * Number of entries the ordered list must reach before `setAscendingListToRecyclerView` acts.
     * It is set from the database count and reset after each deletion.
     */
    private int dbListSizemanager = -1;
    /**
     * Index into `dbListAscOrdered` of the next place to measure in the current round. It goes
     * back to 0 at the start of each round.
     */
    private int listCounter = 0;
    private int size = -1;
    private String removedIds = "";
    /**
     * Static share state. Null means undecided, false means update the existing route on the
     * server, and true means create or share, as `sharelocationsToSomeone` shows.
     */
    public static Boolean isRouteShared;
    /**
     * True for a route reopened after navigation. The add-more button then stays hidden, and back
     * returns to `RouteActivity` instead of writing the list back.
     */
    public boolean visbilityCheck;
    private boolean visbilityCheckForAddMoreLocation;
    /**
     * Single reusable info bubble with id 16. `onAnnotationSelected` adds it, and the next map
     * touch deletes it while `markHeadingCheck` is set.
     */
    private SKAnnotation annotationFromView = new SKAnnotation(16);
    private boolean markHeadingCheck;
    private SKMapSurfaceView mapView;
    private String locationmodel;
    /**
     * Static count of places already covered, or null for a new route. When the intent has any
     * extras, `Bundle.getInt` returns 0 for a missing key, so this is then 0 rather than null.
     */
    public static Integer coveredlocations;
    /**
     * Non-null when the route has been finished. The navigation buttons and the redirect button
     * then open route history instead of starting navigation.
     */
    private String ifDestinationReached;
    /**
     * False while the style menu is expanded, so that `onHideIconClick` keeps the coordinator
     * layout visible during that toggle.
     */
    private boolean startLocationCheck = true;
    /**
     * Set in `onPause`. The next `onSurfaceCreated` then skips the one-time map setup and clears
     * the flag.
     */
    private boolean stoppedOnce;

    /**
     * Key listener saved from the title. `onCreate` sets the title's listener to null to make it
     * read-only, and `editTitle` puts this one back.
     */
    private KeyListener listenerTitle;

    /**
     * Static name of the calling screen, or null for a new route. The value "RouteHistoryActivity"
     * loads `routeResponse` and shows the notes button.
     */
    public static String contextClass;
    public String contextClassNavigation;

    /**
     * Set once navigation is requested. A successful create-route response then goes on to
     * navigation instead of opening the share dialog.
     */
    private boolean navigationStarted;
    private String navigationType;
    private boolean currentlyDeletedALocation;
    private RouteHistoryModel routeResponse;
    private String listHistoryBackSaved;
    /**
     * Set when navigation starts with no `locationList`. It suppresses the route update that
     * `setDBListAndNavigate` would otherwise send for a new route.
     */
    private boolean saveOnly;
    private SKMapViewStyle nightStyle;
    private SKMapViewStyle dayStyle;
    private SKMapViewStyle outDoorStyle;
    /**
     * Set by the share button so that a successful update response (`response_method3`) opens the
     * share dialog. The response handler clears it, so later updates do not reopen the dialog.
     */
    private boolean clickedOnShareLocation;
    /**
     * Index-keyed payload entries for the save and update requests. The map and the array are
     * rebuilt on every call.
     */
    private HashMap<Integer, JSONObject> hashMap = new HashMap<>();
    private JSONArray jsonArray = new JSONArray();

    /**
     * Sets up the screen in one of three modes: new route (no caller, no covered count), route
     * from history (`contextClass` set), or reopened route (`coveredlocations` set). The mode
     * decides padding, which header icons show, which list feeds the adapter and how swipe-delete
     * works. Map work is left to `onSurfaceCreated`.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, null);
        setContentView(R.layout.activity_route_manager);
        ButterKnife.bind(this);
        // The style menu stays inactive until a route exists. Route completion enables it after
        // 2000 ms, or the reopened-route branch below enables it at once.
        floatingMenu.setEnabled(false);
        floatingMenu.setClickable(false);
        routeDataBaseHandler = new RouteDataBaseHandler(this);
        preferencesManager = new PreferencesManager(this);
        linearLayoutManager = new LinearLayoutManager(this);
        // `initStyles` reads the application path from `preferencesManager`, so it must follow the
        // line that creates it.
        initStyles();
        listenerTitle = title.getKeyListener();
        title.setKeyListener(null);
        title.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Loading cover and spinner stay up until ordering or route calculation hides them.
        progressBar.setVisibility(View.VISIBLE);
        chessBoardBackground.setVisibility(View.VISIBLE);
        alphaLayout.setVisibility(View.VISIBLE);
        alphaLayout.setEnabled(false);
        alphaLayout.setOnKeyListener(null);

        // Values come from the saved state after recreation and from the intent otherwise, using
        // the same keys that `onSaveInstanceState` writes.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();

            // Without extras every mode field is null, so the screen starts as a new route.
            // `responseOfRoute` is not set in that case.
            if (extras == null) {
                contextClass = null;
                contextClassNavigation = null;
                coveredlocations = null;
                ifDestinationReached = null;
                listHistoryBackSaved = null;
            } else {
                contextClass = extras.getString("contextClass");
                contextClassNavigation = extras.getString("contextClassNavigation");
                responseOfRoute = extras.getString("specificRoutesResponse");
                // `getInt` returns 0 for a missing key, so any intent with extras leaves
                // `coveredlocations` non-null, and the reopened-route UI below then applies.
                coveredlocations = extras.getInt("coveredLocations");
                ifDestinationReached = extras.getString("destinationReached");
                listHistoryBackSaved = extras.getString("listHistoryBackSaved");
            }
        } else {
            contextClass = (String) savedInstanceState.getSerializable("contextClass");
            contextClassNavigation = (String) savedInstanceState.getSerializable("contextClassNavigation");
            responseOfRoute = (String) savedInstanceState.getSerializable("specificRoutesResponse");
            coveredlocations = (Integer) savedInstanceState.getSerializable("coveredLocations");
            ifDestinationReached = (String) savedInstanceState.getSerializable("destinationReached");
            listHistoryBackSaved = (String) savedInstanceState.getSerializable("listHistoryBackSaved");
        }

        // Any caller removes the bottom padding. Without a caller the list gets 100 dp of bottom
        // padding.
        if (contextClass != null) {
            if (contextClass.equalsIgnoreCase("RouteHistoryActivity")) {
                RouteHistoryModel routeResponseListTemp = new Gson().fromJson(responseOfRoute,
                        RouteHistoryModel.class);

                if (routeResponseListTemp != null && !routeResponseListTemp.toString().equalsIgnoreCase("")) {
                    routeResponse = routeResponseListTemp;
                }
            }
            myRecyclerView.setPadding(0, 0, 0, 0);
        } else {
            myRecyclerView.setPadding(0, 0, 0, (int) DemoUtils.convertDpToPixel(100f, this));
        }

        // For a reopened route the distance line shows the static `time` from the last completed
        // calculation, which may come from an earlier instance.
        if (coveredlocations != null) {
            visbilityCheck = true;
            imageTitleRoute.setImageResource(R.drawable.routes_route__icon);
            crossIconTitle.setVisibility(View.GONE);
            distance.setVisibility(View.VISIBLE);
            distance.setText(time);
        } else {
            imageTitleRoute.setImageResource(R.drawable.route_title_icon);
            crossIconTitle.setImageResource(R.drawable.edit_icon);
            crossIconTitle.setVisibility(View.VISIBLE);
            distance.setVisibility(View.GONE);
            title.setTextColor(Color.parseColor("#555555"));
        }


        // A caller overrides the reopened-route setting: `visbilityCheck` is turned off, and the
        // add-more button is hidden through `visbilityCheckForAddMoreLocation` instead.
        if (contextClass != null) {
            visbilityCheckForAddMoreLocation = true;
            visbilityCheck = false;
            distance.setVisibility(View.VISIBLE);
            if (routeResponse != null)
                distance.setText(routeResponse.getEstimateTime());
        }

        // Reopened routes enable the style menu immediately and drop the 60 dp padding that leaves
        // room for the add-more button.
        if (visbilityCheck) {
            addMoreManagerIcon.setVisibility(View.GONE);
            myRecyclerView.setPadding(0, 0, 0, 0);
            floatingMenu.setEnabled(true);
            floatingMenu.setClickable(true);

        } else {
            addMoreManagerIcon.setVisibility(View.VISIBLE);
            myRecyclerView.setPadding(0, 0, 0, (int) DemoUtils.convertDpToPixel(60f, this));
        }


        if (visbilityCheckForAddMoreLocation) {
            addMoreManagerIcon.setVisibility(View.GONE);
            myRecyclerView.setPadding(0, 0, 0, 0);
        }


        alphaLayout.setEnabled(false);
        alphaLayout.setOnKeyListener(null);

        title.setText(preferencesManager.getRouteTitle());
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        dbListAscOrdered.clear();
        // Fresh read of all places. `orderedListAdapter` is a separate list over the same objects,
        // so removing places from the working list does not change it.
        dbListAscOrdered = routeDataBaseHandler.getAllPlaces();
        orderedListAdapter = new ArrayList<>(dbListAscOrdered);

        // For history routes, counts places whose `placeId` has "1" as its third comma-separated
        // field. For example "a,b,1" counts and "a,b,0" does not. Each `placeId` must have at
        // least three fields, or `split(",")[2]` throws.
        if (!visbilityCheck && contextClass != null) {
            for (int i = 0; i < dbListAscOrdered.size(); i++) {
                if (dbListAscOrdered.get(i).getPlaceId().split(",")[2]
                        .equalsIgnoreCase("1"))
                    numberOfVisitedLocations++;
            }
        }

        // Marks the first place with "selectedLocationFlag" and every other place with "true"
        // before the list reaches the adapter.
        for (int i = 0; i < dbListAscOrdered.size(); i++) {
            if (i == 0) {
                dbListAscOrdered.get(i).setFlag("selectedLocationFlag");
            } else {
                dbListAscOrdered.get(i).setFlag("true");
            }
        }

        // Also creates `routeManagerRowAdapter`, so it must run before the adapter is used on the
        // following lines.
        setBackSavedListTOModel();

        if (routeResponse != null)
            routeManagerRowAdapter.setRoutemanagerDetailList(routeResponse);

        // A new route hides index 0 (the start place) from the rows. This needs at least one
        // place, since `remove(0)` on an empty list throws.
        if (coveredlocations == null && contextClass == null) {
            ArrayList<RouteDataBaseModel> tmpRouteDataBaseModels =
                    new ArrayList<>(dbListAscOrdered);
            tmpRouteDataBaseModels.remove(0);
            routeManagerRowAdapter.setSearchList(tmpRouteDataBaseModels);
            myRecyclerView.setLayoutManager(linearLayoutManager);
            myRecyclerView.setAdapter(routeManagerRowAdapter);
            routeManagerRowAdapter.notifyDataSetChanged();
            tmpRouteDataBaseModels.clear();

        } else {
            routeManagerRowAdapter.setSearchList(dbListAscOrdered);
            myRecyclerView.setLayoutManager(linearLayoutManager);
            myRecyclerView.setAdapter(routeManagerRowAdapter);
            routeManagerRowAdapter.notifyDataSetChanged();
        }

        fragment = new CalculatedRouteManager(RouteManagerActivity.this);
        // Re-reads the places. From here `dbListAscOrdered` holds new objects, separate from those
        // in the adapter and in `orderedListAdapter`, and its size becomes the target count for
        // ordering.
        dbListAscOrdered = routeDataBaseHandler.getAllPlaces();
        dbListSizemanager = dbListAscOrdered.size();
        // The start place is found by an exact id match against the stored start id. If several
        // places match, the last one wins; if none match, `startlocation` stays null.
        String placeIdStartLocaton = preferencesManager.getPlaceIdStartLocation();
        for (int i = 0; i < dbListAscOrdered.size(); i++) {
            if (dbListAscOrdered.get(i).getPlaceId()
                    .equals(placeIdStartLocaton)) {
                startlocation = dbListAscOrdered.get(i);
            }
        }

        ascendingOrderPlacesList.clear();

        // `mapView` is assigned only in `onSurfaceCreated`, so pins are drawn here only if the
        // surface already exists.
        if (mapView != null) {
            setAllAnnotations();
        }

        mapHolder.setMapSurfaceListener(RouteManagerActivity.this);

        // Swipe-delete is wired only when the screen was not opened as a history reference, and
        // only for new or reopened routes.
        if (!preferencesManager.getHistoryReferenceInPreference()) {
            if (contextClass == null && coveredlocations == null) {
                setSwipingDeleteToRecyclerView();
            } else {
                if (coveredlocations != null) {
                    // Reopened routes swipe over the full database list. Because `canSwipe`
                    // excludes the last index, with 4 rows position 3 cannot be swiped.
                    ItemTouchHelper.Callback callback = new SimpleItemTouchHelperManagerCallback(
                            routeManagerRowAdapter, RouteManagerActivity.this);
                    routeManagerRowAdapter.setSearchList(dbListAscOrdered);
                    ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
                    touchHelper.attachToRecyclerView(myRecyclerView);
                    SwipeableRecyclerViewTouchListener swipeTouchListener = new SwipeableRecyclerViewTouchListener(this,
                            myRecyclerView,
                            R.id.main_manager_swipe_layout,
                            R.id.back_manager_swipe_layout,
                            new SwipeableRecyclerViewTouchListener.SwipeListener() {
                                @Override
                                public boolean canSwipe(int position) {
                                    return position != dbListAscOrdered.size() - 1;
                                }

                                @Override
                                public void onDismissedBySwipe(RecyclerView recyclerView,
                                                               int[] reverseSortedPositions) {
                                    routeManagerRowAdapter.notifyDataSetChanged();
                                }
                            });
                    myRecyclerView.addOnItemTouchListener(swipeTouchListener);
                }
            }
        }

        makeTitleCursorInvisible();

        // Only routes from history get the notes button. Its image shows whether `routeResponse`
        // has a non-empty note.
        if (contextClass != null)
            if (contextClass.equalsIgnoreCase("RouteHistoryActivity")) {
                completed_route_notes.setVisibility(View.VISIBLE);
                if (routeResponse.getRouteNote().equalsIgnoreCase("")) {
                    completed_route_notes.setImageResource(R.drawable.notes_inactive);
                } else {
                    completed_route_notes.setImageResource(R.drawable.notes_active);
                }
            }


        startFloatingMenu();

        // Tapping the collapsed panel handle toggles the list panel just as the hide icon does.
        hideIconLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHideIconClick();
            }
        });
    }

    /**
     * Applies the night style, marks it as the chosen icon and stores its name. The pressed flag
     * makes later surface setups use the stored style instead of the automatic night check in
     * `setnightModeIfNight`.
     */
    @OnClick(R.id.night_view)
    void nightViewMode(View view){
        preferencesManager.setPressedStyleButton(true);
        selectMapStyle(nightStyle);
        night.setImageResource(R.drawable.night_icon_selected);
        outdoor.setImageResource(R.drawable.satellite_icon);
        day.setImageResource(R.drawable.day_icon);
        preferencesManager.setStyleSelected(styleSelected[0]);
        floatingMenu.collapse();
    }

    /**
     * Same as `nightViewMode`, with the day style stored under index 1.
     */
    @OnClick(R.id.day_view)
    void dayViewMode(View view){
        preferencesManager.setPressedStyleButton(true);
        selectMapStyle(dayStyle);
        day.setImageResource(R.drawable.day_icon_selected);
        night.setImageResource(R.drawable.night_icon);
        outdoor.setImageResource(R.drawable.satellite_icon);
        preferencesManager.setStyleSelected(styleSelected[1]);
        floatingMenu.collapse();
    }


    /**
     * Same as `nightViewMode`, with the outdoor style stored under index 2.
     */
    @OnClick(R.id.outdoor_view)
    void outdoorMode(View view){
        preferencesManager.setPressedStyleButton(true);
        selectMapStyle(outDoorStyle);
        outdoor.setImageResource(R.drawable.satellite_icon_selected);
        day.setImageResource(R.drawable.day_icon);
        night.setImageResource(R.drawable.night_icon);
        preferencesManager.setStyleSelected(styleSelected[2]);
        floatingMenu.collapse();
    }


    /**
     * Expanding the style menu hides the list panel and both navigation buttons behind an overlay;
     * collapsing reverses this. On expand, `startLocationCheck` is cleared before
     * `onHideIconClick` runs, so that call keeps the coordinator layout visible.
     */
    private void startFloatingMenu() {
        floatingMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {

            @Override
            public void onMenuExpanded() {
                startLocationCheck = false;
                // Expansion changes the screen only while the first navigation button is visible,
                // meaning the list panel is open. With the panel already hidden, expanding leaves
                // the panel state alone.
                if (startnavigationIcon.getVisibility() == View.VISIBLE) {
                    alphaTemp.setVisibility(View.VISIBLE);
                    eyeFloatingMenuIcon.setVisibility(View.GONE);
                    crossFloatingMenuIcon.setVisibility(View.VISIBLE);
                    night.setVisibility(View.VISIBLE);
                    day.setVisibility(View.VISIBLE);
                    outdoor.setVisibility(View.VISIBLE);
                    if (startnavigationIcon.getVisibility() == View.VISIBLE) {
                        onHideIconClick();
                        startnavigationIcon.setVisibility(View.GONE);
                        startnavigationIcon2.setVisibility(View.GONE);
                        imgHideIcon.setVisibility(View.GONE);
                        if (contextClass == null)
                            addMoreManagerIcon.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onMenuCollapsed() {
                startLocationCheck = true;
                alphaTemp.setVisibility(View.GONE);
                eyeFloatingMenuIcon.setVisibility(View.VISIBLE);
                crossFloatingMenuIcon.setVisibility(View.GONE);
                night.setVisibility(View.GONE);
                day.setVisibility(View.GONE);
                outdoor.setVisibility(View.GONE);
                // After an expand, both buttons are GONE. Showing the second button first makes
                // `onHideIconClick` see the "hidden panel" state and open the list again. The
                // padding is then set to 0 for reopened routes and 60 dp otherwise.
                if (startnavigationIcon.getVisibility() == View.GONE) {
                    startnavigationIcon2.setVisibility(View.VISIBLE);
                    onHideIconClick();
                    if (contextClass == null && !visbilityCheck)
                        addMoreManagerIcon.setVisibility(View.VISIBLE);
                    startnavigationIcon.setVisibility(View.VISIBLE);
                    imgHideIcon.setVisibility(View.VISIBLE);
                    if (visbilityCheck)
                        myRecyclerView.setPadding(0, 0, 0, 0);
                    else
                        myRecyclerView.setPadding(0, 0, 0, (int) DemoUtils.convertDpToPixel(60f, RouteManagerActivity.this));
                }
            }
        });
    }


    /**
     * Replaces the row adapter with a new one on every call. Any history locations passed back
     * from an earlier screen are handed to it with position -1.
     */
    private void setBackSavedListTOModel() {

        routeManagerRowAdapter = new RouteManagerRowAdapter(RouteManagerActivity.this);
        if (listHistoryBackSaved != null) {
            ArrayList<LocationModelHistory> list;
            Gson gson = new Gson();
            list = gson.fromJson(
                    listHistoryBackSaved,
                    new TypeToken<ArrayList<LocationModelHistory>>() {
                    }.getType());
            routeManagerRowAdapter.setCorrespondingLocationModel(list, -1);
        }
    }

    /**
     * Hides the title cursor on the Done action. Returning false lets the keyboard's default
     * handling continue.
     */
    private void makeTitleCursorInvisible() {
        title.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    title.setCursorVisible(false);
                }
                return false;
            }
        });
    }

    /**
     * Attaches drag and swipe handling for a new route. The adapter is pointed at
     * `ascendingOrderPlacesList`, which `onCreate` has just cleared and ordering fills later.
     * `canSwipe` reads the list's live size, so the last row can never be swiped.
     */
    private void setSwipingDeleteToRecyclerView() {
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperManagerCallback(
                routeManagerRowAdapter, RouteManagerActivity.this);
        routeManagerRowAdapter.setSearchList(ascendingOrderPlacesList);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(myRecyclerView);
        SwipeableRecyclerViewTouchListener swipeTouchListener = new SwipeableRecyclerViewTouchListener(this,
                myRecyclerView,
                R.id.main_manager_swipe_layout,
                R.id.back_manager_swipe_layout,
                new SwipeableRecyclerViewTouchListener.SwipeListener() {
                    @Override
                    public boolean canSwipe(int position) {
                        return position != ascendingOrderPlacesList.size() - 1;
                    }

                    @Override
                    public void onDismissedBySwipe(RecyclerView recyclerView,
                                                   int[] reverseSortedPositions) {
                        routeManagerRowAdapter.notifyDataSetChanged();
                    }
                });
        myRecyclerView.addOnItemTouchListener(swipeTouchListener);
    }

    /**
     * Drops an unnumbered reached-style pin at the stored current coordinates and moves the map
     * there with no animation. Unlike `setCurrentPositionTOMap`, it does not check whether stored
     * coordinates exist before parsing them.
     */
    @OnClick(R.id.img_current_position)
    public void setCurrentPosition() {
        String strCurrentCoordinates = preferencesManager.getCurrentCoordinates();
        LocationModel locationModel = new Gson().fromJson(strCurrentCoordinates,
                LocationModel.class);
        RouteDataBaseModel routeDataBaseModel = new RouteDataBaseModel();
        routeDataBaseModel.setDbLatitude(locationModel.getLati());
        routeDataBaseModel.setDbLongitude(locationModel.getLongi());
        routeDataBaseModel.setDbAddress("Current Location");
        setAnnotationsToGreen(routeDataBaseModel, -1);
        if (mapView != null) {
            mapView.animateToLocation(new SKCoordinate(Double.parseDouble(locationModel.getLati()), Double.parseDouble(locationModel.getLongi())), 0);
        }
    }


    /**
     * Starts the asynchronous map capture first, then acts only once a route is ready, meaning one
     * of the navigation buttons is visible. For a new route, `isRouteShared == false` updates the
     * stored route and any other value creates a new one. Either way `coveredlocations` becomes 0,
     * so later steps treat the route as saved. For other routes, unshared ones are updated;
     * otherwise the dialog opens and the screenshot is uploaded after 4000 ms if the capture has
     * produced it.
     */
    @OnClick(R.id.share_location)
    public void sharelocationsToSomeone() {
        clickedOnShareLocation = true;
        if (coveredlocations != null) {
        }
        takeScreenShot();

        if (startnavigationIcon.getVisibility() == View.VISIBLE || startnavigationIcon2.getVisibility() == View.VISIBLE) {
            if (contextClass == null && coveredlocations == null) {
                if (isRouteShared != null) {
                    if (!isRouteShared) {
                        // The update response (`response_method3`) opens the share dialog, because
                        // `clickedOnShareLocation` was set above.
                        callToUpdateRouteNewAPi();
                        coveredlocations = 0;
                    } else {
                        // The create response (`response_method`) opens the share dialog when
                        // navigation has not started, then uploads the screenshot.
                        callToSaveRoute();
                        coveredlocations = 0;
                    }
                } else {
                    callToSaveRoute();
                    coveredlocations = 0;
                }
            } else {
                if (isRouteShared != null) {
                    if (!isRouteShared && !preferencesManager.getRouteShared()) {
                        callToUpdateRouteNewAPi();
                    } else {
                        selectImage();
                        Handler handler = new Handler();
                        // Waits 4000 ms for the capture listener to fill `screenShotImage`. If it
                        // is still null, nothing is uploaded.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (screenShotImage != null) {
                                    updateFinalRouteNotes();
                                }
                            }
                        }, 4000);
                    }
                } else {
                    selectImage();
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (screenShotImage != null) {
                                updateFinalRouteNotes();
                            }
                        }
                    }, 4000);
                }
            }
        }
    }

    /**
     * Builds one JSON object per entry of `ascendingOrderPlacesList`, in list order, with
     * `loc_order` set to the index. For a new route this is the list after the start entry was
     * removed for display. The title sent is the part before the first comma, so "Park, North" is
     * sent as "Park". Any exception, such as a null title, is printed and nothing is sent.
     */
    private void callToUpdateRouteNewAPi() {
        try {
            hashMap.clear();
            jsonArray = new JSONArray();
            for (int i = 0; i < ascendingOrderPlacesList.size(); i++) {
                JSONObject jsonMainObject = new JSONObject();

                jsonMainObject.put("location_title", ascendingOrderPlacesList.get(i).getDbTitle().split(",")[0]);
                jsonMainObject.put("address", ascendingOrderPlacesList.get(i).getDbAddress().toString());
                jsonMainObject.put("latitude", ascendingOrderPlacesList.get(i).getDbLatitude());
                jsonMainObject.put("longitude", ascendingOrderPlacesList.get(i).getDbLongitude());
                jsonMainObject.put("distance", "");
                jsonMainObject.put("location_note", "");
                jsonMainObject.put("location_visit", "0");

                jsonMainObject.put("place_id", ascendingOrderPlacesList.get(i).getPlaceId());
                jsonMainObject.put("unit", "1");
                jsonMainObject.put("loc_order", i);
                hashMap.put(i, jsonMainObject);
            }


            // Copying into a `TreeMap` orders the entries by index: keys 0, 1, 2 go into the array
            // as [p0, p1, p2], whatever order the `HashMap` iterates in.
            Map<Integer, JSONObject> treeMap = new TreeMap<Integer, JSONObject>(hashMap);
            Iterator<Map.Entry<Integer, JSONObject>> it = treeMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Integer, JSONObject> pair = it.next();
                jsonArray.put(pair.getValue());
                it.remove(); // avoids a ConcurrentModificationException
            }
            if (DemoUtils.isNetworkAvailable(RouteManagerActivity.this))
                callUpdateRouteWebServiceNewApi(jsonArray.toString());
            else
                Toast.makeText(RouteManagerActivity.this, "Sorry, Internet not available.", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends the update with this screen's static time and distance when both are set, otherwise
     * with `AddLocationActivity`'s pair, otherwise with empty strings. The distance unit is always
     * "Miles". A failed request changes no state.
     */
    private void callUpdateRouteWebServiceNewApi(String location_details) {
        String userId = preferencesManager.getUserId().toString();
        String routeId = preferencesManager.getCurrentRouteId().toString();
        String currentDistance = "";
        String currentTime = "";

        if (time != null && distanceInMiles != null) {
            currentDistance = distanceInMiles;
            currentTime = time;
        } else {
            if (AddLocationActivity.timeAddLocation != null && AddLocationActivity.distanceInMilesAddLocation != null) {
                currentDistance = AddLocationActivity.distanceInMilesAddLocation;
                currentTime = AddLocationActivity.timeAddLocation;
            }
        }

        WebServiceUpdateRouteNewApi.add_location(userId, routeId, location_details,
                currentDistance,// routeEstimatedDistance,
                "Miles", // routeEstimatedDistanceUnit,
                currentTime, // routeEstimatedTime
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        if (response != null) {
                            response_method3(response);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);

                    }
                });

    }

    /**
     * Reads `response.code`, `response.route_id` and `response.loc_data`; `loc_data` is a string
     * that holds a JSON array. Each array entry becomes a `SeparateImageModel` whose id is its
     * index. An entry missing `loc_title` or `loc_id` keeps the value from the entry before it. A
     * missing "response" object leaves `locationList` empty, and the exception is printed.
     */
    private void response_method3(JSONObject response) {
        if (response == null || response.length() <= 0) {
            return;
        }

        if (locationList != null) {
            locationList.clear();
        } else {
            locationList = new ArrayList<>();
        }
        try {
            JSONObject mResponse = response.getJSONObject("response");
            String code = "";
            String locationTitle = "";
            String locationId = "";
            if (mResponse.has("code")) {
                code = mResponse.getString("code");
            }
            if (mResponse.has("route_id")) {
                String routeId = mResponse.getString("route_id");
                // Stores the id the server returns, so later share, update and screenshot calls
                // address this route.
                preferencesManager.setCurrentRouteId(routeId);
            }
            if (mResponse.has("loc_data")) {
                String locData = mResponse.getString("loc_data");

                JSONArray jsonArray = new JSONArray(locData);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    if (jsonObject.has("loc_title")) {
                        locationTitle = jsonObject.getString("loc_title");
                    }
                    if (jsonObject.has("loc_id")) {
                        locationId = jsonObject.getString("loc_id");
                    }

                    SeparateImageModel separateImageModel = new SeparateImageModel();

                    separateImageModel.setId("" + i);
                    separateImageModel.setLocationId(locationId);
                    separateImageModel.setLocationTitle(locationTitle);
                    locationList.add(separateImageModel);
                }
            }
            // Opens the share dialog only when the update succeeded and came from the share
            // button. The flag is cleared first, so a later update cannot reopen the dialog.
            if (code.equals("200") && clickedOnShareLocation) {

                clickedOnShareLocation = false;
                selectImage();
                Toast.makeText(getApplicationContext(), mResponse.getString("message").toString(), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same payload as callToUpdateRouteNewAPi plus an empty location_image, sent as a new route
     * under the title shown on the screen.
     */
    private void callToSaveRoute() {
        try {
            hashMap.clear();
            jsonArray = new JSONArray();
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
                hashMap.put(i, jsonMainObject);
            }


            Map<Integer, JSONObject> treeMap = new TreeMap<Integer, JSONObject>(hashMap);
            Iterator<Map.Entry<Integer, JSONObject>> it = treeMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Integer, JSONObject> pair = it.next();
                jsonArray.put(pair.getValue());
                it.remove(); // avoids a ConcurrentModificationException
            }
            // Without a network nothing is sent, but the caller has already set `coveredlocations`
            // to 0.
            if (DemoUtils.isNetworkAvailable(RouteManagerActivity.this))
                saveRouteWebService(jsonArray.toString());
            else
                Toast.makeText(RouteManagerActivity.this, "Sorry, Internet is not available.", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Creates the route under the title currently shown, which may be empty because nothing checks
     * it here. The estimates are chosen the same way as in `callUpdateRouteWebServiceNewApi`. A
     * success is handled by `response_method`.
     */
    private void saveRouteWebService(String location_details) {
        String userId = preferencesManager.getUserId().toString();
        String routeTitle = title.getText().toString();

        String currentDistance = "";
        String currentTime = "";

        if (time != null && distanceInMiles != null) {
            currentDistance = distanceInMiles;
            currentTime = time;
        } else {
            if (AddLocationActivity.timeAddLocation != null && AddLocationActivity.distanceInMilesAddLocation != null) {
                currentDistance = AddLocationActivity.distanceInMilesAddLocation;
                currentTime = AddLocationActivity.timeAddLocation;
            }
        }


        WebServiceCreateRoute.add_location(userId, routeTitle, location_details,
                currentDistance,// routeEstimatedDistance,
                "Miles", // routeEstimatedDistanceUnit,
                currentTime, // routeEstimatedTime
                new JsonHttpResponseHandler() {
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
     * Restores the saved key listener so the title becomes editable, then focuses it and asks the
     * keyboard to show. Only the cursor is hidden again on Done; the title stays editable.
     */
    @OnClick(R.id.edit_icon_title_manager)
    public void editTitle() {
        title.setCursorVisible(true);
        title.setClickable(true);
        title.setKeyListener(listenerTitle);
        title.requestFocus();
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(title, InputMethodManager.SHOW_IMPLICIT);
        title.setImeOptions(EditorInfo.IME_ACTION_DONE);
    }


    /**
     * Builds the share dialog, sized to the parent layout's current size, which is 0 by 0 before
     * layout. An empty or invalid email shows a toast and leaves the dialog open. Any other tap on
     * send closes it, whether or not the request could be made.
     */
    private void selectImage() {
        alertDialog = new Dialog(RouteManagerActivity.this);
        alertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View child = getLayoutInflater().inflate(R.layout.share_screen, mainNavigationParentLayout, false);
        email = (EditText) child.findViewById(R.id.share_image_tv_email);
        comments = (EditText) child.findViewById(R.id.share_image_tv_comment);
        comments.setImeOptions(EditorInfo.IME_ACTION_DONE);
        comments.setHorizontallyScrolling(false);
        comments.setLines(6);
        ViewGroup.LayoutParams layo = new ViewGroup.MarginLayoutParams(mainNavigationParentLayout.getWidth(),
                mainNavigationParentLayout.getHeight());
        alertDialog.setContentView(child, layo);
        alertDialog.getWindow().setBackgroundDrawable
                (new ColorDrawable(Color.TRANSPARENT));
        alertDialog.findViewById(R.id.send_and_share).setOnClickListener
                (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        emailid = email.getText().toString();

                        if (emailid.toString().equalsIgnoreCase("")) {
                            Toast.makeText(RouteManagerActivity.this, "Kindly, fill the email id.", Toast.LENGTH_SHORT).show();
                            return;
                        }


                        if (!DemoUtils.isValidEmail(emailid)) {
                            Toast.makeText(RouteManagerActivity.this, "Kindly, fill a valid email id.", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        comment = comments.getText().toString().trim();
                        // The email has already passed the checks above, so with a network the
                        // share request goes out for the stored route id with the trimmed comment.
                        if (DemoUtils.isNetworkAvailable(RouteManagerActivity.this)) {
                            if (!email.getText().toString().trim().
                                    equalsIgnoreCase("")) {
                                callShareWebService(preferencesManager.getCurrentRouteId(), emailid, comment);
                            } else {
                                Toast.makeText(RouteManagerActivity.this, "Kindly enter an email id.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(RouteManagerActivity.this, "Sorry, Internet not available.", Toast.LENGTH_SHORT).show();
                        }
                        alertDialog.cancel();
                        alertDialog.dismiss();
                    }
                });

        alertDialog.findViewById(R.id.cancel_dialog_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
                alertDialog.dismiss();
            }
        });

        // The dialog is shown only while the activity is not finishing, since a finishing activity
        // cannot reliably host a new window.
        if (!isFinishing())
            alertDialog.show();
    }

    /**
     * URL-encodes only the comment, as UTF-8, before passing it on. Any exception thrown while
     * starting the task cancels it and shows a retry toast.
     */
    private void callShareWebService(String currentRouteId, String email, String comments) {
        ShareRouteWebService shareRouteWebService = new ShareRouteWebService(RouteManagerActivity.this);
        try {
            shareRouteWebService.execute(currentRouteId, email, URLEncoder.encode(comments, "UTF-8"));
        } catch (Exception e) {
            shareRouteWebService.cancel(true);
            Toast.makeText(RouteManagerActivity.this, "Try again later.", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Clears every pin, then draws the first `numberOfGreenAnnotations` entries in reached style
     * and the rest in the normal style, labelled from 1. With 4 places and n = 2, pins 1 and 2 are
     * reached-style and pins 3 and 4 are normal. Each pin also moves the map, so the map ends on
     * the last pin. Needs `mapView`.
     */
    private void setAllColouredAnnotations(int numberOfGreenAnnotations) {
        if (!isFinishing()) {
            mapView.deleteAllAnnotationsAndCustomPOIs();
            for (int i = 0, ascendingOrderPlacesListSize =
                    ascendingOrderPlacesList
                            .size(); i < ascendingOrderPlacesListSize; i++) {
                if (i < numberOfGreenAnnotations) {
                    setAnnotationsToGreen(ascendingOrderPlacesList.get(i), i + 1);
                } else {
                    setAnnotationsToRed(ascendingOrderPlacesList.get(i), i + 1);
                }
            }
        }
    }

    /**
     * Same as `setAllColouredAnnotations`, but draws the list passed in instead of
     * `ascendingOrderPlacesList`.
     */
    private void setAllColouredAnnotationsViaList(int numberOfGreenAnnotations,
                                                  ArrayList<RouteDataBaseModel>
                                                          routeDataBaseModels) {
        if (!isFinishing()) {
            mapView.deleteAllAnnotationsAndCustomPOIs();
            for (int i = 0, ascendingOrderPlacesListSize = routeDataBaseModels
                    .size(); i < ascendingOrderPlacesListSize; i++) {
                if (i < numberOfGreenAnnotations) {
                    setAnnotationsToGreen(routeDataBaseModels.get(i), i + 1);
                } else {
                    setAnnotationsToRed(routeDataBaseModels.get(i), i + 1);
                }
            }
        }

    }


    /**
     * Routes `ascendingOrderPlacesList`: more than 2 entries use via points, exactly 2 a plain
     * route, and fewer start no calculation, so no completion callback follows. A covered count of
     * -1 skips the recolouring.
     */
    private void launchRouteCalculationViaPointsListFromRouteManagerActivity(Integer coveredlocations) {
        linkedListTemp.clear();
        linkedListTemp = new LinkedList<>(ascendingOrderPlacesList);
        linkedListTemp.addFirst(SearchedActivity.place1);
        int sizes = ascendingOrderPlacesList.size();
        if (sizes > 2) {
            launchRouteCalculationViaPointsList();
        } else if (sizes == 2) {
            launchSimpleRouteCalculation();
        }
        if (coveredlocations != -1) {
            setAllColouredAnnotations(coveredlocations);
        }
    }

    /**
     * Each style is a JSON file in its own folder under the application path from preferences.
     */
    private void initStyles() {
        nightStyle = new SKMapViewStyle(preferencesManager.getApplicationsPath() +
                "nightstyle/", "nightstyle.json");
        dayStyle = new SKMapViewStyle(preferencesManager.getApplicationsPath() +
                "daystyle/", "daystyle.json");
        outDoorStyle = new SKMapViewStyle(preferencesManager.getApplicationsPath() +
                "outdoorstyle/", "outdoorstyle.json");
    }

    /**
     * Manual-order path. The working list is copied as it stands with no distance requests, so its
     * size equals `dbListSizemanager` and `setAscendingListToRecyclerView` acts at once.
     * `startlocation` is re-found by the stored id but does not change the order.
     */
    private void setNormalOrderedList() {
        String placeIdStartLocaton = preferencesManager.getPlaceIdStartLocation();

        for (int i = 0, thisDBListAscOrderedSize = dbListAscOrdered.size(); i <
                thisDBListAscOrderedSize; i++) {
            if (dbListAscOrdered.get(i).getPlaceId()
                    .equals(placeIdStartLocaton)) {
                startlocation = dbListAscOrdered.get(i);
            }
        }
        ascendingOrderPlacesList.clear();
        ascendingOrderPlacesList.addAll(dbListAscOrdered);
        setAscendingListToRecyclerView();
    }


    /**
     * Starts the nearest-neighbour ordering. One place: the list holds just the start and no route
     * is calculated. Two places: start plus the other, shown at once. More: the start goes first
     * and its distance to the first remaining place is requested. For example [S, A, B, C] leaves
     * [A, B, C] in the working list and asks for S to A.
     */
    private void setAscendingOrderList() {
        int i;
        for (i = 0; i < dbListAscOrdered.size(); i++) {
            if (i == 0) {
                dbListAscOrdered.get(i).setFlag("selectedLocationFlag");
            } else {
                dbListAscOrdered.get(i).setFlag("true");
            }
        }
        String placeIdStartLocaton = preferencesManager.getPlaceIdStartLocation();

        for (i = 0; i < dbListAscOrdered.size(); i++) {
            if (dbListAscOrdered.get(i).getPlaceId()
                    .equals(placeIdStartLocaton)) {
                startlocation = dbListAscOrdered.get(i);
            }
        }
        ascendingOrderPlacesList.clear();
        fragment = new CalculatedRouteManager(RouteManagerActivity.this);
        if (dbListAscOrdered.size() == 1) {
            ascendingOrderPlacesList.add(startlocation);
        } else if (dbListAscOrdered.size() > 1) {
            // Taking the start out of the working list keeps it from being measured against itself
            // in later rounds.
            dbListAscOrdered.remove(startlocation);
            if (dbListAscOrdered.size() == 1) {
                ascendingOrderPlacesList.add(startlocation);
                ascendingOrderPlacesList.add(dbListAscOrdered.get(0));
                setAscendingListToRecyclerView();
            } else if (dbListAscOrdered.size() > 1) {
                ascendingOrderPlacesList.add(startlocation);
                fragment.getDistance(startlocation, dbListAscOrdered.get(listCounter));
            }

        }
    }

    /**
     * Acts only once the ordered list holds `dbListSizemanager` entries, for example 4 when S plus
     * three places were ordered. The route and the pins use the full list, where the start pin has
     * no label and the others are numbered 1 and up. Index 0 is then removed for the rows, and
     * clearing `fragment` ends the ordering cycle.
     */
    private void setAscendingListToRecyclerView() {
        chessBoardBackground.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        if (ascendingOrderPlacesList.size() >= dbListSizemanager) {
            size = ascendingOrderPlacesList.size();
            if (size > 2) {
                launchRouteCalculationViaPointsList();
            } else if (size == 2) {
                launchSimpleRouteCalculation();
            }
            if (mapView != null) {
                mapView.deleteAllAnnotationsAndCustomPOIs();
                setAllAnnotations();
            }
            // A new route gets a fresh adapter. Otherwise the first row view is removed and the
            // existing adapter is notified of the removal at 0 and of the change in the remaining
            // range.
            if (coveredlocations == null && contextClass == null) {
                ascendingOrderPlacesList.remove(0);
                routeManagerRowAdapter = new RouteManagerRowAdapter(RouteManagerActivity.this);
                routeManagerRowAdapter.setSearchList(ascendingOrderPlacesList);
                myRecyclerView.setLayoutManager(linearLayoutManager);
                myRecyclerView.setAdapter(routeManagerRowAdapter);
                routeManagerRowAdapter.notifyDataSetChanged();
            } else {
                ascendingOrderPlacesList.remove(0);
                myRecyclerView.removeViewAt(0);
                routeManagerRowAdapter.notifyItemRemoved(0);
                routeManagerRowAdapter.notifyItemRangeChanged(0, ascendingOrderPlacesList.size());
            }
            fragment = null;
        }
    }

    /**
     * Handles deleting a place. It shows the loading state, removes the first id match (ignoring
     * case) from the order snapshot and from `SearchedActivity`'s holding list, then rebuilds the
     * working list and the target count. If only the start remains, or nothing does, it returns to
     * `RouteActivity`. Reopened routes are re-ordered and re-routed here with the covered count
     * recoloured. Other routes are re-ordered with nearest-neighbour or manual order, depending on
     * the static flag.
     */
    public void deletedSearchListsItemsFromDB(RouteDataBaseModel routeDataBaseModel) {

        emptyViewManager.setVisibility(View.VISIBLE);
        startnavigationIcon.setVisibility(View.GONE);
        startnavigationIcon2.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        chessBoardBackground.setVisibility(View.VISIBLE);
        alphaLayout.setVisibility(View.VISIBLE);
        alphaLayout.setEnabled(false);
        alphaLayout.setOnKeyListener(null);

        for (int i = 0, orderedListAdapterSize = orderedListAdapter.size();
             i < orderedListAdapterSize; i++) {
            if (routeDataBaseModel.getPlaceId().equalsIgnoreCase(orderedListAdapter.get(i).getPlaceId())) {
                orderedListAdapter.remove(i);
                break;
            }
        }

        for (int i = 0, searchedActivityTmpPlacesHoldingListsize =
                SearchedActivity.tmpPlacesHoldingList
                        .size(); i < searchedActivityTmpPlacesHoldingListsize;
             i++) {
            if (routeDataBaseModel.getPlaceId()
                    .equalsIgnoreCase(SearchedActivity.tmpPlacesHoldingList.get(i).
                            getPlace_id
                                    ())) {
                SearchedActivity.tmpPlacesHoldingList.remove(i);
                break;
            }
        }

        // Holds only the last deleted database id followed by a comma.
        removedIds = routeDataBaseModel.getDbId() + ",";

        dbListAscOrdered.clear();
        dbListAscOrdered.addAll(orderedListAdapter);
        // Resetting the round index and target count keeps the next ordering run consistent with
        // the shortened list.
        listCounter = 0;
        dbListSizemanager = dbListAscOrdered.size();
        ascendingOrderPlacesList.clear();
        // A list with only the entry whose id is "StartLocation" has nothing left to route, so the
        // screen returns to `RouteActivity` with the history flag cleared.
        if (dbListAscOrdered.size() == 1 &&
                dbListAscOrdered.get(0).getPlaceId()
                        .equalsIgnoreCase("StartLocation")) {
            startActivity(new Intent(RouteManagerActivity.this, RouteActivity.class)
                    .addFlags(Intent
                            .FLAG_ACTIVITY_CLEAR_TOP));
            preferencesManager.setHistoryReferenceInPreference(false);
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            progressBar.setVisibility(View.GONE);
            RouteManagerActivity.this.finish();
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        } else if (coveredlocations != null && dbListAscOrdered.size() > 0) {

            if (dbListAscOrdered.size() > 0) {
                if (!zigzagOperationEnabled) {

                    // The start built from the stored current position is only a fallback.
                    // `setAscendingOrderList` replaces it whenever a place matches the stored
                    // start id. Without stored coordinates it has no latitude or longitude.
                    if (dbListAscOrdered.size() > 1) {
                        startlocation = new RouteDataBaseModel();
                        startlocation.setDbAddress("Currentlocation");
                        startlocation.setDbTitle("Currentlocation");
                        startlocation.setPlaceId("StartLocation");
                        startlocation.setDbId("1");
                        if (!preferencesManager.getCurrentCoordinates().equalsIgnoreCase("")) {
                            String strCurrentCoordinates = preferencesManager.getCurrentCoordinates();
                            LocationModel locationModel = new Gson().fromJson(strCurrentCoordinates,
                                    LocationModel.class);
                            startlocation.setDbLatitude(locationModel.getLati());
                            startlocation.setDbLongitude(locationModel.getLongi());
                        }
                    }


                    // A single remaining place is shown as it is, with no ordering and no start
                    // entry.
                    if (dbListAscOrdered.size() == 1) {
                        ascendingOrderPlacesList.addAll(dbListAscOrdered);
                        emptyViewManager.setVisibility(View.GONE);
                    } else {
                        setAscendingOrderList();
                    }

                } else {


                    if (dbListAscOrdered.size() > 0) {
                        startlocation = new RouteDataBaseModel();
                        startlocation.setDbAddress("Currentlocation");
                        startlocation.setDbTitle("Currentlocation");
                        startlocation.setPlaceId("StartLocation");
                        startlocation.setDbId("1");
                        if (!preferencesManager.getCurrentCoordinates().equalsIgnoreCase("")) {
                            String strCurrentCoordinates = preferencesManager.getCurrentCoordinates();
                            LocationModel locationModel = new Gson().fromJson(strCurrentCoordinates,
                                    LocationModel.class);
                            startlocation.setDbLatitude(locationModel.getLati());
                            startlocation.setDbLongitude(locationModel.getLongi());
                        }
                    }

                    // In manual order the current-position start is put in front unless an entry
                    // with the same id and coordinates is already in the list. `startlocation` is
                    // then cleared so `setNormalOrderedList` re-finds it by the stored id.
                    LinkedList<RouteDataBaseModel> listTemp = new LinkedList<RouteDataBaseModel>(dbListAscOrdered);

                    if (!listContainsStartLocation(listTemp, startlocation))
                        listTemp.addFirst(startlocation);

                    startlocation = null;
                    dbListAscOrdered.clear();
                    dbListAscOrdered.addAll(listTemp);
                    listTemp.clear();
                    setNormalOrderedList();
                }
            }

            // In automatic order with more than one place, the distance rounds are still running
            // at this point, so the rows and the route use the entries chosen so far.
            routeManagerRowAdapter.setSearchList(ascendingOrderPlacesList);
            myRecyclerView.setLayoutManager(linearLayoutManager);
            myRecyclerView.setAdapter(routeManagerRowAdapter);
            routeManagerRowAdapter.notifyDataSetChanged();
            currentlyDeletedALocation = true;
            launchRouteCalculationViaPointsListFromRouteManagerActivity(coveredlocations);
            chessBoardBackground.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        } else {
            if (dbListAscOrdered.size() > 0) {


                if (!zigzagOperationEnabled) {
                    setAscendingOrderList();
                } else {
                    setNormalOrderedList();
                }


            } else {
                startActivity(new Intent(RouteManagerActivity.this, RouteActivity.class)
                        .addFlags(Intent
                                .FLAG_ACTIVITY_CLEAR_TOP));
                preferencesManager.setHistoryReferenceInPreference(false);
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                progressBar.setVisibility(View.GONE);
                RouteManagerActivity.this.finish();
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        }
    }

    /**
     * True only if one entry matches the start on id, latitude and longitude, all compared
     * ignoring case. If the start has no coordinates, `equalsIgnoreCase(null)` is false, so the
     * start is always added.
     */
    private boolean listContainsStartLocation(LinkedList<RouteDataBaseModel> listTemp,
                                              RouteDataBaseModel startlocation) {
        for (int i = 0; i < listTemp.size(); i++) {
            if (listTemp.get(i).getPlaceId().equalsIgnoreCase(startlocation.getPlaceId()) &&
                    listTemp.get(i).getDbLatitude().equalsIgnoreCase(startlocation.getDbLatitude()) &&
                    listTemp.get(i).getDbLongitude().equalsIgnoreCase(startlocation.getDbLongitude())) {
                return true;
            }
        }

        return false;
    }

    public void addSearchListsItemsInDB(RouteDataBaseModel routeDataBaseModel) {
    }

    /**
     * Receives one measured distance per call. A null distance stops the ordering: nothing more is
     * requested and the loading state stays. Each round measures the current origin against every
     * remaining place, appends the nearest and makes it the next origin. For S with A = 5000, B =
     * 1200 and C = 3000, B is chosen and the next round measures B against A and C. Three places
     * therefore take 3 + 2 + 1 = 6 requests in all.
     */
    public void setDistanceToCorrespondingPlace(Integer distance, RouteDataBaseModel start,
                                                RouteDataBaseModel end) {
        if (distance != null) {
            RouteDistanceModel routeDistanceModel = new RouteDistanceModel(start, end, distance);
            listRouteDistanceModels.add(routeDistanceModel);
            listCounter++;
            // While places remain in this round, the next one is measured from the same origin.
            if (listCounter < dbListAscOrdered.size()) {
                fragment.getDistance(startlocation, dbListAscOrdered.get(listCounter));
            } else {
                if (dbListAscOrdered.size() > 0) {
                    RouteDistanceModel smallestRouteDistanceModel = findMinumDistancePlace(listRouteDistanceModels);
                    // The size guard keeps the ordered list from growing past the target count.
                    if (ascendingOrderPlacesList.size() <= dbListSizemanager) {
                        ascendingOrderPlacesList.add(smallestRouteDistanceModel.getEndLocation());
                    }

                    dbListAscOrdered.remove(smallestRouteDistanceModel
                            .getEndLocation());
                    listCounter = 0;
                    listRouteDistanceModels.clear();
                    startlocation = smallestRouteDistanceModel.getEndLocation();
                    if (dbListAscOrdered.size() > 0) {
                        fragment.getDistance(startlocation, dbListAscOrdered.get(listCounter));
                    } else {
                        setAscendingListToRecyclerView();
                        progressBar.setVisibility(View.GONE);
                        alphaLayout.setVisibility(View.GONE);
                        chessBoardBackground.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Routes from index 0 to the last index, with the entries in between as via points whose ids
     * are their list indexes. Via points start after the number of "StartLocation" entries in the
     * list. [S, A, B, C] with one such entry gives via points A (1) and B (2) and destination C.
     * With no such entry, index 0 also becomes a via point.
     */
    private void launchRouteCalculationViaPointsList() {

        SKRouteSettings route = new SKRouteSettings();
        int l = ascendingOrderPlacesList.size() - 1;
        SKCoordinate start = new SKCoordinate(Double.parseDouble(ascendingOrderPlacesList.get(0)
                .getDbLatitude()), Double.parseDouble(ascendingOrderPlacesList.get(0).getDbLongitude()));
        SKCoordinate end = new SKCoordinate(Double.parseDouble(ascendingOrderPlacesList.get(l)
                .getDbLatitude()), Double.parseDouble(ascendingOrderPlacesList.get(l).getDbLongitude()));
        route.setStartCoordinate(start);
        route.setDestinationCoordinate(end);
        List<SKViaPoint> pointsList = new ArrayList<>();

        int count, countItemStart = 0;

        for (count = 0; count < ascendingOrderPlacesList.size(); ++count) {
            if (ascendingOrderPlacesList.get(count).getPlaceId().
                    equalsIgnoreCase("StartLocation")) {
                countItemStart++;
            }
        }

        for (int i = countItemStart; i < l; i++) {

            SKCoordinate sKCoordinate = new SKCoordinate(Double.parseDouble(ascendingOrderPlacesList.get(i).getDbLatitude()),
                    Double.parseDouble(ascendingOrderPlacesList.get(i).getDbLongitude()));
            SKViaPoint skViaPoint = new SKViaPoint(i, sKCoordinate);
            pointsList.add(skViaPoint);
        }
        if (pointsList.size() > 0) {
            route.setViaPoints(pointsList);
        }
        // The listener is registered before the request, so the completion callbacks reach this
        // activity.
        SKRouteManager.getInstance().setRouteListener(RouteManagerActivity.this);

        // Mode "0" is car-fastest and "1" is car-shortest; "2" and any other value fall back to
        // efficient.
        String mode = preferencesManager.getDistanceMode();
        if (mode.equalsIgnoreCase("0")) {
            route.setRouteMode(SKRouteSettings.SKRouteMode.CAR_FASTEST);
        } else if (mode.equalsIgnoreCase("1")) {
            route.setRouteMode(SKRouteSettings.SKRouteMode.CAR_SHORTEST);
        } else if (mode.equalsIgnoreCase("2")) {
            route.setRouteMode(SKRouteSettings.SKRouteMode.EFFICIENT);
        } else {
            route.setRouteMode(SKRouteSettings.SKRouteMode.EFFICIENT);
        }
        route.setRouteExposed(true);
        SKRouteManager.getInstance().calculateRoute(route);
    }


    /**
     * A single returned route from the first entry to the last, with no via points. Entries in
     * between are ignored, and with one entry the start and the destination are the same point.
     */
    private void launchSimpleRouteCalculation() {
        SKRouteSettings route = new SKRouteSettings();
        int l = ascendingOrderPlacesList.size() - 1;
        SKCoordinate start = new SKCoordinate(Double.parseDouble(ascendingOrderPlacesList.get(0)
                .getDbLatitude()), Double.parseDouble(ascendingOrderPlacesList.get(0).getDbLongitude()));
        SKCoordinate end = new SKCoordinate(Double.parseDouble(ascendingOrderPlacesList.get(l)
                .getDbLatitude()), Double.parseDouble(ascendingOrderPlacesList.get(l).getDbLongitude()));
        route.setStartCoordinate(start);
        route.setDestinationCoordinate(end);
        route.setMaximumReturnedRoutes(1);
        String mode = preferencesManager.getDistanceMode();
        if (mode.equalsIgnoreCase("0")) {
            route.setRouteMode(SKRouteSettings.SKRouteMode.CAR_FASTEST);
        } else if (mode.equalsIgnoreCase("1")) {
            route.setRouteMode(SKRouteSettings.SKRouteMode.CAR_SHORTEST);
        } else if (mode.equalsIgnoreCase("2")) {
            route.setRouteMode(SKRouteSettings.SKRouteMode.EFFICIENT);
        } else {
            route.setRouteMode(SKRouteSettings.SKRouteMode.EFFICIENT);
        }
        route.setRouteExposed(true);
        SKRouteManager.getInstance().setRouteListener(RouteManagerActivity.this);
        SKRouteManager.getInstance().calculateRoute(route);
    }

    /**
     * Adds one pin per list entry, with id = index + 1778, without clearing existing pins. Index 0
     * gets the reached-style icon and no label; later entries are labelled with their index. Each
     * pin has its own try, so one bad coordinate skips only that pin.
     */
    private void setAllAnnotations() {
        if (!isFinishing()) {
            for (int i = 0, ascendingOrderPlacesListSize1 = ascendingOrderPlacesList
                    .size(); i < ascendingOrderPlacesListSize1; i++) {
                try {
                    SKAnnotation annotation1 = new SKAnnotation(i + 1778);
                    annotation1.setLocation(new SKCoordinate(Double.parseDouble(ascendingOrderPlacesList
                            .get(i).getDbLatitude()), Double
                            .parseDouble(ascendingOrderPlacesList.get(i).getDbLongitude())));

                    annotation1.setMininumZoomLevel(2);
                    SKAnnotationView skAnnotationView = new SKAnnotationView();
                    RelativeLayout rlv = (RelativeLayout)
                            getLayoutInflater().inflate(R.layout.pin_layout,
                                    mainNavigationParentLayout,
                                    false);

                    ImageView img = new ImageView(RouteManagerActivity.this);
                    TextView txt = new TextView(RouteManagerActivity.this);

                    if (i == 0) {
                        txt.setText("");
                        img.setImageResource(R.drawable.reached_map_pin_searched_location);
                    } else {
                        txt.setText(String.valueOf(i));
                        img.setImageResource(R.drawable.map_pin_searched_location);
                    }
                    rlv.addView(img);
                    rlv.addView(txt);
                    // Casting the text's layout params works only after `addView`, which gives the
                    // `TextView` the `RelativeLayout`'s default params. The -1 passed to `addRule`
                    // is `RelativeLayout.TRUE`.
                    RelativeLayout.LayoutParams layoutParams =
                            (RelativeLayout.LayoutParams) txt.getLayoutParams();
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
                    txt.setLayoutParams(layoutParams);
                    skAnnotationView.setView(rlv);
                    annotation1.setAnnotationView(skAnnotationView);
                    mapView.addAnnotation(annotation1, SKAnimationSettings.ANIMATION_NONE);
                    annotation1.getUniqueID();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the entry with the smallest distance. Because the comparison is `<=`, ties go to the
     * later entry: [300, 200, 200] returns the third. The list must not be empty, because `get(0)`
     * is read first.
     */
    private RouteDistanceModel findMinumDistancePlace(ArrayList<RouteDistanceModel>
                                                              listRouteDistanceModels) {
        RouteDistanceModel routeDistanceModel = null;
        Integer distance = listRouteDistanceModels.get(0).getDistance();
        for (int i = 0, listRouteDistanceModelsSize = listRouteDistanceModels.size();
             i < listRouteDistanceModelsSize; i++) {
            if (listRouteDistanceModels.get(i).getDistance() <= distance) {
                distance = listRouteDistanceModels.get(i).getDistance();
                routeDistanceModel = listRouteDistanceModels.get(i);
            }
        }
        return routeDistanceModel;
    }

    /**
     * Marks the pause so the next surface creation skips setup, pauses the map, and dismisses any
     * open dialog so it does not outlive the window.
     */
    @Override
    public void onPause() {
        super.onPause();
        stoppedOnce = true;
        if (mapHolder != null) {
            mapHolder.onPause();
        }
        if (alertDialog != null)
            alertDialog.dismiss();
    }

    /**
     * Drops the map references after clearing its pins, so no late callback can reach a destroyed
     * surface through this activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null)
            webView = null;
        if (mapView != null) {
            mapView.deleteAllAnnotationsAndCustomPOIs();
            mapView = null;
            if (mapHolder != null)
                mapHolder = null;
        }
    }

    @Override
    public void createDialog(String sub) {

    }

    /**
     * Resumes the map, paired with `mapHolder.onPause()` in `onPause`.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mapHolder != null) {
            mapHolder.onResume();
        }
    }

    /**
     * Writes the same keys `onCreate` reads back. The covered count is stored as a possibly null
     * `Integer`.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("contextClass", contextClass);
        outState.putSerializable("contextClassNavigation", contextClassNavigation);
        outState.putSerializable("specificRoutesResponse", responseOfRoute);
        outState.putSerializable("coveredLocations", coveredlocations);
        outState.putSerializable("destinationReached", ifDestinationReached);
        outState.putSerializable("listHistoryBackSaved", listHistoryBackSaved);
    }

    /**
     * Works only once a route is ready. It reuses back handling, which writes the list back and
     * returns `RESULT_OK` for new routes.
     */
    @OnClick(R.id.add_location_route_add_more_manager)
    public void onAddLocation() {
        if (startnavigationIcon.getVisibility() == View.VISIBLE || startnavigationIcon2.getVisibility() == View.VISIBLE) {
            onBackPressed();
        }
    }

    /**
     * Replaces the system back action completely, since `super` is never called, and does nothing
     * while both navigation buttons are hidden. An open web view is closed first. Otherwise the
     * title is saved and one of two exits runs. For non-reopened routes, the database is rewritten
     * from the current list, the route cache and the pins are cleared, and the activity returns
     * `RESULT_OK` with the `locationmodel` extra, which may be null. Reopened routes reset the
     * static state and go to `RouteActivity`.
     */
    @Override
    public void onBackPressed() {

        if (startnavigationIcon.getVisibility() == View.VISIBLE || startnavigationIcon2.getVisibility() == View.VISIBLE) {
            if (webView.getVisibility() == View.VISIBLE) {
                webView.setVisibility(View.GONE);
                findViewById(R.id.route_manager_header_main).setVisibility(View.VISIBLE);
            } else {
                preferencesManager.setRouteTitle(title.getText().toString());

                if (!visbilityCheck) {
                    routeDataBaseHandler.deleteAllPlaces();
                    for (int i = 0; i < ascendingOrderPlacesList
                            .size(); i++) {
                        routeDataBaseHandler.addPlace(ascendingOrderPlacesList
                                .get(i));
                    }
                    orderedListAdapter.clear();
                    dbListAscOrdered.clear();
                    SKRouteManager.getInstance().clearAllRoutesFromCache();
                    SKRouteManager.getInstance().clearCurrentRoute();
                    if (mapView != null)
                        mapView.deleteAllAnnotationsAndCustomPOIs();
                    // A shared route returns to the update path next time. A null share state
                    // stays null.
                    if (isRouteShared != null)
                        isRouteShared = false;

                    if (locationmodel != null) {
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("locationmodel", locationmodel);
                        setResult(Activity.RESULT_OK, returnIntent);
                        finish();
                    } else {
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("locationmodel", locationmodel);
                        setResult(Activity.RESULT_OK, returnIntent);
                        finish();
                    }
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                } else {
                    preferencesManager.setSelectedMenuItem("route");
                    contextClass = null;
                    coveredlocations = null;
                    numberOfVisitedLocations = 0;
                    startActivity(new Intent(RouteManagerActivity.this, RouteActivity.class)
                            .addFlags(Intent
                                    .FLAG_ACTIVITY_CLEAR_TOP));
                    preferencesManager.setHistoryReferenceInPreference(false);
                    RouteManagerActivity.this.finish();
                }
            }
        }
    }

    /**
     * Same guard as `onBackPressed`, so the header back arrow does nothing while loading.
     */
    @OnClick(R.id.back_route_manager)
    public void onBackCLick() {
        if (startnavigationIcon.getVisibility() == View.VISIBLE || startnavigationIcon2.getVisibility() == View.VISIBLE) {
            onBackPressed();
        }
    }

    /**
     * Toggles the list panel. The first check runs before the toggle: with the panel open (first
     * button visible, second gone) and the style menu collapsed, the coordinator layout is hidden;
     * in every other case it is shown. Hiding the panel covers the map with the loading background
     * for 200 ms.
     */
    @OnClick(R.id.img_hide_icon_route_manager)
    public void onHideIconClick() {
        if (startLocationCheck && startnavigationIcon.getVisibility() == View.VISIBLE && startnavigationIcon2.getVisibility() == View.GONE) {
            coordinatorLayout.setVisibility(View.GONE);
        } else {
            coordinatorLayout.setVisibility(View.VISIBLE);
        }

        if (startnavigationIcon.getVisibility() == View.VISIBLE || startnavigationIcon2.getVisibility() == View.VISIBLE) {
            if (layoutRecyclerView.getVisibility() == View.VISIBLE) {
                chessBoardBackground.setVisibility(View.VISIBLE);
                layoutRecyclerView.setVisibility(View.GONE);
                hideIconLayout.setVisibility(View.GONE);
                hideIconLayout2.setVisibility(View.VISIBLE);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        chessBoardBackground.setVisibility(View.GONE);
                    }
                }, 200);
                startnavigationIcon.setVisibility(View.GONE);
                startnavigationIcon2.setVisibility(View.VISIBLE);
                if (addMoreManagerIcon.getVisibility() == View.VISIBLE) {
                }
            } else {
                layoutRecyclerView.setVisibility(View.VISIBLE);
                hideIconLayout.setVisibility(View.VISIBLE);
                hideIconLayout2.setVisibility(View.GONE);
                startnavigationIcon.setVisibility(View.VISIBLE);
                startnavigationIcon2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A finished route opens history instead. Otherwise a non-blank trimmed title is required. The
     * button is disabled against repeat taps, the route is marked shared, and the database is
     * rewritten before navigation. The dialogs' cancel handlers re-enable the button.
     */
    @OnClick(R.id.img_view_navigation)
    public void navigateRoute() {
        if (ifDestinationReached != null) {
            preferencesManager.setSelectedMenuItem("routehistory");
            preferencesManager.setHistoryReferenceInPreference(true);
            Intent intent = new Intent(RouteManagerActivity.this,
                    RouteHistoryActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (!title.getText().toString().trim().equalsIgnoreCase("")) {
            startnavigationIcon.setEnabled(false);
            startnavigationIcon.setClickable(false);
            isRouteShared = true;
            preferencesManager.setRouteTitle(title.getText().toString());
            navigationStarted = true;
            setDataToDatabaseAndNavigate();
        } else {
            Toast.makeText(RouteManagerActivity.this, "Kindly fill the title first.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same as `navigateRoute`, but the title check does not trim and the share state is left
     * unchanged.
     */
    @OnClick(R.id.img_view_navigation2)
    public void navigateRoute2() {
        if (ifDestinationReached != null) {
            preferencesManager.setSelectedMenuItem("routehistory");
            preferencesManager.setHistoryReferenceInPreference(true);
            Intent intent = new Intent(RouteManagerActivity.this,
                    RouteHistoryActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (!title.getText().toString().equalsIgnoreCase("")) {
            startnavigationIcon2.setEnabled(false);
            startnavigationIcon2.setClickable(false);
            preferencesManager.setRouteTitle(title.getText().toString());
            navigationStarted = true;
            setDataToDatabaseAndNavigate();
        } else {
            Toast.makeText(RouteManagerActivity.this, "Kindly fill the title first.", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * For a caller, `locationList` is rebuilt from `routeResponse`'s location ids, indexed from 0.
     * A new route with no `locationList` navigates first and sets `saveOnly` afterwards.
     */
    private void setDataToDatabaseAndNavigate() {

        if (contextClass != null) {
            if (locationList != null) {
                locationList.clear();
            } else {
                locationList = new ArrayList<>();
            }
            for (int i = 0, size = routeResponse.getLocationmodel().size();
                 i < size; i++) {
                SeparateImageModel separateImageModel = new SeparateImageModel();
                separateImageModel.setLocationId(routeResponse.getLocationmodel()
                        .get(i)
                        .getLocationId());
                separateImageModel.setId("" + i);
                locationList.add(separateImageModel);
            }
            setDBListAndNavigate();
        } else {
            if (locationList == null) {
                setDBListAndNavigate();
                saveOnly = true;
            } else {
                setDBListAndNavigate();
            }

        }
    }

    /**
     * Replaces the stored places with the ordered list, then picks how to start navigation. With 5
     * places and a covered count of 2 it offers resume or start-over; with 5 it offers only
     * start-over; with 0 it starts over directly. History routes offer resume only while both
     * counts are below the list size, and other callers navigate directly. A new route sends the
     * update first when it has `locationList` and `saveOnly` is not set.
     */
    private void setDBListAndNavigate() {
        routeDataBaseHandler.deleteAllPlaces();
        for (int i = 0, ascendingOrderPlacesListSize = ascendingOrderPlacesList
                .size(); i < ascendingOrderPlacesListSize; i++) {
            routeDataBaseHandler.addPlace(ascendingOrderPlacesList
                    .get(i));
        }
        if (contextClass != null) {
            if (contextClass.equalsIgnoreCase("RouteHistoryActivity")) {
                if (coveredlocations.intValue() < ascendingOrderPlacesList
                        .size() && numberOfVisitedLocations < ascendingOrderPlacesList
                        .size()) {
                    startViaResumeOrStartOverDialog(RouteManagerActivity.this, RouteManagerActivity
                            .this);
                } else {
                    setStartOverDialog(RouteManagerActivity.this, RouteManagerActivity
                            .this);
                }
            } else {
                Intent intent = new Intent(RouteManagerActivity.this, NavigationActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                RouteManagerActivity.this.finish();
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            }
        } else {
            if (coveredlocations != null) {
                // A manual reorder with no deletion since is pushed to the server before the
                // dialog opens.
                if (zigzagOperationEnabled && currentlyZigZagged
                        && !currentlyDeletedALocation) {
                    callToUpdateRouteNewAPi();
                }
                if (coveredlocations.intValue() == ascendingOrderPlacesList
                        .size()) {
                    setStartOverDialog(RouteManagerActivity.this, RouteManagerActivity
                            .this);
                } else if (coveredlocations.intValue() < ascendingOrderPlacesList
                        .size() && coveredlocations.intValue() > 0) {
                    startViaResumeOrStartOverDialog(RouteManagerActivity.this, RouteManagerActivity
                            .this);
                } else {
                    navigationType =
                            "startover";
                    Intent intent = new Intent(RouteManagerActivity.this, NavigationActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("navigationType",
                            navigationType);
                    startActivity(intent);
                    RouteManagerActivity.this.finish();
                    overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                }
            } else {
                if (locationList != null &&
                        !saveOnly) {
                    callToUpdateRouteNewAPi();
                }
                Intent intent = new Intent(RouteManagerActivity.this,
                        NavigationActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                RouteManagerActivity.this
                        .finish();
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            }
        }
    }

    /**
     * Offers only start-over. Cancelling re-enables whichever navigation button was disabled,
     * checking the first button before the second.
     */
    public void setStartOverDialog(final Context context, final Activity activity) {
        Spanned text = Html.fromHtml("How would you like to navigate?");
        AlertDialog.Builder alertDialogBuilder
                = new AlertDialog.Builder(context);

        alertDialogBuilder.setMessage(text).setCancelable(true).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (!startnavigationIcon.isEnabled()) {
                    startnavigationIcon.setEnabled(true);
                    startnavigationIcon.setClickable(true);
                } else if (!startnavigationIcon2.isEnabled()) {
                    startnavigationIcon2.setEnabled(true);
                    startnavigationIcon2.setClickable(true);
                }
            }
        }).setNegativeButton
                ("StartOver",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                navigationType =
                                        "startover";
                                Intent intent = new Intent(context, NavigationActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("navigationType",
                                        navigationType);
                                activity.startActivity(intent);
                                activity.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                                activity.finish();
                            }
                        });

        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    /**
     * Offers resume and start-over, with the same cancel handling as `setStartOverDialog`. Resume
     * sends the number of places already done: the covered count for routes without a caller (only
     * when it is non-null), or the visited count for routes from history.
     */
    public void startViaResumeOrStartOverDialog(final Context context, final Activity activity) {
        Spanned text = Html.fromHtml("How would you like to navigate?");
        AlertDialog.Builder alertDialogBuilder
                = new AlertDialog.Builder(context);

        alertDialogBuilder.setMessage(text).setCancelable(true).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (!startnavigationIcon.isEnabled()) {
                    startnavigationIcon.setEnabled(true);
                    startnavigationIcon.setClickable(true);
                } else if (!startnavigationIcon2.isEnabled()) {
                    startnavigationIcon2.setEnabled(true);
                    startnavigationIcon2.setClickable(true);
                }
            }
        }).setNegativeButton
                ("StartOver",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                navigationType =
                                        "startover";
                                Intent intent = new Intent(context, NavigationActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("navigationType",
                                        navigationType);
                                activity.startActivity(intent);
                                activity.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                                RouteManagerActivity.this.finish();
                            }
                        });
        alertDialogBuilder
                .setPositiveButton("Resume",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int id) {
                                dialog.cancel();
                                navigationType =
                                        "resume";
                                Intent intent = new Intent(context, NavigationActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("navigationType",
                                        navigationType);
                                if (RouteManagerActivity.contextClass == null) {
                                    if (coveredlocations != null)
                                        intent.putExtra("coveredOrVisitedlocations",
                                                coveredlocations);
                                } else {
                                    intent.putExtra("coveredOrVisitedlocations",
                                            RouteManagerActivity.numberOfVisitedLocations);
                                }
                                activity.startActivity(intent);
                                activity.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                                RouteManagerActivity.this.finish();
                            }
                        });

        if (!isFinishing())
            alertDialogBuilder.show();
    }

    /**
     * Handles the create-route response. It parses the same shape as `response_method3`, including
     * carrying a missing title or id over from the entry before. On code "200" the route is marked
     * shared and the screen either opens the share dialog or continues to navigation. Then it
     * shows the server message and uploads `screenShotImage`, which is still null if the capture
     * has not finished.
     */
    private void response_method(JSONObject response) {
        if (response != null && response.length() > 0) {
            locationList = new ArrayList<>();
            locationList.clear();
            try {
                JSONObject mResponse = response.getJSONObject("response");
                String code = "";
                String locationId = "";
                String locationTitle = "";
                if (mResponse.has("code")) {
                    code = mResponse.getString("code");
                }
                if (mResponse.has("route_id")) {
                    String routeId = mResponse.getString("route_id");
                    preferencesManager.setCurrentRouteId(routeId);
                }
                if (mResponse.has("loc_data")) {
                    String locData = mResponse.getString("loc_data");

                    JSONArray jsonArray = new JSONArray(locData);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                        if (jsonObject.has("loc_title")) {
                            locationTitle = jsonObject.getString("loc_title");
                        }
                        if (jsonObject.has("loc_id")) {
                            locationId = jsonObject.getString("loc_id");
                        }

                        SeparateImageModel separateImageModel = new SeparateImageModel();

                        separateImageModel.setId("" + i);
                        separateImageModel.setLocationId(locationId);
                        separateImageModel.setLocationTitle(locationTitle);
                        locationList.add(separateImageModel);
                    }
                }
                if (code.equals("200")) {
                    isRouteShared = true;
                    if (!navigationStarted) {
                        selectImage();
                    }
                    if (navigationStarted) {
                        setDBListAndNavigate();
                    }
                    Toast.makeText(getApplicationContext(), mResponse.getString("message")
                            .toString(),
                            Toast.LENGTH_SHORT).show();

                    updateFinalRouteNotes();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Sends the stored route id with update flag "1" and the screenshot; every other field is
     * empty. The positional order here differs from the order of
     * `WebServiceUpdateRoute.add_location`, where the route id is the first argument.
     */
    private void updateFinalRouteNotes() {
        if (DemoUtils.isNetworkAvailable(RouteManagerActivity.this))
            updateRouteWebService("", "", preferencesManager.getCurrentRouteId(), "1",
                    screenShotImage, "",
                    "", "", "", "", "", "");
        else
            Toast.makeText(RouteManagerActivity.this, "Sorry, Internet not available.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Either outcome dismisses the progress dialog that `takeScreenShotUpdateRoute` may have
     * shown. A failure adds nothing beyond the base handler.
     */
    private void updateRouteWebService(String dbTitle, String dbAddress, String placeId,
                                       String routeUpdate,
                                       String routeimage, String routenote, String estimatedDistance,
                                       String estimatedTime,
                                       String locationNote, String locationImage,
                                       String loationUpdate, String location_visit) {
        WebServiceUpdateRoute.add_location(placeId, dbTitle, dbAddress, routeUpdate,
                routeimage,
                routenote,
                estimatedDistance, estimatedTime, locationNote, locationImage, loationUpdate,
                location_visit,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                        super.onSuccess(statusCode, headers, response);
                        if (response != null) {
                            response_method_update_screenshot(response);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                          JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }

                    }
                });
    }

    /**
     * Shows the server message on code "200". Any parse error is swallowed without a message.
     */
    private void response_method_update_screenshot(JSONObject response) {
        if (response == null || response.length() <= 0) {
            return;
        }
        try {
            JSONObject mResponse = response.getJSONObject("response");
            String code = "";
            if (mResponse.has("code")) {
                code = mResponse.getString("code");
            }
            if (code.equals("200")) {
                Toast.makeText(getApplicationContext(), mResponse.getString("message")
                        .toString(),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Adds a reached-style pin with id = `dbId` + 121, labelled unless `i` is -1, and moves the
     * map to it with no animation. A non-numeric `dbId` or a bad coordinate is caught and printed,
     * and no pin is added.
     */
    private void setAnnotationsToGreen(RouteDataBaseModel routedbModel, int i) {
        try {
            SKAnnotation annotation1 = new SKAnnotation(Integer.parseInt(routedbModel.getDbId()) + 121);
            annotation1.setLocation(new SKCoordinate(Double.parseDouble(routedbModel.getDbLatitude()), Double
                    .parseDouble(routedbModel.getDbLongitude())));

            annotation1.setMininumZoomLevel(2);
            SKAnnotationView skAnnotationView = new SKAnnotationView();
            RelativeLayout rlv = (RelativeLayout)
                    getLayoutInflater().inflate(R.layout.pin_layout,
                            mainNavigationParentLayout,
                            false);
            ImageView img = new ImageView(RouteManagerActivity.this);
            TextView txt = new TextView(RouteManagerActivity.this);

            if (i != -1) {
                txt.setText(String.valueOf(i));
            }
            img.setImageResource(R.drawable.reached_map_pin_searched_location);
            rlv.addView(img);
            rlv.addView(txt);
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) txt.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
            txt.setLayoutParams(layoutParams);
            skAnnotationView.setView(rlv);
            annotation1.setAnnotationView(skAnnotationView);
            mapView.addAnnotation(annotation1, SKAnimationSettings.ANIMATION_NONE);
            annotation1.getUniqueID();
            mapView.animateToLocation(new SKCoordinate(Double.parseDouble(routedbModel.getDbLatitude()), Double
                    .parseDouble(routedbModel.getDbLongitude())), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Normal-style counterpart of `setAnnotationsToGreen`. The id is `dbId` + 41, with the same
     * label rule and map move.
     */
    private void setAnnotationsToRed(RouteDataBaseModel routedbModel, int i) {
        try {
            SKAnnotation annotation1 = new SKAnnotation(Integer.parseInt(routedbModel.getDbId()) + 41);
            annotation1.setLocation(new SKCoordinate(Double.parseDouble(routedbModel.getDbLatitude()), Double
                    .parseDouble(routedbModel.getDbLongitude())));

            annotation1.setMininumZoomLevel(2);
            SKAnnotationView skAnnotationView = new SKAnnotationView();
            RelativeLayout rlv = (RelativeLayout)
                    getLayoutInflater().inflate(R.layout.pin_layout,
                            mainNavigationParentLayout,
                            false);
            ImageView img = new ImageView(RouteManagerActivity.this);
            TextView txt = new TextView(RouteManagerActivity.this);
            if (i != -1) {
                txt.setText(String.valueOf(i));
            }
            img.setImageResource(R.drawable.map_pin_searched_location);
            rlv.addView(img);
            rlv.addView(txt);
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) txt.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
            txt.setLayoutParams(layoutParams);
            skAnnotationView.setView(rlv);
            annotation1.setAnnotationView(skAnnotationView);
            mapView.addAnnotation(annotation1, SKAnimationSettings.ANIMATION_NONE);
            annotation1.getUniqueID();
            mapView.animateToLocation(new SKCoordinate(Double.parseDouble(routedbModel.getDbLatitude()), Double
                    .parseDouble(routedbModel.getDbLongitude())), 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the route id for caching, clears the loading state, and opens the style menu after
     * 2000 ms. It also builds the time text and recolours the pins in manual order. Between this
     * callback and `onAllRoutesCompleted`, the first navigation button is clickable only for a
     * finished route; `onAllRoutesCompleted` reverses that.
     */
    @Override
    public void onRouteCalculationCompleted(SKRouteInfo skRouteInfo) {
        cacheRouteInTheNav = skRouteInfo.getRouteID();
        emptyViewManager.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        alphaLayout.setVisibility(View.GONE);
        chessBoardBackground.setVisibility(View.GONE);
        startnavigationIcon.setVisibility(View.VISIBLE);
        startnavigationIcon.setEnabled(true);
        startnavigationIcon.setClickable(true);
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                floatingMenu.setEnabled(true);
                floatingMenu.setClickable(true);
            }
        }, 2000);

        // The casts apply before the division, so integer seconds are split. For 3725 s: hours 1,
        // remainder 125, mins 2, secs 5.
        int hours = (int) (long) skRouteInfo.getEstimatedTime() / 3600;
        int remainder = (int) (long) skRouteInfo.getEstimatedTime() - hours * 3600;
        int mins = remainder / 60;
        remainder = remainder - mins * 60;
        int secs = remainder;
        // getDistance() is divided by 1000 and multiplied by 0.621371, so the value is in miles.
        // For 16093 it is 9.999723503…, which the next step cuts to "9.9997".
        double distanceMiles = skRouteInfo.getDistance() / 1000.0 * 0.621371;
        String milesText;
        milesText = String.valueOf(distanceMiles);
        // Short texts lose their last character instead of being cut. A 0 m distance gives "0.0"
        // and then "0.".
        if (milesText.length() > 6) {
            milesText = milesText.substring(0, 6);
        } else {
            milesText = milesText.substring(0, milesText.length() - 1);
        }
        // Seconds are dropped once the time reaches an hour. 3725 s gives "1 hr 2 min (… Miles)",
        // 75 s gives "1 min 15 sec", and 42 s gives "42sec".
        if (hours == 0 && mins == 0) {
            time = secs + "sec" + " (" + milesText + " Miles" + ")";
        } else if (hours == 0) {
            time = mins + " min " + secs + " sec" + " (" + milesText + " Miles" + ")";
        } else {
            time = hours + " hr " + mins + " min" + " (" + milesText + " Miles" + ")";
        }
        // The static time and distanceInMiles are what the save and update requests send as
        // estimated time and distance with unit "Miles". time already carries the miles text in
        // brackets.
        distanceInMiles = milesText;
        distance.setText(time);
        // In manual order the pins are redrawn: reopened routes colour the visited count, new ones
        // colour none.
        if (zigzagOperationEnabled) {
            if (coveredlocations != null) {
                setAllColouredAnnotations(numberOfVisitedLocations);
            } else {
                setAllColouredAnnotations(0);
            }
        }


        startnavigationIcon.setVisibility(View.VISIBLE);
        startnavigationIcon.setEnabled(true);
        startnavigationIcon.setClickable(true);
        shareLocation.setVisibility(View.VISIBLE);
        if (ifDestinationReached == null) {
            startnavigationIcon.setEnabled(false);
            startnavigationIcon.setClickable(false);
        }
        listRouteDistanceModels.clear();
        // The farthest via point decides the zoom level.
        detectAndSetMapZoomLevel(skRouteInfo.getViaPointsInfo());
        listRouteDistanceModels.clear();
    }

    /**
     * Runs only for a reopened, unfinished route with at least one visited place and a covered
     * count at least as large. A blocking progress dialog is shown at 0 ms, a screenshot is
     * requested at 2000 ms if loading has ended, and at 3000 ms the image is handed to the upload
     * service or a toast reports failure. The image is read from `screenShotImage`, which only the
     * capture listener from `takeScreenShot` sets, because `onScreenshotReady` is empty.
     */
    private void takeScreenShotUpdateRoute() {
        if (coveredlocations != null && ifDestinationReached == null
                && coveredlocations.intValue() >= numberOfVisitedLocations
                && numberOfVisitedLocations != 0) {

            pd = new ProgressDialog(RouteManagerActivity.this);
            pd.setMessage("Please wait..");
            pd.show();
            pd.setCancelable(false);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (chessBoardBackground.getVisibility() == View.GONE && mapView != null)
                        mapView.requestScreenshot();
                }
            }, 2000);

            Handler handler2 = new Handler();
            handler2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (screenShotImage != null) {
                        pd.dismiss();
                        Intent i = new Intent(RouteManagerActivity.this,
                                ImageUploadService
                                        .class);
                        i.putExtra("routeId",
                                preferencesManager.getCurrentRouteId());
                        i.putExtra("routeUpdate", "1");
                        i.putExtra("routeimage",
                                screenShotImage);
                        startService(i);
                    } else {
                        pd.dismiss();
                        Toast.makeText(RouteManagerActivity.this, "Sorry, screen shot not taken.", Toast.LENGTH_SHORT).show();
                    }
                }
            }, 3000);
        }
    }

    /**
     * Clears the loading views and reuses back handling. That handling does nothing while both
     * navigation buttons are still hidden, so the screen may stay open with the toast.
     */
    @Override
    public void onRouteCalculationFailed(SKRoutingErrorCode skRoutingErrorCode) {
        progressBar.setVisibility(View.GONE);
        alphaLayout.setVisibility(View.GONE);
        chessBoardBackground.setVisibility(View.GONE);
        onBackPressed();
        Toast.makeText(RouteManagerActivity.this, "Sorry, route calculation failed",
                Toast.LENGTH_SHORT).show();
        startnavigationIcon.setEnabled(true);
        startnavigationIcon.setClickable(true);
    }

    /**
     * Saves the calculated route to the cache and stores its id. It shows the navigation and share
     * buttons, and opens the style menu after 2000 ms.
     */
    @Override
    public void onAllRoutesCompleted() {
        SKRouteManager.getInstance().saveRouteToCache(cacheRouteInTheNav);
        preferencesManager.setCacheRoute(String.valueOf(cacheRouteInTheNav));
        progressBar.setVisibility(View.GONE);
        alphaLayout.setVisibility(View.GONE);
        chessBoardBackground.setVisibility(View.GONE);
        startnavigationIcon.setVisibility(View.VISIBLE);
        shareLocation.setVisibility(View.VISIBLE);
        startnavigationIcon.setEnabled(true);
        startnavigationIcon.setClickable(true);
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                floatingMenu.setEnabled(true);
                floatingMenu.setClickable(true);
            }
        }, 2000);
        if (mapView != null) {
            // Pins are recoloured only when the full list is present and the route is not new.
            // History routes use the visited count, others use the covered count when it is not
            // negative, else the visited count.
            if (ascendingOrderPlacesList.size() == dbListSizemanager) {
                if (coveredlocations != null) {
                    mapView.deleteAllAnnotationsAndCustomPOIs();
                    if (contextClass != null)
                        setAllColouredAnnotations(numberOfVisitedLocations);
                    else if (coveredlocations >= 0)
                        setAllColouredAnnotations(coveredlocations);
                    else
                        setAllColouredAnnotations(numberOfVisitedLocations);
                }
            }
        }
        // A finished route keeps the first button disabled; navigation to history then goes
        // through the second button or the redirect.
        if (ifDestinationReached != null) {
            startnavigationIcon.setEnabled(false);
            startnavigationIcon.setClickable(false);
        }

        takeScreenShotUpdateRoute();
    }

    @Override
    public void onServerLikeRouteCalculationCompleted(SKRouteJsonAnswer skRouteJsonAnswer) {

    }

    @Override
    public void onOnlineRouteComputationHanging(int routeComputationTime) {

    }

    @Override
    public void onActionPan() {

    }

    @Override
    public void onActionZoom() {

    }

    /**
     * Receives the map surface. The style is applied on every call: automatic night unless the
     * user picked a style, else the stored style. The one-time setup runs only when no pause came
     * before. It sets map options, centres on the stored position, and then works by mode. A new
     * route draws pins and starts ordering. A history route routes its stored list. A reopened
     * route routes and colours the covered count. A return from navigation re-orders and routes.
     */
    @Override
    public void onSurfaceCreated(SKMapViewHolder skMapViewHolder) {


        mapView = skMapViewHolder.getMapSurfaceView();
        if (!preferencesManager.getPressedStyleButton()) {
            setnightModeIfNight();
        }else
        setInitStyle();

        if (!stoppedOnce) {
            mapView.clearAllOverlays();
            mapView.getAllCustomPOIS().clear();
            mapView.getAllAnnotations().clear();
            mapView.setCurrentPositionIcon(SKMapSurfaceView.SKCurrentPositionIconArrowType.CCP_NONE);
            mapView.getMapSettings().setHouseNumbersShown(true);
            mapView.getMapSettings().setShowBicycleLanes(true);
            mapView.getMapSettings().setStreetNamePopupsShown(true);
            mapView.getMapSettings().setCityPoisShown(true);
            mapView.getMapSettings().setMapPoiIconsShown(true);
            setCurrentPositionTOMap();
            mapView.getMapSettings().setCompassShown(false);
            if (contextClass == null && coveredlocations == null && contextClassNavigation == null) {
                mapView.setZoom(10);
                // The `size` field is set only when the list length matches `SearchedActivity`'s
                // stored count.
                if (ascendingOrderPlacesList.size() == SearchedActivity.dBListSize) {
                    size = ascendingOrderPlacesList.size();
                }
                if (ascendingOrderPlacesList.size() > 0)
                    setAllAnnotations();

                if (!zigzagOperationEnabled)
                    setAscendingOrderList();
                else
                    setNormalOrderedList();
            } else {

                // Routes that are not new use the database order as it stands.
                ascendingOrderPlacesList = new ArrayList<>(dbListAscOrdered);
                if (contextClass != null) {
                    mapView.setZoom(10);
                    // With one place or none, no route callback can follow, because routing needs
                    // two entries, so the buttons are enabled here.
                    if (dbListAscOrdered.size() <= 1) {
                        startnavigationIcon.setVisibility(View.VISIBLE);
                        startnavigationIcon.setEnabled(true);
                        startnavigationIcon.setClickable(true);
                        shareLocation.setVisibility(View.VISIBLE);
                    }
                    launchRouteCalculationViaPointsListFromRouteManagerActivity(-1);

                    // A single place gets one pin: reached-style if at least one place is visited,
                    // normal-style otherwise. It also opens the style menu and attempts the
                    // screenshot upload.
                    if (dbListAscOrdered.size() == 1 && ascendingOrderPlacesList.size() > 0) {
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                floatingMenu.setEnabled(true);
                                floatingMenu.setClickable(true);
                            }
                        }, 2000);
                        if (numberOfVisitedLocations >= 1) {
                            setAnnotationsToGreen(ascendingOrderPlacesList.get(0), 1);
                        } else {
                            setAnnotationsToRed(ascendingOrderPlacesList.get(0), 1);
                        }
                        takeScreenShotUpdateRoute();
                    }
                } else if (coveredlocations != null) {
                    mapView.setZoom(10);
                    launchRouteCalculationViaPointsListFromRouteManagerActivity(coveredlocations);
                    // A finished reopened route swaps both navigation buttons to the completed
                    // image and keeps them enabled, since they then open history.
                    if (ifDestinationReached != null) {
                        startnavigationIcon.setVisibility(View.VISIBLE);
                        shareLocation.setVisibility(View.VISIBLE);
                        startnavigationIcon.
                                setImageResource(R.drawable.complete_button_searched_location);
                        startnavigationIcon2.
                                setImageResource(R.drawable.complete_button_searched_location);
                        startnavigationIcon.setEnabled(true);
                        startnavigationIcon.setClickable(true);
                        startnavigationIcon2.setEnabled(true);
                        startnavigationIcon2.setClickable(true);
                    } else {
                        if (coveredlocations != null) {
                            startnavigationIcon.setVisibility(View.VISIBLE);
                            shareLocation.setVisibility(View.VISIBLE);
                            startnavigationIcon.setEnabled(true);
                            startnavigationIcon.setClickable(true);
                            startnavigationIcon2.setEnabled(true);
                            startnavigationIcon2.setClickable(true);
                        }
                    }
                } else if (contextClassNavigation != null) {
                    mapView.setZoom(10);
                    if (!zigzagOperationEnabled)
                        setAscendingOrderList();
                    else
                        setNormalOrderedList();
                    launchRouteCalculationViaPointsListFromRouteManagerActivity(-1);
                }
            }
            chessBoardBackground.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        } else {
            // After a pause the setup is skipped once, and the flag is cleared so a later surface
            // creation runs it in full.
            stoppedOnce = false;
        }
    }

    /**
     * Does nothing when no coordinates are stored. Otherwise it animates over 1000 ms to the
     * stored position and marks it as the map's current position.
     */
    private void setCurrentPositionTOMap() {
        if (!preferencesManager.getCurrentCoordinates().equalsIgnoreCase("")) {
            String strCurrentCoordinates = preferencesManager.getCurrentCoordinates();
            LocationModel locationModel = new Gson().fromJson(strCurrentCoordinates,
                    LocationModel.class);
            SKCoordinate co = new SKCoordinate(Double.parseDouble(locationModel.getLati()), Double
                    .parseDouble(locationModel.getLongi()));
            mapView.animateToLocation(co, 1000);
            mapView.setPositionAsCurrent(co, 0, true);
        }
    }

    /**
     * Applies the stored style name: it marks that icon as selected, colours the loading
     * background and sets the map style. An empty name falls back to day; an unknown non-empty
     * name changes nothing.
     */
    private void setInitStyle() {
        String style = preferencesManager.getStyleSelected();
        if (!style.equals("")) {
            if (style.equals(styleSelected[0])) {
                night.setImageResource(R.drawable.night_icon_selected);
                chessBoardBackground.setBackgroundColor(Color.parseColor("#403f3f"));
                selectMapStyle(nightStyle);
            } else if (style.equals(styleSelected[1])) {
                day.setImageResource(R.drawable.day_icon_selected);
                chessBoardBackground.setBackgroundColor(Color.parseColor("#efe7de"));
                selectMapStyle(dayStyle);
            } else if (style.equals(styleSelected[2])) {
                outdoor.setImageResource(R.drawable.satellite_icon_selected);
                chessBoardBackground.setBackgroundColor(Color.parseColor("#efe7de"));
                selectMapStyle(outDoorStyle);
            }
        } else {
            day.setImageResource(R.drawable.day_icon_selected);
            chessBoardBackground.setBackgroundColor(Color.parseColor("#efe7de"));
            selectMapStyle(dayStyle);
        }
    }

    /**
     * Needs `mapView`. A null style is ignored.
     */
    private void selectMapStyle(SKMapViewStyle newStyle) {
        if (newStyle != null)
            mapView.getMapSettings().setMapStyle(newStyle);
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
     * Any touch on the map removes the info bubble that a pin tap added.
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
     * Finds the place whose parsed coordinates equal the pin's exactly, and shows a bubble with
     * its title as heading and the rest of its address as description. Without a title the heading
     * is the address part before the first comma. For "Main St, Springfield, IL" the heading is
     * "Main St" and the description is that address with "Main St" removed and commas turned into
     * spaces. With no match the heading is "Current Location" and the description is empty.
     */
    @Override
    public void onAnnotationSelected(SKAnnotation skAnnotation) {

        String result, name;
        name = "";
        result = "";
        for (int i = 0, ascendingOrderPlacesListsize =
                ascendingOrderPlacesList
                        .size(); i < ascendingOrderPlacesListsize; i++) {

            if (Double.parseDouble(ascendingOrderPlacesList.get(i).getDbLatitude().toString()) ==
                    skAnnotation.getLocation().getLatitude()
                    && Double.parseDouble(ascendingOrderPlacesList.get(i).getDbLongitude()
                    .toString())
                    == skAnnotation.getLocation().getLongitude()) {
                name = ascendingOrderPlacesList.get(i).getDbAddress();
                if (!ascendingOrderPlacesList.get(i).getDbTitle().equalsIgnoreCase(""))
                    result = ascendingOrderPlacesList.get(i).getDbTitle();
                else {
                    if (ascendingOrderPlacesList.get(i).getDbAddress().split(",").length > 0)
                        result = ascendingOrderPlacesList.get(i).getDbAddress().split(",")[0];
                    else
                        result = ascendingOrderPlacesList.get(i).getDbTitle();
                }
                if (name.contains(result)) {
                    name = name.replace(result, "");
                    if (name.contains(","))
                        name = name.replace(",", " ");
                }
                break;
            } else {
                result = "Current Location";
            }
        }

        if (skAnnotation != null) {
            annotationFromView.setLocation(new SKCoordinate(skAnnotation.getLocation().getLatitude(),
                    skAnnotation.getLocation().getLongitude()));
            annotationFromView.setMininumZoomLevel(2);
            SKAnnotationView annotationView = new SKAnnotationView();
            View customView = getLayoutInflater().inflate(R.layout.annotation_view, mainNavigationParentLayout,
                    false);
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
    public void onObjectSelected(int i) {

    }

    @Override
    public void onInternationalisationCalled(int i) {

    }

    @Override
    public void onBoundingBoxImageRendered(int i) {

    }

    @Override
    public void onGLInitializationError(String s) {

    }

    @Override
    public void onScreenshotReady(Bitmap bitmap) {

    }

    /**
     * Compresses the bitmap to JPEG at quality 70 and Base64-encodes the bytes with `NO_WRAP`, so
     * the string has no line breaks.
     */
    public static String getEncoded64ImageStringFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
        byte[] byteFormat = stream.toByteArray();
        String imgString = Base64.encodeToString(byteFormat, Base64.NO_WRAP);
        return imgString;
    }

    /**
     * On code "200" it refreshes the route count and shows an added or removed message for
     * favourites or listings, chosen by the fields set before the request. Any other code shows
     * the server's message.
     */
    public void setAddFavourtiesOrListingsStatus(SignInResponse signInResponse) {
        if (signInResponse != null) {
            if (signInResponse.getResponseCode().equals("200")) {
                getRouteswebService();

                if (ItemClicked.equalsIgnoreCase("favotiteClick")) {
                    if (favorites.equalsIgnoreCase("removefav"))
                        Toast.makeText(RouteManagerActivity.this, "Location has been removed from Favorites successfully.",
                                Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(RouteManagerActivity.this, "Location has been added to Favorites successfully.",
                                Toast.LENGTH_SHORT).show();

                } else {
                    if (listing.equalsIgnoreCase("removelist"))
                        Toast.makeText(RouteManagerActivity.this, "Location has been removed from Listings successfully.",
                                Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(RouteManagerActivity.this, "Location has been added to Listings successfully.",
                                Toast.LENGTH_SHORT).show();
                }

            } else
                Toast.makeText(RouteManagerActivity.this, signInResponse.getResponseMessage(),
                        Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only code "200" marks the route shared, both in the static and in preferences. The sent
     * toast appears for any non-null response.
     */
    public void setRouteSavedStatus(SignInResponse signInResponse) {
        if (signInResponse != null) {
            if (signInResponse.getResponseCode().equals("200")) {
                isRouteShared = true;
                preferencesManager.setRouteShared(true);
            }

            Toast.makeText(RouteManagerActivity.this, "Email sent successfully", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Rebinds a new adapter to the current ordered list without changing the list.
     */
    public void setRenewedAdapterAfterNonDelete() {

        routeManagerRowAdapter = new RouteManagerRowAdapter(RouteManagerActivity.this);
        routeManagerRowAdapter.setSearchList(ascendingOrderPlacesList);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        myRecyclerView.setAdapter(routeManagerRowAdapter);
        routeManagerRowAdapter.notifyDataSetChanged();

    }

    /**
     * Adopts the caller's list as the ordered list and turns the static manual-order flag on. A new
     * route's rows lack the start, so, as for the first calculation, the start entry (index 0 of
     * orderedListAdapter) is put at index 0 for the route request and removed again for the rows.
     * orderedListAdapter takes the new order, which a later deletion rebuilds from. Two or fewer
     * places use a plain route and more use via points; nothing is calculated until the map exists.
     */
    public void setZigZagSearchList(ArrayList<RouteDataBaseModel> searchLists) {
        if (searchLists != null) {
            clickedOnShareLocation = false;
            progressBar.setVisibility(View.VISIBLE);
            alphaLayout.setVisibility(View.VISIBLE);
            // The caller's list object becomes the ordered list, so the insert and removal below
            // also act on it. For a new route its contents end where they began.
            ascendingOrderPlacesList = searchLists;
            zigzagOperationEnabled = true;
            currentlyZigZagged = true;
            if (coveredlocations == null && contextClass == null)
                ascendingOrderPlacesList.add(0, orderedListAdapter.get(0));
            orderedListAdapter = new ArrayList<>(ascendingOrderPlacesList);
            // Without a map, the manual order is recorded but no route is calculated.
            if (mapView != null) {
                if (ascendingOrderPlacesList.size() <= 2) {
                    launchSimpleRouteCalculation();
                } else {
                    launchRouteCalculationViaPointsList();
                }
            }
            if (coveredlocations == null && contextClass == null)
                ascendingOrderPlacesList.remove(0);

            setRenewedAdapterAfterNonDelete();
            progressBar.setVisibility(View.GONE);
            alphaLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Accepts any `RESULT_OK`, or any result for the detail request code. It keeps the returned
     * "locationModel" extra, which `onBackPressed` later sends back as "locationmodel". The extra
     * is parsed into history locations for the adapter at the returned position, which must then
     * be a parseable integer.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE_DETAIL_ACTIVITY_ROUTE || resultCode == RESULT_OK) {
            routeDataBaseHandler = new RouteDataBaseHandler(this);

            if (data != null) {
                locationmodel = data.getStringExtra("locationModel");
                String CurrentPositionRouteHistory =
                        data.getStringExtra("CurrentPositionRouteHistory");

                if (locationmodel != null) {
                    ArrayList<LocationModelHistory> locationModelHistoryList;
                    Gson gson = new Gson();
                    locationModelHistoryList = gson
                            .fromJson(locationmodel,
                                    new TypeToken<ArrayList<LocationModelHistory>>() {
                                    }.getType());
                    routeManagerRowAdapter.setCorrespondingLocationModel(locationModelHistoryList, Integer
                            .parseInt(CurrentPositionRouteHistory));
                }
            }
        }
    }

    /**
     * Passes the parent layout's current size to the base billing flow.
     */
    public void callMainBillingMethodViaAdapter() {
        super.callBillingMainMethod
                (RouteManagerActivity.this, mainNavigationParentLayout.getWidth(),
                        mainNavigationParentLayout.getHeight());
    }

    /**
     * Requests the user's route count only when a network is available.
     */
    private void getRouteswebService() {
        if (DemoUtils.isNetworkAvailable(RouteManagerActivity.this)) {
            callGetNoOfRoutesWebService();
        } else {
            Toast.makeText(RouteManagerActivity.this, "Sorry, Internet is not available",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts the count request for the stored user id. Any exception from starting it cancels the
     * task and shows a retry toast.
     */
    private void callGetNoOfRoutesWebService() {
        String userId = preferencesManager.getUserId();
        GetCountRoutesWebService getCountRoutesWebService = new
                GetCountRoutesWebService
                (RouteManagerActivity.this, RouteManagerActivity.this);
        try {
            getCountRoutesWebService.execute(userId);
        } catch (Exception e) {
            getCountRoutesWebService.cancel(true);
            Toast.makeText(RouteManagerActivity.this, "Try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    public void setNoOfRoutesInSearchRowAdapter(NORoutesModel noRoutesModel) {

    }

    /**
     * Acts only for a finished route and opens route history with the history flag set.
     */
    @OnClick(R.id.skobbler_redirecting)
    public void redirect() {
        if (ifDestinationReached != null) {
            preferencesManager.setSelectedMenuItem("routehistory");
            preferencesManager.setHistoryReferenceInPreference(true);
            Intent intent = new Intent(RouteManagerActivity.this,
                    RouteHistoryActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }


    /**
     * Reuses the share layout as a read-only notes view: the email field and both buttons are
     * hidden, the header shows the route title, and the comment box shows the note or a
     * placeholder. With no buttons, the dialog closes through its cancelable setting. Needs
     * `routeResponse`, so it is reachable only from history routes, the one case where the notes
     * button is shown.
     */
    @OnClick(R.id.completed_route_notes)
    public void completedRouteNotes() {
        alertDialog = new Dialog(RouteManagerActivity.this);
        alertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View child = getLayoutInflater().inflate(R.layout.share_screen, null,
                false);
        EditText email = (EditText) child.findViewById(R.id.share_image_tv_email);
        email.setVisibility(View.GONE);
        TextView txtView =
                (TextView) child.findViewById(R.id.share_text);
        txtView.setText(routeResponse.getRouteTitle());
        EditText comments = (EditText) child.findViewById(R.id.share_image_tv_comment);
        if (routeResponse.getRouteNote().equalsIgnoreCase(""))
            comments.setText("No note to display.");
        else
            comments.setText(routeResponse.getRouteNote());
        comments.setImeOptions(EditorInfo.IME_ACTION_DONE);
        comments.setHorizontallyScrolling(false);
        comments.setLines(6);
        comments.setEnabled(false);
        comments.setClickable(false);
        comments.setKeyListener(null);
        ViewGroup.LayoutParams layo = new ViewGroup.MarginLayoutParams
                (mainNavigationParentLayout.getWidth(),
                        mainNavigationParentLayout.getHeight());
        alertDialog.setContentView(child, layo);
        alertDialog.setCancelable(true);
        alertDialog.getWindow().setBackgroundDrawable
                (new ColorDrawable(Color.TRANSPARENT));
        alertDialog.findViewById(R.id.send_and_share).setVisibility(View.GONE);
        alertDialog.findViewById(R.id.cancel_dialog_share).setVisibility(View.GONE);
        if (!isFinishing())
            alertDialog.show();

    }


    /**
     * At night, as reported by `DemoUtils.isNight`, the night style always applies, whatever style
     * is stored. By day the stored style applies, or day when none is stored. Unlike
     * `setInitStyle`, it leaves the menu icons unchanged.
     */
    private void setnightModeIfNight() {
        String style = preferencesManager.getStyleSelected();
        if (DemoUtils.isNight(RouteManagerActivity.this)) {
            chessBoardBackground.setBackgroundColor(Color.parseColor("#403f3f"));
            selectMapStyle(nightStyle);
        } else {
            if (!style.equals("")) {
                if (style.equals(styleSelected[0])) {
                    chessBoardBackground.setBackgroundColor(Color.parseColor("#403f3f"));
                    selectMapStyle(nightStyle);
                } else if (style.equals(styleSelected[1])) {
                    chessBoardBackground.setBackgroundColor(Color.parseColor("#efe7de"));
                    selectMapStyle(dayStyle);
                } else if (style.equals(styleSelected[2])) {
                    chessBoardBackground.setBackgroundColor(Color.parseColor("#efe7de"));
                    selectMapStyle(outDoorStyle);
                }
            } else {
                chessBoardBackground.setBackgroundColor(Color.parseColor("#efe7de"));
                selectMapStyle(dayStyle);
            }
        }
    }

    /**
     * Picks a zoom from the largest via-point distance to the destination, each band including its
     * upper bound: 7500 gives 11 and 250000 gives 4.5. A distance of 0 or less changes nothing.
     * The map is re-centred on the stored position after 500 ms. The list must have at least one
     * entry.
     */
    private void detectAndSetMapZoomLevel(ArrayList<SKViaPointInfo>
                                                  skViaPointsList) {
        if (skViaPointsList != null && mapView != null) {
            int distance = findMaximumDistancePlace(skViaPointsList);
            Logger.e("Zoom level", "Zoom level distance : " + distance);
            if (distance > 0) {
                if (distance <= 100) {
                    mapView.setZoomSmooth(14, 1);
                } else if (distance > 100 && distance <= 1000) {
                    mapView.setZoomSmooth(13, 1);
                } else if (distance > 1000 && distance <= 5000) {
                    mapView.setZoomSmooth(12, 1);
                } else if (distance > 5000 && distance <= 10000) {
                    mapView.setZoomSmooth(11, 1);
                } else if (distance > 10000 && distance <= 20000) {
                    mapView.setZoomSmooth(10.5f, 1);
                } else if (distance > 20000 && distance <= 30000) {
                    mapView.setZoomSmooth(9.5f, 1);
                } else if (distance > 30000 && distance <= 40000) {
                    mapView.setZoomSmooth(8.5f, 1);
                } else if (distance > 40000 && distance <= 50000) {
                    mapView.setZoomSmooth(7.5f, 1);
                } else if (distance > 50000 && distance <= 100000) {
                    mapView.setZoomSmooth(6.5f, 1);
                } else if (distance > 100000 && distance <= 200000) {
                    mapView.setZoomSmooth(5.5f, 1);
                } else if (distance > 200000 && distance <= 500000) {
                    mapView.setZoomSmooth(4.5f, 1);
                } else if (distance > 500000 && distance <= 1000000) {
                    mapView.setZoomSmooth(3.5f, 1);
                } else if (distance > 1000000 && distance <= 2000000) {
                    mapView.setZoomSmooth(3, 1);
                } else if (distance > 2000000 && distance <= 5000000) {
                    mapView.setZoomSmooth(2, 1);
                } else if (distance > 5000000 && distance <= 10000000) {
                    mapView.setZoomSmooth(1.5f, 1);
                } else if (distance > 10000000) {
                    mapView.setZoomSmooth(1, 1);
                }

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setCurrentPositionTOMap();
                    }
                }, 500);
            }
        }
    }


    /**
     * Returns the mean latitude and longitude of the via points; latitudes 10 and 20 give 15.
     * Appending "000" to the decimal text leaves the parsed value the same.
     */
    private SKCoordinate findCenterOfMap(ArrayList<SKViaPointInfo> skViaPointsList) {

        double sumLat = 0, sumLong = 0;

        for (int i = 0; i < skViaPointsList.size(); i++) {
            sumLat = sumLat + Double.parseDouble(String.format("%.15f", skViaPointsList.get(i).getPosition().getLatitude()));
            sumLong = sumLong + Double.parseDouble(String.format("%.15f", skViaPointsList.get(i).getPosition().getLongitude()));
        }
        sumLat = sumLat / skViaPointsList.size();
        sumLong = sumLong / skViaPointsList.size();
        String slat = sumLat +
                "000";
        String slong = sumLong +
                "000";


        sumLat = Double.parseDouble(slat);
        return new SKCoordinate(Double.parseDouble(slat),
                Double.parseDouble(slong));
    }

    /**
     * Returns the largest distance to the destination; [1200, 800, 3000] gives 3000. The list must
     * not be empty.
     */
    private Integer findMaximumDistancePlace(ArrayList<SKViaPointInfo>
                                                     viaPoints) {

        Integer distance = viaPoints.get(0).getDistanceToDestination();
        for (int i = 0, viaPointsSize = viaPoints.size();
             i < viaPointsSize; i++) {
            if (viaPoints.get(i).getDistanceToDestination() >= distance) {
                distance = viaPoints.get(i).getDistanceToDestination();
            }
        }
        return distance;
    }

    /**
     * Requests a map screenshot and enables capture into the external storage directory. The first
     * capture that decodes is stored as Base64, its file is deleted and capture is disabled, so
     * later captures are ignored until this runs again. Needs `mapView`.
     */
    private void takeScreenShot() {
        mapView.requestScreenshot();
        SKMapScreenCaptureManager.getInstance().enableMapScreenCapture(new
                                                                               SKMapScreenCaptureListener
                                                                               () {
            @Override
            public void onNewMapScreenAvailable(int i, int i1, String screenshotPath) {
                Logger.d("base64 Thread" + screenshotPath + "| i = " + i + " | i1 = " +
                        i1);
                Bitmap bitmap = BitmapFactory.decodeFile(screenshotPath);
                if (bitmap != null) {
                    screenShotImage =
                            RouteManagerActivity.getEncoded64ImageStringFromBitmap(bitmap);
                    Logger.e("base64" + screenShotImage);
                    File f = new File(screenshotPath);
                    f.delete();
                    SKMapScreenCaptureManager.getInstance().disableMapScreenCapture();
                }
            }
        }, Environment.getExternalStorageDirectory().getAbsolutePath());
    }

}
