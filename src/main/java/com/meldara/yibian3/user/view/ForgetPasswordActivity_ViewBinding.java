/*
 * Connects ForgetPasswordActivity's views by id. It finds the four input fields, the resend text
 * view, the submit button and the close image, and stores each in the matching activity field.
 * Three click listeners route taps to onResendSmsBtnClicked, onUserRegisterBtnClicked and close;
 * close receives the tapped view. unbind nulls every field, detaches the three listeners, and
 * throws if it is called after the bindings are already cleared.
 */
package com.meldara.yibian3.user.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldara.yibian3.R;

public final class ForgetPasswordActivity_ViewBinding implements Unbinder {
  private ForgetPasswordActivity target;

  private View resendSmsView;
  private View registerView;
  private View closeView;

  @UiThread
  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
    // With no source view given, views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or has the wrong type, and the
    // description string names the field in that error.
    target.usernameTextview = Utils.findRequiredViewAsType(source, R.id.username_textview, "field 'usernameTextview'", EditText.class);
    target.smsCodeTextview = Utils.findRequiredViewAsType(source, R.id.sms_code_textview, "field 'smsCodeTextview'", EditText.class);
    target.passwordTextview = Utils.findRequiredViewAsType(source, R.id.password_textview, "field 'passwordTextview'", EditText.class);
    target.password2Textview = Utils.findRequiredViewAsType(source, R.id.password2_textview, "field 'password2Textview'", EditText.class);
    view = Utils.findRequiredView(source, R.id.resend_sms_btn, "field 'resendSmsBtn' and method 'onResendSmsBtnClicked'");
    target.resendSmsBtn = Utils.castView(view, R.id.resend_sms_btn, "field 'resendSmsBtn'", TextView.class);
    resendSmsView = view;
    // DebouncingOnClickListener ignores a rapid repeat click. This works alongside the activity's
    // own isEnabled guards against double requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResendSmsBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_register_btn, "field 'userRegisterBtn' and method 'onUserRegisterBtnClicked'");
    target.userRegisterBtn = Utils.castView(view, R.id.user_register_btn, "field 'userRegisterBtn'", Button.class);
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserRegisterBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivClose, "field 'closeBtn' and method 'close'");
    target.closeBtn = Utils.castView(view, R.id.ivClose, "field 'closeBtn'", ImageView.class);
    closeView = view;
    // Unlike the other two handlers, close is given the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind fail with the exception above instead of
    // clearing fields twice.
    this.target = null;

    target.usernameTextview = null;
    target.smsCodeTextview = null;
    target.passwordTextview = null;
    target.password2Textview = null;
    target.resendSmsBtn = null;
    target.userRegisterBtn = null;
    target.closeBtn = null;

    // The stored views keep their listeners until they are cleared here, so they would otherwise
    // still call into the activity.
    resendSmsView.setOnClickListener(null);
    resendSmsView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
