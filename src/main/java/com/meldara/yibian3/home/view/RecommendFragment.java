/*
 * Shows the recommended feed, with video items, in a pull-to-refresh XListView backed by the
 * recommendInfoList held in GlobalData. Setup is posted to the main thread, and the first page is
 * requested before the list view and adapter are configured if the shared list is empty. Requests
 * go out as "GetRcMsgPage-Begin" events with only start, count and refresh. onUserEvent handles
 * "GetRcMsgPage-End" by stopping the indicators and replacing or appending items. Stopping the
 * fragment releases all JCVideoPlayer videos.
 */
package com.meldara.yibian3.home.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.markmao.pulltorefresh.widget.XListView;
import com.meldara.util.BaseUserEvent;
import com.meldara.util.Params;
import com.meldara.util.TimeUtil;
import com.meldara.yibian3.R;
import com.meldara.yibian3.common.CommonOperater;
import com.meldara.yibian3.common.GlobalData;
import com.meldara.yibian3.common.ServerConfig;
import com.meldara.yibian3.common.event.UserEventWatcher;
import com.meldara.yibian3.common.json.SimpleJsonResult;
import com.meldara.yibian3.home.adapter.InfoAdapter;
import com.meldara.yibian3.home.controller.GetRcMsgPageCommand;
import com.meldara.yibian3.home.model.Info;
import com.meldara.yibian3.home.model.InfoListData;
import com.meldara.yibian3.log.LogUtil;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecommendFragment extends Fragment implements XListView.IXListViewListener {

    private static final String TAG = "RecommendFragment";
    Activity context;
    List<Info> infoList;
    InfoAdapter infoAdapter;

    Unbinder unbinder;

    @BindView(R.id.recommendInfoListView)
    XListView infoListView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_recommend, container, false);

        unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        context = getActivity();

        // Runs on the main thread after onCreateView returns, when infoListView has been bound.
        getActivity().getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {

                try {

                    infoList = GlobalData.instance.recommendInfoList;
                    // Here the first page is requested before the list view and adapter are set
                    // up, and only when the shared list is empty.
                    if (infoList.size() == 0) {
                        doLoadData(0);
                    }

                    infoListView.setHeaderDividersEnabled(false);
                    infoListView.setFooterDividersEnabled(false);
                    infoListView.setPullRefreshEnable(true);
                    infoListView.setPullLoadEnable(true);
                    infoListView.setAutoLoadEnable(true);
                    infoListView.setXListViewListener(RecommendFragment.this);

                    infoListView.setRefreshTime(TimeUtil.getCurrentTimeString());

                    infoAdapter = new InfoAdapter(context, infoList);
                    infoListView.setAdapter(infoAdapter);

                    infoAdapter.notifyDataSetChanged();
                } catch (Exception ex) {
                    LogUtil.error(ex);
                }

            }
        });

        return view;

    }

    /**
     * With refresh 1 the reply replaces the list and the offset is 0. With 0 it is appended and
     * the offset is the number of items held, e.g. 40 items give start 40. No userId is sent for
     * this feed.
     */
    final void doLoadData(int refresh) {
        try {

            // The command is registered once for this event name and reused by later loads.
            if (!UserEventWatcher.instance.isCommandExist("GetRcMsgPage-Begin")) {
                UserEventWatcher.instance.addCommand("GetRcMsgPage-Begin", new GetRcMsgPageCommand());
            }
            Params params = new Params();
            // Starts at 0 on refresh, or while the shared list is not yet attached.
            params.addParam("start", refresh != 1 && infoList != null ? infoList.size() : 0);
            params.addParam("count", ServerConfig.PAGE_ITEM_COUNT);
            params.addParam("refresh", refresh);
            // The reply comes back as "GetRcMsgPage-End" with these params, so onUserEvent can
            // read refresh.
            EventBus.getDefault().post(new BaseUserEvent("GetRcMsgPage-Begin", params));

        } catch (Exception ex) {
            LogUtil.error(ex);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releases every JCVideoPlayer instance when the fragment stops, so video does not keep
        // playing while it is not shown.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onDestroyView() {
        // Unregistering before unbind keeps late replies from reaching onUserEvent after
        // infoListView is nulled.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        unbinder.unbind();

    }


    /**
     * Main-thread delivery keeps the list and adapter updates on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(BaseUserEvent event) {
        if (event == null)
            return;

        String eventName = event.getName();
        // Begin events, such as this fragment's own requests, reach this subscriber too and are
        // skipped.
        if (eventName == null || eventName.endsWith("Begin"))
            return;

        try {

            if (eventName.equals("GetRcMsgPage-End")) {

                // Both indicators stop for every reply, failed or not.
                onLoadFinish();
                if (event.getData() instanceof Exception) {
                    CommonOperater.instance.showException(getActivity(), event.getException());

                } else {

                    SimpleJsonResult<InfoListData> rlt =  (SimpleJsonResult<InfoListData>)event.getData();
                    // Items are applied only for state 1; other states show a fixed info message.
                    if (rlt.getState() == 1) {
                        // A null or empty page leaves the list as it was.
                        if (rlt.getData().getInfos() != null && rlt.getData().getInfos().size() > 0) {
                            Params params = event.getParams();
                            // The text comparison treats an Integer or String refresh of 1 as
                            // replace; for example, refreshing with 20 items leaves 20, while
                            // load-more with 40 held and 20 new gives 60.
                            if (params != null && params.containsKey("refresh") && "1".equals(params.get("refresh").toString())) {
                                infoList.clear();
                                infoList.addAll(rlt.getData().getInfos());
                            } else {
                                infoList.addAll(rlt.getData().getInfos());
                            }

                            infoAdapter.notifyDataSetChanged();
                        } else {
                            // 没有更多了

                        }

                    } else {
                        CommonOperater.instance.info(getActivity(), "没有更多内容啦");

                    }

                }
            }
        } catch (Exception ex) {
            LogUtil.error(ex);
        }


    }


    @Override
    public void onRefresh() {
        doLoadData(1);
    }

    @Override
    public void onLoadMore() {
        doLoadData(0);
    }

    /**
     * Ends the pull animations and stamps the current time as the refresh time.
     */
    private void onLoadFinish() {
        infoListView.stopRefresh();
        infoListView.stopLoadMore();
        infoListView.setRefreshTime(TimeUtil.getCurrentTimeString());
    }


}
