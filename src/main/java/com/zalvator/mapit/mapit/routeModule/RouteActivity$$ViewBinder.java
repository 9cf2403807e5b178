/*
 * Binds RouteActivity's view fields to the views found by id in a source, using ButterKnife's
 * Finder, and attaches click listeners that forward to the activity's handler methods. bind looks
 * up each required view, casts it to the field's type and stores it on the target, wiring a
 * debounced listener only for views that declare a handler. unbind sets the same fields back to
 * null. bind must run before any activity code reads these fields, because the activity uses them
 * directly without its own lookups.
 */
package com.zalvator.mapit.mapit.routeModule;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.skobbler.ngx.map.SKMapViewHolder;
import com.zalvator.mapit.mapit.R;

/**
 * T is bounded by RouteActivity, so bind and unbind can write the activity's package-private
 * fields directly for that class or any subclass.
 */
public class RouteActivity$$ViewBinder<T extends RouteActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is not found in source, so a layout missing any of these
   * ids stops binding at that view; the quoted string names the field or method for that error
   * message. The single local view is reused for every lookup, and each listener is attached
   * before view is reassigned to the next lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.log_off_icon, "field 'logOff'");
    // castView checks the found view against the field's type, so changing a widget's type in the
    // layout shows up here at bind time rather than later at first use.
    target.logOff = (ImageView) finder.castView(view, R.id.log_off_icon, "field 'logOff'");
    view = finder.findRequiredView(source, R.id.cross_main_header_icon, "field 'search_cross' and method 'search_cross_method'");
    target.search_cross = (ImageView) finder.castView(view, R.id.cross_main_header_icon, "field 'search_cross'");
    // DebouncingOnClickListener ignores further clicks on any debounced view until a re-enable it
    // posts to the main thread has run, so a quick double tap calls search_cross_method only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.search_cross_method(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.navigation_bar_icon, "field 'navBar'");
    target.navBar = (ImageView) finder.castView(view, R.id.navigation_bar_icon, "field 'navBar'");
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = (DrawerLayout) finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
    view = finder.findRequiredView(source, R.id.chess_board_background, "field 'chessBoardBackground'");
    target.chessBoardBackground = (RelativeLayout) finder.castView(view, R.id.chess_board_background, "field 'chessBoardBackground'");
    view = finder.findRequiredView(source, R.id.view_group_map, "field 'mapHolder'");
    target.mapHolder = (SKMapViewHolder) finder.castView(view, R.id.view_group_map, "field 'mapHolder'");
    view = finder.findRequiredView(source, R.id.edit_text_header, "field 'beginSearchTextHeader'");
    target.beginSearchTextHeader = (EditText) finder.castView(view, R.id.edit_text_header, "field 'beginSearchTextHeader'");
    view = finder.findRequiredView(source, R.id.current_location_icon, "field 'currentLocationIdentifier' and method 'onClickingSearchEditView'");
    target.currentLocationIdentifier = (ImageView) finder.castView(view, R.id.current_location_icon, "field 'currentLocationIdentifier'");
    // The clicked view p0 is not passed on here, because onClickingSearchEditView takes no
    // parameter; the same applies to the favourite, listings and alphaTemp handlers below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickingSearchEditView();
      }
    });
    view = finder.findRequiredView(source, R.id.background_search_list_row_view, "field 'layoutRowView'");
    target.layoutRowView = (LinearLayout) finder.castView(view, R.id.background_search_list_row_view, "field 'layoutRowView'");
    view = finder.findRequiredView(source, R.id.create_new_route_layout, "field 'layoutNewRoute' and method 'onClickingNewRouteViewLayout'");
    target.layoutNewRoute = (LinearLayout) finder.castView(view, R.id.create_new_route_layout, "field 'layoutNewRoute'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickingNewRouteViewLayout(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.marker, "field 'selectMarker'");
    target.selectMarker = (ImageView) finder.castView(view, R.id.marker, "field 'selectMarker'");
    view = finder.findRequiredView(source, R.id.text_view_present_loc, "field 'textPresentLoc'");
    target.textPresentLoc = (TextView) finder.castView(view, R.id.text_view_present_loc, "field 'textPresentLoc'");
    view = finder.findRequiredView(source, R.id.text_view_distance, "field 'textPresentLocDistance'");
    target.textPresentLocDistance = (TextView) finder.castView(view, R.id.text_view_distance, "field 'textPresentLocDistance'");
    view = finder.findRequiredView(source, R.id.text_view_desc, "field 'textPresentLocDesc'");
    target.textPresentLocDesc = (TextView) finder.castView(view, R.id.text_view_desc, "field 'textPresentLocDesc'");
    view = finder.findRequiredView(source, R.id.favourites_icon, "field 'favouriteStatusIcon' and method 'onFavouriteIconClick'");
    target.favouriteStatusIcon = (ImageView) finder.castView(view, R.id.favourites_icon, "field 'favouriteStatusIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFavouriteIconClick();
      }
    });
    view = finder.findRequiredView(source, R.id.listings_icon, "field 'listedStatusIcon' and method 'onListingsIconClick'");
    target.listedStatusIcon = (ImageView) finder.castView(view, R.id.listings_icon, "field 'listedStatusIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onListingsIconClick();
      }
    });
    view = finder.findRequiredView(source, R.id.multiple_actions_floating_button, "field 'floatingMenu'");
    target.floatingMenu = (FloatingActionsMenu) finder.castView(view, R.id.multiple_actions_floating_button, "field 'floatingMenu'");
    view = finder.findRequiredView(source, R.id.night_view, "field 'night' and method 'nightViewMode'");
    target.night = (FloatingActionButton) finder.castView(view, R.id.night_view, "field 'night'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.nightViewMode(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.day_view, "field 'day' and method 'dayViewMode'");
    target.day = (FloatingActionButton) finder.castView(view, R.id.day_view, "field 'day'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.dayViewMode(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.outdoor_view, "field 'outdoor' and method 'outdoorMode'");
    target.outdoor = (FloatingActionButton) finder.castView(view, R.id.outdoor_view, "field 'outdoor'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.outdoorMode(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.frameLayout, "field 'layout_map'");
    target.layout_map = (FrameLayout) finder.castView(view, R.id.frameLayout, "field 'layout_map'");
    view = finder.findRequiredView(source, R.id.eye_floating_menu_icon, "field 'eyeFloatingMenuIcon'");
    target.eyeFloatingMenuIcon = (ImageView) finder.castView(view, R.id.eye_floating_menu_icon, "field 'eyeFloatingMenuIcon'");
    view = finder.findRequiredView(source, R.id.cross_floating_menu_icon, "field 'crossFloatingMenuIcon'");
    target.crossFloatingMenuIcon = (ImageView) finder.castView(view, R.id.cross_floating_menu_icon, "field 'crossFloatingMenuIcon'");
    view = finder.findRequiredView(source, R.id.temp_alpha, "field 'alphaTemp' and method 'alphaTempClick'");
    // alphaTemp is declared as a plain View, so the found view is stored directly with no castView
    // check.
    target.alphaTemp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.alphaTempClick();
      }
    });
    view = finder.findRequiredView(source, R.id.image_view_navigation, "field 'navigationButton' and method 'onNavigationClick'");
    target.navigationButton = (ImageView) finder.castView(view, R.id.image_view_navigation, "field 'navigationButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNavigationClick(p0);
      }
    });
    // progressBar is the last of the 26 fields bound here; unbind clears the same 26 in the same
    // order, so a field added to bind needs a matching line there.
    view = finder.findRequiredView(source, R.id.marker_progress_manager, "field 'progressBar'");
    target.progressBar = (ProgressBar) finder.castView(view, R.id.marker_progress_manager, "field 'progressBar'");
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay attached to their
   * views and still hold target. After this call, any activity code that reads one of these fields
   * gets null.
   */
  @Override public void unbind(T target) {
    target.logOff = null;
    target.search_cross = null;
    target.navBar = null;
    target.drawerLayout = null;
    target.chessBoardBackground = null;
    target.mapHolder = null;
    target.beginSearchTextHeader = null;
    target.currentLocationIdentifier = null;
    target.layoutRowView = null;
    target.layoutNewRoute = null;
    target.selectMarker = null;
    target.textPresentLoc = null;
    target.textPresentLocDistance = null;
    target.textPresentLocDesc = null;
    target.favouriteStatusIcon = null;
    target.listedStatusIcon = null;
    target.floatingMenu = null;
    target.night = null;
    target.day = null;
    target.outdoor = null;
    target.layout_map = null;
    target.eyeFloatingMenuIcon = null;
    target.crossFloatingMenuIcon = null;
    target.alphaTemp = null;
    target.navigationButton = null;
    target.progressBar = null;
  }
}
