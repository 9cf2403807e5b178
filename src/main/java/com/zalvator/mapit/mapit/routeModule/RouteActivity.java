/*
 * Shows a map centred on the user, lets them pick a place, pins it with an info row, and hands the
 * choice on to route building in SearchedActivity or AddLocationActivity. onCreate binds the
 * views, clears the route state held in static fields of SearchedActivity and RouteManagerActivity
 * when launched with a methodName extra, asks for fine-location permission and registers for
 * map-surface and position callbacks. A place arrives either through the static searchResponse at
 * creation or from InitSearchActivity via onActivityResult; when it lacks coordinates, its place
 * id is sent to SearchCoordinateWebService. The map object exists only from onSurfaceCreated on,
 * so a place set earlier is only recorded in selectedCoordinates and pinned there. Route,
 * favourite and listing counts from GetCountRoutesWebService decide whether new route, navigation
 * or an add opens the billing flow.
 */
package com.zalvator.mapit.mapit.routeModule;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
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
import com.skobbler.ngx.map.SKMapSurfaceListener;
import com.skobbler.ngx.map.SKMapSurfaceView;
import com.skobbler.ngx.map.SKMapViewHolder;
import com.skobbler.ngx.map.SKMapViewStyle;
import com.skobbler.ngx.map.SKPOICluster;
import com.skobbler.ngx.map.SKScreenPoint;
import com.skobbler.ngx.positioner.SKCurrentPositionListener;
import com.skobbler.ngx.positioner.SKCurrentPositionProvider;
import com.skobbler.ngx.positioner.SKPosition;
import com.skobbler.ngx.routing.SKRouteManager;
import com.skobbler.ngx.versioning.SKMapVersioningListener;
import com.skobbler.ngx.versioning.SKVersioningManager;
import com.zalvator.mapit.mapit.BaseActivity;
import com.zalvator.mapit.mapit.R;
import com.zalvator.mapit.mapit.databaseconector.RouteDataBaseHandler;
import com.zalvator.mapit.mapit.databaseconector.RouteDataBaseModel;
import com.zalvator.mapit.mapit.preferences.PreferencesManager;
import com.zalvator.mapit.mapit.routeModule.model.LocationModel;
import com.zalvator.mapit.mapit.routeModule.model.NORoutesModel;
import com.zalvator.mapit.mapit.routeModule.model.SearchResponse;
import com.zalvator.mapit.mapit.routeModule.webSerice.AddFavouritesListingsWebService;
import com.zalvator.mapit.mapit.routeModule.webSerice.GetCountRoutesWebService;
import com.zalvator.mapit.mapit.routeModule.webSerice.SearchCoordinateWebService;
import com.zalvator.mapit.mapit.signInModule.model.SignInResponse;
import com.zalvator.mapit.mapit.utilityModule.CustomDialogClass;
import com.zalvator.mapit.mapit.utilityModule.DemoUtils;
import com.zalvator.mapit.mapit.utilityModule.DemoUtilsSplash;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class RouteActivity extends BaseActivity implements SKMapSurfaceListener, SKCurrentPositionListener, SKMapVersioningListener, SKMapsInitializationListener {
    /**
     * Request code for the InitSearchActivity launch from the search header; onActivityResult
     * reacts to this code and ignores all others.
     */
    private static final int REQUEST_CODE_INIT = 1001;
    /**
     * Request code matched in onRequestPermissionsResult; a result carrying any other code falls
     * through the switch and does nothing.
     */
    private static final int REQUEST_CODE_ASK_PERMISSIONS_FINE_LOCATION = 112;
    @Bind(R.id.chess_board_background)
    RelativeLayout chessBoardBackground;
    @Bind(R.id.view_group_map)
    SKMapViewHolder mapHolder;
    @Bind(R.id.edit_text_header)
    EditText beginSearchTextHeader;
    @Bind(R.id.current_location_icon)
    ImageView currentLocationIdentifier;
    @Bind(R.id.background_search_list_row_view)
    LinearLayout layoutRowView;
    @Bind(R.id.create_new_route_layout)
    LinearLayout layoutNewRoute;
    @Bind(R.id.cross_main_header_icon)
    ImageView search_cross;
    @Bind(R.id.marker)
    ImageView selectMarker;
    @Bind(R.id.text_view_present_loc)
    TextView textPresentLoc;
    @Bind(R.id.text_view_distance)
    TextView textPresentLocDistance;
    @Bind(R.id.text_view_desc)
    TextView textPresentLocDesc;
    @Bind(R.id.favourites_icon)
    ImageView favouriteStatusIcon;
    @Bind(R.id.listings_icon)
    ImageView listedStatusIcon;
    @Bind(R.id.multiple_actions_floating_button)
    FloatingActionsMenu floatingMenu;
    @Bind(R.id.night_view)
    FloatingActionButton night;
    @Bind(R.id.day_view)
    FloatingActionButton day;
    @Bind(R.id.outdoor_view)
    FloatingActionButton outdoor;
    @Bind(R.id.frameLayout)
    FrameLayout layout_map;
    @Bind(R.id.eye_floating_menu_icon)
    ImageView eyeFloatingMenuIcon;
    @Bind(R.id.cross_floating_menu_icon)
    ImageView crossFloatingMenuIcon;
    @Bind(R.id.temp_alpha)
    View alphaTemp;
    @Bind(R.id.image_view_navigation)
    ImageView navigationButton;
    /*---drawer layout---*/
    @Bind(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @Bind(R.id.navigation_bar_icon)
    ImageView navBar;
    @Bind(R.id.log_off_icon)
    ImageView logOff;
    //Activity attributes
    public static SearchResponse searchResponse;
    /**
     * Static, so it outlives this instance. It is set by position updates, by saved coordinates in
     * onSurfaceCreated, and by recentring. The search header opens InitSearchActivity only once
     * this is non-null.
     */
    private static SKCoordinate currentCoordinates;
    /**
     * Last fix from the provider. Recentring and setCoordinatesToMap need it non-null; without it
     * they only ask the provider to replay its last position.
     */
    private static SKPosition currentPosition;
    /**
     * Index 0, 1 and 2 stand for night, day and outdoor. These strings are what PreferencesManager
     * stores as the chosen style, and setInitStyle maps them back.
     */
    private static String[] styleSelected = {"NIGHT", "DAY", "OUTDOOR"};
    @Bind(R.id.marker_progress_manager)
    ProgressBar progressBar;
    /**
     * The three styles are built once in initStyles, but selectMapStyle applies them only when
     * mapViewroute already exists.
     */
    private SKMapViewStyle nightStyle;
    private SKMapViewStyle dayStyle;
    private SKMapViewStyle outDoorStyle;

    private SKCurrentPositionProvider currentPositionProvider;
    /**
     * Null until onSurfaceCreated takes it from the holder. It is set back to null in onDestroy
     * and on exit from the back dialog.
     */
    private SKMapSurfaceView mapViewroute;
    private PreferencesManager preferencesManager;
    /**
     * Becomes true only after InitSearchActivity returns RESULT_OK. onSurfaceCreated then re-pins
     * selectedCoordinates instead of staying on the current position, as it does for a place
     * resolved before the map existed.
     */
    private boolean responseFromInitHasCome;
    /**
     * The pinned place's coordinates, written by setRouteActivityLocation. onSurfaceCreated pins
     * it when it is set. It is assigned only after setRoutesInitSearchMap has run, so that method
     * sees the previous place's value.
     */
    private SKCoordinate selectedCoordinates;
    /**
     * Stores the places of the route being built. Every fresh start, new search result and
     * navigation tap wipes it before writing.
     */
    RouteDataBaseHandler routeDataBaseHandler;

    /**
     * These stay at 0 until setNoOfRoutesInRoutesActivity receives a non-null model, so until then
     * the purchase checks compare 0 with DemoUtils.FINAL_PURCHASE_COUNT.
     */
    private Integer noOfRoutes = 0;
    private Integer noOfFavourites = 0;
    private Integer noOfListings = 0;

    /**
     * These hold the last toggle action: "favorites"/"removefav" and "listing"/"removelist". An
     * empty string means nothing was toggled for the place shown; a new search result resets them.
     */
    private String listing = "";
    private String favorites = "";
    /**
     * Records which icon was tapped last, "favotiteClick" or "listingClick", so
     * setAddFavourtiesOrListingsStatus can pick its toast. While it is empty, that method takes
     * the listings branch.
     */
    private String ItemClicked = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, null);
        setContentView(R.layout.activity_route);
        // Binding has to happen before any field is used; closeDrawer on the next lines already
        // reads drawerLayout.
        ButterKnife.bind(this);
        routeDataBaseHandler = new RouteDataBaseHandler(this);
        closeDrawer();
        preferencesManager = new PreferencesManager(this);
        // The spinner stays visible until a position update, a resolved place, a saved-coordinate
        // recentre or an offline path hides it.
        progressBar.setVisibility(View.VISIBLE);

        final String METER = "meter";
        // The distance unit preference is reset to "meter" on every creation, whatever was stored
        // before.
        preferencesManager.setDistanceUnit(METER);
        // With no key listener, the header cannot be typed into but stays enabled and clickable,
        // so a tap opens InitSearchActivity instead of a keyboard.
        beginSearchTextHeader.setKeyListener(null);
        beginSearchTextHeader.setEnabled(true);
        beginSearchTextHeader.setClickable(true);


        // get destination location extra
        String methodToCall;
        // On first creation, methodName comes from the launching intent's extras; after
        // recreation, it comes from the saved state bundle.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                methodToCall = null;
            } else {
                methodToCall = extras.getString("methodName");
            }
        } else {
            methodToCall = (String) savedInstanceState.getSerializable("methodName");
        }

        // The count request is sent on every creation while online, so the purchase limits reflect
        // the server's current numbers.
        if (DemoUtils.isNetworkAvailable(this)) {
            getRouteswebService();
        } else {
            Toast.makeText(this, "Sorry, Internet not available.", Toast.LENGTH_SHORT).show();
        }

        // Both recognised values run the same reset in a slightly different order: they clear the
        // static search lists and the RouteManagerActivity state, empty the route title and the
        // places database, set both icons from the saved lists, then locate the place. Any other
        // value skips all of this. Either way, searchResponse must already be assigned by the
        // caller, because it is dereferenced here.
        if (methodToCall != null) {
            if (methodToCall.equals("callMethodRouteActivity")) {
                SearchedActivity.searchListToAdd.clear();
                SearchedActivity.changedSearchListToAdd.clear();
                RouteManagerActivity.numberOfVisitedLocations = 0;
                preferencesManager.setRouteTitle("");
                RouteManagerActivity.zigzagOperationEnabled = false;
                RouteManagerActivity.isRouteShared = null;
                RouteManagerActivity.locationList = null;

                // The icons are matched on the full description string. For example, a saved
                // favourite "Paris, France" lights the favourite icon only for that exact
                // description.
                if (preferencesManager.getSavedFavsList().contains(searchResponse.getDescription())) {
                    favouriteStatusIcon.setImageResource(R.drawable.favorite_active);
                } else {
                    favouriteStatusIcon.setImageResource(R.drawable.favorite_inactive);
                }
                if (preferencesManager.getSavedListingsList().contains(searchResponse.getDescription())) {
                    listedStatusIcon.setImageResource(R.drawable.add_listings_active);
                } else {
                    listedStatusIcon.setImageResource(R.drawable.list_search_icon);
                }

                routeDataBaseHandler.deleteAllPlaces();
                SearchedActivity.recentHistoryList.clear();
                SearchedActivity.tmpPlacesHoldingList.clear();
                SearchedActivity.tmpPlacesHoldingList.clear();


                if (searchResponse != null && !searchResponse.getDescription().toString().equalsIgnoreCase("")) {
                    beginSearchTextHeader.setText(searchResponse.getDescription());
                }
                // A non-empty place id means the coordinates still have to be fetched. An empty id
                // uses the LocationModel already in the response; if that model is null,
                // setRouteActivityLocation does nothing.
                if (!searchResponse.getPlace_id().equalsIgnoreCase("")) {
                    if (DemoUtils.isNetworkAvailable(this)) {
                        callGetLocationWebService(searchResponse.getPlace_id());
                    } else {
                        Toast.makeText(this, "Sorry, Internet not available.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // During onCreate mapViewroute is still null, so this fills the info row and
                    // records selectedCoordinates; onSurfaceCreated pins the place later.
                    setRouteActivityLocation(searchResponse.getLocationModel());
                }


            } else {
                if (methodToCall.equals("callMethodRouteActivity2")) {
                    SearchedActivity.searchListToAdd.clear();
                    SearchedActivity.changedSearchListToAdd.clear();
                    preferencesManager.setRouteTitle("");
                    RouteManagerActivity.zigzagOperationEnabled = false;
                    RouteManagerActivity.isRouteShared = null;
                    RouteManagerActivity.numberOfVisitedLocations = 0;
                    RouteManagerActivity.locationList = null;

                    routeDataBaseHandler.deleteAllPlaces();
                    SearchedActivity.recentHistoryList.clear();
                    SearchedActivity.tmpPlacesHoldingList.clear();

                    if (preferencesManager.getSavedFavsList().contains(searchResponse.getDescription())) {
                        favouriteStatusIcon.setImageResource(R.drawable.favorite_active);
                    } else {
                        favouriteStatusIcon.setImageResource(R.drawable.favorite_inactive);
                    }
                    if (preferencesManager.getSavedListingsList().contains(searchResponse.getDescription())) {
                        listedStatusIcon.setImageResource(R.drawable.add_listings_active);
                    } else {
                        listedStatusIcon.setImageResource(R.drawable.list_search_icon);
                    }

                    if (searchResponse != null && !searchResponse.getDescription().toString().equalsIgnoreCase("")) {
                        beginSearchTextHeader.setText(searchResponse.getDescription());
                    }

                    if (!searchResponse.getPlace_id().equalsIgnoreCase("")) {
                        if (DemoUtils.isNetworkAvailable(this)) {
                            callGetLocationWebService(searchResponse.getPlace_id());
                        } else {
                            Toast.makeText(this, "Sorry, Internet not available.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        setRouteActivityLocation(searchResponse.getLocationModel());
                    }
                }
            }
        }


        if (!DemoUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, "Sorry, Internet is not available", Toast.LENGTH_SHORT).show();
        }

        // DemoUtils.enableGps is called only when DemoUtilsSplash reports that the device has no
        // GPS module.
        if (!DemoUtilsSplash.hasGpsModule(this)) {
            DemoUtils.enableGps(this);
        }


        // The provider must exist before checkFineLocationPermission runs, because an already
        // granted permission starts updates on it immediately.
        currentPositionProvider = new SKCurrentPositionProvider(this);
        currentPositionProvider.setCurrentPositionListener(this);

        //current position listener
        checkFineLocationPermission();
        // The holder reports surface events to this activity, including onSurfaceCreated, where
        // the map first becomes usable.
        mapHolder.setMapSurfaceListener(this);

        beginSearchTextHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until a position is known. currentCoordinates is null before the
                // first update or before saved coordinates are loaded.
                if (currentCoordinates != null) {
                    if (floatingMenu.isExpanded()) {
                        floatingMenu.collapse();
                    }
                    startActivityForResult(new Intent(RouteActivity.this, InitSearchActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), REQUEST_CODE_INIT);
                    overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                }
            }
        });

        navBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatingMenu.collapse();
                openDrawer();
            }
        });
        // The styles are built here but take effect only in onSurfaceCreated or onResume, since
        // selectMapStyle skips the call while the map is null.
        initStyles();
        startFloatingMenu();
    }


    @Override
    protected void onStart() {
        super.onStart();
        if (mapViewroute != null) {
            // On the first start the surface usually does not exist yet, so this acts mainly when
            // the activity returns from the background.
            mapViewroute.getAllAnnotations().clear();

        }

    }

    @Override
    public void onBackPressed() {

        // Back first closes an open drawer. Only when the drawer is already closed does it ask
        // about exiting.
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            String text = "Do you want to exit from <b>'MapItRealtor'</b> App?";
            Spanned span = Html.fromHtml(text);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(RouteActivity.this);
            // "Yes" sits on the negative button and "No" on the positive one, so the exit steps
            // are under setNegativeButton.
            alertDialogBuilder.setMessage(span).setCancelable(false).setNegativeButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // if this button is clicked, shut the map and the app down
                    dialog.cancel();
                    dialog.dismiss();
                    // The pressed-style flag is cleared before exit, so the next launch chooses
                    // day or night by time of day again in onSurfaceCreated.
                    preferencesManager.setSelectedMenuItem("route");
                    if (mapViewroute != null) {
                        mapViewroute = null;
                    }
                    if (mapHolder != null) {
                        mapHolder = null;
                    }
                    preferencesManager.setPressedStyleButton(false);
                    // SKMaps is torn down, every activity in the task is finished, then the
                    // process is killed. No later lifecycle callback can rely on the map.
                    SKMaps.getInstance().destroySKMaps();
                    finishAffinity();
                    android.os.Process.killProcess(android.os.Process.myPid());

                }
            });
            alertDialogBuilder.setPositiveButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog,
                                    int id) {
                    // if this button is clicked, just close
                    // the dialog box and do nothing
                    dialog.cancel();
                    dialog.dismiss();

                }
            });
            // create alert dialog
            AlertDialog alertDialog1 = alertDialogBuilder.create();
            alertDialog1.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {

        switch (requestCode) {


            case REQUEST_CODE_ASK_PERMISSIONS_FINE_LOCATION: {
                // A grant starts live GPS or network updates. A denial, or an empty result array
                // from an interrupted request, only asks the provider to replay its last known
                // position.
                if (grantResults.length > 0
                        && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {

                    setCurrentPositionListnerToRoute();

                } else {
                    currentPositionProvider.requestUpdateFromLastPosition();


                }
                break;
            }


        }
    }

    /**
     * On the offline path no request is made, so the spinner is hidden here.
     */
    private void getRouteswebService() {
        if (DemoUtils.isNetworkAvailable(this)) {
            callGetNoOfRoutesWebService();
        } else {
            Toast.makeText(this, "Sorry, Internet is not available", Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * A new task is created for each call. If execute throws, that task is cancelled and the user
     * is told to retry; the counts keep their previous values.
     */
    private void callGetNoOfRoutesWebService() {
        String userId = preferencesManager.getUserId();
        GetCountRoutesWebService getCountRoutesWebService = new GetCountRoutesWebService(this);
        try {
            getCountRoutesWebService.execute(userId);
        } catch (Exception e) {
            getCountRoutesWebService.cancel(true);
            Toast.makeText(this, "Try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Pressing OK only collapses the floating menu, and only when a position is already known.
     */
    private void showStartingToast() {

        String text = "To start a new route\ntype in your first address in the address bar.";
        Spanned span = Html.fromHtml(text);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(RouteActivity.this);
        alertDialogBuilder.setMessage(span).setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                if (currentCoordinates != null) {
                    if (floatingMenu.isExpanded()) {
                        floatingMenu.collapse();
                    }
                }
            }
        });

        // create alert dialog
        AlertDialog alertDialog1 = alertDialogBuilder.create();
        alertDialog1.show();

    }

    private void setCurrentPositionListnerToRoute() {
        // Updates are requested only when at least one of GPS or network is present. The first two
        // flags pick which of them to use, and the third is always false here.
        if (DemoUtils.hasGpsModule(this) || DemoUtils.hasNetworkModule(this)) {
            currentPositionProvider.requestLocationUpdates(DemoUtils.hasGpsModule(this), DemoUtils.hasNetworkModule(this), false);
        }
    }

    /**
     * Both rationale branches make the same request. When the permission is not yet granted, this
     * returns at once, and updates start later from onRequestPermissionsResult.
     */
    private void checkFineLocationPermission() {
        int fineLocationPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        if (fineLocationPermission != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        REQUEST_CODE_ASK_PERMISSIONS_FINE_LOCATION);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        REQUEST_CODE_ASK_PERMISSIONS_FINE_LOCATION);
            }
            return;
        }
        setCurrentPositionListnerToRoute();
    }


    /**
     * Maps the stored style name back to its icon, background colour and map style. For example,
     * "OUTDOOR" selects the satellite icon, colour #efe7de and outDoorStyle. An empty name falls
     * back to day, and an unknown non-empty name changes nothing. Only the chosen icon gets its
     * selected image; the other two keep their current image.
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

    private void initStyles() {
        // Each style lives in its own folder under the application path from preferences.
        // onSurfaceCreated later recognises the current style by these same json file names.
        nightStyle = new SKMapViewStyle(preferencesManager.getApplicationsPath() + "nightstyle/", "nightstyle.json");
        dayStyle = new SKMapViewStyle(preferencesManager.getApplicationsPath() + "daystyle/", "daystyle.json");
        outDoorStyle = new SKMapViewStyle(preferencesManager.getApplicationsPath() + "outdoorstyle/", "outdoorstyle.json");

    }

    private void startFloatingMenu() {
        // Expanding shows the dim overlay alphaTemp and the three style buttons, swaps the eye
        // icon for the cross and fades the header to 0.7. Collapsing reverses each of these steps.
        // Tapping the overlay collapses the menu through alphaTempClick.
        floatingMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuExpanded() {
                alphaTemp.setVisibility(View.VISIBLE);
                eyeFloatingMenuIcon.setVisibility(View.GONE);
                crossFloatingMenuIcon.setVisibility(View.VISIBLE);
                night.setVisibility(View.VISIBLE);
                day.setVisibility(View.VISIBLE);
                outdoor.setVisibility(View.VISIBLE);
                findViewById(R.id.main_header_route).setAlpha((float) 0.7);
            }

            @Override
            public void onMenuCollapsed() {
                alphaTemp.setVisibility(View.GONE);
                eyeFloatingMenuIcon.setVisibility(View.VISIBLE);
                crossFloatingMenuIcon.setVisibility(View.GONE);
                night.setVisibility(View.GONE);
                day.setVisibility(View.GONE);
                outdoor.setVisibility(View.GONE);
                findViewById(R.id.main_header_route).setAlpha((float) 1);
            }

        });


    }

    public void openDrawer() {
        drawerLayout.openDrawer(Gravity.LEFT);
        // The drawer is made focusable once it is open; closeDrawer does not reset this.
        drawerLayout.setFocusable(true);
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(Gravity.LEFT);
    }

    /**
     * Recentres on the user. It prefers the coordinates saved in preferences, a LocationModel JSON
     * whose latitude and longitude strings are parsed as doubles, over currentPosition. Only that
     * branch hides the spinner. Then the blue dot is moved, the camera centres with no animation
     * time, and zoom eases to 9 over 1400 ms. Without a map or a position, it only asks the
     * provider to replay its last position.
     */
    @OnClick(R.id.current_location_icon)
    void onClickingSearchEditView() {
        if (mapViewroute != null && currentPosition != null) {
            mapViewroute.getMapSettings().setCurrentPositionShown(true);
            if (!preferencesManager.getCurrentCoordinates().equalsIgnoreCase("")) {
                String strCurrentCoordinates = preferencesManager.getCurrentCoordinates();
                LocationModel locationModel = new Gson().fromJson(strCurrentCoordinates, LocationModel.class);

                currentCoordinates = new SKCoordinate(Double.parseDouble(locationModel.getLati()), Double.parseDouble(locationModel.getLongi()));

                progressBar.setVisibility(View.GONE);
            } else {
                currentCoordinates = new SKCoordinate(currentPosition.getCoordinate().getLatitude(), currentPosition.getCoordinate().getLongitude());

            }
            mapViewroute.setPositionAsCurrent(currentCoordinates, 0.0f, true);

            mapViewroute.animateToLocation(currentCoordinates, 0);
            mapViewroute.setZoomSmooth(9, 1400);
        } else {
            currentPositionProvider.requestUpdateFromLastPosition();
        }
    }


    /**
     * The parameter hides the static currentCoordinates field, so that field is not changed here.
     * The pin is added only when a current position is also known; otherwise nothing is pinned and
     * a replay of the last position is requested. Every pin in this class uses annotation id 1 and
     * becomes visible from zoom level 2.
     */
    private void setCoordinatesToMap(SKCoordinate currentCoordinates) {
        if (mapViewroute != null && currentPosition != null) {
            mapViewroute.getMapSettings().setCurrentPositionShown(true);
            mapViewroute.animateToLocation(currentCoordinates, 0);
            /** Add annotation on the given position */
            SKAnnotation annotation = new SKAnnotation(1);
            annotation.setLocation(currentCoordinates);
            annotation.setMininumZoomLevel(2);

            // Set the annotation image
            ImageView img = new ImageView(this);
            img.setImageResource(R.drawable.map_pin_searched_location);
            SKAnnotationView skAnnotationView = new SKAnnotationView();
            skAnnotationView.setView(img);

            annotation.setAnnotationView(skAnnotationView);

            mapViewroute.addAnnotation(annotation, SKAnimationSettings.ANIMATION_NONE);
            mapViewroute.setZoomSmooth(9, 1400);
        } else {
            currentPositionProvider.requestUpdateFromLastPosition();
        }
    }

    /**
     * Passing a null style, or calling before the map exists, does nothing. That is why a style
     * chosen earlier has to be applied again in onSurfaceCreated or onResume.
     */
    private void selectMapStyle(SKMapViewStyle newStyle) {
        if (newStyle != null && mapViewroute != null) {
            mapViewroute.getMapSettings().setMapStyle(newStyle);
        }
    }


    @OnClick(R.id.create_new_route_layout)
    void onClickingNewRouteViewLayout(View view) {
        // Once the route count reaches FINAL_PURCHASE_COUNT without a recorded purchase, the
        // billing flow opens, sized to the parent layout; otherwise SearchedActivity opens.
        if ((noOfRoutes >= DemoUtils.FINAL_PURCHASE_COUNT) && (!preferencesManager.getBillingStaus())) {
            RelativeLayout r = ((RelativeLayout) findViewById(R.id.parentLinearLayoutRoute));
            super.callBillingMainMethod(this, r.getWidth(), r.getHeight());
        } else {
            Intent intent = new Intent(this, SearchedActivity.class);
            // The selected place and the toggle actions are passed only if a favourite or a
            // listing was toggled for it. When both were toggled they are joined with a comma, for
            // example "removefav,listing".
            if (!favorites.equalsIgnoreCase("") || !listing.equalsIgnoreCase("")) {

                intent.putExtra("startingLocation", new Gson().toJson(searchResponse));
                if (!favorites.equalsIgnoreCase("") && !listing.equalsIgnoreCase("")) {
                    intent.putExtra("listingsOrFavourites", favorites + "," + listing);
                } else if (!favorites.equalsIgnoreCase("")) {
                    intent.putExtra("listingsOrFavourites", favorites);
                } else if (!listing.equalsIgnoreCase("")) {
                    intent.putExtra("listingsOrFavourites", listing);
                }

            }
            preferencesManager.setRouteShared(false);
            preferencesManager.setHistoryReferenceInPreference(false);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        }
        // The counts are refreshed after either branch, so the next limit check uses the server's
        // numbers.
        getRouteswebService();
    }

    /**
     * Returns the text before the first comma, for example "Paris" from "Paris, France". A
     * description with no comma is returned whole.
     */
    private String getTitle(String description) {
        String[] strArraySearchResponseListDescription = description.split(",");
        String searchRowMain = strArraySearchResponseListDescription[0];
        return searchRowMain;
    }

    @OnClick(R.id.night_view)
    void nightViewMode(View view) {
        // Marks the style as chosen by the user, so onSurfaceCreated restores it rather than
        // picking by time of day. It then stores "NIGHT" and resets the other two icons.
        // dayViewMode and outdoorMode below follow the same pattern.
        preferencesManager.setPressedStyleButton(true);
        selectMapStyle(nightStyle);
        this.night.setImageResource(R.drawable.night_icon_selected);
        this.outdoor.setImageResource(R.drawable.satellite_icon);
        this.day.setImageResource(R.drawable.day_icon);
        preferencesManager.setStyleSelected(styleSelected[0]);
        this.floatingMenu.collapse();
    }

    @OnClick(R.id.cross_main_header_icon)
    void search_cross_method(View v) {

        // Clearing a non-empty header restarts this activity with its original intent, so onCreate
        // runs again with the same extras. With an empty header, the tap does nothing.
        if (!beginSearchTextHeader.getText().toString().equalsIgnoreCase("")) {

            beginSearchTextHeader.setText("");
            search_cross.setVisibility(View.GONE);
            Intent intent = getIntent();
            finish();
            startActivity(intent);
        }
    }


    @OnClick(R.id.image_view_navigation)
    void onNavigationClick(View view) {
        // Fills the places database for AddLocationActivity, with the current location as the
        // first row. If SearchedActivity has collected no places, the second row is the selected
        // searchResponse. Otherwise the rows follow searchListToAdd in order. Every insert is
        // guarded by currentCoordinates, so without a position the database is left empty after
        // the wipe. The same purchase limit as for a new route applies first.
        if ((noOfRoutes >= DemoUtils.FINAL_PURCHASE_COUNT) && (!preferencesManager.getBillingStaus())) {
            RelativeLayout r = ((RelativeLayout) findViewById(R.id.parentLinearLayoutRoute));
            super.callBillingMainMethod(this, r.getWidth(), r.getHeight());
        } else {
            SearchResponse searchedResponse;
            RouteDataBaseModel place;
            LocationModel locationModelTemp;
            if (SearchedActivity.searchListToAdd.size() == 0) {
                routeDataBaseHandler.deleteAllPlaces();
                searchedResponse = new SearchResponse("CurrentLocaion", "StartLocation", "SelectedLocationFlag");
                preferencesManager.setPlaceIdStartLocation("StartLocation");
                place = new RouteDataBaseModel();

                if (currentCoordinates != null) {
                    locationModelTemp = new LocationModel(String.valueOf(currentCoordinates.getLatitude()), String.valueOf(currentCoordinates.getLongitude()));
                    searchedResponse.setLocationModel(locationModelTemp);
                    preferencesManager.setPlaceIdStartLocation("StartLocation");
                    place.setDbLatitude(String.valueOf(currentCoordinates.getLatitude()));
                    place.setDbLongitude(String.valueOf(currentCoordinates.getLongitude()));
                    place.setDbAddress(searchedResponse.getDescription());
                    // The stored title is the part of the description before its first comma; the
                    // full description is stored as the address.
                    place.setDbTitle(searchedResponse.getDescription().split(",")[0]);
                    place.setPlaceId(searchedResponse.getPlace_id());
                    routeDataBaseHandler.addPlace(place);

                }
                // This is the static searchResponse object itself, so setLocationModel writes its
                // own model back onto it.
                searchedResponse = RouteActivity.searchResponse;
                place = new RouteDataBaseModel();

                if (currentCoordinates != null) {
                    locationModelTemp = RouteActivity.searchResponse.getLocationModel();
                    searchedResponse.setLocationModel(locationModelTemp);
                    place.setDbLatitude(String.valueOf(locationModelTemp.getLati()));
                    place.setDbLongitude(String.valueOf(locationModelTemp.getLongi()));
                    place.setDbAddress(searchedResponse.getDescription());
                    place.setDbTitle(searchedResponse.getDescription().split(",")[0]);
                    place.setPlaceId(searchedResponse.getPlace_id());
                    routeDataBaseHandler.addPlace(place);
                }
            } else {

                routeDataBaseHandler.deleteAllPlaces();
                searchedResponse = new SearchResponse("CurrentLocation", "StartLocation", "SelectedLocationFlag");
                place = new RouteDataBaseModel();
                if (currentCoordinates != null) {
                    locationModelTemp = new LocationModel(String.valueOf(currentCoordinates.getLatitude()), String.valueOf(currentCoordinates.getLongitude()));
                    searchedResponse.setLocationModel(locationModelTemp);
                    preferencesManager.setPlaceIdStartLocation("StartLocation");
                    place.setDbLatitude(String.valueOf(currentCoordinates.getLatitude()));
                    place.setDbLongitude(String.valueOf(currentCoordinates.getLongitude()));
                    place.setDbAddress(searchedResponse.getDescription());
                    place.setDbTitle(searchedResponse.getDescription().split(",")[0]);
                    place.setPlaceId(searchedResponse.getPlace_id());
                    routeDataBaseHandler.addPlace(place);
                    for (int i = 0; i < SearchedActivity.searchListToAdd.size(); i++) {
                        searchedResponse = SearchedActivity.searchListToAdd.get(i);
                        place = new RouteDataBaseModel();
                        place.setDbLatitude(searchedResponse.getLocationModel().getLati());
                        place.setDbLongitude(searchedResponse.getLocationModel().getLongi());
                        place.setDbAddress(searchedResponse.getDescription());
                        place.setDbTitle(searchedResponse.getDescription().split(",")[0]);
                        place.setPlaceId(searchedResponse.getPlace_id());
                        routeDataBaseHandler.addPlace(place);
                    }

                }
            }

            preferencesManager.setRouteShared(false);
            preferencesManager.setHistoryReferenceInPreference(false);
            Intent intent = new Intent(this, AddLocationActivity.class);
            // CLEAR_TOP finishes any activities above an existing AddLocationActivity in the task
            // instead of stacking a new copy on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("contextViaRouteNavigation", "contextViaRouteNavigation");
            startActivity(intent);
        }


    }


    @OnClick(R.id.day_view)
    void dayViewMode(View view) {
        // Stores "DAY" as the user's choice, highlights the day icon, resets the other two icons
        // and collapses the menu.
        preferencesManager.setPressedStyleButton(true);
        selectMapStyle(dayStyle);
        this.day.setImageResource(R.drawable.day_icon_selected);
        this.night.setImageResource(R.drawable.night_icon);
        this.outdoor.setImageResource(R.drawable.satellite_icon);
        preferencesManager.setStyleSelected(styleSelected[1]);
        this.floatingMenu.collapse();
    }

    @OnClick(R.id.outdoor_view)
    void outdoorMode(View view) {
        // Stores "OUTDOOR" as the user's choice, highlights the satellite icon, resets the other
        // two icons and collapses the menu.
        preferencesManager.setPressedStyleButton(true);
        selectMapStyle(outDoorStyle);
        this.outdoor.setImageResource(R.drawable.satellite_icon_selected);
        this.day.setImageResource(R.drawable.day_icon);
        this.night.setImageResource(R.drawable.night_icon);
        preferencesManager.setStyleSelected(styleSelected[2]);
        this.floatingMenu.collapse();
    }

    private void setnightModeIfNight() {
        // Used while the user has not picked a style. DemoUtils.isNight chooses between night and
        // day; outdoor is never chosen here. Only the chosen icon is changed.
        if (DemoUtils.isNight(this)) {
            this.night.setImageResource(R.drawable.night_icon_selected);
            chessBoardBackground.setBackgroundColor(Color.parseColor("#403f3f"));
            selectMapStyle(nightStyle);

        } else {
            this.day.setImageResource(R.drawable.day_icon_selected);
            chessBoardBackground.setBackgroundColor(Color.parseColor("#efe7de"));
            selectMapStyle(dayStyle);
        }
    }


    @Override
    public void createDialog(String message) {
    }

    /**
     * Called when the current position has been updated
     *
     * @param skPosition SKPosition
     */
    @Override
    public void onCurrentPositionUpdate(SKPosition skPosition) {
        // Null updates are ignored. Every other update hides the spinner, saves the position as
        // LocationModel JSON in preferences so later recentres and surface creation can use it,
        // and refreshes both static position fields. The map itself is not moved here.
        if (skPosition != null) {
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
            currentPosition = skPosition;
            LocationModel locationModel = new LocationModel(String.valueOf(skPosition.getCoordinate().getLatitude()), String.valueOf(skPosition.getCoordinate().getLongitude()));
            preferencesManager.setCurrentCoordinates(new Gson().toJson(locationModel));
            currentCoordinates = new SKCoordinate(currentPosition.getCoordinate().getLatitude(), currentPosition.getCoordinate().getLongitude());
        }
    }

    /**
     * A new search result resets both status icons to inactive and the toggle actions, and clears
     * the shared route state as onCreate does. data must be non-null whenever RESULT_OK is returned here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for any other request code, and cancelled results, leave the screen unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_INIT) {
            if (resultCode == Activity.RESULT_OK) {
                responseFromInitHasCome = true;

                favouriteStatusIcon.setImageResource(R.drawable.favorite_inactive);
                listedStatusIcon.setImageResource(R.drawable.list_search_icon);
                SearchedActivity.searchListToAdd.clear();
                SearchedActivity.changedSearchListToAdd.clear();
                RouteManagerActivity.numberOfVisitedLocations = 0;
                preferencesManager.setRouteTitle("");
                RouteManagerActivity.zigzagOperationEnabled = false;
                RouteManagerActivity.isRouteShared = null;
                favorites = "";
                listing = "";

                routeDataBaseHandler.deleteAllPlaces();
                SearchedActivity.recentHistoryList.clear();
                SearchedActivity.tmpPlacesHoldingList.clear();

                RouteManagerActivity.locationList = null;
                progressBar.setVisibility(View.VISIBLE);
                // The header shows the returned address and gets its clear icon, which restarts
                // the screen when tapped.
                String address = data.getStringExtra("address");
                String placeId = data.getStringExtra("placeId");
                beginSearchTextHeader.setText(address);
                search_cross.setVisibility(View.VISIBLE);
                // A non-null returned response replaces the static searchResponse and is flagged
                // "unTouchable". If it has no coordinates, or is null, the place id is resolved
                // through the web service instead; in the null case the static keeps the previous
                // place.
                SearchResponse searchResponse = (SearchResponse) data.getSerializableExtra("objectSearchResponse");
                if (searchResponse != null) {
                    RouteActivity.searchResponse = searchResponse;
                    RouteActivity.searchResponse.setFlagStartLocation("unTouchable");
                }
                if (searchResponse != null && searchResponse.getLocationModel() != null) {
                    setRouteActivityLocation(searchResponse.getLocationModel());
                } else {
                    getLocationFromAddress(placeId);
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Location updates are stopped so the provider no longer calls back into this instance.
        // Annotations are removed only if the map was ever created.
        if (currentPositionProvider != null) {
            currentPositionProvider.stopLocationUpdates();
        }
        if (mapViewroute != null) {
            mapViewroute.deleteAllAnnotationsAndCustomPOIs();
            mapViewroute = null;
            if (mapHolder != null) {
                mapHolder = null;
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapHolder != null) {
            // The map holder has to be paused and resumed together with the activity.
            mapHolder.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapHolder != null) {
            mapHolder.onResume();
        }
        DemoUtils.hideKeyboardOnOutSideTouch(drawerLayout, RouteActivity.this);
        // On the first resume the map does not exist yet, and onSurfaceCreated does this setup. On
        // later resumes, the saved style is restored, zoom is reset to 9 and the compass is placed
        // again.
        if (mapViewroute != null) {
            setInitStyle();
            mapViewroute.setZoom(9);
            setCompass();
        }

    }

    /**
     * Called when the user ends the pan gesture
     */
    @Override
    public void onActionPan() {

    }

    /**
     * Called when the user ends the zoom gesture
     */
    @Override
    public void onActionZoom() {
    }


    /**
     * Called when the surface has been created and the map can be displayed
     *
     * @param skMapViewHolder SKMapViewHolder object to which this map is bound.
     */
    @Override
    public void onSurfaceCreated(SKMapViewHolder skMapViewHolder) {

        // This is the first point where the map object exists. Everything below may use it freely.
        mapViewroute = skMapViewHolder.getMapSurfaceView();
        mapViewroute.setCurrentPositionIcon(SKMapSurfaceView.SKCurrentPositionIconArrowType.CCP_BLUE_DOT);
        // While the user has not picked a style, the style the map already uses is recorded by its
        // file name; for example, "daystyle.json" stores "DAY". Any other file name leaves the
        // preference as it was.
        if (!preferencesManager.getPressedStyleButton()) {
            if (mapViewroute.getMapSettings().getMapStyle().getStyleFileName().equalsIgnoreCase("nightstyle.json")) {
                preferencesManager.setStyleSelected(styleSelected[0]);
            } else if (mapViewroute.getMapSettings().getMapStyle().getStyleFileName().equalsIgnoreCase("daystyle.json")) {
                preferencesManager.setStyleSelected(styleSelected[1]);
            } else if (mapViewroute.getMapSettings().getMapStyle().getStyleFileName().equalsIgnoreCase("outdoorstyle.json")) {
                preferencesManager.setStyleSelected(styleSelected[2]);
            }
        }
        mapViewroute.getMapSettings().setHouseNumbersShown(true);
        mapViewroute.getMapSettings().setShowBicycleLanes(true);
        mapViewroute.getMapSettings().setStreetNamePopupsShown(true);
        mapViewroute.getMapSettings().setCityPoisShown(true);
        mapViewroute.getMapSettings().setMapPoiIconsShown(true);
        if (mapViewroute != null) {
            mapViewroute.deleteAllAnnotationsAndCustomPOIs();
        }
        // Without a user pick, the time-of-day choice overrides the style just recorded; with one,
        // setInitStyle restores it.
        if (!preferencesManager.getPressedStyleButton()) {
            setnightModeIfNight();
        } else {
            setInitStyle();
        }


        setCompass();
        // Annotations are cleared again after styling, and the chessboard placeholder is hidden
        // now that the map draws.
        mapViewroute.deleteAllAnnotationsAndCustomPOIs();
        this.chessBoardBackground.setVisibility(View.GONE);
        // Any route left from an earlier session is removed from the route manager and from its
        // cache.
        SKRouteManager.getInstance().clearCurrentRoute();
        SKRouteManager.getInstance().clearAllRoutesFromCache();
        // Saved coordinates let the blue dot appear at the last known position before the first
        // fix arrives.
        if (!preferencesManager.getCurrentCoordinates().equalsIgnoreCase("")) {
            String strCurrentCoordinates = preferencesManager.getCurrentCoordinates();
            LocationModel locationModel = new Gson().fromJson(strCurrentCoordinates, LocationModel.class);
            currentCoordinates = new SKCoordinate(Double.parseDouble(locationModel.getLati()), Double.parseDouble(locationModel.getLongi()));
            mapViewroute.setPositionAsCurrent(currentCoordinates, 0.0f, true);

        }
        // The map is recentred on the user once here, whatever follows.
        onClickingSearchEditView();
        // After a search result, or a place resolved before the map existed, the selected location
        // is re-pinned instead of recentring on the user.
        if (!responseFromInitHasCome && selectedCoordinates == null) {
            onClickingSearchEditView();
        } else if (selectedCoordinates != null) {
            // setCoordinatesToMap pins only when currentPosition is set, so a place chosen before
            // the first fix is not pinned at this point.
            setCoordinatesToMap(selectedCoordinates);
        }

        beginSearchTextHeader.setEnabled(true);
        beginSearchTextHeader.setClickable(true);

        // The dialog appears while the default preference "firstTimeShowToast" is false or
        // missing; this method only reads that flag.
        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("firstTimeShowToast", false)) {

            CustomDialogClass cdd = new CustomDialogClass(this);
            cdd.show();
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
        // The map library calls this when it needs a connection; the only response is a toast.
        Toast.makeText(this, "Kindly turn on the internet.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onMapActionDown(SKScreenPoint skScreenPoint) {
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

    @Override
    public void onAnnotationSelected(SKAnnotation skAnnotation) {

    }

    @Override
    public void onCustomPOISelected(SKMapCustomPOI skMapCustomPOI) {

    }

    @Override
    public void onCompassSelected() {
        if (mapViewroute != null) {
            // Tapping the compass turns the map back to north (bearing 0) over 1400 ms.
            mapViewroute.animateToBearing(0, true, 1400);
        }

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

    private void setCurrentPosition() {
        // Runs only when no place is selected. It pins the current location, sets zoom to 9 and
        // turns to north, and it needs mapViewroute to be non-null.
        if (currentPosition != null && selectedCoordinates == null) {
            currentCoordinates = new SKCoordinate(currentPosition.getCoordinate().getLatitude(), currentPosition.getCoordinate().getLongitude());
            mapViewroute.animateToLocation(currentCoordinates, 1400);
            /** Add annotation on the current position */
            SKAnnotation annotation = new SKAnnotation(1);
            annotation.setLocation(currentCoordinates);
            annotation.setMininumZoomLevel(2);

            // Set the annotation image
            ImageView img = new ImageView(this);
            img.setImageResource(R.drawable.map_pin_searched_location);
            SKAnnotationView skAnnotationView = new SKAnnotationView();
            skAnnotationView.setView(img);

            annotation.setAnnotationView(skAnnotationView);

            mapViewroute.addAnnotation(annotation, SKAnimationSettings.ANIMATION_NONE);
            mapViewroute.setZoom(9);
            mapViewroute.animateToBearing(0, true, 1400);
        }
    }

    private void setCompass() {
        // The compass sits 20 px from the left and 70 dp down, converted to pixels for this
        // screen. Callers must make sure mapViewroute exists.
        mapViewroute.getMapSettings().setCompassPosition(new SKScreenPoint((float) 20, DemoUtils.convertDpToPixel((float) 70, this)));
        mapViewroute.getMapSettings().setCompassShown(true);

    }

    @NonNull
    private String getDescriptionFromAddress(String address) {
        // Returns the address without its first comma-separated part. For example, "Main St,
        // Springfield, IL" becomes ", Springfield, IL" after the replace. That splits into "", "
        // Springfield" and " IL", and the loop from index 1 yields " Springfield,  IL". Each part
        // keeps its leading space. replace removes every occurrence of the first part, and an
        // address with no comma gives "".
        String searchRowMain = address.split(",")[0];
        String[] strArraySearchResponse = address.replace(searchRowMain, "").split(",");
        int len = strArraySearchResponse.length;
        String searchResponseListDescription = "";
        for (int i = 1; i < len; i++) {
            if (i < (len - 1)) {
                searchResponseListDescription += strArraySearchResponse[i] + ", ";
            } else {
                searchResponseListDescription += strArraySearchResponse[i];
            }
        }
        return searchResponseListDescription;
    }

    public void getLocationFromAddress(String placeId) {
        // Offline, no coordinates will arrive, so the spinner is hidden here rather than left
        // running.
        if (DemoUtils.isNetworkAvailable(this)) {
            callGetLocationWebService(placeId);
        } else {
            Toast.makeText(this, "Sorry, Internet is not available", Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);
        }
    }


    private void callGetLocationWebService(String place_id) {

        // A new task is created for each place id. If execute throws, the task is cancelled and a
        // retry toast is shown, and the spinner stays as it was.
        SearchCoordinateWebService searchCoordinateWebService = new SearchCoordinateWebService(this);
        try {
            searchCoordinateWebService.execute(place_id);
        } catch (Exception e) {
            searchCoordinateWebService.cancel(true);
            Toast.makeText(this, "Try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    public void setRouteActivityLocation(LocationModel locationModel) {
        // A null model changes nothing, and the spinner stays visible. Otherwise the info row is
        // filled first, then the model is stored onto the static searchResponse, which must be
        // non-null. Then selectedCoordinates is set, and the place is pinned and centred only if
        // the map exists. The latitude and longitude strings must parse as doubles.
        if (locationModel != null) {
            progressBar.setVisibility(View.GONE);
            setRoutesInitSearchMap();
            searchResponse.setLocationModel(locationModel);
            selectedCoordinates = new SKCoordinate(Double.parseDouble(locationModel.getLati()), Double.parseDouble(locationModel.getLongi()));
            SKCoordinate coordinates = new SKCoordinate(Double.parseDouble(locationModel.getLati()), Double.parseDouble(locationModel.getLongi()));


            if (mapViewroute != null) {

                /** Add annotation on the selected location */
                SKAnnotation annotation = new SKAnnotation(1);
                annotation.setLocation(coordinates);
                annotation.setMininumZoomLevel(2);

                // Set the annotation image
                ImageView img = new ImageView(this);
                img.setImageResource(R.drawable.map_pin_searched_location);
                SKAnnotationView skAnnotationView = new SKAnnotationView();
                skAnnotationView.setView(img);

                annotation.setAnnotationView(skAnnotationView);

                mapViewroute.animateToLocation(coordinates, 0);
                mapViewroute.addAnnotation(annotation, SKAnimationSettings.ANIMATION_NONE);
            }

        }
    }

    private void setRoutesInitSearchMap() {
        // The description must be non-empty for the trailing-comma check below. For example,
        // "Paris, France," is trimmed to "Paris, France", which gives the title "Paris" and the
        // description " France".
        String address = searchResponse.getDescription();
        // drop a trailing comma
        if (String.valueOf(address.charAt(address.length() - 1)).equalsIgnoreCase(",")) {
            address = address.substring(0, address.length() - 1);
        }
        String CityName = address.split(",")[0];
        textPresentLoc.setText(CityName);
        textPresentLocDesc.setText(getDescriptionFromAddress(address));
        layoutRowView.setVisibility(View.VISIBLE);
        layoutNewRoute.setVisibility(View.VISIBLE);
        navigationButton.setVisibility(View.VISIBLE);
        // The selected place id is saved as the route's start location for later screens.
        preferencesManager.setPlaceIdStartLocation(searchResponse.getPlace_id());
        // setRouteActivityLocation assigns selectedCoordinates after calling this, so the zoom-7
        // and scale-view branch runs only from the second place onward, and then relies on
        // mapViewroute being set.
        if (selectedCoordinates != null) {
            mapViewroute.setZoom(7);
            mapHolder.setScaleViewEnabled(true);
            mapHolder.setScaleViewPosition(0, 80, 11, 12);
        }
    }

    @OnClick(R.id.temp_alpha)
    void alphaTempClick() {
        // The overlay is visible only while the menu is expanded, so a tap on it collapses the
        // menu and restores full header opacity.
        if (floatingMenu.isExpanded()) {
            floatingMenu.collapse();
            findViewById(R.id.main_header_route).setAlpha((float) 1);
        }
    }

    @Override
    public void onNewVersionDetected(int newVersion) {
        // A newly detected map data version is applied at once through the versioning manager.
        SKVersioningManager skMapsVersioningManager =
                SKVersioningManager.getInstance();
        // call the updateMapsVersion()
        skMapsVersioningManager.updateMapsVersion(newVersion);
    }

    @Override
    public void onMapVersionSet(int i) {

    }

    @Override
    public void onVersionFileDownloadTimeout() {

    }

    @Override
    public void onNoNewVersionDetected() {

    }

    //Favourite Icon Click
    @OnClick(R.id.favourites_icon)
    public void onFavouriteIconClick() {
        // The current state is read from the icon itself: its bitmap is compared with the active
        // and inactive drawables using Bitmap.sameAs. If it matches active, the icon is switched
        // off, "is_favourite" is sent as "0", the saved entry is removed and favorites becomes
        // "removefav". If it matches inactive, the same happens in reverse unless the favourites
        // limit calls for billing. If it matches neither, nothing is sent. The icon changes before
        // the server answers.
        ItemClicked = "favotiteClick";
        Drawable drawableFavorites2, drawableFavorites3;
        Bitmap bitmapFavorites2, bitmapFavorites3;
        drawableFavorites2 = ContextCompat.getDrawable(this, R.drawable.favorite_active);
        drawableFavorites3 = ContextCompat.getDrawable(this, R.drawable.favorite_inactive);
        bitmapFavorites2 = ((BitmapDrawable) drawableFavorites2).getBitmap();
        bitmapFavorites3 = ((BitmapDrawable) drawableFavorites3).getBitmap();
        if (DemoUtils.isNetworkAvailable(this)) {
            Drawable drawable1 = favouriteStatusIcon.getDrawable();
            Bitmap bitmap = ((BitmapDrawable) drawable1).getBitmap();
            JSONObject jsonMainObject = new JSONObject();
            try {
                // Title and address are URL-encoded as UTF-8, so "Paris, France" is sent as
                // "Paris%2C+France". Coordinates and place id are sent as they are. Any exception
                // while building or sending is printed and swallowed.
                jsonMainObject.put("location_title", URLEncoder.encode(RouteActivity.searchResponse.getDescription().toString().split(",")[0], "UTF-8"));
                jsonMainObject.put("address", URLEncoder.encode(RouteActivity.searchResponse.getDescription().toString(), "UTF-8"));
                jsonMainObject.put("latitude", RouteActivity.searchResponse.getLocationModel().getLati());
                jsonMainObject.put("longitude", RouteActivity.searchResponse.getLocationModel().getLongi());
                jsonMainObject.put("place_id", RouteActivity.searchResponse.getPlace_id());
                if (bitmap.sameAs(bitmapFavorites2)) {
                    favouriteStatusIcon.setImageBitmap(bitmapFavorites3);
                    jsonMainObject.put("is_favourite", "0");
                    jsonMainObject.put("is_listing", "");
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.put(jsonMainObject);
                    DemoUtils.RemoveFromPreferencesFavorites(RouteActivity.searchResponse.getDescription(), this);
                    addToFavouritesOrListings(jsonArray.toString());
                    favorites = "removefav";
                } else if (bitmap.sameAs(bitmapFavorites3)) {
                    if ((noOfFavourites >= DemoUtils.FINAL_PURCHASE_COUNT) && (!preferencesManager.getBillingStaus())) {
                        RelativeLayout r = ((RelativeLayout) findViewById(R.id.parentLinearLayoutRoute));
                        super.callBillingMainMethod(this, r.getWidth(), r.getHeight());
                    } else {
                        favouriteStatusIcon.setImageBitmap(bitmapFavorites2);
                        jsonMainObject.put("is_favourite", "1");
                        jsonMainObject.put("is_listing", "");
                        JSONArray jsonArray = new JSONArray();
                        jsonArray.put(jsonMainObject);
                        DemoUtils.addTOPreferencesFavorites(RouteActivity.searchResponse.getDescription(), this);
                        addToFavouritesOrListings(jsonArray.toString());
                        favorites = "favorites";
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "Sorry Internet is not available", Toast.LENGTH_SHORT).show();
        }
    }

    //Listing Icon Click
    @OnClick(R.id.listings_icon)
    public void onListingsIconClick() {
        // Mirrors the favourite toggle for listings. It compares the icon's bitmap with the active
        // and search drawables, sends "is_listing" as "0" or "1" with an empty "is_favourite",
        // updates the saved listings and sets listing to "removelist" or "listing". Adding is
        // blocked by the listings count limit until a purchase is recorded.
        ItemClicked = "listingClick";
        Drawable drawableListings2, drawableListings3;
        Bitmap bitmapListings2, bitmapListings3;
        drawableListings2 = ContextCompat.getDrawable(this, R.drawable.add_listings_active);
        drawableListings3 = ContextCompat.getDrawable(this, R.drawable.list_search_icon);
        bitmapListings2 = ((BitmapDrawable) drawableListings2).getBitmap();
        bitmapListings3 = ((BitmapDrawable) drawableListings3).getBitmap();
        if (DemoUtils.isNetworkAvailable(this)) {
            Drawable drawable1 = listedStatusIcon.getDrawable();
            Bitmap bitmap = ((BitmapDrawable) drawable1).getBitmap();
            JSONObject jsonMainObject = new JSONObject();
            try {
                jsonMainObject.put("location_title", URLEncoder.encode(RouteActivity.searchResponse.getDescription().toString().split(",")[0], "UTF-8"));
                jsonMainObject.put("address", URLEncoder.encode(RouteActivity.searchResponse.getDescription().toString(), "UTF-8"));
                jsonMainObject.put("latitude", RouteActivity.searchResponse.getLocationModel().getLati());
                jsonMainObject.put("longitude", RouteActivity.searchResponse.getLocationModel().getLongi());
                jsonMainObject.put("place_id", RouteActivity.searchResponse.getPlace_id());
                if (bitmap.sameAs(bitmapListings2)) {
                    listedStatusIcon.setImageBitmap(bitmapListings3);
                    jsonMainObject.put("is_favourite", "");
                    jsonMainObject.put("is_listing", "0");
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.put(jsonMainObject);
                    DemoUtils.RemoveFromPreferencesListings(RouteActivity.searchResponse.getDescription(), this);
                    addToFavouritesOrListings(jsonArray.toString());
                    listing = "removelist";
                } else if (bitmap.sameAs(bitmapListings3)) {
                    if ((noOfListings >= DemoUtils.FINAL_PURCHASE_COUNT) && (!preferencesManager.getBillingStaus())) {
                        RelativeLayout r = ((RelativeLayout) findViewById(R.id.parentLinearLayoutRoute));
                        super.callBillingMainMethod(this, r.getWidth(), r.getHeight());
                    } else {
                        listedStatusIcon.setImageBitmap(bitmapListings2);
                        jsonMainObject.put("is_favourite", "");
                        jsonMainObject.put("is_listing", "1");
                        JSONArray jsonArray = new JSONArray();
                        jsonArray.put(jsonMainObject);
                        DemoUtils.addTOPreferencesListings(RouteActivity.searchResponse.getDescription(), this);
                        addToFavouritesOrListings(jsonArray.toString());
                        listing = "listing";
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "Sorry Internet is not available", Toast.LENGTH_SHORT).show();
        }
    }

    public void addToFavouritesOrListings(String locationDetails) {
        // Offline, the request is dropped with a toast; the icon and the saved list keep the
        // change already made.
        if (DemoUtils.isNetworkAvailable(this)) {
            callAddFavouritesContentToListingsWebService(locationDetails);
        } else {
            Toast.makeText(this, "Sorry btnCancel internet connection.", Toast.LENGTH_SHORT).show();
        }
    }

    private void callAddFavouritesContentToListingsWebService(String locationDetails) {
        // Sends the user id with a JSON array holding one location object. If execute throws, the
        // task is cancelled and a retry toast is shown.
        String userId = preferencesManager.getUserId().toString();
        AddFavouritesListingsWebService addFavouritesListingsWebService = new AddFavouritesListingsWebService(this);
        try {
            addFavouritesListingsWebService.execute(userId, locationDetails);
        } catch (Exception e) {
            addFavouritesListingsWebService.cancel(true);
            Toast.makeText(this, "Try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    public void setAddFavourtiesOrListingsStatus(SignInResponse signInResponse) {
        // Only a non-null response with code "200" counts. It refreshes the counts, then picks the
        // toast from ItemClicked and the last action; for example, "favotiteClick" with
        // "removefav" reports a removal from Favorites. Any other response shows nothing.
        if ((signInResponse != null) && signInResponse.getResponseCode().equals("200")) {
            getRouteswebService();
            if (ItemClicked.equalsIgnoreCase("favotiteClick")) {
                if (favorites.equalsIgnoreCase("removefav")) {
                    Toast.makeText(this, "Location has been removed from Favorites successfully.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Location has been added to Favorites successfully.", Toast.LENGTH_SHORT).show();
                }
            } else {
                if (listing.equalsIgnoreCase("removelist")) {
                    Toast.makeText(this, "Location has been removed from Listings successfully.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Location has been added to Listings successfully.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    public void setNoOfRoutesInRoutesActivity(NORoutesModel noRoutesModel) {
        // A null model keeps the previous counts, which start at 0.
        if (noRoutesModel != null) {
            this.noOfRoutes = noRoutesModel.getRoutesCount();
            this.noOfFavourites = noRoutesModel.getFavoritesCount();
            this.noOfListings = noRoutesModel.getListingsCount();
        }
    }

    public void callMainBillingMethod() {
        // Opens billing sized to the parent layout, which must be a RelativeLayout with this id.
        RelativeLayout r = ((RelativeLayout) findViewById(R.id.parentLinearLayoutRoute));
        super.callBillingMainMethod(this, r.getWidth(), r.getHeight());
    }


    private void initialiseMap() {
        // SKMaps is initialised at most once. Below Android M it is initialised directly. From M
        // on, it is initialised only if external storage write permission is already granted;
        // otherwise DemoUtils asks for the permission, and initialisation is not retried in this
        // method. Developer key errors are printed and swallowed.
        if (!SKMaps.getInstance().isSKMapsInitialized()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                try {
                    SKMaps.getInstance().initializeSKMaps(getApplication() ,this);
                } catch (SKDeveloperKeyException e) {
                    e.printStackTrace();
                }
            } else {
                int apiResult = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (apiResult != PackageManager.PERMISSION_GRANTED) {
                    DemoUtils.insertPermissionCheckStorage(this);
                } else {
                    try {
                        SKMaps.getInstance().initializeSKMaps(getApplication(),this);
                    } catch (SKDeveloperKeyException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * Initialisation results arrive here but are ignored, so nothing waits on this callback.
     */
    @Override
    public void onLibraryInitialized(boolean b) {

    }
}
