/*
 * Shows a pull-to-refresh list of Info items that pages itself. The list is backed by a shared
 * list in GlobalData, and pages are loaded through the event bus. onCreateView binds the views and
 * registers for events, then posts the list setup to run later; that setup also requests the first
 * page when the shared list is empty. A pull-down or a scroll to the end calls doLoadData with
 * refresh 1 or 0, which posts a GetDuanyouxiu-Begin event. onUserEvent handles the
 * GetDuanyouxiu-End reply on the main thread: it stops the list's indicators, then clears or
 * appends items.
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
import com.meldara.yibian3.home.controller.GetDuanyouxiuMsgPageCommand;
import com.meldara.yibian3.home.model.Info;
import com.meldara.yibian3.home.model.InfoListData;
import com.meldara.yibian3.log.LogUtil;
import com.meldara.yibian3.user.common.UserDataManager;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DuanyouxiuFragment extends Fragment implements XListView.IXListViewListener {
    private static final String TAG = "DuanyouxiuFragment";

    /**
     * Activity captured in onCreateView and handed to InfoAdapter when the list is set up.
     */
    Activity context;

    @BindView(R.id.duanyouxiuInfoList)
    XListView infoListView;
    /**
     * Same object as GlobalData.instance.duanyouxiuInfoList, shared with the adapter, so loaded
     * items outlive this view and a recreated view shows them without a new request.
     */
    List<Info> infoList;
    InfoAdapter infoAdapter;

    Unbinder unbinder;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_duanyouxiu, container, false);
        unbinder =  ButterKnife.bind(this, view);
        // Registered here so replies reach onUserEvent; onDestroyView pairs this with an
        // unregister.
        EventBus.getDefault().register(this);

        context = getActivity();

        // Setup is posted to the decor view, so it runs on the main thread after onCreateView has
        // returned its view; infoList and infoAdapter stay null until it runs.
        getActivity().getWindow().getDecorView().post(new Runnable() {
            public void run() {
                try {
                    infoListView.setHeaderDividersEnabled(false);
                    infoListView.setFooterDividersEnabled(false);
                    infoListView.setPullRefreshEnable(true);
                    infoListView.setPullLoadEnable(true);
                    infoListView.setAutoLoadEnable(true);
                    infoListView.setXListViewListener(DuanyouxiuFragment.this);
                    infoListView.setRefreshTime(TimeUtil.getCurrentTimeString());

                    infoList = GlobalData.instance.duanyouxiuInfoList;
                    infoAdapter = new InfoAdapter(context, infoList);
                    infoListView.setAdapter(infoAdapter);

                    // Only an empty shared list triggers a first load, so coming back to this
                    // screen keeps the items already fetched instead of asking again from offset
                    // 0.
                    if(infoList.size()==0)
                        doLoadData(0);

                    infoAdapter.notifyDataSetChanged();
                }
                catch(Exception ex){
                    LogUtil.error(ex);
                }
            }
        });

        return view;
    }

    final void doLoadData(int refresh){
        // The page command is attached to the Begin name once; the check keeps later loads from
        // adding it again.
        if(!UserEventWatcher.instance.isCommandExist("GetDuanyouxiu-Begin"))
            UserEventWatcher.instance.addCommand("GetDuanyouxiu-Begin", new GetDuanyouxiuMsgPageCommand());

        Params p = new Params();
        // With no logged-in user the id is sent as an empty string.
        p.addParam("userId", UserDataManager.instance.user!=null?UserDataManager.instance.user.getId():"");
        p.addParam("startTime", "0");
        // Offset of the next page. With 20 items shown, the next page starts at 20. A refresh
        // starts from offset 0; the list is cleared only when the reply comes in.
        p.addParam("start", refresh == 1 ? 0 : infoList.size());
        p.addParam("count", ServerConfig.PAGE_ITEM_COUNT);
        p.addParam("refresh", refresh);
        // Nothing waits here; the result comes back separately as GetDuanyouxiu-End in
        // onUserEvent.
        EventBus.getDefault().post(new BaseUserEvent("GetDuanyouxiu-Begin", p));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops and frees playing videos when the fragment leaves the screen.
        JCVideoPlayer.releaseAllVideos();
    }

    public void onDestroyView() {
        // Unregistering before unbind keeps a late reply from reaching onUserEvent after
        // infoListView has been set to null.
        EventBus.getDefault().unregister(this);

        super.onDestroyView();
        unbinder.unbind();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(BaseUserEvent userEvent){
        if (userEvent == null) return;

        String eventName = userEvent.getName();

        // Begin events, including the requests this fragment posts itself, are skipped; only
        // replies are handled.
        if (eventName == null || eventName.endsWith("Begin")) return;

        try {
            if (eventName.equals("GetDuanyouxiu-End")) {
                // The indicators stop before the result is examined, so an error, a failure state
                // or an empty page all end the spinner.
                onLoadFinish();

                if (userEvent.getData() instanceof Exception) {
                    CommonOperater.instance.showException(getActivity(), userEvent.getException());
                } else {
                    SimpleJsonResult<InfoListData> simpleJsonResult = (SimpleJsonResult<InfoListData>) userEvent.getData();

                    if (simpleJsonResult.getState() == 1) {
                        if (simpleJsonResult.getData().getInfos() != null && simpleJsonResult.getData().getInfos().size() > 0) {
                            Params params = userEvent.getParams();
                            // The refresh flag is compared as text: a request from onRefresh
                            // carries 1 and clears the list, while one from onLoadMore carries 0
                            // and appends. Clearing happens only when new items arrived, so a
                            // refresh that returns nothing keeps the old list.
                            if (params != null && params.containsKey("refresh") && "1".equals(params.get("refresh").toString()))
                                infoList.clear();

                            infoList.addAll(simpleJsonResult.getData().getInfos());
                            infoAdapter.notifyDataSetChanged();
                        }
                    } else
                        CommonOperater.instance.info(getActivity(), "没有更多内容啦");
                }
            }
        }
        catch (Exception ex){
            // A reply of an unexpected type or with missing data is logged, and the list stays as
            // it was.
            LogUtil.error(ex);
        }
    }

    public void onRefresh() {
        doLoadData(1);
    }

    public void onLoadMore() {
        doLoadData(0);
    }

    private void onLoadFinish() {
        // Both indicators are reset, whichever one was running.
        infoListView.stopRefresh();
        infoListView.stopLoadMore();
        infoListView.setRefreshTime(TimeUtil.getCurrentTimeString());
    }
}
