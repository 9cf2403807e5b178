/*
 * Shows ListingsModel entries as RecyclerView rows with a title, an address, a round thumbnail and
 * a notes indicator, and makes each row selectable as a route search result. The row layout is the
 * same one used for favourites. A tap first checks DemoUtils.isNetworkAvailable and only shows a
 * toast when it fails. Otherwise the host passed to the constructor receives the place. An
 * InitSearchActivity hands it to a newly started RouteActivity and finishes. A SearchedActivity
 * gets it through setAddedSearchListsItems tagged "listings".
 */
package com.zalvator.mapit.mapit.routeModule.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.Gson;
import com.zalvator.mapit.mapit.R;
import com.zalvator.mapit.mapit.listingsModule.model.ListingsModel;
import com.zalvator.mapit.mapit.routeModule.InitSearchActivity;
import com.zalvator.mapit.mapit.routeModule.RouteActivity;
import com.zalvator.mapit.mapit.routeModule.SearchedActivity;
import com.zalvator.mapit.mapit.routeModule.fragment.AddFromListingsFragment;
import com.zalvator.mapit.mapit.routeModule.model.LocationModel;
import com.zalvator.mapit.mapit.routeModule.model.SearchResponse;
import com.zalvator.mapit.mapit.utilityModule.DemoUtils;

import java.util.ArrayList;

public class AddFromListingsRecyclerViewAdapter extends RecyclerView.Adapter<AddFromListingsRecyclerViewAdapter.ViewHolder> {

    /**
     * Despite its name this field holds listings; the caller's list object is kept itself, so
     * later changes to it are what getItemCount reports.
     */
    private final ArrayList<ListingsModel> favouritesList;
    private SearchedActivity searchedActivity;
    private InitSearchActivity initSearchActivity;
    private final Context mContext;

    /**
     * Only searchedActivity is set here and initSearchActivity stays null, which sends every tap
     * to the setAddedSearchListsItems branch.
     */
    public AddFromListingsRecyclerViewAdapter(SearchedActivity searchedActivity, Context context, AddFromListingsFragment addFromListingsFragment, ArrayList<ListingsModel> favoritesList) {
        this.searchedActivity=searchedActivity;
        this.mContext=context;
        this.favouritesList=favoritesList;
    }

    /**
     * Only initSearchActivity is set here, so every tap opens RouteActivity.
     */
    public AddFromListingsRecyclerViewAdapter(InitSearchActivity searchedActivity, Context context, AddFromListingsFragment addFromListingsFragment, ArrayList<ListingsModel> favoritesList) {
        this.initSearchActivity=searchedActivity;
        this.mContext=context;
        this.favouritesList=favoritesList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.add_from_listings_fav_item_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        final ListingsModel item = favouritesList.get(position);

        viewHolder.tvName.setText(item.getLocationTitle());
        viewHolder.tvDesc.setText(item.getAddress());

        // Shows only the first image, loaded from the thumbnail path plus its name. A null or
        // empty list shows the placeholder.
        if(item.getLocationImage()!=null && item.getLocationImage().size()>0) {
            // The URL is plain string concatenation, so a thumbnail path "img/" with an image name
            // "p.png" requests "img/p.png"; centerCrop fills the square before the target rounds
            // it.
            Glide.with(mContext)
                .load(item.getLocationThumbnailPath()+item.getLocationImage().get(0).getImageName())
                .asBitmap().centerCrop().placeholder(R.drawable.patch_image)
                .into(new BitmapImageViewTarget(viewHolder.patchImage) {
                    // Wraps the decoded bitmap in a circular RoundedBitmapDrawable built with the
                    // context's resources before it reaches the ImageView.
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        viewHolder.patchImage.setImageDrawable(circularBitmapDrawable);
                    }
                });
        } else {
            // Cancels any load still pending from the row this holder showed before recycling, so
            // a late image cannot replace the placeholder set next.
            Glide.clear(viewHolder.patchImage);
            viewHolder.patchImage.setImageResource(R.drawable.patch_image);
        }

        // The notes icon is active for any non-empty description; a null or "" description shows
        // the inactive icon.
        if(item.getDescription()!=null && !item.getDescription().equals(""))
            viewHolder.notesAdded.setImageResource(R.drawable.notes_active);
        else
            viewHolder.notesAdded.setImageResource(R.drawable.notes_inactive);

        // The listener is replaced on every bind, and item is captured as final, so a tap always
        // acts on the entry most recently bound to this holder.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(DemoUtils.isNetworkAvailable(mContext)) {
                    if (initSearchActivity != null) {
                        // The place id, address and latitude/longitude pair become the search
                        // result; the third constructor argument is passed as the string "true".
                        SearchResponse searchResponse = new SearchResponse(item.getAddress(), item.getPlaceId(), "true");
                        searchResponse.setLocationModel(new LocationModel(item.getLatitude(), item.getLongitude()));
                        RouteActivity.searchResponse = searchResponse;
                        Intent i = new Intent(initSearchActivity, RouteActivity.class);
                        // Unlike the favourites adapter, which sends "callMethodRouteActivity2",
                        // this passes "callMethodRouteActivity", and the same result also travels
                        // as JSON under "objectSearchResponse".
                        i.putExtra("methodName", "callMethodRouteActivity");
                        Gson gson = new Gson();
                        String myJson = gson.toJson(searchResponse);
                        i.putExtra("objectSearchResponse", myJson);
                        initSearchActivity.startActivity(i);
                        // Finishing the search screen right after launching RouteActivity keeps
                        // Back from returning to it, and the transition override must come after
                        // these calls.
                        initSearchActivity.finish();
                        initSearchActivity.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    } else if (searchedActivity != null) {
                        SearchResponse searchResponse = new SearchResponse(item.getAddress(), item.getPlaceId(), "true");
                        searchResponse.setLocationModel(new LocationModel(item.getLatitude(), item.getLongitude()));
                        searchedActivity.setAddedSearchListsItems(searchResponse,"listings");
                    }
                }else
                    Toast.makeText(mContext,"Sorry, Internet is not available",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemCount() { return favouritesList.size();}

    /**
     * Caches the row's child views at creation so binds skip repeated findViewById; the address
     * goes into the view with id tvEmailId.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView patchImage;
        final TextView tvName;
        final TextView tvDesc;
        final LinearLayout layoutTextName;
        final ImageView notesAdded;

        public ViewHolder(View itemView) {
            super(itemView);

            tvName = (TextView)itemView.findViewById(R.id.tvName);
            tvDesc = (TextView)itemView.findViewById(R.id.tvEmailId);
            layoutTextName = (LinearLayout)itemView.findViewById(R.id.layout_tv_name);
            notesAdded=(ImageView)itemView.findViewById(R.id.notes_added);
            patchImage=(ImageView)itemView.findViewById(R.id.patch_image);
        }
    }
}
