/*
 * Connects the fragment's annotated fields to views found in the given root view and attaches the
 * handlers for the two "more" buttons. unbind reverses every assignment.
 */
package com.meldara.yibian3.discover.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.meldara.yibian3.R;

public class TopicSimpleFragment_ViewBinding implements Unbinder {
  private TopicSimpleFragment target;

  private View btnTopicMoreView;
  private View btnTopicMore2View;

  @UiThread
  public TopicSimpleFragment_ViewBinding(final TopicSimpleFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has the wrong type. The description string names the
    // field in that error.
    target.bannerOfTopic = Utils.findRequiredViewAsType(source, R.id.banner_of_topic, "field 'bannerOfTopic'", BGABanner.class);
    view = Utils.findRequiredView(source, R.id.btn_topic_more, "field 'btnTopicMore' and method 'onBtnTopicMoreClicked'");
    target.btnTopicMore = Utils.castView(view, R.id.btn_topic_more, "field 'btnTopicMore'", Button.class);
    // Kept so that unbind can detach this button's listener.
    btnTopicMoreView = view;
    // Collapses rapid repeated clicks, so the handler starts TopicMoreActivity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBtnTopicMoreClicked();
      }
    });
    target.hotestTopicTable = Utils.findRequiredViewAsType(source, R.id.hotestTopicTable, "field 'hotestTopicTable'", TableLayout.class);
    target.attendedTopicTable = Utils.findRequiredViewAsType(source, R.id.attendedTopicTable, "field 'attendedTopicTable'", TableLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_topic_more_2, "field 'btnTopicMore2' and method 'onViewClicked'");
    target.btnTopicMore2 = Utils.castView(view, R.id.btn_topic_more_2, "field 'btnTopicMore2'", Button.class);
    btnTopicMore2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked();
      }
    });
    target.topicSimpleNoAttendTipContainer = Utils.findRequiredViewAsType(source, R.id.topic_simple_no_attend_tip_container, "field 'topicSimpleNoAttendTipContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicSimpleFragment target = this.target;
    // A second unbind fails here, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerOfTopic = null;
    target.btnTopicMore = null;
    target.hotestTopicTable = null;
    target.attendedTopicTable = null;
    target.btnTopicMore2 = null;
    target.topicSimpleNoAttendTipContainer = null;

    // Clearing the listeners drops the anonymous classes that hold a reference to the fragment.
    btnTopicMoreView.setOnClickListener(null);
    btnTopicMoreView = null;
    btnTopicMore2View.setOnClickListener(null);
    btnTopicMore2View = null;
  }
}
