/*
 * Shows the users that the user passed to setUser follows, and falls back to a list of star users
 * when that list is empty. onCreateView binds the views and registers on EventBus, then posts a
 * Runnable that reads the cached follow list from UserDataManager. If the cache is empty, the
 * Runnable posts a GetAttendUsers-Begin request; otherwise it calls initData. Replies come back as
 * "-End" events in onUserEvent on the main thread, which reloads the list or fills starUserList
 * and refreshes the shared UserAttendAdapter. setUser must be called before the posted Runnable
 * runs, and onDestroyView undoes the registrations.
 */
package com.meldara.yibian3.user.view.fragment;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.markmao.pulltorefresh.widget.XListView;
import com.meldara.util.BaseUserEvent;
import com.meldara.util.TimeUtil;
import com.meldara.yibian3.R;
import com.meldara.yibian3.common.CommonOperater;
import com.meldara.yibian3.common.ServerConfig;
import com.meldara.yibian3.common.event.UserEventWatcher;
import com.meldara.yibian3.common.json.SimpleJsonMsgData;
import com.meldara.yibian3.common.json.SimpleJsonResult;
import com.meldara.yibian3.log.LogUtil;
import com.meldara.yibian3.user.adapter.UserAttendAdapter;
import com.meldara.yibian3.user.common.UserDataManager;
import com.meldara.yibian3.user.controller.GetAttendUsersCommand;
import com.meldara.yibian3.user.controller.GetStarUsersCommand;
import com.meldara.yibian3.user.model.AttendUser;
import com.meldara.yibian3.user.model.AttendUserData;
import com.meldara.yibian3.user.model.RecommentUserListData;
import com.meldara.yibian3.user.model.User;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class AttendStarFragment extends Fragment {

    private static final String TAG = "AttendStarFragment";
    Resources resources;
    Activity context;
    User user;
    Unbinder unbinder;
    /**
     * Filled in place by GetStarUsers-End, so an adapter built over this list shows the new rows
     * after notifyDataSetChanged.
     */
    List<AttendUser> starUserList = new ArrayList<>();
    /**
     * Read from UserDataManager for user's id, and null until a lookup runs; ATTEND_STATE_CHANGED
     * adds and removes rows in place.
     */
    List<AttendUser> attendList;
    /**
     * True while the adapter shows attendList, false while it shows starUserList;
     * ATTEND_STATE_CHANGED is acted on only when true.
     */
    boolean isInitAttendList = false;
    UserAttendAdapter userAttendAdapter;
    @BindView(R.id.fans_attend_list_view)
    XListView fansAttendListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fans_fragment_attend, container, false);
        unbinder = ButterKnife.bind(this, root);
        // Needed so onUserEvent receives the "-End" replies; onDestroyView unregisters.
        EventBus.getDefault().register(this);
        context = getActivity();
        // Defers loading until onCreateView has returned, and it still runs on the UI thread. Any
        // exception inside the Runnable, including a null user, is logged and dropped.
        getActivity().getWindow().getDecorView().post(new Runnable() {

            @Override
            public void run() {
                try {
                    resources = context.getResources();
                    onLoadFinish();
                    // Registers GetAttendUsersCommand under the event name posted below, only if
                    // the name is not already registered, so repeated view creation does not add
                    // it twice.
                    if (!UserEventWatcher.instance.isCommandExist("GetAttendUsers-Begin")) {
                        UserEventWatcher.instance.addCommand("GetAttendUsers-Begin", new GetAttendUsersCommand());
                    }
                    attendList = UserDataManager.instance.getAttendList(user.getId());
                    if (attendList == null || attendList.size() == 0) {
                        // This branch runs only when attendList is null or empty, so "start" is
                        // always 0 here; for example, a null list gives start 0 and count
                        // ServerConfig.PAGE_ITEM_COUNT.
                        EventBus.getDefault().post(new BaseUserEvent("GetAttendUsers-Begin").addPara("userId", user.getId()).addPara("start", attendList != null ? attendList.size() : 0).addPara("count", ServerConfig.PAGE_ITEM_COUNT));
                    } else {
                        initData();
                    }
                } catch (Exception e) {
                    LogUtil.error(e);
                }
            }
        });

        return root;
    }

    /**
     * Called by the Runnable when the cached follow list has rows, and by GetAttendUsers-End after
     * a successful fetch.
     */
    void initData() {
        // isInitAttendList picks which list the adapter wraps. The adapter is built only on the
        // first call; every call attaches it and the click listener to the current list view.
        if (attendList == null || attendList.size() == 0) isInitAttendList = false;
        else isInitAttendList = true;
        onLoadFinish();
        // Because the adapter is created once, a later call with a filled attendList keeps the
        // list chosen on the first call; only notifyDataSetChanged refreshes it.
        if (userAttendAdapter == null) {
            if (isInitAttendList) {
                userAttendAdapter = new UserAttendAdapter(getActivity(), attendList, isInitAttendList);
            } else {
                userAttendAdapter = new UserAttendAdapter(getActivity(), starUserList, isInitAttendList);
            }
        }
        fansAttendListView.setAdapter(userAttendAdapter);
        fansAttendListView.setHeaderDividersEnabled(false);
        fansAttendListView.setFooterDividersEnabled(false);
        fansAttendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row n maps to attendList index n minus the header rows of the list.
                int index = position - fansAttendListView.getHeaderViewsCount();
                if (attendList != null && index >= 0 && index < attendList.size()) {
                    try {
                        AttendUser user = attendList.get(index);
                        CommonOperater.instance.showOtherUserDetailById(getActivity(), user.getUserId(), user.getAvatar(), user.getNickname());
                    } catch (Exception e) {
                        LogUtil.error(e);
                    }
                }
            }
        });
        userAttendAdapter.notifyDataSetChanged();
        if (!isInitAttendList) {
            if (!UserEventWatcher.instance.isCommandExist("GetStarUsers-Begin")) {
                UserEventWatcher.instance.addCommand("GetStarUsers-Begin", new GetStarUsersCommand());
            }
            // The context class tags this request so that GetStarUsers-End replies from other
            // screens are dropped at the getContextClass check.
            EventBus.getDefault().post(new BaseUserEvent("GetStarUsers-Begin").addPara("start", 0).addPara("count", ServerConfig.PAGE_ITEM_COUNT).setContextClass(this.getClass()));
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering before unbind keeps onUserEvent from running after the bound list view has
        // been set to null.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        unbinder.unbind();
        // Dropping both commands means the next onCreateView or initData registers them again.
        UserEventWatcher.instance.removeCommand("GetAttendUsers-Begin");
        UserEventWatcher.instance.removeCommand("GetStarUsers-Begin");
    }

    /**
     * Returns this for chaining; the user is read by the posted Runnable and by
     * GetAttendUsers-End, so it must be set before the view is created.
     */
    public AttendStarFragment setUser(User user) {
        this.user = user;
        return this;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(BaseUserEvent event) {
        if (event == null) return;
        String eventName = event.getName();
        if (eventName == null || eventName.endsWith("Begin")) return;
        try {
            if (eventName.equals("GetAttendUsers-End")) {
                if (event.getData() instanceof Exception) {
                    CommonOperater.instance.showException(getActivity(), (Exception) event.getData());
                    return;
                }
                SimpleJsonResult<AttendUserData> result = (SimpleJsonResult<AttendUserData>) event.getData();
                if (result.getState() == 1) {
                    // the command stored the fetched list in UserDataManager
                    attendList = UserDataManager.instance.getAttendList(user.getId());
                    initData();
                } else {
                    CommonOperater.instance.alert(getActivity(), result.getData().getMsg());
                }
                return;
            } else if (eventName.equals("GetStarUsers-End")) {
                // Only replies to the request posted by this fragment class are handled.
                if (event.getContextClass() != this.getClass()) return;
                if (event.getData() instanceof Exception) {
                    CommonOperater.instance.showException(getActivity(), (Exception) event.getData());
                    return;
                }
                SimpleJsonResult<RecommentUserListData> result = (SimpleJsonResult<RecommentUserListData>) event.getData();
                // Keeps ATTEND_STATE_CHANGED ignored while star users are on screen.
                isInitAttendList = false;
                if (result.getState() == 1) {
                    if (result.getData().getRecommendUserList() != null && result.getData().getRecommendUserList().size() > 0) {
                        // Results replace the contents of starUserList. An empty or null
                        // page changes nothing.
                        starUserList.clear();
                        starUserList.addAll(result.getData().getRecommendUserList());
                        userAttendAdapter.notifyDataSetChanged();
                    }
                } else {
                    CommonOperater.instance.alert(getActivity(), result.getData().getMsg());
                }
            } else if (eventName.equals("AttentUser-End")) {
                if (event.getData() instanceof Exception) {
                    CommonOperater.instance.showException(getActivity(), (Exception) event.getData());
                    return;
                }
                SimpleJsonResult<SimpleJsonMsgData> result = (SimpleJsonResult<SimpleJsonMsgData>) event.getData();
                if (result.getState() == 1) {
                    // succeed
                    if (event.getExtraData() != null) {
                        Button btnView = (Button) event.getExtraData();
                        if (btnView != null) userAttendAdapter.onAttendSucceed(btnView);
                    }
                } else {
                    CommonOperater.instance.alert(getActivity(), result.getData().getMsg());
                }
                return;
            } else if (eventName.equals("CancleAttentUser-End")) {
                if (event.getData() instanceof Exception) {
                    CommonOperater.instance.showException(getActivity(), (Exception) event.getData());
                    return;
                }
                SimpleJsonResult<SimpleJsonMsgData> result = (SimpleJsonResult<SimpleJsonMsgData>) event.getData();
                if (result.getState() == 1) {
                    // succeed
                    if (event.getExtraData() != null) {
                        Button btnView = (Button) event.getExtraData();
                        if (btnView != null) userAttendAdapter.onCancelAttendSucceed(btnView);
                    }
                } else {
                    CommonOperater.instance.alert(getActivity(), result.getData().getMsg());
                }
                return;
            } else if (eventName.equals("ATTEND_STATE_CHANGED")) {
                if (isInitAttendList) {
                    AttendUser user = (AttendUser) event.getData();
                    // Unboxes the extra data, so a payload that is not an Integer throws and is
                    // logged by the outer catch.
                    int isAttend = (int) event.getExtraData();
                    if (isAttend > 0) {
                        // contains and remove go by AttendUser.equals, so a repeated follow event
                        // adds no second row.
                        if (!attendList.contains(user)) {
                            attendList.add(user);
                        }
                    } else {
                        attendList.remove(user);
                    }
                    userAttendAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            LogUtil.error(e);
        }
    }

    /**
     * 结束刷新
     */
    private void onLoadFinish() {
        fansAttendListView.stopRefresh();
        fansAttendListView.stopLoadMore();
        fansAttendListView.setRefreshTime(TimeUtil.getCurrentTimeString());
    }

}
