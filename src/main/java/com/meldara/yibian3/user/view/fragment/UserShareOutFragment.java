/*
 * Shows one user's list of items fetched by the GetShareOutList request, loading further pages
 * from the bottom of the list. onCreateView registers on EventBus and defers setup to a posted
 * Runnable. That Runnable creates infoList, requests the first page via loadMorePostedInfos and
 * attaches an InfoAdapter over the same list. Each request posts "GetShareOutList-Begin" with the
 * list's current size as start. onUserEvent appends the "GetShareOutList-End" results and switches
 * between the list and the empty container. The user must be set through setUser before the
 * Runnable runs.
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
import com.meldara.yibian3.user.controller.GetShareOutListCommand;
import com.meldara.yibian3.user.model.User;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles both XListView callbacks; each one requests the next page.
 */
public final class UserShareOutFragment extends Fragment implements XListView.IXListViewListener {

    private static final String TAG = "UserShareOutFragment";

    /**
     * Activity stored in onCreateView for the adapter, alerts and error display.
     */
    Activity context;

    /**
     * With no user set, loadMorePostedInfos returns early and nothing is requested.
     */
    User user;
    /**
     * The adapter reads this list directly, so items are only added in place before notifying. Its
     * size is the next start offset. It is null until setup runs.
     */
    List<Info> infoList;
    InfoAdapter infoAdapter;

    @BindView(R.id.userShareOutListView)
    XListView userShareOutListView;

    @BindView(R.id.post_empty_container)
    LinearLayout postEmptyContainer;
    /**
     * Set by ButterKnife.bind; onDestroyView uses it to release the bound views.
     */
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profile_fragment_share_out,container,false);
        unbinder = ButterKnife.bind(this, view);

        // Matched by the unregister call in onDestroyView, limiting events to the lifetime of the
        // view.
        EventBus.getDefault().register(this);

        context = getActivity();

        // Posting the setup to the decor view runs it later on the main thread rather than inside
        // onCreateView.
        getActivity().getWindow().getDecorView().post(new Runnable() {

            @Override
            public void run() {
                try {
                    // Built before the first request so it sends start 0, and before the adapter
                    // that wraps it.
                    infoList = new ArrayList<>();
                    userShareOutListView.setVisibility(View.GONE);
                    postEmptyContainer.setVisibility(View.VISIBLE);
                    loadMorePostedInfos();

                    userShareOutListView.setHeaderDividersEnabled(false);
                    userShareOutListView.setFooterDividersEnabled(false);
                    userShareOutListView.setPullRefreshEnable(false);//不允许下拉刷新
                    userShareOutListView.setPullLoadEnable(true);//允许上拉加载更多
                    userShareOutListView.setAutoLoadEnable(true);
                    // Sends refresh and load-more callbacks here; with pull refresh disabled, load
                    // more is the one in use.
                    userShareOutListView.setXListViewListener(UserShareOutFragment.this);
                    userShareOutListView.setRefreshTime(TimeUtil.getCurrentTimeString());

                    infoAdapter = new InfoAdapter(context,infoList);
                    userShareOutListView.setAdapter(infoAdapter);
                    userShareOutListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                        @Override
                        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                            try {
                                // Subtracting the header count turns the list position into an
                                // infoList index: with one header, position 1 is index 0. Clicks
                                // on a header or footer give an index outside the list, and the
                                // exception is logged.
                                CommonOperater.instance.showInfoDetail(getActivity(), infoList.get(position - userShareOutListView.getHeaderViewsCount()));
                            }catch (Exception ex){
                                LogUtil.error(ex);
                            }
                        }
                    });
                }catch (Exception ex){
                    // Errors during setup are logged only.
                    LogUtil.error(ex);
                }
            }
        });

        return view;
    }

    /**
     * Keeps the user for later requests and returns this for chaining.
     */
    public final UserShareOutFragment setUser(User user) {
        this.user = user;
        return this;
    }

    /**
     * Requests the page after the items already loaded. For example, with 10 items the event
     * carries start 10 and count ServerConfig.PAGE_ITEM_COUNT.
     */
    final void loadMorePostedInfos() {
        if (user == null) {
            return;
        }
        // Adds a GetShareOutListCommand under the event name posted below, only if that name has
        // none registered.
        if (!UserEventWatcher.instance.isCommandExist("GetShareOutList-Begin")) {
            UserEventWatcher.instance.addCommand("GetShareOutList-Begin", new GetShareOutListCommand());
        }
        EventBus.getDefault().post(new BaseUserEvent("GetShareOutList-Begin")
                .addPara("userId", user.getId())
                .addPara("start", infoList != null ? infoList.size() : 0)
                .addPara("count", ServerConfig.PAGE_ITEM_COUNT));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releases all videos through the player library's static call when the fragment stops.
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * Unregistering first keeps onUserEvent from running against views that unbind has set to
     * null. The command added by loadMorePostedInfos is removed last.
     */
    @Override
    public void onDestroyView() {
        //注销EventBus
        EventBus.getDefault().unregister(this);
        super.onDestroyView();

        //不过卸载ButterKnife
        unbinder.unbind();

        UserEventWatcher.instance.removeCommand("GetShareOutList-Begin");
    }

    // Called on the main thread when a BaseUserEvent is posted
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(BaseUserEvent event) {
        // Only named completion events are handled; null events and "Begin" request events are
        // ignored.
        if(event == null
                ||event.getName() == null
                ||event.getName().endsWith("Begin")){
            return;
        }
        try {
            if (event.getName().equals("GetShareOutList-End")) {
                // The indicators are stopped before the result is checked, so failed loads end
                // them too.
                onLoadFinish();
                if (event.getData() instanceof Exception) {
                    CommonOperater.instance.showException(context, event.getException());
                } else {
                    SimpleJsonResult<InfoListData> jsonResult = (SimpleJsonResult<InfoListData>) event.getData();
                    // State 1 means success; any other state shows the message carried in the
                    // result.
                    if (jsonResult.getState() == 1) {
                        // A page with items is appended and the list becomes visible. An empty
                        // page shows the empty container only if no items were loaded before, so
                        // 10 already listed items stay on screen.
                        if (jsonResult.getData().getInfos() != null && jsonResult.getData().getInfos().size() > 0) {
                            postEmptyContainer.setVisibility(View.GONE);
                            userShareOutListView.setVisibility(View.VISIBLE);
                            infoList.addAll(jsonResult.getData().getInfos());
                            infoAdapter.notifyDataSetChanged();
                        }else if(infoList.size() == 0){
                            userShareOutListView.setVisibility(View.GONE);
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
     * Also fetches the next page using the current size as start, so it appends rather than
     * reloading from 0.
     */
    @Override
    public void onRefresh() {
        loadMorePostedInfos();
    }

    @Override
    public void onLoadMore() {
        // Loads the page following the items already shown.
        loadMorePostedInfos();
    }

    /**
     * Stops both indicators and sets the refresh time to the current time.
     */
    private void onLoadFinish() {
        userShareOutListView.stopRefresh();
        userShareOutListView.stopLoadMore();
        userShareOutListView.setRefreshTime(TimeUtil.getCurrentTimeString());
    }
}
