/*
 * Lets the user assemble the places of a route: chosen places are listed in a RecyclerView, each
 * edit of the search field starts a search web task, and picks from search, favorites, listings or
 * recent history are put at the head of the static searchListToAdd. A pick without coordinates is
 * looked up by place id with a coordinate task built with this activity, and
 * setSearchedActivityLocation or setSearchedActivityLocationSearched later completes
 * searchResponseToAdd, so that field must be set before a lookup starts. The forward icon rewrites
 * the route table with a start row built from the saved current coordinates plus the chosen
 * places, then opens the next screen. Its result makes onActivityResult reload the list from that
 * table. The public static lists persist across instances of this activity, so each entry point
 * below either clears, replaces or checks them before use.
 */
package com.zalvator.mapit.mapit.routeModule;

import android.Manifest;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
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
import com.skobbler.ngx.SKDeveloperKeyException;
import com.skobbler.ngx.SKMaps;
import com.skobbler.ngx.SKMapsInitializationListener;
import com.skobbler.ngx.positioner.SKPosition;
import com.zalvator.mapit.mapit.BaseActivity;
import com.zalvator.mapit.mapit.R;
import com.zalvator.mapit.mapit.databaseconector.RouteDataBaseHandler;
import com.zalvator.mapit.mapit.databaseconector.RouteDataBaseModel;
import com.zalvator.mapit.mapit.preferences.PreferencesManager;
import com.zalvator.mapit.mapit.routeModule.adapter.SearchRowAdapter;
import com.zalvator.mapit.mapit.routeModule.fragment.AddFromFavoritesFragment;
import com.zalvator.mapit.mapit.routeModule.fragment.AddFromListingsFragment;
import com.zalvator.mapit.mapit.routeModule.fragment.AddFromRecentHistoryFragment;
import com.zalvator.mapit.mapit.routeModule.model.LocationModel;
import com.zalvator.mapit.mapit.routeModule.model.NORoutesModel;
import com.zalvator.mapit.mapit.routeModule.model.SearchResponse;
import com.zalvator.mapit.mapit.routeModule.webSerice.GetCountRoutesWebService;
import com.zalvator.mapit.mapit.routeModule.webSerice.SearchCoordinateWebService;
import com.zalvator.mapit.mapit.routeModule.webSerice.SearchCoordinateWebServiceSearched;
import com.zalvator.mapit.mapit.routeModule.webSerice.SearchDataWebService;
import com.zalvator.mapit.mapit.signInModule.model.SignInResponse;
import com.zalvator.mapit.mapit.utilityModule.DemoUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * This is the searched activity for route module.
 */

public class SearchedActivity extends BaseActivity implements SKMapsInitializationListener {
    /**
     * The constant CODE_RE_RESULT of type int.
     */
    public static int CODE_RE_RESULT = 101;


    /**
     * The List of type SearchResponse.
     */
    public static LinkedList<SearchResponse> recentHistoryList = new LinkedList<SearchResponse>();
    /**
     * The constant searchListToAdd of type List<SearchResponse>.
     */
    public static LinkedList<SearchResponse> searchListToAdd = new LinkedList<>();

    /**
     * The constant dBListSize of type int.
     */
    public static int dBListSize = -1;
    /**
     * The constant tmpPlacesHoldingList of type List<SearchResponse>.
     */
    public static LinkedList<SearchResponse> tmpPlacesHoldingList = new LinkedList<SearchResponse>();
    /* Route Database Model */
    public static RouteDataBaseModel place1 = new RouteDataBaseModel();
    /**
     * Places added while zigzag mode is on, in the order they were added; onCreate empties it and
     * onClickingForwardIcon writes it after the older part of searchListToAdd.
     */
    public static LinkedList<SearchResponse> changedSearchListToAdd = new LinkedList<>();
    /**
     * The ItemClicked.
     */
    public String ItemClicked = "";
    /**
     * The listing.
     */
    public String listing = "";
    /**
     * The favorites.
     */
    public String favorites = "";
    /**
     * The RESULT_CODE_MANAGER of type int.
     */
    public static final int RESULT_CODE_MANAGER = 132;
    /**
     * The History of type LinearLayout.
     */
    @Bind(R.id.layout_fragment_recent_more_history_view)
    LinearLayout layoutMoreHistory;
    /**
     * The Search of type EditText.
     */
    @Bind(R.id.search_text)
    EditText searchEditText;
    /**
     * The input method manager.
     */
    private InputMethodManager imm;
    /**
     * The search list of type List<SearchResponse>.
     */
    private LinkedList<SearchResponse> searchList;
    /**
     * The Adapter of type SearchRowAdapter.
     */
    private SearchRowAdapter searchRowAdapter;
    /**
     * The Layout manager of type LinearLayoutManager.
     */
    private LinearLayoutManager wrappingRecyclerViewLayoutManager;
    /**
     * The Results of type RecyclerView.
     */
    @Bind(R.id.init_search_result_recycler_view)
    RecyclerView searchResultView;
    /**
     * The Back of type ImageView.
     */
    @Bind(R.id.back_icon)
    ImageView back;
    /**
     * The Forward of type ImageView.
     */
    @Bind(R.id.forward_icon)
    ImageView forward;
    /**
     * The main frame layout of type FrameLayout.
     */
    @Bind(R.id.main_frame_layout_searched)
    FrameLayout frameLayoutMain;
    /**
     * The layout holding the searched recycler view.
     */
    @Bind(R.id.recycler_searched)
    LinearLayout layoutRecyclerSearched;
    /**
     * The add from listings layout of type LinearLayout.
     */
    @Bind(R.id.layout_fragment_add_from_listings)
    LinearLayout layoutAddFromListings;
    /**
     * The add from favorites layout of type LinearLayout.
     */
    @Bind(R.id.layout_fragment_add_from_favorites)
    LinearLayout layoutAddFromFavorites;
    /**
     * The clear search header icon of type ImageView.
     */
    @Bind(R.id.cross_search_header_searched)
    ImageView deleteSearchHeader;
    /**
     * The tmp search response.
     */
    SearchResponse searchResponseTm = new SearchResponse();

    /**
     * The height.
     */
    private int height = 0;

