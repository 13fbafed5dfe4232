/*
 * Shows one user's posts as a list that pages in more posts as it reaches the bottom. onCreateView
 * registers the fragment on EventBus and posts a deferred Runnable. That Runnable creates
 * infoList, requests page one through loadMorePostedInfos and sets up the list and its adapter.
 * loadMorePostedInfos posts a "GetPostList-Begin" event whose start is the current list size.
 * onUserEvent appends the "GetPostList-End" results to infoList, the list the adapter reads, and
 * switches between the list and the empty container. It also removes an item when a "DelInfo-End"
 * event reports a successful delete. setUser must be called before the Runnable runs, or no
 * request is sent.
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
import butterknife.OnClick;
import butterknife.Unbinder;

import com.markmao.pulltorefresh.widget.XListView;
import com.meldara.util.BaseUserEvent;
import com.meldara.util.TimeUtil;
import com.meldara.yibian3.R;
import com.meldara.yibian3.common.CommonOperater;
import com.meldara.yibian3.common.MessageBox;
import com.meldara.yibian3.common.ServerConfig;
import com.meldara.yibian3.common.event.UserEventWatcher;
import com.meldara.yibian3.common.json.SimpleJsonMsgData;
import com.meldara.yibian3.common.json.SimpleJsonResult;
import com.meldara.yibian3.home.model.Info;
import com.meldara.yibian3.home.model.InfoListData;
import com.meldara.yibian3.log.LogUtil;
import com.meldara.yibian3.user.adapter.UserPostAdapter;
import com.meldara.yibian3.user.controller.GetPostListCommand;
import com.meldara.yibian3.user.model.User;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the XListView callbacks so the list's load-more gesture can page in further posts.
 */
public final class UserPostFragment extends Fragment implements XListView.IXListViewListener {

    private static final String TAG = "UserPostFragment";

    /**
     * Activity captured in onCreateView; it is passed to the adapter and used for alerts and error
     * display.
     */
    Activity context;

    /**
     * Whose posts are requested; it is stored by setUser, and while it is null loadMorePostedInfos
     * sends nothing.
     */
    User user;
    /**
     * The adapter holds this same list, so it is only changed in place and then notified. Its size
     * is the offset for the next page. It stays null until the deferred setup runs.
     */
    List<Info> infoList;
    UserPostAdapter userPostAdapter;

    @BindView(R.id.userPostListView)
    XListView userPostListView;

