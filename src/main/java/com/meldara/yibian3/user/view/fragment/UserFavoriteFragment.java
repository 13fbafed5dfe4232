/*
 * Shows a user's favorites as a paged list of Info items. It loads further pages as the end of the
 * list is reached and opens an item's detail through CommonOperater when tapped. Pages are
 * requested with "GetFavoriteList-Begin" events on the default EventBus, served by a
 * GetFavoriteListCommand registered with UserEventWatcher. onUserEvent appends the items from
 * "GetFavoriteList-End" replies to infoList, whose size is the next page's start offset. Video
 * playback is released when the fragment stops.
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
import com.meldara.yibian3.common.json.SimpleJsonResult;
import com.meldara.yibian3.home.adapter.InfoAdapter;
import com.meldara.yibian3.home.model.Info;
import com.meldara.yibian3.home.model.InfoListData;
import com.meldara.yibian3.log.LogUtil;
import com.meldara.yibian3.user.controller.GetFavoriteListCommand;
import com.meldara.yibian3.user.model.User;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class UserFavoriteFragment extends Fragment implements XListView.IXListViewListener {
    private static final String TAG = "UserFavoriteFragment";

    @BindView(R.id.userFavoriteListView)
    XListView userFavoriteListView;
    @BindView(R.id.post_empty_container)
    LinearLayout postEmptyContainer;

    /**
     * Set through setUser, and while it is null no page is requested.
     */
    User user;
    InfoAdapter infoAdapter;
    /**
     * Created by the setup runnable and only appended to, so its size equals the number of items
     * already fetched.
     */
    List<Info> infoList;
    Activity context;

    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        View view = inflater.inflate(R.layout.profile_fragment_favorite, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Paired with the unregister in onDestroyView, so replies arrive only while the bound
        // views exist.
        EventBus.getDefault().register(this);

        context = this.getActivity();

        // Setup runs later on the UI thread, and infoList and infoAdapter stay null until it does.
        getActivity().getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                try {
                    infoList = new ArrayList<Info>();
                    userFavoriteListView.setVisibility(View.GONE);
                    postEmptyContainer.setVisibility(View.VISIBLE);

                    // The first request has start 0 because infoList was just created.
                    loadMorePostedInfos();

                    userFavoriteListView.setHeaderDividersEnabled(false);
                    userFavoriteListView.setFooterDividersEnabled(false);
                    userFavoriteListView.setPullRefreshEnable(false);//不需要刷新
                    userFavoriteListView.setPullLoadEnable(true);
                    // Together with the listener below, reaching the end of the list triggers
                    // onLoadMore and the next page.
                    userFavoriteListView.setAutoLoadEnable(true);
                    userFavoriteListView.setXListViewListener(UserFavoriteFragment.this);
                    userFavoriteListView.setRefreshTime(TimeUtil.getCurrentTimeString());


                    infoAdapter = new InfoAdapter(context, infoList);

                    userFavoriteListView.setAdapter(infoAdapter);
                    userFavoriteListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                    {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
                        {
                            try{
                                // Header rows are subtracted from position. An index outside
                                // infoList throws, and the exception is only logged.
                                CommonOperater.instance.showInfoDetail(context, infoList.get(position - userFavoriteListView.getHeaderViewsCount()));
                            }catch (Exception e){
                                LogUtil.error(e);
                            }

                        }
                    });

                } catch (Exception e) {
                    LogUtil.error(e);
                }
            }
        });

        return view;
    }

    /**
     * Chainable, and must be called before the setup runnable runs or the first page is never
     * requested.
     */
    public final UserFavoriteFragment setUser(User user){

        this.user = user;
        return this;

    }

    /**
     * Registers the command once, then posts the request. For example, with 40 favorites loaded,
     * the next request has start 40 and count ServerConfig.PAGE_ITEM_COUNT.
     */
    final void loadMorePostedInfos(){

        if( user != null){

            if (!UserEventWatcher.instance.isCommandExist("GetFavoriteList-Begin")) {
                UserEventWatcher.instance.addCommand("GetFavoriteList-Begin", new GetFavoriteListCommand());
            }

            // infoList is null before setup, which gives start 0.
            EventBus.getDefault().post(new BaseUserEvent("GetFavoriteList-Begin").addPara("userId", user.getId())
                    .addPara("start", infoList != null ? infoList.size() : 0)
                    .addPara("count", ServerConfig.PAGE_ITEM_COUNT));
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // Releases any JCVideoPlayer playback once the fragment is stopped.
        JCVideoPlayer.releaseAllVideos();
    }



    @Override
    public void onDestroyView()
    {
        // Unregistering first keeps events from touching fields that unbind is about to null.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        unbinder.unbind();
        // Dropping the command means a recreated view registers a new one.
        UserEventWatcher.instance.removeCommand("GetFavoriteList-Begin");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(BaseUserEvent event) {
        if( event == null )
            return;

        String eventName = event.getName();
        // Ignores Begin events, including this fragment's own requests on the same bus.
        if( eventName == null || eventName.endsWith("Begin"))
            return;

        try {

            if (eventName.equals("GetFavoriteList-End")) {
                // The indicators stop for every reply, whether it succeeded or failed.
                onLoadFinish();
                if (event.getData() instanceof Exception) {
                    CommonOperater.instance.showException(context, event.getException());
                }else{
                    SimpleJsonResult<InfoListData> result = (SimpleJsonResult<InfoListData>)event.getData();
                    // State 1 is success; any other state alerts with the returned message.
                    if (result.getState() == 1) {
                        if (result.getData().getInfos() != null && result.getData().getInfos().size() > 0) {
                            postEmptyContainer.setVisibility(View.GONE);
                            userFavoriteListView.setVisibility(View.VISIBLE);
                            infoList.addAll(result.getData().getInfos());
                            infoAdapter.notifyDataSetChanged();
                        } else if (infoList.size() == 0) {
                            userFavoriteListView.setVisibility(View.GONE);
                            postEmptyContainer.setVisibility(View.VISIBLE);
                        }
                    } else {
                        CommonOperater.instance.alert(context, result.getData().getMsg());
                    }

                }
            }


        } catch (Exception e) {
            // Bad payloads, such as a null result or an unexpected data type, are logged and
            // ignored.
            LogUtil.error(e);
        }

    }

    /**
     * Tapping the empty container retries the same page. The notice is shown only while an
     * activity is attached.
     */
    @OnClick(R.id.post_empty_container)
    public void requestCommand(View v) {

        if( this.getActivity() != null )
            MessageBox.instance.show(this.getActivity(), "再次请求服务器，请稍侯");

        loadMorePostedInfos();
    }


    /**
     * Pull-refresh is turned off in setup, so this path appends the next page instead of
     * reloading.
     */
    @Override
    public void onRefresh() {
        loadMorePostedInfos();

    }

    @Override
    public void onLoadMore() {

        loadMorePostedInfos();

    }

    /**
     * Ends both the refresh and the load-more indicators and stamps the update time.
     */
    private void onLoadFinish() {
        userFavoriteListView.stopRefresh();
        userFavoriteListView.stopLoadMore();
        userFavoriteListView.setRefreshTime(TimeUtil.getCurrentTimeString());
    }


}
