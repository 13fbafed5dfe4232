/*
 * Shows one topic: its logo, introduction, subscriber and post counts, a paged list of its posts,
 * and a subscribe toggle. The screen opens with either a serialized Topic extra or just a
 * "topicId". When only the id is given, it first posts "GetTopicDetail-Begin" and waits for the
 * matching End event before postInit builds the page. Every server call is a named Begin event on
 * EventBus, whose command is registered with UserEventWatcher on first use. The "-End" events
 * reach onUserEvent on the main thread, which appends pages, updates the subscribe button and
 * adjusts the shared UserDataManager and GlobalData state. infoList is shared with the adapter and
 * also supplies the paging offset.
 */
package com.meldara.yibian3.discover.view;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.markmao.pulltorefresh.widget.XListViewWithScrollView;
import com.meldara.util.BaseUserEvent;
import com.meldara.util.TimeUtil;
import com.meldara.yibian3.R;
import com.meldara.yibian3.common.CommonOperater;
import com.meldara.yibian3.common.GlobalData;
import com.meldara.yibian3.common.MessageBox;
import com.meldara.yibian3.common.ServerConfig;
import com.meldara.yibian3.common.event.UserEventWatcher;
import com.meldara.yibian3.common.json.SimpleJsonMsgData;
import com.meldara.yibian3.common.json.SimpleJsonResult;
import com.meldara.yibian3.discover.controller.AttentTopicCommand;
import com.meldara.yibian3.discover.controller.CancelAttentTopicCommand;
import com.meldara.yibian3.discover.controller.GetInfoPageOfTopicCommand;
import com.meldara.yibian3.discover.controller.GetTopicDetailCommand;
import com.meldara.yibian3.discover.model.Topic;
import com.meldara.yibian3.discover.model.TopicPageData;
import com.meldara.yibian3.home.adapter.InfoAdapter;
import com.meldara.yibian3.home.model.Info;
import com.meldara.yibian3.log.LogUtil;
import com.meldara.yibian3.user.common.UserDataManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class TopicDetailActivity extends AppCompatActivity implements XListViewWithScrollView.IXListViewListener {
    private static final String TAG = "TopicDetailActivity";

    @BindView(R.id.topic_detail_infolist)
    XListViewWithScrollView mListView;

    Activity context;
    Resources resources;
    InfoAdapter myListAdapter;
    @BindView(R.id.topic_detail_introduction)
    TextView topicDetailIntroduction;
    @BindView(R.id.topic_detail_Logo)
    SimpleDraweeView topicDetailLogo;
    @BindView(R.id.topic_detail_canyu)
    TextView topicDetailCanyu;
    @BindView(R.id.title_topic_detail_name)
    TextView titleTopicDetailName;
    @BindView(R.id.title_topic_detail_back)
    ImageView titleTopicDetailBack;
    @BindView(R.id.title_topic_detail_publish)
    ImageView titleTopicDetailPublish;
    @BindView(R.id.topic_detail_btn_subscripe)
    Button topicDetailBtnSubscripe;

    /**
     * Stays null until it is read from the intent extra or taken from a matching detail result.
     */
    Topic topic;

    Unbinder unbinder;

    private Handler mHandler;

    /**
     * Its size is the start offset of the next page request, so it only grows as pages are
     * appended.
     */
    private List<Info> infoList = new ArrayList<>();
    /**
     * Holds the "#rrggbb" colour used in the counts text. It is computed once on the first
     * postInit.
     */
    String orangeRedString;

    /**
     * The id this screen shows. It comes from the topic or the intent and is used to filter detail
     * results.
     */
    String topicId;

    // true while this screen waits for its own subscribe or unsubscribe result
    private boolean attentPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_topic_detail);

        unbinder = ButterKnife.bind(this);
        // Registering before any Begin event is posted ensures the matching End events can reach
        // onUserEvent.
        EventBus.getDefault().register(this);
        context = this;

        // Reading the intent and starting any request is deferred until after onCreate returns,
        // and runs on the main thread.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                try {
                    resources = context.getResources();

                    // A full Topic extra takes precedence; the plain "topicId" string is read only
                    // when it is absent.
                    Serializable topicObject = getIntent().getSerializableExtra("topic");
                    if (topicObject != null) {
                        topic = (Topic) topicObject;
                        topicId = topic.getId();
                    } else {
                        topicId = getIntent().getStringExtra("topicId");
                    }

                    // only an id was passed: fetch the topic first
                    if (topic == null) {
                        if (UserEventWatcher.instance.isCommandExist("GetTopicDetail-Begin") == false) {
                            UserEventWatcher.instance.addCommand("GetTopicDetail-Begin", new GetTopicDetailCommand());
                        }
                        // Nothing beyond the layout is filled in until the GetTopicDetail-End
                        // result arrives and calls postInit.
                        EventBus.getDefault().post(new BaseUserEvent("GetTopicDetail-Begin").addPara("topicId", topicId));
                    } else {
                        postInit();
                    }
                } catch (Exception ex) {
                    LogUtil.error(ex);
                }
            }
        });
    }

    /**
     * Builds the whole page from topic. It is called either directly from the posted setup or from
     * a matching detail result, and it does nothing while topic is null.
     */
    final void postInit() {
        if (topic != null) {
            try {
                topicId = topic.getId();

                // On the first call infoList is empty, so the first page is requested from offset
                // 0.
                loadMoreInfo();

                topicDetailLogo.setImageURI(topic.getLogoUrl());
                topicDetailIntroduction.setText(topic.getIntro());

                if (orangeRedString == null) {
                    int orangeRed = resources.getColor(R.color.myorange);
                    // getColor returns an ARGB int. For an opaque colour such as 0xFFFF6600,
                    // toHexString gives "ffff6600", and substring(2) drops the alpha to leave
                    // "#ff6600".
                    orangeRedString = "#" + Integer.toHexString(orangeRed).substring(2);
                }
                // Only the two numbers sit inside font tags, so only they are coloured once
                // Html.fromHtml renders the text.
                String textString = "<font color='" + orangeRedString + "'>" +
                        topic.getSubscribeNum() +
                        "</font>人参与 | <font color='" + orangeRedString + "'>" +
                        topic.getTotalPostNum() +
                        "</font>帖子";

                topicDetailCanyu.setText(Html.fromHtml(textString));

                if (UserDataManager.instance.isLogin) {
                    // Only the subscribed case changes the text; otherwise the button keeps the
                    // text set in the layout.
                    if (UserDataManager.instance.isSubscriped(topicId)) {
                        topicDetailBtnSubscripe.setText(R.string.already_subscribed);
                    }
                }

                mHandler = new Handler();
                mListView.setHeaderDividersEnabled(false);
                mListView.setFooterDividersEnabled(false);
                // Pull-to-refresh is off, and loading more starts automatically at the list's end,
                // each time through onLoadMore.
                mListView.setPullRefreshEnable(false);
                mListView.setPullLoadEnable(true);
                mListView.setAutoLoadEnable(true);
                mListView.setXListViewListener(this);
                mListView.setRefreshTime(TimeUtil.getCurrentTimeString());

                myListAdapter = new InfoAdapter(this, infoList);
                mListView.setAdapter(myListAdapter);
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        try {
                            // The list's positions count its header views. With one header,
                            // position 1 maps to infoList[0]; a tap on a header gives a negative
                            // index, which is caught and logged.
                            Info info = infoList.get(position - mListView.getHeaderViewsCount());
                            CommonOperater.instance.showInfoDetail(TopicDetailActivity.this, info);
                        } catch (Exception ex) {
                            LogUtil.error(ex);
                        }
                    }
                });

                titleTopicDetailName.setText(topic.getName());
                myListAdapter.notifyDataSetChanged();
                // Each opening puts the topic first; duplicates are not filtered here.
                addScannedTopic();
            } catch (Exception ex) {
                LogUtil.error(ex);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering comes before unbind, so no late event runs the handler after the bound
        // views are set to null.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        unbinder.unbind();
    }

    /**
     * Requests the next page from offset infoList.size(). For example, with two full pages of
     * PAGE_ITEM_COUNT = n already loaded, start is 2n. It reads topic.getId(), so it is reached
     * only after postInit has a topic.
     */
    private void loadMoreInfo() {
        if (UserEventWatcher.instance.isCommandExist("GetInfoPageOfTopic-Begin") == false) {
            UserEventWatcher.instance.addCommand("GetInfoPageOfTopic-Begin", new GetInfoPageOfTopicCommand());
        }
        EventBus.getDefault().post(new BaseUserEvent("GetInfoPageOfTopic-Begin")
                .addPara("topicId", topic.getId())
                .addPara("start", infoList.size())
                .addPara("count", ServerConfig.PAGE_ITEM_COUNT));
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.title_topic_detail_back)
    public void onTitleTopicDetailBackClicked() {
        finish();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.title_topic_detail_publish)
    public void onTitleTopicDetailPublishClicked() {
        if (!UserDataManager.instance.isLogin) {
            CommonOperater.instance.showRegisterAndLogin(this);
        } else {
            // While the detail is still loading, topic is null, so the id from the intent is used.
            CommonOperater.instance.showPostNewActivity(this, topic != null ? topic.getId() : topicId);
        }
    }

    @Override
    public void onRefresh() {
        // Refreshing uses the same offset as loading more, so any new posts are appended rather
        // than reloading the list.
        loadMoreInfo();
    }

    @Override
    public void onLoadMore() {
        loadMoreInfo();
    }

    /**
     * Stops both list indicators and stamps the current time as the refresh time.
     */
    private void onLoadFinish() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(TimeUtil.getCurrentTimeString());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(BaseUserEvent event) {
        if (event != null) {
            String eventName = event.getName();
            // Begin events, including this screen's own requests echoed on the same bus, are
            // skipped.
            if (eventName != null && !eventName.endsWith("Begin")) {
                try {
                    if (eventName.equals("GetTopicDetail-End")) {
                        if (event.getData() instanceof java.lang.Exception) {
                            CommonOperater.instance.showException(this, event.getException());
                        } else {
                            SimpleJsonResult<Topic> result = (SimpleJsonResult<Topic>) event.getData();
                            if (result.getState() == 1) {
                                // A detail for another topic belongs to a different screen.
                                if (!result.getData().getId().equals(topicId)) {
                                    return;
                                }
                                // Taking the fetched topic and calling postInit builds the page
                                // the same way as when a Topic extra was passed.
                                topic = result.getData();
                                postInit();
                            } else {
                                CommonOperater.instance.alert(this, result.getData().getMsg());
                            }
                        }
                    } else if (eventName.equals("GetInfoPageOfTopic-End")) {
                        if (event.getData() instanceof java.lang.Exception) {
                            CommonOperater.instance.showException(this, event.getException());
                        } else {
                            SimpleJsonResult<TopicPageData> result = (SimpleJsonResult<TopicPageData>) event.getData();
                            if (result.getState() == 1) {
                                List<Info> newTopics = result.getData().getInfos();
                                // An empty or null page leaves the list unchanged.
                                if (newTopics != null && newTopics.size() > 0) {
                                    infoList.addAll(newTopics);
                                    myListAdapter.notifyDataSetChanged();
                                }
                            } else {
                                CommonOperater.instance.alert(this, result.getData().getMsg());
                            }
                        }
                        // Reached after a success, a failure state or an exception result, so the
                        // load-more indicator always stops. It is skipped only when something
                        // throws inside the try.
                        onLoadFinish();
                    } else if (eventName.equals("AttentTopic-End")) {
                        if (!attentPending) {
                            return;
                        }
                        // The flag is cleared first, so a second End event for the same toggle is
                        // ignored.
                        attentPending = false;
                        // The button is re-enabled and the progress dialog dismissed before the
                        // outcome is checked, so both happen on success and on failure.
                        topicDetailBtnSubscripe.setEnabled(true);
                        MessageBox.instance.hideProgressDialog();
                        if (event.getData() instanceof java.lang.Exception) {
                            CommonOperater.instance.showException(this, event.getException());
                        } else {
                            SimpleJsonResult<SimpleJsonMsgData> result = (SimpleJsonResult<SimpleJsonMsgData>) event.getData();
                            if (result.getState() == 1) {
                                topicDetailBtnSubscripe.setText(R.string.already_subscribed);
                                topicDetailBtnSubscripe.invalidate();
                                // Recording the subscription locally makes the next click take the
                                // cancel branch, because onViewClicked decides from isSubscriped.
                                UserDataManager.instance.addSubscribe(topic.getId());
                                GlobalData.instance.pushOneTopic(topic);
                            } else {
                                CommonOperater.instance.alert(this, result.getData().getMsg());
                            }
                        }
                    } else if (eventName.equals("CancelAttentTopic-End")) {
                        if (!attentPending) {
                            return;
                        }
                        attentPending = false;
                        topicDetailBtnSubscripe.setEnabled(true);
                        MessageBox.instance.hideProgressDialog();
                        if (event.getData() instanceof java.lang.Exception) {
                            CommonOperater.instance.showException(this, event.getException());
                        } else {
                            SimpleJsonResult<SimpleJsonMsgData> result = (SimpleJsonResult<SimpleJsonMsgData>) event.getData();
                            if (result.getState() == 1) {
                                topicDetailBtnSubscripe.setText(R.string.subscribe);
                                topicDetailBtnSubscripe.invalidate();
                                UserDataManager.instance.removeSubscribe(topic.getId());
                                // The topic's id is the key removed from GlobalData's attended
                                // map, undoing what a subscribe recorded.
                                GlobalData.instance.attendedTopicMap.remove(topic.getId());
                            } else {
                                CommonOperater.instance.alert(this, result.getData().getMsg());
                            }
                        }
                    }
                } catch (Exception ex) {
                    LogUtil.error(ex);
                }
            }
        }
    }

    void addScannedTopic() {
        // Index 0 puts this topic at the front of the scanned list.
        GlobalData.instance.scannedTopicList.add(0, topic);
        CommonOperater.instance.updateScannedTopicList();
    }

    // toggles the subscription; the button is re-enabled when the *-End event arrives
    @OnClick(R.id.topic_detail_btn_subscripe)
    public void onViewClicked(View v) {
        if (!UserDataManager.instance.isLogin) {
            CommonOperater.instance.showRegisterAndLogin(this);
        } else {
            // With no topic loaded yet, the click does nothing, and the button stays enabled.
            if (topic != null) {
                // The clicked view stays disabled until an AttentTopic-End or
                // CancelAttentTopic-End event re-enables it, which prevents overlapping toggles.
                v.setEnabled(false);
                topicId = topic.getId();
                // The branch follows the local subscription record in UserDataManager, not the
                // button's current text.
                if (UserDataManager.instance.isSubscriped(topicId)) {
                    if (UserEventWatcher.instance.isCommandExist("CancelAttentTopic-Begin") == false) {
                        UserEventWatcher.instance.addCommand("CancelAttentTopic-Begin", new CancelAttentTopicCommand());
                    }
                    // The flag is set before the post, so a result delivered during the post call
                    // is still accepted.
                    attentPending = true;
                    EventBus.getDefault().post(new BaseUserEvent("CancelAttentTopic-Begin")
                            .addPara("userId", UserDataManager.instance.user.getId())
                            .addPara("topicId", topicId));
                } else {
                    if (UserEventWatcher.instance.isCommandExist("AttentTopic-Begin") == false) {
                        UserEventWatcher.instance.addCommand("AttentTopic-Begin", new AttentTopicCommand());
                    }
                    attentPending = true;
                    EventBus.getDefault().post(new BaseUserEvent("AttentTopic-Begin")
                            .addPara("userId", UserDataManager.instance.user.getId())
                            .addPara("topicId", topicId));
                }
            }
        }
    }
}
