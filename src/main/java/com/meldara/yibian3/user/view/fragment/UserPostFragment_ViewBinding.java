/*
 * Connects a UserPostFragment to its inflated layout. The constructor finds the list view and the
 * empty container by id and stores them in the fragment's fields. It also routes taps on the empty
 * container to requestCommand. unbind reverses all of this, and the fragment keeps this object as
 * the Unbinder returned by ButterKnife.bind.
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

public final class UserPostFragment_ViewBinding implements Unbinder {
  private UserPostFragment target;

  private View view2131297276;

  @UiThread
  public UserPostFragment_ViewBinding(final UserPostFragment target, View source) {
    this.target = target;

    View view;
    target.userPostListView = Utils.findRequiredViewAsType(source, R.id.userPostListView, "field 'userPostListView'", XListView.class);
    // A required lookup throws if the id is missing from the layout, naming the field and method
    // in its message.
    view = Utils.findRequiredView(source, R.id.post_empty_container, "field 'postEmptyContainer' and method 'requestCommand'");
    target.postEmptyContainer = Utils.castView(view, R.id.post_empty_container, "field 'postEmptyContainer'", LinearLayout.class);
    view2131297276 = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap sends one retry.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.requestCommand(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserPostFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userPostListView = null;
    target.postEmptyContainer = null;

    // Removing the listener stops the container from calling into the fragment once its fields are
    // cleared.
    view2131297276.setOnClickListener(null);
    view2131297276 = null;
  }
}
