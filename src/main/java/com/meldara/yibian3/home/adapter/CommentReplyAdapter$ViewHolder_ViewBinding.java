/*
 * Binds the six view fields of a comment-reply row holder to the views in an inflated row, and
 * clears them again on unbind. The constructor looks each view up by id and casts it to the
 * field's type. unbind() nulls the same fields and drops the held target, so the binding can be
 * used only once.
 */
package com.meldara.yibian3.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meldara.yibian3.R;

public class CommentReplyAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CommentReplyAdapter.ViewHolder target;

  @UiThread
  public CommentReplyAdapter$ViewHolder_ViewBinding(CommentReplyAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is absent from the row or the view has another
    // type; the quoted field name goes into that exception's message.
    target.commentAutherAvatar = Utils.findRequiredViewAsType(source, R.id.commentAutherAvatar, "field 'commentAutherAvatar'", SimpleDraweeView.class);
    target.commentAutherNickname = Utils.findRequiredViewAsType(source, R.id.commentAutherNickname, "field 'commentAutherNickname'", TextView.class);
    target.commentTime = Utils.findRequiredViewAsType(source, R.id.commentTime, "field 'commentTime'", TextView.class);
    target.commentLikeNum = Utils.findRequiredViewAsType(source, R.id.commentLikeNum, "field 'commentLikeNum'", TextView.class);
    target.commentContent = Utils.findRequiredViewAsType(source, R.id.commentContent, "field 'commentContent'", AppCompatTextView.class);
    target.commentAttachPicture = Utils.findRequiredViewAsType(source, R.id.commentAttachPicture, "field 'commentAttachPicture'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentReplyAdapter.ViewHolder target = this.target;
    // A second unbind() finds the target already null and throws, so each binding must be unbound
    // at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentAutherAvatar = null;
    target.commentAutherNickname = null;
    target.commentTime = null;
    target.commentLikeNum = null;
    target.commentContent = null;
    target.commentAttachPicture = null;
  }
}
