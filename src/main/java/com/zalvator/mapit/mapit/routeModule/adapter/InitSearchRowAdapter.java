/*
 * Shows SearchResponse rows in a RecyclerView and ends InitSearchActivity with the tapped row as
 * its result. The owner sets the rows with setSearchList, the saved history with
 * setHistorySearchList and the icon choice with setListType, then lets the list bind. A tap
 * reorders the history list in place, stores it through PreferencesManager as JSON, and finishes
 * the activity with RESULT_OK.
 */
package com.zalvator.mapit.mapit.routeModule.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalvator.mapit.mapit.R;
import com.zalvator.mapit.mapit.preferences.PreferencesManager;
import com.zalvator.mapit.mapit.routeModule.InitSearchActivity;
import com.zalvator.mapit.mapit.routeModule.model.SearchResponse;

import java.util.LinkedList;

/**
 * Rows of the start-address search: the saved history ("history") or the typed results
 * ("current"). A tap saves the pick at the top of the history and returns it to RouteActivity.
 */
public class InitSearchRowAdapter extends RecyclerView.Adapter<InitSearchRowAdapter.ViewHolder> {

    private InitSearchActivity activity;
    /**
     * The rows shown; while null the list reports zero rows.
     */
    private LinkedList<SearchResponse> searchList;
    private LinkedList<SearchResponse> historySearchList;
    /**
     * Only "history" in any letter case picks the clock icon; the empty default and any other
     * value show the location icon.
     */
    private String listType = "";

    public InitSearchRowAdapter(InitSearchActivity activity) {
        this.activity = activity;
    }

    public void setSearchList(LinkedList<SearchResponse> searchList) {
        this.searchList = searchList;
    }

    public void setHistorySearchList(LinkedList<SearchResponse> historySearchList) {
        this.historySearchList = historySearchList;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.init_search_list_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final SearchResponse searchResponse = searchList.get(position);
        // The text before the first comma is the headline. For "Main St 5, Springfield, USA" the
        // headline is "Main St 5" and the line below gets ", Springfield, USA" with its commas
        // removed, " Springfield USA". A description without commas leaves the second line empty.
        String searchRowMain = searchResponse.getDescription().split(",")[0];
        holder.searchRowMain.setText(searchRowMain);
        holder.searchRowDesc.setText(searchResponse.getDescription().substring(searchRowMain.length()).replace(",", ""));
        if (listType.equalsIgnoreCase("history")) {
            holder.clockIcon.setImageResource(R.drawable.clock_icon_search);
        } else {
            holder.clockIcon.setImageResource(R.drawable.location);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pick goes to the top of the history, once.
                if (historySearchList != null) {
                    // remove matches by equals, so a pick already in the history is moved rather
                    // than listed twice.
                    historySearchList.remove(searchResponse);
                    historySearchList.addFirst(searchResponse);
                    // The whole reordered list is written again, replacing the stored history.
                    new PreferencesManager(activity).setHistoryList(new Gson().toJson(historySearchList));
                }
                Intent intent = new Intent();
                intent.putExtra("address", searchResponse.getDescription());
                intent.putExtra("placeId", searchResponse.getPlace_id());
                // The object extra goes through the Intent's Serializable or Parcelable overload,
                // so SearchResponse must be one of these.
                intent.putExtra("objectSearchResponse", searchResponse);
                // The result must be set before finish so that the calling screen receives it.
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                // Called after finish, this sets the animation for leaving the screen.
                activity.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });
    }

    @Override
    public int getItemCount() {
        return searchList == null ? 0 : searchList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView searchRowMain;
        final TextView searchRowDesc;
        final ImageView clockIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            // The views are looked up once per inflated row, so binding a reused row does not
            // search the layout again.
            searchRowMain = (TextView) itemView.findViewById(R.id.text_view_init_search);
            searchRowDesc = (TextView) itemView.findViewById(R.id.text_view_desc);
            clockIcon = (ImageView) itemView.findViewById(R.id.clock_icon);
        }
    }
}
