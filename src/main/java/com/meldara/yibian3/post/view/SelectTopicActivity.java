/*
 * Shows a topic picker built from three lists: recently scanned topics, all topics, and a search
 * popup filtered as the user types. Views are bound in onCreate, but the lists and the shared item
 * click listener are set up in a runnable posted to the decor view, so they exist only after
 * onCreate has returned. Tapping an item in any list posts TOPIC_SELECTED with the topic and then
 * TOPIC_SELECT_OVER on the EventBus; this activity receives the second event itself and finishes.
 * onUserEvent also deletes one scanned topic and shows or hides the search popup, and every change
 * to the scanned list is mirrored into GlobalData and saved through CommonOperater.
 */
package com.meldara.yibian3.post.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.meldara.util.BaseUserEvent;
import com.meldara.yibian3.R;
import com.meldara.yibian3.common.CommonOperater;
import com.meldara.yibian3.common.GlobalData;
import com.meldara.yibian3.common.controls.ListViewForScrollView;
import com.meldara.yibian3.discover.model.Topic;
import com.meldara.yibian3.log.LogUtil;
import com.meldara.yibian3.post.adapter.ScannedTopicAdapter;
import com.meldara.yibian3.post.adapter.SelectTopicSearchSimpleAdapter;
import com.meldara.yibian3.post.adapter.SelectTopicSimpleAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户选择话题界面
 */
public final class SelectTopicActivity extends AppCompatActivity {
    private final static String TAG = "SelectTopicActivity";
    @BindView(R.id.post_search_textbox)
    EditText postSearchTextbox;
    @BindView(R.id.post_search_cancel_btn)
    Button postSearchCancelBtn;
    @BindView(R.id.post_select_clean_scanned_button)
    Button postSelectCleanScannedButton;
    @BindView(R.id.post_select_topic_scanned_listview)
    ListViewForScrollView postSelectTopicScannedListview;
    @BindView(R.id.post_select_topic_hot_listview)
    ListViewForScrollView postSelectTopicHotListview;
    @BindView(R.id.post_search_popup_listview)
    ListView postSearchPopupListview;
    @BindView(R.id.post_select_scanned_container)
    RelativeLayout postSelectScannedContainer;

    Activity context;
    List<Topic> allTopicList;
    SelectTopicSimpleAdapter selectTopicSimpleAdapter;

    //模糊查找结果
    List<Topic> searchTopicOriList;
    SelectTopicSearchSimpleAdapter selectTopicSearchSimpleAdapter;

    //扫过的话题列表
    List<Topic> scannedTopicList;
    ScannedTopicAdapter scannedTopicAdapter;

