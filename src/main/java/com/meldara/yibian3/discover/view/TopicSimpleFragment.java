/*
 * Shows a discovery screen with an ad banner, a grid of hot topics and, for logged-in users, a
 * grid of attended topics. After inflating and binding the view, it posts a runnable to the main
 * thread. For each section, that runnable either renders from the shared caches in ServerConfig
 * and GlobalData, or registers a command with UserEventWatcher and posts a "-Begin" event on
 * EventBus. onUserEvent receives the matching "-End" events on the main thread and re-renders
 * through initAd, setData or setSubscibes. Each table keeps its shown topics in its tag, which
 * drives duplicate skipping and grid placement. EventBus registration in onCreateView is paired
 * with unregistering in onDestroyView.
 */
package com.meldara.yibian3.discover.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meldara.util.BaseUserEvent;
import com.meldara.yibian3.R;
import com.meldara.yibian3.common.CommonOperater;
import com.meldara.yibian3.common.DeviceConfig;
import com.meldara.yibian3.common.GlobalData;
import com.meldara.yibian3.common.ServerConfig;
import com.meldara.yibian3.common.event.UserEventWatcher;
import com.meldara.yibian3.common.json.SimpleJsonResult;
import com.meldara.yibian3.discover.controller.GetTopicListByIdsCommand;
import com.meldara.yibian3.discover.controller.GetTopicListCommand;
import com.meldara.yibian3.discover.model.Advertisement;
import com.meldara.yibian3.discover.model.Topic;
import com.meldara.yibian3.discover.model.TopicListData;
import com.meldara.yibian3.log.LogUtil;
import com.meldara.yibian3.user.common.UserDataManager;
import com.meldara.yibian3.user.controller.GetServerInfoForGuestCommand;
import com.meldara.yibian3.user.model.GeneralServerInfoData;
import com.meldara.yibian3.user.model.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

public class TopicSimpleFragment extends Fragment {
    private static final String TAG = "TopicSimpleFragment";
    @BindView(R.id.banner_of_topic)
    BGABanner bannerOfTopic;
    @BindView(R.id.btn_topic_more)
    Button btnTopicMore;
    @BindView(R.id.hotestTopicTable)
    TableLayout hotestTopicTable;
    @BindView(R.id.attendedTopicTable)
    TableLayout attendedTopicTable;
    @BindView(R.id.btn_topic_more_2)
    Button btnTopicMore2;
    @BindView(R.id.topic_simple_no_attend_tip_container)
    LinearLayout topicSimpleNoAttendTipContainer;

    Unbinder unbinder;
    View rootView;
    Activity context;
    LayoutInflater inflater;
    List<Advertisement> advertisementList;
    View.OnClickListener clickListener;
    /**
     * Set to true only after a successful GetServerInfoForGuest-End. When the server has answered
     * but has no ads, this lets initAd stop instead of requesting again, which would otherwise
     * repeat the request, End and initAd cycle without end.
     */
    private boolean serverInfoReturned;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.fragment_discover_topic_simple, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Registering before any "-Begin" event is posted makes sure the matching "-End" events
        // reach onUserEvent.
        EventBus.getDefault().register(this);
        context = getActivity();

