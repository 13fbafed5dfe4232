/*
 * ButterKnife binding for ChatUserListAdapter.ViewHolder. ButterKnife.bind in the holder's
 * constructor reaches this class, and its constructor fills the holder's fields from the inflated
 * row. unbind later nulls those fields. One instance serves one holder and may be unbound only
 * once.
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

/**
 * Copies the holder's three row views by id. Each lookup throws if the id is absent or the view has
 * a different type.
 */
public class ChatUserListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChatUserListAdapter.ViewHolder target;

  @UiThread
  public ChatUserListAdapter$ViewHolder_ViewBinding(ChatUserListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted string names the field in the exception message if the lookup fails.
    target.chatUserAvatar = Utils.findRequiredViewAsType(source, R.id.chat_user_avatar, "field 'chatUserAvatar'", SimpleDraweeView.class);
    target.chatUserNickname = Utils.findRequiredViewAsType(source, R.id.chat_user_nickname, "field 'chatUserNickname'", TextView.class);
    target.chatUserSignature = Utils.findRequiredViewAsType(source, R.id.chat_user_signature, "field 'chatUserSignature'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatUserListAdapter.ViewHolder target = this.target;
    // target is nulled on the first call, so any later call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chatUserAvatar = null;
    target.chatUserNickname = null;
    target.chatUserSignature = null;
  }
}
