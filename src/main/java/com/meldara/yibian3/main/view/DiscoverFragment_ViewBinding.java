/*
 * Binds DiscoverFragment's annotated fields to views found by resource id. Clicks on the avatar,
 * the two title texts and the search icon are forwarded to the matching handlers through
 * debouncing listeners, each receiving the clicked view. The tab layout and pager are bound as
 * fields only. unbind clears the fields and listeners exactly once and throws if called again.
 */
package com.meldara.yibian3.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meldara.yibian3.R;

public class DiscoverFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; null means the binding is already cleared.
   */
  private DiscoverFragment target;

  /**
   * Only clickable views are kept, so unbind can detach their listeners without going through the
   * fragment.
   */
  private View titleFindLoginView;
  private View titleDisTopicView;
  private View titleDisNearbyView;
  private View titleDisSearchView;

  @UiThread
  public DiscoverFragment_ViewBinding(final DiscoverFragment target, View source) {
    this.target = target;

    View view;
    // The lookup fails with an exception naming the field and method when the id is absent from
    // the layout.
    view = Utils.findRequiredView(source, R.id.title_find_Login, "field 'titleFindLogin' and method 'onTitleFindLoginClicked'");
    target.titleFindLogin = Utils.castView(view, R.id.title_find_Login, "field 'titleFindLogin'", SimpleDraweeView.class);
    titleFindLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every handler here takes the clicked view, matching the signatures in DiscoverFragment.
        target.onTitleFindLoginClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_dis_topic, "field 'titleDisTopic' and method 'onTitleDisTopicClicked'");
    target.titleDisTopic = Utils.castView(view, R.id.title_dis_topic, "field 'titleDisTopic'", TextView.class);
    titleDisTopicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // performClick on this view in DiscoverFragment's setup reaches the fragment through this
        // listener.
        target.onTitleDisTopicClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_dis_nearby, "field 'titleDisNearby' and method 'onTitleDisNearbyClicked'");
    target.titleDisNearby = Utils.castView(view, R.id.title_dis_nearby, "field 'titleDisNearby'", TextView.class);
    titleDisNearbyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTitleDisNearbyClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_dis_search, "field 'titleDisSearch' and method 'onTitleDisSearchClicked'");
    target.titleDisSearch = Utils.castView(view, R.id.title_dis_search, "field 'titleDisSearch'", ImageView.class);
    titleDisSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTitleDisSearchClicked(v);
      }
    });
    // These two views have no click handler, so they are only found and cast to the expected type.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tl_findpage_navigation, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_findpage_show, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoverFragment target = this.target;
    // A second unbind throws; DiscoverFragment calls it once, after unregistering from EventBus.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All six bound fields are nulled, including the pager and tabs that have no listener.
    target.titleFindLogin = null;
    target.titleDisTopic = null;
    target.titleDisNearby = null;
    target.titleDisSearch = null;
    target.mTabLayout = null;
    target.mViewPager = null;

    // Detaching each listener ensures a late click can no longer reach the fragment.
    titleFindLoginView.setOnClickListener(null);
    titleFindLoginView = null;
    titleDisTopicView.setOnClickListener(null);
    titleDisTopicView = null;
    titleDisNearbyView.setOnClickListener(null);
    titleDisNearbyView = null;
    titleDisSearchView.setOnClickListener(null);
    titleDisSearchView = null;
  }
}
