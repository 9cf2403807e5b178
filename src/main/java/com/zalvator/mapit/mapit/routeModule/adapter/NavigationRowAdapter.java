/*
 * Binds an ordered list of route stops to RecyclerView rows and turns row taps into favourite,
 * listing and delete actions. onBindViewHolder sets each row's visibility from static state on
 * RouteManagerActivity and NavigationActivity, fills its text from the stop's address, and marks
 * its icons from the favourites and listings saved in preferences. Tapping the favourite or
 * listing icon toggles the icon, sends a one-element JSON array to AddFavouritesListingsWebService
 * when the network is up, and updates the saved preference list. Tapping the back swipe layout
 * opens a confirmation dialog, and its answer is handed back to the NavigationActivity that owns
 * the list.
 */
package com.zalvator.mapit.mapit.routeModule.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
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
import com.zalvator.mapit.mapit.routeModule.NavigationActivity;
import com.zalvator.mapit.mapit.routeModule.RouteManagerActivity;
import com.zalvator.mapit.mapit.routeModule.swipeDeleteModule.swipeDeleteInterface.ItemTouchHelperManagerAdapter;
import com.zalvator.mapit.mapit.routeModule.webSerice.AddFavouritesListingsWebService;
import com.zalvator.mapit.mapit.utilityModule.DemoUtils;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NavigationRowAdapter extends RecyclerView.Adapter<NavigationRowAdapter.ViewHolder> implements ItemTouchHelperManagerAdapter {

    /**
     * The rows in display order; row position n shows element n.
     */
    private ArrayList<RouteDataBaseModel> searchLists;
    private Integer coveredLocations;
    private NavigationActivity activity;
    /**
     * Built once in the constructor and read on every bind to decide each icon's state.
     */
    PreferencesManager preferencesManager;

    public NavigationRowAdapter(NavigationActivity activity) {
        this.activity = activity;
        preferencesManager = new PreferencesManager(activity);
    }

    /**
     * Only stores the references and does not notify the RecyclerView, so the caller must trigger
     * a refresh after replacing the list.
     */
    public void setSearchList(ArrayList<RouteDataBaseModel> searchLists, Integer coveredLocations) {
        this.searchLists = searchLists;
        this.coveredLocations = coveredLocations;
    }

    @Override
    public NavigationRowAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view;

        // attachToRoot is false because the RecyclerView attaches the row itself.
        view = layoutInflater.inflate(R.layout.route_manager_item_view, parent, false);


        NavigationRowAdapter.ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final NavigationRowAdapter.ViewHolder holder, final int position) {
        // Hidden on every bind, because holders are recycled and may come back from a row that
        // showed it.
        holder.imageNotes.setVisibility(View.GONE);

        // The first row has no stop above it, so its upper connector is hidden.
        if (position <= 0) {
            holder.top_dotted_line.setVisibility(View.INVISIBLE);
        } else {
            holder.top_dotted_line.setVisibility(View.VISIBLE);
        }


        if (searchLists != null && searchLists.size() > 0) {
            // The last row hides its lower connector. With 3 stops, position 2 meets 2 >= 3 - 1
            // and hides it, while positions 0 and 1 show it. An empty or null list leaves the
            // recycled visibility as it was.
            if (position >= searchLists.size()-1) {
                holder.bottom_dotted_line.setVisibility(View.INVISIBLE);
            } else {
                holder.bottom_dotted_line.setVisibility(View.VISIBLE);
            }
        }


        // Rows opened from the history screen show only the arrow. Any other caller, or no caller,
        // shows the three action icons instead. The class name is compared without regard to case.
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

        // Runs after the caller check, so a non-null value here always hides the action icons,
        // even for callers that are not the history screen.
        if (RouteManagerActivity.coveredlocations != null) {
            holder.searchRowInitIcon.setVisibility(View.GONE);
            holder.searchRowFavouritesIcon.setVisibility(View.GONE);
            holder.searchRowListingsIcon.setVisibility(View.GONE);
            holder.arrowIcon.setVisibility(View.VISIBLE);
        }

        // Stops before the covered count get the reached pin. With a count of 2, positions 0 and 1
        // get the reached pin with labels "1" and "2", and position 2 gets the red pin with label
        // "3".
        if (position < NavigationActivity.coveredOrVisitedlocations) {
            holder.locationSelectIcon.setImageResource(R.drawable.reached_location_pin);
            holder.placeIndex.setText(String.valueOf(position + 1));
        } else {
            holder.locationSelectIcon.setImageResource(R.drawable.location_icon_red);
            holder.placeIndex.setText(String.valueOf(position + 1));
        }


        final RouteDataBaseModel searchResponse = searchLists.get(position);
        if (searchResponse != null) {

            // The title is the address text before its first comma. For "12 High St, Springfield,
            // UK" it is "12 High St". An address with no comma gives the whole address.
            String searchRowMain = searchResponse.getDbAddress().split(",")[0];
            String searchRowDesc = searchResponse.getDbAddress();

            holder.placeIndex.setText(String.valueOf(position + 1));


            // The casts below require both resources to be bitmap drawables. Any other drawable
            // type throws ClassCastException while binding.
            Drawable drwable_fav2 = ContextCompat.getDrawable(activity, R.drawable.favorite_active);
            Drawable drwable_fav3 = ContextCompat.getDrawable(activity, R.drawable.favorite_inactive);
            final Bitmap bitmap_fav2 = ((BitmapDrawable) drwable_fav2).getBitmap();
            final Bitmap bitmap_fav3 = ((BitmapDrawable) drwable_fav3).getBitmap();

            // Clears any click listener a recycled holder might carry on the front layout.
            holder.main_manager_swipe_layout.setOnClickListener(null);


            // The delete listener is attached only when there is no caller class. Holders bound
            // under a caller keep whatever listener they already had.
            if (RouteManagerActivity.contextClass == null) {

                holder.back_manager_swipe_layout.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {

                        // The history flag is read fresh on each tap. Deletion is offered only
                        // while it is false.
                        boolean flag = new PreferencesManager(activity).getHistoryReferenceInPreference();

                        if (!flag) {
                            onItemDismissed(position);
                        }
                    }
                });
            }


            holder.searchRowFavouritesIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Recorded on the activity before the request is sent, together with the
                    // favorites value set below.
                    activity.ItemClicked = "favotiteClick";
                    // The icon state is read by pixels: the bitmap now shown is compared with
                    // the bitmaps fetched from the resources at bind time. If it matches neither,
                    // nothing is sent and nothing changes.
                    Drawable drawable = holder.searchRowFavouritesIcon.getDrawable();
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();


                    JSONObject jsonMainObject = new JSONObject();
                    try {

                        // Every value put below can raise JSONException. The catch only prints it,
                        // so a failure leaves the icon and preferences unchanged.
                        jsonMainObject.put("location_title", searchResponse.getDbTitle().split(",")[0]);
                        jsonMainObject.put("address", searchResponse.getDbAddress().toString());
                        jsonMainObject.put("latitude", searchResponse.getDbLatitude());
                        jsonMainObject.put("longitude", searchResponse.getDbLongitude());
                        jsonMainObject.put("place_id", searchResponse.getPlaceId());
                        // An active icon becomes inactive and is sent with is_favourite "0", while
                        // an inactive one becomes active with "1". is_listing is sent empty, and
                        // the payload is a one-element array.
                        if (bitmap.sameAs(bitmap_fav2)) {
                            holder.searchRowFavouritesIcon.setImageBitmap(bitmap_fav3);
                            jsonMainObject.put("is_favourite", "0");
                            jsonMainObject.put("is_listing", "");
                            final JSONArray jsonArray = new JSONArray();
                            jsonArray.put(jsonMainObject);
                            activity.favorites = "removefav";
                            addToFavouritesOrListings(jsonArray.toString());
                            // The saved favourites list changes even when
                            // addToFavouritesOrListings only showed the no-network toast. The next
                            // bind reads this list, so the icon keeps its toggled state.
                            DemoUtils.RemoveFromPreferencesFavorites(searchResponse.getDbAddress(), activity);

                        } else if (bitmap.sameAs(bitmap_fav3)) {
                            holder.searchRowFavouritesIcon.setImageBitmap(bitmap_fav2);
                            jsonMainObject.put("is_favourite", "1");
                            jsonMainObject.put("is_listing", "");
                            final JSONArray jsonArray = new JSONArray();
                            jsonArray.put(jsonMainObject);
                            activity.favorites = "favorites";
                            addToFavouritesOrListings(jsonArray.toString());
                            DemoUtils.addTOPreferencesFavorites(searchResponse.getDbAddress(), activity);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });



            // As with the favourite bitmaps, these casts require bitmap resources and are the
            // reference images for the listing tap's pixel comparison.
            Drawable drwable_listing_2 = ContextCompat.getDrawable(activity, R.drawable.add_listings_active);
            Drawable drwable_listing_3 = ContextCompat.getDrawable(activity, R.drawable.list_search_icon);
            final Bitmap bitmap_listing_2 = ((BitmapDrawable) drwable_listing_2).getBitmap();
            final Bitmap bitmap_listing_3 = ((BitmapDrawable) drwable_listing_3).getBitmap();

            holder.searchRowListingsIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    activity.ItemClicked = "listingClick";
                    Drawable drawable = holder.searchRowListingsIcon.getDrawable();
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();

                    JSONObject jsonMainObject = new JSONObject();
                    try {

                        jsonMainObject.put("location_title", searchResponse.getDbTitle().split(",")[0]);
                        jsonMainObject.put("address", searchResponse.getDbAddress());
                        jsonMainObject.put("latitude", searchResponse.getDbLatitude());
                        jsonMainObject.put("longitude", searchResponse.getDbLongitude());
                        jsonMainObject.put("place_id", searchResponse.getPlaceId());
                        // This mirrors the favourite toggle with the two flags swapped: is_listing
                        // carries "0" or "1" and is_favourite is sent empty.
                        if (bitmap.sameAs(bitmap_listing_2)) {
                            holder.searchRowListingsIcon.setImageBitmap(bitmap_listing_3);
                            jsonMainObject.put("is_favourite", "");
                            jsonMainObject.put("is_listing", "0");
                            final JSONArray jsonArray = new JSONArray();
                            jsonArray.put(jsonMainObject);
                            activity.listing = "removelist";
                            addToFavouritesOrListings(jsonArray.toString());
                            // The saved listings list is updated whether or not the request went
                            // out.
                            DemoUtils.RemoveFromPreferencesListings(searchResponse.getDbAddress(), activity);

                        } else if (bitmap.sameAs(bitmap_listing_3)) {
                            holder.searchRowListingsIcon.setImageBitmap(bitmap_listing_2);
                            jsonMainObject.put("is_favourite", "");
                            jsonMainObject.put("is_listing", "1");
                            final JSONArray jsonArray = new JSONArray();
                            jsonArray.put(jsonMainObject);
                            activity.listing = "listing";
                            addToFavouritesOrListings(jsonArray.toString());
                            DemoUtils.addTOPreferencesListings(searchResponse.getDbAddress(), activity);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            holder.imageNotes.setVisibility(View.GONE);

            holder.searchRowMain.setText(searchRowMain);

            if (searchRowDesc != null) {
                // Commas are removed and the spaces kept, so "12 High St, Springfield, UK" is
                // shown as "12 High St Springfield UK".
                holder.searchRowDesc.setText(searchRowDesc.replace(",", ""));
            } else {
                holder.searchRowDesc.setText(searchRowMain);
            }

        }

        // Runs after the listeners are attached and sets the images that those listeners later
        // compare by pixels. A stop's address that is in the saved list shows the active image.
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


    /**
     * Without a network nothing is sent and only a short toast is shown. The callers still update
     * their icon and preferences.
     */
    private void addToFavouritesOrListings(String locationDetails) {

        if (DemoUtils.isNetworkAvailable(activity)) {
            callAddFavouritesContentToListingsWebService(locationDetails);
        } else {
            Toast.makeText(activity, "Sorry, Internet is not available.", Toast.LENGTH_SHORT).show();
        }
    }

    //calling API for adding search data details to database based on user ID

    private void callAddFavouritesContentToListingsWebService(String locationDetails) {
        // The user id is read from preferences at send time, not cached in the adapter.
        String userId = new PreferencesManager(activity).getUserId().toString();
        AddFavouritesListingsWebService addFavouritesListingsWebService = new AddFavouritesListingsWebService(activity);
        try {
            // The task receives two arguments: the user id, and the JSON array URL-encoded as
            // UTF-8.
            addFavouritesListingsWebService.execute(userId, URLEncoder.encode(locationDetails, "UTF-8"));
        } catch (Exception e) {
            // Any exception while encoding or starting the task cancels the task and asks the user
            // to retry.
            addFavouritesListingsWebService.cancel(true);
            Toast.makeText(activity, "Try again later.", Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as zero rows instead of throwing.
        return searchLists == null ? 0 : searchLists.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Reports the move as handled without reordering searchLists.
        return true;
    }

    /**
     * Shows a confirmation before removing the stop at position. The dialog cannot be cancelled,
     * so the user must pick one of the two buttons.
     */
    public void onItemDismissed(final int position) {

        Spanned spannedConfirmMessage = Html.fromHtml( "Are you sure you want to delete this location from the current route? If Okay, then navigation will stop and you will need to start over again.");

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder
                .setMessage(spannedConfirmMessage)
                .setCancelable(false)
                .setNegativeButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // With no rows left, navigation ends. Otherwise the activity deletes the
                        // stop at the tapped position and the whole list is redrawn. A negative
                        // position matches no branch and does nothing.
                        if (getItemCount() == 0) {
                            activity.finishNavigation();
                        } else if (position == 0) {
                            activity.deletedSearchListsItemsFromDB(searchLists.get(0));
                            notifyDataSetChanged();
                        } else if (position >= 1) {
                            activity.deletedSearchListsItemsFromDB(searchLists.get(position));
                            notifyDataSetChanged();
                        }

                    }
                });
        alertDialogBuilder.setPositiveButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // After closing the dialog, the unchanged list is handed back to the
                        // activity with a count of 0 so it can rebuild the rows.
                        dialog.cancel();
                        dialog.dismiss();

                        activity.setRenewedAdapterAfterNonDelete(searchLists, 0);

                    }
                });
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();


    }


    //ViewHolder Instance -SearchLists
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

        @Bind(R.id.init_icon_item_manager)
        ImageView searchRowInitIcon;

        @Bind(R.id.location_icon_item_manager)
        ImageView locationSelectIcon;

        @Bind(R.id.favourites_icon_item_manager)
        ImageView searchRowFavouritesIcon;

        @Bind(R.id.listings_icon_item_manager)
        ImageView searchRowListingsIcon;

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


        public ViewHolder(View itemView) {

            super(itemView);
            // Fills every @Bind field from itemView through ButterKnife. A row layout missing any
            // of the ids throws here, when the holder is created.
            ButterKnife.bind(this, itemView);

        }
    }
}
