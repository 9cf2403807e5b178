/*
 * Binds the views of a SearchedActivity layout to the activity's fields and click methods, and
 * releases them again. bind looks up each id in source through the Finder and casts it to the
 * field's type. For ids that have a handler, it also sets a debouncing click listener that calls
 * the target's method. unbind nulls the same twelve fields that bind assigned.
 */
package com.zalvator.mapit.mapit.routeModule;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvator.mapit.mapit.R;

public class SearchedActivity$$ViewBinder<T extends SearchedActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: findRequiredView fails with the quoted description when an id is
   * absent from source, so one missing id stops binding right there and leaves every later field
   * unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One local View is reused for each id; the listener below goes on the view found here, and
    // castView only narrows its static type for the field.
    view = finder.findRequiredView(source, R.id.search_text, "field 'searchEditText' and method 'onClickingSearchEditView'");
    target.searchEditText = finder.castView(view, R.id.search_text, "field 'searchEditText'");
    // ButterKnife's debouncing listener ignores a click that follows another before the main
    // thread has moved on, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickingSearchEditView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.init_search_result_recycler_view, "field 'searchResultView'");
    target.searchResultView = finder.castView(view, R.id.init_search_result_recycler_view, "field 'searchResultView'");
    view = finder.findRequiredView(source, R.id.back_icon, "field 'back' and method 'back'");
    target.back = finder.castView(view, R.id.back_icon, "field 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.back(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.forward_icon, "field 'forward' and method 'onClickingForwardIcon'");
    target.forward = finder.castView(view, R.id.forward_icon, "field 'forward'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // onClickingForwardIcon takes no parameter, so the clicked view is dropped here, while
        // every other handler receives it.
        target.onClickingForwardIcon();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_fragment_recent_more_history_view, "field 'layoutMoreHistory'");
    target.layoutMoreHistory = finder.castView(view, R.id.layout_fragment_recent_more_history_view, "field 'layoutMoreHistory'");
    view = finder.findRequiredView(source, R.id.main_frame_layout_searched, "field 'frameLayoutMain'");
    target.frameLayoutMain = finder.castView(view, R.id.main_frame_layout_searched, "field 'frameLayoutMain'");
    view = finder.findRequiredView(source, R.id.recycler_searched, "field 'layoutRecyclerSearched'");
    target.layoutRecyclerSearched = finder.castView(view, R.id.recycler_searched, "field 'layoutRecyclerSearched'");
    view = finder.findRequiredView(source, R.id.layout_fragment_add_from_listings, "field 'layoutAddFromListings'");
    target.layoutAddFromListings = finder.castView(view, R.id.layout_fragment_add_from_listings, "field 'layoutAddFromListings'");
    view = finder.findRequiredView(source, R.id.layout_fragment_add_from_favorites, "field 'layoutAddFromFavorites'");
    target.layoutAddFromFavorites = finder.castView(view, R.id.layout_fragment_add_from_favorites, "field 'layoutAddFromFavorites'");
    view = finder.findRequiredView(source, R.id.cross_search_header_searched, "field 'deleteSearchHeader' and method 'deleteHeaderText'");
    target.deleteSearchHeader = finder.castView(view, R.id.cross_search_header_searched, "field 'deleteSearchHeader'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.deleteHeaderText(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.marker_progress_searched, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.marker_progress_searched, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.alpha_layout, "field 'alphaLayout'");
    target.alphaLayout = finder.castView(view, R.id.alpha_layout, "field 'alphaLayout'");
    // No field is bound for this id or the two after it; each is looked up only to attach a
    // listener, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.listings_text, "method 'onClickingAddFromListingsView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickingAddFromListingsView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.favourite_text, "method 'onClickingAddFromFavoritesView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickingAddFromFavoritesView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_more_recent_history, "method 'onClickingMoreRecentHistory'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickingMoreRecentHistory(p0);
      }
    });
  }

  /**
   * The views keep their click listeners after this, and through them still hold a reference to
   * the target.
   */
  @Override public void unbind(T target) {
    target.searchEditText = null;
    target.searchResultView = null;
    target.back = null;
    target.forward = null;
    target.layoutMoreHistory = null;
    target.frameLayoutMain = null;
    target.layoutRecyclerSearched = null;
    target.layoutAddFromListings = null;
    target.layoutAddFromFavorites = null;
    target.deleteSearchHeader = null;
    target.progressBar = null;
    target.alphaLayout = null;
  }
}
