/*
 * Shows saved places in swipeable rows, each with a title, an address, a round thumbnail, a notes
 * indicator and action icons revealed by swiping. The list passed to the constructor is the
 * backing list itself, and a removal changes it in place and then tells the activity. Clicks call
 * back into ListingsActivity to delete a row, add or remove a favourite, or start billing when the
 * billing status from PreferencesManager is false. Other clicks open RouteActivity or
 * NotesListingActivity. The favourite toggle reads its state from the icon shown, so binding sets
 * that icon from the item's flag before any click can happen.
 */
package com.zalvator.mapit.mapit.listingsModule.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.google.gson.Gson;
import com.zalvator.mapit.mapit.R;
import com.zalvator.mapit.mapit.listingsModule.ListingsActivity;
import com.zalvator.mapit.mapit.listingsModule.model.ListingsModel;
import com.zalvator.mapit.mapit.notes.NotesListingActivity;
import com.zalvator.mapit.mapit.preferences.PreferencesManager;
import com.zalvator.mapit.mapit.routeModule.RouteActivity;
import com.zalvator.mapit.mapit.routeModule.model.LocationModel;
import com.zalvator.mapit.mapit.routeModule.model.SearchResponse;
import com.zalvator.mapit.mapit.utilityModule.DemoUtils;

import java.util.ArrayList;

