/*
 * Binds the sixteen views of a topic-post row into TopicDetailAdapter.ViewHolder by resource ID,
 * and unbind releases them again. The holder's info field is not a view, so it is neither bound
 * nor cleared here.
 */
package com.meldara.yibian3.discover.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meldara.yibian3.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

/**
 * Unlike the nearby-user binding this class is not final, so it can be extended. Its unbind is
 * marked as one that overriding code must call through to.
 */
public class TopicDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TopicDetailAdapter.ViewHolder target;

  @UiThread
  public TopicDetailAdapter$ViewHolder_ViewBinding(TopicDetailAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Every lookup is required. A missing view or a type mismatch stops binding with an exception
    // naming the field, so the layout must contain all sixteen IDs with matching types.
    target.isHotIcon = Utils.findRequiredViewAsType(source, R.id.isHotIcon, "field 'isHotIcon'", ImageView.class);
    target.autherAvatar = Utils.findRequiredViewAsType(source, R.id.autherAvatar, "field 'autherAvatar'", SimpleDraweeView.class);
    target.autherNickname = Utils.findRequiredViewAsType(source, R.id.autherNickname, "field 'autherNickname'", TextView.class);
    // The resource ID btn_info_opers differs in spelling from the field it fills, btnInfoOpers.
    // Both names must be kept in step with the layout and the holder.
    target.btnInfoOpers = Utils.findRequiredViewAsType(source, R.id.btn_info_opers, "field 'btnInfoOpers'", Button.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", AppCompatTextView.class);
    target.pictureContainer = Utils.findRequiredViewAsType(source, R.id.pictureContainer, "field 'pictureContainer'", TableLayout.class);
    // The video view is cast to the player type from the jiecao library. The layout must therefore
    // declare that class under this ID.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", JCVideoPlayer.class);
    target.topicName = Utils.findRequiredViewAsType(source, R.id.topicName, "field 'topicName'", TextView.class);
    target.commenterNickname = Utils.findRequiredViewAsType(source, R.id.commenterNickname, "field 'commenterNickname'", TextView.class);
    target.commentLikeNum = Utils.findRequiredViewAsType(source, R.id.commentLikeNum, "field 'commentLikeNum'", TextView.class);
    target.commentContent = Utils.findRequiredViewAsType(source, R.id.commentContent, "field 'commentContent'", AppCompatTextView.class);
    target.shenpinglunContainer = Utils.findRequiredViewAsType(source, R.id.shenpinglunContainer, "field 'shenpinglunContainer'", LinearLayout.class);
    target.infoLikeNum = Utils.findRequiredViewAsType(source, R.id.infoLikeNum, "field 'infoLikeNum'", TextView.class);
    target.infoDislikeNum = Utils.findRequiredViewAsType(source, R.id.infoDislikeNum, "field 'infoDislikeNum'", TextView.class);
    target.infoCommentedNum = Utils.findRequiredViewAsType(source, R.id.infoCommentedNum, "field 'infoCommentedNum'", TextView.class);
    target.shareOutIcon = Utils.findRequiredViewAsType(source, R.id.shareOutIcon, "field 'shareOutIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicDetailAdapter.ViewHolder target = this.target;
    // A second unbind finds target already cleared and throws, so unbinding can happen only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing all sixteen references lets the holder stop pointing at the row's views. The
    // holder's own info reference is left as it is.
    target.isHotIcon = null;
    target.autherAvatar = null;
    target.autherNickname = null;
    target.btnInfoOpers = null;
    target.content = null;
    target.pictureContainer = null;
    target.videoView = null;
    target.topicName = null;
    target.commenterNickname = null;
    target.commentLikeNum = null;
    target.commentContent = null;
    target.shenpinglunContainer = null;
    target.infoLikeNum = null;
    target.infoDislikeNum = null;
    target.infoCommentedNum = null;
    target.shareOutIcon = null;
  }
}
