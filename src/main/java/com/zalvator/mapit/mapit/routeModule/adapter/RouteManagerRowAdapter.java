/*
 * Feeds a RecyclerView of route stops held as RouteDataBaseModel items and reacts to taps, drags
 * and swipes on those rows. onBindViewHolder fills each row and chooses its icons from static
 * state in RouteManagerActivity (contextClass, coveredlocations, numberOfVisitedLocations) and
 * from the favourites and listings saved in PreferencesManager. Taps on the favourite and listing
 * icons flip the icon, update preferences and post one location as JSON through
 * addToFavouritesOrListings; the check icon and the swipe-back layout ask the activity to add or
 * delete the stop. A drag records its positions through onItemMove, and when the finger lifts,
 * swapPositions reorders a copy of the list and passes it to the activity.
 */
package com.zalvator.mapit.mapit.routeModule.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalvator.mapit.mapit.R;
import com.zalvator.mapit.mapit.databaseconector.RouteDataBaseModel;
import com.zalvator.mapit.mapit.preferences.PreferencesManager;
import com.zalvator.mapit.mapit.routeHistoryModule.model.LocationModelHistory;
import com.zalvator.mapit.mapit.routeHistoryModule.model.RouteHistoryModel;
import com.zalvator.mapit.mapit.routeModule.RouteActivity;
import com.zalvator.mapit.mapit.routeModule.RouteManagerActivity;
import com.zalvator.mapit.mapit.routeModule.RouteManagerDetailActivity;
import com.zalvator.mapit.mapit.routeModule.swipeDeleteModule.swipeDeleteInterface.ItemTouchHelperManagerAdapter;
import com.zalvator.mapit.mapit.routeModule.webSerice.AddFavouritesListingsWebService;
import com.zalvator.mapit.mapit.utilityModule.DemoUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ItemTouchHelperManagerAdapter so drag callbacks arrive through onItemMove and swipe
 * deletions through onItemDismissed.
 */
