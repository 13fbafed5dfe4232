/*
 * Connects RegisterActivity's annotated fields and click handlers to the views in its layout. The
 * constructor looks up each view by id and casts it to the field's type. It then attaches a
 * DebouncingOnClickListener that forwards the click to the matching activity method, keeping each
 * clicked view in a field of its own. unbind reverses this: it nulls the activity's view fields,
 * detaches every listener, and may run only once per binding.
 */
package com.meldara.yibian3.user.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldara.yibian3.R;

public final class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  /**
   * Each of these fields keeps one view that received a click listener, so unbind can detach it
   * later. The protocol-guideline view and the three quick-login views have no activity field and
   * are held only here.
   */
  private View view2131297410;

  private View view2131298033;

  private View view2131296907;

  private View view2131298031;

  private View view2131297354;

  private View view2131297352;

  private View view2131297353;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // With no root given, lookups start from the window's decor view, so every view in the
    // activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type. The quoted
    // text names the field in that error message.
    target.usernameTextview = Utils.findRequiredViewAsType(source, R.id.username_textview, "field 'usernameTextview'", EditText.class);
    target.smsCodeTextview = Utils.findRequiredViewAsType(source, R.id.sms_code_textview, "field 'smsCodeTextview'", EditText.class);
    target.passwordTextview = Utils.findRequiredViewAsType(source, R.id.password_textview, "field 'passwordTextview'", EditText.class);
    target.password2Textview = Utils.findRequiredViewAsType(source, R.id.password2_textview, "field 'password2Textview'", EditText.class);
    target.phoneRegisterProtocolCheckbox = Utils.findRequiredViewAsType(source, R.id.phone_register_protocol_checkbox, "field 'phoneRegisterProtocolCheckbox'", CheckBox.class);
    // For views with both a field and a handler, the view is found once, cast for the field, and
    // then reused for the listener, so the field and the click source are the same object.
    view = Utils.findRequiredView(source, R.id.resend_sms_btn, "field 'resendSmsBtn' and method 'onResendSmsBtnClicked'");
    target.resendSmsBtn = Utils.castView(view, R.id.resend_sms_btn, "field 'resendSmsBtn'", TextView.class);
    view2131297410 = view;
    // DebouncingOnClickListener drops rapid repeated clicks. doClick runs only for the clicks it
    // accepts and calls the activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResendSmsBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_register_btn, "field 'userRegisterBtn' and method 'onUserRegisterBtnClicked'");
    target.userRegisterBtn = Utils.castView(view, R.id.user_register_btn, "field 'userRegisterBtn'", Button.class);
    view2131298033 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserRegisterBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivClose, "field 'closeBtn' and method 'close'");
    target.closeBtn = Utils.castView(view, R.id.ivClose, "field 'closeBtn'", ImageView.class);
    view2131296907 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // close is the only handler that is passed the clicked view.
        target.close(p0);
      }
    });
    // Views that have only a handler are not stored on the activity, so the description mentions
    // just the method.
    view = Utils.findRequiredView(source, R.id.user_protocol_guideline, "method 'onUserProtocolGuidelineClicked'");
    view2131298031 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserProtocolGuidelineClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.quick_login_weixin, "method 'onQuickLoginWeixinClicked'");
    view2131297354 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQuickLoginWeixinClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.quick_login_qq, "method 'onQuickLoginQqClicked'");
    view2131297352 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQuickLoginQqClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.quick_login_weibo_sina, "method 'onQuickLoginWeiboSinaClicked'");
    view2131297353 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQuickLoginWeiboSinaClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied and cleared first, so a second unbind finds null and throws instead of
    // clearing twice.
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.usernameTextview = null;
    target.smsCodeTextview = null;
    target.passwordTextview = null;
    target.password2Textview = null;
    target.phoneRegisterProtocolCheckbox = null;
    target.resendSmsBtn = null;
    target.userRegisterBtn = null;
    target.closeBtn = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity after unbinding.
    view2131297410.setOnClickListener(null);
    view2131297410 = null;
    view2131298033.setOnClickListener(null);
    view2131298033 = null;
    view2131296907.setOnClickListener(null);
    view2131296907 = null;
    view2131298031.setOnClickListener(null);
    view2131298031 = null;
    view2131297354.setOnClickListener(null);
    view2131297354 = null;
    view2131297352.setOnClickListener(null);
    view2131297352 = null;
    view2131297353.setOnClickListener(null);
    view2131297353 = null;
  }
}
