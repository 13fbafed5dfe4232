/*
 * Shows a pull-to-refresh list of video items kept in GlobalData.instance.videosInfoList, loaded
 * page by page over EventBus. doLoadData posts a "GetRcVideoMsgPage-Begin" request for a command
 * registered with UserEventWatcher. onUserEvent takes the "-End" result on the main thread, stops
 * the list spinners and merges the page into the shared list. Unlike the location list, it has no
 * empty-state view and needs no location. Setup waits one second after onCreateView and is skipped
 * if the views were unbound by then.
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
import com.meldara.yibian3.home.controller.GetRcVideoMsgPageCommand;
import com.meldara.yibian3.home.model.Info;
import com.meldara.yibian3.home.model.InfoListData;
import com.meldara.yibian3.log.LogUtil;
import com.meldara.yibian3.user.common.UserDataManager;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideosFragment extends Fragment implements XListView.IXListViewListener {
    private static final String TAG = "VideosFragment";

    Unbinder unbinder;

    @BindView(R.id.videoInfoList) XListView infoListView;

    Activity context;
    InfoAdapter infoAdapter;
    /**
     * Same object as GlobalData.instance.videosInfoList and the adapter's data, so items survive
     * recreation, and edits followed by notifyDataSetChanged refresh the screen.
     */
    List<Info> infoList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_videos, container, false);
        unbinder= ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        context = getActivity();

        // Setup runs 1000 ms later on the main thread; until then infoList and infoAdapter are
        // null.
        getActivity().getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                // After a second the view may already be destroyed; in that case unbind has set
                // infoListView to null and setup is skipped.
                if(infoListView != null) {
                    try {
                        infoListView.setHeaderDividersEnabled(false);
                        infoListView.setFooterDividersEnabled(false);
                        infoListView.setPullRefreshEnable(true);
                        infoListView.setPullLoadEnable(true);
                        infoListView.setAutoLoadEnable(true);
                        infoListView.setXListViewListener(VideosFragment.this);
                        infoListView.setRefreshTime(TimeUtil.getCurrentTimeString());

                        infoList = GlobalData.instance.videosInfoList;
                        infoAdapter = new InfoAdapter(context, infoList);
                        infoListView.setAdapter(infoAdapter);
                        // Only an empty shared list triggers a request for the first page; items
                        // already held are shown as they are.
                        if(infoList.size() == 0) {
                            doLoadData(0);
                        }
                        infoAdapter.notifyDataSetChanged();
                    }catch (Exception ex) {
                        LogUtil.error(ex);
                    }
                }
            }
        }, 1000);

        return view;
    }

    /**
     * refresh 1 replaces the list once a non-empty page arrives, and 0 appends. "start" is 0 for a
     * refresh, else the current item count, e.g. 10 items held asks from offset 10. startTime is
     * always "0".
     */
    final void doLoadData(int refresh) {
        try {
            String cmdName = "GetRcVideoMsgPage-Begin";
            if (!UserEventWatcher.instance.isCommandExist(cmdName)) {
                UserEventWatcher.instance.addCommand(cmdName, new GetRcVideoMsgPageCommand());
            }

            Params params = new Params();
            params.addParam("userId", UserDataManager.instance.user != null ? UserDataManager.instance.user.getId() : "");
            params.addParam("startTime", "0");
            params.addParam("start", refresh == 1 ? 0 : this.infoList.size());
            params.addParam("count", ServerConfig.PAGE_ITEM_COUNT);
            // onUserEvent reads refresh back from the End event's params to decide whether to
            // clear before adding.
            params.addParam("refresh", refresh);

            EventBus.getDefault().post(new BaseUserEvent(cmdName, params));
        }catch (Exception ex) {
            LogUtil.error(ex);
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        // Releases any players started from list items when the fragment stops.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onDestroyView() {
        // Unregistering comes before unbind, so no result reaches onUserEvent after the views are
        // nulled.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        unbinder.unbind();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(BaseUserEvent event) {
        if(event == null)
            return;

        String eventName = event.getName();
        if(eventName == null)
            return;

        // Skips request events such as the one doLoadData posts; only results go on.
        if(eventName.endsWith("Begin")) {
            return;
        }
        ///加载结束

        try {
            if(eventName.equals("GetRcVideoMsgPage-End")) {
                // Spinners stop before the outcome is examined, so errors and empty pages also end
                // the pull.
                onLoadFinish();

                if (event.getData() instanceof Exception) {
                    CommonOperater.instance.showException(this.getActivity(), event.getException());
                }
                else {
                    SimpleJsonResult<InfoListData> result = (SimpleJsonResult<InfoListData>) event.getData();
                    if (result.getState() == 1) {
                        // An empty successful page leaves the list as it was; for example, a
                        // load-more with 30 held items and nothing returned keeps those 30.
                        if (result.getData().getInfos() != null && result.getData().getInfos().size() > 0) {
                            Params params = event.getParams();
                            // Matches refresh stored as the int 1 or the string "1"; only then are
                            // the held items dropped before the new page is added.
                            if (params != null && params.containsKey("refresh") && "1".equals(params.get("refresh").toString()))
                                this.infoList.clear();

                            this.infoList.addAll(result.getData().getInfos());
                            infoAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // Any state other than 1 shows a fixed notice instead of the server's
                        // message and leaves the list unchanged.
                        CommonOperater.instance.info(this.getActivity(), "没有更多内容啦");
                    }
                }
            }
        }catch (Exception ex) {
            LogUtil.error(ex);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-down asks again from offset 0 and replaces the list on success.
        doLoadData(1);
    }

    @Override
    public void onLoadMore() {
        // Reaching the end of the list asks for the page after the items held.
        doLoadData(0);
    }

    /**
     * Resets both indicators and the refresh time label after each result.
     */
    private void onLoadFinish() {
        infoListView.stopRefresh();
        infoListView.stopLoadMore();
        infoListView.setRefreshTime(TimeUtil.getCurrentTimeString());
    }
}