public class RouteManagerRowAdapter extends RecyclerView.Adapter<RouteManagerRowAdapter.ViewHolder>implements
        ItemTouchHelperManagerAdapter {
    private static final long ANIMATION_FAST = 500;
    private RouteManagerActivity activity;
    /**
     * The rows to show; getItemCount returns 0 while this is null, and swapPositions replaces it
     * with a reordered copy.
     */
    private ArrayList<RouteDataBaseModel> searchLists;
    PreferencesManager preferencesManager;
    /**
     * Working copy used only by swapPositions to reorder the stops before they are copied back
     * into searchLists.
     */
    LinkedList<RouteDataBaseModel> linkedlist = new LinkedList<RouteDataBaseModel>();
    /**
     * Set to true only when the touch listener sees ACTION_UP, and reset to false by the other
     * handled actions.
     */
    private boolean checkTouchUp;
    /**
     * Hold the drag's start and end positions, read back from preferences when the finger lifts,
     * for swapPositions.
     */
    private int fromPosition;
    private int toPosition;
    private ArrayList<LocationModelHistory> locationModelHistoryList;
    RouteHistoryModel routeResponse;
    /**
     * Static, so the notes of the last tapped history row stay readable from outside this adapter
     * after the detail screen opens.
     */
    public static String notesHistoryDetails;
    /**
     * When this is not -1, a history tap reloads the location list from routeResponse; when it is
     * -1, the list passed to setCorrespondingLocationModel is kept.
     */
    private int valueReturnedForStatus;
    /**
     * Counts of saved favourites and listings, compared with DemoUtils.FINAL_PURCHASE_COUNT before
     * a new favourite or listing is allowed.
     */
    private Integer noOfFavourites = 0;
    private Integer noOfListings = 0;
    /**
     * Instance field, not a local, so each bind overwrites the value left by the previous row
     * before it is shown.
     */
    String searchRowMain = "";
    /**
     * Reads the saved counts once here, and the icon click handlers read them again before each
     * check so that the limit uses fresh values.
     */
    public RouteManagerRowAdapter(RouteManagerActivity activity) {
        this.activity = activity;
        preferencesManager = new PreferencesManager(activity);
        if (preferencesManager.getAllCounts() != null) {
            final String listingsFAVSList = preferencesManager
                    .getAllCounts();

            // The counts string must split into exactly three comma parts: the first is the
            // listings count and the second the favourites count. For example, "4,2,x" gives
            // listings 4 and favourites 2, and any other number of parts leaves both counts
            // unchanged.
            if (listingsFAVSList.split(",").length == 3) {
                noOfListings = Integer.parseInt(listingsFAVSList.split(",")[0]);
                noOfFavourites = Integer.parseInt(listingsFAVSList
                        .split(",")[1]);
            }
        }
    }

    /**
     * Stores the history locations that a history row's tap reads, together with the status value
     * that decides whether that list is replaced by routeResponse's list.
     */
    public void setCorrespondingLocationModel(ArrayList<LocationModelHistory> locationModelHistoryList, int valueReturned) {
        this.locationModelHistoryList = locationModelHistoryList;
        this.valueReturnedForStatus = valueReturned;
    }

    /**
     * The list is stored by reference, not copied; callers must notify the adapter themselves
     * after calling this.
     */
    public void setSearchList(ArrayList<RouteDataBaseModel> searchlistresults) {
        this.searchLists = searchlistresults;
    }

    /**
     * Needed before history rows are tapped or show notes icons; while it is null, those taps do
     * nothing and the notes icons stay unset.
     */
    public void setRoutemanagerDetailList(RouteHistoryModel routeResposnse) {
        this.routeResponse = routeResposnse;
    }

    @Override
    public RouteManagerRowAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.route_manager_item_view, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Builds one row in stages: connector lines, icon visibility from the activity's static state,
     * text and click handlers, the visited pin, the notes icon, and finally the favourite and
     * listing icons from preferences. The later stages overwrite earlier image and visibility
     * settings, so their order matters.
     */
    @Override
    public void onBindViewHolder(final RouteManagerRowAdapter.ViewHolder holder, final int position) {

        // Hidden on every bind first; the notes icon is shown again further down only when
        // contextClass is set.
        holder.imageNotes.setVisibility(View.GONE);

        // The first row has no line above it and the last row has none below, so the dotted
        // connectors join only neighbouring stops.
        if (position <= 0) {
            holder.top_dotted_line.setVisibility(View.INVISIBLE);
        } else {
            holder.top_dotted_line.setVisibility(View.VISIBLE);
        }

        if (searchLists != null && searchLists.size() > 0) {
            if (position >= searchLists.size() - 1) {
                holder.bottom_dotted_line.setVisibility(View.INVISIBLE);
            } else {
                holder.bottom_dotted_line.setVisibility(View.VISIBLE);
            }
        }

        // History mode, set by RouteHistoryActivity, hides the edit icons and shows a navigation
        // arrow. Any other or null context shows the edit icons.
        if (RouteManagerActivity.contextClass != null) {
            if (RouteManagerActivity.contextClass.equalsIgnoreCase("RouteHistoryActivity")) {
                holder.searchRowFavouritesIcon.setVisibility(View.GONE);
                holder.searchRowListingsIcon.setVisibility(View.GONE);
                holder.searchRowInitIcon.setVisibility(View.GONE);
                holder.arrowIcon.setVisibility(View.VISIBLE);
            } else {
                holder.searchRowFavouritesIcon.setVisibility(View.VISIBLE);
                holder.searchRowListingsIcon.setVisibility(View.VISIBLE);
                holder.searchRowInitIcon.setVisibility(View.VISIBLE);
                holder.arrowIcon.setVisibility(View.GONE);
            }

        } else {

            holder.searchRowFavouritesIcon.setVisibility(View.VISIBLE);
            holder.searchRowListingsIcon.setVisibility(View.VISIBLE);
            holder.searchRowInitIcon.setVisibility(View.VISIBLE);
            holder.arrowIcon.setVisibility(View.GONE);
        }


        // When coveredlocations is set, this block overrides the choice above and hides the edit
        // icons even outside history mode.
        if (RouteManagerActivity.coveredlocations != null) {
            holder.searchRowInitIcon.setVisibility(View.GONE);
            holder.searchRowFavouritesIcon.setVisibility(View.GONE);
            holder.searchRowListingsIcon.setVisibility(View.GONE);
            holder.arrowIcon.setVisibility(View.VISIBLE);
        }

        final RouteDataBaseModel searchResponse = searchLists.get(position);


        if (searchResponse != null) {

            // An empty title falls back to the address text before its first comma. For example,
            // title "" with address "12 High St, Town" shows "12 High St".
            if (searchResponse.getDbTitle().equalsIgnoreCase("")) {
                searchRowMain = searchResponse.getDbAddress().split(",")[0];
            } else {
                searchRowMain = searchResponse.getDbTitle();
            }
            final String searchRowDesc = searchResponse.getDbAddress();


            // Row positions start at 0, so the stop number shown to the user is position + 1.
            holder.placeIndex.setText(String.valueOf(position + 1));


            // Favorites Icon click events.
            Drawable favouritesActive = ContextCompat.getDrawable(activity, R.drawable.favorite_active);
            // These two drawables are loaded again on every bind, so their bitmaps serve as the
            // reference images that the click handler below compares the icon against.
            Drawable favouritesInActive = ContextCompat.getDrawable(activity, R.drawable.favorite_inactive);

            // The icon state is read later by comparing pixels with sameAs, so a different bitmap
            // instance of the same icon still matches.
            final Bitmap bitmapFavorites2 = ((BitmapDrawable) favouritesActive).getBitmap();
            final Bitmap bitmapFavorites3 = ((BitmapDrawable) favouritesInActive).getBitmap();

            // The swipe-back layout's tap asks to delete the stop at the position captured at bind
            // time, unless the history flag in preferences is set.
            holder.back_manager_swipe_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!preferencesManager.getHistoryReferenceInPreference()) {
                        onItemDismissed(position);
                    }
                }
            });

            // Toggles the favourite state. The icon's current bitmap shows which state the place
            // is in, and the counts are read again before the purchase limit is checked.
            holder.searchRowFavouritesIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    activity.ItemClicked = "favotiteClick";


                    if (preferencesManager.getAllCounts() != null) {
                        final String listingsFAVSList = preferencesManager
                                .getAllCounts();

                        if (listingsFAVSList.split(",").length == 3) {
                            noOfListings = Integer.parseInt(listingsFAVSList.split(",")[0]);
                            noOfFavourites = Integer.parseInt(listingsFAVSList
                                    .split(",")[1]);

                        }

                    }


                    // The icon must hold a BitmapDrawable for this cast to succeed, which holds
                    // for the drawable resources set on it in this class.
                    Drawable favoritecurrentDrawable = holder.searchRowFavouritesIcon.getDrawable();
                    Bitmap favoritecurrent = ((BitmapDrawable) favoritecurrentDrawable).getBitmap();

                    JSONObject mainObject = new JSONObject();

                    try {
                        // The title sent is the title before its first comma, or, when the title
                        // is empty, the address before its first comma.
                        mainObject.put("location_title", searchResponse.getDbTitle().equalsIgnoreCase("") ? searchResponse.getDbAddress().split(",")[0] : searchResponse.getDbTitle().split(",")[0]);
                        mainObject.put("address", searchResponse.getDbAddress().toString());
                        mainObject.put("latitude", searchResponse.getDbLatitude());
                        mainObject.put("longitude", searchResponse.getDbLongitude());
                        mainObject.put("place_id", searchResponse.getPlaceId());

                        // An active icon means the place is already a favourite. The icon turns
                        // inactive, the address leaves the saved favourites, and is_favourite "0"
                        // is sent with an empty is_listing.
                        if (favoritecurrent.sameAs(bitmapFavorites2)) {
                            activity.favorites = "removefav";
                            holder.searchRowFavouritesIcon.setImageBitmap(bitmapFavorites3);
                            mainObject.put("is_favourite", "0");
                            mainObject.put("is_listing", "");


                            JSONArray locationList = new JSONArray();
                            locationList.put(mainObject);

                            DemoUtils.RemoveFromPreferencesFavorites(searchResponse.getDbAddress(), activity);

                            addToFavouritesOrListings(locationList.toString());

                        } else if (favoritecurrent.sameAs(bitmapFavorites3)) {

                            // Adding a favourite stops at FINAL_PURCHASE_COUNT unless billing is
                            // recorded in preferences; in that case the activity's billing flow
                            // runs and the icon stays as it is.
                            if (noOfFavourites >= DemoUtils.FINAL_PURCHASE_COUNT && !preferencesManager.getBillingStaus()) {

                                activity.callMainBillingMethodViaAdapter();

                            } else {

                                // Marks the place as a favourite in the icon, in preferences and
                                // on the server, in that order, sending a one-item JSON array.
                                holder.searchRowFavouritesIcon.setImageBitmap(bitmapFavorites2);
                                mainObject.put("is_favourite", "1");
                                mainObject.put("is_listing", "");


                                JSONArray locationList = new JSONArray();
                                locationList.put(mainObject);

                                DemoUtils.addTOPreferencesFavorites(searchResponse.getDbAddress(), activity);
                                activity.favorites = "favorites";
                                addToFavouritesOrListings(locationList.toString());
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });


            //Listings Icon Click events
            Drawable listingsActive = ContextCompat.getDrawable(activity, R.drawable.add_listings_active);
            Drawable listingsInActive = ContextCompat.getDrawable(activity, R.drawable.list_search_icon);

            // Reference bitmaps for the listing icon, matched with sameAs in the same way as the
            // favourite icon.
            final Bitmap bitmapListings2 = ((BitmapDrawable) listingsActive).getBitmap();
            final Bitmap bitmapListings3 = ((BitmapDrawable) listingsInActive).getBitmap();

            // Works like the favourite toggle but uses the listing fields: is_listing carries "0"
            // or "1" and is_favourite is sent empty.
            holder.searchRowListingsIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    activity.ItemClicked = "listingClick";
                    if (preferencesManager.getAllCounts() != null) {
                        final String listingsFAVSList = preferencesManager
                                .getAllCounts();

                        if (listingsFAVSList.split(",").length == 3) {
                            noOfListings = Integer.parseInt(listingsFAVSList
                                    .split(",")[0]);
                            noOfFavourites = Integer.parseInt(listingsFAVSList
                                    .split(",")[1]);

                        }

                    }
                    Drawable listiingcurrentDrawable = holder.searchRowListingsIcon.getDrawable();
                    Bitmap listingscurrent = ((BitmapDrawable) listiingcurrentDrawable).getBitmap();

                    JSONObject mainObject = new JSONObject();


                    try {
                        mainObject.put("location_title", searchResponse.getDbTitle().equalsIgnoreCase("") ? searchResponse.getDbAddress().split(",")[0] : searchResponse.getDbTitle().split(",")[0]);
                        mainObject.put("address", searchResponse.getDbAddress());
                        mainObject.put("latitude", searchResponse.getDbLatitude());
                        mainObject.put("longitude", searchResponse.getDbLongitude());
                        mainObject.put("place_id", searchResponse.getPlaceId());

                        // An active listing icon means the place is already listed, so this tap
                        // removes it from the saved listings and from the server.
                        if (listingscurrent.sameAs(bitmapListings2)) {
                            activity.listing = "removelist";
                            holder.searchRowListingsIcon.setImageBitmap(bitmapListings3);
                            mainObject.put("is_favourite", "");
                            mainObject.put("is_listing", "0");

                            JSONArray locationList = new JSONArray();
                            locationList.put(mainObject);
                            DemoUtils.RemoveFromPreferencesListings(searchResponse.getDbAddress(), activity);
                            addToFavouritesOrListings(locationList.toString());

                        } else if (listingscurrent.sameAs(bitmapListings3)) {

                            // The listings count is checked against the same FINAL_PURCHASE_COUNT
                            // limit as favourites before a new listing is added.
                            if (noOfListings >= DemoUtils.FINAL_PURCHASE_COUNT && !preferencesManager.getBillingStaus()) {

                                activity.callMainBillingMethodViaAdapter();

                            } else {
                                activity.listing = "listing";
                                holder.searchRowListingsIcon.setImageBitmap(bitmapListings2);
                                mainObject.put("is_favourite", "");
                                mainObject.put("is_listing", "1");

                                JSONArray locationList = new JSONArray();
                                locationList.put(mainObject);
                                DemoUtils.addTOPreferencesListings(searchResponse.getDbAddress(), activity);
                                addToFavouritesOrListings(locationList.toString());
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });


            holder.searchRowMain.setText(searchRowMain);
            if (searchRowDesc != null) {
                // All commas are removed, not split on. For example, "12 High St, Town" becomes
                // "12 High St Town". A null address shows the main text instead.
                holder.searchRowDesc.setText(searchRowDesc.replace(",", ""));
            } else {
                holder.searchRowDesc.setText(searchRowMain);
            }
            // Each bind resets the row to the included state: check icon, red pin and blue title.
            // The init icon handler reads that blue text colour as its state.
            holder.searchRowInitIcon.setImageResource(R.drawable.check_add_button);
            holder.locationSelectIcon.setImageResource(R.drawable.location_icon_red);
            holder.searchRowMain.setTextColor(Color.parseColor("#4685F0"));
            holder.searchRowInitIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A blue title means the stop is in the route, so a tap asks for confirmation
                    // before removing it. A black title means it was removed, so a tap adds it
                    // back at once with no dialog.
                    if (holder.searchRowMain.getCurrentTextColor() == Color.parseColor("#4685F0")) {

                        Spanned msg = Html.fromHtml("Would you like to delete this location from current route?");

                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                        // set dialog message
                        alertDialogBuilder
                                .setMessage(msg)
                                .setCancelable(false)
                                .setNegativeButton("Yes", new DialogInterface.OnClickListener() {
                                    // The confirming "Yes" is attached to the negative button and
                                    // "No" to the positive one. Confirming turns the title black,
                                    // sets the flag to "false" and passes the item to the activity
                                    // for deletion.
                                    public void onClick(DialogInterface dialog, int id) {
                                        holder.searchRowInitIcon.setImageResource(R.drawable.add);
                                        holder.searchRowMain.setTextColor(Color.parseColor("#000000"));
                                        searchResponse.setFlag("false");
                                        activity.deletedSearchListsItemsFromDB(searchResponse);
                                    }
                                });

                        alertDialogBuilder.setPositiveButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });


                        // create alert dialog
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        // show it
                        alertDialog.show();
                    } else if (holder.searchRowMain.getCurrentTextColor() == Color.parseColor("#000000")) {
                        // Restores the included state: check icon, flag "true", blue title, and
                        // the item passed back to the activity to be added.
                        holder.searchRowInitIcon.setImageResource(R.drawable.check_add_button);
                        searchResponse.setFlag("true");
                        holder.searchRowMain.setTextColor(Color.parseColor("#4685F0"));
                        activity.addSearchListsItemsInDB(searchResponse);
                    }

                }
            });
        }

        // Only history rows open the detail screen when tapped; in other modes the swipe layout's
        // click listener is cleared instead.
        if (RouteManagerActivity.contextClass != null) {
            if (RouteManagerActivity.contextClass.equalsIgnoreCase("RouteHistoryActivity")) {


                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (routeResponse != null) {
                            // When valueReturnedForStatus is not -1, the history list comes from
                            // routeResponse; when it is -1, the list given to
                            // setCorrespondingLocationModel is kept.
                            if (valueReturnedForStatus != -1) {
                                locationModelHistoryList = routeResponse.getLocationmodel();
                            } else {
                                locationModelHistoryList = locationModelHistoryList;
                            }

                            // The static notes are always read from routeResponse's list at this
                            // row's position, while the extras below come from
                            // locationModelHistoryList at the same position.
                            notesHistoryDetails = routeResponse.getLocationmodel().get(position).getLocationNotes();
                            Intent intent = new Intent(activity, RouteManagerDetailActivity.class);
                            intent.putExtra("imageName", locationModelHistoryList.get(position).getLocationImage());
                            intent.putExtra("imageLocation", routeResponse.getLocationImagePath());
                            intent.putExtra("title", locationModelHistoryList.get(position).getLocationTitle());
                            intent.putExtra("notes", locationModelHistoryList.get(position).getLocationNotes());
                            intent.putExtra("address", locationModelHistoryList.get(position).getAddess());
                            intent.putExtra("visitStatus", locationModelHistoryList.get(position).getLocationVisited());
                            intent.putExtra("locationId", locationModelHistoryList.get(position).getLocationId());
                            intent.putExtra("latitude", locationModelHistoryList.get(position).getLatitude());
                            intent.putExtra("longitude", locationModelHistoryList.get(position).getLongitude());
                            // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing
                            // RouteManagerDetailActivity in the task instead of stacking a new
                            // copy.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // The activity receives this request code when the detail screen returns.
                            activity.startActivityForResult(intent, RouteManagerActivity.CODE_DETAIL_ACTIVITY_ROUTE);


                        }
                    }
                });
            }
        } else {
            holder.main_manager_swipe_layout.setOnClickListener(null);
        }

        // Rows before this count get the reached pin. For example, with numberOfVisitedLocations
        // 2, rows 0 and 1 show it and row 2 keeps the red pin. History mode takes precedence over
        // coveredlocations.
        int markVisistedPosition = 0;
        if (RouteManagerActivity.contextClass != null) {
            markVisistedPosition = RouteManagerActivity.numberOfVisitedLocations;
        } else if (RouteManagerActivity.coveredlocations != null) {
            markVisistedPosition = RouteManagerActivity.coveredlocations;
        }
        if (position < markVisistedPosition) {
            holder.locationSelectIcon.setImageResource(R.drawable.reached_location_pin);
        }

        // In history mode the notes icon is active when the location at this position has
        // non-empty notes and inactive otherwise. Without routeResponse, it stays visible with
        // whatever image it already has.
        if (RouteManagerActivity.contextClass != null) {
            holder.imageNotes.setVisibility(View.VISIBLE);
            if (routeResponse != null && routeResponse.getLocationmodel() != null) {
                if (!routeResponse.getLocationmodel().get(position).getLocationNotes().equalsIgnoreCase("")) {
                    holder.imageNotes.setImageResource(R.drawable.notes_active_icon);
                } else {
                    holder.imageNotes.setImageResource(R.drawable.notes_inactive_icon);
                }
            }
        }



        // The final icon state comes from saved preferences, matched on the address. The click
        // handlers read this state back from the icon bitmap.
        if (preferencesManager.getSavedFavsList().contains(searchResponse.getDbAddress())) {
            holder.searchRowFavouritesIcon.setImageResource(R.drawable.favorite_active);
        } else {
            holder.searchRowFavouritesIcon.setImageResource(R.drawable.favorite_inactive);
        }

        if (preferencesManager.getSavedListingsList().contains(searchResponse.getDbAddress())) {
            holder.searchRowListingsIcon.setImageResource(R.drawable.add_listings_active);
        } else {
            holder.searchRowListingsIcon.setImageResource(R.drawable.list_search_icon);
        }


    }

    // Calling AddFavorites and lisitngs Contents.
    public void addToFavouritesOrListings(String locationDetails) {
        // Without a network the change stays in preferences and the icon, and only a toast is
        // shown.
        if (DemoUtils.isNetworkAvailable(activity)) {
            callAddFavouritesContentToListingsWebService(locationDetails);
        } else {
            Toast.makeText(activity, "Sorry, Internet is not available.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the user id and the URL-encoded JSON array to the web service task. If the call
     * throws, the task is cancelled and a retry toast is shown.
     */
    private void callAddFavouritesContentToListingsWebService(String locationDetails) {
        String user_id = preferencesManager.getUserId().toString();
        AddFavouritesListingsWebService addFavouritesListingsWebService = new AddFavouritesListingsWebService(activity);
        try {
            addFavouritesListingsWebService.execute(user_id, URLEncoder.encode(locationDetails, "UTF-8"));
        } catch (Exception e) {
            addFavouritesListingsWebService.cancel(true);
            Toast.makeText(activity, "Try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows, so onBindViewHolder is only reached after setSearchList has
        // supplied data.
        return (searchLists == null) ? 0 : searchLists.size();
    }

    /**
     * Each move event only records its positions in preferences and arms a touch listener; the
     * list is reordered when the finger lifts, not on each move.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        preferencesManager.setfromPosition(fromPosition);
        preferencesManager.settoPosition(toPosition);
        callOntouchSetter();
        return true;
    }

    /**
     * The returned value is checkTouchUp at the moment the listener is installed, not the result
     * of a later touch.
     */
    private boolean callOntouchSetter() {
        final RecyclerView recyclerViewOld = (RecyclerView) activity.findViewById(R.id.my_recycler_view_manager);
        recyclerViewOld.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        checkTouchUp = false;
                        break;
                    case MotionEvent.ACTION_DOWN:
                        // RecyclerView touched.
                        checkTouchUp = false;
                        break;
                    case MotionEvent.ACTION_BUTTON_PRESS:
                        checkTouchUp = false;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        checkTouchUp = false;
                        break;
                    // On release, the stored positions are read back and applied in a single
                    // reorder, and then the listener removes itself so the next drag installs a
                    // new one.
                    case MotionEvent.ACTION_UP:
                        // RecyclerView untouched.
                        checkTouchUp = true;
                        fromPosition = preferencesManager.getfromPosition();
                        toPosition = preferencesManager.gettoPosition();
                        swapPositions();
                        recyclerViewOld.setOnTouchListener(null);
                        break;
                    default:
                        break;
                }

                // Returning false leaves the event unconsumed, so the RecyclerView and its touch
                // helper still handle it.
                return false;

            }
        });

        return checkTouchUp;
    }

    /**
     * Moves one element by repeated swaps with its neighbour. For example, from 1 to 3 on
     * [A,B,C,D]: swap 1,2 gives [A,C,B,D], then swap 2,3 gives [A,C,D,B].
     */
    private boolean swapPositions() {
        linkedlist.clear();
        linkedlist = new LinkedList<RouteDataBaseModel>(searchLists);
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                // Each swap needs a next index inside the list, so a target beyond the end moves
                // the element only as far as the last slot.
                if (linkedlist.size() > (i + 1)) {
                    Collections.swap(linkedlist, i, i + 1);
                }
            }
        } else {
            // Moves the element towards the front. The guard keeps i a valid index, and i - 1 is
            // at least toPosition.
            for (int i = fromPosition; i > toPosition; i--) {
                if (linkedlist.size() > i) {
                    Collections.swap(linkedlist, i, i - 1);
                }
            }
        }

        notifyItemMoved(fromPosition, toPosition);
        notifyDataSetChanged();
        // The copy in linkedlist was made first, so clearing the old list object loses no rows
        // before searchLists is rebuilt from it.
        searchLists.clear();
        searchLists = new ArrayList<RouteDataBaseModel>(linkedlist);

        // The activity receives the reordered list as a new ArrayList, not the object passed
        // earlier to setSearchList.
        activity.setZigZagSearchList(searchLists);

        return true;
    }


    /**
     * Confirms a swipe deletion. Yes asks the activity to delete the item at the position, or
     * restarts RouteActivity when the list is empty. No asks the activity to rebuild the adapter
     * so the swiped row comes back.
     */
    public void onItemDismissed(final int position) {


        Spanned msg = Html.fromHtml("Would you like to delete this location?");

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        // set dialog message
        alertDialogBuilder
                .setMessage(msg)
                .setCancelable(false)
                .setNegativeButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {


                        // With no rows left, the route screen is cleared back to RouteActivity and
                        // this activity finishes.
                        if (getItemCount() == 0) {
                            activity.startActivity(new Intent(activity, RouteActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            activity.finish();
                        } else if (position == 0) {
                            activity.deletedSearchListsItemsFromDB(searchLists.get(0));
                            notifyDataSetChanged();
                        } else if (position >= 1) {
                            activity.deletedSearchListsItemsFromDB(searchLists.get(position));
                            notifyDataSetChanged();
                        }
                    }
                });
        // Cancel and dismiss close the dialog; setRenewedAdapterAfterNonDelete then lets the
        // activity restore the row that the swipe moved aside.
        alertDialogBuilder.setPositiveButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                dialog.dismiss();
                activity.setRenewedAdapterAfterNonDelete();
            }
        });
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.text_view_main_item_manager)
        TextView searchRowMain;
        @Bind(R.id.text_view_distance_item_manager)
        TextView searchRowDistance;
        @Bind(R.id.image_notes_item_manager)
        ImageView imageNotes;
        @Bind(R.id.index_location_icon_item_manager)
        TextView placeIndex;
        @Bind(R.id.text_view_desc_item_manager)
        TextView searchRowDesc;
        @Bind(R.id.location_icon_item_manager)
        ImageView locationSelectIcon;
        @Bind(R.id.init_icon_item_manager)
        ImageView searchRowInitIcon;
        @Bind(R.id.listings_icon_item_manager)
        ImageView searchRowListingsIcon;
        @Bind(R.id.favourites_icon_item_manager)
        ImageView searchRowFavouritesIcon;
        @Bind(R.id.background_search_list_row_item_manager)
        RelativeLayout searchRowBackground;
        @Bind(R.id.arrow_icon)
        ImageView arrowIcon;
        @Bind(R.id.top_dotted_line)
        ImageView top_dotted_line;
        @Bind(R.id.bottom_dotted_line)
        ImageView bottom_dotted_line;
        @Bind(R.id.main_manager_swipe_layout)
        FrameLayout main_manager_swipe_layout;
        @Bind(R.id.back_manager_swipe_layout)
        FrameLayout back_manager_swipe_layout;


        public ViewHolder(View view) {
            super(view);
            // Fills every @Bind field from the inflated row view, so the fields can be used as
            // soon as the constructor returns.
            ButterKnife.bind(this, view);

        }

    }
}
