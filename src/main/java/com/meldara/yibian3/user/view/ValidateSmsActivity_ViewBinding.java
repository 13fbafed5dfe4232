/*
 * Connects ValidateSmsActivity's view fields and click handlers to the views of its layout. The
 * constructor looks up each view by id under a root view and casts it to the field's type. For the
 * six clickable views it also installs a listener that calls the matching handler and keeps the
 * view in a field. unbind clears the fields, detaches those listeners and can run only once per
 * binding.
 */
package com.meldara.yibian3.user.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldara.yibian3.R;

public final class ValidateSmsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A null target marks the binding as already cleared.
   */
  private ValidateSmsActivity target;

  /**
   * Each of these fields holds one clickable view, in the order they are bound below, so that
   * unbind can later remove its listener.
   */
  private View view2131298049;

  private View view2131298058;

  private View view2131298055;

  private View view2131298053;

  private View view2131297001;

  private View view2131297009;

  /**
   * With the window's decor view as the root, ids anywhere in the activity's window can be found.
   */
  @UiThread
  public ValidateSmsActivity_ViewBinding(ValidateSmsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Utils.findRequiredView throws when an id is missing. The description string names the field
   * and method so the error message shows what was expected.
   */
  @UiThread
  public ValidateSmsActivity_ViewBinding(final ValidateSmsActivity target, View source) {
    this.target = target;

    View view;
    // Clickable views are found and cast in two steps, because the uncast view is also kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.validate_sms_btn_go_back, "field 'validateSmsBtnGoBack' and method 'onValidateSmsBtnGoBackClicked'");
    target.validateSmsBtnGoBack = Utils.castView(view, R.id.validate_sms_btn_go_back, "field 'validateSmsBtnGoBack'", ImageView.class);
    view2131298049 = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled on the main thread, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onValidateSmsBtnGoBackClicked();
      }
    });
    // Views without a click handler are found and cast in one call, and no reference is kept here
    // for them.
    target.validateSmsTipText = Utils.findRequiredViewAsType(source, R.id.validate_sms_tip_text, "field 'validateSmsTipText'", TextView.class);
    target.validateSmsCodeContent = Utils.findRequiredViewAsType(source, R.id.validate_sms_code_content, "field 'validateSmsCodeContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.validate_sms_refetch_btn, "field 'validateSmsRefetchBtn' and method 'onValidateSmsRefetchBtnClicked'");
    target.validateSmsRefetchBtn = Utils.castView(view, R.id.validate_sms_refetch_btn, "field 'validateSmsRefetchBtn'", Button.class);
    view2131298058 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onValidateSmsRefetchBtnClicked();
      }
    });
    target.validateSmsCodeContainer = Utils.findRequiredViewAsType(source, R.id.validate_sms_code_container, "field 'validateSmsCodeContainer'", RelativeLayout.class);
    target.validateSmsPasswordInput = Utils.findRequiredViewAsType(source, R.id.validate_sms_password_input, "field 'validateSmsPasswordInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.validate_sms_go_register, "field 'validateSmsGoRegister' and method 'onValidateSmsGoRegisterClicked'");
    target.validateSmsGoRegister = Utils.castView(view, R.id.validate_sms_go_register, "field 'validateSmsGoRegister'", ImageView.class);
    view2131298055 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onValidateSmsGoRegisterClicked();
      }
    });
    target.validateSmsPasswordInputContainer = Utils.findRequiredViewAsType(source, R.id.validate_sms_password_input_container, "field 'validateSmsPasswordInputContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.validate_sms_go_login, "field 'validateSmsGoLogin' and method 'onValidateSmsGoLoginClicked'");
    target.validateSmsGoLogin = Utils.castView(view, R.id.validate_sms_go_login, "field 'validateSmsGoLogin'", Button.class);
    view2131298053 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onValidateSmsGoLoginClicked();
      }
    });
    target.validateSmsRegisterLoginMark = Utils.findRequiredViewAsType(source, R.id.validate_sms_register_login_mark, "field 'validateSmsRegisterLoginMark'", TextView.class);
    target.loginSmsPasswordInput = Utils.findRequiredViewAsType(source, R.id.login_sms_password_input, "field 'loginSmsPasswordInput'", EditText.class);
    target.loginSmsPasswordInputContainer = Utils.findRequiredViewAsType(source, R.id.login_sms_password_input_container, "field 'loginSmsPasswordInputContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.login_forget_password_textview, "field 'loginForgetPasswordTextview' and method 'onLoginForgetPasswordTextviewClicked'");
    target.loginForgetPasswordTextview = Utils.castView(view, R.id.login_forget_password_textview, "field 'loginForgetPasswordTextview'", TextView.class);
    view2131297001 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginForgetPasswordTextviewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_with_sms_textview, "field 'loginWithSmsTextview' and method 'onLoginWithSmsTextviewClicked'");
    target.loginWithSmsTextview = Utils.castView(view, R.id.login_with_sms_textview, "field 'loginWithSmsTextview'", TextView.class);
    view2131297009 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginWithSmsTextviewClicked();
      }
    });
    // This container is bound last, after all the clickable views, and has no click handler.
    target.validateSmsGoLoginTipContainer = Utils.findRequiredViewAsType(source, R.id.validate_sms_go_login_tip_container, "field 'validateSmsGoLoginTipContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ValidateSmsActivity target = this.target;
    // A second unbind throws instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the binding no longer refers to the activity.
    this.target = null;

    target.validateSmsBtnGoBack = null;
    target.validateSmsTipText = null;
    target.validateSmsCodeContent = null;
    target.validateSmsRefetchBtn = null;
    target.validateSmsCodeContainer = null;
    target.validateSmsPasswordInput = null;
    target.validateSmsGoRegister = null;
    target.validateSmsPasswordInputContainer = null;
    target.validateSmsGoLogin = null;
    target.validateSmsRegisterLoginMark = null;
    target.loginSmsPasswordInput = null;
    target.loginSmsPasswordInputContainer = null;
    target.loginForgetPasswordTextview = null;
    target.loginWithSmsTextview = null;
    target.validateSmsGoLoginTipContainer = null;

    // Listeners are removed so that the views no longer hold click handlers that call into the
    // activity. The stored views are then released.
    view2131298049.setOnClickListener(null);
    view2131298049 = null;
    view2131298058.setOnClickListener(null);
    view2131298058 = null;
    view2131298055.setOnClickListener(null);
    view2131298055 = null;
    view2131298053.setOnClickListener(null);
    view2131298053 = null;
    view2131297001.setOnClickListener(null);
    view2131297001 = null;
    view2131297009.setOnClickListener(null);
    view2131297009 = null;
  }
}
