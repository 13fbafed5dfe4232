/*
 * Binds TongchengFragment's list and empty-state container by id from the inflated layout, and
 * fails at bind time if either view is missing or has the wrong type; unbind nulls both fields and
 * drops the fragment reference.
 */
package com.meldara.yibian3.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.markmao.pulltorefresh.widget.XListView;
import com.meldara.yibian3.R;

public class TongchengFragment_ViewBinding implements Unbinder {
  private TongchengFragment target;

  @UiThread
  public TongchengFragment_ViewBinding(TongchengFragment target, View source) {
    this.target = target;

    target.infoListView = Utils.findRequiredViewAsType(source, R.id.tongchengInfoList, "field 'infoListView'", XListView.class);
    target.tongchengEmptyContainer = Utils.findRequiredViewAsType(source, R.id.tongcheng_empty_container, "field 'tongchengEmptyContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TongchengFragment target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.infoListView = null;
    target.tongchengEmptyContainer = null;
  }
}
