/*
 * Connects FinalNotesActivity's six view fields to the views in its inflated layout, and clears
 * them again. bind looks up each view by resource id with findRequiredView, which fails when the
 * id is absent, and castView converts the view to the field's type; the quoted text names the
 * field in any failure message. unbind sets the same six fields back to null.
 */
package com.zalvator.mapit.mapit.notes;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvator.mapit.mapit.R;

public class FinalNotesActivity$$ViewBinder<T extends FinalNotesActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup and cast pair fills exactly one field, in declaration order; adding a bound field
   * needs a matching pair here and a null assignment in unbind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
    view = finder.findRequiredView(source, R.id.add_from_favorites_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.add_from_favorites_recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.menu_icon_final_notes, "field 'menuIcon'");
    target.menuIcon = finder.castView(view, R.id.menu_icon_final_notes, "field 'menuIcon'");
    view = finder.findRequiredView(source, R.id.progress_bar_history, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_bar_history, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.marker_progress_history, "field 'layout_progress'");
    target.layout_progress = finder.castView(view, R.id.marker_progress_history, "field 'layout_progress'");
    view = finder.findRequiredView(source, R.id.empty_view_fav_history, "field 'empty'");
    target.empty = finder.castView(view, R.id.empty_view_fav_history, "field 'empty'");
  }

  /**
   * Dropping the references lets the views be collected while the activity object may still be
   * referenced elsewhere.
   */
  @Override public void unbind(T target) {
    target.drawerLayout = null;
    target.mRecyclerView = null;
    target.menuIcon = null;
    target.progressBar = null;
    target.layout_progress = null;
    target.empty = null;
  }
}
