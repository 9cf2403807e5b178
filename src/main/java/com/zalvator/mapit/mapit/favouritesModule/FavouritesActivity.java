/*
 * Runs the favourites screen: saved favourites are paged from web services into a swipe list with
 * map pins, and an add form lets the user search an address, pin it, give it a title, notes and an
 * optional photo, and save it. The public set... methods receive results and update shared fields
 * such as favouritesList, justCreatedLocationId and pinnedCoordinate. The map surface comes later
 * through onSurfaceCreated, so map work checks mapView, and that callback redraws what was
 * prepared before it. Opening the form first requests a new location id; search and photo upload
 * wait for it.
 */
package com.zalvator.mapit.mapit.favouritesModule;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.mlsdev.rximagepicker.RxImagePicker;
import com.mlsdev.rximagepicker.Sources;
import com.orhanobut.logger.Logger;
import com.skobbler.ngx.SKCoordinate;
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
import com.zalvator.mapit.mapit.BaseActivity;
import com.zalvator.mapit.mapit.R;
import com.zalvator.mapit.mapit.favouritesModule.adapter.FavouritesSearchRowAdapter;
import com.zalvator.mapit.mapit.favouritesModule.adapter.FavouritesSwipeRecyclerViewAdapter;
import com.zalvator.mapit.mapit.favouritesModule.model.FavouritesModel;
import com.zalvator.mapit.mapit.favouritesModule.webService.AddFavouritesLocationToListingWebService;
import com.zalvator.mapit.mapit.favouritesModule.webService.FavouritesAddLocatioWebService;
import com.zalvator.mapit.mapit.favouritesModule.webService.FavouritesDeleteLocatioWebService;
import com.zalvator.mapit.mapit.favouritesModule.webService.FavouritesRetrieveLocationWebService;
import com.zalvator.mapit.mapit.favouritesModule.webService.FavouritesSearchDataWebService;
import com.zalvator.mapit.mapit.listingsModule.webService.AddListingsLocationImageSeparately;
import com.zalvator.mapit.mapit.listingsModule.webService.ListingsCreateLocationIdWebService;
import com.zalvator.mapit.mapit.listingsModule.webService.ListingsDeleteLocatioWebService;
import com.zalvator.mapit.mapit.preferences.PreferencesManager;
import com.zalvator.mapit.mapit.routeModule.RouteActivity;
import com.zalvator.mapit.mapit.routeModule.model.LocationModel;
import com.zalvator.mapit.mapit.routeModule.model.NORoutesModel;
import com.zalvator.mapit.mapit.routeModule.model.SearchResponse;
import com.zalvator.mapit.mapit.routeModule.webSerice.GetCountRoutesWebService;
import com.zalvator.mapit.mapit.routeModule.webSerice.SearchCoordinateWebService;
import com.zalvator.mapit.mapit.signInModule.model.SignInResponse;
import com.zalvator.mapit.mapit.utilityModule.DemoUtils;
import com.zalvator.mapit.mapit.utilityModule.EndlessRecyclerViewScrollListener;
import com.zalvator.mapit.mapit.utilityModule.UtilityScaleBitmap;

import cz.msebera.android.httpclient.Header;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * Listens for device position updates and for map surface events. Of the surface callbacks, only
 * surface creation, annotation selection and touch-down do anything here.
 */
