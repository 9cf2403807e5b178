/*
 * Shows the signed-in user's favourite locations in a paged list inside either a SearchedActivity
 * or an InitSearchActivity host. onCreateView records which host is present and wires the back
 * button. onActivityCreated looks up the list views and calls getDataListAndSet, which requests
 * page 1 and attaches an endless-scroll listener that asks for later pages. Each fetched page goes
 * to setRetrievedLocationStatus, which appends it to favouriteModelList, rebuilds the adapter over
 * the whole list and keeps the scroll position. The host fields, the list and the views are shared
 * by all these steps, so the views must be found before any results are handled.
 */
package com.zalvator.mapit.mapit.routeModule.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvator.mapit.mapit.R;
import com.zalvator.mapit.mapit.favouritesModule.model.FavouritesModel;
import com.zalvator.mapit.mapit.favouritesModule.webService.FavouritesRetrieveLocationWebService;
import com.zalvator.mapit.mapit.preferences.PreferencesManager;
import com.zalvator.mapit.mapit.routeModule.InitSearchActivity;
import com.zalvator.mapit.mapit.routeModule.SearchedActivity;
import com.zalvator.mapit.mapit.routeModule.adapter.AddFromFavouritesRecyclerViewAdapter;
import com.zalvator.mapit.mapit.utilityModule.DemoUtils;
import com.zalvator.mapit.mapit.utilityModule.EndlessRecyclerViewScrollListener;

import java.util.ArrayList;

public class AddFromFavoritesFragment extends Fragment {

    /**
     * Host activity captured in onCreateView and used for the first network check in
     * onActivityCreated.
     */
    private Context context;
    private ProgressBar progressBar;
    private TextView textViewEmpty;
    private LinearLayout linearFavLayout;
    /**
     * Holds every page received so far; each new adapter is built over this whole list, not just
     * the latest page.
     */
    private ArrayList<FavouritesModel> favouriteModelList;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView mRecyclerView;
    private PreferencesManager preferencesManager;
    /**
     * At most one of these two host references is set, by the instanceof checks in onCreateView;
     * the back button and the adapter use whichever is non-null.
     */
    private SearchedActivity activity;
    private InitSearchActivity initSearchActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View mView = inflater.inflate(R.layout.fragment_add_from_favorites, container, false);

        context = getActivity();

        // SearchedActivity is tested first, so a host matching both types is treated as a
        // SearchedActivity.
        if(getActivity() instanceof SearchedActivity){
            activity = (SearchedActivity) getActivity();
        }
        else if(getActivity() instanceof InitSearchActivity){
            initSearchActivity =(InitSearchActivity) getActivity();
        }

        favouriteModelList = new ArrayList<>();
        favouriteModelList.clear();
        preferencesManager = new PreferencesManager(getActivity());

