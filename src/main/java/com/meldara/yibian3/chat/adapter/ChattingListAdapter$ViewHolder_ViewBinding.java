/*
 * ButterKnife binding for ChattingListAdapter.ViewHolder. The holder's constructor reaches this
 * class through ButterKnife.bind, and this constructor copies the five views out of the inflated
 * message row. unbind nulls them again. One instance belongs to one holder and can be unbound only
 * once.
 */
package com.meldara.yibian3.chat.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meldara.yibian3.R;

/**
 * Copies the holder's five row views by id; both message layouts (mine and the other's) carry the
 * same ids. Each lookup throws if the id is absent or the view has a different type.
 */
public class ChattingListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChattingListAdapter.ViewHolder target;

  @UiThread
  public ChattingListAdapter$ViewHolder_ViewBinding(ChattingListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.chatMsgTime = Utils.findRequiredViewAsType(source, R.id.chat_msg_time, "field 'chatMsgTime'", TextView.class);
    target.chatMsgAvatar = Utils.findRequiredViewAsType(source, R.id.chat_msg_avatar, "field 'chatMsgAvatar'", SimpleDraweeView.class);
    target.chatMsgContent = Utils.findRequiredViewAsType(source, R.id.chat_msg_content, "field 'chatMsgContent'", TextView.class);
    target.chatMsgPicture = Utils.findRequiredViewAsType(source, R.id.chat_msg_picture, "field 'chatMsgPicture'", ImageView.class);
    // Every row gets the mask, text and picture rows included; getView switches its visibility.
    target.chatMsgVideoMask = Utils.findRequiredViewAsType(source, R.id.chat_msg_video_mask, "field 'chatMsgVideoMask'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChattingListAdapter.ViewHolder target = this.target;
    // target is nulled on the first call, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chatMsgTime = null;
    target.chatMsgAvatar = null;
    target.chatMsgContent = null;
    target.chatMsgPicture = null;
    target.chatMsgVideoMask = null;
  }
}
