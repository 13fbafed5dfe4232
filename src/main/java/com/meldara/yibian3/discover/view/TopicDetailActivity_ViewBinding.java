/*
 * Connects a TopicDetailActivity to its layout. The constructor looks up each required view by id,
 * stores it in the activity's fields, and attaches debounced click listeners that call back into
 * the activity; unbind reverses all of this. The one-argument constructor searches the window's
 * decor view, so the activity's content view must already be set. The three clickable views are
 * also kept here, because unbind needs them to detach listeners after the activity's own fields
 * are nulled.
 */
package com.meldara.yibian3.discover.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.markmao.pulltorefresh.widget.XListViewWithScrollView;
import com.meldara.yibian3.R;

public final class TopicDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, so a null value also means the bindings are
   * already cleared.
   */
  private TopicDetailActivity target;

  private View titleTopicDetailBackView;

  private View titleTopicDetailPublishView;

  private View topicDetailBtnSubscripeView;

  @UiThread
  public TopicDetailActivity_ViewBinding(TopicDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopicDetailActivity_ViewBinding(final TopicDetailActivity target, View source) {
    this.target = target;

    View view;
    // The view is looked up once as a plain View so the same object serves both the typed field
    // and the listener. findRequiredView throws if the id is absent, and the description string
    // names the field and method in that message.
    view = Utils.findRequiredView(source, R.id.title_topic_detail_back, "field 'titleTopicDetailBack' and method 'onTitleTopicDetailBackClicked'");
    target.titleTopicDetailBack = Utils.castView(view, R.id.title_topic_detail_back, "field 'titleTopicDetailBack'", ImageView.class);
    titleTopicDetailBackView = view;
    // The debouncing listener drops clicks that arrive before the main thread has handled the
    // previous one, so a double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleTopicDetailBackClicked();
      }
    });
    target.titleTopicDetailName = Utils.findRequiredViewAsType(source, R.id.title_topic_detail_name, "field 'titleTopicDetailName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_topic_detail_publish, "field 'titleTopicDetailPublish' and method 'onTitleTopicDetailPublishClicked'");
    target.titleTopicDetailPublish = Utils.castView(view, R.id.title_topic_detail_publish, "field 'titleTopicDetailPublish'", ImageView.class);
    titleTopicDetailPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleTopicDetailPublishClicked();
      }
    });
    target.topicDetailLogo = Utils.findRequiredViewAsType(source, R.id.topic_detail_Logo, "field 'topicDetailLogo'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.topic_detail_btn_subscripe, "field 'topicDetailBtnSubscripe' and method 'onViewClicked'");
    target.topicDetailBtnSubscripe = Utils.castView(view, R.id.topic_detail_btn_subscripe, "field 'topicDetailBtnSubscripe'", Button.class);
    topicDetailBtnSubscripeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other two handlers, this one receives the clicked view.
        target.onViewClicked(p0);
      }
    });
    target.topicDetailCanyu = Utils.findRequiredViewAsType(source, R.id.topic_detail_canyu, "field 'topicDetailCanyu'", TextView.class);
    target.topicDetailIntroduction = Utils.findRequiredViewAsType(source, R.id.topic_detail_introduction, "field 'topicDetailIntroduction'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.topic_detail_infolist, "field 'mListView'", XListViewWithScrollView.class);
  }

  @Override
  public void unbind() {
    TopicDetailActivity target = this.target;
    // A second unbind fails here, because this.target is the only record that the binding is still
    // live.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTopicDetailBack = null;
    target.titleTopicDetailName = null;
    target.titleTopicDetailPublish = null;
    target.topicDetailLogo = null;
    target.topicDetailBtnSubscripe = null;
    target.topicDetailCanyu = null;
    target.topicDetailIntroduction = null;
    target.mListView = null;

    // The anonymous listeners capture the activity, so removing them stops the views from holding
    // on to it.
    titleTopicDetailBackView.setOnClickListener(null);
    titleTopicDetailBackView = null;
    titleTopicDetailPublishView.setOnClickListener(null);
    titleTopicDetailPublishView = null;
    topicDetailBtnSubscripeView.setOnClickListener(null);
    topicDetailBtnSubscripeView = null;
  }
}
