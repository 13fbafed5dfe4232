/*
 * Fills each view field of a CommentAdapter.ViewHolder from one inflated comment row and clears
 * them all again in unbind. The constructor looks up every view by id and casts it to the field's
 * type. unbind must follow the constructor and may run only once per binding.
 */
package com.meldara.yibian3.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meldara.yibian3.R;

public class CommentAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind; null afterwards marks the bindings as already cleared.
   */
  private CommentAdapter.ViewHolder target;

  @UiThread
  public CommentAdapter$ViewHolder_ViewBinding(CommentAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup searches source for the id and casts the view to the given class; a missing id
    // or wrong type throws, and the quoted field name goes into the error message.
    target.commentAutherAvatar = Utils.findRequiredViewAsType(source, R.id.commentAutherAvatar, "field 'commentAutherAvatar'", SimpleDraweeView.class);
    target.commentAutherNickname = Utils.findRequiredViewAsType(source, R.id.commentAutherNickname, "field 'commentAutherNickname'", TextView.class);
    target.commentTime = Utils.findRequiredViewAsType(source, R.id.commentTime, "field 'commentTime'", TextView.class);
    target.isHotIcon = Utils.findRequiredViewAsType(source, R.id.isHotIcon, "field 'isHotIcon'", ImageView.class);
    target.commentLikeNum = Utils.findRequiredViewAsType(source, R.id.commentLikeNum, "field 'commentLikeNum'", TextView.class);
    target.commentDislikeNum = Utils.findRequiredViewAsType(source, R.id.commentDislikeNum, "field 'commentDislikeNum'", TextView.class);
    target.commentRepliedNum = Utils.findRequiredViewAsType(source, R.id.commentRepliedNum, "field 'commentRepliedNum'", TextView.class);
    target.shareOutIcon = Utils.findRequiredViewAsType(source, R.id.shareOutIcon, "field 'shareOutIcon'", TextView.class);
    target.commentContent = Utils.findRequiredViewAsType(source, R.id.commentContent, "field 'commentContent'", AppCompatTextView.class);
    target.commentAttachPicture = Utils.findRequiredViewAsType(source, R.id.commentAttachPicture, "field 'commentAttachPicture'", SimpleDraweeView.class);
    target.replyTipContainer = Utils.findRequiredViewAsType(source, R.id.reply_tip_container, "field 'replyTipContainer'", LinearLayout.class);
    target.replyTip = Utils.findRequiredViewAsType(source, R.id.reply_tip, "field 'replyTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentAdapter.ViewHolder target = this.target;
    // A second call fails here, because the first call nulled the target field below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the row's views, so they are no longer
    // reachable through the holder.
    target.commentAutherAvatar = null;
    target.commentAutherNickname = null;
    target.commentTime = null;
    target.isHotIcon = null;
    target.commentLikeNum = null;
    target.commentDislikeNum = null;
    target.commentRepliedNum = null;
    target.shareOutIcon = null;
    target.commentContent = null;
    target.commentAttachPicture = null;
    target.replyTipContainer = null;
    target.replyTip = null;
  }
}
