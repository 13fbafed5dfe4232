/*
 * Wires MainActivity to its layout. It stores the tab host and the centre image in the activity's
 * fields and routes clicks on that image to onMainImageCenterClicked. Unbind reverses both steps
 * and may run only once.
 */
package com.meldara.yibian3.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldara.yibian3.R;

/**
 * Binds MainActivity's tab host and centre post button, and the button's click handler.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View mainImageCenterView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The activity's decor view is the search root, so the ids must be found in the activity's own
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.mTabHost = Utils.findRequiredViewAsType(source, R.id.fth_tabhost_nativation, "field 'mTabHost'", FragmentTabHost.class);
    view = Utils.findRequiredView(source, R.id.main_image_center, "field 'mainImageCenter' and method 'onMainImageCenterClicked'");
    target.mainImageCenter = Utils.castView(view, R.id.main_image_center, "field 'mainImageCenter'", ImageView.class);
    // The view is kept here so unbind can still detach the listener after the activity's field has
    // been nulled.
    mainImageCenterView = view;
    // The debouncing listener drops a click that follows another too closely.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMainImageCenterClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabHost = null;
    target.mainImageCenter = null;

    mainImageCenterView.setOnClickListener(null);
    mainImageCenterView = null;
  }
}
