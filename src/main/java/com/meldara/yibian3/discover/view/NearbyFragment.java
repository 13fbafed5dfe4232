/*
 * Shows users near the current location in a list, or a login prompt when no one is signed in.
 * Data moves over the EventBus. initAndLoadData registers a GetNearbyUsersCommand under
 * "GetNearbyUsers-Begin" and posts a Begin event carrying the user id and coordinates. onUserEvent
 * receives the matching "GetNearbyUsers-End" result, refills nearbyUserList and refreshes the
 * adapter. Location changes, load requests and login success call initAndLoadData again, and the
 * command is removed when the view is destroyed or the user is found logged out.
 */
package com.meldara.yibian3.discover.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.meldara.util.BaseUserEvent;
import com.meldara.util.Params;
import com.meldara.yibian3.R;
import com.meldara.yibian3.common.CommonOperater;
import com.meldara.yibian3.common.GlobalData;
import com.meldara.yibian3.common.event.UserEventWatcher;
import com.meldara.yibian3.common.json.SimpleJsonResult;
import com.meldara.yibian3.discover.adapter.NearbyUserAdapter;
import com.meldara.yibian3.discover.controller.GetNearbyUsersCommand;
import com.meldara.yibian3.discover.model.NearbyUserListData;
import com.meldara.yibian3.log.LogUtil;
import com.meldara.yibian3.user.common.UserDataManager;
import com.meldara.yibian3.user.model.User;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 附近视图部分
 * <p>
 * 已登录且取得位置信息时查询用户附近信息
 * <p>
 * 请求成功后创建或刷新用户列表
 */
public class NearbyFragment extends Fragment {

    private static final String TAG = "NearByFragment";

    /**
     * Reassigned from getActivity on every onCreateView, while the adapter keeps the value it was
     * first built with.
     */
    Activity context;
    @BindView(R.id.btn_login_from_nearby)
    Button btnLoginFromNearby; // 未登录时引导用户登录的

    @BindView(R.id.nearby_fried_list)
    ListView nearbyFriedList;

    /**
     * Built over nearbyUserList; onUserEvent mutates that list and then calls notifyDataSetChanged
     * on this adapter.
     */
    NearbyUserAdapter nearbyUserAdapter;

    Unbinder unbinder;

    /**
     * Kept across view destruction, so a recreated view shows the last result again. Its emptiness
     * also decides whether load and location events start a new query.
     */
    List<User> nearbyUserList = new ArrayList<>();

    @BindView(R.id.notLogin_container)
    LinearLayout notLoginContainer;

