/*
 * Shows a pull-to-refresh list of Info items that pages itself, backed by
 * GlobalData.instance.jinghuaInfoList. onCreateView binds views, registers on the event bus, and
 * posts list setup that fetches the first page if the shared list is empty. Pulling down and
 * reaching the end call doLoadData, which posts a GetJinghua-Begin request. The GetJinghua-End
 * reply is handled in onUserEvent on the main thread: it ends the indicators, then replaces or
 * extends the list. onDestroyView unregisters before unbinding, so no reply touches views that
 * have been cleared.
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
import com.meldara.yibian3.home.controller.GetJinghuaMsgPageCommand;
import com.meldara.yibian3.home.model.Info;
import com.meldara.yibian3.home.model.InfoListData;
import com.meldara.yibian3.log.LogUtil;
import com.meldara.yibian3.user.common.UserDataManager;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JinghuaFragment extends Fragment implements XListView.IXListViewListener {
    private static final String TAG = "JinghuaFragment";

    /**
     * Activity captured in onCreateView and given to InfoAdapter during setup.
     */
    Activity context;

    @BindView(R.id.jinghuaInfoList)
    XListView infoListView;
    /**
     * Shared with GlobalData and the adapter: one list object, so adding to it here is what the
     * adapter displays, and its contents persist when this view is recreated.
     */
    List<Info> infoList;
    InfoAdapter infoAdapter;

    Unbinder unbinder;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_jinghua, container, false);
        unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);

        context = getActivity();

        // Setup is deferred through the decor view's queue until after onCreateView returns; until
        // it runs, infoList and infoAdapter are null.
        getActivity().getWindow().getDecorView().post(new Runnable() {
            public void run() {
                try {
                    infoListView.setHeaderDividersEnabled(false);
                    infoListView.setFooterDividersEnabled(false);
                    infoListView.setPullRefreshEnable(true);
                    infoListView.setPullLoadEnable(true);
                    infoListView.setAutoLoadEnable(true);
                    infoListView.setXListViewListener(JinghuaFragment.this);
                    infoListView.setRefreshTime(TimeUtil.getCurrentTimeString());

                    infoList = GlobalData.instance.jinghuaInfoList;
                    infoAdapter = new InfoAdapter(context, infoList);
                    infoListView.setAdapter(infoAdapter);

                    // A first page is requested only when nothing is cached, so re-entering the
                    // tab shows the saved items without a fetch.
                    if (infoList.size() == 0)
                        doLoadData(0);

                    infoAdapter.notifyDataSetChanged();
                } catch (Exception ex) {
                    LogUtil.error(ex);
                }
            }
        });

        return view;
    }

    final void doLoadData(int refresh) {
        // An exception while building or posting the request is logged instead of propagating into
        // the list callback that called this method.
        try {
            // The page command is attached under the Begin name only once, however many loads are
            // made.
            if (!UserEventWatcher.instance.isCommandExist("GetJinghua-Begin"))
                UserEventWatcher.instance.addCommand("GetJinghua-Begin", new GetJinghuaMsgPageCommand());

            Params p = new Params();
            // An empty string stands in for the id when nobody is logged in.
            p.addParam("userId", UserDataManager.instance.user != null ? UserDataManager.instance.user.getId() : "");
            p.addParam("startTime", "0");
            // Offset of the next page, for example 40 once two pages of 20 are shown. A refresh
            // starts from offset 0, and the list is cleared only when the reply arrives.
            p.addParam("start", refresh == 1 ? 0 : infoList.size());
            p.addParam("count", ServerConfig.PAGE_ITEM_COUNT);
            p.addParam("refresh", refresh);
            // The result is delivered later as GetJinghua-End; several requests may be outstanding
            // at once.
            EventBus.getDefault().post(new BaseUserEvent("GetJinghua-Begin", p));
        }
        catch(Exception ex){
            LogUtil.error(ex);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releases all videos so playback does not continue after the fragment stops being
        // visible.
        JCVideoPlayer.releaseAllVideos();
    }


    public void onDestroyView() {
        // Unregistering first ensures that no reply is handled after unbind nulls infoListView.
        EventBus.getDefault().unregister(this);

        super.onDestroyView();
        unbinder.unbind();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(BaseUserEvent userEvent) {
        if (userEvent == null) return;

        String eventName = userEvent.getName();

        // Requests are skipped; only events not ending in Begin are treated as replies.
        if (eventName == null || eventName.endsWith("Begin")) return;

        try {
            if (eventName.equals("GetJinghua-End")) {
                // Indicators end before the outcome is checked, so every GetJinghua-End reply
                // stops the spinner.
                onLoadFinish();

                // An exception delivered as the data is shown to the user instead of being parsed.
                if (userEvent.getData() instanceof Exception) {
                    CommonOperater.instance.showException(getActivity(), userEvent.getException());
                } else {
                    SimpleJsonResult<InfoListData> simpleJsonResult = (SimpleJsonResult<InfoListData>) userEvent.getData();

                    if (simpleJsonResult.getState() == 1) {
                        if (simpleJsonResult.getData().getInfos() != null && simpleJsonResult.getData().getInfos().size() > 0) {
                            Params params = userEvent.getParams();
                            // The flag is compared as text, so refresh 1 from onRefresh clears the
                            // old items and 0 from onLoadMore appends. Clearing waits for a
                            // non-empty page, so an empty refresh keeps what was shown.
                            if (params != null && params.containsKey("refresh") && "1".equals(params.get("refresh").toString()))
                                infoList.clear();

                            infoList.addAll(simpleJsonResult.getData().getInfos());
                            infoAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A state other than 1 shows a short info message, while an empty page
                        // with state 1 leaves everything unchanged.
                        CommonOperater.instance.info(getActivity(), "没有更多内容啦");
                    }
                }
            }
        } catch (Exception ex) {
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
        // Both indicators stop, since this method does not know whether a refresh or a load-more
        // was running.
        infoListView.stopRefresh();
        infoListView.stopLoadMore();
        infoListView.setRefreshTime(TimeUtil.getCurrentTimeString());
    }
}
