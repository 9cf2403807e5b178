/*
 * Shows saved favourite places as swipeable RecyclerView rows, each with a title, an address, a
 * round thumbnail, a notes indicator and buttons that appear when the row is swiped. The
 * constructor takes the shared list, the owning activity, a thumbnail path prefix and a progress
 * bar. onBindViewHolder reads one model per row and attaches click handlers. These handlers call
 * back into the activity to delete a place, add it to or remove it from listings, or start
 * billing. The add/remove toggle works out its action from the icon it is showing, so that icon
 * holds the row's listing state. Each bound row is registered with the base class's item manager,
 * which tracks whether the row is swiped open or closed.
 */
package com.zalvator.mapit.mapit.favouritesModule.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.google.gson.Gson;
import com.zalvator.mapit.mapit.R;
import com.zalvator.mapit.mapit.favouritesModule.FavouritesActivity;
import com.zalvator.mapit.mapit.favouritesModule.model.FavouritesModel;
import com.zalvator.mapit.mapit.notes.NotesActivity;
import com.zalvator.mapit.mapit.preferences.PreferencesManager;
import com.zalvator.mapit.mapit.routeModule.RouteActivity;
import com.zalvator.mapit.mapit.routeModule.model.LocationModel;
import com.zalvator.mapit.mapit.routeModule.model.SearchResponse;
import com.zalvator.mapit.mapit.utilityModule.DemoUtils;

import java.util.ArrayList;

public class FavouritesSwipeRecyclerViewAdapter extends RecyclerSwipeAdapter<FavouritesSwipeRecyclerViewAdapter.SimpleViewHolder>{

    private Context mContext;
    private ProgressBar mprogressBar;
    /**
     * Listings count taken from the first of three comma-separated counts in preferences. It is
     * only updated when the stored string splits into exactly three parts; otherwise it keeps its
     * earlier value, starting at zero.
     */
    private int noOfListings;
    private ArrayList<FavouritesModel> favouritesList;
    /**
     * Reference icons for removing from and adding to listings. Their constant states are compared
     * with the toggle's current drawable to decide what a tap does.
     */
    private Drawable drawableListings2,drawableListings3;
    private Bitmap bitmapListings2,bitmapListings3;
    /**
     * Joined directly in front of each image name to form the path Glide loads, so it must already
     * end with any separator the names need.
     */
    private String location_thumbnail_path="";
    private FavouritesActivity activity;
    private PreferencesManager preferencesManager;
    /**
     * Copied into a row's model when that model's listings id is empty, just before the notes
     * screen opens.
     */
    private String favId="";

    public FavouritesSwipeRecyclerViewAdapter(Context context, FavouritesActivity activity, ArrayList<FavouritesModel> objects, String location_thumbnail_path,ProgressBar mprogressBar) {
        this.mContext = context;
        // The caller's list is kept by reference, so rows removed by the delete button also
        // disappear from the list the activity holds.
        this.favouritesList = objects;
        this.activity=activity;
        this.location_thumbnail_path=location_thumbnail_path;
        // Built from the activity and read on every bind and click for the billing state, the
        // counts and the thumbnail choice.
        this.preferencesManager=new PreferencesManager(activity);
        this.mprogressBar=mprogressBar;
    }

