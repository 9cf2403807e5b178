/*
 * Rows are bound from the list given to setSearchList, so that call must come first; until then
 * getItemCount reports zero. A row counts as chosen when its place id is in the static
 * SearchedActivity.searchListToAdd, which the activity owns. The add or remove click hands the row
 * to the activity. A favourite or listing toggle first updates the in-memory marker list, then the
 * saved preference list through DemoUtils, then the server through
 * AddFavouritesListingsWebService, and finally redraws every row. Adding past the count stored in
 * preferences is blocked unless billing is set, and the activity's billing flow runs instead.
 */
package com.zalvator.mapit.mapit.routeModule.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvator.mapit.mapit.R;
import com.zalvator.mapit.mapit.preferences.PreferencesManager;
import com.zalvator.mapit.mapit.routeModule.SearchedActivity;
import com.zalvator.mapit.mapit.routeModule.model.SearchResponse;
import com.zalvator.mapit.mapit.routeModule.webSerice.AddFavouritesListingsWebService;
import com.zalvator.mapit.mapit.utilityModule.DemoUtils;

import java.net.URLEncoder;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows of the route's stops and of the typed results. A chosen stop shows remove, favourite and
 * listing icons; a typed result shows the add icon. The favourite and listing markers are kept
 * per place id.
 */
public class SearchRowAdapter extends RecyclerView.Adapter<SearchRowAdapter.ViewHolder> {

    private SearchedActivity activity;
    private PreferencesManager preferencesManager;
    /**
     * Rows shown, held by reference as passed to setSearchList, so changes the activity makes to
     * this list appear at the next rebind.
     */
    private LinkedList<SearchResponse> searchList;
    /**
     * Favourite markers, unique by place id, so the entry found may be a different SearchResponse
     * instance than the row being bound.
     */
    private LinkedList<SearchResponse> favouritesList = new LinkedList<>();
    private LinkedList<SearchResponse> listingsList = new LinkedList<>();

    /**
     * The activity is both the target of row clicks and the Context for preferences and toasts.
     */
    public SearchRowAdapter(SearchedActivity activity) {
        this.activity = activity;
        preferencesManager = new PreferencesManager(activity);
    }

    /**
     * Rows already saved as favourites or listings (by description) start marked.
     */
    public void setSearchList(LinkedList<SearchResponse> searchList) {
        this.searchList = searchList;
        for (SearchResponse searchResponse : searchList) {
            // Matching here is by description text, while the marker lists match by place id. This
            // method only adds marks; it never clears them.
            if (preferencesManager.getSavedFavsList().contains(searchResponse.getDescription())) {
                addFavouritesList(searchResponse);
            }
            if (preferencesManager.getSavedListingsList().contains(searchResponse.getDescription())) {
                addListingsList(searchResponse);
            }
        }
    }

    public void addFavouritesList(SearchResponse searchResponse) {
        // Skips entries whose place id is already present, so calls from setSearchList and from
        // the click handler never duplicate a place.
        if (!containsPlaceId(favouritesList, searchResponse)) {
            favouritesList.add(searchResponse);
        }
    }

    public void removeFavouritesList(SearchResponse searchResponse) {
        // Drops the first entry with the same place id; nothing happens when none matches.
        removePlaceId(favouritesList, searchResponse);
    }

    public void addListingsList(SearchResponse searchResponse) {
        if (!containsPlaceId(listingsList, searchResponse)) {
            listingsList.add(searchResponse);
        }
    }

