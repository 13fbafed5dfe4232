/*
 * Shows a page-by-page list of fans for the user passed to setUser, or a tip container when there
 * are none. onCreateView picks an initial visibility, then posts a Runnable that configures the
 * XListView, reads the cached fans from UserDataManager, attaches UserFansAdapter, and asks the
 * server when the cache is empty. getFansFromServer posts GetFans-Begin with the current list size
 * as the offset, and onLoadMore calls it for the next page. GetFans-End re-reads the whole list
 * from UserDataManager and hands it to the adapter.
 */
package com.meldara.yibian3.user.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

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
import com.meldara.yibian3.common.json.SimpleJsonResult;
import com.meldara.yibian3.log.LogUtil;
import com.meldara.yibian3.user.adapter.UserFansAdapter;
import com.meldara.yibian3.user.common.UserDataManager;
import com.meldara.yibian3.user.controller.GetFansCommand;
import com.meldara.yibian3.user.model.FansData;
import com.meldara.yibian3.user.model.User;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class FansFragment extends Fragment implements XListView.IXListViewListener {

    private static final String TAG = "FansFragment";
    User user;
    Unbinder unbinder;
    /**
     * Replaced by a fresh read from UserDataManager after each successful fetch; it is never
     * appended to here.
     */
    List<User> fansList;
    Activity context;
    /**
     * The adapter is kept in a field, so a re-created view reuses it with the current list.
     */
    UserFansAdapter userFansAdapter;
    @BindView(R.id.fans_fans_list_view)
    XListView fansFansListView;
    @BindView(R.id.no_fans_tip_container)
    LinearLayout noFansTipContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fans_fragment_fans, container, false);
        unbinder = ButterKnife.bind(this, root);
        EventBus.getDefault().register(this);
        context = getActivity();
        // An initial choice between list and empty tip uses fansList as it stands at view creation.
        if (fansList == null || fansList.size() == 0) {
            fansFansListView.setVisibility(View.GONE);
            noFansTipContainer.setVisibility(View.VISIBLE);
        } else {
            fansFansListView.setVisibility(View.VISIBLE);
            noFansTipContainer.setVisibility(View.GONE);
        }
        // The list is set up and loaded in either case; GetFans-End shows it once fans arrive.
        getActivity().getWindow().getDecorView().post(new Runnable() {

                @Override
                public void run() {
                    try {
                        fansFansListView.setHeaderDividersEnabled(false);
                        fansFansListView.setFooterDividersEnabled(false);
                        // Pull-to-refresh is off, and load-more with auto-load is on, so reaching
                        // the end calls onLoadMore for the next page.
                        fansFansListView.setPullRefreshEnable(false);
                        fansFansListView.setPullLoadEnable(true);
                        fansFansListView.setAutoLoadEnable(true);
                        fansFansListView.setXListViewListener(FansFragment.this);
                        fansFansListView.setRefreshTime(TimeUtil.getCurrentTimeString());
                        // get fans list from UserDataManager
                        fansList = UserDataManager.instance.getFanList(user.getId());
                        boolean hasFans = fansList != null && fansList.size() > 0;
                        fansFansListView.setVisibility(hasFans ? View.VISIBLE : View.GONE);
                        noFansTipContainer.setVisibility(hasFans ? View.GONE : View.VISIBLE);
                        if (userFansAdapter == null) {
                            // Later, GetFans-End hands the adapter the fresh list through setList.
                            userFansAdapter = new UserFansAdapter(context, fansList);
                        } else {
                            // Hands the reused adapter the list just read, so it does not keep
                            // showing rows from an earlier view.
                            userFansAdapter.setList(fansList);
                        }
                        fansFansListView.setAdapter(userFansAdapter);
                        userFansAdapter.notifyDataSetChanged();
                        // fans list is empty, get data from server
                        if (fansList == null || fansList.size() == 0) {
                            getFansFromServer();
                        }

                        fansFansListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                try {
                                    // Subtracts header rows from the tapped position; with one
                                    // header, position 1 opens fansList index 0. A tap on a header
                                    // or footer throws, and the throw is logged.
                                    User user = fansList.get(position - fansFansListView.getHeaderViewsCount());
                                    CommonOperater.instance.showOtherUserDetail(context, user);
                                } catch (Exception e) {
                                    LogUtil.error(e);
                                }
                            }
                        });
                    } catch (Exception e) {
                        LogUtil.error(e);
                    }
                }
            });

        return root;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        unbinder.unbind();
        // Removed so the next getFansFromServer registers GetFansCommand again.
        UserEventWatcher.instance.removeCommand("GetFans-Begin");
    }

    /**
     * Registers GetFansCommand once, then asks for a page starting at the number of fans held. For
     * example, 20 loaded fans give start 20 and count ServerConfig.PAGE_ITEM_COUNT.
     */
    final void getFansFromServer() {
        if (!UserEventWatcher.instance.isCommandExist("GetFans-Begin")) {
            UserEventWatcher.instance.addCommand("GetFans-Begin", new GetFansCommand());
        }
        EventBus.getDefault().post(new BaseUserEvent("GetFans-Begin").addPara("userId", user.getId()).addPara("start", fansList != null ? fansList.size() : 0).addPara("count", ServerConfig.PAGE_ITEM_COUNT));
    }

    public FansFragment setUser(User user) {
        this.user = user;
        return this;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(BaseUserEvent event) {
        if (event == null) return;
        String eventName = event.getName();
        if (eventName == null || eventName.endsWith("Begin")) return;
        try {
            if (eventName.equals("GetFans-End")) {
                onLoadFinish();
                if (event.getData() instanceof Exception) {
                    CommonOperater.instance.showException(getActivity(), event.getException());
                    return;
                }
                SimpleJsonResult<FansData> result = (SimpleJsonResult<FansData>) event.getData();
                if (result.getState() == 1) {
                    // The whole list is re-read instead of appending the page, so the adapter
                    // shows what UserDataManager holds now.
                    fansList = UserDataManager.instance.getFanList(user.getId());
                    userFansAdapter.setList(fansList);
                    userFansAdapter.notifyDataSetChanged();
                    // A size of 0 hides the list and shows the no-fans tip.
                    fansFansListView.setVisibility(fansList.size() > 0 ? View.VISIBLE : View.GONE);
                    noFansTipContainer.setVisibility(fansList.size() > 0 ? View.GONE : View.VISIBLE);
                } else {
                    CommonOperater.instance.alert(getActivity(), result.getData().getMsg());
                }
            }
        } catch (Exception e) {
            LogUtil.error(e);
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Each load-more asks for the page after the fans already held.
        getFansFromServer();
    }

    /**
     * 结束刷新
     */
    private void onLoadFinish() {
        fansFansListView.stopRefresh();
        fansFansListView.stopLoadMore();
        fansFansListView.setRefreshTime(TimeUtil.getCurrentTimeString());
    }
}
