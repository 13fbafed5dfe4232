/*
 * Connects the fields of InfoAdapter.ViewHolder to the views of one inflated list row, and can
 * later clear them. The constructor looks up each view by resource id in the given row and writes
 * it straight into the holder's package-visible field. unbind nulls those same fields and succeeds
 * only once per binding object.
 */
package com.meldara.yibian3.home.adapter;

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
 * ButterKnife.bind(this, view) in the ViewHolder constructor finds this class by the holder's
 * class name and runs the constructor below.
 */
public class InfoAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets it to null, and that null is how a second unbind is detected.
   */
  private InfoAdapter.ViewHolder target;

  @UiThread
  public InfoAdapter$ViewHolder_ViewBinding(InfoAdapter.ViewHolder target, View source) {
    // Each lookup throws an exception naming the field when the row has no view with that id or
    // the view has another type. So a layout missing any of these 17 ids can't be bound at all.
    this.target = target;

    target.isHotIcon = Utils.findRequiredViewAsType(source, R.id.isHotIcon, "field 'isHotIcon'", ImageView.class);
    target.autherAvatar = Utils.findRequiredViewAsType(source, R.id.autherAvatar, "field 'autherAvatar'", SimpleDraweeView.class);
    target.autherNickname = Utils.findRequiredViewAsType(source, R.id.autherNickname, "field 'autherNickname'", TextView.class);
    target.postTime = Utils.findRequiredViewAsType(source, R.id.postTime, "field 'postTime'", TextView.class);
    target.btnInfoOpers = Utils.findRequiredViewAsType(source, R.id.btn_info_opers, "field 'btnInfoOpers'", Button.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", AppCompatTextView.class);
    target.pictureContainer = Utils.findRequiredViewAsType(source, R.id.pictureContainer, "field 'pictureContainer'", TableLayout.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", JCVideoPlayer.class);
    target.topicName = Utils.findRequiredViewAsType(source, R.id.topicName, "field 'topicName'", TextView.class);
    target.commenterNickname = Utils.findRequiredViewAsType(source, R.id.commenterNickname, "field 'commenterNickname'", TextView.class);
    target.commentLikeNum = Utils.findRequiredViewAsType(source, R.id.commentLikeNum, "field 'commentLikeNum'", TextView.class);
    target.commentContent = Utils.findRequiredViewAsType(source, R.id.commentContent, "field 'commentContent'", AppCompatTextView.class);
    target.shenpinglunContainer = Utils.findRequiredViewAsType(source, R.id.shenpinglunContainer, "field 'shenpinglunContainer'", LinearLayout.class);
    target.infoLikeNum = Utils.findRequiredViewAsType(source, R.id.infoLikeNum, "field 'infoLikeNum'", TextView.class);
    target.infoDislikeNum = Utils.findRequiredViewAsType(source, R.id.infoDislikeNum, "field 'infoDislikeNum'", TextView.class);
    target.infoCommentedNum = Utils.findRequiredViewAsType(source, R.id.infoCommentedNum, "field 'infoCommentedNum'", TextView.class);
    target.shareOutIcon = Utils.findRequiredViewAsType(source, R.id.shareOutIcon, "field 'shareOutIcon'", TextView.class);
  }

  /**
   * Clears the target reference before nulling the fields, so the holder no longer keeps the row's
   * views alive. Subclasses that override it must call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    InfoAdapter.ViewHolder target = this.target;
    // A second call, made after target was nulled, throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.isHotIcon = null;
    target.autherAvatar = null;
    target.autherNickname = null;
    target.postTime = null;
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
