/*
 * Wires the views of an OtherUserPostFragment layout into its fields and clears them again. The
 * constructor looks up the post list and the empty-state container in the given root view, and
 * unbind nulls both fields. unbind may run only once; a second call throws.
 */
package com.meldara.yibian3.user.view.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.markmao.pulltorefresh.widget.XListView;
import com.meldara.yibian3.R;

public final class OtherUserPostFragment_ViewBinding implements Unbinder {
  private OtherUserPostFragment target;

  @UiThread
  public OtherUserPostFragment_ViewBinding(OtherUserPostFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with a message naming the field if the id is missing or the
    // view has another type.
    target.userPostListView = Utils.findRequiredViewAsType(source, R.id.userPostListView, "field 'userPostListView'", XListView.class);
    target.postEmptyContainer = Utils.findRequiredViewAsType(source, R.id.post_empty_container, "field 'postEmptyContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    OtherUserPostFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userPostListView = null;
    target.postEmptyContainer = null;
  }
}
