/*
 * Place search screen: stored search history is loaded from preferences as JSON and shown in a
 * list capped at three rows, and each edit of the header text starts a background
 * InitSearchDataWebService query. Results come back through setSearchList, which swaps the history
 * section for a result list, or through setSearchListNoData. Four content areas share the screen:
 * the main frame, a "more recent history" panel, and add-from-listings and add-from-favorites
 * panels. Click handlers open them one at a time, and onBackPressed closes them in a fixed order
 * before leaving. The searchingOn flag is shared across the text watcher, click handlers and
 * result callback.
 */
package com.zalvator.mapit.mapit.routeModule;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zalvator.mapit.mapit.BaseActivity;
import com.zalvator.mapit.mapit.R;
import com.zalvator.mapit.mapit.preferences.PreferencesManager;
import com.zalvator.mapit.mapit.routeModule.adapter.InitSearchRowAdapter;
import com.zalvator.mapit.mapit.routeModule.fragment.AddFromFavoritesFragment;
import com.zalvator.mapit.mapit.routeModule.fragment.AddFromListingsFragment;
import com.zalvator.mapit.mapit.routeModule.model.SearchResponse;
import com.zalvator.mapit.mapit.routeModule.webSerice.InitSearchDataWebService;
import com.zalvator.mapit.mapit.utilityModule.DemoUtils;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;

public class InitSearchActivity extends BaseActivity {

    @Bind(R.id.edit_text_header)
    EditText searchEditText;

    @Bind(R.id.init_search_result_recycler_view)
    RecyclerView searchResultView;

    @Bind(R.id.init_search_history_recycler_view)
    RecyclerView searchHistoryView;

    @Bind(R.id.current_location_icon)
    ImageView mainSearch;

    @Bind(R.id.cross_main_header_icon)
    ImageView clearIcon;

    @Bind(R.id.layout_history_search)
    LinearLayout layoutHistorySearch;

    @Bind(R.id.layout_more_recent_history)
    LinearLayout layoutSearchMoreHistory;

    @Bind(R.id.listings_text)
    LinearLayout listingButton;

    @Bind(R.id.favourite_text)
    LinearLayout favouriteButton;

    @Bind(R.id.navigation_bar_icon)
    ImageView navigationBarIcon;

    @Bind(R.id.back_button)
    ImageView backButton;

    @Bind(R.id.layout_fragment_recent_more_history_view)
    LinearLayout layoutMoreHistory;

    @Bind(R.id.main_linear_layout_searched)
    FrameLayout linearLayoutMain;

    @Bind(R.id.layout_fragment_add_from_listings)
    LinearLayout layoutAddFromListings;

    @Bind(R.id.layout_fragment_add_from_favorites)
    LinearLayout layoutAddFromFavorites;

    @Bind(R.id.init_search_main_parent)
    RelativeLayout initSearchMainParent;

    /**
     * searchList keeps the latest non-empty result set; historyLocationsList is the history
     * decoded in onCreate and is handed to every adapter created here.
     */
    public LinkedList<SearchResponse> searchList;
    public LinkedList<SearchResponse> historyLocationsList;

    PreferencesManager preferencesManager;
    private AddFromListingsFragment listingsFragment;
    private AddFromFavoritesFragment favoritesFragment;
    private InitSearchRowAdapter searchRowAdapter;
    private InitSearchDataWebService searchWebSearch;
    /**
     * Set to true by every edit, tap and clear, and set to false only after results have been
     * displayed.
     */
    private boolean searchingOn = true;