        // Runs the loading work later on the main thread, after onCreateView has returned, so all
        // bound views already exist when the tables and banner are touched.
        getActivity().getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Assigned here, before any table is filled by this runnable. Every topic
                    // cell's image shares this listener, which reads the Topic back from the
                    // clicked view's tag.
                    clickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonOperater.instance.showTopicDetail(context, (Topic)v.getTag());
                        }
                    };

                    // advertisementList is null on a fresh fragment, so the first creation always
                    // asks for server info. The End handler then calls initAd.
                    if (advertisementList == null || advertisementList.size()==0) {
                        // The command is added only once per key, so recreating the view does not
                        // register a second handler for the same event.
                        if (!UserEventWatcher.instance.isCommandExist("GetServerInfoForGuest-Begin"))
                            UserEventWatcher.instance.addCommand("GetServerInfoForGuest-Begin", new GetServerInfoForGuestCommand());
                        EventBus.getDefault().post(new BaseUserEvent("GetServerInfoForGuest-Begin"));
                    }
                    else {
                        initAd();
                    }

                    if (GlobalData.instance.hotTopicMap!=null && GlobalData.instance.hotTopicMap.size()!=0) {
                        setData();
                    }
                    else {
                        if (!UserEventWatcher.instance.isCommandExist("GetTopicList-Begin"))
                            UserEventWatcher.instance.addCommand("GetTopicList-Begin", new GetTopicListCommand());
                        EventBus.getDefault().post(new BaseUserEvent("GetTopicList-Begin"));
                    }

                    // Guests never reach this branch, so the attended section keeps the visibility
                    // set by the layout.
                    if (UserDataManager.instance.isLogin) {
                        if (GlobalData.instance.attendedTopicMap==null || GlobalData.instance.attendedTopicMap.size()==0) {
                            attendedTopicTable.setVisibility(View.GONE);
                            topicSimpleNoAttendTipContainer.setVisibility(View.VISIBLE);

                            // On success, the GetTopicListByIds-End event calls setSubscibes,
                            // which replaces the tip with the filled table.
                            tryFetchAttendedTopics();
                        }
                        else {
                            setSubscibes();
                        }
                    }
                }
                catch(Exception ex) {
                    LogUtil.error(ex);
                }
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the attended table from GlobalData.instance.attendedTopicMap each time the
        // fragment comes back to the foreground.
        setSubscibes();
    }

    @Override
    public void onDestroyView() {
        // Unregisters before unbinding, so no event handler runs after the bound view fields are
        // set to null.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Takes ads from ServerConfig.advertisementList first, then from generalServerInfo. If both
     * are empty, it requests them unless the server has already answered, and returns, leaving
     * the banner as it was.
     */
    void initAd() {
        // 设置数据源
        bannerOfTopic.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                try {
                    // Loads each banner URL into its item view, showing a placeholder while
                    // loading and an error drawable on failure. A failure in one item is logged
                    // rather than thrown.
                    Glide.with(context)
                            .load(model)
                            .placeholder(R.drawable.ugc_tip_loading_essay)
                            .error(R.drawable.ugc_tip_no_connection)
                            .centerCrop()
                            .dontAnimate()
                            .into(itemView);
                }
                catch(Exception ex) {
                    LogUtil.error(ex);
                }
            }
        });

        // A non-empty ServerConfig.advertisementList takes precedence over the list inside
        // generalServerInfo.
        if (ServerConfig.advertisementList != null && ServerConfig.advertisementList.size()>0) {
            advertisementList = ServerConfig.advertisementList;
        }
        else {
            if (ServerConfig.generalServerInfo != null && ServerConfig.generalServerInfo.getAdvertisementList()!=null
                    && ServerConfig.generalServerInfo.getAdvertisementList().size()>0) {
                advertisementList = ServerConfig.generalServerInfo.getAdvertisementList();
            }
            else {
                // 请求Server数据
                if (serverInfoReturned)
                    return;
                if (!UserEventWatcher.instance.isCommandExist("GetServerInfoForGuest-Begin"))
                    UserEventWatcher.instance.addCommand("GetServerInfoForGuest-Begin", new GetServerInfoForGuestCommand());
                EventBus.getDefault().post(new BaseUserEvent("GetServerInfoForGuest-Begin"));
                // Returns before the banner data is set. When the server answers, initAd runs
                // again with serverInfoReturned true, so an empty result stops at the earlier
                // check.
                return;
            }
        }

        if (advertisementList!=null && advertisementList.size()>0) {
            List<String> urlList = new ArrayList<>();
            List<String> wordList = new ArrayList<>();
            // Builds two lists in step, so index i of the URL and title lists matches
            // advertisementList index i. The click delegate relies on this: clicking position 2
            // opens advertisementList.get(2).getLinkUrl().
            for (Advertisement advertisement : advertisementList) {
                urlList.add(advertisement.getUrl());
                wordList.add(advertisement.getTitle());
            }
            bannerOfTopic.setData(urlList, wordList);
            bannerOfTopic.setDelegate(new BGABanner.Delegate<ImageView, String>() {
                @Override
                public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
                    try {
                        // Reads the field at click time, so it uses whichever list the last initAd
                        // call stored.
                        CommonOperater.instance.showAdvertisement(context, advertisementList.get(position).getLinkUrl());
                    }
                    catch(Exception ex) {
                        LogUtil.error(ex);
                    }
                }
            });

            bannerOfTopic.setVisibility(View.VISIBLE);
        }
        else {
            bannerOfTopic.setVisibility(View.GONE);
        }
    }

    /**
     * Appends hot topics in the map's iteration order without clearing the table first. Because
     * addOneTopicToTable skips ids already shown, a later GetTopicList-End only adds topics that
     * are new.
     */
    void setData() {
        Set<Map.Entry<String, Topic>> set = GlobalData.instance.hotTopicMap.entrySet();

        for(Map.Entry<String, Topic> entry : set) {
            addOneTopicToTable(context, hotestTopicTable, entry.getValue());
        }
    }

    // 请求关注过的话题详细数据
    final void tryFetchAttendedTopics()
    {
        // Joins subscription topic ids with commas: ids "5", "9" and "12" give "5,9,12". With no
        // subscriptions, no request is posted and the no-attend tip stays visible.
        String ids = null;
        List<Subscribe> subscribes = UserDataManager.instance.userInfoData.getSubscribeList();
        if (subscribes != null && subscribes.size()>0) {
            for (Subscribe subscribe : subscribes) {
                if (ids == null)
                    ids = subscribe.getTopicId();
                else {
                    ids += ("," + subscribe.getTopicId());
                }
            }

            if (!UserEventWatcher.instance.isCommandExist("GetTopicListByIds-Begin"))
                UserEventWatcher.instance.addCommand("GetTopicListByIds-Begin", new GetTopicListByIdsCommand());
            EventBus.getDefault().post(new BaseUserEvent("GetTopicListByIds-Begin").addPara("topicIds", ids));
        }
    }

    /**
     * Unlike setData, this clears the table and rebuilds it, so topics missing from
     * attendedTopicMap disappear from the grid. Exceptions are logged, and the fragment carries
     * on.
     */
    final void setSubscibes() {
        if (UserDataManager.instance.isLogin) {
            try {
                if (GlobalData.instance.attendedTopicMap==null || GlobalData.instance.attendedTopicMap.size()==0) {
                    attendedTopicTable.setVisibility(View.GONE);
                    topicSimpleNoAttendTipContainer.setVisibility(View.VISIBLE);
                }
                else {
                    attendedTopicTable.setVisibility(View.VISIBLE);
                    topicSimpleNoAttendTipContainer.setVisibility(View.GONE);

                    clearTable(attendedTopicTable);

                    Set<Map.Entry<String, Topic>> set = GlobalData.instance.attendedTopicMap.entrySet();

                    for (Map.Entry<String, Topic> entry : set) {
                        addOneTopicToTable(context, attendedTopicTable, entry.getValue());
                    }
                }
            }
            catch (Exception ex) {
                LogUtil.error(ex);
            }
        }
    }

    @OnClick(R.id.btn_topic_more)
    public void onBtnTopicMoreClicked() {
        Intent intent = new Intent(getContext(), TopicMoreActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.btn_topic_more_2)
    public void onViewClicked() {
        Intent intent = new Intent(getContext(), TopicMoreActivity.class);
        startActivity(intent);
    }

    /**
     * The table's tag holds the list of topics already placed, in insertion order, and is created
     * on first use. A topic whose id is already in the list is ignored. Otherwise, its 1-based
     * position in the list picks the row and column. Only this method fills the list, and
     * clearTable empties it.
     */
    void addOneTopicToTable(Context context, TableLayout tableLayout, Topic topic) {
        List<Topic> elementList;
        if (tableLayout.getTag()==null) {
            elementList = new ArrayList<>(9);
            tableLayout.setTag(elementList);
        }
        else {
            elementList = (List<Topic>)tableLayout.getTag();
        }

        for (Topic tp : elementList)
        {
            if (tp.getId().equals(topic.getId()))
                return;
        }

        elementList.add(topic);

        int count = elementList.size();
        // With topicShowCountPerRow = 3, the fourth topic gives count 4, so rowIndex = 1 and
        // colIndex = 0. That topic starts the second row.
        int rowIndex = (count-1) / ServerConfig.topicShowCountPerRow;
        int colIndex = (count-1) % ServerConfig.topicShowCountPerRow;

        TableRow tablerow;
        // A new row is added only when the computed row is past the last existing one, so rows
        // fill strictly in order.
        if (rowIndex >= tableLayout.getChildCount()) {
            tablerow = new TableRow(context);
            tableLayout.addView(tablerow);
        }
        else {
            tablerow = (TableRow) tableLayout.getChildAt(rowIndex);
        }

        int halfMargin = CommonOperater.instance.dp2px(this.context, 15);
        // Integer division happens before the subtraction. On a 1080-pixel-wide screen where 15dp
        // is 45px, the size is 360 - 45 = 315 pixels. The height is set equal, so each logo is
        // square.
        float maxWidth = DeviceConfig.widthPixel / 3 - halfMargin;
        float maxHeight = maxWidth;

        // A cell is inflated only when its column is past the row's existing cells. Otherwise, the
        // position is already taken, and the case is only logged.
        if (colIndex >= tablerow.getChildCount()) {
            View cellView = getActivity().getLayoutInflater().inflate(
                    R.layout.item_topic_simple_head,
                    tablerow,
                    false);


            SimpleDraweeView pic = cellView.findViewById(R.id.topicSimpleLogo);
            TextView name = cellView.findViewById(R.id.topicSimpleName);
            pic.setImageURI(topic.getLogoUrl());
            name.setText(topic.getName());

            tablerow.addView(cellView);

            int leftMaring = 3;
            int topMaring = 3;
            int rightMaring = 3;
            int bottomMaring = 3;

            // The cast requires the logo's parent in item_topic_simple_head to be a
            // RelativeLayout. The margins of 3 are raw pixels, not dp.
            RelativeLayout.LayoutParams imageLayoutSetting = (RelativeLayout.LayoutParams) pic.getLayoutParams();
            imageLayoutSetting.width = (int)maxWidth;
            imageLayoutSetting.height = (int)maxHeight;
            imageLayoutSetting.leftMargin = leftMaring;
            imageLayoutSetting.rightMargin = rightMaring;
            imageLayoutSetting.topMargin = topMaring;
            imageLayoutSetting.bottomMargin = bottomMaring;
            pic.setLayoutParams(imageLayoutSetting);

            // The topic stored in the tag is what clickListener passes to showTopicDetail.
            pic.setTag(topic);
            pic.setOnClickListener(clickListener);
        } else {
            Log.e(TAG, "addOneTopicToTable: cell view already existed.");
        }
    }

    /**
     * Removes the rows and empties the tag list while keeping the same list object. The duplicate
     * check and the row and column arithmetic in addOneTopicToTable then start again from zero.
     */
    void clearTable(TableLayout tableLayout) {
        tableLayout.removeAllViews();

        if (tableLayout.getTag()!=null) {
            List<Topic> elementList = (List<Topic>)tableLayout.getTag();
            if (elementList != null) {
                elementList.clear();
            }
        }
    }

    /**
     * Delivered on the main thread, so the handlers can change views directly. Events ending in
     * "Begin" are skipped, because this fragment posts those on the same bus.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode=ThreadMode.MAIN)
    public void onUserEvent(BaseUserEvent event) {
        if (event!=null) {
            String eventName = event.getName();
            if (eventName!=null && !eventName.endsWith("Begin")) {
                try {
                    if (eventName.equals("GetServerInfoForGuest-End")) {
                        // A failed request is recognised by its data being an Exception, which is
                        // then shown through getException().
                        if (event.getData() instanceof Exception) {
                            CommonOperater.instance.showException(getActivity(), event.getException());
                        }
                        else {
                            SimpleJsonResult<GeneralServerInfoData> result = (SimpleJsonResult<GeneralServerInfoData>) event.getData();
                            // Only state 1 counts as success. Any other state shows the message
                            // carried in the result's data.
                            if (result.getState() == 1) {
                                // Set before initAd so that an empty ad list does not trigger
                                // another request.
                                serverInfoReturned = true;
                                initAd();
                            }
                            else {
                                CommonOperater.instance.alert(getActivity(), result.getData().getMsg());
                            }
                        }
                    }
                    else if (eventName.equals("GetTopicList-End")) {
                        if (event.getData() instanceof Exception) {
                            CommonOperater.instance.showException(context, event.getException());
                        }
                        else {
                            SimpleJsonResult<TopicListData> result;
                            result = (SimpleJsonResult<TopicListData>) event.getData();
                            if (result.getState() == 1) {
                                // setData renders from GlobalData.instance.hotTopicMap, not from
                                // this result object.
                                setData();
                            }
                            else {
                                CommonOperater.instance.alert(context, result.getData().getMsg());
                            }
                        }
                    }
                    else if (eventName.equals("GetTopicListByIds-End")) {
                        if (event.getData() instanceof Exception) {
                            CommonOperater.instance.showException(context, event.getException());
                        }
                        else {
                            SimpleJsonResult<TopicListData> result;
                            result = (SimpleJsonResult<TopicListData>) event.getData();
                            if (result.getState() == 1) {
                                // setSubscibes reads GlobalData.instance.attendedTopicMap, not
                                // this result object.
                                setSubscibes();
                            }
                            else {
                                CommonOperater.instance.alert(context, result.getData().getMsg());
                            }
                        }
                    }
                }
                catch(Exception ex) {
                    // Catches failed casts or missing data in any branch and logs them, so one bad
                    // event does not end event delivery to this fragment.
                    LogUtil.error(ex);
                }
            }
        }
    }
}
