/*
 * Binds the views of RouteHistoryActivity's layout to its fields and click handlers. Each view is
 * looked up by id in the given source and cast to the field's type, and for the search icon and
 * refresh button a listener is attached that calls back into the activity. unbind clears the same
 * eleven fields, so the activity no longer holds the views.
 */
package com.zalvator.mapit.mapit.routeHistoryModule;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvator.mapit.mapit.R;

public class RouteHistoryActivity$$ViewBinder<T extends RouteHistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent from the source, so
    // every one of these views must exist in the layout. castView then fits the view to the
    // field's declared type.
    view = (View) finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
    view = (View) finder.findRequiredView(source, R.id.route_recycler_view_history, "field 'viewHistoryRoute'");
    target.viewHistoryRoute = finder.castView(view, R.id.route_recycler_view_history, "field 'viewHistoryRoute'");
    view = (View) finder.findRequiredView(source, R.id.progress_bar_history, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_bar_history, "field 'progressBar'");
    view = (View) finder.findRequiredView(source, R.id.marker_progress_history, "field 'layout_progress'");
    target.layout_progress = finder.castView(view, R.id.marker_progress_history, "field 'layout_progress'");
    view = (View) finder.findRequiredView(source, R.id.empty_view_fav_history, "field 'empty'");
    target.empty = finder.castView(view, R.id.empty_view_fav_history, "field 'empty'");
    // The description names both the field and the click method because this one view serves both.
    // The listener is set on the same view object after the field is assigned.
    view = (View) finder.findRequiredView(source, R.id.simple_search_icon_history, "field 'imgSearchIcon' and method 'onSearchInitiated'");
    target.imgSearchIcon = finder.castView(view, R.id.simple_search_icon_history, "field 'imgSearchIcon'");
    // The debouncing listener drops a click that arrives while an earlier one is still pending on
    // the main thread, so a quick double tap runs onSearchInitiated once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onSearchInitiated();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.simple_edit_text_header_nav_history, "field 'searchEditText'");
    target.searchEditText = finder.castView(view, R.id.simple_edit_text_header_nav_history, "field 'searchEditText'");
    view = (View) finder.findRequiredView(source, R.id.simple_text_view_header_nav_history, "field 'headerText'");
    target.headerText = finder.castView(view, R.id.simple_text_view_header_nav_history, "field 'headerText'");
    view = (View) finder.findRequiredView(source, R.id.simple_bar_icon_history, "field 'menuIcon'");
    target.menuIcon = finder.castView(view, R.id.simple_bar_icon_history, "field 'menuIcon'");
    view = (View) finder.findRequiredView(source, R.id.parentLinearLayoutHistory, "field 'parentLinearLayoutHistory'");
    target.parentLinearLayoutHistory = finder.castView(view, R.id.parentLinearLayoutHistory, "field 'parentLinearLayoutHistory'");
    // The refresh button is bound the same way, and its clicks go to RefreshButton.
    view = (View) finder.findRequiredView(source, R.id.refresh_btn, "field 'refreshButton' and method 'RefreshButton'");
    target.refreshButton = finder.castView(view, R.id.refresh_btn, "field 'refreshButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.RefreshButton();
      }
    });
  }

  /**
   * Only the field references are cleared here. The click listeners stay attached to their views
   * and still capture target until the views themselves are released.
   */
  @Override public void unbind(T target) {
    target.drawerLayout = null;
    target.viewHistoryRoute = null;
    target.progressBar = null;
    target.layout_progress = null;
    target.empty = null;
    target.imgSearchIcon = null;
    target.searchEditText = null;
    target.headerText = null;
    target.menuIcon = null;
    target.parentLinearLayoutHistory = null;
    target.refreshButton = null;
  }
}
