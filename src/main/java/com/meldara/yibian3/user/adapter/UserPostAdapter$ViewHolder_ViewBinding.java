/*
 * Binds the eleven views of a posted-item row into a UserPostAdapter.ViewHolder and clears them
 * again. The constructor finds each view in the row by id and stores it in the matching holder
 * field, including the TableLayout for pictures and the JCVideoPlayer. unbind nulls those same
 * fields so the holder drops its references to the row, and it throws if called a second time.
 */
package com.meldara.yibian3.user.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldara.yibian3.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

public class UserPostAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UserPostAdapter.ViewHolder target;

  @UiThread
  public UserPostAdapter$ViewHolder_ViewBinding(UserPostAdapter.ViewHolder target, View source) {
    // Kept so that unbind can reach the holder whose fields it must clear.
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another class; the
    // quoted field name is used in that error.
    target.itemPostTipTextview = Utils.findRequiredViewAsType(source, R.id.item_post_tip_textview, "field 'itemPostTipTextview'", TextView.class);
    target.itemPostTimeTextview = Utils.findRequiredViewAsType(source, R.id.item_post_time_textview, "field 'itemPostTimeTextview'", TextView.class);
    target.itemPostDeleteImage = Utils.findRequiredViewAsType(source, R.id.item_post_delete_image, "field 'itemPostDeleteImage'", ImageView.class);
    target.topicName = Utils.findRequiredViewAsType(source, R.id.topicName, "field 'topicName'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.pictureContainer = Utils.findRequiredViewAsType(source, R.id.pictureContainer, "field 'pictureContainer'", TableLayout.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", JCVideoPlayer.class);
    target.infoLikeNum = Utils.findRequiredViewAsType(source, R.id.infoLikeNum, "field 'infoLikeNum'", TextView.class);
    target.infoDislikeNum = Utils.findRequiredViewAsType(source, R.id.infoDislikeNum, "field 'infoDislikeNum'", TextView.class);
    target.infoCommentedNum = Utils.findRequiredViewAsType(source, R.id.infoCommentedNum, "field 'infoCommentedNum'", TextView.class);
    target.shareOutIcon = Utils.findRequiredViewAsType(source, R.id.shareOutIcon, "field 'shareOutIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserPostAdapter.ViewHolder target = this.target;
    // target is read into a local and then nulled, so any later call finds null here and fails
    // instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemPostTipTextview = null;
    target.itemPostTimeTextview = null;
    target.itemPostDeleteImage = null;
    target.topicName = null;
    target.content = null;
    target.pictureContainer = null;
    target.videoView = null;
    target.infoLikeNum = null;
    target.infoDislikeNum = null;
    target.infoCommentedNum = null;
    target.shareOutIcon = null;
  }
}