    /**
     * Only affects rows whose notes are opened after this call, because favId is read inside the
     * click handler, not at bind time.
     */
    public void setDataFavoriteId(String id)
    {
        this.favId=id;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.swipe_row_item_fav, parent, false);
        return new SimpleViewHolder(v);
    }

    /**
     * Runs for every row that becomes visible, including recycled holders. Each view state and
     * listener is therefore set again here so nothing is left over from a previous item. Listeners
     * capture this item and position.
     */
    @Override
    public void onBindViewHolder(final SimpleViewHolder viewHolder, final int position) {
        //get our item from dataset
        final FavouritesModel item=favouritesList.get(position);

        viewHolder.tvName.setText(item.getLocationTitle());
        viewHolder.tvDesc.setText(item.getAddress());
        viewHolder.tvShare.setImageResource(R.drawable.add_to_listings_icon);


        // With images present, a preference decides which one is shown: the first when the picture
        // was saved through notes listing, otherwise the last. For example, with three images that
        // is index 0 or index 2. patch_image is shown while loading.
        if(item.getLocationImage()!=null && item.getLocationImage().size()>0){

            if (preferencesManager.getPicIfSavedThroughNotesListing()){
                Glide.with(mContext)
                        .load(location_thumbnail_path+item.getLocationImage().get(0).getImageName()).asBitmap().centerCrop().placeholder(R.drawable.patch_image)
                        .into(new BitmapImageViewTarget(viewHolder.patchImage) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                viewHolder.patchImage.setImageDrawable(circularBitmapDrawable);
                            }
                        });
            }else{
                Glide.with(mContext)
                        .load(location_thumbnail_path+item.getLocationImage().get(item.getLocationImage().size()-1).getImageName()).asBitmap().centerCrop().placeholder(R.drawable.patch_image)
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
        }else{
            // Cancels any pending load started for an earlier item bound to this recycled holder,
            // so a late image cannot replace the placeholder.
            Glide.clear(viewHolder.patchImage);
            viewHolder.patchImage.setImageResource(R.drawable.patch_image);
        }

        // A non-empty description shows the active notes icon. Null or an empty string counts as no notes.
        if(item.getDescription()!=null){
            if (!item.getDescription().equals(""))
                viewHolder.notesAdded.setImageResource(R.drawable.notes_active);
            else
                viewHolder.notesAdded.setImageResource(R.drawable.notes_inactive);
        }else{
            viewHolder.notesAdded.setImageResource(R.drawable.notes_inactive);
        }


        // PullOut slides the hidden buttons in alongside the surface as the row is swiped.
        viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        // The listener added on an earlier bind is removed first; without this, listeners would
        // pile up each time the holder is reused. Every callback is empty.
        if (viewHolder.swipeListener != null)
            viewHolder.swipeLayout.removeSwipeListener(viewHolder.swipeListener);
        viewHolder.swipeLayout.addSwipeListener(viewHolder.swipeListener = new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {

            }

            @Override
            public void onOpen(SwipeLayout layout) {

            }

            @Override
            public void onStartClose(SwipeLayout layout) {

            }

            @Override
            public void onClose(SwipeLayout layout) {

            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

            }
        });

        // The string "1" marks a place already in listings and shows the remove icon; any other
        // value shows the add icon. The check flag is synced to match.
        if(item.getIfLstingsOrFavourite().equals("1")){
            viewHolder.tvShare.setImageResource(R.drawable.remove_icon);
            item.setCheckifLstingsOrFavourite("1");
        }else{
            viewHolder.tvShare.setImageResource(R.drawable.add_to_listings_icon);
            item.setCheckifLstingsOrFavourite("");
        }

        // Setting a listener makes the surface clickable, so taps on it are consumed without any
        // action.
        viewHolder.swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
            }
        });

        viewHolder.btnLocation.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Only shows a toast with the row's title.
                Toast.makeText(v.getContext(), " This button is in Progress " + viewHolder.tvName.getText().toString(),
                        Toast.LENGTH_SHORT).show();
            }
        });

        // Reloaded on each bind. The comparison in the tap handler relies on drawables loaded from
        // the same resource sharing a constant state.
        drawableListings2= ContextCompat.getDrawable(activity, R.drawable.remove_icon);
        drawableListings3= ContextCompat.getDrawable(activity, R.drawable.add_to_listings_icon);

        viewHolder.tvShare.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                // The stored value is read as three comma-separated integers. For example, "4,2,7"
                // sets noOfListings to 4.
                if (preferencesManager.getAllCounts()!=null){
                    String dataCount=preferencesManager.getAllCounts();
                    String[] splitArray0=dataCount.split(",");
                    if(splitArray0.length==3){
                        noOfListings=Integer.parseInt(dataCount.split(",")[0]);
                    }
                }

                Drawable drawable1 = viewHolder.tvShare.getDrawable();
                // Remove icon shown: a paid user has the place removed from listings through the
                // activity, and the icon flips to add. An unpaid user is sent to billing instead.
                if (drawable1.getConstantState().equals(drawableListings2.getConstantState())) {
                    if (preferencesManager.getBillingStaus()) {
                        activity.deleteFavouritesFromLocation(item);
                        item.setCheckifLstingsOrFavourite("");
                        viewHolder.tvShare.setImageDrawable(drawableListings3);
                        DemoUtils.RemoveFromPreferencesListings(item.getAddress(), activity);
                    } else {
                        activity.callBillingMainMethodViaAdapter();
                    }
                } else if(drawable1.getConstantState().equals(drawableListings3.getConstantState())) {
                    // Add icon shown: once the count reaches the purchase limit, an unpaid user is
                    // sent to billing. Otherwise the icon switches to remove, so the next tap is
                    // read as a removal, and the place is added to listings.
                    if (noOfListings>=DemoUtils.FINAL_PURCHASE_COUNT && !preferencesManager.getBillingStaus()){
                        activity.callBillingMainMethodViaAdapter();
                    }else{
                        viewHolder.tvShare.setImageDrawable(drawableListings2);
                        activity.addFavouritesContentToListings(item);
                        item.setCheckifLstingsOrFavourite("1");
                        DemoUtils.addTOPreferencesListings(item.getAddress(), activity);
                    }
                }
            }
        });

        viewHolder.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records the address in the favourites preferences, then builds a search response
                // with this place's coordinates. The response is handed over both through
                // RouteActivity's static field and as a JSON extra.
                DemoUtils.addTOPreferencesFavorites(item.getAddress(),activity);

                SearchResponse searchResponse=new SearchResponse(item.getAddress(),item.getPlaceId(),"true");
                searchResponse.setLocationModel(new LocationModel(item.getLatitude(),item.getLongitude()));
                RouteActivity.searchResponse=searchResponse;
                Intent intent = new Intent(activity, RouteActivity.class);
                intent.putExtra("methodName", "callMethodRouteActivity2");
                intent.putExtra("objectSearchResponse", new Gson().toJson(searchResponse));
                // CLEAR_TOP clears any activities above an existing RouteActivity, and this
                // activity then finishes. "route" is stored afterwards as the selected menu item.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.finish();
                preferencesManager.setSelectedMenuItem("route");
            }
        });

        viewHolder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Deleting is limited to paid users. The row is dropped from the item manager's
                // shown layouts, removed from the list and notified. Rows from this position
                // onward are rebound so their listeners capture updated positions, all rows are
                // closed, and then the activity deletes the stored location and its preference
                // entry.
                if (preferencesManager.getBillingStaus()){
                    mprogressBar.setVisibility(View.VISIBLE);
                    mItemManger.removeShownLayouts(viewHolder.swipeLayout);
                    favouritesList.remove(position);
                    notifyItemRemoved(position);
                    notifyItemRangeChanged(position, favouritesList.size());
                    mItemManger.closeAllItems();
                    activity.deleteLocation(item,position);
                    DemoUtils.RemoveFromPreferencesFavorites(item.getAddress(),activity);
                }else{
                    activity.callBillingMainMethodViaAdapter();
                }
            }
        });


        viewHolder.layoutTextName.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // An empty listings id is filled from favId before the model is passed as an
                // extra, which requires the model to be Serializable or Parcelable.
                if (item.getListingsId().equalsIgnoreCase(""))
                    item.setListingsId(favId);

                Intent intent = new Intent(activity, NotesActivity.class);
                intent.putExtra("favouriteModelItem",item);
                intent.putExtra("dataSenderClass","favorites");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                // Plays the slide animation between this screen and the notes screen.
                activity.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            }
        });

        // mItemManger is member in RecyclerSwipeAdapter Class
        mItemManger.bindView(viewHolder.itemView, position);
    }


    /**
     * Decodes the first image's name as Base64 into a mutable bitmap. BitmapFactory returns null
     * when the bytes are not an image.
     */
    private Bitmap getDecodedBitmap(FavouritesModel item){
        byte [] encodeByte=Base64.decode(item.getLocationImage().get(0).getImageName(),Base64.DEFAULT);
        BitmapFactory.Options options=new BitmapFactory.Options();
        options.inMutable = true;
        return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length,options);
    }

    @Override
    public int getItemCount() {
        // Reads the shared list, so removals made by the delete handler are counted straight away.
        return favouritesList.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // The base swipe adapter uses this id to find the SwipeLayout in each row; every row uses
        // the same id.
        return R.id.swipe;
    }

    /**
     * Looks up each row's views once when the row is inflated, so binding does not search the view
     * hierarchy again. swipeListener keeps the last listener added so the next bind can remove it.
     */
    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        SwipeLayout swipeLayout;
        TextView tvName;
        TextView tvDesc;
        ImageView tvDelete;
        ImageView tvEdit;
        ImageView tvShare;
        ImageButton btnLocation;
        LinearLayout layoutTextName;
        ImageView notesAdded;
        ImageView patchImage;
        SwipeLayout.SwipeListener swipeListener;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            swipeLayout = (SwipeLayout)itemView.findViewById(R.id.swipe);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvDesc = (TextView) itemView.findViewById(R.id.tvEmailId);
            tvDelete = (ImageView) itemView.findViewById(R.id.img_delete);
            tvEdit = (ImageView) itemView.findViewById(R.id.img_add_route);
            tvShare = (ImageView) itemView.findViewById(R.id.img_add_listings);
            btnLocation = (ImageButton) itemView.findViewById(R.id.btnLocation);
            layoutTextName = (LinearLayout) itemView.findViewById(R.id.layout_tv_name);
            notesAdded = (ImageView) itemView.findViewById(R.id.notes_added);
            patchImage = (ImageView) itemView.findViewById(R.id.patch_image);
        }
    }

}