    @BindView(R.id.post_empty_container)
    LinearLayout postEmptyContainer;
    /**
     * Kept from ButterKnife.bind so that onDestroyView can release the bound views.
     */
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profile_fragment_post,container,false);
        unbinder = ButterKnife.bind(this, view);

        // Registered here and unregistered in onDestroyView, so result events arrive only while
        // the view exists.
        EventBus.getDefault().register(this);


        context = getActivity();

        //延时等页面加载完成再执行
        getActivity().getWindow().getDecorView().post(new Runnable() {

            @Override
            public void run() {
                try {
                    // Created before the first request so the offset sent is 0, and before the
                    // adapter, which wraps this exact list.
                    infoList = new ArrayList<>();
                    userPostListView.setVisibility(View.GONE);
                    postEmptyContainer.setVisibility(View.VISIBLE);

                    // First page request: with the user set and infoList empty, this posts start
                    // 0.
                    loadMorePostedInfos();

                    userPostListView.setHeaderDividersEnabled(false);
                    userPostListView.setFooterDividersEnabled(false);
                    userPostListView.setPullRefreshEnable(false);//不允许下拉刷新
                    userPostListView.setPullLoadEnable(true);//允许上拉加载更多
                    userPostListView.setAutoLoadEnable(true);
                    // Routes the list's onRefresh and onLoadMore callbacks here; only load more is
                    // enabled above.
                    userPostListView.setXListViewListener(UserPostFragment.this);
                    userPostListView.setRefreshTime(TimeUtil.getCurrentTimeString());

                    userPostAdapter = new UserPostAdapter(context,infoList);
                    userPostListView.setAdapter(userPostAdapter);
                    userPostListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                        @Override
                        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                            try {
                                // The click position counts the list's header views, so they are
                                // subtracted: with one header, position 1 maps to infoList index
                                // 0. A click on a header or footer yields an index outside the
                                // list, and the resulting exception is caught and logged.
                                CommonOperater.instance.showInfoDetail(getActivity(), infoList.get(position - userPostListView.getHeaderViewsCount()));
                            }catch (Exception ex){
                                LogUtil.error(ex);
                            }
                        }
                    });
                }catch (Exception ex){
                    // Setup failures are logged and not rethrown.
                    LogUtil.error(ex);
                }
            }
        });

        return view;
    }

    /**
     * Only stores the user and returns this for chaining; it sends no request itself.
     */
    public final UserPostFragment setUser(User user) {
        this.user = user;
        return this;
    }

    /**
     * Requests the next page of posts, offset by how many are already held. For example, with 20
     * posts loaded the event carries start 20 and count ServerConfig.PAGE_ITEM_COUNT. It does
     * nothing while user is null.
     */
    final void loadMorePostedInfos() {
        if (user != null) {
            // Registers a GetPostListCommand under the same name as the event posted below, and
            // only when none is registered yet, so repeated page loads reuse one command.
            if (!UserEventWatcher.instance.isCommandExist("GetPostList-Begin")) {
                UserEventWatcher.instance.addCommand("GetPostList-Begin", new GetPostListCommand());
            }
            EventBus.getDefault().post(new BaseUserEvent("GetPostList-Begin")
                    .addPara("userId", user != null ? user.getId() : "")
                    .addPara("start", infoList != null ? infoList.size() : 0)
                    .addPara("count", ServerConfig.PAGE_ITEM_COUNT));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releases all videos through the player library's static call, so none keeps playing
        // after the fragment stops.
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * Teardown order matters. Unregistering from EventBus first keeps onUserEvent, which touches
     * the bound views, from running after unbind sets them to null. The command added by
     * loadMorePostedInfos is dropped last.
     */
    @Override
    public void onDestroyView() {
        //注销EventBus
        EventBus.getDefault().unregister(this);
        super.onDestroyView();

        //不过卸载ButterKnife
        unbinder.unbind();

        UserEventWatcher.instance.removeCommand("GetPostList-Begin");
    }

    // Called on the main thread when a BaseUserEvent is posted
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(BaseUserEvent event) {
        // Request events, whose names end in "Begin", are skipped, including the ones this
        // fragment posts; only completion events go further.
        if(event == null
                ||event.getName() == null
                ||event.getName().endsWith("Begin")){
            return;
        }
        try {
            if (event.getName().equals("GetPostList-End")) {
                // Stops both list indicators before the result is examined, so they also end when
                // the request failed.
                onLoadFinish();
                // Exception data marks a failed request, which is shown through getException.
                if (event.getData() instanceof Exception) {
                    CommonOperater.instance.showException(context, event.getException());
                } else {
                    SimpleJsonResult<InfoListData> jsonResult = (SimpleJsonResult<InfoListData>) event.getData();
                    // State 1 counts as success; any other state shows the message returned with
                    // the result.
                    if (jsonResult.getState() == 1) {
                        // A non-empty page is appended and the list is shown. An empty page
                        // switches to the empty container only if nothing was loaded before; with
                        // 20 posts already listed, an empty page leaves the list as it is.
                        if (jsonResult.getData().getInfos() != null && jsonResult.getData().getInfos().size() > 0) {
                            postEmptyContainer.setVisibility(View.GONE);
                            userPostListView.setVisibility(View.VISIBLE);
                            infoList.addAll(jsonResult.getData().getInfos());
                            userPostAdapter.notifyDataSetChanged();
                        }else if(infoList.size() == 0){
                            userPostListView.setVisibility(View.GONE);
                            postEmptyContainer.setVisibility(View.VISIBLE);
                        }
                    } else {
                        CommonOperater.instance.alert(context, jsonResult.getData().getMsg());
                    }
                }
            } else if(event.getName().equals("DelInfo-End")){
                if (event.getData() instanceof Exception) {
                    CommonOperater.instance.showException(context, event.getException());
                } else {
                    SimpleJsonResult<SimpleJsonMsgData> jsonResult = (SimpleJsonResult<SimpleJsonMsgData>) event.getData();
                    if (jsonResult.getState() == 1) {
                        // The deleted item's id comes from the event's source. Only the first Info
                        // with that id is removed, and nothing changes if none matches.
                        String infoId = event.getFromSource();
                        Info delInfo = null;
                        for(Info info : infoList){
                            if(infoId.equals(info.getId())) {
                                delInfo = info;
                                break;
                            }
                        }
                        if(delInfo != null) {
                            infoList.remove(delInfo);
                            userPostAdapter.notifyDataSetChanged();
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
     * Tapping the empty container retries the request. The message box appears only while an
     * activity is attached, but the request is sent either way.
     */
    @OnClick(R.id.post_empty_container)
    public void requestCommand(View v){
        if(getActivity() != null) {
            MessageBox.instance.show(getActivity(), "再次请求服务器，请稍侯");
        }
        loadMorePostedInfos();
    }

    /**
     * Pull to refresh is disabled during setup, so this callback is left empty.
     */
    @Override
    public void onRefresh() {

    }

    /**
     * Called by the list when more items are wanted; appends the next page, offset by the current
     * list size.
     */
    @Override
    public void onLoadMore() {
        loadMorePostedInfos();
    }

    /**
     * Clears the refresh and load-more indicators and sets the list's refresh time to the current
     * time.
     */
    private void onLoadFinish() {
        userPostListView.stopRefresh();
        userPostListView.stopLoadMore();
        userPostListView.setRefreshTime(TimeUtil.getCurrentTimeString());
    }
}
