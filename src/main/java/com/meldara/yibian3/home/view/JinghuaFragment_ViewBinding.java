/*
 * Connects a JinghuaFragment to its layout by storing the XListView with id jinghuaInfoList in the
 * fragment's infoListView field. Unbinding sets that field back to null. The lookup is required,
 * so a layout without that view fails here.
 */
package com.meldara.yibian3.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.markmao.pulltorefresh.widget.XListView;
import com.meldara.yibian3.R;

public class JinghuaFragment_ViewBinding implements Unbinder {
  private JinghuaFragment target;

  @UiThread
  public JinghuaFragment_ViewBinding(JinghuaFragment target, View source) {
    this.target = target;

    target.infoListView = Utils.findRequiredViewAsType(source, R.id.jinghuaInfoList, "field 'infoListView'", XListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JinghuaFragment target = this.target;
    // A second call to unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.infoListView = null;
  }
}
