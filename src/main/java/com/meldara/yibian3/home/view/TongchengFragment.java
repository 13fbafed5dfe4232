/*
 * Shows a pull-to-refresh list of location-based items held in a list shared through GlobalData,
 * and swaps to an empty-state container while that list is empty. Loading is request and response
 * over EventBus. doLoadData posts a "GetTongchengInfos-Begin" event for a command registered with
 * UserEventWatcher, and onUserEvent takes the matching "-End" event on the main thread. It then
 * stops the list's spinners and merges the page into the shared list. The deferred view setup must
 * run before pulls or results can touch infoList and infoAdapter, and the EventBus registration
 * made in onCreateView is undone in onDestroyView.
 */
package com.meldara.yibian3.home.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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
import com.meldara.yibian3.home.controller.GetTongchengInfosCommand;
import com.meldara.yibian3.home.model.Info;
import com.meldara.yibian3.home.model.InfoListData;
import com.meldara.yibian3.log.LogUtil;
import com.meldara.yibian3.user.common.UserDataManager;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TongchengFragment extends Fragment implements XListView.IXListViewListener {
    private static final String TAG = "TongchengFragment";

    Unbinder unbinder;

    @BindView(R.id.tongchengInfoList) XListView infoListView;
    @BindView(R.id.tongcheng_empty_container) LinearLayout tongchengEmptyContainer;

    Activity context;
    InfoAdapter infoAdapter;
    /**
     * Same object as GlobalData.instance.tongchengInfoList and as the adapter's backing data, so
     * items survive view recreation, and clear or addAll followed by notifyDataSetChanged is how
     * the screen gets updated.
     */
    List<Info> infoList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_tongcheng, container, false);
        unbinder= ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);

        context = getActivity();

        // The list setup runs later on the main thread through the decor view's queue; until it
        // runs, infoList and infoAdapter are null, and any exception inside it is only logged.
        getActivity().getWindow().getDecorView().post(new Runnable() {

            @Override
            public void run() {
                try {
                    infoListView.setHeaderDividersEnabled(false);
                    infoListView.setFooterDividersEnabled(false);
                    infoListView.setPullRefreshEnable(true);
                    infoListView.setPullLoadEnable(true);
                    infoListView.setAutoLoadEnable(true);
                    infoListView.setXListViewListener(TongchengFragment.this);
                    infoListView.setRefreshTime(TimeUtil.getCurrentTimeString());

                    infoList = GlobalData.instance.tongchengInfoList;
                    infoAdapter = new InfoAdapter(context, infoList);
                    infoListView.setAdapter(infoAdapter);

                    // With no known location the fragment asks for one; the LOCATION_CHANGED
                    // branch of onUserEvent then repeats the first load while the list is still
                    // empty.
                    if(null == GlobalData.instance.location) {
                        EventBus.getDefault().post(new BaseUserEvent("TRY_REPORT_LOCATION"));
                    }

                    // An empty shared list means a first visit, so the empty-state view is shown
                    // and page one is requested at offset 0; a list filled on an earlier visit is
                    // shown as is, with no request.
                    if(infoList.size() == 0) {
                        showModule(0);
                        doLoadData(0);
                    }
                    else {
                        showModule(1);
                    }

                    infoAdapter.notifyDataSetChanged();
                }catch (Exception ex) {
                    LogUtil.error(ex);
                }
            }
        });

        return view;
    }

    /**
     * module 0 shows only the empty-state container; any other value shows only the list.
     */
    final void showModule(int module) {
        if(module == 0) {
            this.tongchengEmptyContainer.setVisibility(View.VISIBLE);
            this.infoListView.setVisibility(View.GONE);
        }
        else {
            this.tongchengEmptyContainer.setVisibility(View.GONE);
            this.infoListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * refresh 1 replaces the list once a non-empty page arrives, and 0 appends. "start" is 0 for a
     * refresh, else the current item count, e.g. 20 items held asks from offset 20. The command is
     * registered only once under its "-Begin" name.
     */
    final void doLoadData(int refresh) {
        try {
            String cmdName = "GetTongchengInfos-Begin";
            if (!UserEventWatcher.instance.isCommandExist(cmdName)) {
                UserEventWatcher.instance.addCommand(cmdName, new GetTongchengInfosCommand());
            }

            Params params = new Params();
            params.addParam("userId", UserDataManager.instance.user != null ? UserDataManager.instance.user.getId() : "");
            // If GlobalData.instance.location is null here, the exception is caught below and no
            // request is posted.
            params.addParam("longitude", GlobalData.instance.location.getLongitude());
            params.addParam("latitude", GlobalData.instance.location.getLatitude());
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
        // Stops any video players started from list items once the fragment is no longer visible.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onDestroyView() {
        // Unregistering before unbind means onUserEvent is not called after the bound views have
        // been set to null.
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

        // Begin events are requests, such as the one doLoadData posts; only results are handled
        // below.
        if(eventName.endsWith("Begin")) {
            return;
        }
        ///加载结束

        try {
            // Runs the first load that was held back for lack of a location; a list that already
            // has items is left alone.
            if(eventName.equals("LOCATION_CHANGED")) {
                if(infoList.size() == 0) {
                    doLoadData(0);
                }
            }
            else if(eventName.equals("GetTongchengInfos-End")) {
                // Spinners stop before the outcome is examined, so a failed or empty response does
                // not leave the list stuck refreshing.
                onLoadFinish();

                // Data is either an Exception from the request or a SimpleJsonResult; state 1
                // means success, and any other state shows the server's own message.
                if (event.getData() instanceof Exception) {
                    CommonOperater.instance.showException(this.context, event.getException());
                }
                else {
                    SimpleJsonResult<InfoListData> result = (SimpleJsonResult<InfoListData>)event.getData();
                    if (result.getState() == 1) {
                        // A successful but empty page changes nothing, so the empty-state view
                        // stays up and the items already loaded stay as they were.
                        if (result.getData().getInfos() != null && result.getData().getInfos().size() > 0) {
                            showModule(1);

                            Params params = event.getParams();
                            // Works whether refresh was stored as the int 1 or the string "1". For
                            // example, a pull-down replaces 40 held items with the new page, while
                            // a load-more appends after them.
                            if (params != null && params.containsKey("refresh") && "1".equals(params.get("refresh").toString()))
                                this.infoList.clear();

                            this.infoList.addAll(result.getData().getInfos());
                            infoAdapter.notifyDataSetChanged();
                        }
                    } else {
                        CommonOperater.instance.alert(this.context, result.getData().getMsg());
                    }
                }
            }
        }catch (Exception ex) {
            LogUtil.error(ex);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-down restarts from offset 0.
        doLoadData(1);
    }

    @Override
    public void onLoadMore() {
        // Reaching the end of the list asks for the page after the items held.
        doLoadData(0);
    }

    /**
     * Resets both pull indicators and the refresh time label after every result, success or not.
     */
    private void onLoadFinish() {
        infoListView.stopRefresh();
        infoListView.stopLoadMore();
        infoListView.setRefreshTime(TimeUtil.getCurrentTimeString());
    }
}
