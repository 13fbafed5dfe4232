/*
 * Connects InfoDetailActivity's view fields and click handlers to the views of its layout. The
 * constructor looks up each required id and casts it to the field's type. For clickable ids it
 * also installs a debouncing listener that forwards to a method on the activity, and it keeps
 * those views in private fields. unbind nulls the activity's fields and detaches the listeners
 * from the kept views, so the activity and its views can be released.
 */
package com.meldara.yibian3.home.view;

import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mitevan.it.testchatdemo.common.SimpleUserdefEmoticonsKeyBoard;
import com.meldara.yibian3.R;
import com.meldara.yibian3.common.controls.ListViewForScrollView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

public final class InfoDetailActivity_ViewBinding implements Unbinder {
  private InfoDetailActivity target;

  /**
   * Each kept View field below holds a view that got a click listener, so unbind can remove that
   * listener after the activity's own fields are cleared.
   */
  private View titleInfoBackView;

  private View infoLikeNumView;

  private View infoDislikeNumView;

  private View infoCommentedNumView;

  private View shareOutIconView;

  private View hotCommentListExpandView;

  private View btnLoadMoreCommentView;

  private View imagePreviewDeleteView;

  private View titleInfoOpersView;

  @UiThread
  public InfoDetailActivity_ViewBinding(InfoDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InfoDetailActivity_ViewBinding(final InfoDetailActivity target, View source) {
    this.target = target;

    View view;
    // Clickable views are found once as plain Views, then cast for the field, so the same object
    // serves both the field and the listener.
    view = Utils.findRequiredView(source, R.id.title_info_back, "field 'titleInfoBack' and method 'onTitleInfoBackClicked'");
    target.titleInfoBack = Utils.castView(view, R.id.title_info_back, "field 'titleInfoBack'", ImageView.class);
    titleInfoBackView = view;
    // DebouncingOnClickListener drops extra clicks that arrive before the first is handled, so a
    // quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleInfoBackClicked(p0);
      }
    });
    // Display-only views are bound by type without listeners and need no kept reference.
    target.isHotIcon = Utils.findRequiredViewAsType(source, R.id.isHotIcon, "field 'isHotIcon'", ImageView.class);
    target.autherAvatar = Utils.findRequiredViewAsType(source, R.id.autherAvatar, "field 'autherAvatar'", SimpleDraweeView.class);
    target.autherNickname = Utils.findRequiredViewAsType(source, R.id.autherNickname, "field 'autherNickname'", TextView.class);
    target.postTime = Utils.findRequiredViewAsType(source, R.id.postTime, "field 'postTime'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", AppCompatTextView.class);
    target.pictureContainer = Utils.findRequiredViewAsType(source, R.id.pictureContainer, "field 'pictureContainer'", TableLayout.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", JCVideoPlayer.class);
    target.topicName = Utils.findRequiredViewAsType(source, R.id.topicName, "field 'topicName'", TextView.class);
    target.commenterNickname = Utils.findRequiredViewAsType(source, R.id.commenterNickname, "field 'commenterNickname'", TextView.class);
    target.commentLikeNum = Utils.findRequiredViewAsType(source, R.id.commentLikeNum, "field 'commentLikeNum'", TextView.class);
    target.commentContent = Utils.findRequiredViewAsType(source, R.id.commentContent, "field 'commentContent'", AppCompatTextView.class);
    target.shenpinglunContainer = Utils.findRequiredViewAsType(source, R.id.shenpinglunContainer, "field 'shenpinglunContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.infoLikeNum, "field 'infoLikeNum' and method 'onInfoLikeNumClicked'");
    target.infoLikeNum = Utils.castView(view, R.id.infoLikeNum, "field 'infoLikeNum'", TextView.class);
    infoLikeNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInfoLikeNumClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.infoDislikeNum, "field 'infoDislikeNum' and method 'onInfoDislikeNumClicked'");
    target.infoDislikeNum = Utils.castView(view, R.id.infoDislikeNum, "field 'infoDislikeNum'", TextView.class);
    infoDislikeNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInfoDislikeNumClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.infoCommentedNum, "field 'infoCommentedNum' and method 'onInfoCommentedNumClicked'");
    target.infoCommentedNum = Utils.castView(view, R.id.infoCommentedNum, "field 'infoCommentedNum'", TextView.class);
    infoCommentedNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInfoCommentedNumClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareOutIcon, "field 'shareOutIcon' and method 'onShareOutIconClicked'");
    target.shareOutIcon = Utils.castView(view, R.id.shareOutIcon, "field 'shareOutIcon'", TextView.class);
    shareOutIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareOutIconClicked(p0);
      }
    });
    target.hotCommentTextView = Utils.findRequiredViewAsType(source, R.id.hot_comment_text_view, "field 'hotCommentTextView'", AppCompatTextView.class);
    target.hotCommentListOfInfo = Utils.findRequiredViewAsType(source, R.id.hot_comment_list_of_info, "field 'hotCommentListOfInfo'", ListViewForScrollView.class);
    view = Utils.findRequiredView(source, R.id.hot_comment_list_expand_textview, "field 'hotCommentListExpandTextView' and method 'onHotCommentExpand'");
    target.hotCommentListExpandTextView = Utils.castView(view, R.id.hot_comment_list_expand_textview, "field 'hotCommentListExpandTextView'", TextView.class);
    hotCommentListExpandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other handlers, onHotCommentExpand takes no view argument, so the clicked
        // view is not passed on.
        target.onHotCommentExpand();
      }
    });
    target.newCommentTextView = Utils.findRequiredViewAsType(source, R.id.new_comment_text_view, "field 'newCommentTextView'", AppCompatTextView.class);
    target.newCommentListOfInfo = Utils.findRequiredViewAsType(source, R.id.new_comment_list_of_info, "field 'newCommentListOfInfo'", ListViewForScrollView.class);
    view = Utils.findRequiredView(source, R.id.btn_load_more_comment, "field 'btnLoadMoreComment' and method 'onBtnLoadMoreCommentClicked'");
    target.btnLoadMoreComment = Utils.castView(view, R.id.btn_load_more_comment, "field 'btnLoadMoreComment'", Button.class);
    btnLoadMoreCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnLoadMoreCommentClicked(p0);
      }
    });
    // btnInfoOpers is bound as a field only; its clicks are not routed here.
    target.btnInfoOpers = Utils.findRequiredViewAsType(source, R.id.btn_info_opers, "field 'btnInfoOpers'", Button.class);
    target.imagePreviewContainer = Utils.findRequiredViewAsType(source, R.id.info_detail_image_preview_container, "field 'imagePreviewContainer'", RelativeLayout.class);
    target.imagePreview = Utils.findRequiredViewAsType(source, R.id.info_detail_comment_image_preview, "field 'imagePreview'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.info_detail_image_delete, "field 'imagePreviewDelete' and method 'onImagePreviewDeleteClicked'");
    target.imagePreviewDelete = Utils.castView(view, R.id.info_detail_image_delete, "field 'imagePreviewDelete'", ImageView.class);
    imagePreviewDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImagePreviewDeleteClicked(p0);
      }
    });
    target.keyboard = Utils.findRequiredViewAsType(source, R.id.keyboard, "field 'keyboard'", SimpleUserdefEmoticonsKeyBoard.class);
    target.infoDetailTitlebar = Utils.findRequiredViewAsType(source, R.id.info_detail_titlebar, "field 'infoDetailTitlebar'", RelativeLayout.class);
    // title_info_opers has a click handler but no field, so titleInfoOpersView is its only
    // reference and the error text names just the method.
    view = Utils.findRequiredView(source, R.id.title_info_opers, "method 'onTitleInfoReportClicked'");
    titleInfoOpersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleInfoReportClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InfoDetailActivity target = this.target;
    // Clearing target before the work below means a repeated unbind throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields stops it from reaching views of a destroyed layout; any use
    // after unbind sees null.
    target.titleInfoBack = null;
    target.isHotIcon = null;
    target.autherAvatar = null;
    target.autherNickname = null;
    target.postTime = null;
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
    target.hotCommentTextView = null;
    target.hotCommentListOfInfo = null;
    target.hotCommentListExpandTextView = null;
    target.newCommentTextView = null;
    target.newCommentListOfInfo = null;
    target.btnLoadMoreComment = null;
    target.btnInfoOpers = null;
    target.imagePreviewContainer = null;
    target.imagePreview = null;
    target.imagePreviewDelete = null;
    target.keyboard = null;
    target.infoDetailTitlebar = null;

    // Listeners are removed so the views no longer point back through the anonymous classes to the
    // activity.
    titleInfoBackView.setOnClickListener(null);
    titleInfoBackView = null;
    infoLikeNumView.setOnClickListener(null);
    infoLikeNumView = null;
    infoDislikeNumView.setOnClickListener(null);
    infoDislikeNumView = null;
    infoCommentedNumView.setOnClickListener(null);
    infoCommentedNumView = null;
    shareOutIconView.setOnClickListener(null);
    shareOutIconView = null;
    hotCommentListExpandView.setOnClickListener(null);
    hotCommentListExpandView = null;
    btnLoadMoreCommentView.setOnClickListener(null);
    btnLoadMoreCommentView = null;
    imagePreviewDeleteView.setOnClickListener(null);
    imagePreviewDeleteView = null;
    titleInfoOpersView.setOnClickListener(null);
    titleInfoOpersView = null;
  }
}
