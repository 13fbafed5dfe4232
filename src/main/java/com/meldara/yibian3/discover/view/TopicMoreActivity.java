/*
 * Shows every topic from the shared GlobalData topic list in a list view and opens a topic's
 * detail screen when a row is tapped. onCreate binds the views, registers with the default
 * EventBus, and posts the list setup to the decor view so it runs after onCreate returns;
 * onDestroy unregisters. The back button closes the screen.
 */
package com.meldara.yibian3.discover.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldara.util.BaseUserEvent;
import com.meldara.yibian3.R;
import com.meldara.yibian3.common.CommonOperater;
import com.meldara.yibian3.common.GlobalData;
import com.meldara.yibian3.discover.adapter.TopicAdapter;
import com.meldara.yibian3.discover.model.Topic;
import com.meldara.yibian3.log.LogUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class TopicMoreActivity extends AppCompatActivity {
    private static final String TAG = "TopicMoreActivity";

    /**
     * Holds the same object as this; the posted runnable passes it to the adapter.
     */
    Activity context;
    @BindView(R.id.title_topic_more_back)
    ImageView titleTopicMoreBack;
    @BindView(R.id.title_topic_detail_publish)
    Button titleTopicDetailPublish;
    @BindView(R.id.topic_all_listview)
    ListView topicAllListview;


    TopicAdapter topicAdapter;
    List<Topic> topicList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discover_topic_all);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        context = this;
        // This work goes through the view's message queue, so the list is filled only after
        // onCreate has finished.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                // Any failure while building the list is logged here and does not propagate out of
                // the runnable.
                try {
                    topicList = GlobalData.instance.topicList;
                    topicAllListview.setHeaderDividersEnabled(false);
                    topicAllListview.setFooterDividersEnabled(false);
                    topicAdapter = new TopicAdapter(context, topicList);
                    topicAllListview.setAdapter(topicAdapter);
                    topicAllListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // position indexes topicList directly, the same list that was handed
                            // to the adapter.
                            Topic topic = topicList.get(position);
                            CommonOperater.instance.showTopicDetail(TopicMoreActivity.this, topic);
                        }
                    });
                    topicAdapter.notifyDataSetChanged();
                } catch (Exception ex) {
                    LogUtil.error(ex);
                }
            }
        });

    }

    /**
     * Events are delivered on the main thread whatever thread posted them. Events that are null or
     * have no name are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(BaseUserEvent event) {
        if (event == null) return;
        String eventName = event.getName();
        if (eventName == null) return;

        if (eventName.endsWith("Begin")) {


        }
    }


    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate; without it the default bus would keep
        // delivering events to, and holding, this finished activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @OnClick(R.id.title_topic_more_back)
    public void onTitleTopicMoreBackClicked() {
        finish();
    }

    @OnClick(R.id.title_topic_detail_publish)
    public void onTitleTopicDetailPublishClicked() {

    }


}
