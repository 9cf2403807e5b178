/*
 * Lists search results for FavouritesActivity in a RecyclerView. Each row splits a result's
 * description at its first comma into a title and the remaining text. A tap records that
 * description as the selected location and hands the result to the activity. setSearchList
 * supplies the rows, and selectedLocations carries the current choice, which can also be read or
 * replaced from outside.
 */
package com.zalvator.mapit.mapit.favouritesModule.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalvator.mapit.mapit.R;
import com.zalvator.mapit.mapit.favouritesModule.FavouritesActivity;
import com.zalvator.mapit.mapit.routeModule.model.SearchResponse;

import java.util.ArrayList;

public class FavouritesSearchRowAdapter extends RecyclerView.Adapter<FavouritesSearchRowAdapter.ViewHolder> {

    private ArrayList<SearchResponse> searchLists;
    private FavouritesActivity activity;

    public FavouritesSearchRowAdapter(FavouritesActivity activity) {
        this.activity = activity;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.text_view_init_search)
        TextView searchRowMain;

        @Bind(R.id.text_view_desc)
        TextView searchRowDesc;

        @Bind(R.id.clock_icon)
        ImageView clockIcon;

        public ViewHolder(View v) {
            super(v);
            // Sets the three @Bind fields from this row's views.
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Keeps a reference to the caller's list without notifying the RecyclerView, so the caller
     * must trigger a refresh for the new rows to show.
     */
    public void setSearchList(ArrayList<SearchResponse> searchLists) {
        this.searchLists = searchLists;
    }

    @Override
    public FavouritesSearchRowAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false attaches nothing here, because the RecyclerView adds the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.init_search_list_row, parent, false);
        return new FavouritesSearchRowAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.clockIcon.setImageResource(R.drawable.clock_icon_search);
        final SearchResponse searchResponseList = searchLists.get(position);

        // getDescription must not return null. The title is the text before the first comma.
        String searchRowMain = searchResponseList.getDescription().split(",")[0];
        String searchRowDesc = getDescriptionFromAddress(searchResponseList);

        holder.searchRowMain.setText(searchRowMain);

        // With no comma in the description, the remainder is empty and the title is shown in both
        // text views.
        if (!searchRowDesc.isEmpty()) {
            holder.searchRowDesc.setText(searchRowDesc.replace(",", ""));
        } else {
            holder.searchRowDesc.setText(searchRowMain);
        }

        // For example, with ["A"] stored, tapping B gives ["B"], and tapping B again leaves it
        // unchanged. With an empty list, the tapped description is simply added.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Keep only the most recently selected location
                if (!selectedLocations.contains(searchResponseList.getDescription()) || selectedLocations.isEmpty()) {
                    // Only index 0 is removed, so a list set through setSelectedLocations with
                    // several entries keeps the others.
                    if (selectedLocations.size() > 0) {
                        selectedLocations.remove(0);
                    }
                    selectedLocations.add(searchResponseList.getDescription());
                }

                // activity is typed FavouritesActivity, so this test fails only when it is null.
                if (activity instanceof FavouritesActivity) {
                    activity.setAddFavouritesLocation(searchResponseList);
                }
            }
        });
    }

    /**
     * For "Park Street, Kolkata, India", the title is "Park Street" and the remainder is ",
     * Kolkata, India", which the row shows as " Kolkata India" once its commas are removed.
     */
    @NonNull
    private String getDescriptionFromAddress(SearchResponse searchResponseList) {
        String searchRowMain = searchResponseList.getDescription().split(",")[0];

        // Only the leading first part is removed; later parts are kept as they are.
        return searchResponseList.getDescription().substring(searchRowMain.length());
    }

    @Override
    public int getItemCount() {
        // Reports 0 until setSearchList has been called.
        return (searchLists == null) ? 0 : searchLists.size();
    }

    private ArrayList<String> selectedLocations = new ArrayList<>();

    public ArrayList<String> getSelectedLocations() {
        // Returns the live list itself, so any change the caller makes affects later taps.
        return selectedLocations != null ? selectedLocations : null;
    }

    public void setSelectedLocations(ArrayList<String> list) {
        // The old list is emptied in place before the field moves to the given one, so a list
        // obtained earlier from getSelectedLocations ends up empty.
        selectedLocations.clear();
        selectedLocations = list;
    }

}
