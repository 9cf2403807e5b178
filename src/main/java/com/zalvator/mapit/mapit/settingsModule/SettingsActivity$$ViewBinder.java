/*
 * Connects the settings screen's view fields to the views of its layout and routes taps on eight
 * of those views to the screen's handler methods. bind looks up each view by resource id through
 * the Finder, casts it to the type of the field it fills and stores it on the target. Seven of the
 * tapped views are also kept in fields, while the restore-purchase row only gets a listener.
 * unbind later clears the fifteen fields that bind set, so both calls must act on the same target.
 */
package com.zalvator.mapit.mapit.settingsModule;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvator.mapit.mapit.R;

/**
 * T is bounded by SettingsActivity so the target's fields and handler methods can be set and
 * called directly, which requires them to be visible from this package rather than private.
 */
public class SettingsActivity$$ViewBinder<T extends com.zalvator.mapit.mapit.settingsModule.SettingsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each step reassigns it before use, so each
    // listener lands on the view just found.
    View view;
    // findRequiredView throws with this description when the id is not found in source, so a
    // layout missing any of these views stops binding at that point.
    view = finder.findRequiredView(source, R.id.layout_reset_password_fragment, "field 'layoutResetPassword'");
    target.layoutResetPassword = finder.castView(view, R.id.layout_reset_password_fragment, "field 'layoutResetPassword'");
    view = finder.findRequiredView(source, R.id.layout_privacy_policy, "field 'privacy_policy' and method 'showPolicy'");
    target.privacy_policy = finder.castView(view, R.id.layout_privacy_policy, "field 'privacy_policy'");
    // DebouncingOnClickListener drops a tap that arrives while an earlier one is still pending, so
    // a quick double tap calls showPolicy once. target is final so the listener can capture it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPolicy();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_terms_conditions, "field 'termsConditions' and method 'showTermsConditions'");
    target.termsConditions = finder.castView(view, R.id.layout_terms_conditions, "field 'termsConditions'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showTermsConditions();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_change_password, "field 'changePassword' and method 'showResetPassword'");
    target.changePassword = finder.castView(view, R.id.layout_change_password, "field 'changePassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showResetPassword();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_mode_of_travelling, "field 'travellingMode' and method 'showTravellingModeChooser'");
    target.travellingMode = finder.castView(view, R.id.layout_mode_of_travelling, "field 'travellingMode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showTravellingModeChooser();
      }
    });
    // A tap here may open a confirmation dialog, so debouncing keeps a double tap from stacking
    // two dialogs.
    view = finder.findRequiredView(source, R.id.layout_delete_all, "field 'deleteAll' and method 'deleteAll'");
    target.deleteAll = finder.castView(view, R.id.layout_delete_all, "field 'deleteAll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteAll();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_tts_all, "field 'ttsAll' and method 'showTtsModeChooser'");
    target.ttsAll = finder.castView(view, R.id.layout_tts_all, "field 'ttsAll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showTtsModeChooser();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_support_all, "field 'supportAll' and method 'showSupport'");
    target.supportAll = finder.castView(view, R.id.layout_support_all, "field 'supportAll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSupport();
      }
    });
    // No listener is attached to the remaining fields here; SettingsActivity sets its own on
    // navBar and menuIcon after binding.
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
    view = finder.findRequiredView(source, R.id.navigation_bar_icon, "field 'navBar'");
    target.navBar = finder.castView(view, R.id.navigation_bar_icon, "field 'navBar'");
    view = finder.findRequiredView(source, R.id.text_view_header_nav, "field 'textViewHeader'");
    target.textViewHeader = finder.castView(view, R.id.text_view_header_nav, "field 'textViewHeader'");
    view = finder.findRequiredView(source, R.id.main_search_icon, "field 'mainSearchIcon'");
    target.mainSearchIcon = finder.castView(view, R.id.main_search_icon, "field 'mainSearchIcon'");
    view = finder.findRequiredView(source, R.id.menu_icon, "field 'menuIcon'");
    target.menuIcon = finder.castView(view, R.id.menu_icon, "field 'menuIcon'");
    view = finder.findRequiredView(source, R.id.init_search_result_layout, "field 'mainNotesLayout'");
    target.mainNotesLayout = finder.castView(view, R.id.init_search_result_layout, "field 'mainNotesLayout'");
    view = finder.findRequiredView(source, R.id.parentLayoutSettings, "field 'parentLayoutSettings'");
    target.parentLayoutSettings = finder.castView(view, R.id.parentLayoutSettings, "field 'parentLayoutSettings'");
    // This row has a method but no field, so it is looked up only to attach the listener and is
    // not touched in unbind.
    view = finder.findRequiredView(source, R.id.layout_restore_purchase, "method 'setRestorePurchases'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRestorePurchases();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are dropped; the click listeners set in bind stay on their views.
    target.layoutResetPassword = null;
    target.privacy_policy = null;
    target.termsConditions = null;
    target.changePassword = null;
    target.travellingMode = null;
    target.deleteAll = null;
    target.ttsAll = null;
    target.supportAll = null;
    target.drawerLayout = null;
    target.navBar = null;
    target.textViewHeader = null;
    target.mainSearchIcon = null;
    target.menuIcon = null;
    target.mainNotesLayout = null;
    target.parentLayoutSettings = null;
  }
}
