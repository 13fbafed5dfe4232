/*
 * Binds a UserShareInFragment's list view and empty container from its layout by id, failing if
 * either is missing; unbind clears both fields. No click handler is attached, so tapping the empty
 * container sends no request.
 */
package com.meldara.yibian3.user.view.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.markmao.pulltorefresh.widget.XListView;
import com.meldara.yibian3.R;

public final class UserShareInFragment_ViewBinding implements Unbinder {
  private UserShareInFragment target;

  @UiThread
  public UserShareInFragment_ViewBinding(UserShareInFragment target, View source) {
    this.target = target;

    target.userShareInListView = Utils.findRequiredViewAsType(source, R.id.userShareInListView, "field 'userShareInListView'", XListView.class);
    target.postEmptyContainer = Utils.findRequiredViewAsType(source, R.id.post_empty_container, "field 'postEmptyContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    UserShareInFragment target = this.target;
    // A repeated unbind throws, since target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userShareInListView = null;
    target.postEmptyContainer = null;
  }
}
