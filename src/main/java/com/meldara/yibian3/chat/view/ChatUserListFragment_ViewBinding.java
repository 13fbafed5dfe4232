/*
 * Binds ChatUserListFragment's list field to the chat_user_list view in the given layout. unbind
 * clears it, and because the target is nulled, a second unbind call throws IllegalStateException.
 */
package com.meldara.yibian3.chat.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldara.yibian3.R;

public final class ChatUserListFragment_ViewBinding implements Unbinder {
  private ChatUserListFragment target;

  @UiThread
  public ChatUserListFragment_ViewBinding(ChatUserListFragment target, View source) {
    this.target = target;

    target.chatUserList = Utils.findRequiredViewAsType(source, R.id.chat_user_list, "field 'chatUserList'", ListView.class);
  }

  @Override
  public void unbind() {
    ChatUserListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chatUserList = null;
  }
}