public class FavouritesActivity extends BaseActivity implements SKCurrentPositionListener, SKMapSurfaceListener {
    /**
     * The two request codes tell onRequestPermissionsResult which permission prompt is answering.
     */
    private static final int REQUEST_CODE_ASK_PERMISSIONS_FINE_LOCATION = 100;
    private static final int REQUEST_CODE_ASK_PERMISSIONS_CAMERA = 7;
    /**
     * The saved style preference is compared with these entries: index 0 selects the night style,
     * 1 the day style and 2 the outdoor style.
     */
    private static String[] styleSelected = {"NIGHT","DAY","OUTDOOR"};
    @Bind(R.id.menu_icon)
    ImageButton menuIcon;
    @Bind(R.id.plus_icon)
    ImageButton addFavourite;
    @Bind(R.id.my_recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Also handed to the endless scroll listener in setPagination.
     */
    private LinearLayoutManager linearLayoutManager;
    @Bind(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    /**
     * Replaced with a new adapter every time setFavouritesListToRecyclerView shows a non-empty
     * list.
     */
    private FavouritesSwipeRecyclerViewAdapter mAdapter;
    @Bind(R.id.text_view_header_nav)
    TextView editTextHeader;
    @Bind(R.id.navigation_bar_icon)
    ImageButton navBarIcon;
    @Bind(R.id.main_search_icon)
    ImageButton searchIcon;
    @Bind(R.id.search_text)
    EditText searchEditText;
    @Bind(R.id.add_favourite_recycler_view)
    RecyclerView addFavouriteRecyclerView;
    @Bind(R.id.view_group_map)
    SKMapViewHolder mapHolder;
    @Bind(R.id.chess_board_background)
    RelativeLayout chessBoardBackground;
    @Bind(R.id.layout_add_favourite)
    FrameLayout layoutAddFavourite;
    @Bind(R.id.back_icon)
    ImageView backIcon;
    @Bind(R.id.frameLayoutMap)
    FrameLayout frameLayoutMap;
    @Bind(R.id.layout_favourite)
    FrameLayout layoutFavourite;
    @Bind(R.id.layout_notes)
    LinearLayout layoutNotes;
    @Bind(R.id.marker_progress)
    ProgressBar progressBar;
    @Bind(R.id.text_add_favourite)
    TextView addFavourites;
    @Bind(R.id.title_favourite)
    EditText titleFavourite;
    @Bind(R.id.notes_favourite)
    EditText notesFavourite;
    @Bind(R.id.empty_view)
    TextView tvEmptyView;
    @Bind(R.id.clear_edit_text)
    ImageView clearEditText;
    private SKCurrentPositionProvider currentPositionProvider;
    /**
     * Search origin for the address lookup. onCurrentPositionUpdate sets it only while it is null,
     * and onClickingSearchEditView fills it from the saved coordinates when no fix has come yet.
     */
    private SKCoordinate currentCoordinates;
    /**
     * Null until onSurfaceCreated and again after onDestroy. Map calls made before the surface
     * exists are skipped, or replayed from onSurfaceCreated.
     */
    private SKMapSurfaceView mapView;
    /**
     * The address picked in the add form. Its place id goes out with the save request, and
     * onSurfaceCreated pins it if it was chosen before the map was ready. Back and clear actions
     * reset it to null.
     */
    private SearchResponse searchResponseFavourites;

    private FavouritesSearchRowAdapter searchRowAdapter;
    /**
     * Set to false just before the code fills the search box itself, so afterTextChanged does not
     * start a search for that text. User actions such as tapping the box, pressing search or
     * clearing it set it back to true.
     */
    private boolean searchingOn = true;
    @Bind(R.id.image_view_add_route)
    RoundedImageView imageViewAddRoute;
    /**
     * Base64 text of the picked photo, empty when there is none.
     * setSetListingsLocationIdLocationStatus checks it to upload a photo picked before the
     * location id arrived.
     */
    private String imageLocation = "";
    /**
     * Holds whichever progress dialog was shown last, for the photo upload or the save request;
     * each reply dismisses the one in this field.
     */
    private ProgressDialog dialog;
    @Bind(R.id.layout_image_view_add_route)
    LinearLayout layoutImageViewAddRoute;
    @Bind(R.id.refresh_btn)
    Button refreshButton;
    private PreferencesManager preferencesManager;


    private SKMapViewStyle nightStyle;
    private SKMapViewStyle dayStyle;
    private SKMapViewStyle outDoorStyle;
    @Bind(R.id.frame_layout_dummy)
    FrameLayout frameLayoutDummy;
    /**
     * Starts empty, grows by one page per scroll load, or is replaced by a fresh page 1 after a
     * save or refresh. Its order fixes annotation ids (1778 plus the index), and its size drives
     * the purchase limit.
     */
    private ArrayList<FavouritesModel> favouritesList;
    private InputMethodManager imm;
    private FavouritesSearchDataWebService searchWebSearch;
    /**
     * Null from the moment the add form asks for a new id until
     * setSetListingsLocationIdLocationStatus stores a successful reply. While it is null, typing
     * shows the form instead of searching, and savepic does nothing.
     */
    private String justCreatedLocationId;
    /**
     * Set by either button of the post-save dialog. From then on a retrieve result replaces
     * favouritesList instead of being appended, and setPagination stops loading further pages.
     * Nothing in this class sets it back to false.
     */
    private boolean loadedFromInside;
    /**
     * True when the user chose to add another favourite. setRetrievedLocationStatus then reopens
     * the add form once the reloaded list arrives.
     */
    private boolean loadedFromInsideYes;
    /**
     * Read from the intent or from saved state. The value "addmoreFav", in any case, makes
     * onSurfaceCreated open the add form as soon as the map is ready.
     */
    private String addmoreFav;
    private Dialog alertDialog;
    /**
     * One reusable info bubble with a fixed id, so onMapActionDown can delete it by that id.
     */
    private SKAnnotation annotationFromView =new SKAnnotation(15);
    /**
     * True while the info bubble is on the map, so only the first touch after a selection tries to
     * delete it.
     */
    private boolean markHeadingCheck;
    /**
     * Listing id kept from the last successful add-to-listing reply, handed to the list adapter.
     * The item that was added keeps it as its own listings id for a later removal.
     */
    private String dataFavId="";
    /** Items whose add-to-listings request is under way, oldest first, as their replies arrive. */
    private final LinkedList<FavouritesModel> pendingListingItems = new LinkedList<>();
    private String locationThumbnailPath="";
    /**
     * Coordinate sent with the add request. Only setFavouritesLocation sets it; choosing a new
     * address clears it first.
     */
    private SKCoordinate pinnedCoordinate;
    /**
     * Set by the refresh button. The next list result then replaces favouritesList, and the flag
     * is cleared.
     */
    private Boolean refreshclick=false;

    /**
     * Builds the screen in a fixed order. Views are bound, the intent extra is read and the header
     * and buttons are set for the list view. Map styles are prepared and location is started or
     * requested. The first page of favourites is requested before scroll paging is attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, null);
        setContentView(R.layout.activity_favourites);
        // Must follow setContentView, since binding looks up views in the layout just set and
        // throws when a required one is missing.
        ButterKnife.bind(this);
        searchRowAdapter = new FavouritesSearchRowAdapter(FavouritesActivity.this);
        // A fresh start reads addmoreFav from the launching intent; a recreated activity reads it
        // from the saved state instead.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                addmoreFav = null;
            } else {
                addmoreFav = extras.getString("addmoreFav");
            }
        } else {
            addmoreFav = (String) savedInstanceState.getSerializable("addmoreFav");
        }
        preferencesManager=new PreferencesManager(this);
        imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
        editTextHeader.setText("Favorites");
        editTextHeader.setTextColor(Color.WHITE);
        closeDrawer();
        layoutAddFavourite.setVisibility(View.GONE);
        findViewById(R.id.favourites_header).setVisibility(View.GONE);
        refreshButton.setTransformationMethod(null);
        // Offline, the refresh button replaces the spinner so the user can retry the load later.
        if (DemoUtils.isNetworkAvailable(FavouritesActivity.this)) {
            progressBar.setVisibility(View.VISIBLE);
            refreshButton.setVisibility(View.GONE);
        } else {
            refreshButton.setVisibility(View.VISIBLE);
        }
        // The plus icon stays disabled until a list result or the map surface arrives and enables
        // it.
        addFavourite.setClickable(false);
        addFavourite.setEnabled(false);
        menuIcon.setVisibility(View.VISIBLE);
        addFavourite.setVisibility(View.VISIBLE);
        navBarIcon.setVisibility(View.GONE);
        searchIcon.setVisibility(View.GONE);
        // Styles must exist before onSurfaceCreated, which selects one of them; selectMapStyle
        // ignores a null style.
        initStyles();

        if (!DemoUtils.hasGpsModule(FavouritesActivity.this)) {
            DemoUtils.enableGps(FavouritesActivity.this);
        }
        // The provider and its listener are set before the permission check, because the check
        // starts updates at once when permission is already held.
        currentPositionProvider = new SKCurrentPositionProvider(this);
        currentPositionProvider.setCurrentPositionListener(this);
        checkFineLocationPermission();
        mapHolder.setMapSurfaceListener(this);

        // mapView is still null at this point, so this call only empties the search box and then
        // does nothing further.
        onClickingSearchEditView();

        linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        favouritesList = new ArrayList<>();

        // favouritesList was created empty just above, so the choice here depends only on whether
        // the network is up.
        if (favouritesList.isEmpty() && DemoUtils.isNetworkAvailable(FavouritesActivity.this)) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            tvEmptyView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            layoutFavourite.setVisibility(View.VISIBLE);
            frameLayoutMap.setVisibility(View.VISIBLE);
        }

        // loadData fetches page 1; the scroll listener attached next asks for the pages after it.
        loadData();
        setPagination();

        menuIcon.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                openDrawer();
            }
        });

        // The search watcher is attached only if the network is up now, so a screen opened offline
        // never searches as the user types.
        if (DemoUtils.isNetworkAvailable(FavouritesActivity.this))
            setTextWatcher();
        else {
            Toast.makeText(FavouritesActivity.this, "Sorry, Internet is not available.", Toast.LENGTH_SHORT).show();
        }
        layoutImageViewAddRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                insertPermissionCheckCamera();
            }
        });
        // The notes part of the add form stays hidden until an address is chosen or the form is
        // opened.
        layoutNotes.setVisibility(View.GONE);
    }

    /**
     * Asks the server for a fresh location id for the favourite being added;
     * setSetListingsLocationIdLocationStatus is the method here that stores a successful id. If
     * starting the task throws, the task is cancelled and the user is told to try again.
     */
    private void callCreatelocationIdWebService() {
        ListingsCreateLocationIdWebService listingsCreateLocationIdWebService = new ListingsCreateLocationIdWebService(FavouritesActivity.this);
        try{
            listingsCreateLocationIdWebService.execute();
        }catch (Exception e)
        {
            listingsCreateLocationIdWebService.cancel(true);
            Toast.makeText(this, "Try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the next page when the list scrolls near its end, except after a save reload has set
     * loadedFromInside.
     */
    private void setPagination() {
        mRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (!loadedFromInside) {
                    progressBar.setVisibility(View.VISIBLE);
                    customLoadMoreDataFromApi(page);
                }

            }

        });
    }

    /**
     * Page 1 comes from loadData, so the listener's page number is shifted by one: an offset of 1
     * requests page 2.
     */
    public void customLoadMoreDataFromApi(int offset) {
        callRetrieveLocationWebService(preferencesManager.getUserId(),offset+1);
    }

    /**
     * Asks for live updates from whichever of GPS and network positioning the device has. With
     * neither, it falls back to the last known position.
     */
    private void setCurrentPositionListnerToRoute() {
        if (DemoUtils.hasGpsModule(FavouritesActivity.this) || DemoUtils.hasNetworkModule(FavouritesActivity.this))
            currentPositionProvider.requestLocationUpdates(
                    DemoUtils.hasGpsModule(FavouritesActivity.this),
                    DemoUtils.hasNetworkModule(FavouritesActivity.this), false);
        else {
            currentPositionProvider.requestUpdateFromLastPosition();
        }
    }

    private void checkFineLocationPermission() {
        int hasPermission = ContextCompat.checkSelfPermission(FavouritesActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
        // Both branches request the permission. Location
        // updates start here only when the permission is already held.
        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(FavouritesActivity.this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(FavouritesActivity.this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        REQUEST_CODE_ASK_PERMISSIONS_FINE_LOCATION);


            } else {
                ActivityCompat.requestPermissions(FavouritesActivity.this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        REQUEST_CODE_ASK_PERMISSIONS_FINE_LOCATION);
            }
        } else {
            setCurrentPositionListnerToRoute();
        }
    }

    /**
     * Each tap replaces the focus listener and the editor listener on the search box, then
     * requests focus. When focus moves to the box, that listener opens the keyboard.
     */
    @OnClick(R.id.search_text)
    void onClickingSearchView(final View view) {
        searchingOn = true;
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, boolean hasFocus) {
                // Posting defers showing the keyboard until the focus change has been processed.
                // The keyboard is shown for the view that was tapped, not for v.
                searchEditText.post(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager imm =
                                (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
                        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                    }

                });
            }
        });
        searchEditText.requestFocus();
        onKeyboardSearchKeyListener();

    }

    /**
     * Public entry for adding a favourite to listings. Offline, nothing is sent and only a toast
     * is shown.
     */
    public void addFavouritesContentToListings(FavouritesModel model){
        if (DemoUtils.isNetworkAvailable(FavouritesActivity.this)) {
            callAddFavouritesContentToListingsWebService(model);
        } else {
            Toast.makeText(FavouritesActivity.this, "Sorry, Internet is not available.", Toast.LENGTH_SHORT).show();
        }

    }

    private void callAddFavouritesContentToListingsWebService(FavouritesModel model) {
        String userId = preferencesManager.getUserId().toString();
        AddFavouritesLocationToListingWebService addToListingsWebService = new AddFavouritesLocationToListingWebService(FavouritesActivity.this);
        try{
            // The item is queued only after the task has started, so a request that fails to start
            // leaves no entry in the queue. Each queued item therefore has a matching reply in
            // setAddFavouritesToListingLocationStatus.
            addToListingsWebService.execute(userId,model.getLocationId(),"listing");
            pendingListingItems.add(model);
        }catch (Exception e)
        {
            addToListingsWebService.cancel(true);
            Toast.makeText(this, "Try again later.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Shows a chooser for camera, gallery or cancel, sized to the current width and height of the
     * parentLinearLayout frame. Each choice dismisses the dialog.
     */
    private void selectImage() {

        alertDialog = new Dialog(FavouritesActivity.this);
        // requestFeature must come before setContentView, or the window rejects it. The
        // transparent background set afterwards lets the inflated layout show without the default
        // dialog frame.
        alertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View child = getLayoutInflater().inflate(R.layout.profille_image_screen, drawerLayout, false);
        FrameLayout parentLayout = (FrameLayout) findViewById(R.id.parentLinearLayout);
        ViewGroup.LayoutParams parms = new ViewGroup.MarginLayoutParams(parentLayout.getWidth(), parentLayout.getHeight());
        alertDialog.setContentView(child, parms);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.findViewById(R.id.profile_image_tv_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCamerapicker();
                alertDialog.dismiss();
            }
        });
        alertDialog.findViewById(R.id.profile_image_tv_choose_existing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setImagePicker();
                alertDialog.dismiss();

            }
        });
        alertDialog.findViewById(R.id.profile_image_tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();

            }
        });
        alertDialog.show();
    }

    /**
     * After a camera shot, shows the preview in place of the placeholder, scales the image, stores
     * it as base64 and tries to upload it straight away.
     */
    private void setCamerapicker() {
        RxImagePicker.with(FavouritesActivity.this).requestImage(Sources.CAMERA).subscribe(new Action1<Uri>() {
            @Override
            public void call(Uri uri) {
                chessBoardBackground.setVisibility(View.VISIBLE);
                frameLayoutDummy.setVisibility(View.GONE);
                imageViewAddRoute.setVisibility(View.VISIBLE);
                // inJustDecodeBounds reads only the drawable's width and height without loading
                // its pixels. Those dimensions become the target size for downsampling the picked
                // image.
                BitmapFactory.Options dimensions = new BitmapFactory.Options();
                dimensions.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(getResources(),
                        R.drawable.complete_button_searched_location, dimensions);
                Bitmap bitmap1 = UtilityScaleBitmap.getDownsampledBitmap(FavouritesActivity.this,
                        uri, dimensions.outWidth, dimensions.outHeight);
                imageViewAddRoute.setImageBitmap(bitmap1);
                imageLocation = DemoUtils.bitmapToBase64(bitmap1);
                // The new image replaces any earlier one in imageLocation, so both this upload and
                // the later check after the id reply use the newest photo.
                savepic(imageLocation);
            }
        });
    }

    /**
     * Same steps as setCamerapicker, but the image comes from the gallery.
     */
    private void setImagePicker() {
        RxImagePicker.with(FavouritesActivity.this).requestImage(Sources.GALLERY).subscribe(new Action1<Uri>() {
            @Override
            public void call(Uri uri) {
                chessBoardBackground.setVisibility(View.VISIBLE);
                frameLayoutDummy.setVisibility(View.GONE);
                imageViewAddRoute.setVisibility(View.VISIBLE);
                BitmapFactory.Options dimensions = new BitmapFactory.Options();
                dimensions.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(getResources(),
                        R.drawable.complete_button_searched_location, dimensions);
                Bitmap bitmap1 = UtilityScaleBitmap.getDownsampledBitmap(FavouritesActivity.this,
                        uri, dimensions.outWidth, dimensions.outHeight);
                imageViewAddRoute.setImageBitmap(bitmap1);
                imageLocation = DemoUtils.bitmapToBase64(bitmap1);
                savepic(imageLocation);
            }
        });
    }

    /**
     * The image is uploaded against justCreatedLocationId, before the favourite itself is saved.
     * Without an id yet, the upload waits for the create-id reply.
     */
    public void savepic(String imageLocation) {
        if (justCreatedLocationId == null)
            return;
        if (DemoUtils.isNetworkAvailable(FavouritesActivity.this)) {
            savePicWebService(justCreatedLocationId, imageLocation);

        } else {
            Toast.makeText(FavouritesActivity.this, "Sorry, Internet not available.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The user cannot cancel the dialog; it closes when the upload either succeeds or fails.
     */
    private void savePicWebService(String justCreatedLocationId, String imageLocation) {

        dialog = new ProgressDialog(FavouritesActivity.this, 3);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.show();
        // On success with a body, the server message is shown. A failure only closes the dialog,
        // so the user gets no message.
        AddListingsLocationImageSeparately.add_location(justCreatedLocationId, imageLocation, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                dialog.dismiss();
                if (responseBody != null) {
                    response_method_save_pic(responseBody);

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, error, errorResponse);
                dialog.dismiss();
            }
        });
    }
    /**
     * Shows the message from the nested response object. If response or message is missing, the
     * JSONException is caught and no toast appears.
     */
    private void response_method_save_pic(JSONObject responseBody) {
        if (responseBody != null && responseBody.length() > 0) {
            JSONObject mResponse;
            try {
                mResponse = responseBody.getJSONObject("response");
                mResponse.getString("code");
                Toast.makeText(getApplicationContext(), mResponse.getString("message").toString(), Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resets the add form to the device position. It empties the search box, takes the saved
     * coordinates if no fix has arrived, drops a pin and zooms to 10 over 1400 ms. If the form's
     * notes are showing, it then fills in the address from that position by reverse geocoding.
     * Without any coordinates it only asks for the last known position.
     */
    @OnClick(R.id.current_location_icon)
    void onClickingSearchEditView() {
        if(!(searchEditText.getText().toString().equalsIgnoreCase(""))) {
            searchEditText.getText().clear();
            searchEditText.setText("");
        }
        if(mapView != null) {
            // Saved coordinates are a JSON LocationModel with string latitude and longitude. They
            // are used only while no position update has arrived.
            if (currentCoordinates == null && !preferencesManager.getCurrentCoordinates().equalsIgnoreCase("")) {
                String strCurrentCoordinates = preferencesManager.getCurrentCoordinates();
                LocationModel locationModel = new Gson().fromJson(strCurrentCoordinates, LocationModel.class);
                currentCoordinates = new SKCoordinate(Double.parseDouble(locationModel.getLati()),Double.parseDouble(locationModel.getLongi()));
            }
            if(mapView != null && currentCoordinates != null) {
                mapView.getMapSettings().setCurrentPositionShown(false);
                SKAnnotation annotation = new SKAnnotation(1);
                annotation.setLocation(currentCoordinates);
                annotation.setMininumZoomLevel(2);
                ImageView imageView = new ImageView(FavouritesActivity.this);
                imageView.setImageResource(R.drawable.map_pin_searched_location);
                SKAnnotationView annotationView = new SKAnnotationView();
                annotationView.setView(imageView);
                annotation.setAnnotationView(annotationView);
                mapView.setZoomSmooth(10.0f,1400);
                mapView.addAnnotation(annotation, SKAnimationSettings.ANIMATION_NONE);
                // The box was emptied at the top, so in practice this runs whenever the notes
                // layout is visible.
                if (searchEditText.getText().toString().equalsIgnoreCase("") && layoutNotes.getVisibility() == View.VISIBLE && currentCoordinates != null) {
                    callGetAddressFromCurrrentPosition(currentCoordinates.getLatitude(), currentCoordinates.getLongitude());
                }
            }
            else
                currentPositionProvider.requestUpdateFromLastPosition();
        }

        // setCurrentPosition acts only when exactly one favourite is loaded, re-centring on the
        // saved position.
        setCurrentPosition();


    }

    /**
     * Watches the search box. Non-empty text with a location id, a known position and searchingOn
     * true starts a new search and cancels any search still running. Non-empty text before the id
     * exists stops searches and shows the add form instead. Empty text is ignored.
     */
    private void setTextWatcher() {
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {

                if(!s.toString().equalsIgnoreCase("")) {
                    if (justCreatedLocationId != null) {
                        if (currentCoordinates != null && searchingOn) {
                            if (searchWebSearch != null) {
                                searchWebSearch.cancel(true);
                            }
                            searchWebSearch = new FavouritesSearchDataWebService(FavouritesActivity.this, currentCoordinates);
                            try {
                                // The text is trimmed and URL-encoded as UTF-8, so "coffee shop "
                                // is sent as "coffee+shop".
                                String encodedString = URLEncoder.encode(searchEditText.getText().toString().trim(), "UTF-8");
                                searchWebSearch.execute(encodedString);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Re-installs the keyboard search-key handler after each search
                            // starts.
                            onKeyboardSearchKeyListener();
                        }
                    }
                    else {
                        if (searchWebSearch != null) {
                            searchWebSearch.cancel(true);
                        }
                        // Without an id, typing reveals the form layouts rather than searching.
                        // searchingOn is set so a later change can search once the id arrives.
                        addFavouriteRecyclerView.setVisibility(View.GONE);
                        layoutNotes.setVisibility(View.VISIBLE);
                        layoutAddFavourite.setVisibility(View.VISIBLE);
                        findViewById(R.id.favourites_header).setVisibility(View.VISIBLE);
                        frameLayoutMap.setVisibility(View.VISIBLE);
                        searchingOn = true;
                    }
                }
            }
        });
    }

    /**
     * The keyboard's search key on an empty box just hides the keyboard and leaves the event
     * unconsumed. With text, it writes back the trimmed text and consumes the event. setText fires
     * afterTextChanged even when the text is unchanged, so the query runs again.
     */
    private void onKeyboardSearchKeyListener() {
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (searchEditText.getText().toString().isEmpty()) {
                        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                    } else {
                        searchingOn = true;
                        searchEditText.setText(searchEditText.getText().toString().trim());
                        return true;
                    }
                }
                return false;
            }
        });
    }


    public void openDrawer() {
        drawerLayout.openDrawer(Gravity.LEFT);
        drawerLayout.setFocusable(true);
    }

    public void closeDrawer() {
        if (mapView != null) {
        }
        drawerLayout.closeDrawer(Gravity.LEFT);

    }

    /**
     * Always starts at page 1. Offline, it stops the spinner and shows a toast, leaving the
     * current list as it is.
     */
    public void loadData() {
        String userId = preferencesManager.getUserId().toString();
        if (DemoUtils.isNetworkAvailable(FavouritesActivity.this)) {
            int pageNo = 1;
            callRetrieveLocationWebService(userId,pageNo);
        } else {

            progressBar.setVisibility(View.GONE);
            Toast.makeText(FavouritesActivity.this, "Sorry, Internet is not available.", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * setRetrievedLocationStatus is the method here that takes a page of favourites with its
     * thumbnail path. The page number is sent as text.
     */
    private void callRetrieveLocationWebService(String userId, int pageNo) {
        FavouritesRetrieveLocationWebService retrieveLocatioWebService = new FavouritesRetrieveLocationWebService(FavouritesActivity.this);
        try{
            retrieveLocatioWebService.execute(userId,String.valueOf(pageNo));
        }catch (Exception e)
        {
            retrieveLocatioWebService.cancel(true);
            Toast.makeText(this, "Try again later.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Opens the add form, unless the user is at or past the free limit of favourites without a
     * purchase. In that case the billing flow opens over the parent frame instead.
     */
    @OnClick(R.id.plus_icon)
    public void addFavouriteLocation() {

        if(favouritesList.size()>= DemoUtils.FINAL_PURCHASE_COUNT && !preferencesManager.getBillingStaus()){
            FrameLayout parentLayout = (FrameLayout) findViewById(R.id.parentLinearLayout);
            super.callBillingMainMethod(FavouritesActivity.this, parentLayout.getWidth(), parentLayout.getHeight());

        }else {
            // Resets the form: no photo, empty search, title and notes, the list hidden, the
            // drawer locked shut and the map cleared of pins.
            if (layoutNotes.getVisibility() == View.GONE)
                layoutNotes.setVisibility(View.VISIBLE);
            imageLocation = "";
            imageViewAddRoute.setVisibility(View.GONE);
            frameLayoutDummy.setVisibility(View.VISIBLE);
            searchingOn = true;
            // Resizing keeps the form above the keyboard, which is requested visible.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            // Clearing the box fires afterTextChanged with empty text, which does nothing.
            searchEditText.getText().clear();
            titleFavourite.getText().clear();
            notesFavourite.getText().clear();
            if (layoutFavourite.getVisibility() == View.VISIBLE) {
                layoutFavourite.setVisibility(View.GONE);
                layoutAddFavourite.setVisibility(View.VISIBLE);
            }
            findViewById(R.id.favourites_header).setVisibility(View.VISIBLE);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            findViewById(R.id.navigation_header).setVisibility(View.GONE);
            if (mapView != null) {
                mapView.deleteAllAnnotationsAndCustomPOIs();
            }
            // The old id is dropped before a new one is requested, so nothing uploads or searches
            // against it. Offline, the previous id is kept and no new one is asked for.
            if (DemoUtils.isNetworkAvailable(FavouritesActivity.this)) {
                justCreatedLocationId = null;
                callCreatelocationIdWebService();
            }
        }
    }


    /**
     * Also empties the selected locations, so addToFavourite refuses to save until a new address
     * is picked.
     */
    @OnClick(R.id.clear_edit_text)
    public void clearLocationEditText() {
        searchEditText.getText().clear();
        searchResponseFavourites = null;
        searchingOn = true;
        if (searchRowAdapter.getSelectedLocations() != null)
            searchRowAdapter.getSelectedLocations().clear();
        mapView.deleteAllAnnotationsAndCustomPOIs();
    }

    /**
     * Three paths share this handler. After the post-save dialog (loadedFromInside), a non-empty
     * result replaces the list, an empty one keeps the old list, and a Yes answer reopens the
     * form. Otherwise the page is appended, as scroll loads need. A refresh then replaces the list
     * again: with 10 items shown and a refresh returning the same 10, the append makes 20 and the
     * replace brings it back to 10.
     */
    public void setRetrievedLocationStatus(ArrayList<FavouritesModel> favouritesModel, String location_thumbnail_path) {
        progressBar.setVisibility(View.GONE);
        refreshButton.setVisibility(View.GONE);
        if (loadedFromInside) {
            if (favouritesModel.size() > 0){
                favouritesList = favouritesModel;
                setFavouritesListToRecyclerView(location_thumbnail_path);
                setAllAnnotations();
            }

            // loadedFromInsideYes is cleared before addFavouriteLocation, so a later result does
            // not open the form again.
            if (loadedFromInsideYes) {
                loadedFromInsideYes = false;
                layoutAddFavourite.setVisibility(View.GONE);
                addFavouriteLocation();
                searchingOn = true;
            }
        }
        else {
            if (favouritesList != null)
                favouritesList.addAll(favouritesModel);//this will add items in the list on scroll happened not replace the list.
            else
                favouritesList = favouritesModel;
            setFavouritesListToRecyclerView(location_thumbnail_path);
            // Pins are redrawn only outside the add form, so a page arriving while the user adds a
            // place doesn't wipe the pin being placed.
            if (mapView != null && layoutNotes.getVisibility() == View.GONE) {
                setAllAnnotations();
            }
        }

        if (refreshclick) {
            refreshclick = false;
            if (favouritesModel.size() > 0) {
                favouritesList = favouritesModel;
                setFavouritesListToRecyclerView(location_thumbnail_path);
                setAllAnnotations();
            }

            // Unlike the branch above, this one leaves loadedFromInsideYes set.
            if (loadedFromInsideYes) {
                layoutAddFavourite.setVisibility(View.GONE);
                addFavouriteLocation();
                searchingOn = true;
            }
        }
    }

    /**
     * Builds a new adapter over favouritesList each time, then scrolls back to the item that was
     * first on screen. A page appended while the user is at item 8 leaves them at item 8. Both
     * outcomes enable the plus icon; an empty list shows the empty-view text instead of the list.
     */
    private void setFavouritesListToRecyclerView(String location_thumbnail_path) {
        locationThumbnailPath=location_thumbnail_path;
        int index=((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        if (favouritesList != null) {
            progressBar.setVisibility(View.GONE);
            frameLayoutMap.setVisibility(View.VISIBLE);
            layoutFavourite.setVisibility(View.VISIBLE);
            findViewById(R.id.navigation_header).setVisibility(View.VISIBLE);

            if (!favouritesList.isEmpty()) {
                mRecyclerView.setVisibility(View.VISIBLE);
                tvEmptyView.setVisibility(View.GONE);
                mAdapter = new FavouritesSwipeRecyclerViewAdapter(FavouritesActivity.this, FavouritesActivity.this, favouritesList, location_thumbnail_path, progressBar);
                mRecyclerView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                mRecyclerView.getLayoutManager().scrollToPosition(index);
                progressBar.setVisibility(View.GONE);
                addFavourite.setClickable(true);
                addFavourite.setEnabled(true);
                frameLayoutMap.setVisibility(View.VISIBLE);
                layoutFavourite.setVisibility(View.VISIBLE);
                findViewById(R.id.navigation_header).setVisibility(View.VISIBLE);
            } else {

                mRecyclerView.setVisibility(View.GONE);
                tvEmptyView.setVisibility(View.VISIBLE);
                addFavourite.setClickable(true);
                addFavourite.setEnabled(true);
            }
        }
    }
    /**
     * The caller passes a place id in this parameter. The lookup runs only when the network is up.
     */
    public void getLocationFromAddress(String userId) {
        if (DemoUtils.isNetworkAvailable(FavouritesActivity.this)) {
            callGetLocationWebService(userId);
        } else {
            Toast.makeText(FavouritesActivity.this, "Sorry, Internet not available.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * setFavouritesLocation is the method here that pins a looked-up LocationModel.
     */
    private void callGetLocationWebService(String userId) {
        SearchCoordinateWebService searchCoordinateWebService = new SearchCoordinateWebService(FavouritesActivity.this);
        try{
            searchCoordinateWebService.execute(userId);
        }catch (Exception e)
        {
            searchCoordinateWebService.cancel(true);
            Toast.makeText(this, "Try again later.", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * The map holder follows the activity's resume and pause. Once the map exists, the saved style
     * is re-applied on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mapHolder != null)
            mapHolder.onResume();
        DemoUtils.hideKeyboardOnOutSideTouch(drawerLayout, FavouritesActivity.this);
        if (mapView != null) {
            setInitStyle();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapHolder != null)
            mapHolder.onPause();
    }

    /**
     * The running search task is cancelled before the activity tears down. Then position updates
     * stop and the map references are dropped.
     */
    @Override
    public void onDestroy() {
        if (searchWebSearch != null) {
            searchWebSearch.cancel(true);
            searchWebSearch = null;
        }
        super.onDestroy();
        if (currentPositionProvider != null)
            currentPositionProvider.stopLocationUpdates();
        if (mapView != null) {
            mapView.deleteAllAnnotationsAndCustomPOIs();
            mapView = null;
            if (mapHolder != null)
                mapHolder = null;
        }
    }

    @Override
    public void createDialog(String msg) {

    }

    /**
     * A null list is ignored. A non-null one swaps the map and notes for the results list; an
     * empty list leaves the adapter's previous rows unchanged.
     */
    public void setAddFavouriteSearchList(ArrayList<SearchResponse> searchList) {
        if (searchList != null) {
            addFavouriteRecyclerView.setVisibility(View.VISIBLE);
            frameLayoutMap.setVisibility(View.GONE);
            layoutNotes.setVisibility(View.GONE);

            if (!searchList.isEmpty()) {
                searchRowAdapter.setSearchList(searchList);
                addFavouriteRecyclerView.setLayoutManager(new LinearLayoutManager(FavouritesActivity.this));
                addFavouriteRecyclerView.setAdapter(searchRowAdapter);
                searchRowAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Keeps the picked address and makes its description the one selected location.
     * pinnedCoordinate is cleared first, so a save cannot send the previous place's coordinate
     * while the new one is still being looked up. A known coordinate is pinned at once; otherwise
     * it is fetched by place id.
     */
    public void setAddFavouritesLocation(SearchResponse searchResponseListings) {
        if (searchResponseListings != null) {
            this.searchResponseFavourites = searchResponseListings;
            pinnedCoordinate = null;
            ArrayList<String> tipsList = new ArrayList<>();
            tipsList.clear();
            tipsList.add(searchResponseListings.getDescription());
            searchRowAdapter.setSelectedLocations(tipsList);
            if (searchResponseListings.getLocationModel() != null) {
                setFavouritesLocation(searchResponseListings.getLocationModel());
            } else {
                getLocationFromAddress(searchResponseListings.getPlace_id());
            }
        }
    }

    /**
     * Pins a resolved coordinate and switches back to the form. Without a map surface it only
     * shows a toast, even when the location is valid. searchResponseFavourites must already be
     * set, as setAddFavouritesLocation does before calling here.
     */
    public void setFavouritesLocation(LocationModel locationModel) {
        if ((locationModel != null) && (mapView != null)) {
            searchResponseFavourites.setLocationModel(locationModel);
            // Latitude and longitude arrive as strings such as "28.5" and "77.2" and are parsed to
            // doubles.
            SKCoordinate selectedCoordinates = new SKCoordinate(Double.parseDouble(locationModel.getLati()), Double.parseDouble(locationModel.getLongi()));
            mapView.setZoom(10.0f);
            SKAnnotation annotation = new SKAnnotation(1);
            annotation.setLocation(selectedCoordinates);
            annotation.setMininumZoomLevel(2);
            ImageView imageView = new ImageView(FavouritesActivity.this);
            imageView.setImageResource(R.drawable.map_pin_searched_location);
            SKAnnotationView annotationView = new SKAnnotationView();
            annotationView.setView(imageView);
            annotation.setAnnotationView(annotationView);
            mapView.addAnnotation(annotation, SKAnimationSettings.ANIMATION_NONE);
            addFavouriteRecyclerView.setVisibility(View.GONE);
            layoutNotes.setVisibility(View.VISIBLE);
            layoutAddFavourite.setVisibility(View.VISIBLE);
            findViewById(R.id.favourites_header).setVisibility(View.VISIBLE);
            frameLayoutMap.setVisibility(View.VISIBLE);
            // Set only here, after the pin is placed. addToFavourite requires it, and
            // callAddLocationWebService sends it.
            pinnedCoordinate = selectedCoordinates;
            mapView.setPositionAsCurrent(selectedCoordinates, 8f,false);
            mapView.animateToLocation(selectedCoordinates, 1000);
            mapView.setPositionAsCurrent(selectedCoordinates, 0, true);
            // searchingOn goes false before the box is filled with the chosen description, so that
            // text does not start another search.
            if (searchRowAdapter.getSelectedLocations() != null && searchRowAdapter.getSelectedLocations().size() > 0) {
                searchingOn = false;
                searchEditText.setText(searchRowAdapter.getSelectedLocations().get(0));
                makeKeyboardDisappear();
            }
        } else {
            Toast.makeText(FavouritesActivity.this, "sorry, location not available", Toast.LENGTH_SHORT).show();
        }
    }

    private void makeKeyboardDisappear() {
        View view = getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Only the first non-null update is used. It sets currentCoordinates and moves the map there
     * with no animation; later updates leave the value unchanged.
     */
    @Override
    public void onCurrentPositionUpdate(SKPosition currentPosition) {
        super.onCurrentPositionUpdate(currentPosition);
        if (currentPosition != null) {
            if (currentCoordinates == null) {
                currentCoordinates = new SKCoordinate(currentPosition.getCoordinate().getLatitude(), currentPosition.getCoordinate().getLongitude());
                if (mapView != null) {
                    mapView.animateToLocation(currentCoordinates, 0);
                }
            }
        }

    }

    @Override
    public void onActionPan() {

    }

    @Override
    public void onActionZoom() {

    }


    @Override
    public void onRotateMap() {

    }

    @Override
    public void onLongPress(SKScreenPoint skScreenPoint) {

    }

    @Override
    public void onMapRegionChanged(SKCoordinateRegion skCoordinateRegion) {
       //let this remain blank.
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
    public void onInternetConnectionNeeded() {

    }

    /**
     * Any touch on the map removes a showing info bubble, once per selection.
     */
    @Override
    public void onMapActionDown(SKScreenPoint skScreenPoint) {
        if(markHeadingCheck) {
            mapView.deleteAnnotation(annotationFromView.getUniqueID());
            markHeadingCheck=false;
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
     * Only acts in list mode. The favourite is found by comparing coordinates as numbers, so a
     * stored "28.50" matches the annotation's 28.5. If several entries match, the last one wins.
     * If none match, the bubble shows empty texts.
     */
    @Override
    public void onAnnotationSelected(SKAnnotation skAnnotation) {

        if (layoutFavourite.getVisibility() == View.VISIBLE) {
            String name = "";
            String result = "";
            for (int i = 0; i < favouritesList.size(); i++) {
                if (sameCoordinate(favouritesList.get(i).getLatitude().toString(), skAnnotation.getLocation().getLatitude())
                        && sameCoordinate(favouritesList.get(i).getLongitude().toString(), skAnnotation.getLocation().getLongitude())) {
                    name = favouritesList.get(i).getAddress();
                    // The heading is the part of the title before the first comma, so "Home, Block
                    // B" gives "Home". split drops trailing empty pieces, so a title made only of
                    // commas yields no pieces and is shown whole.
                    if (favouritesList.get(i).getLocationTitle().split(",").length > 0)
                        result = favouritesList.get(i).getLocationTitle().split(",")[0];
                    else
                        result = favouritesList.get(i).getLocationTitle();
                }
            }
            // The bubble is placed at the tapped pin's coordinates and shows the matched title
            // part and address.
            if (skAnnotation != null) {
                annotationFromView.setLocation(new SKCoordinate(skAnnotation.getLocation().getLatitude(), skAnnotation.getLocation().getLongitude()));
                annotationFromView.setMininumZoomLevel(2);
                SKAnnotationView annotationView = new SKAnnotationView();
                View customView = getLayoutInflater().inflate(R.layout.annotation_view, drawerLayout, false);
                customView.requestFocus();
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

    }

    /**
     * Parses the stored text and compares it exactly. Text that is not a number never matches, and
     * "28.500001" does not match 28.5.
     */
    private boolean sameCoordinate(String stored, double value) {
        try {
            return Double.parseDouble(stored.trim()) == value;
        } catch (NumberFormatException e) {
            return false;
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
     * Runs when the map surface exists. It stores mapView, applies display settings and style, and
     * clears old pins. It then redraws state prepared before the map was ready: a picked address,
     * the loaded favourites, and the add form when addmoreFav asked for it. After 2 seconds the
     * checkerboard cover hides, and the map re-centres when only one favourite is loaded.
     */
    @Override
    public void onSurfaceCreated(SKMapViewHolder skMapViewHolder) {
        mapView = skMapViewHolder.getMapSurfaceView();
        mapView.setCurrentPositionIcon(SKMapSurfaceView.SKCurrentPositionIconArrowType.CCP_NONE);
        mapView.setZoom(10.0f);
        mapView.getMapSettings().setHouseNumbersShown(true);
        mapView.getMapSettings().setShowBicycleLanes(true);
        mapView.getMapSettings().setStreetNamePopupsShown(true);
        mapView.getMapSettings().setCityPoisShown(true);
        mapView.getMapSettings().setImportantPoisShown(true);
        mapView.getMapSettings().setMapPoiIconsShown(true);
        setCurrentPosition();
        // If the user has never pressed the style button, the clock decides between night and the
        // saved style; otherwise the saved style is used directly.
        if (!preferencesManager.getPressedStyleButton())
            setnightModeIfNight();
       else 
        setInitStyle();
        mapView.deleteAllAnnotationsAndCustomPOIs();
        Handler handler = new Handler();
        // The Runnable below will be run after 2 second.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                chessBoardBackground.setVisibility(View.GONE);
            }
        }, 2000);



        // A place picked before the map existed is pinned now; its location model must already be
        // set.
        if (searchResponseFavourites != null) {
            SKCoordinate selectedCoordinates = new SKCoordinate(Double.parseDouble(searchResponseFavourites.getLocationModel().getLati()),Double.parseDouble(searchResponseFavourites.getLocationModel().getLongi()));
            SKAnnotation annotation = new SKAnnotation(1);
            annotation.setLocation(selectedCoordinates);
            annotation.setMininumZoomLevel(2);
            ImageView imageView = new ImageView(FavouritesActivity.this);
            imageView.setImageResource(R.drawable.map_pin_searched_location);
            SKAnnotationView annotationView = new SKAnnotationView();
            annotationView.setView(imageView);
            annotation.setAnnotationView(annotationView);
            mapView.addAnnotation(annotation, SKAnimationSettings.ANIMATION_NONE);
            mapView.animateToLocation(selectedCoordinates, 1000);
            mapView.setPositionAsCurrent(selectedCoordinates, 0, true);

        }
        // Favourites are drawn only outside the add form, and only if a list result has arrived.
        if (layoutNotes.getVisibility() == View.GONE && favouritesList != null && favouritesList.size() > 0 ) {
            setAllAnnotations();
        }

        hideCompass();
        addFavourite.setClickable(true);
        addFavourite.setEnabled(true);
        if (addmoreFav != null && addmoreFav.equalsIgnoreCase("addmoreFav"))
            addFavouriteLocation();

    new Handler().postDelayed(new Runnable() {
@Override
public void run() {
    setCurrentPosition();
}
},2000);

    }

    /**
     * Centres on the saved device position only when exactly one favourite is loaded and saved
     * coordinates exist. With more favourites, the zoom from setAllAnnotations decides the view.
     */
    private void setCurrentPosition() {
        if(mapView != null && favouritesList != null && favouritesList.size() == 1 && ! preferencesManager.getCurrentCoordinates().equalsIgnoreCase("")){
            String strCurrentCoordinates = preferencesManager.getCurrentCoordinates();
            LocationModel locationModel = new Gson().fromJson(strCurrentCoordinates,LocationModel.class);
            SKCoordinate co=new SKCoordinate(Double.parseDouble(locationModel.getLati()),Double.parseDouble(locationModel.getLongi()));
            mapView.animateToLocation(co, 1000);
            mapView.setPositionAsCurrent(co, 0, true);
        }
    }

    private void hideCompass(){
        mapView.getMapSettings().setCompassShown(false);
    }

    /**
     * Largest distance from the first favourite to any other. setAllAnnotations fills it, and its
     * delayed zoom reads it two seconds later.
     */
    private double distance=0;
    /**
     * Clears the map and pins every favourite with id 1778 plus its index, so the third one gets
     * 1780. The map centres on the first favourite, and a single favourite also zooms to 6. With
     * two or more, a zoom level is chosen 2 seconds later from the spread. A favourite whose
     * coordinates fail to parse is skipped, both its pin and its distance.
     */
    private void setAllAnnotations() {
        if(mapView != null)
            mapView.deleteAllAnnotationsAndCustomPOIs();
        distance=0;
        if(favouritesList != null) {
        for (int i = 0; i < favouritesList.size(); i++) {
            try {
                if (i>0) {
                    // Distances are measured from favourite 0 only, not between every pair: with B
                    // at 3000 and C at 12000 from A, distance becomes 12000.
                    double CalculatedDistance = DemoUtils.distance(Double.parseDouble(favouritesList.get(0).getLatitude().toString()), Double.parseDouble(favouritesList.get(0).getLongitude().toString()), Double.parseDouble(favouritesList.get(i).getLatitude().toString()), Double.parseDouble(favouritesList.get(i).getLongitude().toString()));
                    if (CalculatedDistance>distance)
                        distance=CalculatedDistance;
                    Logger.e("distance"+CalculatedDistance);
                }
                SKAnnotation annotation = new SKAnnotation(1778+i);
                SKCoordinate sk = new SKCoordinate(Double.parseDouble(favouritesList.get(i).getLatitude().toString()), Double.parseDouble(favouritesList.get(i).getLongitude().toString()));
                annotation.setLocation(sk);
                annotation.setMininumZoomLevel(2);
                SKAnnotationView annotationView = new SKAnnotationView();
                ImageView imageView = new ImageView(FavouritesActivity.this);
                imageView.setImageResource(R.drawable.map_pin_searched_location);
                annotationView.setView(imageView);
                annotation.setAnnotationView(annotationView);
                if(i == 0 && mapView != null) {
                    mapView.animateToLocation(sk, 1000);
                    mapView.setPositionAsCurrent(sk, 0, true);
                }
                if(mapView != null)
                mapView.addAnnotation(annotation, SKAnimationSettings.ANIMATION_NONE);
                if(favouritesList.size() > 0 && favouritesList.size() <= 1) {
                    mapView.animateToLocation(sk, 1000);
                    mapView.setPositionAsCurrent(sk, 0, true);
                    mapView.animateToZoomLevel(6.0f);
                }


            }
            catch (Exception e) {
                e.printStackTrace();
            }

        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reads favouritesList when it runs, so the size checked is the size two seconds
                // later.
                if(favouritesList.size()>= 2)
                    detectAndSetMapZoomLevel(distance);
            }
        },2000);
        }
    }

    /**
     * Maps the saved style value to a map style and a matching background colour for the loading
     * cover. An empty value means day, and an unrecognised value changes nothing.
     */
    private void setInitStyle() {
        String style = preferencesManager.getStyleSelected();
        if (!(style.equals("") )) {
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
    /**
     * A null style is skipped. mapView must already exist, which each caller ensures.
     */
    private void selectMapStyle(SKMapViewStyle selectedStyle) {
        if (selectedStyle != null)
            mapView.getMapSettings().setMapStyle(selectedStyle);
    }
    /**
     * Style folders are read from the application path kept in preferences, for example that path
     * plus "daystyle/" with daystyle.json.
     */
    private void initStyles() {
        nightStyle = new SKMapViewStyle(preferencesManager.getApplicationsPath() + "nightstyle/", "nightstyle.json");
        dayStyle = new SKMapViewStyle(preferencesManager.getApplicationsPath() + "daystyle/", "daystyle.json");
        outDoorStyle = new SKMapViewStyle(preferencesManager.getApplicationsPath() + "outdoorstyle/", "outdoorstyle.json");
    }
    /**
     * Leaves the add form for the list. It forgets the picked address, unlocks the drawer and
     * redraws every favourite's pin in place of the search pin.
     */
    @OnClick(R.id.back_icon)
    public void onBackClick() {
        layoutFavourite.setVisibility(View.VISIBLE);
        findViewById(R.id.navigation_header).setVisibility(View.VISIBLE);
        searchResponseFavourites=null;
        layoutAddFavourite.setVisibility(View.GONE);
        findViewById(R.id.favourites_header).setVisibility(View.GONE);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        searchRowAdapter.getSelectedLocations().clear();
        setAllAnnotations();
    }

    /**
     * Steps back one level. Search results over the form return to the form. The form returns to
     * the list, resetting the search box and redrawing the pins. The list closes this screen,
     * opens RouteActivity and records "route" as the selected menu item.
     */
    @Override
    public void onBackPressed() {
        if (addFavouriteRecyclerView.getVisibility() == View.VISIBLE && layoutAddFavourite.getVisibility() == View.VISIBLE) {
            layoutAddFavourite.setVisibility(View.VISIBLE);
            findViewById(R.id.favourites_header).setVisibility(View.VISIBLE);
            addFavouriteRecyclerView.setVisibility(View.GONE);
            layoutNotes.setVisibility(View.VISIBLE);
            frameLayoutMap.setVisibility(View.VISIBLE);
        } else if (layoutAddFavourite.getVisibility() == View.VISIBLE) {
            onClickingSearchEditView();
            searchResponseFavourites=null;
            layoutAddFavourite.setVisibility(View.GONE);
            findViewById(R.id.favourites_header).setVisibility(View.GONE);
            layoutFavourite.setVisibility(View.VISIBLE);
            findViewById(R.id.navigation_header).setVisibility(View.VISIBLE);
            setAllAnnotations();
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            if (searchRowAdapter != null)
                searchRowAdapter.getSelectedLocations().clear();
        } else {
            if (mapView != null) {
                mapView.deleteAllAnnotationsAndCustomPOIs();
            }
            finish();
            Intent intent = new Intent(FavouritesActivity.this, RouteActivity.class);
            startActivity(intent);
            preferencesManager.setSelectedMenuItem("route");
        }
    }
    /**
     * Saves the form after the same purchase-limit check as the plus icon. An address must be
     * picked and pinned, and the trimmed title must not be empty; notes may be empty. Without an
     * address, the user is prompted and the keyboard opens on the search box.
     */
    @OnClick(R.id.text_add_favourite)
    void addToFavourite(View view) {

        if(favouritesList.size()>= DemoUtils.FINAL_PURCHASE_COUNT && !preferencesManager.getBillingStaus()){
            FrameLayout parentLayout = (FrameLayout) findViewById(R.id.parentLinearLayout);
            super.callBillingMainMethod(FavouritesActivity.this, parentLayout.getWidth(), parentLayout.getHeight());

        }else {
            String title;
            String note;
            if (titleFavourite.getText() != null)
                title = titleFavourite.getText().toString();
            else
                title = "";

            if (notesFavourite.getText() != null)
                note = notesFavourite.getText().toString();
            else
                note = "";
            String userId = preferencesManager.getUserId().toString();

            // pinnedCoordinate is non-null only once setFavouritesLocation has run for the current
            // address, so an address that is still being looked up is refused.
            if (searchRowAdapter.getSelectedLocations() != null && searchRowAdapter.getSelectedLocations().size() > 0 && pinnedCoordinate != null) {

                if (title.trim().equalsIgnoreCase("")) {
                    Toast.makeText(this, "Please enter the Title.", Toast.LENGTH_SHORT).show();
                } else if (!title.trim().equalsIgnoreCase("")) {
                    if (DemoUtils.isNetworkAvailable(FavouritesActivity.this)) {
                        callAddLocationWebService(userId, title, note, imageLocation, searchResponseFavourites.getPlace_id());
                    } else {
                        Toast.makeText(FavouritesActivity.this, "Sorry, Internet is not available.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "Please enter the Title.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "Kindly input an address first", Toast.LENGTH_LONG).show();
                searchEditText.requestFocus();
                InputMethodManager imm =
                        (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    /**
     * Sends the user, the title and the pinned coordinate as text (28.5 becomes "28.5"). Then come
     * the selected description, type "favourite", the note, an empty field, the place id and the
     * location id obtained when the form opened.
     */
    private void callAddLocationWebService(String userId, String title, String note, String imageLocation, String place_id) {
        dialog = new ProgressDialog(FavouritesActivity.this, 3);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.show();
        FavouritesAddLocatioWebService.add_location(userId, String.valueOf(title), String.valueOf(pinnedCoordinate.getLatitude()),
                String.valueOf(pinnedCoordinate.getLongitude()), String.valueOf(searchRowAdapter.getSelectedLocations().get(0)),
                "favourite", String.valueOf(note), "", place_id,justCreatedLocationId,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        // The dialog closes on both success and failure; only a successful body is
                        // examined.
                        dialog.dismiss();
                        if (responseBody != null) {
                            response_method(responseBody);
                        }
                    }


                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, error, errorResponse);
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Only a code of "200" leads to the follow-up question. Other codes and malformed bodies end
     * silently.
     */
    private void response_method(JSONObject responseBody) {

        if (responseBody != null && responseBody.length() > 0) {
            JSONObject mResponse;
            try {
                mResponse = responseBody.getJSONObject("response");
                String code = mResponse.getString("code");
                if (code.equals("200")) {

                    askForMoreInput();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both answers reload page 1 with loadedFromInside set, so the result replaces the list. Yes
     * also clears the picked address and photo and sets loadedFromInsideYes, which reopens the
     * form after the reload. No first returns to the list through onBackClick.
     */
    private void askForMoreInput() {
        new AlertDialog.Builder(this)
                .setTitle("")
                .setMessage("Favorite has been added successfully. Want to add another Favorite?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        searchRowAdapter.getSelectedLocations().clear();
                        imageViewAddRoute.setVisibility(View.GONE);
                        frameLayoutDummy.setVisibility(View.VISIBLE);
                        imageLocation="";
                        loadedFromInside = true;
                        loadedFromInsideYes = true;
                        loadData();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int which) {
                        onBackClick();
                        loadedFromInside = true;
                        loadedFromInsideYes = false;
                        loadData();

                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * Starts the delete and removes the pin with the given id straight away, without waiting for
     * the reply. The empty-view check reads favouritesList as it is at this moment.
     */
    public void deleteLocation(final FavouritesModel favouriteModel, final int markerposition) {
        String userId = preferencesManager.getUserId();
        if (DemoUtils.isNetworkAvailable(FavouritesActivity.this)) {
            callDeleteLocationWebService(favouriteModel, userId);
            mapView.deleteAnnotation(markerposition);

            if (favouritesList.isEmpty()) {
                mRecyclerView.setVisibility(View.GONE);
                tvEmptyView.setVisibility(View.VISIBLE);
            } else {
                mRecyclerView.setVisibility(View.VISIBLE);
                tvEmptyView.setVisibility(View.GONE);
            }
        } else {
            Toast.makeText(FavouritesActivity.this, "Sorry, Internet is not available.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Both the location id and the favourite id identify what to delete.
     */
    private void callDeleteLocationWebService(FavouritesModel favouriteModel, String userId) {
        FavouritesDeleteLocatioWebService deleteLocatioWebService = new FavouritesDeleteLocatioWebService(FavouritesActivity.this, progressBar);
        try {
            deleteLocatioWebService.execute(userId, favouriteModel.getLocationId(), favouriteModel.getFavouriteId());
        } catch (Exception e) {
            deleteLocatioWebService.cancel(true);
            Toast.makeText(this, "Try again later.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * On code 200, pins are redrawn from favouritesList and the route count is fetched again. The
     * removal toast appears for any non-null response, whatever its code.
     */
    public void setDeleteLocationStatus(SignInResponse signInResponse) {
        if (progressBar != null)
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
        if (signInResponse != null) {
            if (signInResponse.getResponseCode().equals("200")) {
                if (mapView != null) {
                    mapView.deleteAllAnnotationsAndCustomPOIs();
                    setAllAnnotations();
                }
                 getRouteswebService();
            }
            Toast.makeText(FavouritesActivity.this, "Location removed from Favorites successfully.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * An item is taken from the queue before anything else, so every reply, even a null or failed
     * one, uses up the oldest pending item. Later replies then stay paired with their own items.
     * Only code 200 stores the returned listing id.
     */
    public void setAddFavouritesToListingLocationStatus(SignInResponse signInResponse, String dataFavId) {
        FavouritesModel added = pendingListingItems.poll();
        if (signInResponse != null) {
            if (signInResponse.getResponseCode().equals("200")) {
                this.dataFavId=dataFavId;
                if (added != null)
                    added.setListingsId(dataFavId);
                mAdapter.setDataFavoriteId(dataFavId);
                getRouteswebService();
                preferencesManager.setPicIfSavedThroughNotesListing(false);
            }

            Toast.makeText(FavouritesActivity.this, signInResponse.getResponseMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public void deleteFavouritesFromLocation(FavouritesModel item) {
        if (DemoUtils.isNetworkAvailable(FavouritesActivity.this)) {
            callRemoveFavouriteContentFromListings(item);

        } else {
            Toast.makeText(FavouritesActivity.this, "Sorry, Internet is not available.", Toast.LENGTH_SHORT).show();
        }
    }

    private void callRemoveFavouriteContentFromListings(FavouritesModel item) {
        String userId = preferencesManager.getUserId().toString();
        ListingsDeleteLocatioWebService listingsDeleteLocatioWebService = new ListingsDeleteLocatioWebService(FavouritesActivity.this);
        try {
            // The item's own listings id is used; an add made on this screen stores it on the item.
            String listingsId = item.getListingsId() != null ? item.getListingsId() : "";

            listingsDeleteLocatioWebService.execute(userId, item.getLocationId(), listingsId);
        }catch (Exception e)
        {
            listingsDeleteLocatioWebService.cancel(true);
            Toast.makeText(this, "Try again later.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Refreshes the route count only on code 200; the server's message is shown for any non-null
     * response.
     */
    public void setDeleteListingsLocationFromFavouritesStatus(SignInResponse signInResponse) {
        progressBar.setVisibility(View.GONE);
        if (signInResponse != null) {
            if (signInResponse.getResponseCode().equals("200")) {
                getRouteswebService();
            }

            Toast.makeText(FavouritesActivity.this, signInResponse.getResponseMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Lets the adapter open the billing flow, sized to the parent frame like the other billing
     * calls.
     */
    public void callBillingMainMethodViaAdapter() {
        FrameLayout parentLayout = (FrameLayout) findViewById(R.id.parentLinearLayout);
        super.callBillingMainMethod(FavouritesActivity.this, parentLayout.getWidth(), parentLayout.getHeight());
    }

    /**
     * Offline, it also hides the spinner that an earlier request may have left showing.
     */
    public void getRouteswebService(){
        if (DemoUtils.isNetworkAvailable(FavouritesActivity.this)) {
            callGetNoOfRoutesWebService();
        }else {
            Toast.makeText(this, "Sorry, Internet is not available.", Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);
        }
    }

    private void callGetNoOfRoutesWebService() {
        String userId= preferencesManager.getUserId();
        GetCountRoutesWebService getCountRoutesWebService = new GetCountRoutesWebService(FavouritesActivity.this,FavouritesActivity.this);
        try{
            getCountRoutesWebService.execute(userId);
        }catch (Exception e)
        {
            getCountRoutesWebService.cancel(true);
            Toast.makeText(this, "Try again later.", Toast.LENGTH_SHORT).show();
        }
    }
    public void setNoOfRoutesInSearchRowAdapter(NORoutesModel noRoutesModel){

    }

    /**
     * With camera permission, the image chooser opens at once. Otherwise permission is requested,
     * and onRequestPermissionsResult opens the chooser if it is granted.
     */
    private void insertPermissionCheckCamera() {
        int cameraPermission = ContextCompat.checkSelfPermission(FavouritesActivity.this, Manifest.permission.CAMERA);
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(FavouritesActivity.this,
                    Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(FavouritesActivity.this,
                        new String[]{Manifest.permission.CAMERA},
                        REQUEST_CODE_ASK_PERMISSIONS_CAMERA);


            } else {
                ActivityCompat.requestPermissions(FavouritesActivity.this,
                        new String[]{Manifest.permission.CAMERA},
                        REQUEST_CODE_ASK_PERMISSIONS_CAMERA);
            }
        } else {
            selectImage();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // For the camera code, a denied request, or an empty result array, shows a toast. A
        // granted location permission starts position updates.
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS_FINE_LOCATION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setCurrentPositionListnerToRoute();
                }
                break;
            case REQUEST_CODE_ASK_PERMISSIONS_CAMERA:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    selectImage();

                } else {
                    Toast.makeText(FavouritesActivity.this, "Permission for Camera is necessary for this process.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    /**
     * Night by the clock overrides any saved style; otherwise this makes the same choice as
     * setInitStyle.
     */
    private void setnightModeIfNight()
    {
        String style=preferencesManager.getStyleSelected();
        if(DemoUtils.isNight(this))
        {
            chessBoardBackground.setBackgroundColor(Color.parseColor("#403f3f"));
            selectMapStyle(nightStyle);
        }
        else if (!(style.equals(""))) {
            if(style.equals(styleSelected[0])){
                chessBoardBackground.setBackgroundColor(Color.parseColor("#403f3f"));
                selectMapStyle(nightStyle);
            }
            else if(style.equals(styleSelected[1])){
                chessBoardBackground.setBackgroundColor(Color.parseColor("#efe7de"));
                selectMapStyle(dayStyle);}
            else if(style.equals(styleSelected[2])){
                chessBoardBackground.setBackgroundColor(Color.parseColor("#efe7de"));
                selectMapStyle(outDoorStyle);

            }
        }
        else{
            chessBoardBackground.setBackgroundColor(Color.parseColor("#efe7de"));
            selectMapStyle(dayStyle);}
    }

    /**
     * Stores the new id only on code 200, then hands a non-empty imageLocation to savepic. On any
     * other outcome the id stays null, so search and upload stay off for this form.
     */
    public void setSetListingsLocationIdLocationStatus(SignInResponse signInResponse, String justCreatedLocationId) {

        if (signInResponse != null){
            if (signInResponse.getResponseCode().equals("200")) {
                this.justCreatedLocationId = justCreatedLocationId;
                if (!imageLocation.equals(""))
                    savepic(imageLocation);
            }
        }
    }

    public void setSearchListNoData(String noData) {
        Toast.makeText(this, noData, Toast.LENGTH_LONG).show();
    }
    /**
     * Reverse-geocodes the position into one line that joins address, sublocality, locality, state
     * and country with commas. It then treats that line as a picked address with this coordinate.
     * Geocoder works synchronously on the calling thread. An empty result or a geocoder error is
     * caught, leaving the form unchanged.
     */
    private void callGetAddressFromCurrrentPosition(double latitude,double longitude) {
        Geocoder geoCoder = new Geocoder(FavouritesActivity.this, Locale.getDefault());
        try {
            List<Address> addressList = geoCoder.getFromLocation(latitude, longitude, 5);
            String addressLine = addressList.get(0).getAddressLine(0);
            String sublocality = addressList.get(0).getSubLocality();
            String locality = addressList.get(0).getLocality();
            String state = addressList.get(0).getAdminArea();
            String country = addressList.get(0).getCountryName();
            addressList.get(0).getPostalCode();
            addressList.get(0).getFeatureName();
            String address =addressLine + ", " + sublocality + ", " + locality + ", " + state + ", " + country;
            searchingOn = false;
            searchEditText.setText(address);
            // The location model is attached here, so setAddFavouritesLocation pins it directly
            // instead of looking up the empty place id.
            SearchResponse searchResponse = new SearchResponse(address,"","false");
            searchResponse.setLocationModel(new LocationModel(String.valueOf(latitude),String.valueOf(longitude)));
            setAddFavouritesLocation(searchResponse);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void dismissProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * The flag makes the coming page-1 result replace the list rather than add to it.
     */
    @OnClick(R.id.refresh_btn)
    public void RefreshButton() {
        refreshclick=true;
        loadData();
    }
    // Picks a zoom level that fits the widest spread between the favourites.
    private void detectAndSetMapZoomLevel(Double distnceAmongAllMarkers){
        // Zero, as when all favourites sit at one spot, changes nothing. Each band includes its
        // upper bound: 100 gives 14, 750 gives 12.5, 12000 gives 10, and anything past 10000000
        // gives 1.
        if(mapView != null && distnceAmongAllMarkers > 0) {
            if (distnceAmongAllMarkers <= 100) {
                mapView.setZoomSmooth(14.0f, 1);

            } else if (distnceAmongAllMarkers > 100 && distnceAmongAllMarkers <= 1000) {
                mapView.setZoomSmooth(12.5f, 1);

            } else if (distnceAmongAllMarkers > 1000 && distnceAmongAllMarkers <= 5000) {
                mapView.setZoomSmooth(11.5f, 1);

            } else if (distnceAmongAllMarkers > 5000 && distnceAmongAllMarkers <= 10000) {
                mapView.setZoomSmooth(10.5f, 1);

            } else if (distnceAmongAllMarkers > 10000 && distnceAmongAllMarkers <= 20000) {
                mapView.setZoomSmooth(10f, 1);

            } else if (distnceAmongAllMarkers > 20000 && distnceAmongAllMarkers <= 30000) {
                mapView.setZoomSmooth(9.5f, 1);

            } else if (distnceAmongAllMarkers > 30000 && distnceAmongAllMarkers <= 40000) {
                mapView.setZoomSmooth(8.5f, 1);

            } else if (distnceAmongAllMarkers > 40000 && distnceAmongAllMarkers <= 50000) {
                mapView.setZoomSmooth(7.5f, 1);

            } else if (distnceAmongAllMarkers > 50000 && distnceAmongAllMarkers <= 100000) {
                mapView.setZoomSmooth(6.5f, 1);

            } else if (distnceAmongAllMarkers > 100000 && distnceAmongAllMarkers <= 200000) {
                mapView.setZoomSmooth(5.5f, 1);

            } else if (distnceAmongAllMarkers > 200000 && distnceAmongAllMarkers <= 500000) {
                mapView.setZoomSmooth(4.5f, 1);

            } else if (distnceAmongAllMarkers > 500000 && distnceAmongAllMarkers <= 1000000) {
                mapView.setZoomSmooth(3f, 1);

            } else if (distnceAmongAllMarkers > 1000000 && distnceAmongAllMarkers <= 2000000) {
                mapView.setZoomSmooth(2.5f, 1);

            } else if (distnceAmongAllMarkers > 2000000 && distnceAmongAllMarkers <= 5000000) {
                mapView.setZoomSmooth(2f, 1);

            } else if (distnceAmongAllMarkers > 5000000 && distnceAmongAllMarkers <= 10000000) {
                mapView.setZoomSmooth(1.5f, 1);

            } else if (distnceAmongAllMarkers > 10000000) {
                mapView.setZoomSmooth(1, 1);
            }
            // After 500 ms, setCurrentPosition runs; it moves the map only if exactly one
            // favourite is loaded by then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setCurrentPosition();
                }
            },500);


        }
    }
}
