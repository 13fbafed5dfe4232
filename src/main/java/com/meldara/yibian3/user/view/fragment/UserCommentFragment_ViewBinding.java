/*
 * Connects UserCommentFragment to its layout. It fills the list and empty-container fields from
 * the root view and routes clicks on the container to requestCommand. unbind reverses both steps
 * and may run only once; a second call throws.
 */
package com.meldara.yibian3.user.view.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.markmao.pulltorefresh.widget.XListView;
import com.meldara.yibian3.R;

public final class UserCommentFragment_ViewBinding implements Unbinder {
  private UserCommentFragment target;

  /**
   * Keeps the clickable container view so that unbind can remove its listener after the target's
   * fields are nulled.
   */
  private View view2131297276;

  @UiThread
  public UserCommentFragment_ViewBinding(final UserCommentFragment target, View source) {
    this.target = target;

    target.userCommentListView = Utils.findRequiredViewAsType(source, R.id.userCommentListView, "field 'userCommentListView'", XListView.class);
    View view;
    // A single lookup serves both the field and the click binding, so its error message names
    // both.
    view = Utils.findRequiredView(source, R.id.post_empty_container, "field 'postEmptyContainer' and method 'requestCommand'");
    target.postEmptyContainer = Utils.castView(view, R.id.post_empty_container, "field 'postEmptyContainer'", LinearLayout.class);
    view2131297276 = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap sends a single
    // retry.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.requestCommand(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserCommentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userCommentListView = null;
    target.postEmptyContainer = null;

    // Clearing the listener stops later clicks from calling into a fragment whose views are gone.
    view2131297276.setOnClickListener(null);
    view2131297276 = null;
  }
}
