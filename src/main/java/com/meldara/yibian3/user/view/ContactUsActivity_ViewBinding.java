/*
 * ButterKnife binding for ContactUsActivity. It looks up the web view once at bind time and stores
 * it in the activity's field. unbind releases it and may run only once.
 */
package com.meldara.yibian3.user.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldara.yibian3.R;

/**
 * Binds ContactUsActivity's web view.
 */
public final class ContactUsActivity_ViewBinding implements Unbinder {
  private ContactUsActivity target;

  @UiThread
  public ContactUsActivity_ViewBinding(ContactUsActivity target) {
    // With no root view given, lookups start from the window's decor view, which spans the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactUsActivity_ViewBinding(ContactUsActivity target, View source) {
    this.target = target;

    // Throws at bind time if the layout has no view with this id or the view is not a WebView, so
    // a missing view fails fast, not at first use.
    target.contactUsWebview = Utils.findRequiredViewAsType(source, R.id.contact_us_webview, "field 'contactUsWebview'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactUsActivity target = this.target;
    // The target is cleared first, so a second unbind finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the field keeps the activity from holding the web view after unbind.
    target.contactUsWebview = null;
  }
}
