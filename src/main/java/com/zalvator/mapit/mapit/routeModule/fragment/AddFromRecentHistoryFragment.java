/*
 * Builds one merged list when the view is created. Under SearchedActivity it first walks the
 * static SearchedActivity.recentHistoryList, pushing each new entry to the front, so [a, b, c]
 * becomes [c, b, a]. Then it appends the saved history that Gson reads from preferences.
 * Duplicates, judged by SearchResponse.equals (place id plus description), are kept once at the
 * position where they were first met; [a, b, a] gives [b, a]. The type of the host activity picks
 * the adapter, and the list is built only here.
 */
package com.zalvator.mapit.mapit.routeModule.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvator.mapit.mapit.R;
import com.zalvator.mapit.mapit.preferences.PreferencesManager;
import com.zalvator.mapit.mapit.routeModule.InitSearchActivity;
import com.zalvator.mapit.mapit.routeModule.SearchedActivity;
import com.zalvator.mapit.mapit.routeModule.adapter.InitSearchRowAdapter;
import com.zalvator.mapit.mapit.routeModule.model.SearchResponse;

import java.util.LinkedList;
import java.util.List;

/**
 * The "more history" panel: the recent picks. Under InitSearchActivity it lists the saved search
 * history and a tap picks the start address; under SearchedActivity it lists this route's recent
 * searches, then the saved history, and a tap adds the place as a stop.
 */
public class AddFromRecentHistoryFragment extends Fragment {

    /**
     * At most one of these two is set; the other stays null, and the null checks below choose the
     * branch.
     */
    private SearchedActivity searchedActivity;
    private InitSearchActivity initSearchActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_add_from_recent_history, container, false);
        if (getActivity() instanceof SearchedActivity) {
            searchedActivity = (SearchedActivity) getActivity();
        } else if (getActivity() instanceof InitSearchActivity) {
            initSearchActivity = (InitSearchActivity) getActivity();
        }

        // The anonymous TypeToken keeps the generic type, so the items come back as SearchResponse
        // objects. Gson returns null when nothing is saved, and the check further down handles
        // that.
        List<SearchResponse> savedHistory = new Gson().fromJson(new PreferencesManager(getActivity()).getHistoryList(),
                new TypeToken<List<SearchResponse>>() {
                }.getType());
        LinkedList<SearchResponse> historyList = new LinkedList<>();
        if (searchedActivity != null) {
            for (SearchResponse searchResponse : SearchedActivity.recentHistoryList) {
                if (!historyList.contains(searchResponse)) {
                    historyList.addFirst(searchResponse);
                }
            }
        }
        // Saved history always comes after this route's recent picks.
        if (savedHistory != null) {
            for (SearchResponse searchResponse : savedHistory) {
                if (!historyList.contains(searchResponse)) {
                    historyList.add(searchResponse);
                }
            }
        }

        RecyclerView recyclerView = (RecyclerView) mView.findViewById(R.id.recent_history_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (initSearchActivity != null) {
            InitSearchRowAdapter adapter = new InitSearchRowAdapter(initSearchActivity);
            adapter.setSearchList(historyList);
            adapter.setHistorySearchList(historyList);
            adapter.setListType("history");
            recyclerView.setAdapter(adapter);
        } else {
            // Any host other than InitSearchActivity gets the inner adapter.
            recyclerView.setAdapter(new HistoryAdapter(historyList));
        }
        // The empty view shows only when both sources gave nothing.
        mView.findViewById(R.id.empty_view_history).setVisibility(historyList.isEmpty() ? View.VISIBLE : View.GONE);

        mView.findViewById(R.id.recent_history_back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // InitSearchActivity hides the panel; SearchedActivity goes through its own back
                // handling.
                if (initSearchActivity != null) {
                    initSearchActivity.makeMoreRecentHistoryInvisible();
                } else if (searchedActivity != null) {
                    searchedActivity.onBackPressed();
                }
            }
        });
        return mView;
    }

    /**
     * History rows under SearchedActivity; a tap adds the place to the route.
     */
    private class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {
        /**
         * The list built in onCreateView, used as it is.
         */
        private final LinkedList<SearchResponse> historyList;

        HistoryAdapter(LinkedList<SearchResponse> historyList) {
            this.historyList = historyList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.init_search_list_row, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final SearchResponse searchResponse = historyList.get(position);
            // Title and second line are split the same way as in SearchRowAdapter: text before the
            // first comma, then the rest with its commas removed.
            String searchRowMain = searchResponse.getDescription().split(",")[0];
            holder.searchRowMain.setText(searchRowMain);
            holder.searchRowDesc.setText(searchResponse.getDescription().substring(searchRowMain.length()).replace(",", ""));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The "history" tag tells the activity where the pick came from.
                    searchedActivity.setAddedSearchListsItems(searchResponse, "history");
                }
            });
        }

        @Override
        public int getItemCount() {
            return historyList.size();
        }

        /**
         * The clock image is set once when the holder is made, since every history row shows it;
         * the row layout's other icons are left as the layout defines them.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            final TextView searchRowMain;
            final TextView searchRowDesc;

            ViewHolder(View itemView) {
                super(itemView);
                searchRowMain = (TextView) itemView.findViewById(R.id.text_view_init_search);
                searchRowDesc = (TextView) itemView.findViewById(R.id.text_view_desc);
                ((ImageView) itemView.findViewById(R.id.clock_icon)).setImageResource(R.drawable.clock_icon_search);
            }
        }
    }
}
