/*
 * Binds FriendListActivity's title text and list fields to views found under a given root, and
 * wires the back and add title views to the activity's click handlers through
 * DebouncingOnClickListener. The one-argument constructor uses the window's decor view as that
 * root. unbind reverses this by clearing the fields and listeners, and it can run only once.
 */
package com.meldara.yibian3.chat.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldara.yibian3.R;

public final class FriendListActivity_ViewBinding implements Unbinder {
  private FriendListActivity target;

  /**
   * Kept so unbind can detach their click listeners.
   */
  private View titleFriendlistGobackView;
  private View titleFriendlistAddView;

  @UiThread
  public FriendListActivity_ViewBinding(FriendListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FriendListActivity_ViewBinding(final FriendListActivity target, View source) {
    this.target = target;

    target.titleFriendlistText = Utils.findRequiredViewAsType(source, R.id.title_friendlist_text, "field 'titleFriendlistText'", TextView.class);
    target.friendListView = Utils.findRequiredViewAsType(source, R.id.friend_list, "field 'friendListView'", ListView.class);

    View view;
    // findRequiredView throws if the layout lacks this id, and the message names the method that
    // needs it.
    view = Utils.findRequiredView(source, R.id.title_friendlist_goback, "method 'onTitleFriendlistGobackClicked'");
    titleFriendlistGobackView = view;
    // DebouncingOnClickListener ignores clicks that arrive before it is re-enabled on the main
    // thread, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleFriendlistGobackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.title_friendlist_add, "method 'onTitleFriendlistAddClicked'");
    titleFriendlistAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleFriendlistAddClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FriendListActivity target = this.target;
    // A second unbind fails here, because the target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleFriendlistText = null;
    target.friendListView = null;

    titleFriendlistGobackView.setOnClickListener(null);
    titleFriendlistGobackView = null;
    titleFriendlistAddView.setOnClickListener(null);
    titleFriendlistAddView = null;
  }
}