    public NearbyFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discover_nearby, container, false);
        // Binding must happen before the posted Runnable touches nearbyFriedList; the Unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        context = getActivity();

        // Registered on each view creation and unregistered in onDestroyView, pairing the two so a
        // recreated view does not register twice.
        EventBus.getDefault().register(this);

        // Posted to the activity's decor view, so the adapter setup and first load run on the main
        // thread after this view has been returned.
        getActivity().getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The adapter is created only on the first run for this fragment instance.
                    // Each new view is given the adapter and the click listener.
                    if (nearbyUserAdapter == null) {
                        nearbyUserAdapter = new NearbyUserAdapter(context, nearbyUserList);
                    }
                    // 设置适配器
                    nearbyFriedList.setAdapter(nearbyUserAdapter);
                    nearbyFriedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            try{
                                // The click position indexes nearbyUserList directly, the same
                                // list the adapter was built over.
                                User user = nearbyUserList.get(position);
                                CommonOperater.instance.showOtherUserDetail(getActivity(), user);
                            }catch (Exception ex){
                                LogUtil.error(ex);
                            }
                        }
                    });

                    initAndLoadData();
                } catch (Exception ex) {
                    LogUtil.error(ex);
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroyView();
        // Clears the bound views. Unregistering from the EventBus first keeps onUserEvent from
        // reaching these views after they are nulled.
        unbinder.unbind();

        // 每次退出时移除监听
        UserEventWatcher.instance.removeCommand("GetNearbyUsers-Begin");
    }

    /**
     * 点击登录按钮
     */
    @OnClick(R.id.btn_login_from_nearby)
    public void onBtnLoginFromNearbyClicked() {
        CommonOperater.instance.showRegisterAndLogin(getActivity());
    }

    /**
     * 初始化加载视图
     */
    public void initAndLoadData() {
        // Chooses between the list and the login prompt from the login flag, then either asks for
        // a location or starts the query.
        if (UserDataManager.instance.isLogin) {
            // 已登录，显示列表，隐藏未登录的容器
            notLoginContainer.setVisibility(View.GONE);
            nearbyFriedList.setVisibility(View.VISIBLE);

            // 未取得位置信息就尝试发送一个定位请求
            if (GlobalData.instance.location == null) {
                // No query is sent without coordinates; a later LOCATION_CHANGED event calls back
                // here while the list is still empty.
                EventBus.getDefault().post(new BaseUserEvent("TRY_REPORT_LOCATION"));
            } else {
                // The existence check keeps one command under this name across repeated loads.
                if (!UserEventWatcher.instance.isCommandExist("GetNearbyUsers-Begin")) {
                    UserEventWatcher.instance.addCommand("GetNearbyUsers-Begin", new GetNearbyUsersCommand());
                }

                // 发送加载用户事件
                Params params = new Params()
                        .addParam("userId", UserDataManager.instance.user.getId())
                        .addParam("longitude", GlobalData.instance.location.getLongitude())
                        .addParam("latitude", GlobalData.instance.location.getLatitude());
                // Paired with the command registered under the same name. onUserEvent ignores
                // Begin events and waits for GetNearbyUsers-End.
                EventBus.getDefault().post(new BaseUserEvent("GetNearbyUsers-Begin", params));
            }

        } else {
            notLoginContainer.setVisibility(View.VISIBLE);
            nearbyFriedList.setVisibility(View.GONE);

            // 移除
            UserEventWatcher.instance.removeCommand("GetNearbyUsers-Begin");
        }
    }

    /**
     * 监听用户事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(BaseUserEvent event) {
        if (event != null) {
            String eventName = event.getName();
            // Names ending in "Begin" are requests, including the one this fragment posts, so they
            // are skipped.
            if (eventName != null && !eventName.endsWith("Begin")) {
                try {
                    if (event.getName().equals("LOAD_NEARBY_USERS")) {
                        // Only an empty list triggers a reload, so repeated load requests do not
                        // query again once results are shown.
                        if (nearbyUserList.size() == 0) {
                            initAndLoadData();
                        }
                    }
                    // 定位变化式执行一次刷新操作
                    else if (eventName.equals("LOCATION_CHANGED")) {
                        if (nearbyUserList.size() == 0) {
                            initAndLoadData();
                        }
                    }
                    // 搜索附近用户事件收到后处理与服务器交互结果
                    else if (eventName.equals("GetNearbyUsers-End")) {
                        // An exception in the data field marks a failed request, and it is shown
                        // through event.getException.
                        if (event.getData() instanceof Exception) {
                            CommonOperater.instance.showException(getActivity(), event.getException());
                        } else {
                            SimpleJsonResult<NearbyUserListData> result = (SimpleJsonResult<NearbyUserListData>) event.getData();
                            // State 1 counts as success; any other state shows the message from
                            // the response data.
                            if (result.getState() == 1) {
                                // A null or empty result leaves the previous list and the adapter
                                // unchanged.
                                if (result.getData().getNearbyUsers() != null && result.getData().getNearbyUsers().size() > 0) {
                                    nearbyUserList.clear();

                                    nearbyUserList.addAll(result.getData().getNearbyUsers());
                                    // 去除自己的位置
                                    String meId = UserDataManager.instance.user.getId();
                                    User user = null;
                                    for (User u : nearbyUserList) {
                                        if (u.getId().equals(meId)) {
                                            user = u;
                                            break;
                                        }
                                    }

                                    // Only the first matching entry is removed; a second entry
                                    // with the same id would remain.
                                    if (user != null) {
                                        nearbyUserList.remove(user);
                                    }

                                    nearbyUserAdapter.notifyDataSetChanged();
                                }
                            } else {
                                CommonOperater.instance.alert(getActivity(), result.getData().getMsg());
                            }
                        }
                    }
                    // 登录成功后执行一次页面的初始化操作
                    else if (eventName.equals("LOGIN_SUCCEED")) {
                        // The login flag is checked again before reloading, so the list loads only
                        // for a signed-in user.
                        if (UserDataManager.instance.isLogin) {
                            initAndLoadData();
                        }
                    }
                } catch (Exception ex) {
                    LogUtil.error(ex);
                }
            }
        }
    }
}
