/*
 * Connects NavigationActivity's layout views to its fields and click handlers through
 * ButterKnife's Finder. bind looks up each view by resource id in source and casts it to the
 * declared type of the matching field on target. For ten of the views it also attaches a debounced
 * click listener that forwards to a no-argument method on target. unbind later sets the same
 * thirty-six fields back to null, and since it only touches fields it can run any time after bind.
 */
package com.zalvator.mapit.mapit.routeModule;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvator.mapit.mapit.R;

/**
 * T lets one binder serve NavigationActivity or any subclass of it; every field and handler is
 * reached through T, so a subclass gets these bindings unchanged.
 */
public class NavigationActivity$$ViewBinder<T extends NavigationActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is whatever the Finder searches, such as an Activity or a root View, and the Finder
   * decides how each id lookup is done. The single local view is reused for every lookup, so each
   * setOnClickListener call must come right after the find for its own id; moving a block would
   * attach a listener to a different view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the id is absent, and the description
    // string goes into that error. For example, a layout without frag_view_group_map_route fails
    // with text naming field 'mapHolder', so a missing view shows up at bind time rather than as a
    // later null field.
    view = finder.findRequiredView(source, R.id.frag_view_group_map_route, "field 'mapHolder'");
    // castView takes its return type from the field being assigned, so the view's runtime class
    // must fit mapHolder's declared type, and a mismatch raises an error that again quotes the
    // description. This class shares NavigationActivity's package, so these fields need only
    // package access.
    target.mapHolder = finder.castView(view, R.id.frag_view_group_map_route, "field 'mapHolder'");
    view = finder.findRequiredView(source, R.id.frag_frame_layout_map_route_calc, "field 'frameMapScreenShot'");
    target.frameMapScreenShot = finder.castView(view, R.id.frag_frame_layout_map_route_calc, "field 'frameMapScreenShot'");
    view = finder.findRequiredView(source, R.id.frag_chess_board_background, "field 'chessBoardBackground'");
    target.chessBoardBackground = finder.castView(view, R.id.frag_chess_board_background, "field 'chessBoardBackground'");
    view = finder.findRequiredView(source, R.id.advice_main, "field 'adviceMain'");
    target.adviceMain = finder.castView(view, R.id.advice_main, "field 'adviceMain'");
    view = finder.findRequiredView(source, R.id.advice_afterwards, "field 'adviceAfterMain'");
    target.adviceAfterMain = finder.castView(view, R.id.advice_afterwards, "field 'adviceAfterMain'");
    view = finder.findRequiredView(source, R.id.total_time_taken, "field 'totalTimeText'");
    target.totalTimeText = finder.castView(view, R.id.total_time_taken, "field 'totalTimeText'");
    view = finder.findRequiredView(source, R.id.title_navigation_route, "field 'titleRoute'");
    target.titleRoute = finder.castView(view, R.id.title_navigation_route, "field 'titleRoute'");
    view = finder.findRequiredView(source, R.id.advice_iva_point_reached, "field 'layoutViaPointReached'");
    target.layoutViaPointReached = finder.castView(view, R.id.advice_iva_point_reached, "field 'layoutViaPointReached'");
    view = finder.findRequiredView(source, R.id.advice_afterwards_layout, "field 'layoutAdviceAfterwards'");
    target.layoutAdviceAfterwards = finder.castView(view, R.id.advice_afterwards_layout, "field 'layoutAdviceAfterwards'");
    view = finder.findRequiredView(source, R.id.text_via_point_Reached, "field 'txtViaPointReached'");
    target.txtViaPointReached = finder.castView(view, R.id.text_via_point_Reached, "field 'txtViaPointReached'");
    // When one id serves both a field and a handler, the lookup description names both so a
    // failure points at each use, while the cast that follows uses a field-only description.
    view = finder.findRequiredView(source, R.id.close_via_point_layout_icon, "field 'closeViaPointLayoutIcon' and method 'closeViaPointLayout'");
    target.closeViaPointLayoutIcon = finder.castView(view, R.id.close_via_point_layout_icon, "field 'closeViaPointLayoutIcon'");
    // DebouncingOnClickListener drops a click that arrives before its posted re-enable runs on the
    // main thread, and that enabled flag is shared by every instance. Two taps in the same frame
    // on, say, the close icon and then the notes icon fire only closeViaPointLayout.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        // p0, the clicked view, is ignored because each handler takes no arguments; target is read
        // from the final parameter of bind, which is why that parameter is declared final.
        @Override public void doClick(View p0) {
          target.closeViaPointLayout();
        }
      });
    view = finder.findRequiredView(source, R.id.notes_select_icon, "field 'notesSelectIcon' and method 'onClickNotesIcon'");
    target.notesSelectIcon = finder.castView(view, R.id.notes_select_icon, "field 'notesSelectIcon'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickNotesIcon();
        }
      });
    view = finder.findRequiredView(source, R.id.stop_navigation_icon, "field 'imgStopNavigation' and method 'onStopNavigation'");
    target.imgStopNavigation = finder.castView(view, R.id.stop_navigation_icon, "field 'imgStopNavigation'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onStopNavigation();
        }
      });
    // Both stop icons get their own listener; this one calls kNavigation2, a no-argument method
    // that has to exist on NavigationActivity for this class to compile.
    view = finder.findRequiredView(source, R.id.stop_navigation_icon2, "field 'imgStopNavigation2' and method 'kNavigation2'");
    target.imgStopNavigation2 = finder.castView(view, R.id.stop_navigation_icon2, "field 'imgStopNavigation2'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.kNavigation2();
        }
      });
    view = finder.findRequiredView(source, R.id.navigation_notes_layout, "field 'navigationNotesLayout'");
    target.navigationNotesLayout = finder.castView(view, R.id.navigation_notes_layout, "field 'navigationNotesLayout'");
    view = finder.findRequiredView(source, R.id.search_text_navigation_notes, "field 'headerTextNavigationNotes'");
    target.headerTextNavigationNotes = finder.castView(view, R.id.search_text_navigation_notes, "field 'headerTextNavigationNotes'");
    view = finder.findRequiredView(source, R.id.title_favourite, "field 'titleFavourite'");
    target.titleFavourite = finder.castView(view, R.id.title_favourite, "field 'titleFavourite'");
    view = finder.findRequiredView(source, R.id.notes_favourite, "field 'notesFavourite'");
    target.notesFavourite = finder.castView(view, R.id.notes_favourite, "field 'notesFavourite'");
    view = finder.findRequiredView(source, R.id.txt_tell_meters_to_user, "field 'txtTellMeters'");
    target.txtTellMeters = finder.castView(view, R.id.txt_tell_meters_to_user, "field 'txtTellMeters'");
    view = finder.findRequiredView(source, R.id.straight_icon_tell_user, "field 'straightIconTellUser'");
    target.straightIconTellUser = finder.castView(view, R.id.straight_icon_tell_user, "field 'straightIconTellUser'");
    view = finder.findRequiredView(source, R.id.img_hide_icon_route_manager, "field 'imgHide'");
    target.imgHide = finder.castView(view, R.id.img_hide_icon_route_manager, "field 'imgHide'");
    view = finder.findRequiredView(source, R.id.my_recycler_view_manager, "field 'myRecyclerView'");
    target.myRecyclerView = finder.castView(view, R.id.my_recycler_view_manager, "field 'myRecyclerView'");
    view = finder.findRequiredView(source, R.id.show_details_layout, "field 'showDetailsLayout'");
    target.showDetailsLayout = finder.castView(view, R.id.show_details_layout, "field 'showDetailsLayout'");
    view = finder.findRequiredView(source, R.id.txt_tiltle_manager, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txt_tiltle_manager, "field 'txtTitle'");
    view = finder.findRequiredView(source, R.id.txt_distance_manager, "field 'txtDistance'");
    target.txtDistance = finder.castView(view, R.id.txt_distance_manager, "field 'txtDistance'");
    view = finder.findRequiredView(source, R.id.text_add_favourite, "field 'saveBtn'");
    target.saveBtn = finder.castView(view, R.id.text_add_favourite, "field 'saveBtn'");
    view = finder.findRequiredView(source, R.id.parentLinearLayout, "field 'mainNavigationParentLayout'");
    target.mainNavigationParentLayout = finder.castView(view, R.id.parentLinearLayout, "field 'mainNavigationParentLayout'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.camera_button, "field 'cameraButton' and method 'onCameraButtonClick'");
    target.cameraButton = finder.castView(view, R.id.camera_button, "field 'cameraButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onCameraButtonClick();
        }
      });
    // The two camera ids route to two different handlers and are bound independently, so dropping
    // one view from the layout means removing its block here and its line in unbind.
    view = finder.findRequiredView(source, R.id.camera_button_init, "field 'cameraButtonInit' and method 'onCameraButtonClickInit'");
    target.cameraButtonInit = finder.castView(view, R.id.camera_button_init, "field 'cameraButtonInit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onCameraButtonClickInit();
        }
      });
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.view_pager_layout, "field 'view_pager_layout'");
    target.view_pager_layout = finder.castView(view, R.id.view_pager_layout, "field 'view_pager_layout'");
    view = finder.findRequiredView(source, R.id.layout_title_dis_time_layout, "field 'layout_title_dis_time_layout'");
    target.layout_title_dis_time_layout = finder.castView(view, R.id.layout_title_dis_time_layout, "field 'layout_title_dis_time_layout'");
    view = finder.findRequiredView(source, R.id.linear_layout_recycler_view_navigation, "field 'linear_layout_recycler_view_navigation'");
    target.linear_layout_recycler_view_navigation = finder.castView(view, R.id.linear_layout_recycler_view_navigation, "field 'linear_layout_recycler_view_navigation'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progress_bar'");
    target.progress_bar = finder.castView(view, R.id.progress_bar, "field 'progress_bar'");
    view = finder.findRequiredView(source, R.id.recenter_button, "field 'mrecenterBtn' and method 'recenter'");
    target.mrecenterBtn = finder.castView(view, R.id.recenter_button, "field 'mrecenterBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.recenter();
        }
      });
    // The last three ids are bound only to handlers, with no field stored, so their descriptions
    // name just the method and unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.back_icon, "method 'onClickBackIcon'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickBackIcon();
        }
      });
    view = finder.findRequiredView(source, R.id.tick_icon, "method 'tickIcon'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.tickIcon();
        }
      });
    view = finder.findRequiredView(source, R.id.hide_icon_route_manager, "method 'onHide'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onHide();
        }
      });
  }

  /**
   * Sets each field assigned in bind back to null, in the same order, so the activity stops
   * holding those views. Listeners attached in bind stay on their views and keep calling target's
   * handlers; only the fields are cleared.
   */
  @Override public void unbind(T target) {
    target.mapHolder = null;
    target.frameMapScreenShot = null;
    target.chessBoardBackground = null;
    target.adviceMain = null;
    target.adviceAfterMain = null;
    target.totalTimeText = null;
    target.titleRoute = null;
    target.layoutViaPointReached = null;
    target.layoutAdviceAfterwards = null;
    target.txtViaPointReached = null;
    target.closeViaPointLayoutIcon = null;
    target.notesSelectIcon = null;
    target.imgStopNavigation = null;
    target.imgStopNavigation2 = null;
    target.navigationNotesLayout = null;
    target.headerTextNavigationNotes = null;
    target.titleFavourite = null;
    target.notesFavourite = null;
    target.txtTellMeters = null;
    target.straightIconTellUser = null;
    target.imgHide = null;
    target.myRecyclerView = null;
    target.showDetailsLayout = null;
    target.txtTitle = null;
    target.txtDistance = null;
    target.saveBtn = null;
    target.mainNavigationParentLayout = null;
    target.viewPager = null;
    target.cameraButton = null;
    target.cameraButtonInit = null;
    target.indicator = null;
    target.view_pager_layout = null;
    target.layout_title_dis_time_layout = null;
    target.linear_layout_recycler_view_navigation = null;
    target.progress_bar = null;
    // A field added to bind needs a matching line here, while an id bound only to a handler needs
    // none.
    target.mrecenterBtn = null;
  }
}
