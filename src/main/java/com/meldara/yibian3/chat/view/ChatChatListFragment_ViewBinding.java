/*
 * Binds ChatChatListFragment's list field to the chat_chat_list view in the given layout. unbind
 * clears it, and because the target is nulled, a second unbind call throws IllegalStateException.
 */
package com.meldara.yibian3.chat.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldara.yibian3.R;

public final class ChatChatListFragment_ViewBinding implements Unbinder {
  private ChatChatListFragment target;

  @UiThread
  public ChatChatListFragment_ViewBinding(ChatChatListFragment target, View source) {
    this.target = target;

    target.chatChatList = Utils.findRequiredViewAsType(source, R.id.chat_chat_list, "field 'chatChatList'", ListView.class);
  }

  @Override
  public void unbind() {
    ChatChatListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chatChatList = null;
  }
}
