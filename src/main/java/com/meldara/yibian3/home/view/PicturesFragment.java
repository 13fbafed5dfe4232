/*
 * Shows a paged picture feed in a pull-to-refresh XListView, backed by the picturesInfoList held
 * in GlobalData. Setup is posted to the main thread after the view is created, and the first page
 * is requested only when the shared list is empty. Requests go out as "GetRcPictureMsgPage-Begin"
 * events handled by a GetRcPictureMsgPageCommand. onUserEvent takes the "-End" reply, stops the
 * indicators and, depending on the refresh flag in the reply's params, replaces the list or
 * appends to it. A non-success state shows the server's message rather than a fixed text.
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
import com.meldara.yibian3.home.controller.GetRcPictureMsgPageCommand;
import com.meldara.yibian3.home.model.Info;
import com.meldara.yibian3.home.model.InfoListData;
import com.meldara.yibian3.log.LogUtil;
import com.meldara.yibian3.user.common.UserDataManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PicturesFragment extends Fragment implements XListView.IXListViewListener {
    private static final String TAG = "PicturesFragment";
    Activity context;
    List<Info> infoList;
    InfoAdapter infoAdapter;
    Unbinder unbinder;

    @BindView(R.id.picturesInfoList)
    XListView infoListView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_pictures, container, false);
        unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        context = getActivity();

        // Runs after onCreateView returns, once the binding has set infoListView, on the main
        // thread's queue.
        getActivity().getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {

                try {
                    infoListView.setHeaderDividersEnabled(false);
                    infoListView.setFooterDividersEnabled(false);
                    infoListView.setPullRefreshEnable(true);
                    infoListView.setPullLoadEnable(true);
                    infoListView.setAutoLoadEnable(true);
                    infoListView.setXListViewListener(PicturesFragment.this);

                    infoListView.setRefreshTime(TimeUtil.getCurrentTimeString());

                    // The list comes from GlobalData, so pages loaded earlier stay when the view
                    // is rebuilt, and the fetch below is skipped if any remain.
                    infoList = GlobalData.instance.picturesInfoList;

                    infoAdapter = new InfoAdapter(context, infoList);
                    infoListView.setAdapter(infoAdapter);

                    if (infoList.size() == 0) {
                        doLoadData(0);
                    }

                    infoAdapter.notifyDataSetChanged();
                } catch (Exception ex) {
                    LogUtil.error(ex);
                }

            }
        });

        return view;

    }

    /**
     * With refresh 1 the reply replaces the list, and with 0 it is appended. The offset is the
     * number of items held, so with 40 items the next page starts at 40. On refresh the offset is
     * 0.
     */
    final void doLoadData(int refresh) {
        try {
            // The command is added once per event name; later calls find it already registered.
            if (!UserEventWatcher.instance.isCommandExist("GetRcPictureMsgPage-Begin")) {
                UserEventWatcher.instance.addCommand("GetRcPictureMsgPage-Begin", new GetRcPictureMsgPageCommand());
            }
            Params params = new Params();
            // An empty string is sent as userId while no user is signed in.
            params.addParam("userId", UserDataManager.instance.user != null ? UserDataManager.instance.user.getId() : "");
            params.addParam("startTime", "0");
            params.addParam("start", refresh == 1 ? 0 : infoList.size());
            params.addParam("count", ServerConfig.PAGE_ITEM_COUNT);
            params.addParam("refresh", refresh);
            // The reply arrives as "GetRcPictureMsgPage-End" and carries these params back,
            // including refresh.
            EventBus.getDefault().post(new BaseUserEvent("GetRcPictureMsgPage-Begin", params));

        } catch (Exception ex) {
            LogUtil.error(ex);
        }
    }


    @Override
    public void onDestroyView() {
        // Unregistering first keeps replies from reaching onUserEvent once unbind has nulled
        // infoListView.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        unbinder.unbind();

    }


    /**
     * Handled on the main thread, so the list, adapter and indicator calls run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(BaseUserEvent event) {
        if (event == null)
            return;

        String eventName = event.getName();
        // Begin events, including this fragment's own requests, share the event type and are
        // ignored here.
        if (eventName == null || eventName.endsWith("Begin"))
            return;

        try {

            if (eventName.equals("GetRcPictureMsgPage-End")) {
                // Stops both the refresh and load-more indicators before the outcome is checked,
                // so errors also end them.
                onLoad();
                if (event.getData() instanceof Exception) {
                    // Unlike the other feeds, errors here are shown against the stored Activity
                    // context.
                    CommonOperater.instance.showException(context, event.getException());

                } else {

                    SimpleJsonResult<InfoListData> rlt =  (SimpleJsonResult<InfoListData>)event.getData();
                    // State 1 is the only case that applies items.
                    if (rlt.getState() == 1) {
                        // A null or empty page changes nothing and shows no message.
                        if (rlt.getData().getInfos() != null && rlt.getData().getInfos().size() > 0) {
                            Params params = event.getParams();
                            // Matching on toString lets an Integer or a String refresh value of 1
                            // both mean replace; with refresh 0 and 40 held items, a page of 20
                            // makes 60.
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
                        // For any state other than 1, the message in the reply's data is shown as
                        // an alert.
                        CommonOperater.instance.alert(context, rlt.getData().getMsg());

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
     * Ends the pull animations and sets the current time as the list's refresh time.
     */
    private void onLoad() {
        infoListView.stopRefresh();
        infoListView.stopLoadMore();
        infoListView.setRefreshTime(TimeUtil.getCurrentTimeString());
    }


}
