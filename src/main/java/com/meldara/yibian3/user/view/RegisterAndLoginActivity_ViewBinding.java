/*
 * Binds the register-and-login screen's views to the activity's fields, routes their clicks to the
 * activity's handler methods, and undoes both on unbind. The constructor looks up each view by id
 * under a root view and casts it to the field's type. For each of the six clickable views it also
 * keeps the view in a field of its own and installs a debounced listener that calls the matching
 * activity method. unbind may run once, after construction: it clears the activity's eight view
 * fields, then detaches and drops the six stored listener views.
 */
package com.meldara.yibian3.user.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldara.yibian3.R;

public final class RegisterAndLoginActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. unbind sets it to null, which is how a second unbind is detected.
     */
    private RegisterAndLoginActivity target;

    /**
     * Clickable views are kept only so unbind can remove their listeners. The phone number field
     * and the protocol checkbox get no listener and are not stored.
     */
    private View phoneRegisterBtnGoBackView;

    private View phoneRegisterBtnGoView;

    private View phoneRegisterProtocolGuidelineView;

    private View registerQuickLoginWeixinView;

    private View registerQuickLoginQqView;

    private View registerQuickLoginWeiboSinaView;

    @UiThread
    public RegisterAndLoginActivity_ViewBinding(RegisterAndLoginActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set or the required lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegisterAndLoginActivity_ViewBinding(final RegisterAndLoginActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when no view has the id, and the description string names the
        // field and method in that error. castView checks the view's type the same way.
        view = Utils.findRequiredView(source, R.id.phone_register_btn_go_back, "field 'phoneRegisterBtnGoBack' and method 'onPhoneRegisterBtnGoBackClicked'");
        target.phoneRegisterBtnGoBack = Utils.castView(view, R.id.phone_register_btn_go_back, "field 'phoneRegisterBtnGoBack'", ImageView.class);
        phoneRegisterBtnGoBackView = view;
        // The anonymous listener holds the final target, so each view references the activity
        // until unbind detaches it. The debouncing base ignores further clicks until it re-enables
        // itself on the main thread.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPhoneRegisterBtnGoBackClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.phone_register_phone_number, "field 'phoneRegisterPhoneNumber'");
        target.phoneRegisterPhoneNumber = Utils.castView(view, R.id.phone_register_phone_number, "field 'phoneRegisterPhoneNumber'", EditText.class);
        view = Utils.findRequiredView(source, R.id.phone_register_btn_go, "field 'phoneRegisterBtnGo' and method 'onPhoneRegisterBtnGoClicked'");
        target.phoneRegisterBtnGo = Utils.castView(view, R.id.phone_register_btn_go, "field 'phoneRegisterBtnGo'", ImageView.class);
        phoneRegisterBtnGoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPhoneRegisterBtnGoClicked();
            }
        });
        // Views with no click handler are found and cast in one step.
        target.phoneRegisterProtocolCheckbox = Utils.findRequiredViewAsType(source, R.id.phone_register_protocol_checkbox, "field 'phoneRegisterProtocolCheckbox'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.phone_register_protocol_guideline, "field 'phoneRegisterProtocolGuideline' and method 'onPhoneRegisterProtocolGuidelineClicked'");
        target.phoneRegisterProtocolGuideline = Utils.castView(view, R.id.phone_register_protocol_guideline, "field 'phoneRegisterProtocolGuideline'", TextView.class);
        phoneRegisterProtocolGuidelineView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPhoneRegisterProtocolGuidelineClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.register_quick_login_weixin, "field 'registerQuickLoginWeixin' and method 'onRegisterQuickLoginWeixinClicked'");
        target.registerQuickLoginWeixin = Utils.castView(view, R.id.register_quick_login_weixin, "field 'registerQuickLoginWeixin'", ImageView.class);
        registerQuickLoginWeixinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRegisterQuickLoginWeixinClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.register_quick_login_qq, "field 'registerQuickLoginQq' and method 'onRegisterQuickLoginQqClicked'");
        target.registerQuickLoginQq = Utils.castView(view, R.id.register_quick_login_qq, "field 'registerQuickLoginQq'", ImageView.class);
        registerQuickLoginQqView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRegisterQuickLoginQqClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.register_quick_login_weibo_sina, "field 'registerQuickLoginWeiboSina' and method 'onRegisterQuickLoginWeiboSinaClicked'");
        target.registerQuickLoginWeiboSina = Utils.castView(view, R.id.register_quick_login_weibo_sina, "field 'registerQuickLoginWeiboSina'", ImageView.class);
        registerQuickLoginWeiboSinaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRegisterQuickLoginWeiboSinaClicked();
            }
        });
    }

    @Override
    public void unbind() {
        RegisterAndLoginActivity target = this.target;
        // A second call fails here, because the listener view fields below were already set to
        // null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields lets the activity drop its references to views from this layout.
        target.phoneRegisterBtnGoBack = null;
        target.phoneRegisterPhoneNumber = null;
        target.phoneRegisterBtnGo = null;
        target.phoneRegisterProtocolCheckbox = null;
        target.phoneRegisterProtocolGuideline = null;
        target.registerQuickLoginWeixin = null;
        target.registerQuickLoginQq = null;
        target.registerQuickLoginWeiboSina = null;

        // Removing each listener breaks the link from the view back to the activity held by the
        // anonymous listener.
        phoneRegisterBtnGoBackView.setOnClickListener(null);
        phoneRegisterBtnGoBackView = null;
        phoneRegisterBtnGoView.setOnClickListener(null);
        phoneRegisterBtnGoView = null;
        phoneRegisterProtocolGuidelineView.setOnClickListener(null);
        phoneRegisterProtocolGuidelineView = null;
        registerQuickLoginWeixinView.setOnClickListener(null);
        registerQuickLoginWeixinView = null;
        registerQuickLoginQqView.setOnClickListener(null);
        registerQuickLoginQqView = null;
        registerQuickLoginWeiboSinaView.setOnClickListener(null);
        registerQuickLoginWeiboSinaView = null;
    }
}
