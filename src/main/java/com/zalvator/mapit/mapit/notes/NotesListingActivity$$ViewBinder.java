/*
 * Connects the views of a NotesListingActivity layout to the activity's fields and click handlers
 * through ButterKnife's ViewBinder contract. bind looks up each view by resource id in source. It
 * casts that view to the type of the matching field on target and stores it there. For clickable
 * controls it also installs a listener that calls a no-argument method on target. unbind sets the
 * same fields back to null, so bind must run before any of those fields are read, and after unbind
 * they stay null until bind runs again.
 */
package com.zalvator.mapit.mapit.notes;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvator.mapit.mapit.R;

/**
 * The bound T lets this binder serve NotesListingActivity or any subclass of it, since every field
 * and method it touches is reached through T.
 */
public class NotesListingActivity$$ViewBinder<T extends NotesListingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * finder hides how views are located in source, so the same steps work whether source is the
   * activity or a view it holds. target is final because each anonymous click listener below
   * captures it and calls back into it after bind returns.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup. Each listener is attached to view before
    // the next lookup overwrites it, so the lines for one id must stay together and in this order.
    View view;
    // findRequiredView throws with the quoted description if the id is absent from source. A
    // layout lacking any of these ids therefore stops bind partway, and every field after that
    // point stays unset.
    view = finder.findRequiredView(source, R.id.notes_listing, "field 'notesFavourite'");
    // castView converts to the declared type of notesFavourite. A view of an incompatible class
    // under this id raises an error that cites the description.
    target.notesFavourite = finder.castView(view, R.id.notes_listing, "field 'notesFavourite'");
    view = finder.findRequiredView(source, R.id.title_listings, "field 'title_listings'");
    target.title_listings = finder.castView(view, R.id.title_listings, "field 'title_listings'");
    view = finder.findRequiredView(source, R.id.address_listings_layout, "field 'addressLayout'");
    target.addressLayout = finder.castView(view, R.id.address_listings_layout, "field 'addressLayout'");
    view = finder.findRequiredView(source, R.id.address_listings, "field 'address'");
    target.address = finder.castView(view, R.id.address_listings, "field 'address'");
    // The lookup description names both the field and the handler because this one view serves
    // both bindings, while the cast below names only the field it fills.
    view = finder.findRequiredView(source, R.id.add_to_route, "field 'addToRoute' and method 'add_to_route'");
    target.addToRoute = finder.castView(view, R.id.add_to_route, "field 'addToRoute'");
    // The listener goes on the uncast view, so it works whatever type addToRoute is declared as.
    // DebouncingOnClickListener ignores a click that comes before the previous debounced click has
    // been released on the main thread, so a rapid double tap reaches add_to_route once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      // The clicked view p0 is ignored. Each handler on target takes no arguments and must read
      // whatever state it needs from target's own fields.
      @Override public void doClick(View p0) {
        target.add_to_route();
      }
    });
    // edit both fills a field and routes clicks to OnEdit, following the same find, cast, listen
    // order as add_to_route above.
    view = finder.findRequiredView(source, R.id.edit, "field 'edit' and method 'OnEdit'");
    target.edit = finder.castView(view, R.id.edit, "field 'edit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnEdit();
      }
    });
    view = finder.findRequiredView(source, R.id.add_to_favourites, "field 'addToFavourites' and method 'add_to_favourites'");
    target.addToFavourites = finder.castView(view, R.id.add_to_favourites, "field 'addToFavourites'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.add_to_favourites();
      }
    });
    view = finder.findRequiredView(source, R.id.share, "field 'share' and method 'share'");
    target.share = finder.castView(view, R.id.share, "field 'share'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.share();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_notes, "field 'layoutNotes'");
    target.layoutNotes = finder.castView(view, R.id.layout_notes, "field 'layoutNotes'");
    // Clicks on textSaveNotes go to saveEditedContent. A layout that omits text_save_notes makes
    // bind fail here even if saving is never used.
    view = finder.findRequiredView(source, R.id.text_save_notes, "field 'textSaveNotes' and method 'saveEditedContent'");
    target.textSaveNotes = finder.castView(view, R.id.text_save_notes, "field 'textSaveNotes'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.saveEditedContent();
      }
    });
    view = finder.findRequiredView(source, R.id.add_respective_task, "field 'addRespectiveTask'");
    target.addRespectiveTask = finder.castView(view, R.id.add_respective_task, "field 'addRespectiveTask'");
    view = finder.findRequiredView(source, R.id.img_view_edit_notes, "field 'imageViewNotes'");
    target.imageViewNotes = finder.castView(view, R.id.img_view_edit_notes, "field 'imageViewNotes'");
    view = finder.findRequiredView(source, R.id.notes_main_parent_layout, "field 'notesMainPrentLayout'");
    target.notesMainPrentLayout = finder.castView(view, R.id.notes_main_parent_layout, "field 'notesMainPrentLayout'");
    // The bath, house type and beds menu texts each pair with their own handler: listingsbath,
    // listingshouse and bedsListings. Their hint text views are bound further down as plain fields
    // with no listener.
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
    view = finder.findRequiredView(source, R.id.recycler_view_listing, "field 'recyclerBulletPoints'");
    target.recyclerBulletPoints = finder.castView(view, R.id.recycler_view_listing, "field 'recyclerBulletPoints'");
    view = finder.findRequiredView(source, R.id.hint_txt_baths_type, "field 'hintTextBathType'");
    target.hintTextBathType = finder.castView(view, R.id.hint_txt_baths_type, "field 'hintTextBathType'");
    view = finder.findRequiredView(source, R.id.hint_txt_beds_type, "field 'hintTextBedsType'");
    target.hintTextBedsType = finder.castView(view, R.id.hint_txt_beds_type, "field 'hintTextBedsType'");
    view = finder.findRequiredView(source, R.id.hint_txt_house_type, "field 'hintTextHouseType'");
    target.hintTextHouseType = finder.castView(view, R.id.hint_txt_house_type, "field 'hintTextHouseType'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
    // camera_button and camera_button_init are separate controls, each calling its own handler, so
    // both ids must be present in the layout.
    view = finder.findRequiredView(source, R.id.camera_button, "field 'cameraButton' and method 'onCameraButtonClick'");
    target.cameraButton = finder.castView(view, R.id.camera_button, "field 'cameraButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCameraButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.camera_button_init, "field 'cameraButtonInit' and method 'onCameraButtonClickInit'");
    target.cameraButtonInit = finder.castView(view, R.id.camera_button_init, "field 'cameraButtonInit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCameraButtonClickInit();
      }
    });
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.parentLinearLayout, "field 'mainLinearLayout'");
    target.mainLinearLayout = finder.castView(view, R.id.parentLinearLayout, "field 'mainLinearLayout'");
    view = finder.findRequiredView(source, R.id.layout_image_view_add_route, "field 'linearLayoutEditImage'");
    target.linearLayoutEditImage = finder.castView(view, R.id.layout_image_view_add_route, "field 'linearLayoutEditImage'");
    view = finder.findRequiredView(source, R.id.price_listings, "field 'price_listings'");
    target.price_listings = finder.castView(view, R.id.price_listings, "field 'price_listings'");
    view = finder.findRequiredView(source, R.id.presenter_listings, "field 'presenter_listings'");
    target.presenter_listings = finder.castView(view, R.id.presenter_listings, "field 'presenter_listings'");
    view = finder.findRequiredView(source, R.id.sq_ft_listings, "field 'sq_ft_listings'");
    target.sq_ft_listings = finder.castView(view, R.id.sq_ft_listings, "field 'sq_ft_listings'");
    view = finder.findRequiredView(source, R.id.sq_ft_lot_type_listings, "field 'sq_ft_lot_listings'");
    target.sq_ft_lot_listings = finder.castView(view, R.id.sq_ft_lot_type_listings, "field 'sq_ft_lot_listings'");
    view = finder.findRequiredView(source, R.id.horizontalScroll, "field 'horizontalScrollView'");
    target.horizontalScrollView = finder.castView(view, R.id.horizontalScroll, "field 'horizontalScrollView'");
    view = finder.findRequiredView(source, R.id.add_button_listing, "field 'add_button_listing' and method 'onBulletPointAdded'");
    target.add_button_listing = finder.castView(view, R.id.add_button_listing, "field 'add_button_listing'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBulletPointAdded();
      }
    });
    view = finder.findRequiredView(source, R.id.horizontalScrollRelative, "field 'horizontalScrollRelative'");
    target.horizontalScrollRelative = finder.castView(view, R.id.horizontalScrollRelative, "field 'horizontalScrollRelative'");
    view = finder.findRequiredView(source, R.id.map_relative_layout_notes_listing, "field 'map_relative_layout_notes_listing'");
    target.map_relative_layout_notes_listing = finder.castView(view, R.id.map_relative_layout_notes_listing, "field 'map_relative_layout_notes_listing'");
    // setShowMapImgView is called with no argument, the same as every other handler bound here.
    view = finder.findRequiredView(source, R.id.show_map_image_view, "field 'showMapImgView' and method 'setShowMapImgView'");
    target.showMapImgView = finder.castView(view, R.id.show_map_image_view, "field 'showMapImgView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setShowMapImgView();
      }
    });
    view = finder.findRequiredView(source, R.id.view_group_map, "field 'mapHolder'");
    target.mapHolder = finder.castView(view, R.id.view_group_map, "field 'mapHolder'");
    view = finder.findRequiredView(source, R.id.chess_board_background, "field 'chessBoardBackground'");
    target.chessBoardBackground = finder.castView(view, R.id.chess_board_background, "field 'chessBoardBackground'");
    view = finder.findRequiredView(source, R.id.bullet_text_view_layout, "field 'bulletLinearLayout'");
    target.bulletLinearLayout = finder.castView(view, R.id.bullet_text_view_layout, "field 'bulletLinearLayout'");
    // The field hint_notes_listinge is filled from the id hint_notes_listing. Renaming either the
    // field or the id means changing this pair of lines and the matching line in unbind.
    view = finder.findRequiredView(source, R.id.hint_notes_listing, "field 'hint_notes_listinge'");
    target.hint_notes_listinge = finder.castView(view, R.id.hint_notes_listing, "field 'hint_notes_listinge'");
    view = finder.findRequiredView(source, R.id.key_point_listing, "field 'key_point_listing'");
    target.key_point_listing = finder.castView(view, R.id.key_point_listing, "field 'key_point_listing'");
    view = finder.findRequiredView(source, R.id.progress_bar_notes_list, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_bar_notes_list, "field 'progressBar'");
    // cross_for_back_icon is bound only for its click. Nothing is stored on target, yet the id is
    // still required, and unbind has no field to clear for it.
    view = finder.findRequiredView(source, R.id.cross_for_back_icon, "method 'crossForBackClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.crossForBackClicked();
      }
    });
  }

  /**
   * Nulling each field drops target's references to the views, and any later read of them gets
   * null. Listeners installed by bind are not removed here, so they stay on their views and keep
   * their reference to target.
   */
  @Override public void unbind(T target) {
    target.notesFavourite = null;
    target.title_listings = null;
    target.addressLayout = null;
    target.address = null;
    target.addToRoute = null;
    target.edit = null;
    target.addToFavourites = null;
    target.share = null;
    target.layoutNotes = null;
    target.textSaveNotes = null;
    target.addRespectiveTask = null;
    target.imageViewNotes = null;
    target.notesMainPrentLayout = null;
    target.bathMenuText = null;
    target.houseMenuText = null;
    target.bedsMenuText = null;
    target.recyclerBulletPoints = null;
    target.hintTextBathType = null;
    target.hintTextBedsType = null;
    target.hintTextHouseType = null;
    target.viewPager = null;
    target.cameraButton = null;
    target.cameraButtonInit = null;
    target.indicator = null;
    target.mainLinearLayout = null;
    target.linearLayoutEditImage = null;
    target.price_listings = null;
    target.presenter_listings = null;
    target.sq_ft_listings = null;
    target.sq_ft_lot_listings = null;
    target.horizontalScrollView = null;
    target.add_button_listing = null;
    target.horizontalScrollRelative = null;
    target.map_relative_layout_notes_listing = null;
    target.showMapImgView = null;
    target.mapHolder = null;
    target.chessBoardBackground = null;
    target.bulletLinearLayout = null;
    target.hint_notes_listinge = null;
    target.key_point_listing = null;
    // progressBar is the last field bound and the last cleared. Any field added to bind needs a
    // matching null assignment in this list.
    target.progressBar = null;
  }
}
