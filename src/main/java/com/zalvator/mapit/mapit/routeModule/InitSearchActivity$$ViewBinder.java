/*
 * Connects InitSearchActivity to its layout through ButterKnife: bind looks up each required view
 * by resource id, stores it in the activity's matching field, and for the header edit text, clear
 * icon, "more recent history" row, listings and favourites buttons and back button also attaches a
 * click listener that forwards to the activity's handler method. unbind later drops every stored
 * view reference. bind must run after the activity's content view is set, because every lookup is
 * required and fails when the id is not in the inflated hierarchy.
 */
package com.zalvator.mapit.mapit.routeModule;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvator.mapit.mapit.R;

/**
 * The type bound lets bind and unbind write the package-private view fields and call the
 * package-private click handlers of InitSearchActivity or a subclass of it.
 */
public class InitSearchActivity$$ViewBinder<T extends com.zalvator.mapit.mapit.routeModule.InitSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_text_header, "field 'searchEditText' and method 'onClickingSearchEditView'");
    target.searchEditText = finder.castView(view, R.id.edit_text_header, "field 'searchEditText'");
    // DebouncingOnClickListener filters rapid repeated taps, so a double tap on the search field
    // reaches onClickingSearchEditView once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickingSearchEditView(p0);
      }
    });
    // The two recycler views, the location icon and most of the layouts are only stored; the
    // activity toggles their visibility itself and they get no listener here.
    view = finder.findRequiredView(source, R.id.init_search_result_recycler_view, "field 'searchResultView'");
    target.searchResultView = finder.castView(view, R.id.init_search_result_recycler_view, "field 'searchResultView'");
    view = finder.findRequiredView(source, R.id.init_search_history_recycler_view, "field 'searchHistoryView'");
    target.searchHistoryView = finder.castView(view, R.id.init_search_history_recycler_view, "field 'searchHistoryView'");
    view = finder.findRequiredView(source, R.id.current_location_icon, "field 'mainSearch'");
    target.mainSearch = finder.castView(view, R.id.current_location_icon, "field 'mainSearch'");
    // The clear icon both fills clearIcon and routes taps to onClickingClearEditText, which
    // empties the search text.
    view = finder.findRequiredView(source, R.id.cross_main_header_icon, "field 'clearIcon' and method 'onClickingClearEditText'");
    target.clearIcon = finder.castView(view, R.id.cross_main_header_icon, "field 'clearIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickingClearEditText(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_history_search, "field 'layoutHistorySearch'");
    target.layoutHistorySearch = finder.castView(view, R.id.layout_history_search, "field 'layoutHistorySearch'");
    view = finder.findRequiredView(source, R.id.layout_more_recent_history, "field 'layoutSearchMoreHistory' and method 'onClickingMoreRecentHistory'");
    target.layoutSearchMoreHistory = finder.castView(view, R.id.layout_more_recent_history, "field 'layoutSearchMoreHistory'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickingMoreRecentHistory(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.listings_text, "field 'listingButton' and method 'onClickingAddFromListingsView'");
    target.listingButton = finder.castView(view, R.id.listings_text, "field 'listingButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickingAddFromListingsView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.favourite_text, "field 'favouriteButton' and method 'onClickingAddFromFavoritesView'");
    target.favouriteButton = finder.castView(view, R.id.favourite_text, "field 'favouriteButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickingAddFromFavoritesView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.navigation_bar_icon, "field 'navigationBarIcon'");
    target.navigationBarIcon = finder.castView(view, R.id.navigation_bar_icon, "field 'navigationBarIcon'");
    // Taps on the back button go to onClickingBackButton, not to the activity's overridden
    // onBackPressed.
    view = finder.findRequiredView(source, R.id.back_button, "field 'backButton' and method 'onClickingBackButton'");
    target.backButton = finder.castView(view, R.id.back_button, "field 'backButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickingBackButton(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_fragment_recent_more_history_view, "field 'layoutMoreHistory'");
    target.layoutMoreHistory = finder.castView(view, R.id.layout_fragment_recent_more_history_view, "field 'layoutMoreHistory'");
    view = finder.findRequiredView(source, R.id.main_linear_layout_searched, "field 'linearLayoutMain'");
    target.linearLayoutMain = finder.castView(view, R.id.main_linear_layout_searched, "field 'linearLayoutMain'");
    view = finder.findRequiredView(source, R.id.layout_fragment_add_from_listings, "field 'layoutAddFromListings'");
    target.layoutAddFromListings = finder.castView(view, R.id.layout_fragment_add_from_listings, "field 'layoutAddFromListings'");
    view = finder.findRequiredView(source, R.id.layout_fragment_add_from_favorites, "field 'layoutAddFromFavorites'");
    target.layoutAddFromFavorites = finder.castView(view, R.id.layout_fragment_add_from_favorites, "field 'layoutAddFromFavorites'");
    // The root layout is bound last; the activity passes it to DemoUtils in onResume.
    view = finder.findRequiredView(source, R.id.init_search_main_parent, "field 'initSearchMainParent'");
    target.initSearchMainParent = finder.castView(view, R.id.init_search_main_parent, "field 'initSearchMainParent'");
  }

  @Override
  public void unbind(T target) {
    target.searchEditText = null;
    target.searchResultView = null;
    target.searchHistoryView = null;
    target.mainSearch = null;
    target.clearIcon = null;
    target.layoutHistorySearch = null;
    target.layoutSearchMoreHistory = null;
    target.listingButton = null;
    target.favouriteButton = null;
    target.navigationBarIcon = null;
    target.backButton = null;
    target.layoutMoreHistory = null;
    target.linearLayoutMain = null;
    target.layoutAddFromListings = null;
    target.layoutAddFromFavorites = null;
    target.initSearchMainParent = null;
  }
}
