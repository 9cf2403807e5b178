/*
 * Binds the pager fragment's ImageView, found by R.id.detail_full_image_view in source, to
 * imageView. unbind sets that field back to null so the fragment stops holding the view.
 */
package com.zalvator.mapit.mapit.routeModule;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.zalvator.mapit.mapit.R;

public class FullImageActivity$FullImagePagerFragment$$ViewBinder<T extends FullImageActivity.FullImagePagerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.detail_full_image_view, "field 'imageView'");
    target.imageView = finder.<ImageView>castView(view, R.id.detail_full_image_view, "field 'imageView'");
  }

  @Override public void unbind(T target) {
    target.imageView = null;
  }
}
