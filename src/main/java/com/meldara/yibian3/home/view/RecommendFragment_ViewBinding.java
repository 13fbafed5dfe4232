/*
 * Butter Knife binding that looks up the fragment's feed list in the given root view and clears it
 * again on unbind.
 */
package com.meldara.yibian3.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.markmao.pulltorefresh.widget.XListView;
import com.meldara.yibian3.R;

/**
 * Binds RecommendFragment's feed list.
 */
public class RecommendFragment_ViewBinding implements Unbinder {
  private RecommendFragment target;

  @UiThread
  public RecommendFragment_ViewBinding(RecommendFragment target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id, or if that view is not an XListView.
    target.infoListView = Utils.findRequiredViewAsType(source, R.id.recommendInfoListView, "field 'infoListView'", XListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendFragment target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.infoListView = null;
  }
}
