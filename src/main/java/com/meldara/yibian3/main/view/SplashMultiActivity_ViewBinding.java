/*
 * Finds the guide banner by id in the activity's views and stores it in the activity's field;
 * unbind() clears that field and may succeed only once.
 */
package com.meldara.yibian3.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.meldara.yibian3.R;

public class SplashMultiActivity_ViewBinding implements Unbinder {
  private SplashMultiActivity target;

  @UiThread
  public SplashMultiActivity_ViewBinding(SplashMultiActivity target) {
    // This form searches from the window's decor view, which holds all content set in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashMultiActivity_ViewBinding(SplashMultiActivity target, View source) {
    this.target = target;

    target.bannerGuideBackground = Utils.findRequiredViewAsType(source, R.id.banner_guide_background, "field 'bannerGuideBackground'", BGABanner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashMultiActivity target = this.target;
    // The null set just below marks the binding cleared, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerGuideBackground = null;
  }
}
