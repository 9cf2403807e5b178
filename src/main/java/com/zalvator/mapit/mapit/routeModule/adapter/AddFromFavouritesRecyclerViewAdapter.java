/*
 * Binds a list of FavouritesModel entries to RecyclerView rows that show a title, an address, a
 * circular thumbnail and a notes icon, and turns a row tap into a search result. The constructor
 * used decides the host. An InitSearchActivity host starts RouteActivity with the chosen place and
 * closes itself. A SearchedActivity host receives the place through setAddedSearchListsItems and
 * stays open. While DemoUtils reports no network, a tap only shows a toast.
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
import com.zalvator.mapit.mapit.favouritesModule.model.FavouritesModel;
import com.zalvator.mapit.mapit.routeModule.InitSearchActivity;
import com.zalvator.mapit.mapit.routeModule.RouteActivity;
import com.zalvator.mapit.mapit.routeModule.SearchedActivity;
import com.zalvator.mapit.mapit.routeModule.fragment.AddFromFavoritesFragment;
import com.zalvator.mapit.mapit.routeModule.model.LocationModel;
import com.zalvator.mapit.mapit.routeModule.model.SearchResponse;
import com.zalvator.mapit.mapit.utilityModule.DemoUtils;

import java.util.ArrayList;

public class AddFromFavouritesRecyclerViewAdapter extends RecyclerView.Adapter<AddFromFavouritesRecyclerViewAdapter.ViewHolder> {

    /**
     * Held by reference, not copied, so getItemCount and onBindViewHolder read whatever the caller
     * currently keeps in this list.
     */
    private final ArrayList<FavouritesModel> favouritesList;
    private SearchedActivity searchedActivity;
    private InitSearchActivity initSearchActivity;
    private final Context mContext;

    /**
     * Each constructor sets only its own activity field and leaves the other null, so the
     * constructor chosen fixes which branch a tap takes.
     */
    public AddFromFavouritesRecyclerViewAdapter(SearchedActivity searchedActivity, Context context, AddFromFavoritesFragment addFromFavoritesFragment, ArrayList<FavouritesModel> favoritesList) {
        this.searchedActivity=searchedActivity;
        this.mContext=context;
        this.favouritesList=favoritesList;
    }

    public AddFromFavouritesRecyclerViewAdapter(InitSearchActivity searchedActivity, Context context, AddFromFavoritesFragment addFromFavoritesFragment, ArrayList<FavouritesModel> favoritesList) {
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
        final FavouritesModel item = favouritesList.get(position);

        viewHolder.tvName.setText(item.getLocationTitle());
        viewHolder.tvDesc.setText(item.getAddress());

        // Only the first image is shown, and its URL is the thumbnail path joined directly to the
        // image name: path "thumbs/" and name "a.jpg" load "thumbs/a.jpg". The path therefore has
        // to carry its own trailing separator.
        if(item.getLocationImage()!=null && item.getLocationImage().size()>0) {
            Glide.with(mContext)
                .load(item.getLocationThumbnailPath()+item.getLocationImage().get(0).getImageName())
                .asBitmap().centerCrop().placeholder(R.drawable.patch_image)
                .into(new BitmapImageViewTarget(viewHolder.patchImage) {
                    // Replaces the default bitmap handling so the loaded bitmap is drawn as a
                    // circle; the placeholder is set directly and is not rounded.
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        viewHolder.patchImage.setImageDrawable(circularBitmapDrawable);
                    }
                });
        } else {
            // A recycled holder may still have a load running for an earlier row; clearing it
            // stops that image from arriving later over this row's placeholder.
            Glide.clear(viewHolder.patchImage);
            viewHolder.patchImage.setImageResource(R.drawable.patch_image);
        }

        // Only null and the empty string count as having no notes, so a description of a single
        // space still shows notes_active.
        if(item.getDescription()!=null && !item.getDescription().equals(""))
            viewHolder.notesAdded.setImageResource(R.drawable.notes_active);
        else
            viewHolder.notesAdded.setImageResource(R.drawable.notes_inactive);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(DemoUtils.isNetworkAvailable(mContext)) {
                    // initSearchActivity is tested first, and only one of the two activity fields
                    // is ever set. The result is built from the favourite's address, place id and
                    // coordinates, then published both in the static RouteActivity.searchResponse
                    // and as a Gson JSON extra.
                    if (initSearchActivity != null) {
                        SearchResponse searchResponse = new SearchResponse(item.getAddress(),item.getPlaceId(),"true");
                        searchResponse.setLocationModel(new LocationModel(item.getLatitude(),item.getLongitude()));
                        RouteActivity.searchResponse=searchResponse;
                        Intent i = new Intent(initSearchActivity, RouteActivity.class);
                        i.putExtra("methodName", "callMethodRouteActivity2");
                        Gson gson = new Gson();
                        String myJson = gson.toJson(searchResponse);
                        i.putExtra("objectSearchResponse", myJson);
                        initSearchActivity.startActivity(i);
                        // Finishing after startActivity drops the search screen from the back
                        // stack, and overridePendingTransition has to follow these calls for the
                        // slide animation to apply.
                        initSearchActivity.finish();
                        initSearchActivity.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    } else if (searchedActivity != null) {
                        SearchResponse searchResponse = new SearchResponse(item.getAddress(), item.getPlaceId(), "true");
                        searchResponse.setLocationModel(new LocationModel(item.getLatitude(), item.getLongitude()));
                        // The "favorites" tag tells the host where the result came from; the
                        // listings adapter passes "listings" instead.
                        searchedActivity.setAddedSearchListsItems(searchResponse, "favorites");
                    }
                }else
                    Toast.makeText(mContext,"Sorry Internet is not available",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemCount() { return favouritesList.size();}

    /**
     * Looks up each row's views once per inflation so every later bind reuses them; tvDesc is the
     * view with id tvEmailId and holds the address.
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
