/*
 * Shows search results as rows with a clock icon, a main line and a description line, both cut
 * from each result's comma-separated description. The results list is set from outside and read at
 * bind time. A click records that row's description as the single selected location and hands the
 * result to ListingsActivity. The selection list can be read or replaced from outside, so the
 * activity and the adapter may share one list object.
 */
package com.zalvator.mapit.mapit.listingsModule.adapter;

import android.content.Context;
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
import com.zalvator.mapit.mapit.listingsModule.ListingsActivity;
import com.zalvator.mapit.mapit.routeModule.model.SearchResponse;

import java.util.ArrayList;

public class ListingsSearchRowAdapter extends RecyclerView.Adapter<ListingsSearchRowAdapter.ViewHolder> {

    private ListingsActivity activity;
    /**
     * Kept as given, not copied. Null is allowed and counts as no rows.
     */
    private ArrayList<SearchResponse> searchLists;
    private ArrayList<String> selectedLocations = new ArrayList<>();

    public ListingsSearchRowAdapter(ListingsActivity activity) {
        this.activity = activity;
    }

    /**
     * Only swaps the reference. Nothing here notifies the RecyclerView, so the rows change only
     * after the caller calls a notify method.
     */
    public void setSearchList(ArrayList<SearchResponse> searchLists) {
        this.searchLists = searchLists;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.init_search_list_row, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.clockIcon.setImageResource(R.drawable.clock_icon_search);
        final SearchResponse searchResponseList = searchLists.get(position);

        // The text before the first comma, e.g. "Cafe, Main St, Town" gives "Cafe". With no comma
        // it is the whole description.
        String searchRowMain = searchResponseList.getDescription().split(",")[0];
        String searchRowDesc = getDescriptionFromAddress(searchResponseList);

        holder.searchRowMain.setText(searchRowMain);
        // For that example the rest is ", Main St, Town", shown as " Main St Town". With no comma
        // the rest is empty, so the main text fills both lines.
        if (!searchRowDesc.isEmpty()) {
            holder.searchRowDesc.setText(searchRowDesc.replace(",", ""));
        } else {
            holder.searchRowDesc.setText(searchRowMain);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a single location is kept selected at a time
                if (!selectedLocations.contains(searchResponseList.getDescription()) || selectedLocations.isEmpty()) {
                    // Clicking the row that is already selected skips this block. Removing index 0
                    // before adding keeps the size at one.
                    if (selectedLocations.size()>0){
                        selectedLocations.remove(0);
                    }
                    selectedLocations.add(searchResponseList.getDescription());
                }
                // Called on every click, even when the selection did not change.
                if (activity!=null){
                    activity.setAddFavouritesLocation(searchResponseList);
                }
            }
        });
    }

    @NonNull
    private String getDescriptionFromAddress(SearchResponse searchResponseList) {
        String searchRowMain = searchResponseList.getDescription().split(",")[0];
        // Only the leading first part is dropped. A description with no comma returns an empty
        // string.
        return searchResponseList.getDescription().substring(searchRowMain.length());
    }

    @Override
    public int getItemCount() {
        // Returning 0 for a null list keeps onBindViewHolder from reading searchLists before a
        // list is set.
        return (searchLists == null) ? 0 : searchLists.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.text_view_init_search)
        TextView searchRowMain;

        @Bind(R.id.text_view_desc)
        TextView searchRowDesc;

        @Bind(R.id.clock_icon)
        ImageView clockIcon;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Returns the live list, so later clicks show up in what the caller holds.
     */
    public ArrayList<String> getSelectedLocations() {
        return selectedLocations;
    }

    public void setSelectedLocations(ArrayList<String> selectedLocations) {
        // A different previous list is emptied before the field is swapped. Anyone still holding it from
        // getSelectedLocations sees it cleared.
        if (this.selectedLocations != selectedLocations) {
            this.selectedLocations.clear();
        }
        this.selectedLocations = selectedLocations;
    }
}