    /**
     * Shared by all three lists; a row must carry its Topic as the R.id.topic_select_item_append
     * tag, otherwise tapping it does nothing.
     */
    AdapterView.OnItemClickListener itemClickListener;//列表Item被点击

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_topic_select);


        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy; the activity must stay registered to
        // receive its own TOPIC_SELECT_OVER and close.
        EventBus.getDefault().register(this);

        context = this;

        //全部初始化完毕再干活
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                // Runs later on the main thread; an exception during setup is only logged, leaving
                // the lists without adapters.
                try {
                    // Built before initView, which attaches it to every list; creating it
                    // afterwards would give the lists a null listener.
                    itemClickListener = new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Topic topic = (Topic) view.getTag(R.id.topic_select_item_append);

                            if (topic != null) {
                                // Posted in this order so subscribers get the chosen topic before
                                // TOPIC_SELECT_OVER closes this screen.
                                EventBus.getDefault().post(new BaseUserEvent("TOPIC_SELECTED", topic));
                                EventBus.getDefault().post(new BaseUserEvent("TOPIC_SELECT_OVER"));
                            }
                        }
                    };
                    initView();
                } catch (Exception ex) {
                    LogUtil.error(ex);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate so EventBus stops delivering to the destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    void initView() {
        scannedTopicList = GlobalData.instance.getShortScannedTopicList();//扫过的话题

        scannedTopicAdapter = new ScannedTopicAdapter(this, scannedTopicList);
        postSelectTopicScannedListview.setAdapter(scannedTopicAdapter);
        postSelectTopicScannedListview.setOnItemClickListener(itemClickListener);

        // With no scanned topics the list and its parent container are hidden; nothing in this
        // class makes them visible again.
        if (scannedTopicList.size() > 0) {
            scannedTopicAdapter.notifyDataSetChanged();
        } else {
            postSelectTopicScannedListview.setVisibility(View.GONE);
            postSelectScannedContainer.setVisibility(View.GONE);//隐藏父容器
        }

        // subList over the full range is a view backed by GlobalData.instance.topicList, not a
        // copy, covering every topic.
        allTopicList = GlobalData.instance.topicList.subList(0, GlobalData.instance.topicList.size());
        selectTopicSimpleAdapter = new SelectTopicSimpleAdapter(this, allTopicList);
        postSelectTopicHotListview.setAdapter(selectTopicSimpleAdapter);
        postSelectTopicHotListview.setOnItemClickListener(itemClickListener);

        selectTopicSimpleAdapter.notifyDataSetChanged();

        //模糊查找
        searchTopicOriList = GlobalData.instance.topicList.subList(0, GlobalData.instance.topicList.size());
        // Search gets its own full-range view of the same topic list;
        // onPostSearchTextboxTextChanged narrows it through the adapter's filter.
        selectTopicSearchSimpleAdapter = new SelectTopicSearchSimpleAdapter(this, searchTopicOriList);
        postSearchPopupListview.setAdapter(selectTopicSearchSimpleAdapter);
        postSearchPopupListview.setOnItemClickListener(itemClickListener);

        //默认不显示
        postSearchPopupListview.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(BaseUserEvent event) {
        // Null names and names ending in Begin are skipped, so only other names reach the branches
        // below.
        if (event == null) return;
        String eventName = event.getName();
        if (eventName == null || eventName.endsWith("Begin"))
            return;

        try {
            if (event.getName().equals("DELETE_ONE_SCANNED_TOPIC")) {
                // Event data is the topic to delete; remove matches by equals, so a topic not in
                // the list leaves it unchanged.
                scannedTopicList.remove(event.getData());

                // Also removed from the global list and then saved, so the deletion lasts beyond
                // this screen.
                GlobalData.instance.scannedTopicList.remove(event.getData());
                CommonOperater.instance.updateScannedTopicList();//保存删除后的扫过话题

                // Invalidating rather than just notifying makes the list rebuild its rows.
                scannedTopicAdapter.notifyDataSetInvalidated();
            } else if (event.getName().equals("TOPIC_SELECT_OVER")) {
                // Posted by itemClickListener right after TOPIC_SELECTED, so selecting any topic
                // closes the picker.
                finish();
            } else if (event.getName().equals("TOPIC_SEARCHED")) {
                // Data must be a Boolean: true shows the popup, false hides it; null or another
                // type throws and the catch below only logs it.
                if ((Boolean) event.getData()) {
                    postSearchPopupListview.setVisibility(View.VISIBLE);
                } else {
                    postSearchPopupListview.setVisibility(View.GONE);
                }
            }
        } catch (Exception ex) {
            LogUtil.error(ex);
        }

    }


    @OnTextChanged(R.id.post_search_textbox)
    public void onPostSearchTextboxTextChanged() {//编辑框有变化啦，模糊查找
        try {
            String searchText = postSearchTextbox.getText().toString();
            // Filtering through Android's Filter runs asynchronously, so results arrive after this
            // method returns.
            selectTopicSearchSimpleAdapter.getFilter().filter(searchText);

            //搜索文字为空时候隐藏
            if (TextUtils.isEmpty(searchText)) {
                // Empty text always hides the popup; for other text this class changes its
                // visibility only on the TOPIC_SEARCHED event.
                postSearchPopupListview.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            LogUtil.error(ex);
        }
    }

    @OnClick(R.id.post_search_cancel_btn)
    public void onPostSearchCancelBtnClicked() {
        // Cancel closes the picker without posting any selection event.
        finish();
    }

    @OnClick(R.id.post_select_clean_scanned_button)
    public void onPostSelectCleanScannedButtonClicked() {
        //清理扫描过的记录
        GlobalData.instance.scannedTopicList.clear();
        //全部移除
        scannedTopicList.clear();
        // The global list is cleared, then the local one, then the list refreshed; saving comes
        // last so the stored copy matches the emptied list.
        scannedTopicAdapter.notifyDataSetChanged();

        CommonOperater.instance.updateScannedTopicList();//清理扫描过的记录
    }

}
