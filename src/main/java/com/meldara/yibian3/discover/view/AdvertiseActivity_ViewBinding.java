/*
 * Butter Knife binding for AdvertiseActivity. The constructor looks up the web view and a
 * clickable view inside the source view, stores them on the activity or in this object, and unbind
 * clears both. It must be constructed after the activity's layout is set, and unbind may run only
 * once.
 */
package com.meldara.yibian3.discover.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldara.yibian3.R;

/**
 * Binds AdvertiseActivity's web view and its close handler. The handler is bound by the literal id
 * 2131296777 of its @OnClick, not by an R field.
 */
public final class AdvertiseActivity_ViewBinding implements Unbinder {
  private AdvertiseActivity target;

  /**
   * Kept so that unbind can detach the click listener.
   */
  private View view2131296777;

  @UiThread
  public AdvertiseActivity_ViewBinding(AdvertiseActivity target) {
    // Uses the window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdvertiseActivity_ViewBinding(final AdvertiseActivity target, View source) {
    this.target = target;

    View view;
    target.adWebview = Utils.findRequiredViewAsType(source, R.id.ad_webview, "field 'adWebview'", WebView.class);
    view = Utils.findRequiredView(source, 2131296777, "method 'onViewClicked'");
    view2131296777 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run once more, so
    // a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdvertiseActivity target = this.target;
    // A second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adWebview = null;

    view2131296777.setOnClickListener(null);
    view2131296777 = null;
  }
}
