/*
 * Connects the activity's views to its fields and click handlers, and later drops those
 * references. bind looks up each view by resource ID in the given source and casts it into the
 * matching target field. It also attaches click listeners that forward to the activity's handler
 * methods. unbind nulls the same eight fields again. Each lookup is required, so a layout missing
 * one of these IDs fails inside bind instead of leaving a field null.
 */
package com.zalvator.mapit.mapit.routeModule;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.skobbler.ngx.map.SKMapViewHolder;
import com.zalvator.mapit.mapit.R;

/**
 * Generic over the target, so a subclass of AddLocationActivity can reuse the same binder.
 */
public class AddLocationActivity$$ViewBinder<T extends com.zalvator.mapit.mapit.routeModule.AddLocationActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The string argument of each lookup is only the description used in the error when the view is
   * absent. The single local view variable is reused for every lookup, so each listener must be
   * attached before the next lookup reassigns it.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_tiltle_add_location, "field 'txtViewTitle'");
    target.txtViewTitle = finder.castView(view, R.id.txt_tiltle_add_location, "field 'txtViewTitle'");
    // The right icon is both a field and a click target, so the one found view is cast into the
    // field and also gets the listener.
    view = finder.findRequiredView(source, R.id.simple_right_icon, "field 'rightIcon' and method 'OnSimpleRightIconClick'");
    target.rightIcon = finder.castView(view, R.id.simple_right_icon, "field 'rightIcon'");
    // DebouncingOnClickListener ignores a rapid repeat click, so a quick double tap reaches the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.OnSimpleRightIconClick();
      }
    });
    view = finder.findRequiredView(source, R.id.simple_text_view_header_nav, "field 'textViewHeader'");
    target.textViewHeader = finder.castView(view, R.id.simple_text_view_header_nav, "field 'textViewHeader'");
    view = finder.findRequiredView(source, R.id.frag_view_group_map_route, "field 'mapHolder'");
    target.mapHolder = finder.castView(view, R.id.frag_view_group_map_route, "field 'mapHolder'");
    view = finder.findRequiredView(source, R.id.frag_chess_board_background, "field 'chessBoardBackground'");
    target.chessBoardBackground = finder.castView(view, R.id.frag_chess_board_background, "field 'chessBoardBackground'");
    view = finder.findRequiredView(source, R.id.progress_bar_history, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_bar_history, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.frag_frame_layout_map_route_calc, "field 'layoutProgressBarFrame'");
    target.layoutProgressBarFrame = finder.castView(view, R.id.frag_frame_layout_map_route_calc, "field 'layoutProgressBarFrame'");
    view = finder.findRequiredView(source, R.id.main_add_location_parent_layout, "field 'mainAddLocationParentLayout'");
    target.mainAddLocationParentLayout = finder.castView(view, R.id.main_add_location_parent_layout, "field 'mainAddLocationParentLayout'");
    // The delete-title cross and the bar icon are only click targets with no field, so unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.cross_icon_delete_title, "method 'deleteTitle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.deleteTitle();
      }
    });
    view = finder.findRequiredView(source, R.id.simple_bar_icon, "method 'OnSimplBarIconClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.OnSimplBarIconClick();
      }
    });
  }

  /**
   * Only the fields are cleared; the listeners set in bind stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.txtViewTitle = null;
    target.rightIcon = null;
    target.textViewHeader = null;
    target.mapHolder = null;
    target.chessBoardBackground = null;
    target.progressBar = null;
    target.layoutProgressBarFrame = null;
    target.mainAddLocationParentLayout = null;
  }
}
