/*
 * Connects a ForgotPasswordFragment to its inflated layout: bind looks up the email field and
 * progress bar by id and stores them in the fragment's fields, then routes clicks on the send
 * button to onSendPasswordClick, and unbind clears the two fields again.
 */
package com.zalvator.mapit.mapit.signInModule.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvator.mapit.mapit.R;

public class ForgotPasswordFragment$$ViewBinder<T extends ForgotPasswordFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source; the quoted text only names the
    // binding in that failure.
    view = finder.findRequiredView(source, R.id.email_forgot_password, "field 'forgotPasswordEmail'");
    target.forgotPasswordEmail = (EditText) finder.castView(view, R.id.email_forgot_password, "field 'forgotPasswordEmail'");
    view = finder.findRequiredView(source, R.id.marker_progress_forgot_password, "field 'markerProgress'");
    target.markerProgress = (ProgressBar) finder.castView(view, R.id.marker_progress_forgot_password, "field 'markerProgress'");
    view = finder.findRequiredView(source, R.id.send_password, "method 'onSendPasswordClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onSendPasswordClick();
      }
    });
  }

  /**
   * The send button's click listener is left in place; only the two stored views are released.
   */
  @Override public void unbind(T target) {
    target.forgotPasswordEmail = null;
    target.markerProgress = null;
  }
}
