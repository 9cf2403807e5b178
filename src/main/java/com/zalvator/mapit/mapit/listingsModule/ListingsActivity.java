/*
 * Shows the user's saved property listings as a paged list and as map pins, and runs a form for
 * adding a new listing with images, address, details and key points. At start the views are bound,
 * the first page of listings is requested, and position updates begin once location permission is
 * held. Public callbacks such as setRetrievedLocationStatus,
 * setSetListingsLocationIdLocationStatus and setAddFavouriteSearchList take parsed server answers
 * and update `ListingsList`, `justCreatedLocationId` and the search suggestions. Opening the form
 * asks the server for a fresh location id. Each picked image is uploaded against that id, and the
 * chosen address sets `pinnedCoordinate` before addToFavourite sends the listing. The map surface
 * arrives asynchronously in onSurfaceCreated, so every map step checks `mapView` for null or runs
 * after it is set.
 */
package com.zalvator.mapit.mapit.listingsModule;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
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
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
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
import android.widget.ScrollView;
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
import com.zalvator.mapit.mapit.favouritesModule.webService.FavouritesDeleteLocatioWebService;
import com.zalvator.mapit.mapit.listingsModule.adapter.ListingsSearchRowAdapter;
import com.zalvator.mapit.mapit.listingsModule.adapter.ListingsSwipeRecyclerViewAdapter;
import com.zalvator.mapit.mapit.listingsModule.model.ListingsModel;
import com.zalvator.mapit.mapit.listingsModule.webService.AddListingsLocationImageSeparately;
import com.zalvator.mapit.mapit.listingsModule.webService.AddListingsLocationToFavoritesWebService;
import com.zalvator.mapit.mapit.listingsModule.webService.ListingsAddLocatioWebService;
import com.zalvator.mapit.mapit.listingsModule.webService.ListingsCreateLocationIdWebService;
import com.zalvator.mapit.mapit.listingsModule.webService.ListingsDeleteLocatioWebService;
import com.zalvator.mapit.mapit.listingsModule.webService.ListingsRetrieveLocationWebService;
import com.zalvator.mapit.mapit.listingsModule.webService.ListingsSearchDataWebService;
import com.zalvator.mapit.mapit.notes.webService.UpdateListinglocationImageSeparately;
import com.zalvator.mapit.mapit.preferences.PreferencesManager;
import com.zalvator.mapit.mapit.routeModule.RouteActivity;
import com.zalvator.mapit.mapit.routeModule.model.LocationModel;
import com.zalvator.mapit.mapit.routeModule.model.NORoutesModel;
import com.zalvator.mapit.mapit.routeModule.model.SearchResponse;
import com.zalvator.mapit.mapit.routeModule.model.SeparateImageModel;
import com.zalvator.mapit.mapit.routeModule.webSerice.GetCountRoutesWebService;
import com.zalvator.mapit.mapit.routeModule.webSerice.SearchCoordinateWebService;
import com.zalvator.mapit.mapit.signInModule.model.SignInResponse;
import com.zalvator.mapit.mapit.utilityModule.DemoUtils;
import com.zalvator.mapit.mapit.utilityModule.EmptyStateTextInputLayout;
import com.zalvator.mapit.mapit.utilityModule.EndlessRecyclerViewScrollListener;
import com.zalvator.mapit.mapit.utilityModule.UtilityScaleBitmap;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * Acts as its own position listener and map-surface listener. Only position updates, surface
 * creation, annotation selection and touch-down do work here; the other map callbacks have empty
 * bodies.
 */
public class ListingsActivity extends BaseActivity implements SKCurrentPositionListener, SKMapSurfaceListener {

    /**
     * Style names compared with the stored preference: index 0 picks the night style, 1 the day
     * style and 2 the outdoor style, in both setInitStyle and setnightModeIfNight.
     */
    private static String styleSelected[] = {"NIGHT", "DAY", "OUTDOOR"};
    @Bind(R.id.parentLinearLayout)
    FrameLayout parentLinearLayout;
    @Bind(R.id.search_text)
    EditText searchEditText;
    @Bind(R.id.clear_edit_text)
    ImageView clearEditText;
    @Bind(R.id.my_recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.frame_layout_dummy)
    FrameLayout frameLayoutDummy;
    @Bind(R.id.layout_image_view_add_route)
    LinearLayout layoutImageViewAddRoute;
    @Bind(R.id.layout_favourite)
    FrameLayout layoutFavourite;
    @Bind(R.id.menu_icon)
    ImageButton menuIcon;
    @Bind(R.id.empty_view)
    TextView tvEmptyView;
    @Bind(R.id.notes_listing)
    AppCompatEditText notesFavourite;

    @Bind(R.id.add_favourite_recycler_view)
    RecyclerView addFavouriteRecyclerView;

    @Bind(R.id.plus_icon)
    ImageButton addFavourite;

    @Bind(R.id.back_icon)
    ImageView backIcon;

    @Bind(R.id.image_view_add_route)
    ImageView imageViewAddRoute;
    @Bind(R.id.text_add_favourite)
    TextView addFavourites;
    @Bind(R.id.frameLayoutMap)
    FrameLayout frameLayoutMap;
    @Bind(R.id.navigation_bar_icon)
    ImageButton navBarIcon;
    @Bind(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @Bind(R.id.text_view_header_nav)
    TextView editTextHeader;

    @Bind(R.id.main_search_icon)
    ImageButton searchIcon;

    @Bind(R.id.refresh_btn)
    Button refreshButton;
    @Bind(R.id.scroll_view_map_view)
    ScrollView myScroll;
    @Bind(R.id.chess_board_background)
    RelativeLayout chessBoardBackground;
    @Bind(R.id.bullet_text_view_layout)
    LinearLayout bulletLinearLayout;

    @Bind(R.id.add_button_listing)
    ImageView addButtonListing;
    @Bind(R.id.beds_listings)
    AppCompatTextView bedsMenuText;
    @Bind(R.id.bath_type_listings)
    AppCompatTextView bathMenuText;
    @Bind(R.id.house_type_listings)
    AppCompatTextView houseMenuText;
    @Bind(R.id.title_listings)
    AppCompatEditText title_listings;
    @Bind(R.id.presenter_listings)
    AppCompatEditText presenter_listings;
    @Bind(R.id.price_listings)
    AppCompatEditText price_listings;
    @Bind(R.id.address_listings_layout)
    EmptyStateTextInputLayout address_listings_layout;
    @Bind(R.id.hint_notes_listing)
    TextView hint_notes_listinge;

    @Bind(R.id.key_point_listing)
    TextView key_point_listing;
    @Bind(R.id.sq_ft_lot_type_listings)
    AppCompatEditText sq_ft_lot_listings;

    @Bind(R.id.sq_ft_listings)
    AppCompatEditText sq_ft_listings;
    @Bind(R.id.layout_add_favourite)
    FrameLayout layoutAddFavourite;
    @Bind(R.id.layout_notes)
    LinearLayout layoutNotes;
    @Bind(R.id.hint_txt_baths_type)
    TextView hintTextBathType;
    @Bind(R.id.hint_txt_beds_type)
    TextView hintTextBedsType;
    @Bind(R.id.hint_txt_house_type)
    TextView hintTextHouseType;
    @Bind(R.id.view_group_map)
    SKMapViewHolder mapHolder;
    @Bind(R.id.marker_progress)
    ProgressBar progressBar;
    /**
     * Gates the search in afterTextChanged. Code that writes an address into the search field sets
     * this to false first, so the written text does not start a new search; user actions set it
     * back to true.
     */
    boolean isSearchingStarted = true;
    private LinearLayoutManager linearLayoutManager;
    private LinearLayoutManager linearLayoutManagerBullet;
    /**
     * Set to true after a listing is added. setRetrievedLocationStatus then replaces the list with
     * the returned page instead of appending it, and the scroll listener stops asking for more
     * pages.
     */
    private boolean loadedFromInside;
    /**
     * True when the user answered "Yes" to adding another listing, so the reload that follows
     * reopens the add form.
     */
    private boolean loadedFromInsideYes;

    private ListingsSwipeRecyclerViewAdapter mAdapter;
    /**
     * The search result chosen as the new listing's address. Its place id is sent with the listing
     * and onSurfaceCreated pins it again. Back and clear actions reset it to null.
     */
    private SearchResponse searchResponseListings;
    /**
     * Becomes true only when camera permission is held; image-slot taps and editImage do nothing
     * while it is false.
     */
    private boolean cameraCheck;
    private InputMethodManager imm;
    /**
     * Listings shown in the list and on the map, with pages appended in arrival order. Element 0
     * is the reference point for the zoom distance in setAllAnnotations.
     */
    private ArrayList<ListingsModel> ListingsList;
    /**
     * Server id of the listing being created. It stays null until the create request answers with
     * code 200, and image uploads, address search and the final add all depend on it.
     */
    private String justCreatedLocationId;
    /**
     * Base64 of the most recently picked image. It is sent as the listing's image and is the
     * payload for a replacement upload.
     */
    private String imageLocation = "";
    /**
     * `currentCoordinates` is set once, from the first position fix or from coordinates stored in
     * preferences. `pinnedCoordinate` holds the chosen address and supplies the latitude and
     * longitude sent with a new listing.
     */
    private SKCoordinate currentCoordinates, pinnedCoordinate;
    private ListingsSearchRowAdapter searchRowAdapter;
    private ListingsSearchDataWebService searchWebSearch;
    private SKMapSurfaceView mapView;
    /**
     * One annotation reused as the info bubble for a tapped pin. Its unique id 16 differs from the
     * id 1 used for search pins and from the ids 1888 and up used for listing pins.
     */
    private SKAnnotation annotationFromView = new SKAnnotation(16);
    /**
     * True while the info bubble is on the map, so that the next touch-down removes it.
     */
    private boolean markHeadingCheck;
    /**
     * Last favourite id returned by the server, kept alongside the copy given to the adapter.
     */
    private String dataListingId = "";
    /** Listings whose favourite add is under way, oldest first, as their replies arrive. */
    private final LinkedList<ListingsModel> listingsBeingFavourited = new LinkedList<>();
    private SKCurrentPositionProvider currentPositionProvider;
    private PreferencesManager preferencesManager;
    private SKMapViewStyle nightStyle, dayStyle, outDoorStyle;

    /**
     * Choices for the Baths dialog. addToFavourite strips the "+" before sending, so "3+" goes out
     * as "3".
     */
    final CharSequence[] bathMode = {
            "1+", "2+", "3+", "4+", "5+", "6+", "7+", "8+", "9+", "10+"};
    /**
     * Choices for the Beds dialog, with the "+" stripped in the same way when sent.
     */
    final CharSequence[] bedsMode = {
            "1+", "2+", "3+", "4+", "5+", "6+", "7+", "8+", "9+", "10+"};
    /**
     * Choices for the House Type dialog; the selected label text is sent unchanged.
     */
    final CharSequence[] houseMode = {
            "Single Family Home", "Condo", "Townhome", "Ranch", "Commercial", "Multi Family Home", "Twin Home"};
    private ProgressDialog dialog;
    /**
     * Request codes that tell the location and camera permission answers apart in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_ASK_PERMISSIONS_FINE_LOCATION = 102;
    private static final int REQUEST_CODE_ASK_PERMISSIONS_CAMERA = 7;
    private Dialog alertDialog;
    /**
     * Number of image slots filled by new uploads, capped at 10. The next new image goes into slot
     * `picIndex`, and a tapped slot whose tag is below it holds an image that can be replaced.
     */
    private int picIndex = 0;
    /**
     * Three lists kept in step by slot index. The first holds picked URIs, the second holds Base64
     * images, and `imageList` holds server records. A record is added to `imageList` only when its
     * upload succeeds, so it can be shorter than the other two.
     */
    private ArrayList<String> picsStoragePathList = new ArrayList<>();
    private ArrayList<SeparateImageModel> imageList = new ArrayList<>();
    private ArrayList<String> locationImageEncodedList = new ArrayList<>();
    /**
     * Record for the upload in flight; the response handlers write the server's image id and name
     * into it.
     */
    private SeparateImageModel separateImageModel = null;
    /**
     * Click handler shared by every image slot. setListenerOnMainImageView builds it at the end of
     * onCreate, and getRelativeLayout and resetHorizontalImageLayout attach it to the slots they
     * create.
     */
    private View.OnClickListener listener;
    /**
     * Lets onBulletPointAdded add the first bullet row without checking, once per form;
     * addFavouriteLocation resets it.
     */
    private boolean addOnceOnly;
    /**
     * Non-blank bullet texts collected when the listing is submitted.
     */
    private LinkedList<String> listBulletPoints;
    /**
     * Slot tag of the last tapped image, or -1 before any tap; it decides between replacing and
     * appending an image.
     */
    private int tagValue = -1;
    private boolean updateImageSeparately;
    private String filePath = "";
    private String locationThumbnailPath = "";
    EditText et;
    /**
     * Number of bullet rows on the form. It is also the id given to the next row and is capped at
     * 10.
     */
    private int indexOFBullets = 0;
    /**
     * Set by the refresh button so that the next retrieval result replaces the list.
     */
    private Boolean refreshclick = false;
    /**
     * Largest distance from the first listing to any other, computed in setAllAnnotations and read
     * later by the delayed zoom step.
     */
    private double distance = 0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, null);
        setContentView(R.layout.activity_listings);
        // Binding must run before any @Bind field is touched, including the fields used in the
        // calls below.
        ButterKnife.bind(this);
        // Creates `preferencesManager` and the other helpers that initStyles, loadData and the
        // location setup read.
        initiateMembers();

