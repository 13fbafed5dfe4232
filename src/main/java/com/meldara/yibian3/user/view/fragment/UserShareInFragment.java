/*
 * Shows one user's list of items fetched by the GetRepostList request, paging more in as the list
 * reaches its bottom. onCreateView registers on EventBus and posts a Runnable. That Runnable
 * creates infoList, requests the first page through loadMorePostedInfos and sets up the list with
 * an InfoAdapter over the same infoList. Each request is a "GetRepostList-Begin" event whose start
 * is the current list size. onUserEvent appends the "GetRepostList-End" results and switches
 * between the list and the empty container. setUser has to run before the Runnable, or no request
 * is sent.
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
import com.meldara.yibian3.home.adapter.InfoAdapter;
import com.meldara.yibian3.home.model.Info;
import com.meldara.yibian3.home.model.InfoListData;
import com.meldara.yibian3.log.LogUtil;
import com.meldara.yibian3.user.controller.GetRepostListCommand;
import com.meldara.yibian3.user.model.User;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives the XListView refresh and load-more callbacks; only load more does any work.
 */
public final class UserShareInFragment extends Fragment implements XListView.IXListViewListener {

    private static final String TAG = "UserShareInFragment";

    /**
     * Activity taken in onCreateView; it is used for the adapter, alerts, errors and the detail
     * screen.
     */
    Activity context;

    /**
     * While null, loadMorePostedInfos returns without posting anything.
     */
    User user;
    /**
     * Shared with infoAdapter and only changed in place. Its size is the next request's start. It
     * is null until the deferred setup runs.
     */
    List<Info> infoList;
    InfoAdapter infoAdapter;

    @BindView(R.id.userShareInListView)
    XListView userShareInListView;

    @BindView(R.id.post_empty_container)
    LinearLayout postEmptyContainer;
    /**
     * Filled by ButterKnife.bind; onDestroyView calls unbind on it.
     */
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profile_fragment_share_in,container,false);
        unbinder = ButterKnife.bind(this, view);

        // Paired with the unregister call in onDestroyView, so events are received only while the
        // view exists.
        EventBus.getDefault().register(this);

        context = getActivity();

        //延时等页面加载完成再执行
        getActivity().getWindow().getDecorView().post(new Runnable() {

            @Override
            public void run() {
                try {
                    // Built before the first request so start is 0, and before the adapter, which
                    // wraps this very list.
                    infoList = new ArrayList<>();
                    userShareInListView.setVisibility(View.GONE);
                    postEmptyContainer.setVisibility(View.VISIBLE);

                    // Sends the first page request, with start 0.
                    loadMorePostedInfos();

                    userShareInListView.setHeaderDividersEnabled(false);
                    userShareInListView.setFooterDividersEnabled(false);
                    userShareInListView.setPullRefreshEnable(false);//不允许下拉刷新
                    userShareInListView.setPullLoadEnable(true);//允许上拉加载更多
                    userShareInListView.setAutoLoadEnable(true);
                    // Sends both callbacks here; pull to refresh is disabled just above, so in
                    // practice only onLoadMore is triggered.
                    userShareInListView.setXListViewListener(UserShareInFragment.this);
                    userShareInListView.setRefreshTime(TimeUtil.getCurrentTimeString());

                    infoAdapter = new InfoAdapter(context,infoList);
                    userShareInListView.setAdapter(infoAdapter);

                    userShareInListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                        @Override
                        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                            try {
                                // The position includes header rows, so the header count is
                                // subtracted: with one header, position 1 is infoList index 0.
                                // Header or footer clicks give an index outside the list, and that
                                // exception is logged.
                                CommonOperater.instance.showInfoDetail(context, infoList.get(position - userShareInListView.getHeaderViewsCount()));
                            }catch (Exception ex){
                                LogUtil.error(ex);
                            }
                        }
                    });
                }catch (Exception ex){
                    // Failures during setup are logged and not rethrown.
                    LogUtil.error(ex);
                }
            }
        });

        return view;
    }

    /**
     * Stores the user and returns this so the call can be chained; no request is sent here.
     */
    public final UserShareInFragment setUser(User user) {
        this.user = user;
        return this;
    }

    /**
     * Asks for the next page, starting after the items already held. For example, with 40 items
     * the event carries start 40 and count ServerConfig.PAGE_ITEM_COUNT.
     */
    final void loadMorePostedInfos() {
        if (user == null) {
            return;
        }
        // Adds a GetRepostListCommand under the event name used below, only when that name has no
        // command yet.
        if (!UserEventWatcher.instance.isCommandExist("GetRepostList-Begin")) {
            UserEventWatcher.instance.addCommand("GetRepostList-Begin", new GetRepostListCommand());
        }
        EventBus.getDefault().post(new BaseUserEvent("GetRepostList-Begin")
                .addPara("userId", user.getId())
                .addPara("start", infoList != null ? infoList.size() : 0)
                .addPara("count", ServerConfig.PAGE_ITEM_COUNT));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releases all videos through the player library's static call once the fragment stops.
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * EventBus is unregistered before unbind so no result reaches onUserEvent after the bound
     * views become null. The command added by loadMorePostedInfos is then removed.
     */
    @Override
    public void onDestroyView() {
        //注销EventBus
        EventBus.getDefault().unregister(this);
        super.onDestroyView();

        //不过卸载ButterKnife
        unbinder.unbind();

        UserEventWatcher.instance.removeCommand("GetRepostList-Begin");
    }

    // Called on the main thread when a BaseUserEvent is posted
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(BaseUserEvent event) {
        // Null events, events without a name and request events ending in "Begin" are ignored.
        if(event == null
                ||event.getName() == null
                ||event.getName().endsWith("Begin")){
            return;
        }
        try {
            if (event.getName().equals("GetRepostList-End")) {
                // Ends the indicators before looking at the result, so a failure also stops them.
                onLoadFinish();
                if (event.getData() instanceof Exception) {
                    CommonOperater.instance.showException(context, event.getException());
                } else {
                    SimpleJsonResult<InfoListData> jsonResult = (SimpleJsonResult<InfoListData>) event.getData();
                    // Only state 1 is handled as success; otherwise the message carried in the
                    // result is shown.
                    if (jsonResult.getState() == 1) {
                        // Items from a non-empty page are appended and the list is shown. An empty
                        // page brings back the empty container only when the list is still empty,
                        // so earlier pages stay visible.
                        if (jsonResult.getData().getInfos() != null && jsonResult.getData().getInfos().size() > 0) {
                            postEmptyContainer.setVisibility(View.GONE);
                            userShareInListView.setVisibility(View.VISIBLE);
                            infoList.addAll(jsonResult.getData().getInfos());
                            infoAdapter.notifyDataSetChanged();
                        }else if(infoList.size() == 0){
                            userShareInListView.setVisibility(View.GONE);
                            postEmptyContainer.setVisibility(View.VISIBLE);
                        }
                    } else {
                        CommonOperater.instance.alert(context, jsonResult.getData().getMsg());
                    }
                }
            }
        }catch (Exception ex){
            LogUtil.error(ex);
        }
    }

    /**
     * Left empty; pull to refresh is turned off during setup.
     */
    @Override
    public void onRefresh() {

    }

    /**
     * Loads the next page after the items already listed.
     */
    @Override
    public void onLoadMore() {
        loadMorePostedInfos();
    }

    /**
     * Stops both indicators and sets the list's refresh time to now.
     */
    private void onLoadFinish() {
        userShareInListView.stopRefresh();
        userShareInListView.stopLoadMore();
        userShareInListView.setRefreshTime(TimeUtil.getCurrentTimeString());
    }
}
