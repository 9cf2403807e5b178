/*
 * Looks up every view a RouteManagerActivity needs from a layout source, stores each in the
 * matching field of the activity, and wires click handlers on some of them to the activity's
 * methods. The bind method runs once per source and fills 33 fields, 13 of which also get a click
 * listener; unbind clears the same 33 fields afterwards. Binding goes strictly in order, so a
 * lookup that fails stops it partway, leaving earlier fields set and later ones untouched.
 */
package com.zalvator.mapit.mapit.routeModule;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvator.mapit.mapit.R;

/**
 * ViewBinder for the RouteManagerActivity
 */
public class RouteManagerActivity$$ViewBinder<T extends RouteManagerActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each step looks a view up by id in source through the finder and then casts it to the type of
   * the target field. Every lookup is required, so a layout missing any of these ids makes bind
   * throw instead of leaving a field null. The quoted description strings only feed the error
   * message and play no part in the lookup itself.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each lookup, so any listener must be attached before the next
    // findRequiredView call overwrites it.
    View view;
    // With ButterKnife, findRequiredView throws an IllegalStateException that includes the
    // description text if source has no view with this id.
    view = finder.findRequiredView(source, R.id.my_recycler_view_manager, "field 'myRecyclerView'");
    // castView casts the found view to the field's declared type and throws if the view's actual
    // class does not match, so the layout and the field types must agree.
    target.myRecyclerView = finder.castView(view, R.id.my_recycler_view_manager, "field 'myRecyclerView'");
    // The description names both the field and the click method because this view serves both
    // purposes.
    view = finder.findRequiredView(source, R.id.back_route_manager, "field 'backImage' and method 'onBackCLick'");
    target.backImage = finder.castView(view, R.id.back_route_manager, "field 'backImage'");
    // DebouncingOnClickListener drops a click that lands before the previous click has been
    // released, which keeps a fast double tap from calling onBackCLick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The anonymous listener keeps its own reference to target, so it can still call the
        // activity after unbind clears the fields.
        target.onBackCLick();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_recycler_view, "field 'layoutRecyclerView'");
    target.layoutRecyclerView = finder.castView(view, R.id.layout_recycler_view, "field 'layoutRecyclerView'");
    view = finder.findRequiredView(source, R.id.img_hide_icon_route_manager, "field 'imgHideIcon'");
    target.imgHideIcon = finder.castView(view, R.id.img_hide_icon_route_manager, "field 'imgHideIcon'");
    view = finder.findRequiredView(source, R.id.txt_tiltle_manager, "field 'title'");
    target.title = finder.castView(view, R.id.txt_tiltle_manager, "field 'title'");
    view = finder.findRequiredView(source, R.id.txt_distance_manager, "field 'distance'");
    target.distance = finder.castView(view, R.id.txt_distance_manager, "field 'distance'");
    view = finder.findRequiredView(source, R.id.view_group_map_route, "field 'mapHolder'");
    target.mapHolder = finder.castView(view, R.id.view_group_map_route, "field 'mapHolder'");
    view = finder.findRequiredView(source, R.id.chess_board_background, "field 'chessBoardBackground'");
    target.chessBoardBackground = finder.castView(view, R.id.chess_board_background, "field 'chessBoardBackground'");
    view = finder.findRequiredView(source, R.id.marker_progress, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.marker_progress, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.alpha_layout_manager, "field 'alphaLayout'");
    target.alphaLayout = finder.castView(view, R.id.alpha_layout_manager, "field 'alphaLayout'");
    // The first navigation icon goes to navigateRoute, and the second icon just below goes to its
    // own navigateRoute2 handler, so the two can act differently.
    view = finder.findRequiredView(source, R.id.img_view_navigation, "field 'startnavigationIcon' and method 'navigateRoute'");
    target.startnavigationIcon = finder.castView(view, R.id.img_view_navigation, "field 'startnavigationIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navigateRoute();
      }
    });
    view = finder.findRequiredView(source, R.id.img_view_navigation2, "field 'startnavigationIcon2' and method 'navigateRoute2'");
    target.startnavigationIcon2 = finder.castView(view, R.id.img_view_navigation2, "field 'startnavigationIcon2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navigateRoute2();
      }
    });
    // The add-location icon is both stored and made clickable, so the activity can change its
    // state while taps still go to onAddLocation.
    view = finder.findRequiredView(source, R.id.add_location_route_add_more_manager, "field 'addMoreManagerIcon' and method 'onAddLocation'");
    target.addMoreManagerIcon = finder.castView(view, R.id.add_location_route_add_more_manager, "field 'addMoreManagerIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddLocation();
      }
    });
    view = finder.findRequiredView(source, R.id.img_view_tick, "field 'tickIcon'");
    target.tickIcon = finder.castView(view, R.id.img_view_tick, "field 'tickIcon'");
    view = finder.findRequiredView(source, R.id.share_location, "field 'shareLocation' and method 'sharelocationsToSomeone'");
    target.shareLocation = finder.castView(view, R.id.share_location, "field 'shareLocation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sharelocationsToSomeone();
      }
    });
    view = finder.findRequiredView(source, R.id.image_title_route, "field 'imageTitleRoute'");
    target.imageTitleRoute = finder.castView(view, R.id.image_title_route, "field 'imageTitleRoute'");
    view = finder.findRequiredView(source, R.id.cross_icon_delete_title_manager, "field 'crossIconTitle' and method 'editTitle'");
    target.crossIconTitle = finder.castView(view, R.id.cross_icon_delete_title_manager, "field 'crossIconTitle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editTitle();
      }
    });
    view = finder.findRequiredView(source, R.id.parentLinearLayout, "field 'mainNavigationParentLayout'");
    target.mainNavigationParentLayout = finder.castView(view, R.id.parentLinearLayout, "field 'mainNavigationParentLayout'");
    // The field name says share route, but the click goes to setCurrentPosition, not to a sharing
    // method.
    view = finder.findRequiredView(source, R.id.share_route, "field 'currentIconbesidesShareRoute' and method 'setCurrentPosition'");
    target.currentIconbesidesShareRoute = finder.castView(view, R.id.share_route, "field 'currentIconbesidesShareRoute'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setCurrentPosition();
      }
    });
    // The field keeps its underscore name as declared in the activity; the view under this id
    // opens redirect when clicked.
    view = finder.findRequiredView(source, R.id.skobbler_redirecting, "field 'skobbler_redirecting' and method 'redirect'");
    target.skobbler_redirecting = finder.castView(view, R.id.skobbler_redirecting, "field 'skobbler_redirecting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.redirect();
      }
    });
    // The web view is only bound here; nothing in this binder puts a listener on it.
    view = finder.findRequiredView(source, R.id.web_view_mapit_redirect, "field 'webView'");
    target.webView = finder.castView(view, R.id.web_view_mapit_redirect, "field 'webView'");
    view = finder.findRequiredView(source, R.id.completed_route_notes, "field 'completed_route_notes' and method 'completedRouteNotes'");
    target.completed_route_notes = finder.castView(view, R.id.completed_route_notes, "field 'completed_route_notes'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.completedRouteNotes();
      }
    });
    view = finder.findRequiredView(source, R.id.empty_view_manager, "field 'emptyViewManager'");
    target.emptyViewManager = finder.castView(view, R.id.empty_view_manager, "field 'emptyViewManager'");
    view = finder.findRequiredView(source, R.id.eye_floating_menu_icon, "field 'eyeFloatingMenuIcon'");
    target.eyeFloatingMenuIcon = finder.castView(view, R.id.eye_floating_menu_icon, "field 'eyeFloatingMenuIcon'");
    view = finder.findRequiredView(source, R.id.multiple_actions_floating_button, "field 'floatingMenu'");
    target.floatingMenu = finder.castView(view, R.id.multiple_actions_floating_button, "field 'floatingMenu'");
    // Unlike the other handlers, the night, day and outdoor mode methods get the clicked view p0,
    // so each can inspect the view that was tapped.
    view = finder.findRequiredView(source, R.id.night_view, "field 'night' and method 'nightViewMode'");
    target.night = finder.castView(view, R.id.night_view, "field 'night'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nightViewMode(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.day_view, "field 'day' and method 'dayViewMode'");
    target.day = finder.castView(view, R.id.day_view, "field 'day'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dayViewMode(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.outdoor_view, "field 'outdoor' and method 'outdoorMode'");
    target.outdoor = finder.castView(view, R.id.outdoor_view, "field 'outdoor'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.outdoorMode(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cross_floating_menu_icon, "field 'crossFloatingMenuIcon'");
    target.crossFloatingMenuIcon = finder.castView(view, R.id.cross_floating_menu_icon, "field 'crossFloatingMenuIcon'");
    // alphaTemp takes the found view without castView, so the field holds a plain View and no type
    // check is made for this id.
    view = finder.findRequiredView(source, R.id.temp_alpha, "field 'alphaTemp'");
    target.alphaTemp = view;
    view = finder.findRequiredView(source, R.id.coordinatorLayout, "field 'coordinatorLayout'");
    target.coordinatorLayout = finder.castView(view, R.id.coordinatorLayout, "field 'coordinatorLayout'");
    // Only the second hide-icon layout is bound without a click handler; taps on the first layout,
    // bound next, go to onHideIconClick.
    view = finder.findRequiredView(source, R.id.hide_icon_route_manager2, "field 'hideIconLayout2'");
    target.hideIconLayout2 = finder.castView(view, R.id.hide_icon_route_manager2, "field 'hideIconLayout2'");
    view = finder.findRequiredView(source, R.id.hide_icon_route_manager, "field 'hideIconLayout' and method 'onHideIconClick'");
    target.hideIconLayout = finder.castView(view, R.id.hide_icon_route_manager, "field 'hideIconLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHideIconClick();
      }
    });
  }

  /**
   * Sets every field that bind filled back to null, so the activity stops holding onto those
   * views. The listeners set in bind are not removed here.
   */
  @Override
  public void unbind(T target) {
    // The fields are cleared in the same order bind sets them, which makes it easy to check that
    // none was missed when a binding is added or removed.
    target.myRecyclerView = null;
    target.backImage = null;
    target.layoutRecyclerView = null;
    target.imgHideIcon = null;
    target.title = null;
    target.distance = null;
    target.mapHolder = null;
    target.chessBoardBackground = null;
    target.progressBar = null;
    target.alphaLayout = null;
    target.startnavigationIcon = null;
    target.startnavigationIcon2 = null;
    target.addMoreManagerIcon = null;
    target.tickIcon = null;
    target.shareLocation = null;
    target.imageTitleRoute = null;
    target.crossIconTitle = null;
    target.mainNavigationParentLayout = null;
    target.currentIconbesidesShareRoute = null;
    target.skobbler_redirecting = null;
    target.webView = null;
    target.completed_route_notes = null;
    target.emptyViewManager = null;
    target.eyeFloatingMenuIcon = null;
    target.floatingMenu = null;
    target.night = null;
    target.day = null;
    target.outdoor = null;
    target.crossFloatingMenuIcon = null;
    target.alphaTemp = null;
    target.coordinatorLayout = null;
    target.hideIconLayout2 = null;
    target.hideIconLayout = null;
  }
}
