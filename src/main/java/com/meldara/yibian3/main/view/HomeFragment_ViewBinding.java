/*
 * Finds HomeFragment's tab strip and pager under the given root view and writes them into the
 * fragment's fields. Unbind later nulls those fields so the fragment stops holding the views.
 */
package com.meldara.yibian3.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldara.yibian3.R;

/**
 * Binds HomeFragment's feed tabs and their pager.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // A missing id, or a view of another type, makes this lookup throw, and the message names the
    // field.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tl_homepage_navigation, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_homepage_show, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
