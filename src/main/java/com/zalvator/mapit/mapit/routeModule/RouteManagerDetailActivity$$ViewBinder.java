/*
 * Fills the detail activity's view fields from its layout and routes taps on five of those views
 * to its handlers. bind looks up each id in source with findRequiredView and casts the view with
 * castView to the field's type. For the save button, edit icon, back icon and both camera buttons,
 * it also sets a DebouncingOnClickListener that calls the matching method on target. unbind clears
 * the same fourteen fields, so bind has to run again before the fields are read.
 */
package com.zalvator.mapit.mapit.routeModule;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvator.mapit.mapit.R;

public class RouteManagerDetailActivity$$ViewBinder<T extends RouteManagerDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The text arguments name the field or method for the error raised when an id is missing from
   * source or the cast fails. A missing view therefore stops binding at that point instead of
   * leaving the field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single local view is reused for every lookup, so each listener below must be attached
    // before view is reassigned to the next id.
    view = finder.findRequiredView(source, R.id.notes_favourite, "field 'notesLoc'");
    target.notesLoc = finder.castView(view, R.id.notes_favourite, "field 'notesLoc'");
    view = finder.findRequiredView(source, R.id.text_add_favourite, "field 'saveBtn' and method 'onSave'");
    target.saveBtn = finder.castView(view, R.id.text_add_favourite, "field 'saveBtn'");
    // The debouncing listener drops a tap that arrives before the previous tap has been let
    // through, so a quick double tap on save calls onSave once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onSave();
      }
    });
    view = finder.findRequiredView(source, R.id.search_text, "field 'routeTitle'");
    target.routeTitle = finder.castView(view, R.id.search_text, "field 'routeTitle'");
    // The edit icon shares the id current_location_icon, so a layout change to that id must keep
    // both the OkIcon field and onOkClick in step.
    view = finder.findRequiredView(source, R.id.current_location_icon, "field 'OkIcon' and method 'onOkClick'");
    target.OkIcon = finder.castView(view, R.id.current_location_icon, "field 'OkIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onOkClick();
      }
    });
    view = finder.findRequiredView(source, R.id.back_icon, "field 'backIcon' and method 'onBackClick'");
    target.backIcon = finder.castView(view, R.id.back_icon, "field 'backIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onBackClick();
      }
    });
    view = finder.findRequiredView(source, R.id.clear_edit_text, "field 'clearEditText'");
    target.clearEditText = finder.castView(view, R.id.clear_edit_text, "field 'clearEditText'");
    view = finder.findRequiredView(source, R.id.parentLinearLayout, "field 'mainNavigationParentLayout'");
    target.mainNavigationParentLayout = finder.castView(view, R.id.parentLinearLayout, "field 'mainNavigationParentLayout'");
    view = finder.findRequiredView(source, R.id.linear_layout_title_favourite, "field 'linear_layout_title_favourite'");
    target.linear_layout_title_favourite = finder.castView(view, R.id.linear_layout_title_favourite, "field 'linear_layout_title_favourite'");
    view = finder.findRequiredView(source, R.id.title_favourite, "field 'title_favourite'");
    target.title_favourite = finder.castView(view, R.id.title_favourite, "field 'title_favourite'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
    // Two camera views are bound: camera_button serves a list that already has pictures, and
    // camera_button_init serves an empty one. The activity switches between them by visibility.
    view = finder.findRequiredView(source, R.id.camera_button, "field 'cameraButton' and method 'onCameraButtonClick'");
    target.cameraButton = finder.castView(view, R.id.camera_button, "field 'cameraButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onCameraButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.camera_button_init, "field 'cameraButtonInit' and method 'onCameraButtonClickInit'");
    target.cameraButtonInit = finder.castView(view, R.id.camera_button_init, "field 'cameraButtonInit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onCameraButtonClickInit();
      }
    });
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.progress_bar_detail, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_bar_detail, "field 'progressBar'");
  }

  /**
   * Only the fields are cleared here. The click listeners set in bind stay on the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.notesLoc = null;
    target.saveBtn = null;
    target.routeTitle = null;
    target.OkIcon = null;
    target.backIcon = null;
    target.clearEditText = null;
    target.mainNavigationParentLayout = null;
    target.linear_layout_title_favourite = null;
    target.title_favourite = null;
    target.viewPager = null;
    target.cameraButton = null;
    target.cameraButtonInit = null;
    target.indicator = null;
    target.progressBar = null;
  }
}
