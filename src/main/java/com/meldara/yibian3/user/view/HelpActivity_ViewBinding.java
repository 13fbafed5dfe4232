/*
 * ButterKnife binding for HelpActivity. It finds the help web view once when bound and assigns it
 * to the activity's field. unbind clears that field and refuses to run twice.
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
 * Binds HelpActivity's web view.
 */
public final class HelpActivity_ViewBinding implements Unbinder {
  private HelpActivity target;

  @UiThread
  public HelpActivity_ViewBinding(HelpActivity target) {
    // The activity-only form binds from the window's decor view, the root of the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpActivity_ViewBinding(HelpActivity target, View source) {
    this.target = target;

    // Fails right away if the view with this id is missing or is not a WebView.
    target.helpWebview = Utils.findRequiredViewAsType(source, R.id.help_webview, "field 'helpWebview'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the field makes any later unbind throw.
    this.target = null;

    target.helpWebview = null;
  }
}
