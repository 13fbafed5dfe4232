/*
 * Attaches a UserShareOutFragment's view fields to its inflated layout and later detaches them:
 * the constructor finds both views by id in source, and unbind nulls them, with only one unbind
 * allowed per binding.
 */
package com.meldara.yibian3.user.view.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.markmao.pulltorefresh.widget.XListView;
import com.meldara.yibian3.R;

public final class UserShareOutFragment_ViewBinding implements Unbinder {
  private UserShareOutFragment target;

  @UiThread
  public UserShareOutFragment_ViewBinding(UserShareOutFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view found has another type.
    target.userShareOutListView = Utils.findRequiredViewAsType(source, R.id.userShareOutListView, "field 'userShareOutListView'", XListView.class);
    target.postEmptyContainer = Utils.findRequiredViewAsType(source, R.id.post_empty_container, "field 'postEmptyContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    UserShareOutFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userShareOutListView = null;
    target.postEmptyContainer = null;
  }
}
