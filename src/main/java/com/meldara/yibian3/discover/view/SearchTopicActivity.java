/*
 * Lets the user type words, search topics and open one from the result list. A search click
 * registers a SearchTopicCommand under "SearchTopic-Begin" if none exists, then posts a Begin
 * event carrying the words. onUserEvent receives the "SearchTopic-End" result on the main thread,
 * replaces topicList, and switches between the list and the empty-result container. The activity
 * stays registered with the EventBus from onCreate until onDestroy.
 */
package com.meldara.yibian3.discover.view;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldara.util.BaseUserEvent;
import com.meldara.yibian3.R;
import com.meldara.yibian3.common.CommonOperater;
import com.meldara.yibian3.common.event.UserEventWatcher;
import com.meldara.yibian3.common.json.SimpleJsonResult;
import com.meldara.yibian3.discover.adapter.TopicAdapter;
import com.meldara.yibian3.discover.controller.SearchTopicCommand;
import com.meldara.yibian3.discover.model.Topic;
import com.meldara.yibian3.discover.model.TopicListData;
import com.meldara.yibian3.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索话题的交互
 */
public final class SearchTopicActivity extends AppCompatActivity {

    private static final String TAG = "SearchTopicActivity";

    Activity context;
    Resources resources;

    @BindView(R.id.search_content)
    EditText searchContent;

    @BindView(R.id.search_empty_container)
    LinearLayout searchEmptyContainer;

    @BindView(R.id.search_topic_result_list)
    ListView searchTopicResultList;
    TopicAdapter topicAdapter;
    /**
     * Given to topicAdapter in the posted setup; onUserEvent refills it in place and then notifies
     * the adapter.
     */
    List<Topic> topicList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_topic);
        ButterKnife.bind(this);
        // 注册事件
        EventBus.getDefault().register(this);
        context = this;

        // The setup is posted to the decor view, so it runs on the main thread after onCreate
        // returns.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                try {
                    resources = context.getResources();
                    // The list starts visible and the empty container hidden; only a successful
                    // search that finds no topics reverses this.
                    searchEmptyContainer.setVisibility(View.GONE);
                    searchTopicResultList.setVisibility(View.VISIBLE);

                    searchTopicResultList.setHeaderDividersEnabled(false);
                    searchTopicResultList.setFooterDividersEnabled(false);

                    topicList = new ArrayList<Topic>();

                    topicAdapter = new TopicAdapter(context, topicList);
                    searchTopicResultList.setAdapter(topicAdapter);
                    searchTopicResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The click position indexes topicList directly, since no header views
                            // are added to this list.
                            Topic topic = topicList.get(position);
                            CommonOperater.instance.showTopicDetail(context, topic);
                        }
                    });

                    // 更新界面
                    topicAdapter.notifyDataSetChanged();
                } catch (Exception ex) {
                    LogUtil.error(ex);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.go_back)
    public void onGoBackClicked() {
        finish();
    }

    @OnClick(R.id.btn_search)
    public void onBtnSearchClicked() {
        String content = searchContent.getText().toString();

        // Only a null or zero-length string is skipped, so a string of spaces is still sent as a
        // search.
        if (!TextUtils.isEmpty(content)) {
            // The existence check keeps a single SearchTopicCommand under this name across
            // repeated searches.
            if (!UserEventWatcher.instance.isCommandExist("SearchTopic-Begin")) {
                UserEventWatcher.instance.addCommand("SearchTopic-Begin", new SearchTopicCommand());
            }

            // The words travel as the "words" parameter of the Begin event; the reply arrives as
            // SearchTopic-End.
            EventBus.getDefault().post(new BaseUserEvent("SearchTopic-Begin").addPara("words", content));
        }
    }

    /**
     * 监听用户事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(BaseUserEvent event) {
        if (event != null) {
            String eventName = event.getName();
            // Begin events, including the one posted by the search button, are ignored so the
            // activity does not react to its own request.
            if (eventName != null && !eventName.endsWith("Begin")) {
                try {
                    if (eventName.equals("SearchTopic-End")) {
                        // An exception in the data field marks a failed search and is shown
                        // through event.getException.
                        if (event.getData() instanceof Exception) {
                            CommonOperater.instance.showException(this, event.getException());
                        } else {
                            SimpleJsonResult<TopicListData> result = (SimpleJsonResult<TopicListData>) event.getData();
                            if (result.getState() == 1) {
                                // When topics are found, the list is replaced and shown. When the
                                // result is null or empty, the old entries stay in topicList but
                                // are hidden behind the empty container.
                                if (result.getData().getAllTopics() != null && result.getData().getAllTopics().size() > 0) {

                                    topicList.clear();
                                    topicList.addAll(result.getData().getAllTopics());

                                    topicAdapter.notifyDataSetChanged();
                                    searchEmptyContainer.setVisibility(View.GONE);
                                    searchTopicResultList.setVisibility(View.VISIBLE);
                                } else {
                                    searchEmptyContainer.setVisibility(View.VISIBLE);
                                    searchTopicResultList.setVisibility(View.GONE);
                                }
                            } else {
                                // A state other than 1 shows the message from the response data
                                // and leaves the list as it was.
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

}
