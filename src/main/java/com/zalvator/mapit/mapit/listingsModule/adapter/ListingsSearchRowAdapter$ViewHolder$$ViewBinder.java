/*
 * Finds the search row's main text, description text and clock icon in the given source by id and
 * assigns them to the holder's fields. unbind sets the same three fields back to null.
 */
package com.zalvator.mapit.mapit.listingsModule.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvator.mapit.mapit.R;

public class ListingsSearchRowAdapter$ViewHolder$$ViewBinder<T extends ListingsSearchRowAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView is given the field name to report when an id is missing. castView then
     * gives the found view the field's declared type.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.text_view_init_search, "field 'searchRowMain'");
        target.searchRowMain = finder.castView(view, R.id.text_view_init_search, "field 'searchRowMain'");
        view = finder.findRequiredView(source, R.id.text_view_desc, "field 'searchRowDesc'");
        target.searchRowDesc = finder.castView(view, R.id.text_view_desc, "field 'searchRowDesc'");
        view = finder.findRequiredView(source, R.id.clock_icon, "field 'clockIcon'");
        target.clockIcon = finder.castView(view, R.id.clock_icon, "field 'clockIcon'");
    }

    @Override public void unbind(T target) {
        target.searchRowMain = null;
        target.searchRowDesc = null;
        target.clockIcon = null;
    }
}
