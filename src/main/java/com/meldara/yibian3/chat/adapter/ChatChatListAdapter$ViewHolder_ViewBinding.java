/*
 * Binds the four view fields of the chat-list row holder to views looked up by id in one inflated
 * row, and clears them again on unbind. The constructor fills the holder's fields, and unbind
 * nulls them and the stored target.
 */
package com.meldara.yibian3.chat.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meldara.yibian3.R;

public class ChatChatListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChatChatListAdapter.ViewHolder target;

  @UiThread
  public ChatChatListAdapter$ViewHolder_ViewBinding(ChatChatListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at bind time if the id is absent from the row or the view is not of the
    // given class; the quoted field name goes into that error.
    target.chatChatAvatar = Utils.findRequiredViewAsType(source, R.id.chat_chat_avatar, "field 'chatChatAvatar'", SimpleDraweeView.class);
    target.chatChatNickname = Utils.findRequiredViewAsType(source, R.id.chat_chat_nickname, "field 'chatChatNickname'", TextView.class);
    target.chatChatInfo = Utils.findRequiredViewAsType(source, R.id.chat_chat_info, "field 'chatChatInfo'", TextView.class);
    target.chatChatTime = Utils.findRequiredViewAsType(source, R.id.chat_chat_time, "field 'chatChatTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatChatListAdapter.ViewHolder target = this.target;
    // Target is cleared right after this check, so a second unbind on the same binding always
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chatChatAvatar = null;
    target.chatChatNickname = null;
    target.chatChatInfo = null;
    target.chatChatTime = null;
  }
}
