/*
 * Connects a ResetPasswordFragment to its inflated layout. bind fills six view fields by id: the
 * three password inputs, the change-password text, the progress bar and the close icon. It also
 * attaches debounced click listeners that call changePassword and closeFragmentForgotPassword on
 * the fragment. unbind nulls the same six fields.
 */
package com.zalvator.mapit.mapit.signInModule.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvator.mapit.mapit.R;

public class ResetPasswordFragment$$ViewBinder<T extends ResetPasswordFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.old_password, "field 'oldPassword'");
    target.oldPassword = (EditText) finder.castView(view, R.id.old_password, "field 'oldPassword'");
    view = finder.findRequiredView(source, R.id.reset_password, "field 'password'");
    target.password = (EditText) finder.castView(view, R.id.reset_password, "field 'password'");
    view = finder.findRequiredView(source, R.id.reset_password_again, "field 'matchPassword'");
    target.matchPassword = (EditText) finder.castView(view, R.id.reset_password_again, "field 'matchPassword'");
    // A single lookup serves both the changePassword field and its click handler, so the quoted
    // text names both.
    view = finder.findRequiredView(source, R.id.change_password, "field 'changePassword' and method 'changePassword'");
    target.changePassword = (TextView) finder.castView(view, R.id.change_password, "field 'changePassword'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.changePassword();
      }
    });
    // The progress bar is only stored; it gets no listener.
    view = finder.findRequiredView(source, R.id.marker_progress_reset_password, "field 'markerProgress'");
    target.markerProgress = (ProgressBar) finder.castView(view, R.id.marker_progress_reset_password, "field 'markerProgress'");
    // Like the change button, the close icon is stored and also wired to a handler from the same
    // lookup.
    view = finder.findRequiredView(source, R.id.close_forgot_password, "field 'closeForgotPassword' and method 'closeFragmentForgotPassword'");
    target.closeForgotPassword = (ImageView) finder.castView(view, R.id.close_forgot_password, "field 'closeForgotPassword'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.closeFragmentForgotPassword();
      }
    });
  }

  /**
   * Only the references are cleared. The two listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.oldPassword = null;
    target.password = null;
    target.matchPassword = null;
    target.changePassword = null;
    target.markerProgress = null;
    target.closeForgotPassword = null;
  }
}
