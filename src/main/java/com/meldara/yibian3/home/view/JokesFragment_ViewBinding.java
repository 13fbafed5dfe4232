/*
 * Connects a JokesFragment to its layout by storing the XListView with id duanziInfoList in
 * infoListView, and nulls that field on unbind. A missing view makes the required lookup fail.
 */
package com.meldara.yibian3.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.markmao.pulltorefresh.widget.XListView;
import com.meldara.yibian3.R;

public class JokesFragment_ViewBinding implements Unbinder {
  private JokesFragment target;

  @UiThread
  public JokesFragment_ViewBinding(JokesFragment target, View source) {
    this.target = target;

    target.infoListView = Utils.findRequiredViewAsType(source, R.id.duanziInfoList, "field 'infoListView'", XListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JokesFragment target = this.target;
    // unbind can run once per binding; after that target is null and a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.infoListView = null;
  }
}