    /**
     * The Preferences manager of type PreferencesManager.
     */
    private PreferencesManager preferencesManager;
    /**
     * The Search web search of type SearchDataWebService.
     */
    private SearchDataWebService searchWebSearch;

    /**
     * The searchingOn.
     */
    private boolean searchingOn = true;

    /**
     * The searchResponse to add of type SearchResponse.
     */
    private SearchResponse searchResponseToAdd;

    /**
     * The added search list of type List<SearchResponse>.
     */
    private LinkedList<SearchResponse> addedSearchList;

    /**
     * The context of the added item (favorites or listings) of type String.
     */
    private String contextFavList;

    /**
     * The Alpha layout of type LinearLayout.
     */
    @Bind(R.id.alpha_layout)
    LinearLayout alphaLayout;

    /**
     * The progress bar of type ProgressBar.
     */
    @Bind(R.id.marker_progress_searched)
    ProgressBar progressBar;

    /**
     * The Route data base handler of type RouteDataBaseHandler.
     */
    private RouteDataBaseHandler routeDataBaseHandler;
    /**
     * Fills the list either from the route table, when it has rows, or from
     * RouteActivity.searchResponse alone, and copies the result into the static searchListToAdd so
     * the forward icon and the duplicate checks work from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, null);
        setContentView(R.layout.activity_searched);
        ButterKnife.bind(this);
        // The panels' fragments go into their containers under the tags that the panel clicks find
        // them by, so that detaching and attaching one re-creates its view.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.layout_fragment_recent_more_history_view, new AddFromRecentHistoryFragment(), "add_recent_history_fragment")
                    .add(R.id.layout_fragment_add_from_listings, new AddFromListingsFragment(), "add_listings_fragment")
                    .add(R.id.layout_fragment_add_from_favorites, new AddFromFavoritesFragment(), "add_favorites_fragment")
                    .commit();
        }
        String startingLocation, listingsOrFavourites;
        // A fresh start takes both strings from the launching intent; a re-created activity reads
        // them from the saved state bundle under the same keys, and a missing key gives null.
        if (savedInstanceState == null) {
            final Bundle extras = getIntent().getExtras();
            if (extras == null) {
                startingLocation = null;
                listingsOrFavourites = null;
            } else {
                startingLocation = extras.getString("startingLocation");
                listingsOrFavourites = extras.getString("listingsOrFavourites");
            }
        } else {
            startingLocation = (String) savedInstanceState.getSerializable("startingLocation");
            listingsOrFavourites = (String) savedInstanceState.getSerializable("listingsOrFavourites");
        }
        preferencesManager = new PreferencesManager(this);
        routeDataBaseHandler = new RouteDataBaseHandler(this);
        searchRowAdapter = new SearchRowAdapter(this);
        // startingLocation is a JSON SearchResponse, and listingsOrFavourites says which of the
        // adapter's favourites and listings sets it joins or leaves; a comma pair does both, e.g.
        // "removefav,listing" removes it from favourites and adds it to listings. Matching ignores
        // case, and any other value changes nothing.
        if (startingLocation != null) {
            Gson gson = new Gson();
            SearchResponse searchResponse = gson.fromJson(startingLocation, SearchResponse.class);
            if (listingsOrFavourites != null) {
                if (listingsOrFavourites.equalsIgnoreCase("listing")) {
                    searchRowAdapter.addListingsList(searchResponse);
                } else if (listingsOrFavourites.equalsIgnoreCase("favorites")) {
                    searchRowAdapter.addFavouritesList(searchResponse);
                } else if (listingsOrFavourites.equalsIgnoreCase("removefav")) {
                    searchRowAdapter.removeFavouritesList(searchResponse);
                } else if (listingsOrFavourites.equalsIgnoreCase("removelist")) {
                    searchRowAdapter.removeListingsList(searchResponse);
                } else if (listingsOrFavourites.equalsIgnoreCase("removefav,removelist")) {
                    searchRowAdapter.removeFavouritesList(searchResponse);
                    searchRowAdapter.removeListingsList(searchResponse);
                } else if (listingsOrFavourites.equalsIgnoreCase("favorites,listing")) {
                    searchRowAdapter.addFavouritesList(searchResponse);
                    searchRowAdapter.addListingsList(searchResponse);
                } else if (listingsOrFavourites.equalsIgnoreCase("removefav,listing")) {
                    searchRowAdapter.removeFavouritesList(searchResponse);
                    searchRowAdapter.addListingsList(searchResponse);
                } else if (listingsOrFavourites.equalsIgnoreCase("favorites,removelist")) {
                    searchRowAdapter.addFavouritesList(searchResponse);
                    searchRowAdapter.removeListingsList(searchResponse);
                }
            }
        }

        // Kept for hiding the soft keyboard in the keyboard search listener.
        imm = (InputMethodManager) getApplicationContext().getSystemService(getApplicationContext().INPUT_METHOD_SERVICE);
        searchList = new LinkedList<>();
        addedSearchList = new LinkedList<>();
        // The screen height is stored here and read only in setSearchList.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        height = size.y;


        // The list is static, so zigzag additions from a previous visit are discarded for each new
        // screen.
        changedSearchListToAdd.clear();
        wrappingRecyclerViewLayoutManager = new LinearLayoutManager(this);
        // Holding RouteActivity.searchResponse in tmpPlacesHoldingList makes
        // setAddedSearchListsItems refuse a pick with its place id and description as already
        // selected.
        if (!tmpPlacesHoldingList.contains(RouteActivity.searchResponse)) {
            tmpPlacesHoldingList.add(RouteActivity.searchResponse);
        }
        ArrayList<RouteDataBaseModel> listDB = routeDataBaseHandler.getAllPlaces();
        boolean hasPlaces = false;
        if (null != listDB && !listDB.isEmpty()) {
            hasPlaces = true;
        }
        LinkedList<SearchResponse> listDBResponse = new LinkedList<>();
        // Each row becomes a SearchResponse carrying its address, place id and stored coordinates,
        // with the literal "true" as third argument, so rows come back already located and need no
        // coordinate lookup.
        if (hasPlaces) {
            for (int listcounter = 0; listcounter < listDB.size(); listcounter++) {
                final RouteDataBaseModel routeDataBaseModel = listDB.get(listcounter);
                SearchResponse searchResponseDB = new SearchResponse(routeDataBaseModel.getDbAddress(), routeDataBaseModel.getPlaceId(), "true");
                LocationModel locMaodel = new LocationModel(routeDataBaseModel.getDbLatitude(), routeDataBaseModel.getDbLongitude());
                searchResponseDB.setLocationModel(locMaodel);
                listDBResponse.add(searchResponseDB);
            }
            searchList = listDBResponse;
            searchResultView.setVisibility(View.VISIBLE);
            // The StartLocation row is the one onClickingForwardIcon writes from the saved
            // coordinates, not a user pick, so it is left out of the shown list.
            for (int i = 0; i < searchList.size(); i++) {
                if (searchList.get(i).getPlace_id().equalsIgnoreCase("StartLocation")) {
                    searchList.remove(i);
                }
            }
            searchRowAdapter.setSearchList(searchList);
            // The static list is replaced by the table's rows, discarding whatever an earlier
            // screen left in it.
            searchListToAdd.clear();
            searchListToAdd.addAll(searchList);
            searchResultView.setLayoutManager(wrappingRecyclerViewLayoutManager);
            searchResultView.setAdapter(searchRowAdapter);
            searchRowAdapter.notifyDataSetChanged();
            // The list area is one footer_margin2 per row up to three rows and stays three rows
            // high beyond that, so longer lists scroll; e.g. 2 rows give 2 × footer_margin2 and 5
            // rows give 3 × footer_margin2. The same sizing recurs below.
            if (searchList.size() < 4) {
                layoutRecyclerSearched.getLayoutParams().height = (searchList.size() * (int) getResources().getDimension(R.dimen.footer_margin2));
            } else {
                layoutRecyclerSearched.getLayoutParams().height = (((int) getResources().getDimension(R.dimen.footer_margin2)) * 3);
            }
            layoutRecyclerSearched.requestLayout();
        } else {
            // With no saved rows, RouteActivity.searchResponse becomes the first chosen place,
            // added to the static list only if no entry has its place id, so repeat visits do not
            // stack it.
            searchResultView.setVisibility(View.VISIBLE);
            if (!containsPlaceID(searchListToAdd, RouteActivity.searchResponse) && !searchList.contains(RouteActivity.searchResponse)) {
                searchListToAdd.add(RouteActivity.searchResponse);
            }
            searchList.add(RouteActivity.searchResponse);
            /* Setting Search row adapter. */
            searchRowAdapter.setSearchList(searchListToAdd);
            searchResultView.setLayoutManager(wrappingRecyclerViewLayoutManager);
            searchResultView.setAdapter(searchRowAdapter);
            searchRowAdapter.notifyDataSetChanged();
            if (searchListToAdd.size() < 4) {
                layoutRecyclerSearched.getLayoutParams().height = (searchListToAdd.size() * (int) getResources().getDimension(R.dimen.footer_margin2));
            } else {
                layoutRecyclerSearched.getLayoutParams().height = (((int) getResources().getDimension(R.dimen.footer_margin2)) * 3);
            }
            layoutRecyclerSearched.requestLayout();
        }

        /*  Checking internet availability */
        if (DemoUtils.isNetworkAvailable(this)) {
            setTextWatcher();
        } else
            Toast.makeText(this, "Sorry, Internet is not available.", Toast.LENGTH_SHORT).show();

    }

    /**
     * Compares place ids ignoring case and stops at the first match; an empty list gives false.
     */
    private boolean containsPlaceID(LinkedList<SearchResponse> searchListToAdd, SearchResponse searchResponse) {
        boolean ifContainsId = false;
        int size = searchListToAdd.size();
        for (int i = 0; i < size; i++) {
            if (searchListToAdd.get(i).getPlace_id().equalsIgnoreCase(searchResponse.getPlace_id())) {
                ifContainsId = true;
                break;
            }
        }
        return ifContainsId;
    }

    /**
     * Method for handling the clicks of add from listings view.
     *
     * @param view the view.
     */
    @OnClick(R.id.listings_text)
    void onClickingAddFromListingsView(View view) {
        // Only one panel is meant to be visible at a time: this shows listings and hides the main
        // frame and both other panels, and onBackPressed reverses it.
        final Fragment currentFragment = getFragmentManager().findFragmentByTag("add_listings_fragment");
        final FragmentTransaction fragTransaction = getFragmentManager().beginTransaction();
        fragTransaction.detach(currentFragment);
        fragTransaction.attach(currentFragment);
        fragTransaction.commit();
        layoutAddFromListings.setVisibility(View.VISIBLE);
        frameLayoutMain.setVisibility(View.GONE);
        layoutAddFromFavorites.setVisibility(View.GONE);
        layoutMoreHistory.setVisibility(View.GONE);
    }

    /**
     * Method for handling the clicks of add from favorites view.
     *
     * @param view the view.
     */
    @OnClick(R.id.favourite_text)
    void onClickingAddFromFavoritesView(View view) {
        // Same panel switch as for listings, showing the favorites panel instead.
        final Fragment currentFragment = getFragmentManager().findFragmentByTag("add_favorites_fragment");
        final FragmentTransaction fragTransaction = getFragmentManager().beginTransaction();
        fragTransaction.detach(currentFragment);
        fragTransaction.attach(currentFragment);
        fragTransaction.commit();
        layoutAddFromFavorites.setVisibility(View.VISIBLE);
        frameLayoutMain.setVisibility(View.GONE);
        layoutAddFromListings.setVisibility(View.GONE);
        layoutMoreHistory.setVisibility(View.GONE);
    }


    /**
     * Method for handling the clicks of delete header view.
     *
     * @param view the view.
     */
    @OnClick(R.id.cross_search_header_searched)
    void deleteHeaderText(View view) {
        // Each call fires the text watcher, if one is attached, and with empty text it redraws the
        // list from searchListToAdd.
        searchEditText.getText().clear();
        searchEditText.setText("");
    }

    /**
     * Method for handling the clicks of back.
     *
     * @param view the view.
     */
    @OnClick(R.id.back_icon)
    void back(View view) {
        // Calls the superclass directly, so the panel-closing steps of this class's onBackPressed
        // are not run for this icon.
        super.onBackPressed();
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }

    /**
     * Method for handling the clicks of forward icon.
     *
     */
    @OnClick(R.id.forward_icon)
    public void onClickingForwardIcon() {
        // The table is emptied first and then holds only what is written below; if no current
        // coordinates are saved, it stays empty and nothing else happens.
        routeDataBaseHandler.deleteAllPlaces();
        LocationModel locationModelTemp;
        // The start row uses the fixed place id StartLocation, which onCreate and onActivityResult
        // filter out when reading the table back.
        SearchResponse startLocationResponse = new SearchResponse("CurrentLocation", "StartLocation", "SelectedLocationFlag");
        place1 = null;
        place1 = new RouteDataBaseModel();
        if (!preferencesManager.getCurrentCoordinates().equalsIgnoreCase("")) {
            SKPosition skPosition = null;
            String currentCoordinates = preferencesManager.getCurrentCoordinates();
            if (!currentCoordinates.equalsIgnoreCase("")) {
                Gson gson = new Gson();
                // The saved coordinates are a JSON LocationModel whose latitude and longitude
                // strings are parsed to doubles and written back as strings.
                LocationModel locationModel = gson.fromJson(currentCoordinates, LocationModel.class);
                skPosition = new SKPosition(Double.parseDouble(locationModel.getLati()), Double.parseDouble(locationModel.getLongi()));
            }

            locationModelTemp = new LocationModel(String.valueOf(skPosition.getCoordinate().getLatitude()), String.valueOf(skPosition.getCoordinate().getLongitude()));
            startLocationResponse.setLocationModel(locationModelTemp);
            preferencesManager.setPlaceIdStartLocation("StartLocation");

            place1.setDbLatitude(String.valueOf(skPosition.getCoordinate().getLatitude()));
            place1.setDbLongitude(String.valueOf(skPosition.getCoordinate().getLongitude()));
            place1.setDbAddress(startLocationResponse.getDescription());
            // The title is the address up to its first comma, e.g. "Main St, Springfield" gives
            // "Main St", and an address without a comma is kept whole; for the start row it is
            // "CurrentLocation".
            place1.setDbTitle(startLocationResponse.getDescription().split(",")[0]);
            place1.setPlaceId(startLocationResponse.getPlace_id());
            routeDataBaseHandler.addPlace(place1);
            if (RouteManagerActivity.zigzagOperationEnabled) {
                //  adding list to database for zigzag feature by checking changed list
                int initSize = changedSearchListToAdd.size();
                int remainingSize = searchListToAdd.size();
                // New picks are put at the head of searchListToAdd and appended to
                // changedSearchListToAdd, so the older entries start at index changed.size(). E.g.
                // start [A], add B then C: the list is [C, B, A] and changed is [B, C]. This loop
                // writes A, and the next one writes B then C, giving the table start, A, B, C.
                for (int i = initSize; i < remainingSize; i++) {
                    final SearchResponse searchedResponse = searchListToAdd.get(i);
                    final RouteDataBaseModel place = new RouteDataBaseModel();
                    place.setDbLatitude(searchedResponse.getLocationModel().getLati());
                    place.setDbLongitude(searchedResponse.getLocationModel().getLongi());
                    place.setDbAddress(searchedResponse.getDescription());
                    place.setDbTitle(searchedResponse.getDescription().split(",")[0]);
                    place.setPlaceId(searchedResponse.getPlace_id());
                    routeDataBaseHandler.addPlace(place);
                }
                for (int i = 0; i < changedSearchListToAdd.size(); i++) {
                    final SearchResponse searchedResponse = changedSearchListToAdd.get(i);
                    final RouteDataBaseModel place = new RouteDataBaseModel();
                    place.setDbLatitude(searchedResponse.getLocationModel().getLati());
                    place.setDbLongitude(searchedResponse.getLocationModel().getLongi());
                    place.setDbAddress(searchedResponse.getDescription());
                    place.setDbTitle(searchedResponse.getDescription().split(",")[0]);
                    place.setPlaceId(searchedResponse.getPlace_id());
                    routeDataBaseHandler.addPlace(place);
                }

            } else {
                // Without zigzag mode, places are written in list order, which is newest first
                // because additions go to the head.
                for (int i = 0; i < searchListToAdd.size(); i++) {
                    final SearchResponse searchedResponse = searchListToAdd.get(i);
                    final RouteDataBaseModel place = new RouteDataBaseModel();
                    place.setDbLatitude(searchedResponse.getLocationModel().getLati());
                    place.setDbLongitude(searchedResponse.getLocationModel().getLongi());
                    place.setDbAddress(searchedResponse.getDescription());
                    place.setDbTitle(searchedResponse.getDescription().split(",")[0]);
                    place.setPlaceId(searchedResponse.getPlace_id());
                    routeDataBaseHandler.addPlace(place);
                }

            }

            // The count includes the start row, so more than one means at least one chosen place
            // besides it.
            final ArrayList<RouteDataBaseModel> list = routeDataBaseHandler.getAllPlaces();
            dBListSize = list.size();
            if (dBListSize > 1) {
                // With no route title saved, AddLocationActivity opens; otherwise
                // RouteManagerActivity does. Both request codes take the same branch in
                // onActivityResult.
                if (preferencesManager.getRouteTitle().equalsIgnoreCase("")) {
                    startActivityForResult(new Intent(this, AddLocationActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), CODE_RE_RESULT);
                    overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                } else {
                    startActivityForResult(new Intent(this, RouteManagerActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), RESULT_CODE_MANAGER);
                    overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                }

            } else {
                Toast.makeText(this, "Kindly enter at least one location", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either request code reloads the list from the route table without the start row and
        // copies it into searchListToAdd. Any other code appends RouteActivity.searchResponse to
        // searchList, makes it the only chosen place, and sizes the list for one row.
        if (requestCode == RESULT_CODE_MANAGER || requestCode == CODE_RE_RESULT) {
            RouteDataBaseHandler routeDataBaseHandler = new RouteDataBaseHandler(this);
            ArrayList<RouteDataBaseModel> listDB = routeDataBaseHandler.getAllPlaces();
            LinkedList<SearchResponse> listDBResponse = new LinkedList<>();
            for (int listcounter = 0; listcounter < listDB.size(); listcounter++) {
                RouteDataBaseModel routeDataBaseModel = listDB.get(listcounter);
                if (!routeDataBaseModel.getPlaceId().equals("StartLocation")) {
                    SearchResponse searchResponseDB = new SearchResponse(routeDataBaseModel.getDbAddress(), routeDataBaseModel.getPlaceId(), "true");
                    LocationModel locMaodel = new LocationModel(routeDataBaseModel.getDbLatitude(), routeDataBaseModel.getDbLongitude());
                    searchResponseDB.setLocationModel(locMaodel);
                    listDBResponse.add(searchResponseDB);
                }
            }
            searchList = listDBResponse;
            searchResultView.setVisibility(View.VISIBLE);

            /* Setting Search row adapter. */
            searchRowAdapter.setSearchList(searchList);
            searchListToAdd.clear();
            searchListToAdd.addAll(searchList);
            searchResultView.setLayoutManager(wrappingRecyclerViewLayoutManager);
            searchResultView.setAdapter(searchRowAdapter);
            searchRowAdapter.notifyDataSetChanged();
            if (searchList.size() < 4) {
                layoutRecyclerSearched.getLayoutParams().height = (searchList.size() * (int) getResources().getDimension(R.dimen.footer_margin2));
            } else {
                layoutRecyclerSearched.getLayoutParams().height = (((int) getResources().getDimension(R.dimen.footer_margin2)) * 3);
            }
            layoutRecyclerSearched.requestLayout();
        } else {
            searchResultView.setVisibility(View.VISIBLE);
            searchList.add(RouteActivity.searchResponse);
            searchListToAdd.clear();
            searchListToAdd.add(RouteActivity.searchResponse);
            /* Setting Search row adapter. */
            searchRowAdapter.setSearchList(searchList);
            searchResultView.setLayoutManager(wrappingRecyclerViewLayoutManager);
            searchResultView.setAdapter(searchRowAdapter);
            searchRowAdapter.notifyDataSetChanged();
            layoutRecyclerSearched.getLayoutParams().height = (int) getResources().getDimension(R.dimen.footer_margin2);
            layoutRecyclerSearched.requestLayout();
        }

    }

    /**
     * Left empty, so a call here shows nothing.
     */
    @Override
    public void createDialog(String sub) {

    }


    /**
     * Method for adding text watcher to auto complete text.
     */
    private void setTextWatcher() {
        // A non-empty edit starts a search only when current coordinates are saved; otherwise it
        // does nothing. Empty text shows the chosen places again.
        searchEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                searchingOn = true;
                if (!s.toString().equalsIgnoreCase("")) {
                    if (!preferencesManager.getCurrentCoordinates().equalsIgnoreCase("")) {
                        if (searchingOn) {
                            /** if web searchService is running already then cancel it before executing again. */
                            if (searchWebSearch != null) {
                                // The running search is cancelled and replaced, so only the task
                                // for the latest text stays referenced in searchWebSearch.
                                searchWebSearch.cancel(true);
                                searchWebSearch = new SearchDataWebService(SearchedActivity.this);
                                try {
                                    // The trimmed text is URL-encoded as UTF-8, e.g. "new york"
                                    // becomes "new+york"; if encoding fails, the error is only
                                    // printed and no search runs.
                                    String encodedString = URLEncoder.encode(searchEditText.getText().toString().trim(), "UTF-8");
                                    searchWebSearch.execute(encodedString);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                searchWebSearch = new SearchDataWebService(SearchedActivity.this);
                                try {
                                    String encodedString = URLEncoder.encode(searchEditText.getText().toString().trim(), "UTF-8");
                                    searchWebSearch.execute(encodedString);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // setOnEditorActionListener replaces any earlier listener, so
                            // registering again on each search leaves just one active.
                            onKeyboardSearchKeyListener();
                        }
                    }
                } else {
                    // Shows the chosen places again, sized as in onCreate.
                    searchRowAdapter.setSearchList(searchListToAdd);
                    searchResultView.setLayoutManager(wrappingRecyclerViewLayoutManager);
                    searchResultView.setAdapter(searchRowAdapter);
                    searchRowAdapter.notifyDataSetChanged();
                    if (searchListToAdd.size() < 4) {
                        layoutRecyclerSearched.getLayoutParams().height = (searchListToAdd.size() * (int) getResources().getDimension(R.dimen.footer_margin2));
                    } else {
                        layoutRecyclerSearched.getLayoutParams().height = (((int) getResources().getDimension(R.dimen.footer_margin2)) * 3);
                    }
                    layoutRecyclerSearched.requestLayout();
                    searchingOn = true;
                }
            }
        });

    }

    /**
     * Method for handling the keyboard search action of the search field.
     */
    private void onKeyboardSearchKeyListener() {
        // On the keyboard's search key, non-empty text is replaced by its trimmed form, which
        // fires the watcher again and so starts a search; only that case reports the action as
        // handled. The keyboard is hidden after every editor action.
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (searchEditText.getText().toString().isEmpty()) {
                        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                    } else {
                        searchingOn = true;
                        searchEditText.setText(searchEditText.getText().toString().trim());
                        handled = true;
                    }

                }
                imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                return handled;
            }
        });


    }

    /**
     * Method for Setting auto complete location list in recycler view.
     *
     * @param searchedList auto complete location list.
     */
    public void setSearchList(LinkedList<SearchResponse> searchedList) {
        // An empty result list is ignored and leaves the current list shown; a non-empty one
        // replaces searchList's contents.
        if (searchList != null && searchedList.size() > 0) {
            searchList.clear();
            searchResultView.setVisibility(View.VISIBLE);
            if (!searchedList.isEmpty()) {
                // removeAll changes the caller's list, and searchList is reassigned just below, so
                // what it holds is the result of removeAddedListFromSearchedList.
                searchedList.removeAll(addedSearchList);
                searchList.addAll(searchedList);
                searchList.addAll(addedSearchList);
                searchList = removeAddedListFromSearchedList(searchedList, searchListToAdd);
                searchRowAdapter.setSearchList(searchList);
                searchResultView.setLayoutManager(wrappingRecyclerViewLayoutManager);
                searchResultView.setAdapter(searchRowAdapter);
                searchRowAdapter.notifyDataSetChanged();
                // Results always get the three-row height, whatever their count.
                if (height / 2 != 0) {
                    layoutRecyclerSearched.getLayoutParams().height = (((int) getResources().getDimension(R.dimen.footer_margin2)) * 3);

                } else {
                    layoutRecyclerSearched.getLayoutParams().height = (((int) getResources().getDimension(R.dimen.footer_margin2)) * 3);
                }

                layoutRecyclerSearched.requestLayout();
                searchingOn = true;
            }
        }
    }

    /**
     * Method for Removing added search list from searched list.
     *
     * @param searchedList    list of searched items.
     * @param addedSearchList list of added search items.
     * @return the searched list without the added items, followed by the added items.
     */
    private LinkedList<SearchResponse> removeAddedListFromSearchedList(LinkedList<SearchResponse> searchedList, LinkedList<SearchResponse> addedSearchList) {
        // Works on a copy so the index loops over searchedList stay valid while matches are
        // removed. Place ids are compared exactly. E.g. results [A, B, C] and added [B'] with B's
        // id give [A, C, B'], so chosen places end the list.
        LinkedList<SearchResponse> respArrayList = new LinkedList<>(searchedList);
        int sizeSearchedList = searchedList.size();
        int sizeAddedSearchedList = addedSearchList.size();
        for (int i = 0; i < sizeSearchedList; i++) {
            for (int j = 0; j < sizeAddedSearchedList; j++) {
                if (searchedList.get(i).getPlace_id().equals(addedSearchList.get(j).getPlace_id())) {
                    respArrayList.remove(searchedList.get(i));
                }
            }
        }
        respArrayList.addAll(addedSearchList);
        return respArrayList;
    }

    /**
     * Method for handling the clicks of search edit view.
     *
     * @param view the view.
     */
    @OnClick(R.id.search_text)
    void onClickingSearchEditView(View view) {
        // Registers the keyboard search listener on a tap as well, so the search key works before
        // any text has been typed.
        searchingOn = true;
        searchEditText.requestFocus();
        onKeyboardSearchKeyListener();
    }

    /**
     * Method for handling the clicks of more recent history.
     *
     * @param view
     */
    @OnClick(R.id.layout_more_recent_history)
    void onClickingMoreRecentHistory(View view) {
        // Same panel switch as for listings, showing the recent history panel instead.
        final Fragment currentFragment = getFragmentManager().findFragmentByTag("add_recent_history_fragment");
        final FragmentTransaction fragTransaction = getFragmentManager().beginTransaction();
        fragTransaction.detach(currentFragment);
        fragTransaction.attach(currentFragment);
        fragTransaction.commit();
        layoutMoreHistory.setVisibility(View.VISIBLE);
        frameLayoutMain.setVisibility(View.GONE);
        layoutAddFromFavorites.setVisibility(View.GONE);
        layoutAddFromListings.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back first closes whichever panel is open, checked in the order recent history,
        // listings, favorites, and shows the main frame again; only when no panel is open does it
        // leave the screen.
        if (layoutMoreHistory.getVisibility() == View.VISIBLE) {
            layoutMoreHistory.setVisibility(View.GONE);
            frameLayoutMain.setVisibility(View.VISIBLE);
        } else if (layoutAddFromListings.getVisibility() == View.VISIBLE) {
            layoutAddFromListings.setVisibility(View.GONE);
            frameLayoutMain.setVisibility(View.VISIBLE);
        } else if (layoutAddFromFavorites.getVisibility() == View.VISIBLE) {
            layoutAddFromFavorites.setVisibility(View.GONE);
            frameLayoutMain.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
            finish();
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        }

    }

    @Override
    public void onDestroy() {
        // A search still running is cancelled and its reference dropped before the activity is
        // torn down.
        if (searchWebSearch != null) {
            searchWebSearch.cancel(true);
            searchWebSearch = null;
        }
        super.onDestroy();
    }

    /**
     * Closes the listings panel the same way back does, for callers outside this class.
     */
    public void makeAddFromListingsInvisible() {
        layoutAddFromListings.setVisibility(View.GONE);
        frameLayoutMain.setVisibility(View.VISIBLE);
    }

    /**
     * Adds a favorites or listings pick. It is refused with a toast if tmpPlacesHoldingList holds
     * the same place id and description, or if searchListToAdd holds the same description.
     * Otherwise the progress overlay is shown and the pick is placed at once, or after a
     * coordinate lookup by place id.
     */
    public void setAddedSearchListsItems(SearchResponse searchedResponse, String contextFavList) {
        if (searchedResponse != null) {
            if (containsSearchResponse(tmpPlacesHoldingList, searchedResponse)) {
                if (!tmpPlacesHoldingList.isEmpty()) {
                    Toast.makeText(this, "Location is already selected.", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            if (containsSearchResponseSearch(searchListToAdd, searchedResponse)) {
                if (!searchListToAdd.isEmpty()) {
                    Toast.makeText(this, "Location is already selected.", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // Tells setSearchedActivityLocation which adapter set, "favorites" or "listings", to
            // mark the new place in.
            this.contextFavList = contextFavList;
            progressBar.setVisibility(View.VISIBLE);
            alphaLayout.setVisibility(View.VISIBLE);
            alphaLayout.setOnClickListener(null);
            alphaLayout.setEnabled(false);
            // The pick is recorded before its coordinates are known, so a second tap on it is
            // refused even while the lookup runs.
            tmpPlacesHoldingList.add(searchedResponse);
            searchResponseToAdd = searchedResponse;
            // A pick that already has coordinates skips the web lookup and is placed straight
            // away.
            if (searchedResponse.getLocationModel() != null) {
                progressBar.setVisibility(View.GONE);
                alphaLayout.setVisibility(View.GONE);
                setSearchedActivityLocation(searchedResponse.getLocationModel());
            } else {
                if (DemoUtils.isNetworkAvailable(this)) {
                    callCoordinateWebService(searchedResponse.getPlace_id());
                } else {
                    Toast.makeText(this, "Sorry, Internet not available.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Matches by description alone, ignoring case, so two places with the same text count as the
     * same.
     */
    private boolean containsSearchResponseSearch(LinkedList<SearchResponse> list, SearchResponse searchResponse) {
        boolean result = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getDescription().equalsIgnoreCase(searchResponse.getDescription())) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Adds a tapped search result. Unlike the favorites path, it goes into recentHistoryList
     * rather than tmpPlacesHoldingList, and its coordinates are looked up with the searched
     * variant of the coordinate task.
     */
    public void setAddedSearchListsItemsFromSearched(SearchResponse searchedResponse) {
        if (searchedResponse != null) {
            // && binds tighter than ||, so the pick is refused if tmpPlacesHoldingList holds the
            // same place, or, on its own, if its place id equals RouteActivity.searchResponse's,
            // ignoring case.
            if (containsSearchResponse(tmpPlacesHoldingList, searchedResponse) && tmpPlacesHoldingList.size() != 0 || searchedResponse.getPlace_id().toString().equalsIgnoreCase(RouteActivity.searchResponse.getPlace_id().toString())) {
                Toast.makeText(this, "Location is already selected.", Toast.LENGTH_SHORT).show();
                return;
            }

            if (containsSearchResponseSearch(searchListToAdd, searchedResponse) && searchListToAdd.size() != 0) {
                Toast.makeText(this, "Location is already selected.", Toast.LENGTH_SHORT).show();
                return;
            }
            progressBar.setVisibility(View.VISIBLE);
            alphaLayout.setVisibility(View.VISIBLE);
            alphaLayout.setOnClickListener(null);
            alphaLayout.setEnabled(false);

//            Adding to recentHistoryList Searched list
            recentHistoryList.add(searchedResponse);
            // The coordinate callbacks complete this field, so it is set before any lookup starts.
            searchResponseToAdd = searchedResponse;
            if (searchedResponse.getLocationModel() != null) {
                progressBar.setVisibility(View.GONE);
                alphaLayout.setVisibility(View.GONE);
                setSearchedActivityLocation(searchedResponse.getLocationModel());
            } else {
                if (DemoUtils.isNetworkAvailable(this)) {
                    callCoordinateWebServiceSearched(searchedResponse.getPlace_id());
                } else {
                    Toast.makeText(this, "Sorry, Internet not available.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Only an exception thrown while starting the task is caught here; the task is then cancelled
     * and the user is asked to try later.
     */
    private void callCoordinateWebServiceSearched(String place_id) {
        SearchCoordinateWebServiceSearched searchCoordinateWebService = new SearchCoordinateWebServiceSearched(this);
        try {
            searchCoordinateWebService.execute(place_id);
        } catch (Exception e) {
            /**
             * failed.
             */
            searchCoordinateWebService.cancel(true);
            Toast.makeText(this, "Try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Both the place id, matched exactly, and the description, ignoring case, must match the same
     * entry.
     */
    public boolean containsSearchResponse(LinkedList<SearchResponse> list, SearchResponse searchResponse) {
        boolean result = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getPlace_id().equals(searchResponse.getPlace_id()) && list.get(i).getDescription().equalsIgnoreCase(searchResponse.getDescription())) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Same start-up handling as callCoordinateWebServiceSearched, but with the coordinate task
     * used for favorites and listings picks.
     */
    private void callCoordinateWebService(String placeId) {
        SearchCoordinateWebService searchCoordinateWebService = new SearchCoordinateWebService(this);
        try {
            searchCoordinateWebService.execute(placeId);
        } catch (Exception e) {
            /**
             * failed.
             */
            searchCoordinateWebService.cancel(true);
            Toast.makeText(this, "Try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Completes searchResponseToAdd with the coordinates, places it at the head of
     * searchListToAdd, redraws and resizes the list, and closes the listings and history panels. A
     * null location changes nothing.
     */
    public void setSearchedActivityLocation(LocationModel locationModel) {
        if (locationModel != null) {
            progressBar.setVisibility(View.GONE);
            alphaLayout.setVisibility(View.GONE);
            searchResponseToAdd.setLocationModel(locationModel);
            // The old entries are copied before clearing so they can follow the new one, e.g. [A,
            // B] plus C gives [C, A, B].
            ArrayList<SearchResponse> tempList = new ArrayList<>(searchListToAdd);
            searchListToAdd.clear();
            searchListToAdd.add(searchResponseToAdd);
            searchListToAdd.addAll(tempList);
            if (RouteManagerActivity.zigzagOperationEnabled) {
                changedSearchListToAdd.add(searchResponseToAdd);
            }
            searchRowAdapter.setSearchList(searchListToAdd);
            // Matching ignores case; null or any other value leaves both adapter sets unchanged.
            if (null != contextFavList) {
                if (contextFavList.equalsIgnoreCase("favorites")) {
                    searchRowAdapter.addFavouritesList(searchResponseToAdd);
                } else if (contextFavList.equalsIgnoreCase("listings")) {
                    searchRowAdapter.addListingsList(searchResponseToAdd);
                }
            }
            searchResultView.setLayoutManager(wrappingRecyclerViewLayoutManager);
            searchResultView.setAdapter(searchRowAdapter);
            searchRowAdapter.notifyDataSetChanged();
            frameLayoutMain.setVisibility(View.VISIBLE);
            layoutMoreHistory.setVisibility(View.GONE);
            layoutAddFromListings.setVisibility(View.GONE);
            if (searchListToAdd.size() < 4) {
                layoutRecyclerSearched.getLayoutParams().height = (searchListToAdd.size() * (int) getResources().getDimension(R.dimen.footer_margin2));
            } else {
                layoutRecyclerSearched.getLayoutParams().height = (((int) getResources().getDimension(R.dimen.footer_margin2)) * 3);
            }
            layoutRecyclerSearched.requestLayout();
            searchingOn = true;


            // Hides the overlay again 10 ms later through a handler on the calling thread's
            // looper.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    progressBar.setVisibility(View.GONE);
                    alphaLayout.setVisibility(View.GONE);
                }
            }, 10);
        }
    }

    /**
     * Puts the located place at the head of searchListToAdd like setSearchedActivityLocation, but
     * leaves the adapter, panels and list height untouched; the overlay is hidden 50 ms after the
     * call.
     */
    public void setSearchedActivityLocationSearched(LocationModel locationModel) {
        if (locationModel != null) {
            /*Setting timer*/
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    progressBar.setVisibility(View.GONE);
                    alphaLayout.setVisibility(View.GONE);
                }
            }, 50);

            searchResponseToAdd.setLocationModel(locationModel);
            ArrayList<SearchResponse> tempList = new ArrayList<>(searchListToAdd);
            searchListToAdd.clear();
            searchListToAdd.add(searchResponseToAdd);
            if (RouteManagerActivity.zigzagOperationEnabled) {
                changedSearchListToAdd.add(searchResponseToAdd);
            }
            searchListToAdd.addAll(tempList);

        }
    }

    /**
     * Removes the first entry of searchListToAdd with the given place id, unless its id matches
     * the first entry of tmpPlacesHoldingList (ignoring case), which is never removed. It then
     * drops the first match by id from tmpPlacesHoldingList and, in zigzag mode, the item itself
     * from changedSearchListToAdd.
     */
    public void setDeletedSearchListsItems(SearchResponse searchedResponse) {
        if (tmpPlacesHoldingList != null && tmpPlacesHoldingList.size() > 0) {
            searchResponseTm = tmpPlacesHoldingList.get(0);
        }
        int i;
        for (i = 0; i < searchListToAdd.size(); i++) {
            if (!searchListToAdd.get(i).getPlace_id().equalsIgnoreCase(searchResponseTm.getPlace_id())) {

                if (searchListToAdd.get(i).getPlace_id().equals(searchedResponse.getPlace_id())) {
                    searchListToAdd.remove(i);
                    break;
                }
            }
        }
        for (i = 0; i < tmpPlacesHoldingList.size(); i++) {
            if (tmpPlacesHoldingList.get(i).getPlace_id().equals(searchedResponse.getPlace_id())) {
                tmpPlacesHoldingList.remove(i);
                break;

            }
        }

        if (RouteManagerActivity.zigzagOperationEnabled && changedSearchListToAdd.size() > 0) {
            // remove uses equals on the object, unlike the place id matching above.
            changedSearchListToAdd.remove(searchedResponse);
        }

        if (searchingOn) {
            if (searchListToAdd.size() < 4) {
                layoutRecyclerSearched.getLayoutParams().height = (searchListToAdd.size() * (int) getResources().getDimension(R.dimen.footer_margin2));
            } else {
                layoutRecyclerSearched.getLayoutParams().height = (((int) getResources().getDimension(R.dimen.footer_margin2)) * 3);
            }
            layoutRecyclerSearched.requestLayout();
        }
        // The adapter is pointed at searchListToAdd only while searchList has entries; otherwise
        // the shown rows are not refreshed here.
        if (searchList.size() > 0) {
            searchRowAdapter.setSearchList(searchListToAdd);
            searchResultView.setLayoutManager(wrappingRecyclerViewLayoutManager);
            searchResultView.setAdapter(searchRowAdapter);
            searchRowAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the given message as a long toast and leaves the list as it is.
     */
    public void setSearchListNoData(String noData) {
        Toast.makeText(this, noData, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (searchEditText.getText().toString().equalsIgnoreCase("")) {
            searchingOn = true;

        }

    }

    /**
     * A "200" response code starts a route-count request and shows a toast. ItemClicked
     * "favotiteClick" picks the favorites wording, and anything else picks listings; favorites
     * "removefav" or listing "removelist" picks the removal wording. Any other code shows the
     * server's message, and null is ignored.
     */
    public void setAddFavourtiesOrListingsStatus(SignInResponse signInResponse) {
        if (signInResponse != null) {
            if (signInResponse.getResponseCode().equals("200")) {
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

            } else {
                Toast.makeText(this, signInResponse.getResponseMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Passes the root layout's current width and height to callBillingMainMethod; before the first
     * layout both are 0.
     */
    public void callMainBillingMethodViaAdapter() {
        RelativeLayout relativeLayoutParent = (RelativeLayout) findViewById(R.id.searched_main_parent);
        super.callBillingMainMethod(this, relativeLayoutParent.getWidth(), relativeLayoutParent.getHeight());
    }

    private void getRouteswebService() {

        // The route-count request runs only when the network is up; otherwise a toast is shown.
        if (DemoUtils.isNetworkAvailable(this)) {
            callGetNoOfRoutesWebService();
        } else {
            Toast.makeText(this, "Sorry, Internet is not available", Toast.LENGTH_SHORT).show();
        }

    }

    private void callGetNoOfRoutesWebService() {
        final String userId = preferencesManager.getUserId();
        // The saved user id is the task's only argument; if starting the task throws, it is
        // cancelled and the user is asked to try later.
        GetCountRoutesWebService getCountRoutesWebService = new GetCountRoutesWebService(this, this);
        try {
            getCountRoutesWebService.execute(userId);

        } catch (Exception e) {
            /**
             * failed.
             */
            getCountRoutesWebService.cancel(true);
            Toast.makeText(this, "Try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Left empty, so the route count it receives is not used here.
     */
    public void setNoOfRoutesInSearchRowAdapter(NORoutesModel noRoutesModel) {
    }

    /**
     * Left empty; the initialisation result flag is not used.
     */
    @Override
    public void onLibraryInitialized(boolean isSuccess) {
    }
    /**
     * Initialise the SKMaps library.
     */
    private void initialiseMap() {
       /* Initialize SK Maps. */
        if (!SKMaps.getInstance().isSKMapsInitialized()) {
            // Runs only while SKMaps is not yet initialised. Below API 23 it initialises directly;
            // from 23 it first needs the write-external-storage permission, and if that is not
            // granted it asks through DemoUtils and does not initialise in this call. A developer
            // key exception is only printed.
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
