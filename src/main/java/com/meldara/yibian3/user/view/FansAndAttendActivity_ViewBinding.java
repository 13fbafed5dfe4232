/*
 * Binds FansAndAttendActivity's four views. The two clickable views are found, stored in the
 * activity's fields and given DebouncingOnClickListeners that call the activity's handlers; the
 * tab layout and pager are only looked up and typed. unbind clears all four fields and detaches
 * the two listeners.
 */
package com.meldara.yibian3.user.view;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldara.yibian3.R;

public final class FansAndAttendActivity_ViewBinding implements Unbinder {
  private FansAndAttendActivity target;

  /**
   * Only the two clickable views are kept here, since only they have listeners for unbind to
   * remove.
   */
  private View view2131296682;

  private View view2131296681;

  @UiThread
  public FansAndAttendActivity_ViewBinding(FansAndAttendActivity target) {
    // With no root given, the activity's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FansAndAttendActivity_ViewBinding(final FansAndAttendActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fans_title_go_back, "field 'fansTitleGoBack' and method 'onFansTitleGoBackClicked'");
    target.fansTitleGoBack = Utils.castView(view, R.id.fans_title_go_back, "field 'fansTitleGoBack'", ImageView.class);
    view2131296682 = view;
    // ButterKnife's DebouncingOnClickListener ignores clicks that arrive in quick succession, so
    // one tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFansTitleGoBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fans_title_btn_recommend, "field 'fansTitleBtnRecommend' and method 'onFansTitleBtnRecommendClicked'");
    target.fansTitleBtnRecommend = Utils.castView(view, R.id.fans_title_btn_recommend, "field 'fansTitleBtnRecommend'", Button.class);
    view2131296681 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFansTitleBtnRecommendClicked();
      }
    });
    // These views get no listener, so they are looked up and cast in one call and no reference is
    // kept.
    target.fansTablayout = Utils.findRequiredViewAsType(source, R.id.fans_tablayout, "field 'fansTablayout'", TabLayout.class);
    target.fansTabPageContainer = Utils.findRequiredViewAsType(source, R.id.fans_tabPageContainer, "field 'fansTabPageContainer'", ViewPager.class);
  }

  @Override
  public void unbind() {
    FansAndAttendActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fansTitleGoBack = null;
    target.fansTitleBtnRecommend = null;
    target.fansTablayout = null;
    target.fansTabPageContainer = null;

    // Both listeners are detached and their views dropped so the views no longer point back to the
    // activity.
    view2131296682.setOnClickListener(null);
    view2131296682 = null;
    view2131296681.setOnClickListener(null);
    view2131296681 = null;
  }
}
