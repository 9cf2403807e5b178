/*
 * Runs turn-by-turn navigation through the ordered stops read from the local route database, one
 * leg at a time, from the current position to the stop at index coveredOrVisitedlocations.
 * onCreate loads the stops and starts position updates, onSurfaceCreated picks a start position
 * and calls startRouteCalculation, and onRouteCalculationCompleted calls prepareNavigation to
 * start the navigator. Navigator callbacks update the advice text, distances and a notification.
 * onDestinationReached marks the stop visited on the server, advances the index and, after timed
 * delays, offers notes and the next leg. After the last stop, enableNotes captures a map
 * screenshot, collects final route notes and returns to RouteManagerActivity.
 */
package com.zalvator.mapit.mapit.routeModule;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Html;
import android.text.Spanned;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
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

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.mlsdev.rximagepicker.RxImagePicker;
import com.mlsdev.rximagepicker.Sources;
import com.orhanobut.logger.Logger;
import com.skobbler.ngx.SKCoordinate;
import com.skobbler.ngx.SKMaps;
import com.skobbler.ngx.map.SKAnimationSettings;
import com.skobbler.ngx.map.SKAnnotation;
import com.skobbler.ngx.map.SKAnnotationView;
import com.skobbler.ngx.map.SKCoordinateRegion;
import com.skobbler.ngx.map.SKMapCustomPOI;
import com.skobbler.ngx.map.SKMapPOI;
import com.skobbler.ngx.map.SKMapScreenCaptureListener;
import com.skobbler.ngx.map.SKMapScreenCaptureManager;
import com.skobbler.ngx.map.SKMapSettings;
import com.skobbler.ngx.map.SKMapSurfaceListener;
import com.skobbler.ngx.map.SKMapSurfaceView;
import com.skobbler.ngx.map.SKMapViewHolder;
import com.skobbler.ngx.map.SKMapViewStyle;
import com.skobbler.ngx.map.SKPOICluster;
import com.skobbler.ngx.map.SKScreenPoint;
import com.skobbler.ngx.navigation.SKAdvisorSettings;
import com.skobbler.ngx.navigation.SKNavigationListener;
import com.skobbler.ngx.navigation.SKNavigationManager;
import com.skobbler.ngx.navigation.SKNavigationSettings;
import com.skobbler.ngx.navigation.SKNavigationState;
import com.skobbler.ngx.positioner.SKCurrentPositionListener;
import com.skobbler.ngx.positioner.SKCurrentPositionProvider;
import com.skobbler.ngx.positioner.SKPosition;
import com.skobbler.ngx.positioner.SKPositionerManager;
import com.skobbler.ngx.routing.SKRouteAdvice;
import com.skobbler.ngx.routing.SKRouteInfo;
import com.skobbler.ngx.routing.SKRouteJsonAnswer;
import com.skobbler.ngx.routing.SKRouteListener;
import com.skobbler.ngx.routing.SKRouteManager;
import com.skobbler.ngx.routing.SKRouteSettings;
import com.viewpagerindicator.CirclePageIndicator;
import com.zalvator.mapit.mapit.R;
import com.zalvator.mapit.mapit.api.MapItService;
import com.zalvator.mapit.mapit.api.addLocationModel.SavePicModel;
import com.zalvator.mapit.mapit.databaseconector.RouteDataBaseHandler;
import com.zalvator.mapit.mapit.databaseconector.RouteDataBaseModel;
import com.zalvator.mapit.mapit.preferences.PreferencesManager;
import com.zalvator.mapit.mapit.routeHistoryModule.webService.WebServiceCreateRoute;
import com.zalvator.mapit.mapit.routeHistoryModule.webService.WebServiceUpdateRoute;
import com.zalvator.mapit.mapit.routeModule.adapter.NavigationCustomPagerAdapter;
import com.zalvator.mapit.mapit.routeModule.adapter.NavigationRowAdapter;
import com.zalvator.mapit.mapit.routeModule.model.LocationModel;
import com.zalvator.mapit.mapit.routeModule.model.RoutePoint;
import com.zalvator.mapit.mapit.routeModule.model.SeparateImageModel;
import com.zalvator.mapit.mapit.routeModule.service.KillNotificationsService;
import com.zalvator.mapit.mapit.routeModule.swipeDeleteModule.swipeDeleteInterface.SimpleItemTouchHelperManagerCallback;
import com.zalvator.mapit.mapit.signInModule.model.SignInResponse;
import com.zalvator.mapit.mapit.utilityModule.DemoUtils;
import com.zalvator.mapit.mapit.utilityModule.UtilityScaleBitmap;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.grantland.widget.AutofitTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import rx.functions.Action1;

public class NavigationActivity extends Activity implements SKRouteListener, SKNavigationListener, SKMapSurfaceListener, SKCurrentPositionListener, SensorEventListener {

    /**
     * Share of the gap between the new and the smoothed heading that applySmoothAlgorithm applies
     * per reading; with 0.1, a smoothed 100 and a new reading of 110 give 101.
     */
    private static final float SMOOTH_FACTOR_COMPASS = 0.1f;
    /**
     * Request code passed to requestPermissions for the camera and matched in
     * onRequestPermissionsResult; any other code is ignored there.
     */
    private static final int REQUEST_CODE_ASK_PERMISSIONS_CAMERA = 7;
    /**
     * Compared with a System.currentTimeMillis difference in onSensorChanged, so it acts as
     * milliseconds: a heading is passed to the map at most once per 30 ms.
     */
    private static final int MINIMUM_TIME_UNTILL_MAP_CAN_BE_UPDATED = 30;
    /**
     * Style names matched against preferencesManager.getStyleSelected(): index 0 selects
     * nightStyle, 1 dayStyle and 2 outDoorStyle in both setInitStyle and setnightModeIfNight.
     */
    private static String[] styleSelected = {"NIGHT", "DAY", "OUTDOOR"};
    /**
     * Static index into listDB of the stop the current leg drives to, which equals the number of
     * stops already reached. It comes from the intent extras or saved state in onCreate, is
     * incremented in onDestinationReached and is sent back to RouteManagerActivity as
     * coveredLocations. Because it is static it keeps its value across instances; null is turned
     * into 0 in setRenewedAdapterAfterNonDelete and startRouteCalculation.
     */
    public static Integer coveredOrVisitedlocations;
    /**
     * Holds whichever custom dialog was shown last (image source picker or final notes), so
     * onPause can dismiss it and the button handlers can close it.
     */
    private Dialog alertDialog;

    /**
     * Incremented on every setAllColouredAnnotations call and negated into the start marker's
     * index, so each redraw gives that marker a new ID and an empty label: the first call yields
     * index -1 and ID 50, the second index -2 and ID 49.
     */
    private int checkCount;
    /**
     * The three map styles are built by initStyles in onCreate, before the surface exists;
     * selectMapStyle skips a null style, so applying one before initStyles would leave the map
     * unchanged.
     */
    private SKMapViewStyle dayStyle;
    private SKMapViewStyle nightStyle;
    private SKMapViewStyle outDoorStyle;

    /**
     * The views below are injected by ButterKnife.bind in onCreate, so none of them may be touched
     * before that call.
     */
    @Bind(R.id.frag_frame_layout_map_route_calc)
    FrameLayout frameMapScreenShot;
    @Bind(R.id.my_recycler_view_manager)
    RecyclerView myRecyclerView;
    @Bind(R.id.img_hide_icon_route_manager)
    ImageView imgHide;
    @Bind(R.id.stop_navigation_icon)
    ImageView imgStopNavigation;
    @Bind(R.id.stop_navigation_icon2)
    ImageView imgStopNavigation2;
    @Bind(R.id.frag_chess_board_background)
    RelativeLayout chessBoardBackground;
    @Bind(R.id.advice_afterwards)
    AutofitTextView adviceAfterMain;
    @Bind(R.id.advice_main)
    TextView adviceMain;
    @Bind(R.id.parentLinearLayout)
    FrameLayout mainNavigationParentLayout;
    @Bind(R.id.txt_tiltle_manager)
    TextView txtTitle;
    @Bind(R.id.txt_distance_manager)
    TextView txtDistance;
    @Bind(R.id.txt_tell_meters_to_user)
    TextView txtTellMeters;
    @Bind(R.id.linear_layout_recycler_view_navigation)
    LinearLayout linear_layout_recycler_view_navigation;
    /**
     * Only the holder is bound here; the drawable mapView is taken from it in onSurfaceCreated,
     * and every method that uses mapView without a null check relies on that callback having run.
     */
    @Bind(R.id.frag_view_group_map_route)
    SKMapViewHolder mapHolder;
    @Bind(R.id.show_details_layout)
    LinearLayout showDetailsLayout;
    @Bind(R.id.recenter_button)
    ImageView mrecenterBtn;
    @Bind(R.id.advice_afterwards_layout)
    LinearLayout layoutAdviceAfterwards;
    @Bind(R.id.advice_iva_point_reached)
    LinearLayout layoutViaPointReached;
    @Bind(R.id.close_via_point_layout_icon)
    ImageView closeViaPointLayoutIcon;
    @Bind(R.id.layout_title_dis_time_layout)
    LinearLayout layout_title_dis_time_layout;
    @Bind(R.id.search_text_navigation_notes)
    TextView headerTextNavigationNotes;
    @Bind(R.id.text_add_favourite)
    TextView saveBtn;
    @Bind(R.id.notes_favourite)
    EditText notesFavourite;
    @Bind(R.id.title_favourite)
    EditText titleFavourite;
    @Bind(R.id.navigation_notes_layout)
    RelativeLayout navigationNotesLayout;
    @Bind(R.id.progress_bar)
    ProgressBar progress_bar;
    @Bind(R.id.title_navigation_route)
    TextView titleRoute;
    @Bind(R.id.camera_button)
    ImageView cameraButton;
    @Bind(R.id.camera_button_init)
    ImageView cameraButtonInit;
    @Bind(R.id.straight_icon_tell_user)
    ImageView straightIconTellUser;
    @Bind(R.id.viewpager)
    ViewPager viewPager;
    @Bind(R.id.view_pager_layout)
    RelativeLayout view_pager_layout;
    @Bind(R.id.notes_select_icon)
    ImageView notesSelectIcon;
    @Bind(R.id.text_via_point_Reached)
    TextView txtViaPointReached;
    @Bind(R.id.total_time_taken)
    TextView totalTimeText;
    @Bind(R.id.indicator)
    CirclePageIndicator indicator;

    private EditText comments1;

    /**
     * Pager adapter that shows the uploaded images of the location whose notes are being edited;
     * it is re-attached to viewPager after each upload or replacement.
     */
    private NavigationCustomPagerAdapter customPagerAdapter;
    /**
     * Local store of the route's stops; read in onCreate and rewritten in
     * deletedSearchListsItemsFromDB after a stop is removed.
     */
    private RouteDataBaseHandler routeDataBaseHandler;
    private SKNavigationSettings navigationSettings = new SKNavigationSettings();
    private SKNavigationManager navigationManager;
    private PreferencesManager preferencesManager;
    /**
     * Ordered stops of the route as loaded from routeDataBaseHandler; position in this list is the
     * leg order, and coveredOrVisitedlocations indexes into it.
     */
    private ArrayList<RouteDataBaseModel> listDB = new ArrayList();
    /**
     * Stops counted as visited when the route is saved; callToSaveRoute sets location_visit to 1
     * for every entry found here.
     */
    private ArrayList<RouteDataBaseModel> listOfTravelledLocations = new ArrayList<>();
    private ArrayList<RouteDataBaseModel> listOfLocationsAlreadyAddedToSaveRoute = new ArrayList<>();
    /**
     * Snapshot of listDB taken at the start of callToSaveRoute, so the JSON is built from one
     * fixed copy of the list.
     */
    private ArrayList<RouteDataBaseModel> tmpListToSaveListDB = new ArrayList<>();

    /**
     * Replaced by a new instance on every setRenewedAdapterAfterNonDelete call; the swipe helper
     * keeps the instance it was created with.
     */
    private NavigationRowAdapter adapter;
    /**
     * Set once a position update has been accepted; prepareNavigation starts the navigator only
     * when this is true or skCurrentPosition is known.
     */
    private boolean skpositionUpdated;
    private SKRouteManager routeManager;
    private SKRouteSettings mSkRouteSettings = new SKRouteSettings();
    /**
     * Set by onRouteCalculationCompleted and checked first in prepareNavigation; each exit path
     * resets it to false.
     */
    private boolean routeCalculationCompleted = false;
    /**
     * Set when the navigator is first started; onSurfaceCreated skips style and route setup once
     * it is true, so a recreated map surface does not calculate a new route.
     */
    private boolean navigationIsLaunched;
    private SKAdvisorSettings advisorSettings = new SKAdvisorSettings();
    /**
     * Latest accepted position; it is the start point of each leg in startRouteCalculation and the
     * place of the start marker in setAllColouredAnnotations.
     */
    public SKPosition skCurrentPosition;
    /**
     * Advice list of the calculated routes, appended on a background thread in
     * onRouteCalculationCompleted; both the writer and the reader hold the lock on this list.
     */
    private List<RoutePoint> points = new ArrayList();
    /**
     * Base64 text of the image picked last; sent with image uploads and with location notes, and
     * reset to an empty string whenever the notes form opens.
     */
    private String imageLocation = "";
    /**
     * Visited count taken from RouteManagerActivity.numberOfVisitedLocations in onCreate;
     * onClickNotesIcon uses it to index RouteManagerActivity.locationList.
     */
    private Integer coveredLocations = 0;
    /**
     * While true, prepareNavigation will not start the navigator even after a route is calculated;
     * startNavigationAgain clears it before recalculating.
     */
    private boolean navigationStopped;
    private boolean markHeadingCheck;
    private LinearLayout view;
    /**
     * True while the navigator runs; most paths call stopNavigation only when it is set.
     */
    private boolean navigationIsStarted;

    /**
     * Either null or "true"; passed back to RouteManagerActivity under the destinationReached
     * extra.
     */
    private String destinationReached;
    /**
     * Set when notes were submitted with the tick icon; onBackPressed then skips its own visit
     * update for the last travelled stop.
     */
    private boolean tickIconPressed;
    /**
     * Single popup annotation with the fixed ID 15, reused for every tapped marker;
     * markHeadingCheck records that it is on the map so the next touch can remove it.
     */
    private SKAnnotation annotationFromView = new SKAnnotation(15);