    private InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, null);
        setContentView(R.layout.activity_init_search);
        // Binding has to follow setContentView so that every @Bind id already exists in the
        // inflated layout.
        ButterKnife.bind(this);

        imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Both fragments are declared in the layout, so they are fetched by id rather than created
        // here.
        if (listingsFragment == null)
            listingsFragment = (AddFromListingsFragment) getFragmentManager().findFragmentById(R.id.fragment_add_from_listings);

        if (favoritesFragment == null)
            favoritesFragment = (AddFromFavoritesFragment) getFragmentManager().findFragmentById(R.id.fragment_add_from_favorites);

        // The header is switched into search mode: the clear icon replaces the location icon and
        // the back button replaces the navigation icon.
        mainSearch.setVisibility(View.GONE);
        clearIcon.setVisibility(View.VISIBLE);
        navigationBarIcon.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);

        preferencesManager = new PreferencesManager(this);
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        List<SearchResponse> list = gson.fromJson(preferencesManager.getHistoryList(), List.class);

        // The TypeToken carries the full generic type, so Gson builds SearchResponse elements
        // instead of generic maps.
        Type type = new TypeToken<List<SearchResponse>>() {
        }.getType();
        List<SearchResponse> searchList = gson.fromJson(preferencesManager.getHistoryList(), type);
        // When no history is stored, decoding gives null and an empty list is used, so later size
        // checks never meet null.
        if (searchList != null) {
            historyLocationsList = new LinkedList<>(searchList);
        } else {
            historyLocationsList = new LinkedList<>();
        }
        // The same history list is passed as both the displayed list and the history list, and the
        // adapter is told it is showing history.
        searchRowAdapter = new InitSearchRowAdapter(this);
        searchRowAdapter.setSearchList(historyLocationsList);
        searchRowAdapter.setHistorySearchList(historyLocationsList);
        searchRowAdapter.setListType("history");
        searchHistoryView.setLayoutManager(new LinearLayoutManager(this));
        searchHistoryView.setAdapter(searchRowAdapter);
        searchRowAdapter.notifyDataSetChanged();

        // The history list grows by one fixed row height per entry up to three rows and scrolls
        // beyond that. If the dimension is 50 px, two entries give 100 px, and five entries give
        // 150 px.
        if (historyLocationsList.size() < 4) {
            searchHistoryView.getLayoutParams().height = ((historyLocationsList.size()) * ((int) this.getResources().getDimension(R.dimen.header_fixed_height_fav)));
        } else {
            searchHistoryView.getLayoutParams().height = ((3) * ((int) this.getResources().getDimension(R.dimen.header_fixed_height_fav)));
        }
        searchHistoryView.requestLayout();

        // The watcher is installed only if the network is up when the screen opens; otherwise
        // typing never starts a search.
        if (DemoUtils.isNetworkAvailable(this)) {
            setTextWatcher();
        } else {
            Toast.makeText(this, "Sorry, Internet not available.", Toast.LENGTH_SHORT).show();
        }
    }

    // To sense key stroke and to perform search
    private void setTextWatcher() {
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Because the flag is reset on every edit, the check below in practice depends
                // only on whether current coordinates have been stored.
                searchingOn = true;
                if (!s.toString().equalsIgnoreCase("")) {
                    if (!preferencesManager.getCurrentCoordinates().equalsIgnoreCase("") && searchingOn) {
                        // Any query still running is cancelled with interruption, and a new
                        // service instance is built for each query.
                        if (searchWebSearch != null) {
                            searchWebSearch.cancel(true);
                            searchWebSearch = new InitSearchDataWebService(InitSearchActivity.this);
                            try {
                                // The trimmed text is form-encoded before being sent, so "  new
                                // york " becomes "new+york".
                                String encodedString = URLEncoder.encode(searchEditText.getText().toString().trim(), "UTF-8");
                                searchWebSearch.execute(encodedString);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            searchWebSearch = new InitSearchDataWebService(InitSearchActivity.this);
                            try {
                                String encodedString = URLEncoder.encode(searchEditText.getText().toString().trim(), "UTF-8");
                                searchWebSearch.execute(encodedString);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The editor action listener is registered again on each search edit,
                        // which replaces the one set earlier.
                        onKeyboardSearchKeyListener();
                    }
                } else {
                    // Empty text restores the history view: results are hidden, and the "more
                    // recent history" row and history list become visible again.
                    if (searchResultView.getVisibility() == View.VISIBLE) {
                        searchResultView.setVisibility(View.GONE);
                        layoutSearchMoreHistory.setVisibility(View.VISIBLE);
                    }
                    if (layoutHistorySearch.getVisibility() == View.GONE) {
                        layoutHistorySearch.setVisibility(View.VISIBLE);
                        searchHistoryView.setVisibility(View.VISIBLE);
                    }
                    searchingOn = true;
                }
            }
        });
    }

    // To handle the key search press
    private void onKeyboardSearchKeyListener() {
        // Pressing the keyboard's search key with text re-sets the trimmed text, which fires
        // afterTextChanged and so starts a fresh query. The keyboard is hidden in every case, and
        // true is returned only in that non-empty case.
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, final int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (searchEditText.getText().toString().isEmpty()) {
                        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                    } else {
                        searchingOn = true;
                        searchEditText.setText(searchEditText.getText().toString().trim());
                        handled = true;
                    }
                }
                imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                return handled;
            }
        });
    }

    @Override
    public void createDialog(String sub) {

    }

    // To make more history invisible
    public void makeMoreRecentHistoryInvisible() {
        layoutMoreHistory.setVisibility(View.GONE);
        linearLayoutMain.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        // A pending query is cancelled and dropped so it does not keep running after the screen is
        // destroyed.
        if (searchWebSearch != null) {
            searchWebSearch.cancel(true);
            searchWebSearch = null;
        }
        super.onDestroy();
    }

    // To load search list on Search
    public void setSearchList(LinkedList<SearchResponse> searchList) {
        if (searchList != null && searchList.size() > 0) {
            this.searchList = searchList;
            searchResultView.setVisibility(View.VISIBLE);
            layoutSearchMoreHistory.setVisibility(View.GONE);
            if (!searchList.isEmpty()) {
                layoutHistorySearch.setVisibility(View.GONE);
                searchRowAdapter = new InitSearchRowAdapter(this);
                searchRowAdapter.setListType("current");
                searchRowAdapter.setSearchList(searchList);
                searchRowAdapter.setHistorySearchList(historyLocationsList);
                searchResultView.setLayoutManager(new LinearLayoutManager(this));
                searchResultView.setAdapter(searchRowAdapter);
                searchRowAdapter.notifyDataSetChanged();
                // The history list height is recomputed with the same three-row cap as in
                // onCreate.
                if (historyLocationsList.size() < 4) {
                    searchHistoryView.getLayoutParams().height = ((historyLocationsList.size()) * ((int) this.getResources().getDimension(R.dimen.header_fixed_height_fav)));
                } else {
                    searchHistoryView.getLayoutParams().height = ((3) * ((int) this.getResources().getDimension(R.dimen.header_fixed_height_fav)));
                }
                searchHistoryView.requestLayout();
            }
            // Cleared once results are shown; the next edit or tap sets it back to true.
            searchingOn = false;
        }
    }

    // To load in case no data in search list
    public void setSearchListNoData(String noData) {
        Toast.makeText(this, noData, Toast.LENGTH_LONG).show();
    }

    @OnClick(R.id.layout_more_recent_history)
    void onClickingMoreRecentHistory(View view) {
        layoutMoreHistory.setVisibility(View.VISIBLE);
        linearLayoutMain.setVisibility(View.GONE);
    }

    /**
     * The listings panel opens only with network access and hides the main frame and the other two
     * panels, so one panel is visible at a time.
     */
    @OnClick(R.id.listings_text)
    void onClickingAddFromListingsView(View view) {
        if (DemoUtils.isNetworkAvailable(this)) {
            linearLayoutMain.setVisibility(View.GONE);
            layoutAddFromFavorites.setVisibility(View.GONE);
            layoutMoreHistory.setVisibility(View.GONE);
            layoutAddFromListings.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(this, "Sorry, Internet not available", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.favourite_text)
    void onClickingAddFromFavoritesView(View view) {
        if (DemoUtils.isNetworkAvailable(this)) {
            linearLayoutMain.setVisibility(View.GONE);
            layoutAddFromListings.setVisibility(View.GONE);
            layoutMoreHistory.setVisibility(View.GONE);
            layoutAddFromFavorites.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(this, "Sorry, Internet not available", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.back_button)
    void onClickingBackButton(View view) {
        super.onBackPressed();
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }

    @OnClick(R.id.edit_text_header)
    void onClickingSearchEditView(View view) {
        searchingOn = true;
        searchEditText.requestFocus();
        onKeyboardSearchKeyListener();
    }

    /**
     * Clearing the text fires afterTextChanged with an empty string, which restores the history
     * view.
     */
    @OnClick(R.id.cross_main_header_icon)
    void onClickingClearEditText(View view) {
        searchingOn = true;
        searchEditText.getText().clear();
    }

    @Override
    public void onBackPressed() {
        if (layoutMoreHistory.getVisibility() == View.VISIBLE) {
            layoutMoreHistory.setVisibility(View.GONE);
            linearLayoutMain.setVisibility(View.VISIBLE);
        } else if (layoutAddFromListings.getVisibility() == View.VISIBLE) {
            layoutAddFromListings.setVisibility(View.GONE);
            linearLayoutMain.setVisibility(View.VISIBLE);
        } else if (layoutAddFromFavorites.getVisibility() == View.VISIBLE) {
            layoutAddFromFavorites.setVisibility(View.GONE);
            linearLayoutMain.setVisibility(View.VISIBLE);
        } else if (searchResultView.getVisibility() == View.VISIBLE) {
            searchResultView.setVisibility(View.GONE);
            layoutSearchMoreHistory.setVisibility(View.VISIBLE);
        } else if (layoutHistorySearch.getVisibility() == View.GONE) {
            layoutHistorySearch.setVisibility(View.VISIBLE);
            searchHistoryView.setVisibility(View.VISIBLE);
        } else {
            finish();
        }
    }

    /**
     * Closes the listings panel and restores the main frame, undoing
     * onClickingAddFromListingsView.
     */
    public void makeAddFromListingsInvisible() {
        layoutAddFromListings.setVisibility(View.GONE);
        linearLayoutMain.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Touches on the root layout outside the input are handed to DemoUtils to dismiss the
        // keyboard.
        DemoUtils.hideKeyboardOnOutSideTouch(initSearchMainParent, InitSearchActivity.this);
        // Returning with an empty search field re-arms the flag so the next edit searches.
        if (searchEditText.getText().toString().equalsIgnoreCase("")) {
            searchingOn = true;
        }
    }
}
