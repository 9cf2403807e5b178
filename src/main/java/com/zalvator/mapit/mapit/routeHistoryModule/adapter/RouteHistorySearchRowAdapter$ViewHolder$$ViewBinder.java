/*
 * Connects each view in a route history row to its field on the row holder, and clears those
 * fields again. bind looks up seven ids in the given source and casts each view to the type of its
 * field. unbind sets the same seven fields to null, so the holder no longer refers to the row's
 * views.
 */
package com.zalvator.mapit.mapit.routeHistoryModule.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daimajia.swipe.SwipeLayout;
import com.zalvator.mapit.mapit.R;

public class RouteHistorySearchRowAdapter$ViewHolder$$ViewBinder<T extends RouteHistorySearchRowAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the source lacks the id, and its message names the quoted field;
    // a field is never silently left null.
    view = finder.findRequiredView(source, R.id.txt_title_history, "field 'searchRowMain'");
    target.searchRowMain = finder.castView(view, R.id.txt_title_history, "field 'searchRowMain'");
    view = finder.findRequiredView(source, R.id.txt_time_distance_history, "field 'searchRowDesc'");
    target.searchRowDesc = finder.castView(view, R.id.txt_time_distance_history, "field 'searchRowDesc'");
    view = finder.findRequiredView(source, R.id.date_history, "field 'dateHistory'");
    target.dateHistory = finder.castView(view, R.id.date_history, "field 'dateHistory'");
    view = finder.findRequiredView(source, R.id.month_history, "field 'monthHistory'");
    target.monthHistory = finder.castView(view, R.id.month_history, "field 'monthHistory'");
    view = finder.findRequiredView(source, R.id.background_circle_history, "field 'backgroundCircle'");
    target.backgroundCircle = finder.castView(view, R.id.background_circle_history, "field 'backgroundCircle'");
    view = finder.findRequiredView(source, R.id.swipe, "field 'swipeLayout'");
    target.swipeLayout = finder.castView(view, R.id.swipe, "field 'swipeLayout'");
    view = finder.findRequiredView(source, R.id.txt_route_history_delete, "field 'delete'");
    target.delete = finder.castView(view, R.id.txt_route_history_delete, "field 'delete'");
  }

  /**
   * Must mirror bind: each field bound there is set to null here.
   */
  @Override public void unbind(T target) {
    target.searchRowMain = null;
    target.searchRowDesc = null;
    target.dateHistory = null;
    target.monthHistory = null;
    target.backgroundCircle = null;
    target.swipeLayout = null;
    target.delete = null;
  }
}
