/*
 * Connects a TopicMoreActivity to its layout. It finds the back button, publish button and list
 * view by id, fills the activity's fields with them, and routes the two buttons' clicks to the
 * activity through debounced listeners. The two clickable views are also kept here so unbind can
 * detach their listeners after clearing the activity's fields. unbind works once and throws on a
 * second call.
 */
package com.meldara.yibian3.discover.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldara.yibian3.R;

public final class TopicMoreActivity_ViewBinding implements Unbinder {
  private TopicMoreActivity target;

  private View titleTopicMoreBackView;

  private View titleTopicDetailPublishView;

  @UiThread
  public TopicMoreActivity_ViewBinding(TopicMoreActivity target) {
    // Searches the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopicMoreActivity_ViewBinding(final TopicMoreActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the typed field and the listener, and it throws if the id is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.title_topic_more_back, "field 'titleTopicMoreBack' and method 'onTitleTopicMoreBackClicked'");
    target.titleTopicMoreBack = Utils.castView(view, R.id.title_topic_more_back, "field 'titleTopicMoreBack'", ImageView.class);
    titleTopicMoreBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleTopicMoreBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.title_topic_detail_publish, "field 'titleTopicDetailPublish' and method 'onTitleTopicDetailPublishClicked'");
    // castView throws if the view under this id is not a Button.
    target.titleTopicDetailPublish = Utils.castView(view, R.id.title_topic_detail_publish, "field 'titleTopicDetailPublish'", Button.class);
    titleTopicDetailPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleTopicDetailPublishClicked();
      }
    });
    target.topicAllListview = Utils.findRequiredViewAsType(source, R.id.topic_all_listview, "field 'topicAllListview'", ListView.class);
  }

  @Override
  public void unbind() {
    TopicMoreActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTopicMoreBack = null;
    target.titleTopicDetailPublish = null;
    target.topicAllListview = null;

    // Detaching the listeners breaks the views' reference to the activity held by the anonymous
    // handlers.
    titleTopicMoreBackView.setOnClickListener(null);
    titleTopicMoreBackView = null;
    titleTopicDetailPublishView.setOnClickListener(null);
    titleTopicDetailPublishView = null;
  }
}
