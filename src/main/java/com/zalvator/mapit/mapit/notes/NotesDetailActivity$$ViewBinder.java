/*
 * Connects the notes detail screen's views to its fields and its click handlers. bind looks up
 * each view by resource id in the source, casts it to the field's type, and wires the back bar,
 * the edit label and the share icon to the target's methods. unbind clears the seven view fields
 * again.
 */
package com.zalvator.mapit.mapit.notes;

import android.view.View;

import com.zalvator.mapit.mapit.R;

public class NotesDetailActivity$$ViewBinder<T extends com.zalvator.mapit.mapit.notes.NotesDetailActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the id is absent from source, and castView fails if the view's
        // type does not match the field. The quoted text names the field in that error message.
        view = finder.findRequiredView(source, R.id.view_group_map, "field 'mapHolder'");
        target.mapHolder = finder.castView(view, R.id.view_group_map, "field 'mapHolder'");
        view = finder.findRequiredView(source, R.id.chess_board_background, "field 'chessBoardBackground'");
        target.chessBoardBackground = finder.castView(view, R.id.chess_board_background, "field 'chessBoardBackground'");
        view = finder.findRequiredView(source, R.id.title_favourite, "field 'titleFavourite'");
        target.titleFavourite = finder.castView(view, R.id.title_favourite, "field 'titleFavourite'");
        view = finder.findRequiredView(source, R.id.notes_favourite, "field 'notesFavourite'");
        target.notesFavourite = finder.castView(view, R.id.notes_favourite, "field 'notesFavourite'");
        // This view is both stored in backBar and given a click listener, so its description names
        // both the field and the method.
        view = finder.findRequiredView(source, R.id.simple_bar_icon, "field 'backBar' and method 'onBackBarPressed'");
        target.backBar = finder.castView(view, R.id.simple_bar_icon, "field 'backBar'");
        // DebouncingOnClickListener drops clicks that follow too closely after one it has already
        // handled, so a rapid double tap runs onBackBarPressed once.
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onBackBarPressed();
                    }
                });
        view = finder.findRequiredView(source, R.id.text_edit_favourite, "field 'editNotesFavourite' and method 'onEdit'");
        target.editNotesFavourite = finder.castView(view, R.id.text_edit_favourite, "field 'editNotesFavourite'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onEdit();
                    }
                });
        view = finder.findRequiredView(source, R.id.layout_notes_favourite, "field 'layoutNotesFavourite'");
        target.layoutNotesFavourite = finder.castView(view, R.id.layout_notes_favourite, "field 'layoutNotesFavourite'");
        // The share icon is bound only for its click, and no field receives it.
        view = finder.findRequiredView(source, R.id.share_icon_detail_notes, "method 'sharelocationsToSomeone'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.sharelocationsToSomeone();
                    }
                });
    }

    @Override
    public void unbind(T target) {
        // unbind clears only the fields; the click listeners set in bind stay on the views.
        target.mapHolder = null;
        target.chessBoardBackground = null;
        target.titleFavourite = null;
        target.notesFavourite = null;
        target.backBar = null;
        target.editNotesFavourite = null;
        target.layoutNotesFavourite = null;
    }
}
