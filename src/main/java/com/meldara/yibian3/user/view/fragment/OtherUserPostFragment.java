/*
 * Shows another user's posts as a page-by-page list of Info items, with an empty-state container
 * until posts arrive. onCreateView posts a Runnable that starts a new empty infoList, asks for the
 * first page through GetPostList-Begin, and attaches an InfoAdapter over that same list.
 * GetPostList-End appends each returned page to infoList and switches from the empty container to
 * the list. onRefresh and onLoadMore both fetch the page after the posts already held.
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
import com.meldara.yibian3.user.controller.GetPostListCommand;
import com.meldara.yibian3.user.model.User;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class OtherUserPostFragment extends Fragment implements XListView.IXListViewListener {

    private static final String TAG = "OtherUserPostFrag";
    Unbinder unbinder;
    User user;
    Activity context;
    @BindView(R.id.userPostListView)
    XListView userPostListView;
    @BindView(R.id.post_empty_container)
    LinearLayout postEmptyContainer;
    /**
     * Shared with infoAdapter, so it is only ever appended to in place and never replaced after
     * the adapter is built.
     */
    List<Info> infoList;
    InfoAdapter infoAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.profile_fragment_post, container, false);
        unbinder = ButterKnife.bind(this, root);
        EventBus.getDefault().register(this);
        context = getActivity();
        getActivity().getWindow().getDecorView().post(new Runnable() {

            @Override
            public void run() {
                try {
                    // A new list on each view creation resets the paging offset to 0.
                    infoList = new ArrayList<Info>();
                    //隐藏信息列表
                    userPostListView.setVisibility(View.GONE);
                    postEmptyContainer.setVisibility(View.VISIBLE);
                    // Because infoList was just created, this first request asks for start 0.
                    loadMorePostedInfos();
                    //初始化列表
                    userPostListView.setHeaderDividersEnabled(false);
                    userPostListView.setFooterDividersEnabled(false);
                    // Pull-to-refresh is off and load-more with auto-load is on, so reaching the
                    // end triggers onLoadMore.
                    userPostListView.setPullRefreshEnable(false);
                    userPostListView.setPullLoadEnable(true);
                    userPostListView.setAutoLoadEnable(true);
                    userPostListView.setXListViewListener(OtherUserPostFragment.this);
                    userPostListView.setRefreshTime(TimeUtil.getCurrentTimeString());
                    infoAdapter = new InfoAdapter(context, infoList);

                    userPostListView.setAdapter(infoAdapter);
                    userPostListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            try {
                                // Subtracts header rows from the tapped position to get the
                                // infoList index; a tap outside the list range throws, and the
                                // throw is logged.
                                Info info = infoList.get(position - userPostListView.getHeaderViewsCount());
                                CommonOperater.instance.showInfoDetail(context, info);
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

    public final OtherUserPostFragment setUser(User user) {
        this.user = user;

        return this;
    }

    /**
     * Registers GetPostListCommand once, then asks for a page starting at the number of posts
     * held. For example, 10 posts give start 10 and count ServerConfig.PAGE_ITEM_COUNT.
     */
    final void loadMorePostedInfos() {
        if (!UserEventWatcher.instance.isCommandExist("GetPostList-Begin")) {
            UserEventWatcher.instance.addCommand("GetPostList-Begin", new GetPostListCommand());
        }
        EventBus.getDefault().post(new BaseUserEvent("GetPostList-Begin").addPara("userId", user.getId()).addPara("start", infoList != null ? infoList.size() : 0).addPara("count", ServerConfig.PAGE_ITEM_COUNT));
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        unbinder.unbind();
        // Removed so the next request registers GetPostListCommand again.
        UserEventWatcher.instance.removeCommand("GetPostList-Begin");
    }

    /**
     * Redraws the current rows without fetching; infoAdapter exists only after the posted setup
     * has run.
     */
    public void updateData() {
        infoAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(BaseUserEvent event) {
        if (event == null) return;
        String eventName = event.getName();
        if (eventName == null || eventName.endsWith("Begin")) return;
        try {
            if (eventName.equals("GetPostList-End")) {
                onLoadFinish();
                if (event.getData() instanceof Exception) {
                    CommonOperater.instance.showException(context, event.getException());
                    return;
                }
                SimpleJsonResult<InfoListData> result = (SimpleJsonResult<InfoListData>) event.getData();
                if (result.getState() == 1) {
                    // A non-empty page is appended. An empty page shows the empty container only
                    // when no posts have been loaded yet, so earlier rows stay visible.
                    if (result.getData().getInfos() != null && result.getData().getInfos().size() > 0) {
                        //显示资讯列表
                        postEmptyContainer.setVisibility(View.GONE);
                        userPostListView.setVisibility(View.VISIBLE);
                        infoList.addAll(result.getData().getInfos());
                        infoAdapter.notifyDataSetChanged();
                    } else if (infoList.size() == 0) {
                        userPostListView.setVisibility(View.GONE);
                        postEmptyContainer.setVisibility(View.VISIBLE);
                    }
                } else {
                    CommonOperater.instance.alert(context, result.getData().getMsg());
                }
            }
        } catch (Exception e) {
            LogUtil.error(e);
        }
    }

    @Override
    public void onRefresh() {
        loadMorePostedInfos();
    }

    @Override
    public void onLoadMore() {
        loadMorePostedInfos();
    }

    /**
     * 结束刷新
     */
    private void onLoadFinish() {
        userPostListView.stopRefresh();
        userPostListView.stopLoadMore();
        userPostListView.setRefreshTime(TimeUtil.getCurrentTimeString());
    }

}
