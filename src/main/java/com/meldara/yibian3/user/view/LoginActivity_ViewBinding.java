/*
 * Connects the login screen's views to LoginActivity: it looks up input fields, the protocol
 * checkbox, the two input containers and several buttons under a root view, assigns them to the
 * activity's fields, and routes each clickable view to its handler method. Some views are bound
 * both as a field and as a click target, others only as one of these. unbind reverses all of it
 * and may be called once; the views are kept in private fields only so their listeners can be
 * removed.
 */
package com.meldara.yibian3.user.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldara.yibian3.R;

public final class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; cleared by unbind, and a null here means the bindings are already gone.
   */
  private LoginActivity target;

  /**
   * Each of the view fields below holds a clickable view only so unbind can remove its listener;
   * they are never read otherwise.
   */
  private View view7f0800a7;

  private View view7f0800a8;

  private View view7f080059;

  private View view7f0800ae;

  private View view7f080036;

  private View view7f0802c7;

  private View view7f0802c5;

  private View view7f0801d5;

  private View view7f080035;

  private View view7f080037;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches from the window's decor view, so every view in the activity layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is not in the layout, so a missing view fails at
    // bind time rather than later at first use.
    target.usernameTextview = Utils.findRequiredViewAsType(source, R.id.username_textview, "field 'usernameTextview'", EditText.class);
    target.passwordTextview = Utils.findRequiredViewAsType(source, R.id.password_textview, "field 'passwordTextview'", EditText.class);
    target.phoneRegisterProtocolCheckbox = Utils.findRequiredViewAsType(source, R.id.phone_register_protocol_checkbox, "field 'phoneRegisterProtocolCheckbox'", CheckBox.class);
    // Found once and used both as the field value and as the click source, so the field and the
    // listener refer to the same view.
    view = Utils.findRequiredView(source, R.id.user_login_btn, "field 'userLoginBtn' and method 'onUserLoginBtnClicked'");
    target.userLoginBtn = Utils.castView(view, R.id.user_login_btn, "field 'userLoginBtn'", Button.class);
    view7f0802c7 = view;
    // Debouncing listener, so rapid repeated taps result in one onUserLoginBtnClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserLoginBtnClicked();
      }
    });
    target.passwordLayoutContainer = Utils.findRequiredViewAsType(source, R.id.password_layout_container, "field 'passwordLayoutContainer'", FrameLayout.class);
    target.smsCodeLayoutContainer = Utils.findRequiredViewAsType(source, R.id.sms_code_layout_container, "field 'smsCodeLayoutContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.user_login_switch_btn, "field 'userLoginSwitchBtn' and method 'onLoginSwitchBtnClicked'");
    target.userLoginSwitchBtn = Utils.castView(view, R.id.user_login_switch_btn, "field 'userLoginSwitchBtn'", Button.class);
    view7f0802c5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginSwitchBtnClicked();
      }
    });
    target.smsCodeTextview = Utils.findRequiredViewAsType(source, R.id.sms_code_textview, "field 'smsCodeTextview'", EditText.class);
    view = Utils.findRequiredView(source, R.id.resend_sms_btn, "field 'resendSmsBtn' and method 'onResendSmsBtnClicked'");
    target.resendSmsBtn = Utils.castView(view, R.id.resend_sms_btn, "field 'resendSmsBtn'", TextView.class);
    view7f0801d5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResendSmsBtnClicked();
      }
    });
    // The close handler takes the clicked view as its argument, unlike the other handlers.
    view = Utils.findRequiredView(source, R.id.ivClose, "field 'closeBtn' and method 'close'");
    target.closeBtn = Utils.castView(view, R.id.ivClose, "field 'closeBtn'", ImageView.class);
    view7f0800a7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view through to close, which ignores it and finishes the activity.
        target.close(p0);
      }
    });
    // Bound as a click target only; the activity has no field for this view, so unbind only
    // detaches its listener.
    view = Utils.findRequiredView(source, R.id.forget_password, "method 'onForgetPasswordClicked'");
    view7f0800a8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgetPasswordClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_protocol_guideline, "method 'onUserProtocolGuidelineClicked'");
    view7f080059 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserProtocolGuidelineClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_register_btn, "method 'onUserRegisterBtnClicked'");
    view7f0800ae = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserRegisterBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.quick_login_weixin, "method 'onQuickLoginWeixinClicked'");
    view7f080036 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQuickLoginWeixinClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.quick_login_qq, "method 'onQuickLoginQqClicked'");
    view7f080035 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQuickLoginQqClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.quick_login_weibo_sina, "method 'onQuickLoginWeiboSinaClicked'");
    view7f080037 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQuickLoginWeiboSinaClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind fails fast instead of calling methods on views that were already set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor assigned is nulled, so the activity no longer references its
    // views.
    target.usernameTextview = null;
    target.passwordTextview = null;
    target.phoneRegisterProtocolCheckbox = null;
    target.userLoginBtn = null;
    target.passwordLayoutContainer = null;
    target.smsCodeLayoutContainer = null;
    target.userLoginSwitchBtn = null;
    target.smsCodeTextview = null;
    target.resendSmsBtn = null;
    target.closeBtn = null;

    // Listeners are detached before each reference is cleared so the views stop holding callbacks
    // into the activity.
    view7f0802c7.setOnClickListener(null);
    view7f0802c7 = null;
    view7f0802c5.setOnClickListener(null);
    view7f0802c5 = null;
    view7f0801d5.setOnClickListener(null);
    view7f0801d5 = null;
    view7f0800a7.setOnClickListener(null);
    view7f0800a7 = null;
    view7f0800a8.setOnClickListener(null);
    view7f0800a8 = null;
    view7f080059.setOnClickListener(null);
    view7f080059 = null;
    view7f0800ae.setOnClickListener(null);
    view7f0800ae = null;
    view7f080036.setOnClickListener(null);
    view7f080036 = null;
    view7f080035.setOnClickListener(null);
    view7f080035 = null;
    view7f080037.setOnClickListener(null);
    view7f080037 = null;
  }
}
