/*
 * Links the notes screen's layout views to the activity's fields and routes taps on seven of them
 * to activity methods. bind looks up each view by id in the source, casts it to the field's
 * declared type and stores it on the target. When a field has a method, bind then sets a debounced
 * click listener on the same view that calls that method. unbind nulls the same sixteen fields, so
 * bind must have run before any field or listener is used.
 */
package com.zalvator.mapit.mapit.notes;

import android.view.View;

@SuppressWarnings("ALL")
public class NotesActivity$$ViewBinder<T extends com.zalvator.mapit.mapit.notes.NotesActivity> implements butterknife.ButterKnife.ViewBinder<T> {

  /**
   * Each lookup uses findRequiredView, which throws instead of returning null when the id is not
   * in the inflated layout. The quoted text names the field, and the method where there is one, so
   * that error says which binding failed.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {

    // One local is reused for every lookup. Each setOnClickListener acts on the view found just
    // before it, so a lookup and its listener must stay next to each other.
    View view;
     view = finder.findRequiredView(source, com.zalvator.mapit.mapit.R.id.edt_txt_edit_notes, "field 'notes'");
    // castView checks the found view against the field's type, here EditText, and reuses the
    // description to label the error if the type differs.
    target.notes = finder.castView(view, com.zalvator.mapit.mapit.R.id.edt_txt_edit_notes, "field 'notes'");
     view = finder.findRequiredView(source, com.zalvator.mapit.mapit.R.id.img_edit_notes, "field 'imageEditNotes' and method 'addImageLocation'");
    target.imageEditNotes = finder.castView(view, com.zalvator.mapit.mapit.R.id.img_edit_notes, "field 'imageEditNotes'");
    // DebouncingOnClickListener ignores a click that comes while an earlier click is still being
    // handled, so a quick double tap calls addImageLocation once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.addImageLocation();
      }
    });
     view = finder.findRequiredView(source, com.zalvator.mapit.mapit.R.id.title_edit_notes, "field 'titlenotes'");
    target.titlenotes = finder.castView(view, com.zalvator.mapit.mapit.R.id.title_edit_notes, "field 'titlenotes'");
     view = finder.findRequiredView(source, com.zalvator.mapit.mapit.R.id.address_edit_notes, "field 'address'");
    target.address = finder.castView(view, com.zalvator.mapit.mapit.R.id.address_edit_notes, "field 'address'");
     view = finder.findRequiredView(source, com.zalvator.mapit.mapit.R.id.add_to_route, "field 'addToRoute' and method 'add_to_route'");
    target.addToRoute = finder.castView(view, com.zalvator.mapit.mapit.R.id.add_to_route, "field 'addToRoute'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.add_to_route();
      }
    });
     view = finder.findRequiredView(source, com.zalvator.mapit.mapit.R.id.edit, "field 'edit' and method 'OnEdit'");
    target.edit = finder.castView(view, com.zalvator.mapit.mapit.R.id.edit, "field 'edit'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.OnEdit();
      }
    });
     view = finder.findRequiredView(source, com.zalvator.mapit.mapit.R.id.add_to_favourites, "field 'addToFavourites' and method 'add_to_favourites'");
    target.addToFavourites = finder.castView(view, com.zalvator.mapit.mapit.R.id.add_to_favourites, "field 'addToFavourites'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.add_to_favourites();
      }
    });
     view = finder.findRequiredView(source, com.zalvator.mapit.mapit.R.id.share, "field 'share' and method 'share'");
    target.share = finder.castView(view, com.zalvator.mapit.mapit.R.id.share, "field 'share'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.share();
      }
    });
     view = finder.findRequiredView(source, com.zalvator.mapit.mapit.R.id.layout_notes, "field 'layoutNotes'");
    target.layoutNotes = finder.castView(view, com.zalvator.mapit.mapit.R.id.layout_notes, "field 'layoutNotes'");
     view = finder.findRequiredView(source, com.zalvator.mapit.mapit.R.id.text_save_notes, "field 'textSaveNotes' and method 'saveEditedContent'");
    target.textSaveNotes = finder.castView(view, com.zalvator.mapit.mapit.R.id.text_save_notes, "field 'textSaveNotes'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.saveEditedContent();
      }
    });
     view = finder.findRequiredView(source, com.zalvator.mapit.mapit.R.id.add_respective_task, "field 'addRespectiveTask'");
    target.addRespectiveTask = finder.castView(view, com.zalvator.mapit.mapit.R.id.add_respective_task, "field 'addRespectiveTask'");
     view = finder.findRequiredView(source, com.zalvator.mapit.mapit.R.id.img_view_edit_notes, "field 'imageViewNotes'");
    target.imageViewNotes = finder.castView(view, com.zalvator.mapit.mapit.R.id.img_view_edit_notes, "field 'imageViewNotes'");
     // mapHolder has to be set here, because onCreate registers the activity as its map surface
     // listener right after binding.
     view = finder.findRequiredView(source, com.zalvator.mapit.mapit.R.id.view_group_map, "field 'mapHolder'");
    target.mapHolder = finder.castView(view, com.zalvator.mapit.mapit.R.id.view_group_map, "field 'mapHolder'");
     view = finder.findRequiredView(source, com.zalvator.mapit.mapit.R.id.chess_board_background, "field 'chessBoardBackground'");
    target.chessBoardBackground = finder.castView(view, com.zalvator.mapit.mapit.R.id.chess_board_background, "field 'chessBoardBackground'");
     view = finder.findRequiredView(source, com.zalvator.mapit.mapit.R.id.cross_for_back_icon, "field 'backIcon' and method 'crossForBackClicked'");
    target.backIcon = finder.castView(view, com.zalvator.mapit.mapit.R.id.cross_for_back_icon, "field 'backIcon'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.crossForBackClicked();
      }
    });
     view = finder.findRequiredView(source, com.zalvator.mapit.mapit.R.id.notes_main_parent_layout, "field 'notesMainPrentLayout'");
    target.notesMainPrentLayout = finder.castView(view, com.zalvator.mapit.mapit.R.id.notes_main_parent_layout, "field 'notesMainPrentLayout'");
  }

  /**
   * Clears the sixteen fields that bind set, so the target no longer points at the views.
   * Listeners stay on the views themselves, because nothing here removes them.
   */
  @Override public void unbind(T target) {
    target.notes = null;
    target.imageEditNotes = null;
    target.titlenotes = null;
    target.address = null;
    target.addToRoute = null;
    target.edit = null;
    target.addToFavourites = null;
    target.share = null;
    target.layoutNotes = null;
    target.textSaveNotes = null;
    target.addRespectiveTask = null;
    target.imageViewNotes = null;
    target.mapHolder = null;
    target.chessBoardBackground = null;
    target.backIcon = null;
    target.notesMainPrentLayout = null;
  }
}