public class ListingsSwipeRecyclerViewAdapter
        extends RecyclerSwipeAdapter<ListingsSwipeRecyclerViewAdapter.SimpleViewHolder> {


    private Context mContext;
    private String location_thumbnail_path = "";
    /**
     * Parsed on each favourite click from the stored counts. Shared by all rows, so it keeps its
     * last value when the counts string cannot be parsed.
     */
    private int noOfFavourites;
    /**
     * Given to items that have no favourite id when their notes screen is opened.
     */
    private String listingsId = "";

    /**
     * Must not be null: getItemCount reads its size directly.
     */
    private ArrayList<ListingsModel> favouritesList;

    private ListingsActivity activity;
    private PreferencesManager preferencesManager;

    public ListingsSwipeRecyclerViewAdapter(Context context, ListingsActivity activity, ArrayList<ListingsModel> objects, String location_thumbnail_path) {
        this.mContext = context;
        this.favouritesList = objects;
        this.activity = activity;
        this.location_thumbnail_path = location_thumbnail_path;
        // Built from the activity, not from mContext.
        preferencesManager = new PreferencesManager(this.activity);
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.swipe_row_item_list, parent, false);
        return new SimpleViewHolder(v);
    }

    public void setDataFavoriteId(String fvId) {
        this.listingsId = fvId;
    }

    private Bitmap bitmapListings2, bitmapListings3;
    /**
     * Reloaded on every bind and used only as references for comparing constant states in the
     * favourite click.
     */
    private Drawable drawableListings2, drawableListings3;

    @Override
    public void onBindViewHolder(final SimpleViewHolder viewHolder, final int position) {
        final ListingsModel item = favouritesList.get(position);
        ListingsModel objectList = item;
        viewHolder.tvName.setText(objectList.getLocationTitle());
        viewHolder.tvDesc.setText(objectList.getAddress());

        viewHolder.tvDelete.setImageResource(R.drawable.add_to_favorite_location_reached);
        // These defaults are set first. The favourite icon is then replaced below from the item's
        // flag.
        viewHolder.tvSharedAdd.setImageResource(R.drawable.remove_icon);

        // With the preference set, the first image is shown, otherwise the last. E.g. three images
        // pick index 0 or index 2.
        if (objectList.getLocationImage()!=null && objectList.getLocationImage().size()>0){
            if (!preferencesManager.getPicIfSavedThroughNotesListing()){
                Glide.with(mContext)
                        .load(location_thumbnail_path + objectList.getLocationImage().get(objectList.getLocationImage().size()-1).getImageName())
                        .asBitmap()
                        .centerCrop()
                        .placeholder(R.drawable.patch_image)
                        .into(new BitmapImageViewTarget(viewHolder.patchImage) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                // The loaded bitmap is wrapped in a circular drawable instead of
                                // being shown square.
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                viewHolder.patchImage.setImageDrawable(circularBitmapDrawable);
                            }
                        });
            }
            else {
                Glide.with(mContext)
                        .load(location_thumbnail_path + objectList.getLocationImage().get(0).getImageName())
                        .asBitmap()
                        .centerCrop()
                        .placeholder(R.drawable.patch_image)
                        .into(new BitmapImageViewTarget(viewHolder.patchImage) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                viewHolder.patchImage.setImageDrawable(circularBitmapDrawable);
                            }
                        });
            }
        }
        else {
            // Clearing any pending load first keeps a recycled row from later receiving another
            // item's image.
            Glide.clear(viewHolder.patchImage);
            viewHolder.patchImage.setImageResource(R.drawable.patch_image);
        }

        // A null or empty description selects the inactive icon.
        if (objectList.getDescription() != null && !objectList.getDescription().equals("")) {
            viewHolder.notesAdded.setImageResource(R.drawable.notes_active);
        } else {
            viewHolder.notesAdded.setImageResource(R.drawable.notes_inactive);
        }

        viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        // Holders are reused, so the previous listener is removed before the new one is added.
        // Without this each rebind would add one more.
        viewHolder.swipeLayout.removeSwipeListener(viewHolder.swipeListener);
        viewHolder.swipeListener = new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout swipeLayout) {

            }

            @Override
            public void onOpen(SwipeLayout swipeLayout) {

            }

            @Override
            public void onStartClose(SwipeLayout swipeLayout) {

            }

            @Override
            public void onClose(SwipeLayout swipeLayout) {
            }

            @Override
            public void onUpdate(SwipeLayout swipeLayout, int leftOffset, int topOffset) {

            }

            @Override
            public void onHandRelease(SwipeLayout swipeLayout, float xvel, float yvel) {

            }
        };
        viewHolder.swipeLayout.addSwipeListener(viewHolder.swipeListener);
        // "1" marks a favourite. The item's check flag is set to match, and the icon chosen here
        // is what the click handler tests.
        if (item.getIfLstingsOrFavourite().equals("1")) {
            viewHolder.tvDelete.setImageResource(R.drawable.remove_favorite_icon);
            item.setCheckifLstingsOrFavourite("1");
        } else {
            viewHolder.tvDelete.setImageResource(R.drawable.add_to_favorite_icon);
            item.setCheckifLstingsOrFavourite("");
        }
        viewHolder.swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        viewHolder.btnLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(view.getContext(), " This button is in Progress " + viewHolder.tvName.getText().toString(), Toast.LENGTH_SHORT).show();
            }
        });
        viewHolder.tvSharedAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (preferencesManager.getBillingStaus()) {
                    mItemManger.removeShownLayouts(viewHolder.swipeLayout);
                    // The list is changed before notifyItemRemoved so the count agrees with the
                    // animation.
                    favouritesList.remove(position);
                    notifyItemRemoved(position);
                    // Rebinds every later row so their click listeners capture the new positions.
                    // E.g. removing position 1 of five rebinds positions 1 to 4, which now hold
                    // the former rows 2 to 5.
                    notifyItemRangeChanged(position, favouritesList.size());
                    mItemManger.closeAllItems();
                    activity.deleteLocation(item, position);
                    DemoUtils.RemoveFromPreferencesListings(item.getAddress(),activity);

                } else {
                    activity.callBillingMainMethodViaAdapter();
                }

            }
        });

        viewHolder.tvAddRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DemoUtils.addTOPreferencesListings(item.getAddress(),activity);
                // The result is handed over twice: through the static RouteActivity.searchResponse
                // and as JSON in the intent.
                SearchResponse searchResponse = new SearchResponse(item.getAddress(), item.getPlaceId(), "true");
                LocationModel locationModel = new LocationModel(item.getLatitude(), item.getLongitude());
                searchResponse.setLocationModel(locationModel);
                RouteActivity.searchResponse = searchResponse;
                Intent intent = new Intent(activity, RouteActivity.class);
                intent.putExtra("methodName", "callMethodRouteActivity2");
                intent.putExtra("objectSearchResponse", (new Gson()).toJson(searchResponse));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                // This screen closes once the route screen starts, and the selected menu item is
                // then stored as "route".
                activity.finish();
                preferencesManager.setSelectedMenuItem("route");
            }
        });

        drawableListings2 = ContextCompat.getDrawable(activity, R.drawable.remove_favorite_icon);
        drawableListings3 = ContextCompat.getDrawable(activity, R.drawable.add_to_favorite_icon);

        viewHolder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The second of the three comma-separated counts is the number of favourites
                if (preferencesManager.getAllCounts() != null) {
                    String allCounts = preferencesManager.getAllCounts();
                    String splitArray[] = allCounts.split(",");
                    // Only a string with exactly three parts updates the count, e.g. "4,2,7" gives
                    // 2. A part that is not a number makes parseInt throw NumberFormatException.
                    if (splitArray.length == 3) {
                        noOfFavourites = Integer.parseInt(splitArray[1]);
                    }
                }

                // The icon currently shown tells whether the item is already a favourite
                Drawable d = viewHolder.tvDelete.getDrawable();

                // Drawables from the same resource normally share a ConstantState, so this matches
                // when the remove icon is shown.
                if (d.getConstantState().equals(drawableListings2.getConstantState())) {
                    // Removing a favourite needs billing. Without it, nothing on the row changes.
                    if (preferencesManager.getBillingStaus()) {
                        activity.deleteLocationFromFavourites(item);
                        viewHolder.tvDelete.setImageDrawable(drawableListings3);
                        item.setCheckifLstingsOrFavourite("");
                        DemoUtils.RemoveFromPreferencesFavorites(item.getAddress(),activity);
                    } else {
                        activity.callBillingMainMethodViaAdapter();
                    }
                } else if (d.getConstantState().equals(drawableListings3.getConstantState())) {
                    // Adding is blocked only when the count has reached FINAL_PURCHASE_COUNT and
                    // billing is off. Below that limit it works without billing.
                    if (noOfFavourites >= DemoUtils.FINAL_PURCHASE_COUNT && !preferencesManager.getBillingStaus()) {
                        activity.callBillingMainMethodViaAdapter();
                    } else {
                        // The icon swap and the item flag keep the next click in step with the new
                        // state without a rebind.
                        viewHolder.tvDelete.setImageDrawable(drawableListings2);
                        activity.addListingsContentToFavourite(item);
                        item.setCheckifLstingsOrFavourite("1");
                        DemoUtils.addTOPreferencesFavorites(item.getAddress(),activity);
                    }
                }
            }
        });

        viewHolder.layoutTextName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing favourite id is filled from setDataFavoriteId before the item is
                // passed on. The change stays on the item in the list.
                if (item.getFavId().equalsIgnoreCase("")) {
                    item.setFavId(listingsId);
                }
                Intent intent = new Intent(activity, NotesListingActivity.class);
                // Passing the model as an extra requires ListingsModel to be Serializable or
                // Parcelable.
                intent.putExtra("favouriteModelItem", item);
                intent.putExtra("dataSenderClass", "listings");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            }
        });

        // Lets the swipe item manager track open or closed state by position for this row.
        mItemManger.bindView(viewHolder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return favouritesList.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same SwipeLayout id whatever its position.
        return R.id.swipe;
    }

    /**
     * Looks up the row's views once by id. swipeListener keeps the last listener added so the next
     * bind can remove it.
     */
    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        SwipeLayout swipeLayout;
        SwipeLayout.SwipeListener swipeListener;
        TextView tvName;
        TextView tvDesc;
        ImageView tvDelete;
        ImageView tvAddRoute;
        ImageView tvSharedAdd;
        ImageButton btnLocation;
        LinearLayout layoutTextName;
        ImageView notesAdded;
        ImageView patchImage;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvDesc = (TextView) itemView.findViewById(R.id.tvEmailId);
            tvDelete = (ImageView) itemView.findViewById(R.id.img_delete);
            tvAddRoute = (ImageView) itemView.findViewById(R.id.img_add_route);
            tvSharedAdd = (ImageView) itemView.findViewById(R.id.img_add_listings);
            btnLocation = (ImageButton) itemView.findViewById(R.id.btnLocation);
            layoutTextName = (LinearLayout) itemView.findViewById(R.id.layout_tv_name);
            notesAdded = (ImageView) itemView.findViewById(R.id.notes_added);
            patchImage = (ImageView) itemView.findViewById(R.id.patch_image);
        }
    }
}
