/*
 * Connects FullImageActivity's views for ButterKnife. bind finds the pager by R.id.container and
 * stores it in the target's mViewPager. It then attaches debounced click listeners to the left
 * arrow, right arrow and close views, and each listener calls the matching target method. unbind
 * clears only the pager field, so the listeners stay attached to the views.
 */
package com.zalvator.mapit.mapit.routeModule;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvator.mapit.mapit.R;

public class FullImageActivity$$ViewBinder<T extends FullImageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not in source, so the layout must contain all four
    // ids.
    view = finder.findRequiredView(source, R.id.container, "field 'mViewPager'");
    target.mViewPager = finder.<ViewPager>castView(view, R.id.container, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.image_left_arrow, "method 'onLeftArrowClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLeftArrowClick();
      }
    });
    view = finder.findRequiredView(source, R.id.image_right_arrow, "method 'onRightArrow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRightArrow();
      }
    });
    view = finder.findRequiredView(source, R.id.close_view, "method 'closeView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.closeView();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
  }
}
