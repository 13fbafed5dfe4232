/*
 * Shows a paged list of Info items fetched through the GetUserAttentedMsgs command, or a login
 * prompt when no user is logged in. onResume calls initData, which binds an InfoAdapter over the
 * shared GlobalData.instance.attendInfoList and starts a first load when that list is empty.
 * doLoadData sends each request as a GetUserAttentedMsgs-Begin event on EventBus. onUserEvent
 * handles the GetUserAttentedMsgs-End reply, clearing the list on a refresh and then appending the
 * new page. Pull-to-refresh and load-more on the XListView call doLoadData with refresh set to 1
 * or 0.
 */
package com.meldara.yibian3.home.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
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
import com.meldara.yibian3.home.controller.GetUserAttentedMsgsCommand;
import com.meldara.yibian3.home.model.Info;
import com.meldara.yibian3.home.model.InfoListData;
import com.meldara.yibian3.log.LogUtil;
import com.meldara.yibian3.user.common.UserDataManager;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AttendedFragment extends Fragment implements XListView.IXListViewListener {

    private static final String TAG = "AttendedFragment";
    @BindView(R.id.btn_login_from_attended)
    Button btnLoginFromAttended;
    @BindView(R.id.attended_notLogin_container)
    LinearLayout attendedNotLoginContainer;
    @BindView(R.id.attended_info_list)
    XListView attendedInfoList;

    /**
     * Returned by ButterKnife.bind and released in onDestroyView.
     */
    Unbinder unbinder;

    Activity context;
    InfoAdapter infoAdapter;
    /**
     * Points at GlobalData.instance.attendInfoList once initData runs while logged in. clear and
     * addAll here therefore change that shared list object.
     */
    List<Info> infoList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_attended, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Paired with the unregister in onDestroyView; onUserEvent receives events only while
        // registered.
        EventBus.getDefault().register(this);

        context = this.getActivity();

        // List setup runs in a posted Runnable after onCreateView has returned; the first load
        // comes from onResume, which always follows. Errors inside are logged, not thrown.
        getActivity().getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                try {
                    attendedInfoList.setHeaderDividersEnabled(false);
                    attendedInfoList.setFooterDividersEnabled(false);

                    attendedInfoList.setPullRefreshEnable(true);
                    attendedInfoList.setPullLoadEnable(true);
                    attendedInfoList.setAutoLoadEnable(true);

                    attendedInfoList.setXListViewListener(AttendedFragment.this);
                    attendedInfoList.setRefreshTime(TimeUtil.getCurrentTimeString());
                } catch (Exception ex) {
                    LogUtil.error(ex);
                }
            }
        });

        return view;
    }

    //region initUI
    final void initData() {
        try {
            if (UserDataManager.instance.isLogin) {
                infoList = GlobalData.instance.attendInfoList;

                attendedNotLoginContainer.setVisibility(View.GONE);
                attendedInfoList.setVisibility(View.VISIBLE);

                // The adapter is created once per view. Repeated initData calls from onResume reuse it.
                if(null==infoAdapter) {
                    infoAdapter = new InfoAdapter(this.getActivity(), infoList);
                    attendedInfoList.setAdapter(infoAdapter);
                }

                // Only an empty list triggers a load, so coming back to the fragment keeps the
                // items already held instead of fetching again.
                if(infoList.size()==0)
                    doLoadData(0);

                infoAdapter.notifyDataSetChanged();
            } else {
                attendedNotLoginContainer.setVisibility(View.VISIBLE);
                attendedInfoList.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            LogUtil.error(ex);
        }
    }
    //endregion

    final void doLoadData(int refresh) {
        try {
            // The command is registered under the Begin name once. onDestroyView removes it, so a
            // new view adds it again here on its first load.
            if(!UserEventWatcher.instance.isCommandExist("GetUserAttentedMsgs-Begin"))
                UserEventWatcher.instance.addCommand("GetUserAttentedMsgs-Begin",new GetUserAttentedMsgsCommand());
            Params params = new Params();
            // Without a user object, userId is sent as an empty string.
            params.addParam("userId", UserDataManager.instance.user!=null?UserDataManager.instance.user.getId():"");
            params.addParam("startTime","0");
            // start is the offset of the next page: a refresh asks from 0 and a load-more from the
            // number already held. Example: with 20 items held, onLoadMore sends start 20 and
            // onRefresh sends start 0.
            params.addParam("start", (refresh!=1 && infoList!=null)?infoList.size():0);
            params.addParam("count", ServerConfig.PAGE_ITEM_COUNT);
            // onUserEvent later reads a refresh param of 1 from the End event to decide whether to
            // clear the list first.
            params.addParam("refresh",refresh);

            BaseUserEvent event = new BaseUserEvent("GetUserAttentedMsgs-Begin", params);
            EventBus.getDefault().post(event);
        } catch (Exception ex) {
            LogUtil.error(ex);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            initData();
        } catch (Exception ex) {
            LogUtil.error(ex);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releases all JCVideoPlayer playback once the fragment stops.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onDestroyView() {
        // Unregistering first stops EventBus from delivering into this fragment while its views
        // are being unbound.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();

        unbinder.unbind();

        UserEventWatcher.instance.removeCommand("GetUserAttentedMsgs-Begin");
        // Clearing the adapter makes the next initData on a new view build a fresh adapter for the
        // new list view.
        infoAdapter = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(final BaseUserEvent event) {
        if (event == null) return;
        String name = event.getName();
        if (name == null) return;
        if (name.endsWith("Begin")) return;//Begin其实是UI的操作，End才是结果，应该关注End

        try {
            if (name.equals("GetUserAttentedMsgs-End")) {
                // Both pull indicators stop on every End event, whether it carries an exception,
                // an error state or data.
                onLoad();

                if (event.getData() instanceof Exception) {
                    CommonOperater.instance.showException(context, event.getException());
                } else {
                    SimpleJsonResult<InfoListData> result = (SimpleJsonResult<InfoListData>) event.getData();

                    if (result.getState()==1) {
                        // An empty or missing page leaves the list untouched, even on a refresh.
                        if(result.getData().getInfos()!=null && result.getData().getInfos().size()>0){
                            Params params = event.getParams();
                            // The value is compared through toString, so the int 1 put in by
                            // doLoadData matches "1".
                            if(null!=params && params.containsKey("refresh") && "1".equals(params.get("refresh").toString()) ){
                                infoList.clear();
                            }
                            infoList.addAll(result.getData().getInfos());

                            infoAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A state other than 1 shows the message from the payload and leaves the
                        // list as it is.
                        CommonOperater.instance.alert(context, result.getData().getMsg());
                    }
                }
            }
        } catch (Exception ex) {
            LogUtil.error(ex);
        }
    }

    //region XListView Event
    @Override
    public void onRefresh() {
        // Both pull actions do nothing when no user is logged in, so no request is posted.
        if(UserDataManager.instance.isLogin) {
            doLoadData(1);
        }
    }

    @Override
    public void onLoadMore() {
        if(UserDataManager.instance.isLogin) {
            doLoadData(0);
        }
    }

    /**
     * Runs at the start of each End result to stop the refresh and load-more indicators and to
     * stamp the refresh time.
     */
    private void onLoad() {
        attendedInfoList.stopRefresh();
        attendedInfoList.stopLoadMore();
        attendedInfoList.setRefreshTime(TimeUtil.getCurrentTimeString());
    }
    //endregion

    @OnClick(R.id.btn_login_from_attended)
    public void onViewClicked() {
        // Opens register and login only when no user is logged in.
        if(!UserDataManager.instance.isLogin){
            CommonOperater.instance.showRegisterAndLogin(getActivity());
        }
    }
}
