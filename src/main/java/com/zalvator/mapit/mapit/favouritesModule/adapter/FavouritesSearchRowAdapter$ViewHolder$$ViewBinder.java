/*
 * Fills the three view fields of FavouritesSearchRowAdapter.ViewHolder from a row by looking each
 * one up by id and casting it to the field's type. findRequiredView fails with the quoted field
 * description when the layout lacks that id. unbind sets the same fields back to null.
 * ButterKnife.bind in the ViewHolder constructor finds this class by its name.
 */
package com.zalvator.mapit.mapit.favouritesModule.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvator.mapit.mapit.R;

public class FavouritesSearchRowAdapter$ViewHolder$$ViewBinder<T extends FavouritesSearchRowAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_view_init_search, "field 'searchRowMain'");
    target.searchRowMain = finder.castView(view, R.id.text_view_init_search, "field 'searchRowMain'");
    view = finder.findRequiredView(source, R.id.text_view_desc, "field 'searchRowDesc'");
    target.searchRowDesc = finder.castView(view, R.id.text_view_desc, "field 'searchRowDesc'");
    view = finder.findRequiredView(source, R.id.clock_icon, "field 'clockIcon'");
    target.clockIcon = finder.castView(view, R.id.clock_icon, "field 'clockIcon'");
  }

  /**
   * Nulls the fields so that the holder no longer references the row's views.
   */
  @Override public void unbind(T target) {
    target.searchRowMain = null;
    target.searchRowDesc = null;
    target.clockIcon = null;
  }
}
