/*
 * Links DuanyouxiuFragment's infoListView field to the XListView with id duanyouxiuInfoList inside
 * the given view, and sets the field back to null on unbind.
 */
package com.meldara.yibian3.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.markmao.pulltorefresh.widget.XListView;
import com.meldara.yibian3.R;

public class DuanyouxiuFragment_ViewBinding implements Unbinder {
  private DuanyouxiuFragment target;

  @UiThread
  public DuanyouxiuFragment_ViewBinding(DuanyouxiuFragment target, View source) {
    this.target = target;

    target.infoListView = Utils.findRequiredViewAsType(source, R.id.duanyouxiuInfoList, "field 'infoListView'", XListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DuanyouxiuFragment target = this.target;
    // Clearing target first means a second unbind throws, so each binding is released at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.infoListView = null;
  }
}
