/*
 * Binds each of the fifteen view fields of a route-manager row holder to its view in the row
 * layout, and clears them again. bind looks up each id in the source with findRequiredView and
 * then casts the result to the field's type with castView. The quoted field name is passed so that
 * any error names the field that failed. bind must run before the holder's fields are read, and
 * after unbind every field is null again.
 */
package com.zalvator.mapit.mapit.routeModule.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvator.mapit.mapit.R;

/**
 * The bound type must be RouteManagerRowAdapter.ViewHolder or a subclass, so the holder's
 * package-private view fields can be assigned directly from this package.
 */
public class RouteManagerRowAdapter$ViewHolder$$ViewBinder<T extends RouteManagerRowAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls finds a view by its id under source and then casts it to the field's
   * declared type. A missing id fails at findRequiredView and a view of the wrong class fails at
   * castView, so the layout must contain all fifteen ids with matching view types.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup; it holds the found view only until the next cast
    // assigns it to the target.
    View view;
    view = finder.findRequiredView(source, R.id.text_view_main_item_manager, "field 'searchRowMain'");
    target.searchRowMain = finder.castView(view, R.id.text_view_main_item_manager, "field 'searchRowMain'");
    view = finder.findRequiredView(source, R.id.text_view_distance_item_manager, "field 'searchRowDistance'");
    target.searchRowDistance = finder.castView(view, R.id.text_view_distance_item_manager, "field 'searchRowDistance'");
    view = finder.findRequiredView(source, R.id.image_notes_item_manager, "field 'imageNotes'");
    target.imageNotes = finder.castView(view, R.id.image_notes_item_manager, "field 'imageNotes'");
    view = finder.findRequiredView(source, R.id.index_location_icon_item_manager, "field 'placeIndex'");
    target.placeIndex = finder.castView(view, R.id.index_location_icon_item_manager, "field 'placeIndex'");
    view = finder.findRequiredView(source, R.id.text_view_desc_item_manager, "field 'searchRowDesc'");
    target.searchRowDesc = finder.castView(view, R.id.text_view_desc_item_manager, "field 'searchRowDesc'");
    view = finder.findRequiredView(source, R.id.location_icon_item_manager, "field 'locationSelectIcon'");
    target.locationSelectIcon = finder.castView(view, R.id.location_icon_item_manager, "field 'locationSelectIcon'");
    view = finder.findRequiredView(source, R.id.init_icon_item_manager, "field 'searchRowInitIcon'");
    target.searchRowInitIcon = finder.castView(view, R.id.init_icon_item_manager, "field 'searchRowInitIcon'");
    view = finder.findRequiredView(source, R.id.listings_icon_item_manager, "field 'searchRowListingsIcon'");
    target.searchRowListingsIcon = finder.castView(view, R.id.listings_icon_item_manager, "field 'searchRowListingsIcon'");
    view = finder.findRequiredView(source, R.id.favourites_icon_item_manager, "field 'searchRowFavouritesIcon'");
    target.searchRowFavouritesIcon = finder.castView(view, R.id.favourites_icon_item_manager, "field 'searchRowFavouritesIcon'");
    view = finder.findRequiredView(source, R.id.background_search_list_row_item_manager, "field 'searchRowBackground'");
    target.searchRowBackground = finder.castView(view, R.id.background_search_list_row_item_manager, "field 'searchRowBackground'");
    view = finder.findRequiredView(source, R.id.arrow_icon, "field 'arrowIcon'");
    target.arrowIcon = finder.castView(view, R.id.arrow_icon, "field 'arrowIcon'");
    view = finder.findRequiredView(source, R.id.top_dotted_line, "field 'top_dotted_line'");
    target.top_dotted_line = finder.castView(view, R.id.top_dotted_line, "field 'top_dotted_line'");
    view = finder.findRequiredView(source, R.id.bottom_dotted_line, "field 'bottom_dotted_line'");
    target.bottom_dotted_line = finder.castView(view, R.id.bottom_dotted_line, "field 'bottom_dotted_line'");
    // The two swipe layouts are bound like the other views; the adapter later attaches click
    // listeners to them.
    view = finder.findRequiredView(source, R.id.main_manager_swipe_layout, "field 'main_manager_swipe_layout'");
    target.main_manager_swipe_layout = finder.castView(view, R.id.main_manager_swipe_layout, "field 'main_manager_swipe_layout'");
    view = finder.findRequiredView(source, R.id.back_manager_swipe_layout, "field 'back_manager_swipe_layout'");
    target.back_manager_swipe_layout = finder.castView(view, R.id.back_manager_swipe_layout, "field 'back_manager_swipe_layout'");
  }

  /**
   * Sets every field that bind assigned back to null, so the holder no longer holds references to
   * the row's views.
   */
  @Override public void unbind(T target) {
    target.searchRowMain = null;
    target.searchRowDistance = null;
    target.imageNotes = null;
    target.placeIndex = null;
    target.searchRowDesc = null;
    target.locationSelectIcon = null;
    target.searchRowInitIcon = null;
    target.searchRowListingsIcon = null;
    target.searchRowFavouritesIcon = null;
    target.searchRowBackground = null;
    target.arrowIcon = null;
    target.top_dotted_line = null;
    target.bottom_dotted_line = null;
    target.main_manager_swipe_layout = null;
    target.back_manager_swipe_layout = null;
  }
}