    public void removeListingsList(SearchResponse searchResponse) {
        removePlaceId(listingsList, searchResponse);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.init_search_list_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final SearchResponse searchResponse = searchList.get(position);
        // The title is the text before the first comma. For "Main St 5, Springfield, USA" it is
        // "Main St 5", and the next lines take ", Springfield, USA" and strip the commas to "
        // Springfield USA". Without a comma the title is the whole text and the second line is
        // empty.
        String searchRowMain = searchResponse.getDescription().split(",")[0];
        holder.searchRowMain.setText(searchRowMain);
        holder.searchRowDesc.setText(searchResponse.getDescription().substring(searchRowMain.length()).replace(",", ""));
        // Every branch below sets each icon's image and visibility, because recycled holders keep
        // whatever the previous row showed.
        holder.addIcon.setVisibility(View.VISIBLE);
        // selected is captured at bind time, so the add icon acts on the state of the last bind;
        // the favourite and listing handlers recheck their marker lists on every click.
        final boolean selected = containsPlaceId(SearchedActivity.searchListToAdd, searchResponse);
        if (selected) {
            holder.clockIcon.setImageResource(R.drawable.map_pin_searched_location);
            holder.addIcon.setImageResource(R.drawable.remove_icon);
            holder.favouritesIcon.setVisibility(View.VISIBLE);
            holder.listingsIcon.setVisibility(View.VISIBLE);
            holder.favouritesIcon.setImageResource(containsPlaceId(favouritesList, searchResponse) ? R.drawable.favorite_active : R.drawable.favorite_inactive);
            holder.listingsIcon.setImageResource(containsPlaceId(listingsList, searchResponse) ? R.drawable.add_listings_active : R.drawable.list_search_icon);
        } else {
            holder.clockIcon.setImageResource(R.drawable.location);
            holder.addIcon.setImageResource(R.drawable.add);
            holder.favouritesIcon.setVisibility(View.GONE);
            holder.listingsIcon.setVisibility(View.GONE);
        }
        holder.addIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selected) {
                    activity.setDeletedSearchListsItems(searchResponse);
                } else {
                    activity.setAddedSearchListsItemsFromSearched(searchResponse);
                }
            }
        });
        holder.favouritesIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records on the activity which toggle ran and whether it added or removed, before
                // any request starts.
                activity.ItemClicked = "favotiteClick";
                // Removing is never limited. Adding compares the stored favourites count, not
                // favouritesList's size. For example, with a limit of 5 and stored counts "3,5,2",
                // getCount(1) is 5 and the billing flow opens.
                if (containsPlaceId(favouritesList, searchResponse)) {
                    activity.favorites = "removefav";
                    removeFavouritesList(searchResponse);
                    DemoUtils.RemoveFromPreferencesFavorites(searchResponse.getDescription(), activity);
                    // The marker and the preference change before the request; if the network is
                    // down or the request fails, they stay changed.
                    addToFavouritesOrListings(searchResponse, "0", "");
                } else if (getCount(1) >= DemoUtils.FINAL_PURCHASE_COUNT && !preferencesManager.getBillingStaus()) {
                    activity.callMainBillingMethodViaAdapter();
                } else {
                    activity.favorites = "favorites";
                    addFavouritesList(searchResponse);
                    DemoUtils.addTOPreferencesFavorites(searchResponse.getDescription(), activity);
                    addToFavouritesOrListings(searchResponse, "1", "");
                }
                // Redraws every row, the billing branch included, where nothing changed.
                notifyDataSetChanged();
            }
        });
        holder.listingsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.ItemClicked = "listingClick";
                if (containsPlaceId(listingsList, searchResponse)) {
                    activity.listing = "removelist";
                    removeListingsList(searchResponse);
                    DemoUtils.RemoveFromPreferencesListings(searchResponse.getDescription(), activity);
                    addToFavouritesOrListings(searchResponse, "", "0");
                } else if (getCount(0) >= DemoUtils.FINAL_PURCHASE_COUNT && !preferencesManager.getBillingStaus()) {
                    activity.callMainBillingMethodViaAdapter();
                } else {
                    activity.listing = "listing";
                    addListingsList(searchResponse);
                    DemoUtils.addTOPreferencesListings(searchResponse.getDescription(), activity);
                    addToFavouritesOrListings(searchResponse, "", "1");
                }
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Count stored as "listings,favourites,routes": index 0 listings, 1 favourites.
     */
    private int getCount(int index) {
        // Gives 0 when nothing is stored or the text does not split into exactly three parts, so
        // the limit does not apply before counts are fetched. For "4,7,2", index 0 gives 4 and
        // index 1 gives 7. A part that is not a number throws NumberFormatException.
        String counts = preferencesManager.getAllCounts();
        if (counts != null && counts.split(",").length == 3) {
            return Integer.parseInt(counts.split(",")[index]);
        }
        return 0;
    }

    private void addToFavouritesOrListings(SearchResponse searchResponse, String isFavourite, String isListing) {
        // Returns before the task is created, so no request is made and only the toast shows.
        if (!DemoUtils.isNetworkAvailable(activity)) {
            Toast.makeText(activity, "Sorry, Internet is not available.", Toast.LENGTH_SHORT).show();
            return;
        }
        AddFavouritesListingsWebService addFavouritesListingsWebService = new AddFavouritesListingsWebService(activity);
        try {
            JSONObject jsonMainObject = new JSONObject();
            // A result whose location model is unset throws when its coordinates are read; the
            // catch below turns that into the toast.
            jsonMainObject.put("location_title", searchResponse.getDescription().split(",")[0]);
            jsonMainObject.put("address", searchResponse.getDescription());
            jsonMainObject.put("latitude", searchResponse.getLocationModel().getLati());
            jsonMainObject.put("longitude", searchResponse.getLocationModel().getLongi());
            jsonMainObject.put("place_id", searchResponse.getPlace_id());
            jsonMainObject.put("is_favourite", isFavourite);
            jsonMainObject.put("is_listing", isListing);
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(jsonMainObject);
            // The whole array is URL-encoded here, because the web service appends this text to
            // the form body unchanged.
            addFavouritesListingsWebService.execute(preferencesManager.getUserId(), URLEncoder.encode(jsonArray.toString(), "UTF-8"));
        } catch (Exception e) {
            // Any failure while building or encoding the request ends here.
            addFavouritesListingsWebService.cancel(true);
            Toast.makeText(activity, "Try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Identity here is the place id alone, unlike SearchResponse.equals, which also compares the
     * description. Entries must have a non-null place id.
     */
    private static boolean containsPlaceId(LinkedList<SearchResponse> list, SearchResponse searchResponse) {
        for (SearchResponse item : list) {
            if (item.getPlace_id().equals(searchResponse.getPlace_id())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stopping at the first match keeps the index loop valid after remove. One match is enough
     * because the add methods keep place ids unique.
     */
    private static void removePlaceId(LinkedList<SearchResponse> list, SearchResponse searchResponse) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getPlace_id().equals(searchResponse.getPlace_id())) {
                list.remove(i);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Zero until setSearchList has given a list.
        return searchList == null ? 0 : searchList.size();
    }

    /**
     * Looks up the row's views once per inflated layout, so binding does not search the view tree
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView searchRowMain;
        final TextView searchRowDesc;
        final ImageView clockIcon;
        final ImageView addIcon;
        final ImageView favouritesIcon;
        final ImageView listingsIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            searchRowMain = (TextView) itemView.findViewById(R.id.text_view_init_search);
            searchRowDesc = (TextView) itemView.findViewById(R.id.text_view_desc);
            clockIcon = (ImageView) itemView.findViewById(R.id.clock_icon);
            addIcon = (ImageView) itemView.findViewById(R.id.search_row_add_icon);
            favouritesIcon = (ImageView) itemView.findViewById(R.id.search_row_favourites_icon);
            listingsIcon = (ImageView) itemView.findViewById(R.id.search_row_listings_icon);
        }
    }
}
