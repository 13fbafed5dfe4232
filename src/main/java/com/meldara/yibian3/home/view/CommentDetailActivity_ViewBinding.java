/*
 * Looks up the comment detail screen's views, stores each in its field on a CommentDetailActivity,
 * and attaches debouncing click listeners that forward to the activity's handler methods. Six
 * views get click listeners, and those six are also kept in fields here so unbind can detach each
 * listener after nulling the activity's bound fields. Every lookup is required, so construction
 * must come after the activity's layout is in place, and unbind may run only once.
 */
package com.meldara.yibian3.home.view;

import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mitevan.it.testchatdemo.common.SimpleUserdefEmoticonsKeyBoard;
import com.meldara.yibian3.R;
import com.meldara.yibian3.common.controls.ListViewForScrollView;

public final class CommentDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null here marks bindings that are already cleared.
   */
  private CommentDetailActivity target;

  /**
   * Only clickable views are kept, because unbind must detach their listeners; views without
   * handlers are not stored here.
   */
  private View titleCommentBackView;
  private View commentAutherAvatarView;
  private View commentAutherNicknameView;
  private View commentLikeNumView;
  private View commentAttachPictureView;
  private View imagePreviewDeleteView;

  @UiThread
  public CommentDetailActivity_ViewBinding(CommentDetailActivity target) {
    // With only the activity given, every id is searched under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentDetailActivity_ViewBinding(final CommentDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing and names the field and method from the
    // description, so a layout that drops a view fails at construction.
    view = Utils.findRequiredView(source, R.id.title_comment_back, "field 'titleCommentBack' and method 'onTitleCommentBackClicked'");
    target.titleCommentBack = Utils.castView(view, R.id.title_comment_back, "field 'titleCommentBack'", ImageView.class);
    titleCommentBackView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a double
    // tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleCommentBackClicked();
      }
    });
    // The avatar and nickname each get their own listener and their own handler method.
    view = Utils.findRequiredView(source, R.id.commentAutherAvatar, "field 'commentAutherAvatar' and method 'onCommentAutherAvatarClicked'");
    target.commentAutherAvatar = Utils.castView(view, R.id.commentAutherAvatar, "field 'commentAutherAvatar'", SimpleDraweeView.class);
    commentAutherAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommentAutherAvatarClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.commentAutherNickname, "field 'commentAutherNickname' and method 'onCommentAutherNicknameClicked'");
    target.commentAutherNickname = Utils.castView(view, R.id.commentAutherNickname, "field 'commentAutherNickname'", TextView.class);
    commentAutherNicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommentAutherNicknameClicked();
      }
    });
    // Views without a click handler are found and cast in one call by findRequiredViewAsType.
    target.commentTime = Utils.findRequiredViewAsType(source, R.id.commentTime, "field 'commentTime'", TextView.class);
    // Clicks on the like count go to onCommentLikeNumClicked.
    view = Utils.findRequiredView(source, R.id.commentLikeNum, "field 'commentLikeNum' and method 'onCommentLikeNumClicked'");
    target.commentLikeNum = Utils.castView(view, R.id.commentLikeNum, "field 'commentLikeNum'", TextView.class);
    commentLikeNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommentLikeNumClicked();
      }
    });
    target.commentContent = Utils.findRequiredViewAsType(source, R.id.commentContent, "field 'commentContent'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.commentAttachPicture, "field 'commentAttachPicture' and method 'onCommentAttachPictureClicked'");
    target.commentAttachPicture = Utils.castView(view, R.id.commentAttachPicture, "field 'commentAttachPicture'", SimpleDraweeView.class);
    commentAttachPictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommentAttachPictureClicked();
      }
    });
    target.hotCommentTextView = Utils.findRequiredViewAsType(source, R.id.hot_comment_text_view, "field 'hotCommentTextView'", TextView.class);
    target.replyListOfComment = Utils.findRequiredViewAsType(source, R.id.reply_list_of_comment, "field 'replyListOfComment'", ListViewForScrollView.class);
    target.imagePreview = Utils.findRequiredViewAsType(source, R.id.comment_detail_comment_image_preview, "field 'imagePreview'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.comment_detail_image_delete, "field 'imagePreviewDelete', method 'onCommentDetailImageDeleteClicked', and method 'onImagePreviewDeleteClicked'");
    target.imagePreviewDelete = Utils.castView(view, R.id.comment_detail_image_delete, "field 'imagePreviewDelete'", ImageView.class);
    imagePreviewDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both handlers run on one click, onCommentDetailImageDeleteClicked first and then
        // onImagePreviewDeleteClicked with the clicked view.
        target.onCommentDetailImageDeleteClicked();
        target.onImagePreviewDeleteClicked(p0);
      }
    });
    target.imagePreviewContainer = Utils.findRequiredViewAsType(source, R.id.comment_detail_image_preview_container, "field 'imagePreviewContainer'", RelativeLayout.class);
    target.keyboard = Utils.findRequiredViewAsType(source, R.id.keyboard, "field 'keyboard'", SimpleUserdefEmoticonsKeyBoard.class);
    target.isHotIcon = Utils.findRequiredViewAsType(source, R.id.isHotIcon, "field 'isHotIcon'", ImageView.class);
    target.commentDislikeNum = Utils.findRequiredViewAsType(source, R.id.commentDislikeNum, "field 'commentDislikeNum'", TextView.class);
    target.commentRepliedNum = Utils.findRequiredViewAsType(source, R.id.commentRepliedNum, "field 'commentRepliedNum'", TextView.class);
    target.shareOutIcon = Utils.findRequiredViewAsType(source, R.id.shareOutIcon, "field 'shareOutIcon'", TextView.class);
  }

  @Override
  public void unbind() {
    CommentDetailActivity target = this.target;
    // Throws on a second call, because the first sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All 17 bound fields on the activity are nulled so it no longer holds these views after
    // unbinding.
    target.titleCommentBack = null;
    target.commentAutherAvatar = null;
    target.commentAutherNickname = null;
    target.commentTime = null;
    target.commentLikeNum = null;
    target.commentContent = null;
    target.commentAttachPicture = null;
    target.hotCommentTextView = null;
    target.replyListOfComment = null;
    target.imagePreview = null;
    target.imagePreviewDelete = null;
    target.imagePreviewContainer = null;
    target.keyboard = null;
    target.isHotIcon = null;
    target.commentDislikeNum = null;
    target.commentRepliedNum = null;
    target.shareOutIcon = null;

    // Each of the six clickable views has its listener removed, which drops the anonymous
    // listeners that capture the activity.
    titleCommentBackView.setOnClickListener(null);
    titleCommentBackView = null;
    commentAutherAvatarView.setOnClickListener(null);
    commentAutherAvatarView = null;
    commentAutherNicknameView.setOnClickListener(null);
    commentAutherNicknameView = null;
    commentLikeNumView.setOnClickListener(null);
    commentLikeNumView = null;
    commentAttachPictureView.setOnClickListener(null);
    commentAttachPictureView = null;
    imagePreviewDeleteView.setOnClickListener(null);
    imagePreviewDeleteView = null;
  }
}
