/*
 * Connects the favourites screen's layout to its activity. For each widget the activity uses, it
 * finds the view by id in the given source, casts it to the field's declared type and stores it on
 * the target. It also attaches click handlers that call seven of the activity's methods. bind has
 * to run after the layout is in place, because every lookup is required and fails when a view is
 * absent. unbind later sets the same twenty-six fields back to null so the activity stops holding
 * its views.
 */
package com.zalvator.mapit.mapit.favouritesModule;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.skobbler.ngx.map.SKMapViewHolder;
import com.zalvator.mapit.mapit.R;

/**
 * The type bound lets the binder write the activity's fields and call its handler methods
 * directly. Those members must therefore stay visible to this package; making any of them private
 * would stop this class from compiling.
 */
public class FavouritesActivity$$ViewBinder<T extends com.zalvator.mapit.mapit.favouritesModule.FavouritesActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs the lookups in a fixed order and reuses one local view reference. Each click handler is
   * attached to the view just found, before the variable moves on to the next id.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from source, and the quoted text names the
    // field so that error says which binding failed. castView then checks that the view really is
    // a DrawerLayout before the assignment.
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = (DrawerLayout) finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'tvEmptyView'");
    target.tvEmptyView = (TextView) finder.castView(view, R.id.empty_view, "field 'tvEmptyView'");
    view = finder.findRequiredView(source, R.id.my_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.my_recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.menu_icon, "field 'menuIcon'");
    target.menuIcon = (ImageButton) finder.castView(view, R.id.menu_icon, "field 'menuIcon'");
    // This view backs both a field and a click method, so the lookup text names both; the cast
    // that follows names only the field.
    view = finder.findRequiredView(source, R.id.plus_icon, "field 'addFavourite' and method 'addFavouriteLocation'");
    target.addFavourite = (ImageButton) finder.castView(view, R.id.plus_icon, "field 'addFavourite'");
    // The debouncing listener drops a tap that comes before the previous one has been fully
    // handled, so a fast double tap on the plus icon reaches addFavouriteLocation once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addFavouriteLocation();
      }
    });
    view = finder.findRequiredView(source, R.id.navigation_bar_icon, "field 'navBarIcon'");
    target.navBarIcon = (ImageButton) finder.castView(view, R.id.navigation_bar_icon, "field 'navBarIcon'");
    view = finder.findRequiredView(source, R.id.main_search_icon, "field 'searchIcon'");
    target.searchIcon = (ImageButton) finder.castView(view, R.id.main_search_icon, "field 'searchIcon'");
    view = finder.findRequiredView(source, R.id.layout_add_favourite, "field 'layoutAddFavourite'");
    target.layoutAddFavourite = (FrameLayout) finder.castView(view, R.id.layout_add_favourite, "field 'layoutAddFavourite'");
    view = finder.findRequiredView(source, R.id.layout_favourite, "field 'layoutFavourite'");
    target.layoutFavourite = (FrameLayout) finder.castView(view, R.id.layout_favourite, "field 'layoutFavourite'");
    view = finder.findRequiredView(source, R.id.marker_progress, "field 'progressBar'");
    target.progressBar = (ProgressBar) finder.castView(view, R.id.marker_progress, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.text_view_header_nav, "field 'editTextHeader'");
    target.editTextHeader = (TextView) finder.castView(view, R.id.text_view_header_nav, "field 'editTextHeader'");
    view = finder.findRequiredView(source, R.id.search_text, "field 'searchEditText' and method 'onClickingSearchView'");
    target.searchEditText = (EditText) finder.castView(view, R.id.search_text, "field 'searchEditText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other handlers, onClickingSearchView receives the clicked view, which it
        // later uses as the target for showing the keyboard.
        target.onClickingSearchView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.add_favourite_recycler_view, "field 'addFavouriteRecyclerView'");
    target.addFavouriteRecyclerView = (RecyclerView) finder.castView(view, R.id.add_favourite_recycler_view, "field 'addFavouriteRecyclerView'");
    view = finder.findRequiredView(source, R.id.view_group_map, "field 'mapHolder'");
    // The holder must be the map SDK's SKMapViewHolder; any other view type at this id fails the
    // cast check.
    target.mapHolder = (SKMapViewHolder) finder.castView(view, R.id.view_group_map, "field 'mapHolder'");
    view = finder.findRequiredView(source, R.id.chess_board_background, "field 'chessBoardBackground'");
    target.chessBoardBackground = (RelativeLayout) finder.castView(view, R.id.chess_board_background, "field 'chessBoardBackground'");
    view = finder.findRequiredView(source, R.id.back_icon, "field 'backIcon' and method 'onBackClick'");
    target.backIcon = (ImageView) finder.castView(view, R.id.back_icon, "field 'backIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = finder.findRequiredView(source, R.id.frameLayoutMap, "field 'frameLayoutMap'");
    target.frameLayoutMap = (FrameLayout) finder.castView(view, R.id.frameLayoutMap, "field 'frameLayoutMap'");
    view = finder.findRequiredView(source, R.id.layout_notes, "field 'layoutNotes'");
    target.layoutNotes = (LinearLayout) finder.castView(view, R.id.layout_notes, "field 'layoutNotes'");
    view = finder.findRequiredView(source, R.id.text_add_favourite, "field 'addFavourites' and method 'addToFavourite'");
    target.addFavourites = (TextView) finder.castView(view, R.id.text_add_favourite, "field 'addFavourites'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addToFavourite(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_favourite, "field 'titleFavourite'");
    target.titleFavourite = (EditText) finder.castView(view, R.id.title_favourite, "field 'titleFavourite'");
    view = finder.findRequiredView(source, R.id.notes_favourite, "field 'notesFavourite'");
    target.notesFavourite = (EditText) finder.castView(view, R.id.notes_favourite, "field 'notesFavourite'");
    view = finder.findRequiredView(source, R.id.clear_edit_text, "field 'clearEditText' and method 'clearLocationEditText'");
    target.clearEditText = (ImageView) finder.castView(view, R.id.clear_edit_text, "field 'clearEditText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearLocationEditText();
      }
    });
    view = finder.findRequiredView(source, R.id.image_view_add_route, "field 'imageViewAddRoute'");
    target.imageViewAddRoute = (RoundedImageView) finder.castView(view, R.id.image_view_add_route, "field 'imageViewAddRoute'");
    view = finder.findRequiredView(source, R.id.layout_image_view_add_route, "field 'layoutImageViewAddRoute'");
    target.layoutImageViewAddRoute = (LinearLayout) finder.castView(view, R.id.layout_image_view_add_route, "field 'layoutImageViewAddRoute'");
    view = finder.findRequiredView(source, R.id.frame_layout_dummy, "field 'frameLayoutDummy'");
    target.frameLayoutDummy = (FrameLayout) finder.castView(view, R.id.frame_layout_dummy, "field 'frameLayoutDummy'");
    view = finder.findRequiredView(source, R.id.refresh_btn, "field 'refreshButton' and method 'RefreshButton'");
    target.refreshButton = (Button) finder.castView(view, R.id.refresh_btn, "field 'refreshButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.RefreshButton();
      }
    });
    // The current-location icon only triggers a method and has no field, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.current_location_icon, "method 'onClickingSearchEditView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickingSearchEditView();
      }
    });
  }

  /**
   * Clears the field references only; the click listeners set in bind are not removed here.
   */
  @Override
  public void unbind(T target) {
    target.drawerLayout = null;
    target.tvEmptyView = null;
    target.mRecyclerView = null;
    target.menuIcon = null;
    target.addFavourite = null;
    target.navBarIcon = null;
    target.searchIcon = null;
    target.layoutAddFavourite = null;
    target.layoutFavourite = null;
    target.progressBar = null;
    target.editTextHeader = null;
    target.searchEditText = null;
    target.addFavouriteRecyclerView = null;
    target.mapHolder = null;
    target.chessBoardBackground = null;
    target.backIcon = null;
    target.frameLayoutMap = null;
    target.layoutNotes = null;
    target.addFavourites = null;
    target.titleFavourite = null;
    target.notesFavourite = null;
    target.clearEditText = null;
    target.imageViewAddRoute = null;
    target.layoutImageViewAddRoute = null;
    target.frameLayoutDummy = null;
    target.refreshButton = null;
  }
}
