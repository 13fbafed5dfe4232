/*
 * Connects FeedbackActivity's views by id. It finds the back image, the two text fields and the
 * submit button in the source view, stores them in the activity's fields, and attaches click
 * listeners that call the activity's two handlers. unbind clears those fields and listeners, and
 * it can succeed only once.
 */
package com.meldara.yibian3.user.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldara.yibian3.R;

public final class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  private View goBackView;
  private View submitView;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // With no source view given, lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method, and it is used in the error raised when a
    // required view is missing.
    view = Utils.findRequiredView(source, R.id.feedback_go_back, "field 'feedbackGoBack' and method 'onFeedbackGoBackClicked'");
    target.feedbackGoBack = Utils.castView(view, R.id.feedback_go_back, "field 'feedbackGoBack'", ImageView.class);
    goBackView = view;
    // DebouncingOnClickListener ignores a rapid repeat click, so one tap produces one handler
    // call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeedbackGoBackClicked();
      }
    });
    target.feedbackContent = Utils.findRequiredViewAsType(source, R.id.feedback_content, "field 'feedbackContent'", EditText.class);
    target.feedbackContact = Utils.findRequiredViewAsType(source, R.id.feedback_contact, "field 'feedbackContact'", EditText.class);
    view = Utils.findRequiredView(source, R.id.feedback_submit, "field 'feedbackSubmit' and method 'onFeedbackSubmitClicked'");
    target.feedbackSubmit = Utils.castView(view, R.id.feedback_submit, "field 'feedbackSubmit'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeedbackSubmitClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    // A second unbind throws because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feedbackGoBack = null;
    target.feedbackContent = null;
    target.feedbackContact = null;
    target.feedbackSubmit = null;

    // Detaching the listeners stops stored views from calling back into a released activity.
    goBackView.setOnClickListener(null);
    goBackView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