    private SKMapSurfaceView mapView;
    private boolean initOnce;
    /**
     * True once the final stop is reached; it steers onBackPressed, tickIcon, setUpdateFinalNotes
     * and response_method toward the route-completion path.
     */
    private boolean destinationReachedCheck;
    /**
     * "resume" makes onSurfaceCreated start from the coordinates saved in preferences and
     * onRouteCalculationCompleted colour the stops already reached green; any other value or null
     * starts from the live position with all stops red.
     */
    private String navigationType;
    private ArrayList<RouteDataBaseModel> listViaPointsToBeRemoved = new ArrayList<>();
    private JSONArray jsonArray = new JSONArray();
    /**
     * JSON objects for the save-route request keyed by position; callToSaveRoute overwrites keys 0
     * to n-1 and serializes the map in key order.
     */
    private HashMap<Integer, JSONObject> hashMap = new HashMap<>();
    private SKCurrentPositionProvider currentPositionProvider;
    /**
     * Images uploaded for the location being annotated, in pager order; grows only in the
     * savePicWebService success callback and is emptied when the notes form opens.
     */
    private ArrayList<SeparateImageModel> imageList = new ArrayList<>();
    /**
     * Model of the image being added or replaced; the Retrofit callbacks read and fill it after
     * the request finishes.
     */
    private SeparateImageModel separateImageModel = null;
    /**
     * imageLocationPath is the image path returned by the last successful upload and handed to the
     * pager adapter; screenShotImage is the Base64 JPEG of the final map screenshot sent with the
     * final route notes.
     */
    private String imageLocationPath, screenShotImage;
    private int picIndex = 0;
    /**
     * locationId is the server id of the location whose notes or images are being edited;
     * commentsForFinalRoute holds the final route notes that updateFinalRouteNotes sends.
     */
    private String locationId, commentsForFinalRoute;
    /**
     * With the starting values viaPointNumber -1 and ascendingNumberViaPoint 0, the check at the
     * top of onDestinationReached holds (0 == -1 + 1) and the recolouring at the end of tickIcon
     * is skipped.
     */
    private int tagValue = -1, viaPointNumber = -1, ascendingNumberViaPoint = 0;
    private View.OnClickListener listener;
    public boolean editableCheck = true;
    /**
     * Time of the last heading passed to the map in onSensorChanged, used to throttle those
     * reports.
     */
    private long lastTimeWhenReceivedGpsSignal;
    private int MY_DATA_CHECK_CODE = 0;
    /**
     * onSensorChanged copies an orientation event into this array only when it is not null, and
     * reads its first value as the heading.
     */
    private float[] orientationValues;
    /**
     * Heading smoothed by applySmoothAlgorithm; the wrap-around branches keep it in the range 0 to
     * 360.
     */
    private float currentCompassValue;
    /**
     * Lets the very first position update set skpositionUpdated even before the navigator runs;
     * later updates do so only while navigationIsStarted is true.
     */
    private boolean startOnce = true;
    private boolean checkForViaPointInstruction = false;
    /**
     * Starts at -1 so the first orientation reading always differs and is reported to the map;
     * afterwards only changes are reported.
     */
    private int lastExactScreenOrientation = -1;
    /**
     * While true, onCurrentPositionUpdate keeps reporting the stored position instead of new
     * fixes, which holds the navigator at the stop just reached. onDestinationReached sets it 2 s
     * after arrival; the notes and back handlers clear it.
     */
    private boolean isNavigationPaused = false;
    /**
     * routeStartedFromInside makes startRouteCalculation stop the running navigator before a
     * restarted leg; checkPermissionCamera is set once the camera permission is known to be
     * granted.
     */
    private boolean routeStartedFromInside, checkPermissionCamera;
    /**
     * Current binding to KillNotificationsService; createNotification unbinds and replaces it for
     * every advice, and onDestroy unbinds the last one.
     */
    ServiceConnection mConnection;
    /**
     * ItemClicked, listing and favorites are public; within the code shown,
     * setAddFavourtiesOrListingsStatus reads them to choose the toast text.
     */
    public String ItemClicked = "";
    public String listing = "";
    public String favorites = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_navigation);

        // Keeps the display on for the whole navigation session.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Binding must follow setContentView because ButterKnife looks the ids up in the inflated
        // layout.
        ButterKnife.bind(this);
        // The progress bar and chessboard background cover the map until prepareNavigation hides
        // them when the navigator starts.
        progress_bar.setVisibility(View.VISIBLE);
        chessBoardBackground.setVisibility(View.VISIBLE);
        customPagerAdapter = new NavigationCustomPagerAdapter(this);

        preferencesManager = new PreferencesManager(this);
        routeDataBaseHandler = new RouteDataBaseHandler(this);
        listOfLocationsAlreadyAddedToSaveRoute.clear();
        imageList.clear();
        saveBtn.setVisibility(View.GONE);
        navigationManager = SKNavigationManager.getInstance();
        routeManager = SKRouteManager.getInstance();

        // Both branches set the same title, so the result does not depend on the statics checked.
        if (RouteManagerActivity.time != null && RouteManagerActivity.distanceInMiles != null)
            txtTitle.setText(preferencesManager.getRouteTitle());
        else
            txtTitle.setText(preferencesManager.getRouteTitle());

        // On a fresh start the values come from the launching intent, and getInt yields 0 when the
        // extra is missing. After recreation they come from onSaveInstanceState, and the cast
        // yields null if a key was never stored.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                navigationType = null;
                coveredOrVisitedlocations = null;
            } else {
                navigationType = extras.getString("navigationType");
                coveredOrVisitedlocations = extras.getInt("coveredOrVisitedlocations");
            }
        } else {
            navigationType = (String) savedInstanceState.getSerializable("navigationType");
            coveredOrVisitedlocations = (Integer) savedInstanceState.getSerializable("coveredOrVisitedlocations");
        }
        listOfTravelledLocations.clear();

        // A missing network only shows a warning; setup continues.
        if (!(DemoUtils.isNetworkAvailable(this))) {
            Toast.makeText(this, "Sorry,Internet not available", Toast.LENGTH_SHORT).show();
        }

        if (!DemoUtils.hasGpsModule(this)) {
            DemoUtils.enableGps(this);
        }
        //Current position provider
        currentPositionProvider = new SKCurrentPositionProvider(this);
        // The provider calls onCurrentPositionUpdate. Updates are requested only if the device has
        // a GPS or network module, and requestUpdateFromLastPosition asks for an immediate update
        // from the last position, so a start point may be known before a fresh fix.
        currentPositionProvider.setCurrentPositionListener(this);
        if (DemoUtils.hasGpsModule(this) || DemoUtils.hasNetworkModule(this)) {
            currentPositionProvider.requestLocationUpdates(DemoUtils.hasGpsModule(this), DemoUtils.hasNetworkModule(this), true);
        }
        currentPositionProvider.requestUpdateFromLastPosition();

        // Registering the surface listener leads to onSurfaceCreated, where the route for the
        // first leg is started.
        mapHolder.setMapSurfaceListener(this);

        // The styles must exist before onSurfaceCreated or onResume applies one.
        initStyles();
        listDB.clear();
        // The list object is replaced by a fresh read of all stored places; the clear above only
        // empties the previous list.
        listDB = routeDataBaseHandler.getAllPlaces();
        titleRoute.setText(preferencesManager.getRouteTitle());
        coveredLocations = RouteManagerActivity.numberOfVisitedLocations;
        // Builds the stop list adapter; visited rows are marked using the static
        // coveredOrVisitedlocations.
        setRenewedAdapterAfterNonDelete(listDB, coveredLocations);

        // Swipe-to-delete is attached only when the route was not opened from history and
        // RouteManagerActivity.contextClass is null.
        if (!preferencesManager.getHistoryReferenceInPreference()) {
            if (!(RouteManagerActivity.contextClass != null))
                setSwipingDeleteToRecyclerView();
        }

        // Click handler keyed by the view tag; the tag must parse as an integer, and either branch
        // opens the image source dialog.
        listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tagValue = Integer.valueOf(String.valueOf(v.getTag()));
                if (tagValue < picIndex) {
                    selectImage();
                } else {
                    selectImage();
                }
            }
        };
    }


    /**
     * Adds swipe handling and drag support to the stop list. It reads adapter, so it must run
     * after setRenewedAdapterAfterNonDelete has created one.
     */
    private void setSwipingDeleteToRecyclerView() {
        SwipeableRecyclerViewTouchListener swipeTouchListener =
                new SwipeableRecyclerViewTouchListener(this, myRecyclerView,
                        R.id.main_manager_swipe_layout,
                        R.id.back_manager_swipe_layout,
                        new SwipeableRecyclerViewTouchListener.SwipeListener() {
                            @Override
                            public boolean canSwipe(int position) {

                                // Every row but the last may be swiped: with 4 stops, positions 0
                                // to 2 return true and 3 returns false. A null listDB allows all
                                // rows.
                                return (listDB == null || position != listDB.size() - 1);
                            }

                            @Override
                            public void onDismissedBySwipe(RecyclerView recyclerView, int[] reverseSortedPositions) {
                                // Only redraws the list; the swipe itself changes no data here.
                                adapter.notifyDataSetChanged();
                            }
                        });

        myRecyclerView.addOnItemTouchListener(swipeTouchListener);

        ItemTouchHelper.Callback callback =
                new SimpleItemTouchHelperManagerCallback(adapter, this);
        // Resets the adapter's rows to listDB with a visited count of 0.
        adapter.setSearchList(listDB, 0);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(myRecyclerView);
    }

    /**
     * Creates a new adapter on each call and installs it with a fresh LinearLayoutManager. The
     * visited count handed to the adapter is the static coveredOrVisitedlocations, set to 0 when
     * null.
     */
    public void setRenewedAdapterAfterNonDelete(ArrayList<RouteDataBaseModel> listDB, Integer coveredLocations) {
        adapter = new NavigationRowAdapter(this);
        if (coveredOrVisitedlocations == null) {
            coveredOrVisitedlocations = 0;
        }
        adapter.setSearchList(listDB, coveredOrVisitedlocations);
        myRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        myRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    /**
     * Shows a borderless dialog sized to the current width and height of the main layout, so that
     * layout must already be measured. Each choice starts an RxImagePicker request and closes the
     * dialog; the picked image is uploaded as a new image of locationId.
     */
    private void selectImage() {
        alertDialog = new Dialog(NavigationActivity.this);
        // The no-title feature must be requested before setContentView, or the window rejects it.
        alertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View child = getLayoutInflater().inflate(R.layout.profille_image_screen, mainNavigationParentLayout, false);
        ViewGroup.LayoutParams layoutParams =
                new ViewGroup.MarginLayoutParams(mainNavigationParentLayout.getWidth(), mainNavigationParentLayout.getHeight());
        alertDialog.setContentView(child, layoutParams);
        alertDialog.getWindow().
                setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        alertDialog.findViewById(R.id.profile_image_tv_take_photo).
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setCamerapicker();
                        alertDialog.dismiss();
                    }
                });

        alertDialog.findViewById(R.id.profile_image_tv_choose_existing).
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setImagePicker();
                        alertDialog.dismiss();
                    }
                });

        alertDialog.findViewById(R.id.profile_image_tv_cancel).
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    /**
     * Takes a camera photo. The inJustDecodeBounds decode reads only the size of a drawable, with
     * no pixels, and that size is the target for downsampling the photo before it is
     * Base64-encoded into imageLocation and uploaded.
     */
    private void setCamerapicker() {
        RxImagePicker.with(NavigationActivity.this).requestImage(Sources.CAMERA).subscribe(new Action1<Uri>() {
            @Override
            public void call(Uri uri) {
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(getResources(), R.drawable.complete_button_searched_location, opt);
                Bitmap scaledBitmap = UtilityScaleBitmap.getDownsampledBitmap(NavigationActivity.this, uri, opt.outWidth, opt.outHeight);
                imageLocation = DemoUtils.bitmapToBase64(scaledBitmap);

                saveImageAtLast();
            }
        });
    }

    /**
     * Same as setCamerapicker, but the image comes from the gallery.
     */
    private void setImagePicker() {
        RxImagePicker.with(NavigationActivity.this).requestImage(Sources.GALLERY).subscribe(new Action1<Uri>() {
            @Override
            public void call(Uri uri) {
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(getResources(), R.drawable.complete_button_searched_location, opt);
                Bitmap scaledBitmap = UtilityScaleBitmap.getDownsampledBitmap(NavigationActivity.this, uri, opt.outWidth, opt.outHeight);
                imageLocation = DemoUtils.bitmapToBase64(scaledBitmap);

                saveImageAtLast();
            }
        });

    }

    /**
     * Uploads imageLocation as a new image of locationId when online. imageList grows only when
     * the upload succeeds, so the count checked here is the one from before this upload: with 3 or
     * more stored images the camera button is hidden.
     */
    private void saveImageAtLast() {
        SeparateImageModel separateImageModel1 = new SeparateImageModel();

        separateImageModel1.setId(String.valueOf(picIndex));
        separateImageModel1.setLocationId(locationId);
        separateImageModel1.setLocationImageEncoded(imageLocation);
        if (DemoUtils.isNetworkAvailable(this)) {
            savePicWebService(locationId, imageLocation);
        } else {
            Toast.makeText(this, "Sorry, Internet not available.", Toast.LENGTH_SHORT).show();
        }
        if (imageList.size() > 2) {
            cameraButton.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the model in the field so the update callback can find it again, sets its id to the
     * pager position, and sends the new image for that image id when online.
     */
    private void updateImageSeparately(SeparateImageModel separateImageModel, int addIndex) {
        this.separateImageModel = separateImageModel;

        this.separateImageModel.setId(String.valueOf(addIndex));
        if (DemoUtils.isNetworkAvailable(NavigationActivity.this))
            UpdatePicWebService(separateImageModel.getLocationImageId(), separateImageModel.getLocationImagename(), imageLocation);
        else {
            Toast.makeText(NavigationActivity.this, "Sorry, Internet not available.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Replaces one stored image on the server behind a non-cancelable progress dialog. Retrofit
     * delivers the callbacks on the main thread, so they may update views directly.
     */
    private void UpdatePicWebService(String imageId, String imagename, String imageLocation) {
        final ProgressDialog dialog = new ProgressDialog(NavigationActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.show();

        Call<SavePicModel> repos = MapItService.service.listUpdateLocationImageSeparately(imageId, imagename, imageLocation);

        repos.enqueue(new retrofit2.Callback<SavePicModel>() {
            @Override
            public void onResponse(Call<SavePicModel> call, Response<SavePicModel> response) {
                dialog.dismiss();
                String locimgname, locimgid;
                // isSuccessful accepts any 2xx status, while the model is changed only on exactly
                // 200; response.body() is read before that check.
                if (response.isSuccessful()) {
                    locimgname = response.body().getResponse().getLocImgData().getLocimgname();
                    locimgid = response.body().getResponse().getLocImgData().getLocimgid();

                    if (response.code() == 200) {
                        separateImageModel.setLocationImageId(locimgid);
                        separateImageModel.setLocationImagename(locimgname);
                        // Writes the new server id and name into the model, then swaps it into
                        // imageList and refreshes the pager.
                        setImageListToPagerAdapter();
                    }

                }
            }

            @Override
            public void onFailure(Call<SavePicModel> call, Throwable t) {
                dialog.dismiss();
                // Shows the failure message when there is a throwable, and a generic text
                // otherwise.
                if (t != null) {
                    Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Sorry, upload failure", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * If no entry has the id, imageIndex is -1 and the list is unchanged; ViewPager treats a negative
     * item as the first page.
     */
    private void setImageListToPagerAdapter() {
        // Finds the entry whose id matches the id that updateImageSeparately set.
        int imageIndex = listContainsId(imageList, separateImageModel.getId());
        if (imageIndex != -1) {
            imageList = replaceImageModel(imageList, separateImageModel, imageIndex);
        }
        // Re-setting the adapter rebuilds every page, and the indicator is bound again so its dots
        // match the new count.
        customPagerAdapter.setImageList(imageList, imageLocationPath);
        viewPager.setAdapter(customPagerAdapter);
        customPagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(imageIndex);
        viewPager.setVisibility(View.VISIBLE);
        view_pager_layout.setVisibility(View.VISIBLE);
        indicator.setViewPager(viewPager);
    }

    /**
     * Returns a new list in which index i holds the given model and every other entry keeps its
     * place; the list passed in is left as it was. Example: [a, b, c] with i = 1 gives [a, x, c].
     * An index outside the list throws.
     */
    private ArrayList<SeparateImageModel> replaceImageModel(ArrayList<SeparateImageModel> imageList,
                                                            SeparateImageModel separateImageModel,
                                                            int i) {
        LinkedList<SeparateImageModel> imageList2 = new LinkedList<>(imageList);
        imageList2.remove(i);
        imageList2.add(i, separateImageModel);
        return new ArrayList<>(imageList2);
    }

    /**
     * Returns the index of the first entry whose id equals id ignoring case, skipping entries with
     * a null id, or -1 when none matches.
     */
    private int listContainsId(ArrayList<SeparateImageModel> imageList, String id) {
        for (int j = 0; j < imageList.size(); j++) {
            if (imageList.get(j).getId() != null) {
                if (imageList.get(j).getId().equalsIgnoreCase(id)) {
                    return j;
                }
            }
        }
        return -1;
    }

    /**
     * Uploads a new image for a location behind a non-cancelable progress dialog. On a 200 reply,
     * a model with the returned image id and name is appended to imageList and the pager moves to
     * it. The new model gets no id, so listContainsId skips it until updateImageSeparately sets
     * one.
     */
    private void savePicWebService(String locationId, String locationImage) {
        final ProgressDialog dialog = new ProgressDialog(NavigationActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.show();

        Call<SavePicModel> repos = MapItService.service.listAddLocationImageSeparately(locationId, locationImage);

        repos.enqueue(new retrofit2.Callback<SavePicModel>() {
            @Override
            public void onResponse(Call<SavePicModel> call, Response<SavePicModel> response) {
                dialog.dismiss();
                String locimgname, locimgid;
                if (response.isSuccessful()) {
                    locimgname = response.body().getResponse().getLocImgData().getLocimgname();
                    locimgid = response.body().getResponse().getLocImgData().getLocimgid();
                    // The image path is stored for any successful reply, before the 200 check.
                    imageLocationPath = response.body().getResponse().getLocImgData().getLocimgpath();
                    if (response.code() == 200) {

                        separateImageModel = new SeparateImageModel();
                        separateImageModel.setLocationImageId(locimgid);
                        separateImageModel.setLocationImagename(locimgname);
                        imageList.add(separateImageModel);
                        addImageListToPagerAdapter();
                    }

                }
            }

            @Override
            public void onFailure(Call<SavePicModel> call, Throwable t) {
                dialog.dismiss();
                if (t != null) {
                    Toast.makeText(getApplicationContext(), t.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The first upload swaps the initial camera button for the regular one; the pager then
     * rebuilds and shows the newest image, at index size - 1.
     */
    private void addImageListToPagerAdapter() {

        if (cameraButtonInit.getVisibility() == View.VISIBLE) {
            cameraButtonInit.setVisibility(View.GONE);
            cameraButton.setVisibility(View.VISIBLE);
        }

        customPagerAdapter.setImageList(imageList, imageLocationPath);
        viewPager.setAdapter(customPagerAdapter);
        customPagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(imageList.size() - 1);
        viewPager.setVisibility(View.VISIBLE);
        view_pager_layout.setVisibility(View.VISIBLE);
        indicator.setViewPager(viewPager);
    }

    /**
     * Each style is a folder with a JSON file under the application path from preferences; the
     * files are not read here.
     */
    private void initStyles() {
        nightStyle =
                new SKMapViewStyle(preferencesManager.getApplicationsPath() + "nightstyle/", "nightstyle.json");
        dayStyle = new SKMapViewStyle(preferencesManager.getApplicationsPath() + "daystyle/", "daystyle.json");

        outDoorStyle = new SKMapViewStyle(preferencesManager.getApplicationsPath() + "outdoorstyle/", "outdoorstyle.json");


    }


    /**
     * Closes the arrival banner and restores the advice bar; onBackPressed also calls it.
     */
    @OnClick(R.id.advice_iva_point_reached)
    public void closeViaPointLayout() {
        layoutViaPointReached.setVisibility(View.GONE);
        layoutAdviceAfterwards.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the notes form for the location at index coveredLocations of
     * RouteManagerActivity.locationList, only when that index is inside the list.
     */
    @OnClick(R.id.notes_select_icon)
    public void onClickNotesIcon() {
        if (RouteManagerActivity.locationList != null) {
            if (coveredLocations < RouteManagerActivity.locationList.size()) {
                locationId = RouteManagerActivity.locationList.get(coveredLocations).getLocationId();
                setNotesForLocation();
            }
        }
    }

    /**
     * Resets the notes form: clears the images, the last picked image and both text fields, then
     * shows the address of the last reached stop, listDB at coveredOrVisitedlocations - 1, when
     * that index is valid. With a count of 2 the header shows listDB[1].
     */
    private void setNotesForLocation() {
        imageList.clear();
        imageLocation = "";
        titleFavourite.getText().clear();
        notesFavourite.getText().clear();
        if (coveredOrVisitedlocations > 0) {
            if (coveredOrVisitedlocations - 1 < listDB.size()) {
                headerTextNavigationNotes.setText(listDB.get(coveredOrVisitedlocations - 1).getDbAddress());
            }
        }

        cameraButtonInit.setVisibility(View.VISIBLE);
        cameraButton.setVisibility(View.GONE);
        view_pager_layout.setVisibility(View.GONE);
        navigationNotesLayout.setVisibility(View.VISIBLE);
        // The save button stays hidden; submission goes through the tick icon.
        findViewById(R.id.text_add_favourite).setVisibility(View.GONE);
    }

    /**
     * Leaves the notes form; onBackPressed decides whether to resume navigation or finish the
     * route.
     */
    @OnClick(R.id.back_icon_home_main)
    public void onClickBackIcon() {
        imageList.clear();
        isNavigationPaused = false;
        onBackPressed();
    }

    /**
     * Submits the notes for the last reached stop and decides what follows. Empty notes only show
     * a toast, and a count below 1 ends the method. Otherwise the stop's title, address, notes and
     * last image go to updateRouteWebService under the current route id.
     */
    @OnClick(R.id.tick_icon_home_main_dark)
    public void tickIcon() {
        isNavigationPaused = false;
        tickIconPressed = true;
        hideKeyBoard();

        layoutViaPointReached.setVisibility(View.GONE);
        layoutAdviceAfterwards.setVisibility(View.VISIBLE);
        if (!notesFavourite.getText().toString().equalsIgnoreCase("")) {
            String notes = notesFavourite.getText().toString();

            // A count of 0 means no stop has been reached yet, so there is no stop to attach notes
            // to.
            if (coveredOrVisitedlocations == null || coveredOrVisitedlocations < 1) {
                return;
            }
            // coveredOrVisitedlocations was already advanced past the reached stop, so count - 1
            // is that stop: after reaching listDB[1] the count is 2.
            RouteDataBaseModel routeModel = listDB.get(coveredOrVisitedlocations - 1);

            if (coveredOrVisitedlocations != null) {
                if (titleFavourite.getText() != null) {
                    titleFavourite.setText(routeModel.getDbTitle().toString());
                }
                if (DemoUtils.isNetworkAvailable(NavigationActivity.this)) {
                    updateRouteWebService(routeModel.getDbTitle(), routeModel.getDbAddress(),
                            preferencesManager.getCurrentRouteId(), "", "", "", "", "", notes, imageLocation, "1", "1"
                    );
                } else {
                    Toast.makeText(NavigationActivity.this, "Sorry, Internet not available.", Toast.LENGTH_SHORT).show();
                }

                // Once the final stop has been reached, the route-level notes are sent as well.
                if (destinationReachedCheck) {
                    if (DemoUtils.isNetworkAvailable(NavigationActivity.this)) {
                        updateFinalRouteNotes();
                    } else {
                        Toast.makeText(NavigationActivity.this, "Sorry btnCancel internet connection.", Toast.LENGTH_SHORT).show();
                    }
                }

            } else if (coveredLocations != null) {
                if (titleFavourite.getText() != null) {
                    titleFavourite.setText(routeModel.getDbTitle().toString());
                }
                if (DemoUtils.isNetworkAvailable(NavigationActivity.this)) {
                    updateRouteWebService(routeModel.getDbTitle(), routeModel.getDbAddress(),
                            preferencesManager.getCurrentRouteId(), "", "", "", "", "", notes, imageLocation, "1", "1"
                    );
                } else {
                    Toast.makeText(NavigationActivity.this, "Sorry, Internet not available.", Toast.LENGTH_SHORT).show();
                }
                if (destinationReachedCheck) {
                    if (DemoUtils.isNetworkAvailable(NavigationActivity.this)) {
                        updateFinalRouteNotes();
                    } else {
                        Toast.makeText(NavigationActivity.this, "Sorry btnCancel internet connection.", Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (!destinationReachedCheck) {

                String title = "";
                if (titleFavourite.getText() != null) {
                    title = titleFavourite.getText().toString();
                }
                final RouteDataBaseModel routeModelToSave = listDB.get(coveredOrVisitedlocations - 1);
                listOfLocationsAlreadyAddedToSaveRoute.add(routeModelToSave);
                if (!title.equalsIgnoreCase("")) {
                    if (DemoUtils.isNetworkAvailable(NavigationActivity.this)) {
                        try {
                            JSONObject jsonMainObject = new JSONObject();
                            jsonMainObject.put("location_title", routeModelToSave.getDbTitle());
                            jsonMainObject.put("address", routeModelToSave.getDbAddress());
                            jsonMainObject.put("latitude", routeModelToSave.getDbLatitude());
                            jsonMainObject.put("longitude", routeModelToSave.getDbLongitude());
                            jsonMainObject.put("distance", "");
                            jsonMainObject.put("location_image", imageLocation);
                            jsonMainObject.put("location_note", notes);
                            jsonMainObject.put("location_visit", "1");
                            jsonMainObject.put("place_id", routeModelToSave.getPlaceId());
                            jsonMainObject.put("unit", "1");
                            hashMap.put(Integer.parseInt(routeModelToSave.getDbId()), jsonMainObject);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(NavigationActivity.this, "Sorry btnCancel internet connection.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(NavigationActivity.this, "Please enter the Title.", Toast.LENGTH_SHORT).show();
                }
            } else {
                if (DemoUtils.isNetworkAvailable(NavigationActivity.this)) {
                    updateFinalRouteNotes();
                } else {
                    Toast.makeText(NavigationActivity.this, "Sorry btnCancel internet connection.", Toast.LENGTH_SHORT).show();
                }

            }
            // Chooses between the next leg and the end of the route. With 4 stops and a count of
            // 2, 3 >= 2 holds and the user is asked to continue; with a count of 4, 3 >= 4 fails
            // and the final notes flow starts.
            if (listDB.size() - 1 >= coveredOrVisitedlocations) {
                askToContinueNavigation();
            } else {
                destinationReachedCheck = true;
                destinationReached = "true";
                enableNotes();
            }
        } else {
            Toast.makeText(this, "Kindly fill the notes.", Toast.LENGTH_SHORT).show();
        }
        // Redraws the markers with a green count taken from a stop's DB id; skipped while
        // viaPointNumber is -1.
        if (viaPointNumber > -1 && listDB.size() > viaPointNumber + listViaPointsToBeRemoved.size()) {
            setAllColouredAnnotations(Integer.parseInt(listDB.get(viaPointNumber +
                            listViaPointsToBeRemoved.size()).
                            getDbId())
            );
        }
    }

    /**
     * Asks whether to drive to the next stop. "No" leaves for RouteManagerActivity with the visit
     * count and destinationReached; "Yes" restores route heading and recalculates from the current
     * position.
     */
    private void askToContinueNavigation() {
        Spanned text = Html.fromHtml("Would you like to continue navigation?");


        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(NavigationActivity.this);
        alertDialogBuilder.setMessage(text)
                .setCancelable(false);

        alertDialogBuilder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                        dialog.dismiss();
                        // onBackPressed runs before the navigator is stopped: it closes the notes
                        // panel if shown, otherwise it only shows the exit dialog.
                        onBackPressed();
                        if (mapView != null) {
                            mapView.getMapSettings().setMapDisplayMode(SKMapSettings.SKMapDisplayMode.MODE_2D);
                            mapView.deleteAllAnnotationsAndCustomPOIs();
                        }
                        if (navigationManager != null) {
                            if (navigationIsStarted) {
                                navigationManager.stopNavigation();
                            }
                        }
                        navigationStopped = true;
                        navigationIsStarted = false;
                        routeCalculationCompleted = false;
                        // CLEAR_TOP returns to the existing RouteManagerActivity instead of
                        // stacking a new one, and finish removes this screen.
                        Intent returnIntent =
                                new Intent(NavigationActivity.this, RouteManagerActivity.class);
                        returnIntent.putExtra("coveredLocations", coveredOrVisitedlocations);
                        returnIntent.putExtra("destinationReached", destinationReached);
                        returnIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(returnIntent);

                        finish();
                    }
                });
        alertDialogBuilder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        if (mapView != null) {
                            mapView.getMapSettings().setHeadingMode(SKMapSettings.SKHeadingMode.ROUTE);
                        }

                        // startNavigationAgain resets both flags again and calculates only when
                        // count < listDB.size().
                        if (coveredOrVisitedlocations <= listDB.size()) {
                            navigationStopped = true;
                            navigationIsStarted = true;
                            startNavigationAgain();
                        }
                        // Closes the notes panel after the restart was requested.
                        onBackPressed();
                    }
                });

        alertDialogBuilder.show();
    }

    @OnClick(R.id.stop_navigation_icon)
    public void onStopNavigation() {
        callToEndNavigation();
    }

    @OnClick(R.id.stop_navigation_icon2)
    public void kNavigation2() {
        callToEndNavigation();
    }

    /**
     * Confirms a manual stop. On "Yes", the navigator is stopped and cached routes are cleared
     * only if it was running, the route is created on the server unless preferences say it is
     * shared, and the screen returns to RouteManagerActivity.
     */
    private void callToEndNavigation() {
        Spanned text = Html.fromHtml("Would you like to stop navigation?");
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(NavigationActivity.this);
        alertDialogBuilder.setMessage(text)
                .setCancelable(false);

        alertDialogBuilder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        alertDialogBuilder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        if (navigationIsStarted) {
                            SKNavigationManager.getInstance().stopNavigation();
                            SKRouteManager.getInstance().clearAllRoutesFromCache();
                        }
                        navigationIsStarted = false;
                        navigationStopped = true;
                        if (!preferencesManager.getRouteShared()) {
                            callToSaveRoute();
                        }
                        routeCalculationCompleted = false;

                        Intent returnIntent =
                                new Intent(NavigationActivity.this, RouteManagerActivity.class);
                        returnIntent.putExtra("coveredLocations", coveredOrVisitedlocations);
                        returnIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(returnIntent);

                        finish();
                    }
                });
        // Showing a dialog for a finishing activity can fail, so it is skipped then.
        if (!isFinishing()) {
            alertDialogBuilder.show();
        }
    }

    /**
     * Builds the route body for WebServiceCreateRoute from all stops in order and sends it. Each
     * stop carries its title up to the first comma ("Cafe, Main St" becomes "Cafe"), address,
     * coordinates, visited flag and its position as loc_order; distance, image and note are sent
     * empty. Any exception, such as a null title, aborts the whole save with only a stack trace.
     */
    private void callToSaveRoute() {
        tmpListToSaveListDB.clear();
        tmpListToSaveListDB = new ArrayList<>(listDB);
        try {
            for (int i = 0; i < tmpListToSaveListDB.size(); i++) {
                JSONObject jsonMainObject = new JSONObject();
                jsonMainObject.put("location_title", tmpListToSaveListDB.get(i).getDbTitle().split(",")[0]);
                jsonMainObject.put("address", tmpListToSaveListDB.get(i).getDbAddress().toString());
                jsonMainObject.put("latitude", tmpListToSaveListDB.get(i).getDbLatitude());
                jsonMainObject.put("longitude", tmpListToSaveListDB.get(i).getDbLongitude());
                jsonMainObject.put("distance", "");
                jsonMainObject.put("location_image", "");
                jsonMainObject.put("location_note", "");

                // contains uses RouteDataBaseModel.equals; the copy holds the same objects as
                // listDB, so a stop added to listOfTravelledLocations from listDB is found.
                if (listOfTravelledLocations.contains(tmpListToSaveListDB.get(i))) {
                    jsonMainObject.put("location_visit", "1");
                } else {
                    jsonMainObject.put("location_visit", "0");
                }


                jsonMainObject.put("place_id", tmpListToSaveListDB.get(i).getPlaceId());
                jsonMainObject.put("unit", "1");
                jsonMainObject.put("loc_order", i);
                hashMap.put(i, jsonMainObject);
            }
            // The TreeMap copy sorts by key, so the array follows route order. Removing through
            // its iterator only empties the copy. jsonArray is a field, and each call empties it
            // before filling it.
            Map<Integer, JSONObject> treeMap = new TreeMap<Integer, JSONObject>(
                    hashMap);

            jsonArray = new JSONArray();
            Iterator<Map.Entry<Integer, JSONObject>> iterator = treeMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, JSONObject> pair = iterator.next();
                jsonArray.put(pair.getValue());
                iterator.remove();
            }

            // response_method stores the route_id the server returns and marks the route as
            // shared.
            saveRouteWebService(jsonArray.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Distance and time come from RouteManagerActivity when both of its values are set, otherwise
     * from AddLocationActivity, otherwise they are empty. The unit is fixed to Miles.
     */
    private void saveRouteWebService(String location_details) {
        String userId = preferencesManager.getUserId().toString();
        String routeTitle = preferencesManager.getRouteTitle().toString();
        String currentDistance = "", currentTime = "";

        if (RouteManagerActivity.time != null && RouteManagerActivity.distanceInMiles != null) {
            currentDistance = RouteManagerActivity.distanceInMiles;
            currentTime = RouteManagerActivity.time;
        } else if (AddLocationActivity.timeAddLocation != null && AddLocationActivity.distanceInMilesAddLocation != null) {
            currentDistance = AddLocationActivity.distanceInMilesAddLocation;
            currentTime = AddLocationActivity.timeAddLocation;
        }

        WebServiceCreateRoute.add_location(userId, routeTitle, location_details, currentDistance, "Miles", currentTime, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Only a non-null body is handled; failures only reach the default handler.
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
     * Navigator callback at the end of a leg. When the route is not the unshared one with no stop
     * left, and the count differs from listDB.size(), it marks the reached stop listDB[count]
     * visited, shows an arrival banner, colours count + 1 stops green, pauses position updates
     * after 2 s and asks for notes after 7 s. The count is incremented at the end, before the
     * delayed tasks run.
     */
    @Override
    public void onDestinationReached() {
        if (ascendingNumberViaPoint == viaPointNumber + 1) {
            // An unshared route with no stop left is saved; response_method then runs
            // onDestinationReachedMethod once the route id arrives.
            if (!preferencesManager.getRouteShared() && coveredOrVisitedlocations >= listDB.size()) {
                destinationReachedCheck = true;
                callToSaveRoute();
            } else if (coveredOrVisitedlocations != listDB.size()) {
                // The route is created on the server at the first arrival, so later updates have a
                // route id.
                if (coveredOrVisitedlocations == 0 && !preferencesManager.getRouteShared()) {
                    callToSaveRoute();
                }
                updateLocationReached(coveredOrVisitedlocations);
                layoutViaPointReached.setVisibility(View.VISIBLE);

                // The index still points at the stop just reached here: reaching the last of 4
                // stops gives count 3 and listDB[3].
                txtViaPointReached.setText(
                        "You have arrived at " + listDB.get(coveredOrVisitedlocations).getDbTitle());
                layoutAdviceAfterwards.setVisibility(View.GONE);
                setRenewedAdapterAfterNonDelete(listDB, coveredOrVisitedlocations);
                setAllColouredAnnotations(coveredOrVisitedlocations + 1);
                final Handler handler1 = new Handler();
                handler1.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        isNavigationPaused = true;
                    }
                }, 2000);

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Runs 7 s later, after the increment below: reaching the last of 4 stops
                        // leaves count 4, so 4 <= 4 chooses the destination variant.
                        if (listDB.size() <= coveredOrVisitedlocations) {
                            destinationReachedCheck = true;
                            askForNotes("destinationReached");
                        } else {
                            askForNotes("");
                        }
                    }
                }, 7000);
            }
        }

        // Advancing here makes the next startRouteCalculation target the following stop.
        coveredOrVisitedlocations++;

        if (listDB.size() > coveredOrVisitedlocations) {
        }
    }

    /**
     * Completes the route: every stop counts as visited, the last stop is added to
     * listOfTravelledLocations and sent as visited, the banner shows the completion text, and
     * notes are offered 8 s later. The green count is the last stop's DB id plus one, so getDbId
     * must parse as an integer. response_method calls it.
     */
    void onDestinationReachedMethod() {
        destinationReached = "true";
        destinationReachedCheck = true;
        coveredLocations = listDB.size();
        RouteManagerActivity.numberOfVisitedLocations = listDB.size();
        listOfTravelledLocations.add(listDB.get(listDB.size() - 1));
        Toast.makeText(NavigationActivity.this, "you have completed the route trip",
                Toast.LENGTH_LONG).show();
        setAllColouredAnnotations(Integer.parseInt(listDB.get(listDB.size() - 1).getDbId())+1);
        setRenewedAdapterAfterNonDelete(listDB, Integer.parseInt(listDB.get(listDB.size() - 1).getDbId()) + 1);

        // Routes opened from history also get the last stop updated under the id after the comma
        // in its placeId.
        if (RouteManagerActivity.contextClass != null) {
            if (RouteManagerActivity.contextClass.equalsIgnoreCase("RouteHistoryActivity")) {
                updateLocationDestinationReached(listDB.size() - 1);
            }
        }

        adviceMain.setText(getResources().getString(R.string.destination_reached));

        layoutViaPointReached.setVisibility(View.VISIBLE);
        txtViaPointReached.setText(
                getResources().getString(R.string.route_completed));
        layoutAdviceAfterwards.setVisibility(View.GONE);

        RouteDataBaseModel routeModel = listOfTravelledLocations.get(listOfTravelledLocations.size() - 1);
        if (DemoUtils.isNetworkAvailable(NavigationActivity.this)) {
            updateRouteWebService(routeModel.getDbTitle(), routeModel.getDbAddress(),
                    preferencesManager.getCurrentRouteId(), "", "", "", "", "", "", imageLocation, "1", "1"
            );
        } else {
            Toast.makeText(NavigationActivity.this, "Sorry, Internet not available.", Toast.LENGTH_SHORT).show();
        }

        // The delayed prompt is not scheduled for a finishing activity.
        if (!isFinishing()) {
            Handler notesHandler = new Handler();
            notesHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    askForNotes("destinationReached");
                }
            }, 8000);
        }
    }

    @Override
    public void onSignalNewAdviceWithInstruction(String instruction) {

    }

    /**
     * Plays the advice audio files and turns their names into readable text. Files are joined with
     * spaces, and the replacements run in a fixed order: "_closed" before "closed", "in_open"
     * before "_open", and "0_ZERO_point " before the general "_", so that "0_ZERO_point 5" becomes
     * "0.5". Adjacent numbers are then summed, and the text feeds the distance label and
     * notification.
     */
    @Override
    public void onSignalNewAdviceWithAudioFiles(String[] audioFiles, boolean specialSoundFile) {
        // Stops any advice still playing so the new one does not overlap it.
        SKToolsAdvicePlayer.getInstance().stop();
        String advice = "";
        if (audioFiles.length > 0) {
            for (int i = 0; i < audioFiles.length; i++) {
                advice += audioFiles[i] + " ";
            }
        }
        SKToolsAdvicePlayer.getInstance().playAdvice(audioFiles, 1);
        adviceAfterMain.setText("");
        advice = advice.replace("_closed", "");
        advice = advice.replace("closed", "");
        advice = advice.replace("in_open", "In");
        advice = advice.replace("_open", "");
        advice = advice.replace("0_ZERO_point ", "0.");
        advice = advice.replace("_", " ");

        advice = mergeSimultaneousNumbers(advice);
        adviceAfterMain.setText(advice);
        tellMetersAndCreateNotification(advice);
    }

    // sums adjacent numbers such as "30 5" into a single number
    private String mergeSimultaneousNumbers(String instruction) {
        // Each match is replaced everywhere by its sum, so "in 300 50 feet" becomes "in 350 feet",
        // while the matcher keeps scanning the original text. A number too large for an int
        // throws, and that match is left unchanged.
        Pattern p = Pattern.compile("\\d+ \\d+");
        Matcher m = p.matcher(instruction);
        while (m.find()) {
            String textFound = m.group();
            int intFinal = 0;
            try {
                String splittedInts[] = textFound.split(" ");
                for (int i = 0; i < splittedInts.length; i++) {
                    intFinal += Integer.parseInt(splittedInts[i]);
                }

                String textFinal = "" + intFinal;
                instruction = instruction.replace(textFound, textFinal);

                Logger.e(m.group());
            } catch (Exception e) {

            }

        }

        return instruction;
    }

    /**
     * Shows the feet distance read from the advice text, updates the turn icon and notification,
     * then refreshes the street name from the GPS position.
     */
    private void tellMetersAndCreateNotification(String advice) {
        String str;
        if (advice.contains("feet")) {
            // Keeps only the text before the first "feet" and strips every non-digit. Example: "in
            // 350 feet turn left" gives "350". A distance read out with "point" or with a decimal
            // point is dropped, because stripping non-digits would turn "2 point 5" into 25.
            str = advice.split("feet")[0];
        } else {
            str = "";
        }
        if (!str.contains("point") && !str.contains(".")) {
            str = str.replaceAll("\\D+", "");
        } else {
            str = "";
        }
        // Nothing is shown when no digits are left, such as for an advice with no feet distance.
        if (!str.equalsIgnoreCase("")) {
            txtTellMeters.setText("");
            txtTellMeters.setText(str + " feet");
            createNotification(str + " feet", advice, straightIconTellUser);
        }

        // The icon is chosen by testing left, then right, then straight; an advice naming none of
        // these keeps the previous icon. Each match calls createNotification, and a second call
        // unbinds the first connection before it connects, so one advice posts once.
        if (advice.contains("left")) {
            straightIconTellUser.setImageResource(R.drawable.path_rot);
            createNotification(str + " feet", advice, straightIconTellUser);
        } else if (advice.contains("right")) {

            straightIconTellUser.setImageResource(R.drawable.path);
            createNotification(str + " feet", advice, straightIconTellUser);
        } else if (advice.contains("straight")) {

            straightIconTellUser.setImageResource(
                    R.drawable.arrow);
            createNotification(str + " feet", advice, straightIconTellUser);
        }

        // The street label is refreshed by reverse geocoding only when the horizontal accuracy is
        // under 50.
        SKPosition position = SKPositionerManager.getInstance().getCurrentGPSPosition(true);
        if (position.getHorizontalAccuracy() < 50) {
            callGetAddressFromCurrrentPosition(position.getCoordinate().getLatitude(), position.getCoordinate().getLongitude());
        }
    }

    @Override
    public void onSpeedExceededWithAudioFiles(String[] strings, boolean b) {

    }


    /**
     * An instruction that mentions the destination is not shown.
     */
    @Override
    public void onSpeedExceededWithInstruction(String instruction, boolean b) {
        if (!instruction.contains("destination")) {
            adviceAfterMain.setText(instruction);
        }

    }


    /**
     * Refreshes the labels from each navigation state. The street label prefers the next advice's
     * street and falls back to the current one. Distances arrive in meters and times in seconds.
     */
    @Override
    public void onUpdateNavigationState(SKNavigationState skNavigationState) {

        if (skNavigationState != null) {

            if (!skNavigationState.getNextAdviceCurrentStreetName().equalsIgnoreCase("")) {
                adviceMain.setText(skNavigationState.getNextAdviceCurrentStreetName());
            } else if (!skNavigationState.getCurrentAdviceCurrentStreetName().equalsIgnoreCase("")) {
                adviceMain.setText(skNavigationState.getCurrentAdviceCurrentStreetName());
            }

            if (skNavigationState.getCurrentAdviceAudioAdvices() != null) {
                // Any audio token containing carry_straight_on replaces the advice text.
                if (Arrays.toString(skNavigationState.getCurrentAdviceAudioAdvices()).contains("carry_straight_on")) {
                    adviceAfterMain.setText("continue straight");
                }
            }

            // Converts meters to feet. Under 2000 feet whole feet are shown: 200 m gives 656.168,
            // shown as "656 feet". From 2000 feet on the value becomes miles with no decimals:
            // 1000 m gives 3280.84 feet, or 0.62 miles, shown as "1 mile". A distance of 0 keeps
            // the old text.
            double nextAdviceDistance = skNavigationState.getCurrentAdviceDistanceToAdvice() * 3.28084;

            if (nextAdviceDistance > 0) {
                if (nextAdviceDistance < 2000) {
                    String dis = new DecimalFormat("##").format(nextAdviceDistance);
                    txtTellMeters.setText(dis + " feet");
                } else {
                    nextAdviceDistance = nextAdviceDistance * 0.000189393939394;
                    String dis = new DecimalFormat("##").format(nextAdviceDistance);
                    txtTellMeters.setText(dis + " mile");
                }
            }
            int hours, mins, secs;
            // Splits the remaining seconds: 3725 s gives 1 hr, a remainder of 125, then 2 min and
            // 5 s. The cast applies before the division.
            hours = (int) skNavigationState.getCurrentAdviceTimeToDestination() / 3600;
            int remainder = (int) skNavigationState.getCurrentAdviceTimeToDestination() -
                    hours * 3600;
            mins = remainder / 60;
            remainder = remainder - mins * 60;
            secs = remainder;
            // Meters to miles: 5000 m gives 3.106855, shown as "3.11 miles".
            double metersDouble = skNavigationState.getDistanceToDestination();
            metersDouble = metersDouble / 1000;
            metersDouble = metersDouble * 0.621371;

            // Seconds are shown only when under an hour; at an hour or more the text shows hours
            // and minutes.
            if (hours == 0 && mins == 0) {
                txtDistance.setText(
                        secs + "sec (" + new
                                DecimalFormat("##.##").format(metersDouble) + " miles" + ")");
            } else if (hours == 0) {
                txtDistance.setText(mins + " min " + secs + " sec (" + new
                        DecimalFormat("##.##").format(metersDouble) + " miles" + ")");
            } else {
                txtDistance.setText(hours + " hr " + mins +
                        " min (" + new
                        DecimalFormat("##.##").format(metersDouble) + " miles" + ")");
            }
            String instruction = "";
            if (!skNavigationState.getAdviceInstruction().equalsIgnoreCase("")) {
                instruction = skNavigationState.getAdviceInstruction();
            }
            if (coveredOrVisitedlocations < listDB.size() - 1) {
                instruction.replace("your destination", listDB
                        .get(coveredOrVisitedlocations)
                        .getDbTitle());

            }
        }

    }

    @Override
    public void onReRoutingStarted() {
    }

    @Override
    public void onFreeDriveUpdated(String countryCode, String streetName, String streetType, SKNavigationState.SKStreetType skStreetType, double currentSpeed, double currentLimit) {

    }

    @Override
    public void onViaPointReached(int i) {
    }

    /**
     * Offers notes for the stop just reached. "No" resumes: for the destination variant it starts
     * the final notes flow, otherwise it marks listDB[count - 1] visited with empty notes, stops
     * the navigator and calculates the next leg. "Yes" opens the notes form for
     * RouteManagerActivity.locationList at count - 1.
     */
    private void askForNotes(final String ifDestinationReached) {
        Spanned text = Html.fromHtml("Would you like to add notes for this location?");
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(NavigationActivity.this);
        alertDialogBuilder.setMessage(text)
                .setCancelable(false);

        alertDialogBuilder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        isNavigationPaused = false;
                        layoutViaPointReached.setVisibility(View.GONE);
                        layoutAdviceAfterwards.setVisibility(View.VISIBLE);
                        if (ifDestinationReached.equalsIgnoreCase("destinationReached")) {
                            destinationReached = "true";
                            enableNotes();
                        } else {
                            dialog.cancel();
                            dialog.dismiss();
                            // The count was advanced in onDestinationReached, so count - 1 is the
                            // stop just reached.
                            RouteDataBaseModel routeModel = listDB.get(coveredOrVisitedlocations - 1);
                            if (DemoUtils.isNetworkAvailable(NavigationActivity.this)) {
                                updateRouteWebService(routeModel.getDbTitle(), routeModel.getDbAddress(),
                                        preferencesManager.getCurrentRouteId(), "", "", "", "", "", "", "", "1", "1"
                                );
                            } else {
                                Toast.makeText(NavigationActivity.this, "Sorry, Internet not available.", Toast.LENGTH_SHORT).show();
                            }
                            if (navigationManager != null) {
                                if (navigationIsStarted) {
                                    navigationManager.stopNavigation();
                                }
                            }
                            navigationStopped = true;
                            navigationIsStarted = true;
                            startNavigationAgain();
                        }
                    }
                });
        alertDialogBuilder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (RouteManagerActivity.locationList != null) {
                            if (coveredOrVisitedlocations != null) {
                                locationId = RouteManagerActivity.locationList.get(coveredOrVisitedlocations - 1).getLocationId();
                            } else {
                                locationId = RouteManagerActivity.locationList.get(coveredOrVisitedlocations - 1).getLocationId();
                            }
                        }
                        setNotesForLocation();
                    }
                });
        if (!isFinishing()) {
            alertDialogBuilder.show();
        }
    }

    /**
     * Prepares a new leg. It clears the stop flags so prepareNavigation may start the navigator
     * after calculation, and sets routeStartedFromInside so startRouteCalculation stops the old
     * navigator first. Nothing is calculated when no stop is left.
     */
    private void startNavigationAgain() {
        navigationIsStarted = false;
        navigationStopped = false;
        routeStartedFromInside = true;
        if (coveredOrVisitedlocations < listDB.size()) {

            startRouteCalculation();
        }
    }

    /**
     * Starts the end-of-route flow. onHide toggles the stop list panel, and the map goes 2D and
     * zooms to 18 over 1 s. After 1 s the position icon is hidden and a screenshot is requested; a
     * second task posted with the same delay asks for final notes.
     */
    private void enableNotes() {
        onHide();
        mapView.getMapSettings().
                setMapDisplayMode(SKMapSettings.SKMapDisplayMode.MODE_2D);

        mapView.setZoomSmooth(18, 1000);

        Handler screenShotHandler = new Handler();
        screenShotHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                mapView.setCurrentPositionIcon(SKMapSurfaceView.SKCurrentPositionIconArrowType.CCP_NONE);
                takeScreenShot();
            }
        }, 1000);
        Handler notesHandler = new Handler();
        notesHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Spanned text = Html.fromHtml("You have reached your destination. Want to add final notes to your route?");
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(NavigationActivity.this);
                alertDialogBuilder.setMessage(text)
                        .setCancelable(false);

                // "No" sends the final update with empty notes and leaves for
                // RouteManagerActivity.
                alertDialogBuilder.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                dialog.dismiss();
                                setUpdateFinalNotes("");
                                if (navigationManager != null) {
                                    if (navigationIsStarted) {
                                        navigationManager.stopNavigation();
                                    }
                                }
                                navigationStopped = true;
                                navigationIsStarted = false;
                            }
                        });
                // "Okay" opens the final notes dialog; its buttons lead to setUpdateFinalNotes.
                alertDialogBuilder.setPositiveButton("Okay",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                dialog.dismiss();
                                setNotesView();
                                if (navigationManager != null) {
                                    if (navigationIsStarted) {
                                        navigationManager.stopNavigation();
                                    }
                                }
                                navigationStopped = true;
                                navigationIsStarted = false;
                                findViewById(R.id.text_add_favourite).setVisibility(View.GONE);
                                headerTextNavigationNotes.setText(preferencesManager.getRouteTitle().toString());
                            }
                        });
                if (!isFinishing()) {
                    alertDialogBuilder.show();
                }
            }
        }, 1000);
    }

    /**
     * Stores the comments before updateFinalRouteNotes reads commentsForFinalRoute, and sends them
     * only once the final stop is reached. It then clears the map and route and returns to
     * RouteManagerActivity. screenShotImage holds whatever the capture listener has written by
     * this time.
     */
    private void setUpdateFinalNotes(String comments) {
        destinationReached = "true";
        commentsForFinalRoute = comments;
        if (destinationReachedCheck) {
            if (DemoUtils.isNetworkAvailable(NavigationActivity.this)) {
                updateFinalRouteNotes();
            } else {
                Toast.makeText(NavigationActivity.this, "Sorry btnCancel internet connection.", Toast.LENGTH_SHORT).show();
            }
        }

        if (mapView != null) {
            mapView.getMapSettings().setMapDisplayMode(SKMapSettings.SKMapDisplayMode.MODE_2D);
            mapView.deleteAllAnnotationsAndCustomPOIs();
            if (routeManager != null) {
                routeManager.clearCurrentRoute();
            }
        }
        if (navigationManager != null) {
            if (navigationIsStarted) {
                navigationManager.stopNavigation();
            }
        }
        navigationStopped = true;
        navigationIsStarted = false;
        routeCalculationCompleted = false;
        Intent returnIntent = new Intent(NavigationActivity.this, RouteManagerActivity.class);
        returnIntent.putExtra("coveredLocations", coveredOrVisitedlocations);
        returnIntent.putExtra("destinationReached", destinationReached);
        returnIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(returnIntent);

        finish();
    }

    /**
     * Reuses the share layout as a final notes form: the email field is hidden, and the comment
     * box gets 6 lines and a Done key. Send passes the text and cancel passes an empty string;
     * both end in setUpdateFinalNotes, which finishes the screen.
     */
    private void setNotesView() {
        alertDialog = new Dialog(NavigationActivity.this);
        alertDialog.getWindow().
                requestFeature(Window.FEATURE_NO_TITLE);

        View child = getLayoutInflater().inflate(R.layout.share_screen, null, false);
        ((EditText) child.findViewById(R.id.share_image_tv_email)).setVisibility(View.GONE);
        TextView txtView = ((TextView) child.findViewById(R.id.share_text));
        txtView.setText("Enter final notes to the route");
        comments1 = (EditText) child.findViewById(R.id.share_image_tv_comment);
        comments1.setImeOptions(EditorInfo.IME_ACTION_DONE);
        comments1.setHorizontallyScrolling(false);
        comments1.setLines(6);
        ViewGroup.LayoutParams layoutParams =
                new ViewGroup.MarginLayoutParams(mainNavigationParentLayout.getWidth(), mainNavigationParentLayout.getHeight());

        alertDialog.setContentView(child, layoutParams);
        alertDialog.getWindow().
                setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        alertDialog.findViewById(R.id.send_and_share).
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setUpdateFinalNotes(comments1.getText().toString());
                    }
                });

        alertDialog.findViewById(R.id.cancel_dialog_share).
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.cancel();
                        alertDialog.dismiss();
                        setUpdateFinalNotes("");
                    }
                });
        if (!isFinishing()) {
            alertDialog.show();
        }
    }

    /**
     * Route-level update: routeUpdate is 1, and the screenshot, final comments and
     * RouteManagerActivity's distance and time are sent while the location fields stay empty. The
     * arguments follow updateRouteWebService's parameter order.
     */
    private void updateFinalRouteNotes() {
        if (DemoUtils.isNetworkAvailable(NavigationActivity.this)) {
            updateRouteWebService(preferencesManager.getRouteTitle(), "",
                    preferencesManager.getCurrentRouteId(), "1",
                    screenShotImage, commentsForFinalRoute, RouteManagerActivity.distanceInMiles, RouteManagerActivity.time, "", "", "", ""
            );
        } else {
            Toast.makeText(NavigationActivity.this, "Sorry, Internet not available.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * JPEG at quality 70, Base64 without line breaks so the text stays on one line inside a form
     * field or JSON.
     */
    public String getEncoded64ImageStringFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
        byte[] byteFormat = stream.toByteArray();
        // get the base 64 string
        String imgString = Base64.encodeToString(byteFormat,
                Base64.NO_WRAP);

        return imgString;
    }

    /**
     * Marks stop i visited on the server. When its placeId holds a comma, the part after the first
     * comma is the id sent: "abc,42" sends 42. Otherwise the current route id is used. routeUpdate
     * is 1 in both cases.
     */
    private void updateLocationReached(int i) {
        if (DemoUtils.isNetworkAvailable(NavigationActivity.this)) {
            if (listDB.get(i).getPlaceId().split(",").length > 1) {
                updateRouteWebService(listDB.get(i).getDbTitle(), listDB.get(i).getDbAddress(),
                        listDB.get(i).getPlaceId().split(",")[1], "1", "", "", "", "", ""
                        , "", "1", "1");
            } else {
                updateRouteWebService(listDB.get(i).getDbTitle(), listDB.get(i).getDbAddress(),
                        preferencesManager.getCurrentRouteId(), "1", "", "", "", "", ""
                        , "", "1", "1");
            }
        } else {
            Toast.makeText(NavigationActivity.this, "Sorry, Internet not available.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same as updateLocationReached, but nothing is sent when placeId has no comma, and
     * routeUpdate is empty.
     */
    private void updateLocationDestinationReached(int i) {
        if (DemoUtils.isNetworkAvailable(NavigationActivity.this)) {
            if (listDB.get(i).getPlaceId().split(",").length > 1) {
                updateRouteWebService(listDB.get(i).getDbTitle(), listDB.get(i).getDbAddress(),
                        listDB.get(i).getPlaceId().split(",")[1], "", "", "", "", "", ""
                        , "", "1", "1");
            }
        } else {
            Toast.makeText(NavigationActivity.this, "Sorry, Internet not available.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adds a green numbered pin. Its ID is index + 1 + 50, so stop j gets 51 + j, and a negative
     * index gives an empty label. The number shown is pos + 1. Any exception, such as a coordinate
     * that does not parse, is printed and the pin is skipped.
     */
    private void setAnnotationsToGreen(RouteDataBaseModel routedbModel, int index, int pos) { //green coloured annotations
        try {
            SKAnnotation annotation1 = new SKAnnotation(index + 1 + 50);
            annotation1.setLocation(new SKCoordinate(Double.parseDouble(routedbModel.getDbLatitude()), Double.parseDouble(routedbModel.getDbLongitude())));
            annotation1.setMininumZoomLevel(2);

            //create an annotation view object
            SKAnnotationView skAnnotationView = new SKAnnotationView();
            //create the annotation view using the layout
            RelativeLayout rlv = (RelativeLayout) getLayoutInflater().inflate(R.layout.pin_layout, mainNavigationParentLayout, false);
            ImageView img = new ImageView(this);
            TextView txt = new TextView(this);
            if (index < 0) {
                txt.setText("");
            } else {
                txt.setText("" + (pos + 1));
            }
            img.setImageResource(R.drawable.reached_map_pin_searched_location);
            rlv.addView(img);
            rlv.addView(txt);

            // addView gave txt RelativeLayout parameters, so the cast holds and the rule centres
            // the number above the pin image.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) txt.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            txt.setLayoutParams(layoutParams);
            skAnnotationView.setView(rlv);
            annotation1.setAnnotationView(skAnnotationView);
            mapView.addAnnotation(annotation1, SKAnimationSettings.ANIMATION_POP_OUT);
            annotation1.getUniqueID();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one update through WebServiceUpdateRoute, where placeId is the first argument. A
     * non-null JSON reply goes to response_method; failures only reach the default handler.
     */
    private void updateRouteWebService(String dbTitle, String dbAddress, String placeId, String routeUpdate, String routeimage, String
            routenote, String estimatedDistance, String estimatedTime, String locationNote, String locationImage, String locationUpdate, String locationVisit) {
        WebServiceUpdateRoute.add_location(placeId, dbTitle, dbAddress, routeUpdate, routeimage,
                routenote, estimatedDistance, estimatedTime,
                locationNote, locationImage, locationUpdate, locationVisit, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                        super.onSuccess(statusCode, headers, jsonObject);
                        if (jsonObject != null) {
                            response_method(jsonObject);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                    }
                });
    }

    /**
     * Handles replies shaped as {"response": {"code", ...}}. A 200 reply may carry route_id, which
     * becomes the current route id and, the first time, marks the route shared and may complete
     * the route; loc_data entries are appended to RouteManagerActivity.locationList. A
     * JSONException is only printed.
     */
    private void response_method(JSONObject response) {
        try {
            if (response != null) {
                if (response.length() > 0) {
                    String code = "", message, locData, locationId = "", locationTitle = "";
                    JSONObject mResponse = response.getJSONObject("response");

                    if (mResponse.has("code")) {
                        code = mResponse.getString("code");
                    }
                    if (code.equals("200")) {

                        if (mResponse.has("route_id")) {
                            String routeId = mResponse.getString("route_id");
                            preferencesManager.setCurrentRouteId(routeId);
                            if (!preferencesManager.getRouteShared()) {
                                preferencesManager.setRouteShared(true);
                                // If the final stop was reached before the route existed on the
                                // server, completion runs now that it has an id.
                                if (destinationReachedCheck && coveredOrVisitedlocations >= listDB.size()) {
                                    onDestinationReachedMethod();
                                }
                            }
                        }

                        if (RouteManagerActivity.locationList == null) {
                            RouteManagerActivity.locationList = new ArrayList<>();
                        }
                        // loc_data is a JSON array in string form. Entries are appended with their
                        // index as id and are not cleared here; an entry missing loc_title or
                        // loc_id keeps the previous entry's value.
                        if (mResponse.has("loc_data")) {
                            locData = mResponse.getString("loc_data");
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
                                RouteManagerActivity.locationList.add(separateImageModel);
                            }
                        }
                    }
                    if (code.equals("200")) {
                        message = mResponse.getString("message");
                        Toast.makeText(getApplicationContext(),
                                message.toString(), Toast.LENGTH_SHORT).show();
                    } else if (code.equals("310") && destinationReachedCheck && !preferencesManager.getRouteShared()) {
                        onDestinationReachedMethod();
                    }
                }
            }
        } catch (JSONException ex1) {
            ex1.printStackTrace();
        }
    }

    @Override
    public void onVisualAdviceChanged(boolean b, boolean b1, SKNavigationState skNavigationState) {
    }

    @Override
    public void onTunnelEvent(boolean b) {
    }

    /**
     * Runs when a leg's route is ready. It starts the navigator unless one runs, switches to the
     * 3D arrow, draws the markers once per activity, collects the advice list in the background
     * and shows the last advice's distance after 1 s.
     */
    @Override
    public void onRouteCalculationCompleted(final SKRouteInfo skRouteInfo) {
        routeCalculationCompleted = true;
        if (!navigationIsStarted) {
            routeStartedFromInside = false;
            prepareNavigation();
        }

        if (mapView != null) {
            mapView.setCurrentPositionIcon(SKMapSurfaceView.SKCurrentPositionIconArrowType.CCP_ARROW_3D);
        }

        // Markers are drawn only on the first completion: resume colours count stops green,
        // otherwise all are red.
        if (!initOnce) {
            if (navigationType != null) {
                if (navigationType.equalsIgnoreCase("resume")) {
                    setAllColouredAnnotations(coveredOrVisitedlocations);
                } else {
                    setAllColouredAnnotations(-1);
                }
            } else {
                setAllColouredAnnotations(-1);
            }
            initOnce = true;
        }

        // The advice list is read on a background thread and appended to points. Both sides lock
        // points, so the task posted 1 s later never reads a half-filled list.
        AsyncTask.execute(new Runnable() {//Start Thread
            @Override
            public void run() {
                int id = skRouteInfo.getRouteID();
                List<SKRouteAdvice> advices = routeManager.getAdviceListForRouteByUniqueId(id, SKMaps.SKDistanceUnitType.DISTANCE_UNIT_MILES_FEET);

                if (advices != null) {
                    synchronized (points) {
                    for (SKRouteAdvice advice : advices) {
                        RoutePoint point = new RoutePoint();
                        point.setDistanceMeters(String.valueOf(advice.getDistanceToAdvice()));
                        point.setInstruction(advice.getAdviceInstruction());
                        point.setStreet(advice.getStreetName());
                        point.setImage_path(advice.getVisualAdviceFile());
                        point.setDurationSec(String.valueOf(advice.getTimeToAdvice()));
                        point.setId(String.valueOf(advice.getAdviceID()));

                        points.add(point);
                    }
                    }
                }


            }
        });//End Thread
        Handler pointsHandler = new Handler();
        // Runs on the main thread after 1 s; if the background task has not filled points yet,
        // nothing is shown. Example: "1609.34" meters is 5280 feet, shown as "5280 feet".
        pointsHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                synchronized (points) {
                if (points.size() > 0) {
                    if (points.get(points.size() - 1).getDistanceMeters().length() > 0) {
                        Double nextDistance = (Double.parseDouble(points.get(points.size() - 1).getDistanceMeters()));
                        nextDistance = (nextDistance*3.28084);
                        nextDistance = (Double.parseDouble(new DecimalFormat("##").format(nextDistance)));

                        txtTellMeters.setText(nextDistance.intValue() + " feet");
                    }
                }
                }
            }
        }, 1000);

    }



    @Override
    public void onRouteCalculationFailed(SKRoutingErrorCode skRoutingErrorCode) {
    }

    @Override
    public void onAllRoutesCompleted() {
    }

    @Override
    public void onServerLikeRouteCalculationCompleted(SKRouteJsonAnswer skRouteJsonAnswer) {
    }

    @Override
    public void onOnlineRouteComputationHanging(int i) {
    }

    @Override
    public void onActionPan() {
    }

    @Override
    public void onActionZoom() {
    }

    /**
     * Takes the map view and applies display settings on every surface creation. Route setup runs
     * only before the first navigator start and before the route ends: the style is applied, a
     * start position is found and startRouteCalculation is called.
     */
    @Override
    public void onSurfaceCreated(SKMapViewHolder skMapViewHolder) {
        mapView = skMapViewHolder.getMapSurfaceView();
        mapView.getMapSettings().setHeadingMode(SKMapSettings.SKHeadingMode.ROUTE);
        mapView.getMapSettings().setHouseNumbersShown(true);
        mapView.getMapSettings().setShowBicycleLanes(true);
        mapView.getMapSettings().setStreetNamePopupsShown(true);
        mapView.getMapSettings().setCityPoisShown(true);
        mapView.getMapSettings().setMapPoiIconsShown(true);

        if (!navigationIsLaunched && !destinationReachedCheck) {
            if (!preferencesManager.getPressedStyleButton()) {
                setnightModeIfNight();
            } else {
                setInitStyle();
            }
            if (navigationType != null) {
                // Resume starts from the coordinates saved in preferences as JSON; the annotations
                // are cleared right after the calculation is requested, and
                // onRouteCalculationCompleted draws them.
                if (navigationType.equalsIgnoreCase("resume")) {

                    if (!preferencesManager.getCurrentCoordinates().equalsIgnoreCase("")) {
                        String str = preferencesManager.getCurrentCoordinates();
                        Gson gson = new Gson();
                        LocationModel locationModel = gson.fromJson(str, LocationModel.class);
                        skCurrentPosition = new SKPosition(Double.parseDouble(locationModel.getLati()), Double.parseDouble(locationModel.getLongi()));
                        startRouteCalculation();
                        mapView.deleteAllAnnotationsAndCustomPOIs();
                    }
                } else {
                    if (skCurrentPosition == null) {
                        // A latitude or longitude of exactly 0.0 is taken as no GPS fix, and the
                        // saved coordinates are used instead.
                        if (!(SKPositionerManager.getInstance().getCurrentGPSPosition(true).getCoordinate().getLatitude() == 0.0d)
                                && !(SKPositionerManager.getInstance().getCurrentGPSPosition(true).getCoordinate().getLongitude()
                                == 0.0d)) {
                            skCurrentPosition = SKPositionerManager.getInstance().getCurrentGPSPosition(true);

                        } else if (!preferencesManager.getCurrentCoordinates().equalsIgnoreCase("")) {
                            String str = preferencesManager.getCurrentCoordinates();
                            Gson gson = new Gson();
                            LocationModel locationModel = gson.fromJson(str, LocationModel.class);
                            skCurrentPosition = new SKPosition(Double.parseDouble(locationModel.getLati()), Double.parseDouble(locationModel.getLongi()));
                        }
                    }
                    if (skCurrentPosition != null) {
                        mapView.deleteAllAnnotationsAndCustomPOIs();
                        setCurrentpositionViaCurrentPoint();
                        // No route is calculated for an empty stop list.
                        if (listDB != null && listDB.size() > 0)
                            startRouteCalculation();
                    }
                }
            } else {
                if (skCurrentPosition == null) {
                    if (!(SKPositionerManager.getInstance().getCurrentGPSPosition(true).getCoordinate().getLatitude() == 0.0d)
                            && !(SKPositionerManager.getInstance().getCurrentGPSPosition(true).getCoordinate().getLongitude()
                            == 0.0d)) {
                        skCurrentPosition = SKPositionerManager.getInstance().getCurrentGPSPosition(true);

                    } else if (!preferencesManager.getCurrentCoordinates().equalsIgnoreCase("")) {
                        String str = preferencesManager.getCurrentCoordinates();
                        Gson gson = new Gson();
                        LocationModel locationModel = gson.fromJson(str, LocationModel.class);
                        skCurrentPosition = new SKPosition(Double.parseDouble(locationModel.getLati()), Double.parseDouble(locationModel.getLongi()));
                    }
                }
                if (skCurrentPosition != null) {
                    mapView.deleteAllAnnotationsAndCustomPOIs();
                    setCurrentpositionViaCurrentPoint();
                    if (listDB != null && listDB.size() > 0)
                        startRouteCalculation();
                }
            }
        }
    }

    /**
     * Marks the coordinate as the current position, animates the camera to it over 1000 ms, then
     * marks it again with the second set of arguments.
     */
    private void setCurrentpositionViaCurrentPoint() {
        SKCoordinate selectedCoordinates = new SKCoordinate(skCurrentPosition.getCoordinate().getLatitude(),
                skCurrentPosition.getCoordinate().getLongitude());
        mapView.setPositionAsCurrent(selectedCoordinates, 8f, false);
        mapView.animateToLocation(selectedCoordinates, 1000);
        mapView.setPositionAsCurrent(selectedCoordinates, 0f, true);
    }

    // -1 draws every location red, otherwise the first numberOfGreenAnnotations locations are green
    private void setAllColouredAnnotations(int numberOfGreenAnnotations) {
        // Skipped for a finishing activity. skCurrentPosition must be set, since the start marker
        // reads it before any null check.
        if (!isFinishing()) {
            mapView.deleteAllAnnotationsAndCustomPOIs();
            RouteDataBaseModel currentlocationmodel = new RouteDataBaseModel();
            currentlocationmodel.setDbLongitude(String.valueOf(skCurrentPosition.getCoordinate().getLongitude()));
            currentlocationmodel.setDbLatitude(String.valueOf(skCurrentPosition.getCoordinate().getLatitude()));
            currentlocationmodel.setPlaceId("currentGreenAnnotationLocationforStart");
            setAnnotationsToGreen(currentlocationmodel, 0 - (++checkCount), 0);
            RouteDataBaseModel routeDataBaseModelStart = new RouteDataBaseModel();

            // Example with 4 stops and 2: stops 1 and 2 are green and stops 3 and 4 red, labelled
            // 1 to 4 by position.
            if (numberOfGreenAnnotations != -1) {
                for (int j = 0; j < listDB.size(); j++) {
                    if (j < numberOfGreenAnnotations) {
                        setAnnotationsToGreen(listDB.get(j), j, j);
                    } else {
                        setAnnotationsToRed(listDB.get(j), j + 3, j);
                    }
                }
            } else {
                // With -1, a second start marker with the fixed index 70 (ID 121) is added, and
                // red pins use index j + 35.
                if (skCurrentPosition != null) {
                    routeDataBaseModelStart.setDbLongitude(String.valueOf(skCurrentPosition.getCoordinate().getLongitude()));
                    routeDataBaseModelStart.setDbLatitude(String.valueOf(skCurrentPosition.getCoordinate().getLatitude()));
                    routeDataBaseModelStart.setPlaceId("currentGreenAnnotationLocationforStart");
                    setAnnotationsToGreen(routeDataBaseModelStart, 70, 0);
                }

                for (int j = 0; j < listDB.size(); j++) {
                    setAnnotationsToRed(listDB.get(j), j + 35, j);
                }
            }
        }
    }

    /**
     * Adds a red pin labelled pos + 1 with ID index + 1 + 100: index j + 3 gives 104 + j, and
     * index j + 35 gives 136 + j. Exceptions are printed and the pin is skipped.
     */
    private void setAnnotationsToRed(RouteDataBaseModel routedbModel, int index, int pos) { //red coloured annotations
        try {
            SKAnnotation annotation1 = new SKAnnotation(index + 1 + 100);
            annotation1.setLocation(new SKCoordinate(Double.parseDouble(routedbModel.getDbLatitude()), Double.parseDouble(routedbModel.getDbLongitude())));
            annotation1.setMininumZoomLevel(2);

            //create an annotation view object
            SKAnnotationView skAnnotationView = new SKAnnotationView();
            //create the annotation view using the layout
            RelativeLayout rlv = (RelativeLayout) getLayoutInflater().inflate(R.layout.pin_layout, mainNavigationParentLayout, false);
            ImageView img = new ImageView(this);
            TextView txt = new TextView(this);
            txt.setText("" + (pos + 1));
            img.setImageResource(R.drawable.map_pin_searched_location);
            rlv.addView(img);
            rlv.addView(txt);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) txt.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            txt.setLayoutParams(layoutParams);
            skAnnotationView.setView(rlv);
            annotation1.setAnnotationView(skAnnotationView);

            mapView.addAnnotation(annotation1, SKAnimationSettings.ANIMATION_POP_OUT);
            annotation1.getUniqueID();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calculates one leg from skCurrentPosition to listDB[count]. The count must be below
     * listDB.size() and skCurrentPosition must be set. A running or restarted navigator is stopped
     * first. The result arrives in onRouteCalculationCompleted because this activity is the route
     * listener.
     */
    private void startRouteCalculation() {
        if (navigationManager != null) {
            if (navigationIsStarted || routeStartedFromInside) {
                navigationManager.stopNavigation();
            }
        }
        SKCoordinate start = new SKCoordinate(skCurrentPosition.getCoordinate().getLatitude(), skCurrentPosition.getCoordinate().getLongitude());

        if (coveredOrVisitedlocations == null) {
            coveredOrVisitedlocations = 0;
        }

        SKCoordinate end = new SKCoordinate(Double.parseDouble(listDB.get(coveredOrVisitedlocations)
                .
                        getDbLatitude()),
                Double.parseDouble(listDB.get(coveredOrVisitedlocations).getDbLongitude()));
        intializeRouteSettings();

        mSkRouteSettings.setStartCoordinate(start);
        mSkRouteSettings.setDestinationCoordinate(end);
        initializeAdvisorySettings();
        routeManager.setRouteListener(this);
        routeManager.calculateRoute(mSkRouteSettings);
    }

    /**
     * English advisor that reports advice as audio file names, which is why
     * onSignalNewAdviceWithAudioFiles builds the text from file names. Config and language files
     * are read from the application path.
     */
    private void initializeAdvisorySettings() {
        advisorSettings.setLanguage(SKAdvisorSettings.SKAdvisorLanguage.LANGUAGE_EN);

        advisorSettings.setAdvisorConfigPath(preferencesManager.getApplicationsPath() + "/Advisor");

        advisorSettings.setResourcePath(preferencesManager.getApplicationsPath() + "/Advisor/Languages");

        advisorSettings.setAdvisorVoice("en");

        advisorSettings.setAdvisorType(SKAdvisorSettings.SKAdvisorType.AUDIO_FILES);
        routeManager.setAdvisorSettings(advisorSettings);
    }

    /**
     * Route mode from preferences: "0" fastest, "1" shortest, "2" or any other value efficient.
     * One route is returned, and advices are requested because the advice list in
     * onRouteCalculationCompleted needs them. getDistanceMode must not return null.
     */
    private void intializeRouteSettings() {
        mSkRouteSettings.setRequestExtendedPoints(true);
        mSkRouteSettings.setRequestAdvices(true);
        mSkRouteSettings.setRequestCountryCodes(true);
        mSkRouteSettings.setDestinationIsPoint(true);
        mSkRouteSettings.setMaximumReturnedRoutes(1);
        mSkRouteSettings.setRequestAdvices(true);

        String mode = preferencesManager.getDistanceMode();
        if (mode.equalsIgnoreCase("0")) {
            mSkRouteSettings.setRouteMode(SKRouteSettings.SKRouteMode.CAR_FASTEST);
        } else if (mode.equalsIgnoreCase("1")) {
            mSkRouteSettings.setRouteMode(SKRouteSettings.SKRouteMode.CAR_SHORTEST);
        } else if (mode.equalsIgnoreCase("2")) {
            mSkRouteSettings.setRouteMode(SKRouteSettings.SKRouteMode.EFFICIENT);
        } else {
            mSkRouteSettings.setRouteMode(SKRouteSettings.SKRouteMode.EFFICIENT);
        }

        mSkRouteSettings.setRouteExposed(true);

        mSkRouteSettings.setRequestAdvices(true);
        mSkRouteSettings.setRequestExtendedPoints(true);
    }

    /**
     * Starts the navigator only when a route is calculated, navigation is not stopped and a
     * position is known; otherwise it does nothing and the loading cover stays. The map view and
     * settings are set before startNavigation, and the listener makes this activity receive advice
     * and arrival callbacks.
     */
    private void prepareNavigation() {
        if (routeCalculationCompleted) {
            if (!navigationStopped) {
                if (skpositionUpdated || skCurrentPosition != null) {
                    initializeMapView();
                    initializeNavigationSettings();
                    navigationManager.setMapView(mapView);
                    navigationManager.setNavigationListener(this);
                    navigationManager.increaseSimulationSpeed(10);
                    navigationManager.startNavigation(navigationSettings);
                    checkForViaPointInstruction = false;
                    navigationIsStarted = true;
                    navigationIsLaunched = true;
                    progress_bar.setVisibility(View.GONE);
                    chessBoardBackground.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Real navigation in car mode without split routes; distances in miles and feet match the
     * conversions in the advice handlers.
     */
    private void initializeNavigationSettings() {
        navigationSettings.setNavigationType(SKNavigationSettings.SKNavigationType.REAL);
        // aligning position indicator
        navigationSettings.setPositionerVerticalAlignment(-0.15f);
        // driving mode to CAR

        navigationSettings.setNavigationMode(SKNavigationSettings.SKNavigationMode.CAR);

        // disable split routes

        navigationSettings.setSplitRouteEnabled(false);

        navigationSettings.setDistanceUnit(SKMaps.SKDistanceUnitType.DISTANCE_UNIT_MILES_FEET);
    }

    /**
     * Navigation view: zoom 18 over 1 s, and a rotating 3D map with a heading indicator.
     */
    private void initializeMapView() {
        mapView.setZoomSmooth(18, 1000);
        mapView.getMapSettings().setHeadingMode(SKMapSettings.SKHeadingMode.ROTATING_MAP);

        mapView.getMapSettings().setMapDisplayMode(SKMapSettings.SKMapDisplayMode.MODE_3D);
        mapView.getMapSettings().setHouseNumbersShown(true);
        mapView.getMapSettings().setShowBicycleLanes(true);
        mapView.getMapSettings().setStreetNamePopupsShown(true);

        mapView.showHeadingIndicator(true);
        mapView.getMapSettings().setCityPoisShown(true);
        mapView.getMapSettings().setMapPoiIconsShown(true);
    }

    /**
     * The map holder follows the activity's pause and resume, and the open dialog is dismissed so
     * its window does not outlive the paused screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mapHolder != null) {
            mapHolder.onPause();
        }
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapHolder != null) {
            mapHolder.onResume();
        }
        // The style is reapplied only after onSurfaceCreated has set mapView.
        if (mapView != null) {
            if (!preferencesManager.getPressedStyleButton()) {
                setnightModeIfNight();
            } else {
                setInitStyle();
            }
        }
    }

    /**
     * Saves the two values onCreate reads back after recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("navigationType", navigationType);
        outState.putSerializable("coveredOrVisitedlocations", coveredOrVisitedlocations);
    }

    /**
     * Stops position updates, clears the navigation listener so callbacks stop reaching this
     * activity, and unbinds the last service connection.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (currentPositionProvider != null) {
            currentPositionProvider.stopLocationUpdates();
        }
        SKToolsAdvicePlayer.getInstance().stop();
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(KillNotificationsService.NOTIFICATION_ID);
        if (navigationManager != null) {
            navigationManager.setNavigationListener(null);
        }
        if (mapView != null) {
            mapView.deleteAllAnnotationsAndCustomPOIs();
            mapView = null;
        }
        if (mConnection != null) {
            unbindService(mConnection);
        }
    }

    /**
     * Applies the style saved in preferences; an empty value applies the day style, and an unknown
     * name leaves the current style.
     */
    private void setInitStyle() {
        String style = preferencesManager.getStyleSelected();
        if (!(style.equals(""))) {
            if (style.equals(styleSelected[0])) {
                //night mode
                chessBoardBackground.setBackgroundColor(Color.parseColor("#403f3f"));
                selectMapStyle(nightStyle);
            } else if (style.equals(styleSelected[1])) {
                //day mode
                chessBoardBackground.setBackgroundColor(Color.parseColor("#efe7de"));
                selectMapStyle(dayStyle);
            } else if (style.equals(styleSelected[2])) {
                //outdoor mode
                chessBoardBackground.setBackgroundColor(Color.parseColor("#efe7de"));
                selectMapStyle(outDoorStyle);
            }
        } else {
            //day mode
            chessBoardBackground.setBackgroundColor(Color.parseColor("#efe7de"));
            selectMapStyle(dayStyle);
        }
    }

    private void selectMapStyle(SKMapViewStyle mapView_Style) {
        if (mapView_Style != null) {
            mapView.getMapSettings().setMapStyle(mapView_Style);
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
     * The first touch after a popup was shown removes it.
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
     * Shows a popup with the title up to the first comma and the address of the stop whose stored
     * coordinates match the tapped annotation. The match compares strings, so the stored latitude
     * must equal String.valueOf of the double: "40.5" matches but "40.50" does not. The last
     * matching stop wins, and no popup is shown when both texts are empty.
     */
    @Override
    public void onAnnotationSelected(SKAnnotation skAnnotation) {
        String name = "";
        String result = "";
        for (int i = 0; i < listDB.size(); i++) {
            if (listDB.get(i).getDbLatitude().toString().equalsIgnoreCase(String.valueOf(skAnnotation.getLocation().getLatitude()))
                    &&
                    listDB.get(i).getDbLongitude().toString().equalsIgnoreCase(String.valueOf(skAnnotation.getLocation().getLongitude()))) {
                name = listDB.get(i).getDbAddress();
                if (listDB.get(i).getDbTitle().split(",").length > 0) {
                    result = listDB.get(i).getDbTitle().split(",")[0];
                } else {
                    result = listDB.get(i).getDbTitle();
                }

            }
        }

        if (listDB.size() > 0 && skAnnotation != null) {
            annotationFromView.setLocation(new SKCoordinate(skAnnotation.getLocation().getLatitude(),
                    skAnnotation.getLocation().getLongitude()));

            annotationFromView.setMininumZoomLevel(2);

            SKAnnotationView annotationView = new SKAnnotationView();

            View customView = getLayoutInflater().inflate(R.layout.annotation_view, null, false);
            customView.findFocus();

            TextView heading;
            TextView desc;
            heading = (TextView) customView.findViewById(R.id.heading);
            desc = (TextView) customView.findViewById(R.id.desc);

            heading.setText(result);
            desc.setText(name);
            if (!(result.trim().equalsIgnoreCase("") && name.trim().equalsIgnoreCase(""))) {
                annotationView.setView(customView);
                annotationFromView.setAnnotationView(annotationView);

                mapView.addAnnotation(annotationFromView, SKAnimationSettings.ANIMATION_POP_OUT);
                markHeadingCheck = true;
            }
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
     * With the notes panel open, back closes it. It then runs the final notes flow once the
     * destination is reached, or restarts the navigator when it was stopped, sending a visit
     * update unless the tick icon already did. Otherwise it asks before leaving, saving an
     * unshared route first.
     */
    @Override
    public void onBackPressed() {

        if (navigationNotesLayout.getVisibility() == View.VISIBLE) {
            navigationNotesLayout.setVisibility(View.GONE);
            closeViaPointLayout();
            // Grouped as (navigationStopped && !navigationIsStarted) || destinationReachedCheck.
            if (navigationStopped && !navigationIsStarted || destinationReachedCheck) {
                if (destinationReachedCheck) {
                    enableNotes();
                } else {
                    navigationManager.startNavigation(navigationSettings);
                    checkForViaPointInstruction = false;
                    if (!tickIconPressed) {
                        if (DemoUtils.isNetworkAvailable(NavigationActivity.this)) {
                            RouteDataBaseModel routeModel = listOfTravelledLocations.get(listOfTravelledLocations.size() - 1);
                            updateRouteWebService(routeModel.getDbTitle(), routeModel.getDbAddress(),
                                    preferencesManager.getCurrentRouteId(), "", "", "", "", "", "", "", "1", "1"
                            );
                        } else {
                            Toast.makeText(NavigationActivity.this, "Sorry, Internet not available.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        } else {
            Spanned text = Html.fromHtml("Would you like to exit from current navigation?");
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(NavigationActivity.this);
            alertDialogBuilder.setMessage(text)
                    .setCancelable(false);

            alertDialogBuilder.setNegativeButton("No",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            alertDialogBuilder.setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            if (!preferencesManager.getRouteShared()) {
                                callToSaveRoute();
                            }
                            onNavigationActivityClose();
                        }
                    });
            if (!isFinishing()) {
                alertDialogBuilder.show();
            }

        }
    }

    /**
     * Shared exit: flattens and clears the map, stops a running navigator, resets the flags and
     * returns to RouteManagerActivity with the visit count.
     */
    private void onNavigationActivityClose() {
        if (mapView != null) {
            mapView.getMapSettings().setMapDisplayMode(SKMapSettings.SKMapDisplayMode.MODE_2D);
            mapView.deleteAllAnnotationsAndCustomPOIs();
        }
        if (navigationManager != null) {
            if (navigationIsStarted) {
                navigationManager.stopNavigation();
            }
        }
        navigationStopped = true;
        navigationIsStarted = false;
        routeCalculationCompleted = false;
        Intent returnIntent = new Intent(NavigationActivity.this, RouteManagerActivity.class);
        returnIntent.putExtra("coveredLocations", coveredOrVisitedlocations);
        returnIntent.putExtra("destinationReached", destinationReached);
        returnIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(returnIntent);

        finish();
    }

    /**
     * While not paused, every fix is stored as skCurrentPosition, but only fixes with horizontal
     * accuracy under 50 reach the positioner. While paused, the stored position is reported again,
     * so the navigator stays at the stop.
     */
    @Override
    public void onCurrentPositionUpdate(SKPosition skPosition) {
        Logger.e("Horizontal Accuracy : " + skPosition.getHorizontalAccuracy());
        if (skPosition != null) {
            if (!isNavigationPaused) {
                skCurrentPosition = skPosition;
                if (skCurrentPosition.getHorizontalAccuracy() < 50) {
                    SKPositionerManager.getInstance().reportNewGPSPosition(skPosition);
                }
            } else {
                SKPositionerManager.getInstance().reportNewGPSPosition(skCurrentPosition);
            }
            if (navigationIsStarted || startOnce) {
                skpositionUpdated = true;
                startOnce = false;
            }
        }
    }

    /**
     * Toggles the stop list. Hiding it shows the recenter button and shows the chessboard
     * background for 200 ms; showing it hides recenter. The two stop icons swap with the panel
     * state.
     */
    @OnClick(R.id.img_hide_icon_route_manager)
    public void onHide() {
        adapter = (NavigationRowAdapter) myRecyclerView.getAdapter();
        if (linear_layout_recycler_view_navigation.getVisibility() == View.VISIBLE) {
            mrecenterBtn.setVisibility(View.VISIBLE);
            chessBoardBackground.setVisibility(View.VISIBLE);
            linear_layout_recycler_view_navigation.setVisibility(View.GONE);
            imgHide.setImageResource(R.drawable.show_less_location_reached);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    chessBoardBackground.setVisibility(View.GONE);
                }
            }, 200);
            imgStopNavigation2.setVisibility(View.GONE);
            imgStopNavigation.setVisibility(View.VISIBLE);
        } else if (linear_layout_recycler_view_navigation.getVisibility() == View.GONE) {
            mrecenterBtn.setVisibility(View.GONE);
            linear_layout_recycler_view_navigation.setVisibility(View.VISIBLE);
            imgHide.setImageResource(R.drawable.show_more_location_reached);
            imgStopNavigation2.setVisibility(View.VISIBLE);
            imgStopNavigation.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a toast for a favourites or listings reply. On code 200 the text depends on
     * ItemClicked and on whether favorites or listing holds a remove value; otherwise the server
     * message is shown. A null response is ignored.
     */
    public void setAddFavourtiesOrListingsStatus(SignInResponse signInResponse) {

        if (signInResponse != null) {
            if (signInResponse.getResponseCode().equals("200")) {
                if (ItemClicked.equalsIgnoreCase("favotiteClick")) {
                    if (favorites.equalsIgnoreCase("removefav"))
                        Toast.makeText(this, "Location has been removed from Favorites successfully.", Toast.LENGTH_SHORT).show();

                    else
                        Toast.makeText(this, "Location has been added to Favorites successfully.", Toast.LENGTH_SHORT).show();
                } else {
                    if (listing.equalsIgnoreCase("removelist"))
                        Toast.makeText(this, "Location has been removed from Listings successfully.", Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(this, "Location has been added to Listings successfully.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, signInResponse.getResponseMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }


    public void hideKeyBoard() {
        // only hide the keyboard when a view has focus
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Removes a stop while navigating. The first stop whose placeId equals the given one ignoring
     * case is removed, and the table is rewritten in the new order. If stops remain, the navigator
     * stops, an unshared route is saved and RouteManagerActivity opens with
     * contextClassNavigation. If none remain, it returns to RouteActivity with the history flag
     * cleared.
     */
    public void deletedSearchListsItemsFromDB(RouteDataBaseModel routeDataBaseModel) {

        if (navigationIsStarted && routeDataBaseModel != null && routeDataBaseModel.getPlaceId() != null) {
            if (!(routeDataBaseModel.getPlaceId().equalsIgnoreCase(""))) {
                for (int i = 0; i < listDB.size(); i++) {
                    if (listDB.
                            get(i).
                            getPlaceId().
                            equalsIgnoreCase(routeDataBaseModel.getPlaceId())) {
                        listDB.remove(i);
                        break;
                    }
                }
                if (listDB.size() > 0) {
                    routeDataBaseHandler.deleteAllPlaces();

                    for (int i = 0; i < listDB.size(); i++) {
                        routeDataBaseHandler.addPlace(listDB.get(i));
                    }
                    if (navigationManager != null) {
                        navigationManager.stopNavigation();
                        navigationStopped = true;
                        navigationIsStarted = false;
                    }
                    if (!preferencesManager.getRouteShared()) {
                        callToSaveRoute();
                    }
                    navigationIsStarted = false;
                    Intent intent = new Intent(NavigationActivity.this, RouteManagerActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("contextClassNavigation", "NavigationActivity");
                    startActivity(intent);

                    finish();
                } else {
                    if (navigationManager != null) {
                        navigationManager.stopNavigation();
                        navigationStopped = true;
                        navigationIsStarted = false;
                    }

                    finish();
                    preferencesManager.setHistoryReferenceInPreference(false);
                    startActivity(new Intent(NavigationActivity.this, RouteActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
            }
        }
    }


    /**
     * Requests the camera permission when it is missing, and otherwise sets checkPermissionCamera.
     * The request is answered later in onRequestPermissionsResult, so a tap that triggers it does
     * not open the picker; the next tap does.
     */
    private void insertPermissionCheckCamera() {
        int cameraPermission = ContextCompat
                .checkSelfPermission(NavigationActivity.this,
                        Manifest.permission.CAMERA);

        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(NavigationActivity.this,
                    Manifest.permission.CAMERA)) {
                ActivityCompat
                        .requestPermissions(NavigationActivity.this,
                                new String[]{Manifest.permission.CAMERA},
                                REQUEST_CODE_ASK_PERMISSIONS_CAMERA);
            } else {
                ActivityCompat
                        .requestPermissions(NavigationActivity.this,
                                new String[]{Manifest.permission.CAMERA},
                                REQUEST_CODE_ASK_PERMISSIONS_CAMERA);
            }

        } else {
            checkPermissionCamera = true;
        }

    }

    /**
     * grantResults is empty when the request is interrupted, which counts as a refusal here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS_CAMERA: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkPermissionCamera = true;
                } else {
                    Toast.makeText(NavigationActivity.this,
                            "Permission for Camera is necessary for this process.", Toast.LENGTH_SHORT)
                            .show();
                }
            }

        }
    }

    /**
     * At night the night style is applied whatever is saved; by day the saved style applies as in
     * setInitStyle.
     */
    private void setnightModeIfNight() {
        String style = preferencesManager.getStyleSelected();
        if (DemoUtils.isNight(this)) {

            chessBoardBackground.setBackgroundColor(Color.parseColor("#403f3f"));
            selectMapStyle(nightStyle);

        } else {

            if (!(style.equals(""))) {
                if (style.equals(styleSelected[0])) {
                    //night mode
                    chessBoardBackground.setBackgroundColor(Color.parseColor("#403f3f"));
                    selectMapStyle(nightStyle);
                } else if (style.equals(styleSelected[1])) {
                    //day mode
                    chessBoardBackground.setBackgroundColor(Color.parseColor("#efe7de"));
                    selectMapStyle(dayStyle);
                } else if (style.equals(styleSelected[2])) {
                    //outdoor mode
                    chessBoardBackground.setBackgroundColor(Color.parseColor("#efe7de"));
                    selectMapStyle(outDoorStyle);
                }
            } else {
                //day mode
                chessBoardBackground.setBackgroundColor(Color.parseColor("#efe7de"));
                selectMapStyle(dayStyle);
            }
        }
    }

    /**
     * Public exit: stops the navigator, clears the history flag and opens RouteActivity.
     */
    public void finishNavigation() {

        if (navigationManager != null) {
            navigationManager.stopNavigation();
            navigationStopped = true;
            navigationIsStarted = false;
        }
        navigationIsStarted = false;
        finish();
        preferencesManager.setHistoryReferenceInPreference(false);
        startActivity(new Intent(NavigationActivity.this, RouteActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /**
     * Adds another image when the permission is already granted.
     */
    @OnClick(R.id.camera_button)
    public void onCameraButtonClick() {
        insertPermissionCheckCamera();
        if (checkPermissionCamera) {
            selectImage();
        }
    }

    /**
     * The first image also needs editableCheck to be true.
     */
    @OnClick(R.id.camera_button_init)
    public void onCameraButtonClickInit() {
        insertPermissionCheckCamera();
        if (editableCheck && checkPermissionCamera) {
            selectImage();
        }
    }

    /**
     * Replaces the image at a pager position; the model and position reach updateImageSeparately
     * through the picker dialog.
     */
    public void updatePagerImage(final SeparateImageModel separateImageModel, final int position) {
        insertPermissionCheckCamera();
        if (checkPermissionCamera) {
            selectImagePager(separateImageModel, position);
        }
    }

    /**
     * Same dialog as selectImage, but inflated without a parent, and each choice replaces the
     * given image instead of adding one.
     */
    private void selectImagePager(final SeparateImageModel separateImageModel, final int position) {
        alertDialog = new Dialog(NavigationActivity.this);
        alertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View child = getLayoutInflater().inflate(R.layout.profille_image_screen, null, false);
        ViewGroup.LayoutParams layoutParams =
                new ViewGroup.MarginLayoutParams(mainNavigationParentLayout.getWidth(), mainNavigationParentLayout.getHeight());
        alertDialog.setContentView(child, layoutParams);
        alertDialog.getWindow().
                setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        alertDialog.findViewById(R.id.profile_image_tv_take_photo).
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setCamerapicker2(separateImageModel, position);
                        alertDialog.dismiss();
                    }
                });

        alertDialog.findViewById(R.id.profile_image_tv_choose_existing).
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setImagePicker2(separateImageModel, position);
                        alertDialog.dismiss();
                    }
                });

        alertDialog.findViewById(R.id.profile_image_tv_cancel).
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    /**
     * Camera variant of the replacement path; sizing and encoding work as in setCamerapicker.
     */
    private void setCamerapicker2(final SeparateImageModel separateImageModel, final int position) {
        RxImagePicker.with(NavigationActivity.this).requestImage(Sources.CAMERA).subscribe(new Action1<Uri>() {
            @Override
            public void call(Uri uri) {
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(getResources(), R.drawable.complete_button_searched_location, opt);
                Bitmap scaledBitmap = UtilityScaleBitmap.getDownsampledBitmap(NavigationActivity.this, uri, opt.outWidth, opt.outHeight);
                imageLocation = DemoUtils.bitmapToBase64(scaledBitmap);

                updateImageSeparately(separateImageModel, position);
            }
        });
    }

    /**
     * Gallery variant of the replacement path.
     */
    private void setImagePicker2(final SeparateImageModel separateImageModel, final int position) {
        RxImagePicker.with(NavigationActivity.this).requestImage(Sources.GALLERY).subscribe(new Action1<Uri>() {
            @Override
            public void call(Uri uri) {
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(getResources(), R.drawable.complete_button_searched_location, opt);
                Bitmap scaledBitmap = UtilityScaleBitmap.getDownsampledBitmap(NavigationActivity.this, uri, opt.outWidth, opt.outHeight);
                imageLocation = DemoUtils.bitmapToBase64(scaledBitmap);

                updateImageSeparately(separateImageModel, position);
            }
        });
    }

    /**
     * Unbinds the previous connection and binds KillNotificationsService again on every call.
     * Once connected, it posts notification
     * 100 with an icon chosen from the advice text. Tapping the notification reopens this activity
     * through CLEAR_TOP | SINGLE_TOP instead of creating a new copy. Any failure cancels
     * notification 100.
     */
    public void createNotification(final String title, final String advice, final ImageView straightIconTellUser) {

        // Unbinding first keeps at most one connection open.
        if (mConnection != null) {
            unbindService(mConnection);
        }
        mConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className, IBinder binder) {

                ((KillNotificationsService.KillBinder) binder).service.startService(new Intent(NavigationActivity.this, KillNotificationsService.class));
                try {
                    int icon;
                    // Same icon order as tellMetersAndCreateNotification; an advice with none of
                    // the words gets the arrow.
                    if (advice.contains("left")) {
                        icon = R.drawable.path_rot;
                    } else if (advice.contains("right")) {

                        icon = R.drawable.path;
                    } else if (advice.contains("straight")) {

                        icon = R.drawable.arrow;
                    } else {
                        icon = R.drawable.arrow;

                    }
                    NotificationCompat.Builder mBuilder =
                            new NotificationCompat.Builder(NavigationActivity.this)
                                    .setSmallIcon(icon)
                                    .setContentTitle("Map it realtor for directions")
                                    .setContentText(advice);


                    Intent notificationIntent = new Intent(NavigationActivity.this, NavigationActivity.class);
                    notificationIntent.setAction(Intent.ACTION_MAIN);
                    notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    PendingIntent pendingIntent =
                            PendingIntent.getActivity(NavigationActivity.this, 0, notificationIntent,
                                    Intent.FLAG_ACTIVITY_NEW_TASK);
                    mBuilder.setContentIntent(pendingIntent);
                    NotificationManager mNotificationManager =
                            (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    mNotificationManager.notify(KillNotificationsService.NOTIFICATION_ID, mBuilder.build());
                } catch (Exception e) {
                    NotificationManager mNotificationManager =
                            (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    mNotificationManager.cancel(KillNotificationsService.NOTIFICATION_ID);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName className) {

            }
        };
        bindService(new Intent(this,
                        KillNotificationsService.class), mConnection,
                Context.BIND_AUTO_CREATE);
    }

    /**
     * The notification is cancelled on every finish so it does not outlive the screen; onDestroy
     * does the same.
     */
    @Override
    public void finish() {
        super.finish();
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(KillNotificationsService.NOTIFICATION_ID);
    }

    /**
     * Forwards compass headings to the map at most once per 30 ms. The screen orientation is
     * reported only when it changes, and a negative heading is reported by its absolute value.
     */
    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        switch (sensorEvent.sensor.getType()) {

            case Sensor.TYPE_ORIENTATION:
                if (orientationValues != null) {
                    for (int i = 0; i < orientationValues.length; i++)
                        orientationValues[i] = sensorEvent.values[i];

                    // A heading of exactly 0 is ignored.
                    if (orientationValues[0] != 0) {
                        if (System.currentTimeMillis() - lastTimeWhenReceivedGpsSignal >
                                MINIMUM_TIME_UNTILL_MAP_CAN_BE_UPDATED) {

                            applySmoothAlgorithm(orientationValues[0]);
                            final int currentExactScreenOrientation = DemoUtils.getExactScreenOrientation(NavigationActivity.this);
                            if (lastExactScreenOrientation != currentExactScreenOrientation) {
                                lastExactScreenOrientation = currentExactScreenOrientation;
                                switch (lastExactScreenOrientation) {
                                    case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                                        mapView.reportNewDeviceOrientation(SKMapSurfaceView.SKOrientationType.LANDSCAPE_RIGHT);
                                        break;
                                    case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                                        mapView.reportNewDeviceOrientation(SKMapSurfaceView.SKOrientationType.PORTRAIT);
                                        break;
                                    case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                                        mapView.reportNewDeviceOrientation(SKMapSurfaceView.SKOrientationType.LANDSCAPE_LEFT);
                                        break;
                                    case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                                        mapView.reportNewDeviceOrientation(SKMapSurfaceView.SKOrientationType.PORTRAIT_UPSIDEDOWN);
                                        break;
                                }
                            }

                            if (orientationValues[0] < 0) {
                                mapView.reportNewHeading(-orientationValues[0]);
                            } else {
                                mapView.reportNewHeading(orientationValues[0]);
                            }
                            lastTimeWhenReceivedGpsSignal = System.currentTimeMillis();
                        }
                    }

                }
                break;
        }
    }

    /**
     * Moves the smoothed heading 10 % toward the new one along the shorter way round the circle.
     * From 350 to 10 the gap is -340, so the wrap branch gives (350 + 0.1 * 20 + 360) % 360 = 352;
     * from 10 to 350 it gives (10 - 0.1 * 20 + 360) % 360 = 8.
     */
    private void applySmoothAlgorithm(float newCompassValue) {

        if (Math.abs(newCompassValue - currentCompassValue) < 180) {

            currentCompassValue += SMOOTH_FACTOR_COMPASS * (newCompassValue - currentCompassValue);

        } else {

            if (currentCompassValue > newCompassValue) {
                currentCompassValue = (currentCompassValue + SMOOTH_FACTOR_COMPASS * ((360 + newCompassValue -
                        currentCompassValue) % 360) + 360) % 360;
            } else {
                currentCompassValue = (currentCompassValue - SMOOTH_FACTOR_COMPASS * ((360 - newCompassValue +
                        currentCompassValue) % 360) + 360) % 360;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    /**
     * Sets the street label from the first of up to 5 reverse-geocoded addresses: the street when
     * present, else the sub-locality and locality joined by a comma. Any failure, including an
     * empty result, is printed and the label is kept.
     */
    private void callGetAddressFromCurrrentPosition(double lati, double longi) {
        Geocoder geocoder;
        List<Address> addresses;
        geocoder = new Geocoder(this, Locale.getDefault());

        String streetName = "";
        try {
            addresses = geocoder.getFromLocation(lati, longi, 5);

            String subCity = addresses.get(0).getSubLocality();
            String city = addresses.get(0).getLocality();

            if (addresses.get(0).getThoroughfare() != null) {
                streetName = addresses.get(0).getThoroughfare();
            } else {
                streetName = subCity + ", " + city;
            }
            adviceMain.setText(streetName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recentering only zooms back to 18 over 1 s.
     */
    @OnClick(R.id.recenter_button)
    public void recenter() {
        mapView.setZoomSmooth(18, 1000);
    }

    /**
     * Requests a map screenshot and registers a capture listener that writes to external storage.
     * When a file decodes, it is stored as Base64 in screenShotImage and deleted, and capture is
     * disabled; if decoding fails, capture stays enabled.
     */
    private void takeScreenShot() {
        mapView.requestScreenshot();
        SKMapScreenCaptureManager.getInstance().enableMapScreenCapture(new SKMapScreenCaptureListener() {
            @Override
            public void onNewMapScreenAvailable(final int firstValue, final int secondValue, String screenshotPath) {
                Logger.e("base64 Thread" + screenshotPath + "| i = " + firstValue + " | i1 = " + secondValue);
                Bitmap bitmap = BitmapFactory.decodeFile(screenshotPath);
                if (bitmap != null) {
                    screenShotImage = getEncoded64ImageStringFromBitmap(bitmap);
                    Logger.e("base64" + screenShotImage);

                    File screenshotFile = new File(screenshotPath);
                    screenshotFile.delete(); //delete saved screenshot file.
                    //disable screenshot capture
                    SKMapScreenCaptureManager.getInstance().disableMapScreenCapture();
                }
            }
        }, Environment.getExternalStorageDirectory().getAbsolutePath());

    }
}