        editTextHeader.setText("Listings");
        editTextHeader.setTextColor(Color.WHITE);
        searchEditText.setHint("Search location");
        refreshButton.setTransformationMethod(null);
        closeDrawer();
        layoutAddFavourite.setVisibility(View.GONE);
        findViewById(R.id.favourites_header).setVisibility(View.GONE);

        // When online, the spinner shows and the plus button stays disabled until
        // setListinglistToRecyclerView or onSurfaceCreated enables it again. When offline, the
        // refresh button is offered.
        if (DemoUtils.isNetworkAvailable(this)) {
            progressBar.setVisibility(View.VISIBLE);
            addFavourite.setClickable(false);
            addFavourite.setEnabled(false);
            menuIcon.setVisibility(View.VISIBLE);
            navBarIcon.setVisibility(View.GONE);
            searchIcon.setVisibility(View.GONE);
            refreshButton.setVisibility(View.GONE);
            addFavourite.setVisibility(View.VISIBLE);
        } else {
            refreshButton.setVisibility(View.VISIBLE);
            addFavourite.setVisibility(View.VISIBLE);
            searchIcon.setVisibility(View.GONE);
        }

        // Styles must exist before onSurfaceCreated selects one of them.
        initStyles();

        if (!DemoUtils.hasGpsModule(this)) {
            DemoUtils.enableGps(this);
        }
        // The provider is created before the permission check, because that check starts updates
        // at once when permission is already granted.
        currentPositionProvider = new SKCurrentPositionProvider(this);
        currentPositionProvider.setCurrentPositionListener(this);
        checkFineLocationPermission();
        mapHolder.setMapSurfaceListener(this);
        // Clears the search field and centres on a known position. Each map step inside is skipped
        // while `mapView` is null, and setCurrentPosition has the same requirement.
        onClickingSearchEditView();
        // The layout manager made here is the one the pagination listener and
        // setListinglistToRecyclerView read from.
        linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        ListingsList = new ArrayList<>();
        // With the list still empty and a network present, this only shows the spinner; loadData
        // then asks for page 1.
        setVisibilities();
        loadData();
        // `loadedFromInside` is false on a new instance, so the endless-scroll listener is
        // attached here.
        if (!loadedFromInside) {
            setPagination();
        }
        setDrawerOpenClicklistener();
        // The search text watcher is installed only if the network is up at creation.
        textWatcher();
        layoutNotes.setVisibility(View.GONE);
        picIndex = 0;
        setListenerOnMainImageView();

    }

    private void initiateMembers() {
        preferencesManager = new PreferencesManager(this);
        linearLayoutManagerBullet = new LinearLayoutManager(this);
        linearLayoutManager = new LinearLayoutManager(this);
        listBulletPoints = new LinkedList<>();
        searchRowAdapter = new ListingsSearchRowAdapter(this);
        imm = (InputMethodManager) getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

    }

    private void setVisibilities() {
        // An empty list while online means data is still loading. Any other case shows the list
        // and map containers and hides the spinner and empty view.
        if (ListingsList.isEmpty() && DemoUtils.isNetworkAvailable(this)) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            tvEmptyView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            layoutFavourite.setVisibility(View.VISIBLE);
            frameLayoutMap.setVisibility(View.VISIBLE);
        }
    }

    private void setDrawerOpenClicklistener() {
        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDrawer();
            }
        });
    }

    private void textWatcher() {
        if (!DemoUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, "Sorry, Internet is not available.", Toast.LENGTH_SHORT).show();
        } else {
            setTextWatcher();
        }
    }

    private void setListenerOnMainImageView() {
        // Each tap first checks camera permission; when permission is missing, the tap only raises
        // the request, so the user must tap again after granting it.
        listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insertPermissionCheckCamera();
                if (cameraCheck == true) {
                    // The tag is the Integer slot index set in getRelativeLayout or
                    // setRelativeLayout, read back through its string form.
                    tagValue = Integer.valueOf(String.valueOf(v.getTag()));
                    // A tag below `picIndex` marks a filled slot. setImageOrCallNextImage
                    // recomputes the same test from `tagValue` after the image is picked.
                    if (tagValue < picIndex) {
                        updateImageSeparately = true;
                        selectImage();
                    } else {
                        selectImage();
                    }
                }
            }
        };
    }

    @OnClick(R.id.add_bullet_point)
    public void onBulletPointAdded() {
        // Adds at most 10 bullet rows. On a fresh form the first call adds row 0 without checking.
        // Later calls add a row only when the last row has text. For example, with row 0 holding
        // "Pool", a tap adds row 1 and focuses it.
        if (indexOFBullets < 10) {
            View child = getLayoutInflater().inflate(R.layout.init_search_bullet_list_row, null, false);
            et = (EditText) child.findViewById(R.id.text_view_desc);
            if (!addOnceOnly) {
                // Each row's view id equals its position in the container.
                child.setId(indexOFBullets);
                bulletLinearLayout.addView(child);
                addOnceOnly = true;
                indexOFBullets++;
            }
            if (indexOFBullets > 0) {
                // Reads the last row, whose root must be a LinearLayout holding the text field.
                LinearLayout view = (LinearLayout) bulletLinearLayout.getChildAt(indexOFBullets - 1);
                EditText etPrev = (EditText) view.findViewById(R.id.text_view_desc);
                if (!etPrev.getText().toString().equalsIgnoreCase("")) {
                    child.setId(indexOFBullets);
                    bulletLinearLayout.addView(child);
                    child.requestFocus();
                    child.isFocusableInTouchMode();
                    indexOFBullets++;

                }
            }
        }
    }


    private void setPagination() {
        // Requests further pages only while the list is in append mode; after a listing is added,
        // `loadedFromInside` stops paging.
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

    public void customLoadMoreDataFromApi(int page) {
        // Sends page + 1, so a listener page value of 1 asks the server for page 2, following the
        // page 1 that loadData requests.
        callRetrieveLocationWebService(preferencesManager.getUserId(), page + 1);
    }

    private void setCurrentPositionListnerToRoute() {
        // Uses continuous updates from whichever of the GPS and network modules exist. Without
        // either, only the last known position is requested.
        if (DemoUtils.hasGpsModule(this) || DemoUtils.hasNetworkModule(this)) {
            currentPositionProvider.requestLocationUpdates(DemoUtils.hasGpsModule(this),
                    DemoUtils.hasNetworkModule(this), false);
        } else {
            currentPositionProvider.requestUpdateFromLastPosition();
        }
    }

    public void addListingsContentToFavourite(ListingsModel listingsModel) {
        if (DemoUtils.isNetworkAvailable(this)) {
            callAddListingsContentToFavourite(listingsModel);
        } else {
            Toast.makeText(this, "Sorry, Internet is not available.", Toast.LENGTH_SHORT).show();
        }
    }

    private void callAddListingsContentToFavourite(ListingsModel listingsModel) {
        String userId = preferencesManager.getUserId().toString();
        AddListingsLocationToFavoritesWebService addListingsLocationToFavoritesWebService = new AddListingsLocationToFavoritesWebService(this);
        try {
            // The listing is queued only after execute returns, so a failed start does not enqueue
            // it. setAddListingLocationToFavouritesStatus pops the queue in the same order.
            addListingsLocationToFavoritesWebService.execute(userId, listingsModel.getLocationId(), "favourite");
            listingsBeingFavourited.add(listingsModel);
        } catch (Exception e) {
            addListingsLocationToFavoritesWebService.cancel(true);
            Toast.makeText(this, "Try again later.", Toast.LENGTH_SHORT).show();
        }
    }


    private void selectImage() {
        // Builds a full-screen, untitled, transparent chooser sized to the root layout, offering
        // camera, gallery or cancel.
        alertDialog = new Dialog(this);
        alertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View child = getLayoutInflater().inflate(R.layout.profille_image_screen, drawerLayout, false);
        FrameLayout parentLayout = (FrameLayout) findViewById(R.id.parentLinearLayout);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.MarginLayoutParams(parentLayout.getWidth(), parentLayout.getHeight());

        alertDialog.setContentView(child, layoutParams);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alertDialog.findViewById(R.id.profile_image_tv_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The placeholder background is shown before the picker opens; onSurfaceCreated
                // hides it 2 seconds after the map surface is created.
                chessBoardBackground.setVisibility(View.VISIBLE);
                setCamerapicker();
                alertDialog.dismiss();
            }
        });

        alertDialog.findViewById(R.id.profile_image_tv_choose_existing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chessBoardBackground.setVisibility(View.VISIBLE);
                setImagePicker();
                alertDialog.dismiss();
            }
        });
        alertDialog.findViewById(R.id.profile_image_tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }


    private void checkFineLocationPermission() {
        // Both branches make the same request. With permission already held, updates start here;
        // otherwise they start in onRequestPermissionsResult when the request is granted.
        int hasPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        REQUEST_CODE_ASK_PERMISSIONS_FINE_LOCATION);
                return;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        REQUEST_CODE_ASK_PERMISSIONS_FINE_LOCATION);
            }
        } else {
            setCurrentPositionListnerToRoute();
        }
    }

    @OnClick(R.id.search_text)
    void onClickingSearchView(View view) {
        isSearchingStarted = true;

        // Posting the keyboard request to the field's queue lets it run after the focus change has
        // finished.
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                searchEditText.post(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) getApplicationContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                    }
                });
            }
        });
        searchEditText.requestFocus();
        // Also installs the search-key handler, so the keyboard's search action trims the query.
        onKeyboardSearchKeyListener();
    }


    private void setCamerapicker() {
        RxImagePicker.with(ListingsActivity.this).requestImage(Sources.CAMERA).subscribe(new Action1<Uri>() {
            @Override
            public void call(Uri uri) {
                // The URI string is kept so setImageOrCallNextImage can store it and
                // setRelativeLayout can decode it again for the slot thumbnail.
                filePath = uri.toString();
                frameLayoutDummy.setVisibility(View.GONE);
                imageViewAddRoute.setVisibility(View.VISIBLE);
                BitmapFactory.Options opt = new BitmapFactory.Options();
                // With inJustDecodeBounds set, only the drawable's width and height are read.
                // Those values become the target size for downsampling the picked photo.
                opt.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(getResources(), R.drawable.complete_button_searched_location, opt);
                Bitmap bitmap1 = UtilityScaleBitmap.getDownsampledBitmap(ListingsActivity.this, uri,
                        opt.outWidth, opt.outHeight);
                imageLocation = DemoUtils.bitmapToBase64(bitmap1);
                // Only the first image becomes the main preview; later images appear in their own
                // slots.
                if (picIndex == 0) {
                    imageViewAddRoute.setImageBitmap(bitmap1);
                }
                imageLocation = DemoUtils.bitmapToBase64(bitmap1);
                // Stores the image and either uploads it as a new slot or replaces the tapped
                // slot.
                setImageOrCallNextImage();
            }
        });
    }


    private void setImagePicker() {
        RxImagePicker.with(ListingsActivity.this).requestImage(Sources.GALLERY).subscribe(new Action1<Uri>() {
            // Gallery version of the camera flow above: same sizing, encoding and hand-off.
            @Override
            public void call(Uri uri) {
                filePath = uri.toString();
                frameLayoutDummy.setVisibility(View.GONE);
                imageViewAddRoute.setVisibility(View.VISIBLE);
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(getResources(), R.drawable.complete_button_searched_location, opt);
                Bitmap bitmap1 = UtilityScaleBitmap.getDownsampledBitmap(ListingsActivity.this, uri,
                        opt.outWidth, opt.outHeight);
                imageLocation = DemoUtils.bitmapToBase64(bitmap1);
                if (picIndex == 0) {
                    imageViewAddRoute.setImageBitmap(bitmap1);
                }
                imageLocation = DemoUtils.bitmapToBase64(bitmap1);
                setImageOrCallNextImage();
            }
        });
    }

    /**
     * A picked image for a new slot is appended to both the path list and the encoded list, and a
     * replacement overwrites the entries at its slot index. A `tagValue` below `picIndex` (and not -1) means the tapped slot
     * already holds an uploaded image, so that image is replaced instead of a new one being
     * uploaded. `updateImageSeparately` is cleared after use so the next pick defaults to a new
     * slot.
     */
    private void setImageOrCallNextImage() {
        // Example: with three images uploaded (`picIndex` 3), tapping slot 1 gives 1 < 3, so index
        // 1 is overwritten. Tapping the empty slot 3 gives 3 < 3, which is false, so the image is
        // appended.
        updateImageSeparately = tagValue < picIndex && tagValue != -1;
        if (updateImageSeparately) {
            picsStoragePathList.set(tagValue, filePath);
            locationImageEncodedList.set(tagValue, imageLocation);
        } else {
            picsStoragePathList.add(filePath);
            locationImageEncodedList.add(imageLocation);
        }
        // The spinner is hidden by the response or failure handlers, or by the early-exit branches
        // that show a toast.
        progressBar.setVisibility(View.VISIBLE);
        if (!updateImageSeparately) {
            callForNextPicture2();
        } else {
            callUpdatePicture2();
            updateImageSeparately = false;
        }
    }


    /**
     * Replaces the image in slot `tagValue`. Slot 0 also mirrors into the main preview.
     * `imageList` must already hold an entry at `tagValue`, which it gets from a successful first
     * upload of that slot. Without such an entry nothing is sent.
     */
    private void callUpdatePicture2() {
        if (tagValue == 0) {
            // Slot 0's image is redrawn into the main preview at the preview's current size.
            Bitmap bmImg = UtilityScaleBitmap.getDownsampledBitmap(ListingsActivity.this, Uri.parse(filePath),
                    imageViewAddRoute.getWidth(), imageViewAddRoute.getHeight());

            imageViewAddRoute.setImageBitmap(bmImg);
            setRelativeLayout(filePath, tagValue);
        } else {
            setRelativeLayout(filePath, tagValue);
        }
        if (tagValue < imageList.size()) {
            updateImageSeparately(imageList.get(tagValue), tagValue);
        } else {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(this, "Try again later.", Toast.LENGTH_SHORT).show();
        }
    }


    private void callForNextPicture2() {
        // No new slot is filled once 10 images exist.
        if (picIndex < 10) {
            // Reads the entry just appended. This relies on the path list growing in step with
            // `picIndex`; resetHorizontalImageLayout clears both together.
            String path = picsStoragePathList.get(picIndex);
            setRelativeLayout(path, picIndex);
            separateImageModel = new SeparateImageModel();
            // The slot index is stored as the record id, and the upload response adds this record
            // to `imageList`.
            separateImageModel.setId(String.valueOf(picIndex));
            separateImageModel.setLocationId(justCreatedLocationId);
            separateImageModel.setLocationImageEncoded(imageLocation);
            if (justCreatedLocationId == null) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(this, "Try again later.", Toast.LENGTH_SHORT).show();
            } else if (DemoUtils.isNetworkAvailable(this)) {
                savePicWebService(justCreatedLocationId, locationImageEncodedList.get(picIndex));
            } else {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(this, "Sorry, Internet not available", Toast.LENGTH_SHORT).show();
            }
            // `picIndex` advances whether or not the upload was sent, so the slot shows the image
            // either way.
            picIndex = picIndex + 1;
            // Appends an empty slot after the one just filled until 10 slots exist. For example,
            // after the first image `picIndex` becomes 1 and a slot with id 1 is added.
            if (picIndex < 10 && picIndex > 0) {
                RelativeLayout relativeLayout = getRelativeLayout(picIndex);
                layoutImageViewAddRoute.addView(relativeLayout);
            }
        }
    }

    private void savePicWebService(String locationId, String locationImage) {
        // The dialog cannot be cancelled. The success handler dismisses it after reading the
        // response, and the failure handler dismisses it as well.
        dialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.show();
        AddListingsLocationImageSeparately.add_location(locationId,
                locationImage, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        if (response != null) {
                            response_method_save_pic(response);
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        dialog.dismiss();
                        progressBar.setVisibility(View.GONE);

                    }
                });
    }

    /**
     * Parses the upload answer. `loc_img_data` arrives as a JSON string and is parsed again to
     * read `locimgid` and `locimgname`. A JSON error is printed and leaves the spinner visible.
     */
    private void response_method_save_pic(JSONObject response) {
        if (response != null) {
            if (response.length() > 0) {
                try {
                    // `loc_img_data` is read only after a "200" code, so an error answer without
                    // it still hides the progress bar.
                    JSONObject mResponse = response.getJSONObject("response");
                    String code = mResponse.getString("code");
                    if (code.equals("200")) {
                        String data = mResponse.getString("loc_img_data");
                        JSONObject jsonObject = new JSONObject(data);
                        String locimgid = jsonObject.getString("locimgid");
                        String locimgname = jsonObject.getString("locimgname");
                        Toast.makeText(getApplicationContext(), mResponse.getString("message").toString(), Toast.LENGTH_SHORT).show();
                        separateImageModel.setLocationImageId(locimgid);
                        separateImageModel.setLocationImagename(locimgname);
                        // Records are appended in the order uploads succeed, which is the order
                        // callUpdatePicture2 relies on when it indexes by slot.
                        imageList.add(separateImageModel);
                    }
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), mResponse.getString("message").toString(), Toast.LENGTH_SHORT).show();

                } catch (JSONException je) {
                    je.printStackTrace();
                }
            }
        }
    }

    private void updateImageSeparately(SeparateImageModel separateImageModel, int addIndex) {
        // Uses the stored record as the in-flight one, so the response writes the new id and name
        // back into the same object.
        this.separateImageModel = separateImageModel;
        // The slot index travels in the id so response_method_update_pic can put the record back
        // at its position.
        this.separateImageModel.setId(String.valueOf(addIndex));
        if (DemoUtils.isNetworkAvailable(this)) {
            UpdatePicWebService(separateImageModel.getLocationImageId(), separateImageModel.getLocationImagename(), imageLocation);
        } else {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(this, "Sorry, Internet not available.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the existing image id and name with the new Base64 image, so the server replaces the
     * image instead of adding one.
     */
    private void UpdatePicWebService(String imageId, String imagename, String imageLocation) {
        dialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.show();
        UpdateListinglocationImageSeparately.add_location(imageId, imagename, imageLocation, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (response != null) {
                    response_method_update_pic(response);
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                dialog.dismiss();
                progressBar.setVisibility(View.GONE);
            }
        });
    }


    private void response_method_update_pic(JSONObject response) {
        if (response != null) {
            if (response.length() > 0) {
                try {
                    JSONObject mResponse = response.getJSONObject("response");
                    String code = mResponse.getString("code");
                    if (code.equals("200")) {
                        String data = mResponse.getString("loc_img_data");
                        JSONObject jsonObject = new JSONObject(data);
                        String locimgid = jsonObject.getString("locimgid");
                        String locimgname = jsonObject.getString("locimgname");
                        Toast.makeText(getApplicationContext(), mResponse.getString("message").toString(), Toast.LENGTH_SHORT).show();
                        separateImageModel.setLocationImageId(locimgid);
                        separateImageModel.setLocationImagename(locimgname);
                        // Removing and re-inserting at the same index replaces the record in
                        // place. For slot 2, index 2 gets the updated record and the list size
                        // stays the same.
                        imageList.remove(Integer.parseInt(separateImageModel.getId()));
                        imageList.add(Integer.parseInt(separateImageModel.getId()), separateImageModel);
                    }
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), mResponse.getString("message").toString(), Toast.LENGTH_SHORT).show();

                } catch (JSONException je) {
                    je.printStackTrace();
                }
            }
        }
    }

    private void setRelativeLayout(final String path, final int picIndex) {
        // Finds the slot by view id equal to its index. If no view has that id, nothing is drawn.
        final RelativeLayout relativeLayout1 = (RelativeLayout) findViewById(picIndex);
        if (relativeLayout1 != null) {
            final ImageView imgv = (ImageView) relativeLayout1.findViewById(R.id.image_view_add_route);
            // Posting defers the decode until the queued layout work has run. The thumbnail is
            // sized to the main preview, and the tag set here tells the shared listener which slot
            // was tapped.
            imgv.post(new Runnable() {
                public void run() {
                    Bitmap bmImg = UtilityScaleBitmap.getDownsampledBitmap(ListingsActivity.this, Uri.parse(path),
                            imageViewAddRoute.getWidth(), imageViewAddRoute.getHeight());
                    imgv.setImageBitmap(bmImg);
                    imgv.setTag(picIndex);
                    relativeLayout1.findViewById(R.id.image_view_add_route).setVisibility(View.VISIBLE);
                    relativeLayout1.findViewById(R.id.frame_layout_dummy).setVisibility(View.GONE);
                }
            });
        }
    }

    @NonNull
    private RelativeLayout getRelativeLayout(int picIndex) {
        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setId(picIndex);
        View child = getLayoutInflater().inflate(R.layout.image_extended_view, null, false);
        int dp = (int) DemoUtils.convertDpToPixel(40, this);
        child.setPadding(0, 2, dp, 2);
        relativeLayout.addView(child);

        relativeLayout.setTag(picIndex);
        relativeLayout.setOnClickListener(listener);
        return relativeLayout;
    }

    /**
     * Compresses to JPEG at quality 50. NO_WRAP makes the Base64 text a single line with no line
     * breaks.
     */
    public String getEncoded64ImageStringFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
        byte[] byteFormat = stream.toByteArray();
        return Base64.encodeToString(byteFormat, Base64.NO_WRAP);
    }

    @OnClick(2131624283)
    public void onClickingSearchEditView() {
        if (!searchEditText.getText().toString().equalsIgnoreCase("")) {
            searchEditText.getText().clear();
            searchEditText.setText("");
        }

        if (mapView != null) {
            // Preferences hold the coordinates as Gson JSON of a LocationModel with string
            // latitude and longitude, which are parsed to doubles here. An empty string means
            // nothing is stored.
            if ((currentCoordinates == null) && (!preferencesManager.getCurrentCoordinates().equalsIgnoreCase(""))) {
                String strCurrentCoordinates = preferencesManager.getCurrentCoordinates();
                LocationModel locationModel = new Gson().fromJson(strCurrentCoordinates,
                        LocationModel.class);
                currentCoordinates = new SKCoordinate(Double.parseDouble(locationModel.getLati()), Double.parseDouble(locationModel.getLongi()));
            }

            if (mapView != null && currentCoordinates != null) {
                mapView.getMapSettings().setCurrentPositionShown(false);
                mapView.setPositionAsCurrent(currentCoordinates, 0f, true);
                SKAnnotation annotation = new SKAnnotation(1);
                annotation.setLocation(currentCoordinates);
                annotation.setMininumZoomLevel(2);
                ImageView img = new ImageView(this);
                img.setImageResource(R.drawable.map_pin_searched_location);
                SKAnnotationView skAnnotationView = new SKAnnotationView();
                skAnnotationView.setView(img);
                annotation.setAnnotationView(skAnnotationView);
                // Zooms smoothly to level 10 over 1400 ms while the pin is added without
                // animation.
                mapView.setZoomSmooth(10f, 1400);
                mapView.addAnnotation(annotation, SKAnimationSettings.ANIMATION_NONE);

                // The field was emptied at the top, so this fills the address from the device
                // position whenever the add form is visible.
                if (searchEditText.getText().toString().equalsIgnoreCase("") && layoutNotes.getVisibility() == View.VISIBLE && currentCoordinates != null) {
                    callGetAddressFromCurrrentPosition(currentCoordinates.getLatitude(), currentCoordinates.getLongitude());
                }
            } else {
                currentPositionProvider.requestUpdateFromLastPosition();
            }
        }
        setCurrentPosition();
    }

    private void setTextWatcher() {
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().equalsIgnoreCase("")) {

                    if (justCreatedLocationId != null) {
                        if (currentCoordinates != null) {
                            if (isSearchingStarted) {
                                if (searchWebSearch != null) {
                                    searchWebSearch.cancel(true);
                                }
                                searchWebSearch = new ListingsSearchDataWebService(ListingsActivity.this, currentCoordinates);
                                try {
                                    // The query is URL-encoded as UTF-8, so "Main St" is sent as
                                    // "Main+St".
                                    String encodedString = URLEncoder.encode(searchEditText.getText().toString().trim(), "UTF-8");
                                    searchWebSearch.execute(encodedString);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            onKeyboardSearchKeyListener();
                        }
                    }

                } else {
                    if (searchWebSearch != null) {
                        searchWebSearch.cancel(true);
                    }
                    addFavouriteRecyclerView.setVisibility(View.GONE);
                    layoutNotes.setVisibility(View.VISIBLE);
                    layoutAddFavourite.setVisibility(View.VISIBLE);
                    findViewById(R.id.favourites_header).setVisibility(View.VISIBLE);
                    frameLayoutMap.setVisibility(View.VISIBLE);
                    isSearchingStarted = true;
                    addFavourites.setVisibility(View.VISIBLE);
                    myScroll.setVisibility(View.VISIBLE);
                    layoutAddFavourite.setVisibility(View.GONE);
                }
            }
        });
    }

    private void onKeyboardSearchKeyListener() {
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key with empty text only hides the keyboard and is not consumed. With
                // text, the field is rewritten trimmed, which fires the text watcher again for the
                // trimmed query.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (searchEditText.getText().toString().isEmpty()) {
                        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                    } else {
                        isSearchingStarted = true;
                        searchEditText.setText(searchEditText.getText().toString().trim());
                        handled = true;
                    }
                }
                return handled;
            }
        });
    }

    public void openDrawer() {
        // Opens the drawer from the left edge.
        drawerLayout.openDrawer(Gravity.LEFT);
        drawerLayout.setFocusable(true);
    }

    public void closeDrawer() {
        if (mapView != null) {

        }
        drawerLayout.closeDrawer(Gravity.LEFT);
    }

    public void loadData() {

        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        addFavourite.setVisibility(View.VISIBLE);
        String userId = preferencesManager.getUserId().toString();

        if (DemoUtils.isNetworkAvailable(this)) {
            int page = 1;
            callRetrieveLocationWebService(userId, page);
        } else {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(this, "Sorry, Internet is not available.", Toast.LENGTH_SHORT).show();
        }
    }

    private void callRetrieveLocationWebService(String userId, int page) {
        ListingsRetrieveLocationWebService retrieveLocatioWebService = new ListingsRetrieveLocationWebService(this);
        try {
            // If starting the task throws, the spinner is hidden and the user is asked to retry.
            retrieveLocatioWebService.execute(userId, String.valueOf(page));
        } catch (Exception e) {
            progressBar.setVisibility(View.GONE);
            retrieveLocatioWebService.cancel(true);
            Toast.makeText(this, "Try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.plus_icon)
    public void addFavouriteLocation() {

        if ((ListingsList.size() >= DemoUtils.FINAL_PURCHASE_COUNT) && (!preferencesManager.getBillingStaus())) {
            FrameLayout r = (FrameLayout) findViewById(R.id.parentLinearLayout);
            super.callBillingMainMethod(this, r.getWidth(), r.getHeight());
            return;
        } else {
            layoutNotes.setVisibility(View.VISIBLE);
            addFavourites.setVisibility(View.VISIBLE);
            imageLocation = "";
            imageViewAddRoute.setVisibility(View.GONE);
            frameLayoutDummy.setVisibility(View.VISIBLE);
            addFavouriteRecyclerView.setVisibility(View.GONE);
            isSearchingStarted = true;
            this.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                            | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            searchEditText.getText().clear();
            notesFavourite.getText().clear();
            layoutAddFavourite.setVisibility(View.GONE);
            findViewById(R.id.favourites_header).setVisibility(View.VISIBLE);
            myScroll.setVisibility(View.VISIBLE);
            layoutFavourite.setVisibility(View.GONE);
            findViewById(R.id.navigation_header).setVisibility(View.GONE);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            if (mapView != null) {
                mapView.deleteAllAnnotationsAndCustomPOIs();
            }


            resetHorizontalImageLayout();
            price_listings.setText("");
            sq_ft_lot_listings.setText("");
            sq_ft_listings.setText("");
            houseMenuText.setText("House Type");
            houseMenuText.setTextColor(this.getResources().getColor(R.color.black_grey));
            bathMenuText.setText("Baths");
            bathMenuText.setTextColor(this.getResources().getColor(R.color.black_grey));
            bedsMenuText.setText("Beds");
            bedsMenuText.setTextColor(this.getResources().getColor(R.color.black_grey));
            presenter_listings.setText("");
            title_listings.setText("");
            notesFavourite.setText("");
            notesFavourite.setHorizontallyScrolling(false);
            notesFavourite.setLines(6);

            notesFavourite.requestFocus();
            // While a finger is down on the notes field, its parent and ancestors are told not to
            // intercept, so the field scrolls its own lines. ACTION_UP releases this, and
            // returning false leaves normal editing in place.
            notesFavourite.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (view.getId() == R.id.notes_listing) {
                        view.getParent()
                                .requestDisallowInterceptTouchEvent(true);
                        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                            case MotionEvent.ACTION_UP:
                                view.getParent()
                                        .requestDisallowInterceptTouchEvent(false);
                                break;
                        }
                    }
                    return false;
                }
            });
            address_listings_layout.setVisibility(View.GONE);
            bulletLinearLayout.removeAllViews();
            hint_notes_listinge.setTextColor(Color.parseColor("#93949c"));
            hint_notes_listinge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            key_point_listing.setTextColor(Color.parseColor("#93949c"));
            key_point_listing.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            title_listings.requestFocus();
            title_listings.setFocusable(true);
            title_listings.setFocusableInTouchMode(true);
            // The bullet state is reset before onBulletPointAdded, so it adds exactly one fresh
            // first row.
            listBulletPoints.clear();
            indexOFBullets = 0;
            addOnceOnly = false;
            onBulletPointAdded();
            myScroll.smoothScrollTo(0, 0);
            set();
            if (DemoUtils.isNetworkAvailable(this)) {
                // Cleared before the request, so uploads and searches wait for the new id. When
                // offline it stays null.
                justCreatedLocationId = null;
                callCreatelocationIdWebService();
            }
        }
    }

    public void set() {
        // Floating-label behaviour for the key-point heading, driven by the first bullet row only.
        // Focus, or leaving the row with text in it, shows blue at 12 sp; leaving it empty
        // restores grey at 18 sp.
        if (bulletLinearLayout != null) {
            if (bulletLinearLayout.getChildCount() > 0) {
                LinearLayout view = (LinearLayout) bulletLinearLayout.getChildAt(0);
                final EditText etPrev = (EditText) view.findViewById(R.id.text_view_desc);
                etPrev.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            if (bulletLinearLayout.getChildCount() > 0) {
                                if (!etPrev.getText().toString().equalsIgnoreCase("")) {
                                    key_point_listing.setTextColor(Color.parseColor("#4685F0"));
                                    key_point_listing.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                                } else {
                                    key_point_listing.setTextColor(Color.parseColor("#93949c"));
                                    key_point_listing.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                                }
                            }
                        } else {
                            key_point_listing.setTextColor(Color.parseColor("#4685F0"));
                            key_point_listing.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        }
                    }
                });
            }
        }
    }


    public void setRetrievedLocationStatus(ArrayList<ListingsModel> favouriteModelList,
                                           String location_thumbnail_path, String pageno) {
        progressBar.setVisibility(View.GONE);
        refreshButton.setVisibility(View.GONE);
        locationThumbnailPath = location_thumbnail_path;
        if (loadedFromInside) {
            if (favouriteModelList.size() > 0) {
                ListingsList = favouriteModelList;
                setListinglistToRecyclerView(location_thumbnail_path);
                setAllAnnotations();
            }
            if (loadedFromInsideYes) {
                layoutAddFavourite.setVisibility(View.GONE);
                addFavouriteLocation();
                isSearchingStarted = true;
            }
        } else {
            if (ListingsList != null) {
                ListingsList.addAll(favouriteModelList);
            } else {
                ListingsList = favouriteModelList;
            }
            setListinglistToRecyclerView(location_thumbnail_path);
            // In append mode, pins are redrawn only while the form is hidden, so the form's
            // address pin is not wiped.
            if (mapView != null && layoutNotes.getVisibility() == View.GONE) {
                setAllAnnotations();
            }
        }
        // After a refresh the list ends as exactly the returned page, even in append mode where it
        // was first appended above.
        if (refreshclick) {
            refreshclick = false;

            if (favouriteModelList.size() > 0) {
                ListingsList = favouriteModelList;
                setListinglistToRecyclerView(location_thumbnail_path);
                setAllAnnotations();
            }

            if (loadedFromInsideYes) {
                layoutAddFavourite.setVisibility(View.GONE);
                addFavouriteLocation();
                isSearchingStarted = true;
            }
        }
    }

    private void setListinglistToRecyclerView(String location_thumbnail_path) {
        // The first visible position is read before a new adapter replaces the old one, then
        // restored. For example, when a page arrives while item 18 is at the top, the new list
        // opens at item 18 instead of the top.
        int index = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        if (ListingsList != null) {
            progressBar.setVisibility(View.GONE);
            frameLayoutMap.setVisibility(View.VISIBLE);
            layoutFavourite.setVisibility(View.VISIBLE);
            findViewById(R.id.navigation_header).setVisibility(View.VISIBLE);
            if (!ListingsList.isEmpty()) {
                mRecyclerView.setVisibility(View.VISIBLE);
                myScroll.setVisibility(View.GONE);
                tvEmptyView.setVisibility(View.GONE);

                mAdapter = new ListingsSwipeRecyclerViewAdapter(this, this, ListingsList,
                        location_thumbnail_path);
                mRecyclerView.setAdapter(mAdapter);
                mRecyclerView.setScrollY(index);
                mAdapter.notifyDataSetChanged();
                mRecyclerView.getLayoutManager().scrollToPosition(index);
                progressBar.setVisibility(View.GONE);
                addFavourite.setClickable(true);
                addFavourite.setEnabled(true);
                layoutFavourite.setVisibility(View.VISIBLE);
                findViewById(R.id.navigation_header).setVisibility(View.VISIBLE);
                frameLayoutMap.setVisibility(View.VISIBLE);
            } else {
                mRecyclerView.setVisibility(View.GONE);
                myScroll.setVisibility(View.GONE);
                tvEmptyView.setVisibility(View.VISIBLE);
                addFavourite.setClickable(true);
                addFavourite.setEnabled(true);
            }
        }
    }

    public void getLocationFromAddress(String address) {
        // The value passed in is a search result's place id. The lookup only runs when online.
        if (DemoUtils.isNetworkAvailable(this)) {
            callGetLocationWebService(address);
        } else {
            Toast.makeText(this, "Sorry, Internet not available.", Toast.LENGTH_SHORT).show();
        }
    }

    private void callGetLocationWebService(String userId) {
        SearchCoordinateWebService searchCoordinateWebService = new SearchCoordinateWebService(this);
        try {
            searchCoordinateWebService.execute(userId);
        } catch (Exception e) {
            searchCoordinateWebService.cancel(true);
            Toast.makeText(this, "Try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view holder must be resumed and paused with the activity.
        if (mapHolder != null) {
            mapHolder.onResume();
        }
        if (notesFavourite != null) {
            // Floating-label behaviour for the notes heading: blue at 12 sp while focused or
            // holding text, grey at 18 sp when left empty.
            notesFavourite.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        if (!notesFavourite.getText().toString().equalsIgnoreCase("")) {
                            hint_notes_listinge.setTextColor(Color.parseColor("#4685F0"));
                            hint_notes_listinge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        } else {
                            hint_notes_listinge.setTextColor(Color.parseColor("#93949c"));
                            hint_notes_listinge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                        }

                    } else {
                        hint_notes_listinge.setTextColor(Color.parseColor("#4685F0"));
                        hint_notes_listinge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    }
                }
            });
        }
        DemoUtils.hideKeyboardOnOutSideTouch(frameLayoutMap, this);
        // The soft keyboard starts hidden each time the screen resumes.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapHolder != null) {
            mapHolder.onPause();
        }

    }

    private void hideKeyboard(Activity c) {

        View view = c.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) c.getApplicationContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void setAddFavouriteSearchList(ArrayList<SearchResponse> searchList) {
        // A null list is ignored. Any other list switches to the suggestions view, but an empty
        // one leaves the adapter's previous rows in place.
        if (searchList != null) {
            addFavouriteRecyclerView.setVisibility(View.VISIBLE);
            frameLayoutMap.setVisibility(View.GONE);
            layoutNotes.setVisibility(View.GONE);
            myScroll.setVisibility(View.GONE);
            layoutFavourite.setVisibility(View.GONE);
            layoutAddFavourite.setVisibility(View.VISIBLE);
            addFavourites.setVisibility(View.GONE);
            if (!searchList.isEmpty()) {
                searchRowAdapter.setSearchList(searchList);
                addFavouriteRecyclerView.setLayoutManager(new LinearLayoutManager(this));
                addFavouriteRecyclerView.setAdapter(searchRowAdapter);
                searchRowAdapter.notifyDataSetChanged();
            }
        }
    }

    public void setAddFavouritesLocation(SearchResponse searchResponseList) {
        // Records the chosen result and makes its description the only selected location. A result
        // with coordinates is pinned at once; otherwise its place id is looked up.
        if (searchResponseList != null) {
            searchResponseListings = searchResponseList;
            ArrayList<String> descriptions = new ArrayList<>();
            descriptions.clear();
            descriptions.add(searchResponseListings.getDescription());
            searchRowAdapter.setSelectedLocations(descriptions);
            if (searchResponseList.getLocationModel() != null) {
                setFavouritesLocation(searchResponseList.getLocationModel());
            } else {
                getLocationFromAddress(searchResponseList.getPlace_id());
            }
        }
    }

    public void setFavouritesLocation(LocationModel locationModel) {
        // Requires `searchResponseListings` to be set, which setAddFavouritesLocation does first.
        // It pins the chosen coordinates, stores them in `pinnedCoordinate` for the final add, and
        // moves the camera there.
        if (locationModel != null && mapView != null) {
            searchResponseListings.setLocationModel(locationModel);
            SKCoordinate selectedCoordinates = new SKCoordinate(Double.parseDouble(locationModel.getLati()),
                    Double.parseDouble(locationModel.getLongi()));
            mapView.setZoom(10f);
            SKAnnotation annotation = new SKAnnotation(1);
            annotation.setLocation(selectedCoordinates);
            annotation.setMininumZoomLevel(2);
            SKAnnotationView skAnnotationView = new SKAnnotationView();
            ImageView img = new ImageView(this);
            img.setImageResource(R.drawable.map_pin_searched_location);
            skAnnotationView.setView(img);
            annotation.setAnnotationView(skAnnotationView);
            mapView.addAnnotation(annotation, SKAnimationSettings.ANIMATION_NONE);
            addFavouriteRecyclerView.setVisibility(View.GONE);
            layoutNotes.setVisibility(View.VISIBLE);
            layoutAddFavourite.setVisibility(View.VISIBLE);
            findViewById(R.id.favourites_header).setVisibility(View.VISIBLE);
            frameLayoutMap.setVisibility(View.VISIBLE);
            addFavourites.setVisibility(View.VISIBLE);
            myScroll.setVisibility(View.VISIBLE);
            layoutFavourite.setVisibility(View.GONE);
            layoutAddFavourite.setVisibility(View.GONE);
            pinnedCoordinate = selectedCoordinates;
            mapView.setPositionAsCurrent(selectedCoordinates, 8f, false);
            mapView.animateToLocation(selectedCoordinates, 1000);
            mapView.setPositionAsCurrent(selectedCoordinates, 0f, true);
            if (searchRowAdapter.getSelectedLocations() != null && searchRowAdapter.getSelectedLocations().size() > 0) {
                // Clearing the flag before setText stops the text watcher from searching again for
                // the address it is showing.
                isSearchingStarted = false;
                searchEditText.setText(searchRowAdapter.getSelectedLocations().get(0));
                makeKeyboardDisappear();
            }
        } else {
            Toast.makeText(this, "Can't get your location, Try after some time", Toast.LENGTH_SHORT).show();
        }
    }

    private void callCreatelocationIdWebService() {
        // The request takes no arguments; setSetListingsLocationIdLocationStatus stores the id it
        // returns.
        ListingsCreateLocationIdWebService listingsCreateLocationIdWebService = new ListingsCreateLocationIdWebService(this);
        try {
            listingsCreateLocationIdWebService.execute();
        } catch (Exception e) {
            listingsCreateLocationIdWebService.cancel(true);
            Toast.makeText(this, "Try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    private void makeKeyboardDisappear() {
        View view = this.getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onCurrentPositionUpdate(SKPosition skPosition) {
        super.onCurrentPositionUpdate(skPosition);
        // Only the first non-null fix is kept. Later updates are ignored because
        // `currentCoordinates` is no longer null, and the camera jumps with duration 0.
        if (skPosition != null && currentCoordinates == null) {
            currentCoordinates = new SKCoordinate(skPosition.getCoordinate().getLatitude(), skPosition.getCoordinate().getLongitude());
            if (mapView != null) {
                mapView.animateToLocation(currentCoordinates, 0);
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
    public void onActionPan() {

    }

    @Override
    public void onActionZoom() {

    }

    @Override
    public void onSurfaceCreated(SKMapViewHolder skMapViewHolder) {
        // `mapView` is assigned only here; until this runs, every map step elsewhere is skipped.
        mapView = skMapViewHolder.getMapSurfaceView();
        mapView.setCurrentPositionIcon(SKMapSurfaceView.SKCurrentPositionIconArrowType.CCP_NONE);
        mapView.setZoom(10f);
        mapView.getMapSettings().setHouseNumbersShown(true);
        mapView.getMapSettings().setShowBicycleLanes(true);
        mapView.getMapSettings().setStreetNamePopupsShown(true);
        mapView.getMapSettings().setCityPoisShown(true);
        mapView.getMapSettings().setImportantPoisShown(true);
        mapView.getMapSettings().setMapPoiIconsShown(true);
        setCurrentPosition();
        // Until a style button has been pressed, night time overrides the stored style; after
        // that, the stored style is used as is.
        if (!preferencesManager.getPressedStyleButton()) {
            setnightModeIfNight();
        } else {
            setInitStyle();
        }
        mapView.deleteAllAnnotationsAndCustomPOIs();
        Handler handler = new Handler();
        // The placeholder background over the map is hidden 2 seconds after the surface appears.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                chessBoardBackground.setVisibility(View.GONE);
            }
        }, 2000);
        // Pins the chosen address again, using the coordinates stored on the result.
        if (searchResponseListings != null) {
            SKCoordinate coordinate = new SKCoordinate(Double.parseDouble(searchResponseListings.getLocationModel().getLati()),
                    Double.parseDouble(searchResponseListings.getLocationModel().getLongi()));
            SKAnnotation annotation = new SKAnnotation(1);
            annotation.setLocation(coordinate);
            annotation.setMininumZoomLevel(2);

            ImageView img = new ImageView(this);
            img.setImageResource(R.drawable.map_pin_searched_location);
            SKAnnotationView skAnnotationView = new SKAnnotationView();
            skAnnotationView.setView(img);
            annotation.setAnnotationView(skAnnotationView);
            mapView.setZoomSmooth(10f, 1400);
            mapView.addAnnotation(annotation, SKAnimationSettings.ANIMATION_NONE);
            mapView.animateToLocation(coordinate, 1000);
            mapView.setPositionAsCurrent(coordinate, 0f, true);
        }
        // Listing pins are drawn only while the form is hidden.
        if (layoutNotes.getVisibility() == View.GONE) {
            if (ListingsList != null && ListingsList.size() > 0) {
                setAllAnnotations();
            }
        }
        hideCompass();
        addFavourite.setVisibility(View.VISIBLE);
        addFavourite.setClickable(true);
        addFavourite.setEnabled(true);

        // Re-centres 2 seconds later; setCurrentPosition acts only when there are no listings.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setCurrentPosition();
            }
        }, 2000);
    }

    private void setCurrentPosition() {

        // Only with an empty list does the camera move to the coordinates stored in preferences;
        // with listings, setAllAnnotations places the camera.
        if (mapView != null && ListingsList != null && ListingsList.size() == 0) {

            if (!preferencesManager.getCurrentCoordinates().equalsIgnoreCase("")) {
                String strCurrentCoordinates = preferencesManager.getCurrentCoordinates();
                LocationModel locationModel = new Gson().fromJson(strCurrentCoordinates,
                        LocationModel.class);
                SKCoordinate co = new SKCoordinate(Double.parseDouble(locationModel.getLati()), Double.parseDouble(locationModel.getLongi()));
                mapView.animateToLocation(co, 1000);
                mapView.setPositionAsCurrent(co, 0f, true);
            }
        }
    }

    private void hideCompass() {
        mapView.getMapSettings().setCompassShown(false);
    }


    private void setAllAnnotations() {
        // Redraws one pin per listing and records the largest distance from listing 0, in whatever
        // units DemoUtils.distance returns. A row whose coordinates fail to parse is skipped by
        // the per-row catch.
        if (mapView != null) {
            mapView.deleteAllAnnotationsAndCustomPOIs();
        }
        distance = 0.0;

        for (int i = 0; i < ListingsList.size(); i++) {
            try {
                if (i > 0) {
                    double CalculatedDistance = DemoUtils.distance(Double.parseDouble(ListingsList.get(0).getLatitude()), Double.parseDouble(ListingsList.get(0).getLongitude()), Double.parseDouble(ListingsList.get(i).getLatitude()), Double.parseDouble(ListingsList.get(i).getLongitude()));
                    if (CalculatedDistance > distance) {
                        distance = CalculatedDistance;
                    }
                    Logger.e("distance" + CalculatedDistance);

                }
                // Unique ids start at 1888, so the third listing gets 1890.
                SKAnnotation annotation = new SKAnnotation(1888 + i);
                SKCoordinate sk = new SKCoordinate(Double.parseDouble(ListingsList.get(i).getLatitude()), Double.parseDouble(ListingsList.get(i).getLongitude()));
                annotation.setLocation(sk);
                annotation.setMininumZoomLevel(2);
                ImageView img = new ImageView(this);
                img.setImageResource(R.drawable.map_pin_searched_location);
                SKAnnotationView skAnnotationView = new SKAnnotationView();
                skAnnotationView.setView(img);
                annotation.setAnnotationView(skAnnotationView);
                if (i == 0) {
                    if (mapView != null) {
                        mapView.animateToLocation(sk, 1000);
                        mapView.setPositionAsCurrent(sk, 0f, true);
                    }
                }
                if (mapView != null) {
                    mapView.addAnnotation(annotation, SKAnimationSettings.ANIMATION_NONE);
                }
                // With exactly one listing, the camera centres on it at zoom level 6, because
                // there is no spread to measure.
                if (ListingsList.size() > 0 && ListingsList.size() <= 1) {
                    mapView.animateToLocation(sk, 1000);
                    mapView.setPositionAsCurrent(sk, 0f, true);
                    mapView.animateToZoomLevel(6f);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Logger.e("max distance" + distance);
        Handler handler = new Handler();
        // The zoom is chosen from the spread 2 seconds later, and only when there are at least two
        // listings.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ListingsList.size() > 1) {
                    detectAndSetMapZoomLevel(distance);
                }
            }
        }, 2000);
    }

    private void setInitStyle() {
        // An empty stored style falls back to day, and an unknown non-empty name changes nothing.
        // The placeholder colour is set to match the chosen style.
        String style = preferencesManager.getStyleSelected();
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

    private void selectMapStyle(SKMapViewStyle newStyle) {
        // A null style leaves the current map style unchanged.
        if (newStyle != null) {
            mapView.getMapSettings().setMapStyle(newStyle);
        }
    }

    private void initStyles() {
        // Style folders sit under the application path held in preferences.
        nightStyle = new SKMapViewStyle(preferencesManager.getApplicationsPath() + "nightstyle/", "nightstyle.json");
        dayStyle = new SKMapViewStyle(preferencesManager.getApplicationsPath() + "daystyle/", "daystyle.json");
        outDoorStyle = new SKMapViewStyle(preferencesManager.getApplicationsPath() + "outdoorstyle/", "outdoorstyle.json");
    }


    @OnClick(R.id.clear_edit_text)
    public void clearLocationEditText() {
        // Emptying the field also runs the text watcher's empty branch, which shows the form
        // again.
        searchEditText.getText().clear();
        searchResponseListings = null;
        isSearchingStarted = true;
        if (searchRowAdapter.getSelectedLocations() != null) {
            searchRowAdapter.getSelectedLocations().clear();
        }
        mapView.deleteAllAnnotationsAndCustomPOIs();
        addFavourites.setVisibility(View.VISIBLE);
        myScroll.setVisibility(View.VISIBLE);
        layoutAddFavourite.setVisibility(View.GONE);
    }

    @OnClick(R.id.back_icon)
    public void onBackClick() {
        addFavourites.setVisibility(View.GONE);
        myScroll.setVisibility(View.GONE);
        layoutFavourite.setVisibility(View.VISIBLE);
        searchResponseListings = null;
        findViewById(R.id.navigation_header).setVisibility(View.VISIBLE);
        layoutAddFavourite.setVisibility(View.GONE);
        findViewById(R.id.favourites_header).setVisibility(View.GONE);

        price_listings.setText("");
        sq_ft_lot_listings.setText("");
        sq_ft_listings.setText("");
        houseMenuText.setText("House Type");
        houseMenuText.setTextColor(this.getResources().getColor(R.color.black_grey));
        bathMenuText.setText("Baths");
        bathMenuText.setTextColor(this.getResources().getColor(R.color.black_grey));
        bedsMenuText.setText("Beds");
        bedsMenuText.setTextColor(this.getResources().getColor(R.color.black_grey));
        presenter_listings.setText("");
        title_listings.setText("");
        notesFavourite.setText("");
        listBulletPoints.clear();
        hintTextBathType.setVisibility(View.GONE);
        hintTextBedsType.setVisibility(View.GONE);
        hintTextHouseType.setVisibility(View.GONE);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        searchRowAdapter.getSelectedLocations().clear();
        setAllAnnotations();

    }

    @Override
    public void onBackPressed() {
        if (addFavouriteRecyclerView.getVisibility() == View.VISIBLE && layoutAddFavourite.getVisibility() == View.VISIBLE) {
            clearLocationEditText();
            findViewById(R.id.favourites_header).setVisibility(View.VISIBLE);
            addFavouriteRecyclerView.setVisibility(View.GONE);
            layoutNotes.setVisibility(View.VISIBLE);
            frameLayoutMap.setVisibility(View.VISIBLE);
            addFavourites.setVisibility(View.VISIBLE);
            myScroll.setVisibility(View.VISIBLE);
            layoutAddFavourite.setVisibility(View.GONE);
        } else if (layoutAddFavourite.getVisibility() == View.VISIBLE || addFavourites.getVisibility() == View.VISIBLE) {
            listBulletPoints.clear();
            onClickingSearchEditView();
            hintTextBathType.setVisibility(View.GONE);
            hintTextBedsType.setVisibility(View.GONE);
            hintTextHouseType.setVisibility(View.GONE);
            searchResponseListings = null;
            resetHorizontalImageLayout();
            myScroll.setVisibility(View.GONE);
            findViewById(R.id.favourites_header).setVisibility(View.GONE);
            layoutAddFavourite.setVisibility(View.GONE);
            findViewById(R.id.navigation_header).setVisibility(View.VISIBLE);
            setAllAnnotations();
            addFavourites.setVisibility(View.GONE);
            layoutFavourite.setVisibility(View.VISIBLE);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            if (searchRowAdapter != null) {
                searchRowAdapter.getSelectedLocations().clear();
            }
        } else {
            if (mapView != null) {
                mapView.deleteAllAnnotationsAndCustomPOIs();
            }
            finish();
            startActivity(new Intent(this, RouteActivity.class));
            preferencesManager.setSelectedMenuItem("route");
        }
    }


    @OnClick(R.id.add_button_listing)
    void addToFavourite(View view) {

        if ((ListingsList.size() >= DemoUtils.FINAL_PURCHASE_COUNT) && (!preferencesManager.getBillingStaus())) {
            FrameLayout r = (FrameLayout) findViewById(R.id.parentLinearLayout);
            super.callBillingMainMethod(this, r.getWidth(), r.getHeight());
            return;
        } else {
            String title = "";
            String notes = "";
            String price = "";
            String presenter = "";
            String sqFeets = "";
            String sqFeetLots = "";
            String keypoint = "";
            if (!(title_listings.getText().toString().trim()).equalsIgnoreCase(""))
                title = title_listings.getText().toString();
            if (!(notesFavourite.getText().toString().trim()).equalsIgnoreCase(""))
                notes = notesFavourite.getText().toString();
            String userId = preferencesManager.getUserId().toString();
            if (searchRowAdapter.getSelectedLocations() != null && searchRowAdapter.getSelectedLocations().size() > 0) {

                if (title.trim().equalsIgnoreCase("")) {
                    Toast.makeText(this, "Please enter the Title.", Toast.LENGTH_SHORT).show();
                } else {
                    if (!(price_listings.getText().toString().trim()).equalsIgnoreCase(""))
                        price = price_listings.getText().toString();
                    if (!(presenter_listings.getText().toString().trim()).equalsIgnoreCase(""))
                        presenter = presenter_listings.getText().toString();
                    if (!(sq_ft_listings.getText().toString().trim()).equalsIgnoreCase(""))
                        sqFeets = sq_ft_listings.getText().toString();
                    if (!(sq_ft_lot_listings.getText().toString().trim()).equalsIgnoreCase(""))
                        sqFeetLots = sq_ft_lot_listings.getText().toString();
                    // Key points become a JSON array with one object per non-blank row. For
                    // example, rows "Pool" and "Garage" give
                    // [{"keypointdata":"Pool"},{"keypointdata":"Garage"}]. With no rows the value
                    // stays an empty string.
                    listBulletPoints = addDynamicListTOBulletList(indexOFBullets, bulletLinearLayout);

                    try {
                        JSONArray jsonArray = new JSONArray();
                        if (listBulletPoints != null && listBulletPoints.size() > 0) {
                            for (String s : listBulletPoints) {
                                JSONObject json = new JSONObject();
                                json.put("keypointdata", s);
                                jsonArray.put(json);

                            }
                            keypoint = jsonArray.toString();
                        }
                    } catch (JSONException je) {
                        je.printStackTrace();
                    }
                    if (!title.trim().equalsIgnoreCase("")) {
                        if (DemoUtils.isNetworkAvailable(this)) {
                            // An untouched Beds, Baths or House Type label is sent as its
                            // placeholder text, such as "Beds". The place id comes from
                            // `searchResponseListings`.
                            callAddLocationWebService(
                                    userId,
                                    title,
                                    notes,
                                    imageLocation, searchResponseListings.getPlace_id(), price,
                                    houseMenuText.getText().toString(),
                                    presenter,
                                    bedsMenuText.getText().toString().replace("+", ""),
                                    bathMenuText.getText().toString().replace("+", ""), sqFeets,
                                    sqFeetLots, keypoint);
                        } else {
                            Toast.makeText(this, "Sorry, Internet is not available.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, "Please enter the Title.", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(this, "Kindly input an address first", Toast.LENGTH_LONG).show();
                searchEditText.requestFocus();
                InputMethodManager imm = (InputMethodManager) this.getApplicationContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);

                imm.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);

            }

        }
    }

    private LinkedList<String> addDynamicListTOBulletList(int indexOFBullets, LinearLayout bulletLinearLayout) {
        // Walks every bullet row in order and keeps the original text of each one that is not
        // blank after trimming.
        LinkedList<String> listTemp = new LinkedList<String>();
        for (int i = 0; i < bulletLinearLayout.getChildCount(); i++) {

            LinearLayout view = (LinearLayout) bulletLinearLayout.getChildAt(i);
            EditText etPrev = (EditText) view.findViewById(R.id.text_view_desc);
            if (!etPrev.getText().toString().trim().equalsIgnoreCase("")) {
                listTemp.add(etPrev.getText().toString());
            }
        }
        return listTemp;
    }

    private void callAddLocationWebService(String userId, String title, String notes,
                                           String imageLocation, String place_id, String price,
                                           String house_type, String presentedby, String beds,
                                           String baths, String sq_ft, String sq_ft_lot,
                                           String keypoint) {
        // Besides the form values, the request carries `pinnedCoordinate`, the first selected
        // location as the address, the type "listing", and `justCreatedLocationId`, which ties the
        // already-uploaded images to this listing.
        dialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.show();
        ListingsAddLocatioWebService.add_location(userId,
                String.valueOf(title),
                String.valueOf(pinnedCoordinate.getLatitude()),
                String.valueOf(pinnedCoordinate.getLongitude()),
                String.valueOf(searchRowAdapter.getSelectedLocations().get(0)),
                "listing",
                String.valueOf(notes),
                imageLocation, place_id, price, house_type, presentedby, beds, baths, sq_ft, sq_ft_lot, keypoint, justCreatedLocationId,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        dialog.dismiss();
                        if (response != null) {
                            response_method(response);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        dialog.dismiss();

                    }
                });
    }

    private void response_method(JSONObject response) {
        // Only code "200" leads to the follow-up prompt; other codes and JSON errors produce no
        // message.
        if (response != null) {
            if (response.length() > 0) {
                try {
                    JSONObject mResponse = response.getJSONObject("response");
                    String code = mResponse.getString("code");
                    if (code.equals("200")) {
                        askForMoreInput();
                    }
                } catch (JSONException je) {
                    je.printStackTrace();
                }
            }
        }
    }

    private void askForMoreInput() {
        // A non-cancellable prompt. Both answers clear the image state and set `loadedFromInside`,
        // so the reload replaces the list. "Yes" also reopens the form at once, and through
        // `loadedFromInsideYes` it reopens again when the reload result arrives.
        new AlertDialog.Builder(this)
                .setTitle("")
                .setMessage("Listing has been added successfully. Want to add another Listing?")
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                searchRowAdapter.getSelectedLocations().clear();
                                imageViewAddRoute.setVisibility(View.GONE);
                                frameLayoutDummy.setVisibility(View.VISIBLE);
                                imageLocation = "";
                                loadedFromInside = true;
                                loadedFromInsideYes = true;
                                clearTextOfFeilds();
                                imageList.clear();
                                picsStoragePathList.clear();
                                locationImageEncodedList.clear();
                                hintTextBathType.setVisibility(View.GONE);
                                hintTextBedsType.setVisibility(View.GONE);
                                hintTextHouseType.setVisibility(View.GONE);
                                resetHorizontalImageLayout();

                                loadData();
                                addFavouriteLocation();
                                key_point_listing.setTextColor(Color.parseColor("#93949c"));
                                hint_notes_listinge.setTextColor(Color.parseColor("#93949c"));
                                key_point_listing.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                                hint_notes_listinge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                                return;
                            }
                        })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                onBackClick();
                                loadedFromInside = true;
                                loadedFromInsideYes = false;
                                hintTextBathType.setVisibility(View.GONE);
                                hintTextBedsType.setVisibility(View.GONE);
                                hintTextHouseType.setVisibility(View.GONE);
                                imageList.clear();
                                picsStoragePathList.clear();
                                locationImageEncodedList.clear();
                                resetHorizontalImageLayout();
                                loadData();
                                return;
                            }
                        }).setIcon(android.R.drawable.ic_dialog_alert).show();
    }

    private void clearTextOfFeilds() {

        price_listings.setText("");
        sq_ft_lot_listings.setText("");
        sq_ft_listings.setText("");
        houseMenuText.setText("House Type");
        houseMenuText.setTextColor(this.getResources().getColor(R.color.black_grey));
        bathMenuText.setText("Baths");
        bathMenuText.setTextColor(this.getResources().getColor(R.color.black_grey));
        bedsMenuText.setText("Beds");
        bedsMenuText.setTextColor(this.getResources().getColor(R.color.black_grey));
        presenter_listings.setText("");
        title_listings.setText("");
        notesFavourite.setText("");
        listBulletPoints.clear();

    }

    /**
     * Returns the image strip to a single empty slot 0 and restarts numbering at 0. It also clears
     * the stored paths, encoded images and upload records, so a later replace cannot target an image from a
     * previous listing.
     */
    private void resetHorizontalImageLayout() {
        layoutImageViewAddRoute.removeAllViews();
        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setId(0);
        View child = getLayoutInflater().inflate(R.layout.image_extended_view, null, false);
        int dp = (int) DemoUtils.convertDpToPixel(40, this);
        child.setPadding(0, 2, dp, 2);
        relativeLayout.addView(child);

        relativeLayout.setTag(0);
        relativeLayout.setOnClickListener(listener);
        layoutImageViewAddRoute.addView(relativeLayout);
        picIndex = 0;
        picsStoragePathList.clear();
        locationImageEncodedList.clear();
        imageList.clear();
    }

    @Override
    public void onMapActionDown(SKScreenPoint skScreenPoint) {
        // The next touch on the map removes the info bubble by its fixed id.
        if (markHeadingCheck) {
            // hide the annotation view
            mapView.deleteAnnotation(annotationFromView.getUniqueID());
            markHeadingCheck = false;
        }
    }

    @Override
    public void onMapActionUp(SKScreenPoint skScreenPoint) {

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

    @Override
    public void onMapPOISelected(SKMapPOI skMapPOI) {

    }

    @Override
    public void onAnnotationSelected(SKAnnotation skAnnotation) {
        // Bubbles appear only while the listing view is shown. The tapped pin is matched to a
        // listing by comparing stored strings with String.valueOf of the pin's doubles, so "40.5"
        // matches 40.5 but "40.50" does not. The last match wins.
        if (layoutFavourite.getVisibility() == View.VISIBLE) {
            String name = "";
            String result = "";
            for (int i = 0; i < ListingsList.size(); i++) {
                if ((ListingsList.get(i).getLatitude().toString().equalsIgnoreCase(
                        String.valueOf(skAnnotation.getLocation().getLatitude())))
                        && (ListingsList.get(i).getLongitude().toString().equalsIgnoreCase(
                        String.valueOf(skAnnotation.getLocation().getLongitude())))) {
                    name = ListingsList.get(i).getAddress();
                    // The heading is the title up to its first comma, so "12 Oak St, Springfield"
                    // shows "12 Oak St".
                    if (ListingsList.get(i).getLocationTitle().split(",").length > 0) {
                        result = ListingsList.get(i).getLocationTitle().split(",")[0];
                    } else {
                        result = ListingsList.get(i).getLocationTitle();
                    }
                }
            }

            if (skAnnotation != null) {
                annotationFromView.setLocation(new SKCoordinate(skAnnotation.getLocation().getLatitude(),
                        skAnnotation.getLocation().getLongitude()));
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
                mapView.addAnnotation(annotationFromView, SKAnimationSettings.ANIMATION_POP_OUT);
                markHeadingCheck = true;
            }
        }
    }

    @Override
    public void onCustomPOISelected(SKMapCustomPOI skMapCustomPOI) {

    }


    public void deleteLocation(final ListingsModel listingsModel, final int position) {
        // Sends the delete request and removes the annotation whose unique id equals `position`.
        // The empty view is then toggled from `ListingsList` as it currently stands.
        String userId = preferencesManager.getUserId();
        if (DemoUtils.isNetworkAvailable(this)) {
            callDeleteLocationWebService(listingsModel, userId);
            mapView.deleteAnnotation(position);
            if (ListingsList.isEmpty()) {
                mRecyclerView.setVisibility(View.GONE);
                myScroll.setVisibility(View.GONE);
                tvEmptyView.setVisibility(View.VISIBLE);
            } else {
                mRecyclerView.setVisibility(View.VISIBLE);
                myScroll.setVisibility(View.GONE);
                tvEmptyView.setVisibility(View.GONE);
            }
        } else {
            Toast.makeText(this, "Sorry, Internet is not available.", Toast.LENGTH_SHORT).show();
        }
    }

    private void callDeleteLocationWebService(ListingsModel listingsModel, String userId) {
        progressBar.setVisibility(View.VISIBLE);
        // The task receives the progress bar along with the activity.
        ListingsDeleteLocatioWebService deleteLocatioWebService = new ListingsDeleteLocatioWebService(this, progressBar);
        try {
            deleteLocatioWebService.execute(userId, listingsModel.getLocationId(), listingsModel.getListingsId());
        } catch (Exception e) {
            deleteLocatioWebService.cancel(true);
            Toast.makeText(this, "Try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    public void setDeleteLocationStatus(SignInResponse signInResponse) {
        // On code 200, the pins are redrawn from `ListingsList` and the route count is requested
        // again. The server message is shown for every non-null answer.
        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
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
            Toast.makeText(this, signInResponse.getResponseMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The favourite id returned by the server is kept on the listing that was added, for a later
     * removal, and passed to the adapter.
     */
    public void setAddListingLocationToFavouritesStatus(SignInResponse signInResponse, String dataListingId) {
        // The queue is polled before the response is checked, so every reply, failed or not,
        // removes one pending listing and the queue stays aligned.
        ListingsModel favourited = listingsBeingFavourited.poll();
        if (signInResponse != null) {
            if (signInResponse.getResponseCode().equals("200")) {
                if (favourited != null) {
                    favourited.setFavId(dataListingId);
                }
                this.dataListingId = dataListingId;
                mAdapter.setDataFavoriteId(dataListingId);
                getRouteswebService();
            }
            Toast.makeText(this, signInResponse.getResponseMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    public void deleteLocationFromFavourites(ListingsModel listingsModel) {
        if (DemoUtils.isNetworkAvailable(this)) {
            callRemoveListingsContentFromFavourite(listingsModel);
        } else {
            Toast.makeText(this, "Sorry, Internet is not available.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uses the listing's own favourite id: the one it was loaded with, or the one returned when
     * it was favourited in this screen.
     */
    private void callRemoveListingsContentFromFavourite(ListingsModel listingsModel) {
        String userId = preferencesManager.getUserId().toString();
        FavouritesDeleteLocatioWebService favouritesDeleteLocatioWebService = new FavouritesDeleteLocatioWebService(this);
        try {
            // A listing without a favourite id sends an empty string.
            String favId = listingsModel.getFavId() == null ? "" : listingsModel.getFavId();
            favouritesDeleteLocatioWebService.execute(userId, listingsModel.getLocationId(), favId);
        } catch (Exception e) {
            favouritesDeleteLocatioWebService.cancel(true);
            Toast.makeText(this, "Try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    public void setDeleteLocationStatusForListings(SignInResponse signInResponse) {
        // Handles the answer to a favourite removal: the spinner is hidden, the route count is
        // refreshed on code 200, and the message is shown.
        progressBar.setVisibility(View.GONE);
        if (signInResponse != null) {
            if (signInResponse.getResponseCode().equals("200")) {
                getRouteswebService();
            }
            Toast.makeText(this, signInResponse.getResponseMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        // Draws an opaque rounded rectangle with a 130 px radius, then draws the bitmap with
        // SRC_IN so only pixels inside that shape remain and the corners become transparent. For a
        // 260 x 260 bitmap the radius is half the side, so the result is a circle.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = 130;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the map and stops location updates, then drops the references to the map,
        // provider, search task and dialogs.
        if (mapView != null) {
            mapView.deleteAllAnnotationsAndCustomPOIs();
            mapView = null;
            if (mapHolder != null) {
                mapHolder = null;

            }
        }

        if (currentPositionProvider != null) {
            currentPositionProvider.stopLocationUpdates();
            currentPositionProvider = null;
        }
        if (searchWebSearch != null) {
            searchWebSearch = null;
        }
        if (dialog != null) {
            dialog = null;
        }
        if (alertDialog != null) {
            alertDialog = null;
        }
    }

    @Override
    public void onPOIClusterSelected(SKPOICluster skpoiCluster) {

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

    @Override
    public void createDialog(String sub) {

    }

    public void callBillingMainMethodViaAdapter() {
        // Lets the adapter open the billing flow sized to the root layout.
        FrameLayout r = (FrameLayout) findViewById(R.id.parentLinearLayout);
        super.callBillingMainMethod(this, r.getWidth(), r.getHeight());
    }


    public void getRouteswebService() {

        if (DemoUtils.isNetworkAvailable(this)) {
            callGetNoOfRoutesWebService();
        } else {
            Toast.makeText(this, "Sorry, Internet is not available", Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);
        }
    }

    private void callGetNoOfRoutesWebService() {
        String userId = preferencesManager.getUserId();
        // The task takes this activity twice, once as a context and once as the receiver of the
        // count.
        GetCountRoutesWebService getCountRoutesWebService = new GetCountRoutesWebService(this, this);
        try {
            getCountRoutesWebService.execute(userId);
        } catch (Exception e) {
            getCountRoutesWebService.cancel(true);
            Toast.makeText(this, "Try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    public void setNoOfRoutesInSearchRowAdapter(NORoutesModel noRoutesModel) {
    }

    private void insertPermissionCheckCamera() {
        // `cameraCheck` is set only when permission is already held. Both request branches are the
        // same, so a caller reading `cameraCheck` right after this call sees false until a later
        // tap.
        int hasPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                        REQUEST_CODE_ASK_PERMISSIONS_CAMERA);
                return;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                        REQUEST_CODE_ASK_PERMISSIONS_CAMERA);
            }
        } else {
            cameraCheck = true;
        }
    }

    /**
     * A location grant starts position updates. A camera denial clears `cameraCheck`, so image
     * taps stay inert.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS_CAMERA:
                // On a camera denial a toast explains that the permission is needed.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission granted.
                    cameraCheck = true;
                } else {
                    // Permission denied.
                    cameraCheck = false;

                    Toast.makeText(this,
                            "Permission for Camera is necessary for this process.",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case REQUEST_CODE_ASK_PERMISSIONS_FINE_LOCATION:
                // A location denial leaves position updates off, with no message.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setCurrentPositionListnerToRoute();
                }
                break;
        }
    }

    private void setnightModeIfNight() {

        final String style = preferencesManager.getStyleSelected();
        if (DemoUtils.isNight(this)) {
            chessBoardBackground.setBackgroundColor(Color.parseColor("#403f3f"));
            selectMapStyle(nightStyle);
        } else if (!style.equals("")) {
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

    @OnClick(R.id.bath_type_listings)
    public void listingsbath() {
        createBathsListing();
    }

    @OnClick(R.id.beds_listings)
    public void bedsListings() {
        createBedsListing();
    }

    @OnClick(R.id.house_type_listings)
    public void listingshouse() {
        createHouseListing();
    }

    public void createBathsListing() {
        // Picking an entry writes it into the label, darkens the text and shows the small hint
        // above it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Baths");
        builder.setItems(bathMode, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                bathMenuText.setText(bathMode[which]);
                bathMenuText.setTextColor(getResources().getColor(R.color.dark_black));
                hintTextBathType.setVisibility(View.VISIBLE);
            }
        });
        builder.show();
    }

    public void createBedsListing() {
        // Same flow for the Beds label.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Beds");
        builder.setItems(bedsMode, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                bedsMenuText.setText(bedsMode[which]);
                bedsMenuText.setTextColor(getResources().getColor(R.color.dark_black));
                hintTextBedsType.setVisibility(View.VISIBLE);
            }
        });
        builder.show();
    }

    public void createHouseListing() {
        // Same flow for the House Type label.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("House Type");
        builder.setItems(houseMode, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                houseMenuText.setText(houseMode[which]);
                houseMenuText.setTextColor(getResources().getColor(R.color.dark_black));
                hintTextHouseType.setVisibility(View.VISIBLE);


            }
        });
        builder.show();
    }

    public void setSetListingsLocationIdLocationStatus(SignInResponse signInResponse,
                                                       String justCreatedLocationId) {
        if (signInResponse != null && signInResponse.getResponseCode().equals("200")) {
            this.justCreatedLocationId = justCreatedLocationId;
        }
    }

    @OnClick(R.id.notes_link_icon)
    public void editImage(View view) {
        insertPermissionCheckCamera();
        if (cameraCheck == true) {
            if (imageList.size() > 0) {
                tagValue = 0;
                updateImageSeparately = true;
                selectImage();
            } else {
                selectImage();
            }
        }
    }

    public void replaceText(String replaceString, String previousString) {
        // Replaces in place every entry equal to `previousString`, ignoring case, after a
        // case-sensitive contains check. For example, with "Pool" already listed, replacing "Pool"
        // also replaces "pool", while a call with "POOL" changes nothing.
        if (listBulletPoints.contains(previousString)) {
            for (int i = 0; i < listBulletPoints.size(); i++) {
                if (listBulletPoints.get(i).equalsIgnoreCase(previousString)) {
                    listBulletPoints.remove(i);
                    listBulletPoints.add(i, replaceString);
                }
            }
        }
    }

    public void setSearchListNoData(String noData) {
        Toast.makeText(this, noData, Toast.LENGTH_LONG).show();
    }

    private void callGetAddressFromCurrrentPosition(double lati, double longi) {

        Geocoder geocoder;
        List<Address> addresses;
        geocoder = new Geocoder(this, Locale.getDefault());
        try {
            addresses = geocoder.getFromLocation(lati, longi, 5);
            String address = addresses.get(0).getAddressLine(0);
            String city = addresses.get(0).getLocality();
            String subCity = addresses.get(0).getSubLocality();
            String state = addresses.get(0).getAdminArea();
            String country = addresses.get(0).getCountryName();
            addresses.get(0).getPostalCode();
            addresses.get(0).getFeatureName();

            String s = address + ", " + subCity + ", " + city + ", " + state + ", " + country;
            isSearchingStarted = false;
            searchEditText.setText(s);
            // The result has an empty place id, so only its coordinates and description take part
            // in the add.
            SearchResponse sResponse = new SearchResponse(s, "", "false");
            sResponse.setLocationModel(new LocationModel(String.valueOf(lati), String.valueOf(longi)));
            setAddFavouritesLocation(sResponse);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void callListingsSearchDataWebService(Activity activity, SKCoordinate currentCoordinates, String single, String s) {
        // Uses the constructor that also takes `single`, and shows a retry toast if the task fails
        // to start.
        ListingsSearchDataWebService searchDataWebService = new ListingsSearchDataWebService(this, currentCoordinates, single);
        try {
            searchDataWebService.execute(s);
        } catch (Exception e) {
            searchDataWebService.cancel(true);
            Toast.makeText(this, "Try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    public void dismissProgressBar() {
        // Used when a load fails: the spinner is hidden and the refresh button offered.
        refreshButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @OnClick(R.id.refresh_btn)
    public void RefreshButton() {
        // Marks the next retrieval result as a refresh, so it replaces the list.
        refreshclick = true;
        loadData();
    }

    private void detectAndSetMapZoomLevel(Double distance) {

        // Picks a zoom level from the spread of listings; a wider spread gives a lower level. For
        // example, 3500 falls in the 1000 to 5000 band and gives 11.5, and 150000 gives 5.5. A
        // spread of 0 or a missing map changes nothing.
        if ((mapView != null) && (distance > 0)) {
            if (distance <= 100) {
                mapView.setZoomSmooth(14f, 1);
            } else if ((distance > 100) && (distance <= 1000)) {
                mapView.setZoomSmooth(12.5f, 1);
            } else if ((distance > 1000) && (distance <= 5000)) {
                mapView.setZoomSmooth(11.5f, 1);
            } else if ((distance > 5000) && (distance <= 10000)) {
                mapView.setZoomSmooth(10.5f, 1);
            } else if ((distance > 10000) && (distance <= 20000)) {
                mapView.setZoomSmooth(10f, 1);
            } else if ((distance > 20000) && (distance <= 30000)) {
                mapView.setZoomSmooth(9.5f, 1);
            } else if ((distance > 30000) && (distance <= 40000)) {
                mapView.setZoomSmooth(8.5f, 1);
            } else if ((distance > 40000) && (distance <= 50000)) {
                mapView.setZoomSmooth(7.5f, 1);
            } else if ((distance > 50000) && (distance <= 100000)) {
                mapView.setZoomSmooth(6.5f, 1);
            } else if ((distance > 100000) && (distance <= 200000)) {
                mapView.setZoomSmooth(5.5f, 1);
            } else if ((distance > 200000) && (distance <= 500000)) {
                mapView.setZoomSmooth(4.5f, 1);
            } else if ((distance > 500000) && (distance <= 1000000)) {
                mapView.setZoomSmooth(3f, 1);
            } else if ((distance > 1000000) && (distance <= 2000000)) {
                mapView.setZoomSmooth(2.5f, 1);
            } else if ((distance > 2000000) && (distance <= 5000000)) {
                mapView.setZoomSmooth(2f, 1);
            } else if ((distance > 5000000) && (distance <= 10000000)) {
                mapView.setZoomSmooth(1.5f, 1);
            } else if (distance > 10000000) {
                mapView.setZoomSmooth(1f, 1);
            }
            Handler handler = new Handler();
            // Half a second later the camera is re-centred, but only if the list is empty.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    setCurrentPosition();
                }
            }, 500);


        }
    }

}