        ImageButton imgBack = (ImageButton) mView.findViewById(R.id.simple_bar_icon);
        // If neither host type matched, both references stay null and pressing back does nothing.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity != null){
                    activity.onBackPressed();
                }
                else if(initSearchActivity != null){
                    initSearchActivity.onBackPressed();
                }
            }
        });
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These lookups search the activity's whole view hierarchy, which by this callback
        // includes this fragment's inflated layout. They must come before getDataListAndSet, whose
        // scroll listener and result handling use these views.
        progressBar = (ProgressBar) getActivity().findViewById(R.id.marker_progress_fragment_fav);
        textViewEmpty = (TextView) getActivity().findViewById(R.id.empty_view_fav);
        linearFavLayout = (LinearLayout) getActivity().findViewById(R.id.linear_fav_layout);
        mRecyclerView = (RecyclerView) getActivity().findViewById(R.id.add_from_favorites_recycler_view);

        progressBar.setVisibility(View.VISIBLE);
        linearFavLayout.setVisibility(View.VISIBLE);

        // When offline this hides the spinner and shows a toast, but getDataListAndSet still runs;
        // loadData repeats the check and sends no request.
        if(!DemoUtils.isNetworkAvailable(context))
        {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getActivity(),"Sorry, Internet is not available",Toast.LENGTH_SHORT).show();
        }

        getDataListAndSet();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void getDataListAndSet() {
        // Starts from an empty list so the first page is not appended after stale items.
        favouriteModelList.clear();

        // Requests page 1. setRetrievedLocationStatus casts the layout manager set below, so that
        // manager has to be in place before results are handled.
        loadData();

        // This rebinds this fragment's own simple_bar_icon. It replaces the listener set in
        // onCreateView, and back still calls onBackPressed on either host.
        ImageButton imgBack = (ImageButton) getView().findViewById(R.id.simple_bar_icon);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity != null){
                    activity.onBackPressed();
                }
                else if(initSearchActivity != null){
                    initSearchActivity.onBackPressed();
                }
            }
        });

        linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Shows the spinner again and asks for another page whenever the scroll listener signals
        // that more rows are needed.
        mRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                progressBar.setVisibility(View.VISIBLE);
                customLoadMoreDataFromApi(page);
            }
        });
    }

    //append the next page of data into the adapter
    // This method sends out a network request; the results are appended to the list in the callback.
    private void customLoadMoreDataFromApi(int page) {

        // The page from the scroll listener is shifted by one, so listener page 1 becomes request
        // page 2, after the page 1 that loadData sent.
        callRetrieveLocationWebService(preferencesManager.getUserId(), page + 1);
    }

    private void loadData() {

        // The same stored user id is used for the first page and for every later page.
        String userId =  preferencesManager.getUserId();
        if(DemoUtils.isNetworkAvailable(getActivity())) {
            // Initial LoadData
            int pageno = 1;
            callRetrieveLocationWebService(userId, pageno);
        } else {
            Toast.makeText(getActivity(), "Sorry, Internet is not available.", Toast.LENGTH_SHORT).show();

        }
    }

    // Retrieve favourite locations service
    private void callRetrieveLocationWebService(String userId, int page) {

        // Each request gets a new service object that is given this fragment, so every page is
        // handled on its own.
        FavouritesRetrieveLocationWebService retrieveLocatioWebService =
                new FavouritesRetrieveLocationWebService(this, getActivity());

        // If starting the request throws, it is cancelled and a retry toast is shown; a spinner
        // shown by onLoadMore stays visible.
        try {
            retrieveLocatioWebService.execute(userId, String.valueOf(page));
        }catch (Exception e){
            retrieveLocatioWebService.cancel(true);
            Toast.makeText(getActivity(), "Try again later.", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Receives one fetched page and does nothing once getActivity() returns null. A null list is
     * treated as no data.
     */
    public void setRetrievedLocationStatus(ArrayList<FavouritesModel> favouriteModelList){

        if(getActivity() != null){

            if(favouriteModelList != null) {

                // Records the first fully visible row before the adapter is replaced, so appending
                // a page does not jump the user back to the top.
                int index = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();

                if(this.favouriteModelList != null){
                    // Appends rather than replaces: 10 favourites already shown plus a page of 10
                    // gives a 20-item list.
                    this.favouriteModelList.addAll(favouriteModelList);
                }
                else {
                    this.favouriteModelList = favouriteModelList;
                }

                //if Retrieved the list, then dismiss the Retrieve List Progress bar
                progressBar.setVisibility(View.GONE);
                textViewEmpty.setVisibility(View.GONE);
                linearFavLayout.setVisibility(View.GONE);

                mRecyclerView.setVisibility(View.VISIBLE);
                mRecyclerView.setLayoutManager(linearLayoutManager);
                AddFromFavouritesRecyclerViewAdapter mAdapter = null;

                // The adapter receives the host that matches, and a fresh adapter is built for
                // every page over the full accumulated list.
                if (getActivity() instanceof SearchedActivity) {

                    mAdapter = new AddFromFavouritesRecyclerViewAdapter(activity,getActivity(), this, this.favouriteModelList);

                }
                else if(getActivity() instanceof InitSearchActivity){

                    mAdapter = new AddFromFavouritesRecyclerViewAdapter(initSearchActivity,getActivity(), this, this.favouriteModelList);
                }
                mRecyclerView.setAdapter(mAdapter);   // Setting the adapter for the recyclerview.
                assert mAdapter != null;
                mAdapter.notifyDataSetChanged();
                // Restores the row recorded earlier; in the 20-item example, a user viewing row 7
                // stays at row 7.
                mRecyclerView.getLayoutManager().scrollToPosition(index);

                // The total is zero when no page so far has returned an item, and then the list is
                // hidden behind the empty message.
                if(this.favouriteModelList.size() == 0){
                    mRecyclerView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    linearFavLayout.setVisibility(View.VISIBLE);
                    textViewEmpty.setVisibility(View.VISIBLE);
                }
            }
            else {
                // A null result hides the spinner and shows the empty message without touching
                // items already in the list.
                progressBar.setVisibility(View.GONE);
                linearFavLayout.setVisibility(View.VISIBLE);
                textViewEmpty.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Hides only the spinner; the list and the empty view keep their current visibility.
     */
    public void dismissProgressBar(){

        progressBar.setVisibility(View.GONE);
    }
}
