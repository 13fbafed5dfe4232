/*
 * Binds VideosFragment's list view by id from the inflated layout, and fails at bind time if it is
 * missing or is not an XListView; unbind nulls that field, and a second unbind throws because the
 * fragment reference is already cleared.
 */
package com.meldara.yibian3.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.markmao.pulltorefresh.widget.XListView;
import com.meldara.yibian3.R;

public class VideosFragment_ViewBinding implements Unbinder {
  private VideosFragment target;

  @UiThread
  public VideosFragment_ViewBinding(VideosFragment target, View source) {
    this.target = target;

    target.infoListView = Utils.findRequiredViewAsType(source, R.id.videoInfoList, "field 'infoListView'", XListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideosFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.infoListView = null;
  }
}
