/*
 * Stores SplashActivity's advert image and skip button in its fields and sends every click on the
 * button to the activity, first to onViewClicked and then to skip with the clicked view. Unbind
 * nulls the fields, removes the listener and throws if it is called a second time.
 */
package com.meldara.yibian3.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meldara.yibian3.R;

/**
 * Binds SplashActivity's advert image and skip button. Both methods annotated for the skip button
 * share its one listener and run in declaration order.
 */
public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  private View splashAdvertiseSkipButtonView;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    // Without an explicit root, the activity's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    View view;
    target.splashAdvertiseImage = Utils.findRequiredViewAsType(source, R.id.splash_advertise_image, "field 'splashAdvertiseImage'", SimpleDraweeView.class);
    // The view is looked up once although three members use it, and the message names all of them
    // so a failed lookup points at each.
    view = Utils.findRequiredView(source, R.id.splash_advertise_skip_button, "field 'splashAdvertiseSkipButton', method 'onViewClicked', and method 'skip'");
    target.splashAdvertiseSkipButton = Utils.castView(view, R.id.splash_advertise_skip_button, "field 'splashAdvertiseSkipButton'", Button.class);
    splashAdvertiseSkipButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
        target.skip(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.splashAdvertiseImage = null;
    target.splashAdvertiseSkipButton = null;

    // Keeping the view in its own field lets the listener be removed even though the activity's
    // field is already null.
    splashAdvertiseSkipButtonView.setOnClickListener(null);
    splashAdvertiseSkipButtonView = null;
  }
}
