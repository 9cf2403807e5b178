/*
 * Connects a ListingsActivity to the views of its inflated layout and routes taps on some of those
 * views to the activity's handler methods. The bind method looks up each view by resource id in
 * the given source through the Finder, casts it to the type of the matching activity field, and
 * stores it there. For the clickable views it also attaches a debouncing click listener that calls
 * a method on the same activity instance. The unbind method later clears the stored view fields,
 * so bind must run before any of those fields are read and unbind only after the activity is done
 * with them.
 */
package com.zalvator.mapit.mapit.listingsModule;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvator.mapit.mapit.R;

/**
 * Type parameter T lets this binder serve ListingsActivity or a subclass, and the fields and
 * handler methods it touches are reached straight through that type, so they cannot be private.
 */
public class ListingsActivity$$ViewBinder<T extends ListingsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each step looks up one id and then, where needed, casts it and attaches a listener. A missing
   * id or a view of the wrong type makes the whole bind fail, and the quoted description names the
   * field or method in the error. Views bound before the failing step stay set on the target.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each listener must therefore be attached right after
    // its own lookup and cast, before the next findRequiredView call replaces the reference.
    View view;
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'tvEmptyView'");
    target.tvEmptyView = finder.castView(view, R.id.empty_view, "field 'tvEmptyView'");
    view = finder.findRequiredView(source, R.id.my_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.my_recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.menu_icon, "field 'menuIcon'");
    target.menuIcon = finder.castView(view, R.id.menu_icon, "field 'menuIcon'");
    // The description mentions both the field and the click method, because this single lookup
    // serves two purposes: the view is cast and stored, and then its click listener is attached.
    view = finder.findRequiredView(source, R.id.plus_icon, "field 'addFavourite' and method 'addFavouriteLocation'");
    target.addFavourite = finder.castView(view, R.id.plus_icon, "field 'addFavourite'");
    // A DebouncingOnClickListener drops a repeated tap that arrives while a previous debounced
    // click is still being handled. Two quick taps on the plus icon therefore call
    // addFavouriteLocation once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      // The listener captures the final target, so every tap calls the handler on the activity
      // that was bound here, whatever view it came from.
      @Override public void doClick(View p0) {
        target.addFavouriteLocation();
      }
    });
    view = finder.findRequiredView(source, R.id.navigation_bar_icon, "field 'navBarIcon'");
    target.navBarIcon = finder.castView(view, R.id.navigation_bar_icon, "field 'navBarIcon'");
    view = finder.findRequiredView(source, R.id.main_search_icon, "field 'searchIcon'");
    target.searchIcon = finder.castView(view, R.id.main_search_icon, "field 'searchIcon'");
    view = finder.findRequiredView(source, R.id.layout_add_favourite, "field 'layoutAddFavourite'");
    target.layoutAddFavourite = finder.castView(view, R.id.layout_add_favourite, "field 'layoutAddFavourite'");
    view = finder.findRequiredView(source, R.id.layout_favourite, "field 'layoutFavourite'");
    target.layoutFavourite = finder.castView(view, R.id.layout_favourite, "field 'layoutFavourite'");
    view = finder.findRequiredView(source, R.id.marker_progress, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.marker_progress, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.text_view_header_nav, "field 'editTextHeader'");
    target.editTextHeader = finder.castView(view, R.id.text_view_header_nav, "field 'editTextHeader'");
    // The search text field gets a click listener on top of being stored. A tap on the field
    // therefore reaches onClickingSearchView as a click, besides any focus handling the field does
    // itself.
    view = finder.findRequiredView(source, R.id.search_text, "field 'searchEditText' and method 'onClickingSearchView'");
    target.searchEditText = finder.castView(view, R.id.search_text, "field 'searchEditText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // This handler and a few others receive the tapped view, p0. Handlers such as
        // addFavouriteLocation and onBackClick take no argument, and they must keep those
        // signatures for these calls to match.
        target.onClickingSearchView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.add_favourite_recycler_view, "field 'addFavouriteRecyclerView'");
    target.addFavouriteRecyclerView = finder.castView(view, R.id.add_favourite_recycler_view, "field 'addFavouriteRecyclerView'");
    view = finder.findRequiredView(source, R.id.view_group_map, "field 'mapHolder'");
    target.mapHolder = finder.castView(view, R.id.view_group_map, "field 'mapHolder'");
    view = finder.findRequiredView(source, R.id.chess_board_background, "field 'chessBoardBackground'");
    target.chessBoardBackground = finder.castView(view, R.id.chess_board_background, "field 'chessBoardBackground'");
    // The back icon is both stored as backIcon and wired to onBackClick.
    view = finder.findRequiredView(source, R.id.back_icon, "field 'backIcon' and method 'onBackClick'");
    target.backIcon = finder.castView(view, R.id.back_icon, "field 'backIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = finder.findRequiredView(source, R.id.frameLayoutMap, "field 'frameLayoutMap'");
    target.frameLayoutMap = finder.castView(view, R.id.frameLayoutMap, "field 'frameLayoutMap'");
    view = finder.findRequiredView(source, R.id.layout_notes, "field 'layoutNotes'");
    target.layoutNotes = finder.castView(view, R.id.layout_notes, "field 'layoutNotes'");
    // Two different fields are bound here and earlier: addFavourites comes from
    // text_add_favourite, and addFavourite comes from plus_icon. Each calls its own handler,
    // addToFavourite and addFavouriteLocation.
    view = finder.findRequiredView(source, R.id.text_add_favourite, "field 'addFavourites' and method 'addToFavourite'");
    target.addFavourites = finder.castView(view, R.id.text_add_favourite, "field 'addFavourites'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addToFavourite(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.notes_listing, "field 'notesFavourite'");
    target.notesFavourite = finder.castView(view, R.id.notes_listing, "field 'notesFavourite'");
    view = finder.findRequiredView(source, R.id.address_listings_layout, "field 'address_listings_layout'");
    target.address_listings_layout = finder.castView(view, R.id.address_listings_layout, "field 'address_listings_layout'");
    // The clear button calls clearLocationEditText with no argument, so that method has to find
    // the text field to clear through the activity's own fields.
    view = finder.findRequiredView(source, R.id.clear_edit_text, "field 'clearEditText' and method 'clearLocationEditText'");
    target.clearEditText = finder.castView(view, R.id.clear_edit_text, "field 'clearEditText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clearLocationEditText();
      }
    });
    view = finder.findRequiredView(source, R.id.image_view_add_route, "field 'imageViewAddRoute'");
    target.imageViewAddRoute = finder.castView(view, R.id.image_view_add_route, "field 'imageViewAddRoute'");
    // The click listener sits on the layout wrapper, layoutImageViewAddRoute, and not on the inner
    // image view. A tap anywhere in the wrapper reaches editImage, which receives the wrapper as
    // its argument.
    view = finder.findRequiredView(source, R.id.layout_image_view_add_route, "field 'layoutImageViewAddRoute' and method 'editImage'");
    target.layoutImageViewAddRoute = finder.castView(view, R.id.layout_image_view_add_route, "field 'layoutImageViewAddRoute'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.editImage(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.frame_layout_dummy, "field 'frameLayoutDummy'");
    target.frameLayoutDummy = finder.castView(view, R.id.frame_layout_dummy, "field 'frameLayoutDummy'");
    view = finder.findRequiredView(source, R.id.parentLinearLayout, "field 'parentLinearLayout'");
    target.parentLinearLayout = finder.castView(view, R.id.parentLinearLayout, "field 'parentLinearLayout'");
    // The bath, house and beds menu texts each get their own no-argument handler: listingsbath,
    // listingshouse and bedsListings. Changing the name of any one of these needs the matching
    // call here changed too.
    view = finder.findRequiredView(source, R.id.bath_type_listings, "field 'bathMenuText' and method 'listingsbath'");
    target.bathMenuText = finder.castView(view, R.id.bath_type_listings, "field 'bathMenuText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.listingsbath();
      }
    });
    view = finder.findRequiredView(source, R.id.house_type_listings, "field 'houseMenuText' and method 'listingshouse'");
    target.houseMenuText = finder.castView(view, R.id.house_type_listings, "field 'houseMenuText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.listingshouse();
      }
    });
    view = finder.findRequiredView(source, R.id.beds_listings, "field 'bedsMenuText' and method 'bedsListings'");
    target.bedsMenuText = finder.castView(view, R.id.beds_listings, "field 'bedsMenuText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.bedsListings();
      }
    });
    // From here on the listing detail views, price, presenter, square-footage, lot, title, scroll
    // view and bullet layout, are only stored and get no listener.
    view = finder.findRequiredView(source, R.id.price_listings, "field 'price_listings'");
    target.price_listings = finder.castView(view, R.id.price_listings, "field 'price_listings'");
    view = finder.findRequiredView(source, R.id.presenter_listings, "field 'presenter_listings'");
    target.presenter_listings = finder.castView(view, R.id.presenter_listings, "field 'presenter_listings'");
    view = finder.findRequiredView(source, R.id.sq_ft_listings, "field 'sq_ft_listings'");
    target.sq_ft_listings = finder.castView(view, R.id.sq_ft_listings, "field 'sq_ft_listings'");
    view = finder.findRequiredView(source, R.id.sq_ft_lot_type_listings, "field 'sq_ft_lot_listings'");
    target.sq_ft_lot_listings = finder.castView(view, R.id.sq_ft_lot_type_listings, "field 'sq_ft_lot_listings'");
    view = finder.findRequiredView(source, R.id.title_listings, "field 'title_listings'");
    target.title_listings = finder.castView(view, R.id.title_listings, "field 'title_listings'");
    view = finder.findRequiredView(source, R.id.scroll_view_map_view, "field 'myScroll'");
    target.myScroll = finder.castView(view, R.id.scroll_view_map_view, "field 'myScroll'");
    view = finder.findRequiredView(source, R.id.bullet_text_view_layout, "field 'bulletLinearLayout'");
    target.bulletLinearLayout = finder.castView(view, R.id.bullet_text_view_layout, "field 'bulletLinearLayout'");
    // A tap on the add button for a listing calls onBulletPointAdded. Only the button is wired;
    // the bulletLinearLayout bound just above has no listener.
    view = finder.findRequiredView(source, R.id.add_button_listing, "field 'addButtonListing' and method 'onBulletPointAdded'");
    target.addButtonListing = finder.castView(view, R.id.add_button_listing, "field 'addButtonListing'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBulletPointAdded();
      }
    });
    view = finder.findRequiredView(source, R.id.hint_txt_baths_type, "field 'hintTextBathType'");
    target.hintTextBathType = finder.castView(view, R.id.hint_txt_baths_type, "field 'hintTextBathType'");
    view = finder.findRequiredView(source, R.id.hint_txt_beds_type, "field 'hintTextBedsType'");
    target.hintTextBedsType = finder.castView(view, R.id.hint_txt_beds_type, "field 'hintTextBedsType'");
    view = finder.findRequiredView(source, R.id.hint_txt_house_type, "field 'hintTextHouseType'");
    target.hintTextHouseType = finder.castView(view, R.id.hint_txt_house_type, "field 'hintTextHouseType'");
    view = finder.findRequiredView(source, R.id.hint_notes_listing, "field 'hint_notes_listinge'");
    target.hint_notes_listinge = finder.castView(view, R.id.hint_notes_listing, "field 'hint_notes_listinge'");
    view = finder.findRequiredView(source, R.id.key_point_listing, "field 'key_point_listing'");
    target.key_point_listing = finder.castView(view, R.id.key_point_listing, "field 'key_point_listing'");
    // The refresh button is wired to the RefreshButton method.
    view = finder.findRequiredView(source, R.id.refresh_btn, "field 'refreshButton' and method 'RefreshButton'");
    target.refreshButton = finder.castView(view, R.id.refresh_btn, "field 'refreshButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.RefreshButton();
      }
    });
    // This view is looked up only to attach its click handler and is never stored in a field. For
    // that reason it has no cast step and no matching line in unbind.
    view = finder.findRequiredView(source, R.id.current_location_icon, "method 'onClickingSearchEditView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickingSearchEditView();
      }
    });
  }

  /**
   * Clears exactly the fields that bind assigned, so the activity stops holding references to its
   * views. Click listeners already attached to those views are not touched here and still point at
   * the target.
   */
  @Override public void unbind(T target) {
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
    target.notesFavourite = null;
    target.address_listings_layout = null;
    target.clearEditText = null;
    target.imageViewAddRoute = null;
    target.layoutImageViewAddRoute = null;
    target.frameLayoutDummy = null;
    target.parentLinearLayout = null;
    target.bathMenuText = null;
    target.houseMenuText = null;
    target.bedsMenuText = null;
    target.price_listings = null;
    target.presenter_listings = null;
    target.sq_ft_listings = null;
    target.sq_ft_lot_listings = null;
    target.title_listings = null;
    target.myScroll = null;
    target.bulletLinearLayout = null;
    target.addButtonListing = null;
    target.hintTextBathType = null;
    target.hintTextBedsType = null;
    target.hintTextHouseType = null;
    target.hint_notes_listinge = null;
    target.key_point_listing = null;
    // The current location icon has no field, so after refreshButton there is nothing further to
    // clear.
    target.refreshButton = null;
  }
}
