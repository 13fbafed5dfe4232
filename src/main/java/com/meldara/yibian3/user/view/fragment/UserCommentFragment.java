/*
 * Shows a user's comments as a paged list that loads further pages automatically and opens a
 * comment's detail screen when tapped. Pages are requested with "GetUserCommentList-Begin" events
 * on the default EventBus, served by a command registered with UserEventWatcher. Replies arrive as
 * "GetUserCommentList-End" events in onUserEvent, which appends rows or shows the empty container.
 * commentList is shared by the adapter, the click handler and the requests, and its size is the
 * paging offset. setUser must be called before the view's setup runnable runs, or no request is
 * sent.
 */
package com.meldara.yibian3.user.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.meldara.yibian3.home.adapter.CommentAdapter;
import com.meldara.yibian3.home.model.Comment;
import com.meldara.yibian3.home.view.CommentDetailActivity;
import com.meldara.yibian3.log.LogUtil;
import com.meldara.yibian3.user.controller.GetUserCommentListCommand;
import com.meldara.yibian3.user.model.CommentsData;
import com.meldara.yibian3.user.model.User;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class UserCommentFragment extends Fragment implements XListView.IXListViewListener {
    private static final String TAG = "UserCommentFragment";

    @BindView(R.id.userCommentListView)
    XListView userCommentListView;
    @BindView(R.id.post_empty_container)
    LinearLayout postEmptyContainer;

    /**
     * Stays null until setUser, and while it is null loadMorePostedComments sends nothing.
     */
    User user;
    CommentAdapter commentAdapter;
    /**
     * Created by the setup runnable and only appended to, so its size is the start offset of the
     * next request.
     */
    List<Comment> commentList;
    Activity context;

    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        View view = inflater.inflate(R.layout.profile_fragment_comment, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Paired with the unregister in onDestroyView, so events arrive only while the bound view
        // fields exist.
        EventBus.getDefault().register(this);

        context = this.getActivity();

        // Setup runs later on the UI thread, and commentList and commentAdapter stay null until it
        // does.
        getActivity().getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                try {
                    commentList = new ArrayList<Comment>();
                    // Starts in the empty state, and the first non-empty page swaps the visibility
                    // in onUserEvent.
                    userCommentListView.setVisibility(View.GONE);
                    postEmptyContainer.setVisibility(View.VISIBLE);

                    // The first request has start 0 because commentList was just created.
                    loadMorePostedComments();

                    userCommentListView.setHeaderDividersEnabled(false);
                    userCommentListView.setFooterDividersEnabled(false);
                    userCommentListView.setPullRefreshEnable(false);//不需要刷新
                    userCommentListView.setPullLoadEnable(true);
                    // With the listener set below, reaching the end of the list calls onLoadMore,
                    // which requests the next page.
                    userCommentListView.setAutoLoadEnable(true);
                    userCommentListView.setXListViewListener(UserCommentFragment.this);
                    userCommentListView.setRefreshTime(TimeUtil.getCurrentTimeString());


                    commentAdapter = new CommentAdapter(context, commentList, null);

                    userCommentListView.setAdapter(commentAdapter);
                    userCommentListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                    {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
                        {
                            // XListView counts its header rows in position, so they are
                            // subtracted: with one header, position 1 maps to commentList index 0.
                            Comment comment = commentList.get(position - userCommentListView.getHeaderViewsCount());
                            Intent it = new Intent(context, CommentDetailActivity.class);
                            it.putExtra("comment", comment);
                            context.startActivity(it);
                        }
                    });

                } catch (Exception e) {
                    // A setup failure is only logged, which leaves the list hidden and the empty
                    // container shown.
                    LogUtil.error(e);
                }
            }
        });

        return view;
    }

    /**
     * Returns this so it can be chained after construction.
     */
    public final UserCommentFragment setUser(User user){

        this.user = user;
        return this;

    }

    /**
     * Registers the command once, then posts a Begin event with the user id, start offset and page
     * size. For example, with 20 comments loaded, start is 20 and count is
     * ServerConfig.PAGE_ITEM_COUNT.
     */
    final void loadMorePostedComments(){

        if( user != null){

            // The existence check keeps a single command under this name, although this method
            // runs for every page.
            if (!UserEventWatcher.instance.isCommandExist("GetUserCommentList-Begin")) {
                UserEventWatcher.instance.addCommand("GetUserCommentList-Begin", new GetUserCommentListCommand());
            }

            // commentList is null before the setup runnable runs, and start then falls back to 0.
            EventBus.getDefault().post(new BaseUserEvent("GetUserCommentList-Begin").addPara("userId", user.getId())
                    .addPara("start", commentList != null ? commentList.size() : 0)
                    .addPara("count", ServerConfig.PAGE_ITEM_COUNT));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView()
    {
        // Unregistering before unbinding keeps events from reaching onUserEvent after the view
        // fields are nulled.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        unbinder.unbind();
        // Removing the command means a recreated view registers a fresh one on its first request.
        UserEventWatcher.instance.removeCommand("GetUserCommentList-Begin");
    }

    /**
     * Tapping the empty container retries the current page and shows a notice while an activity is
     * attached.
     */
    @OnClick(R.id.post_empty_container)
    public void requestCommand(View v) {

        if( this.getActivity() != null )
            MessageBox.instance.show(this.getActivity(), "再次请求服务器，请稍侯");

        loadMorePostedComments();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(BaseUserEvent event) {
        if( event == null )
            return;

        String eventName = event.getName();
        // Begin events, including this fragment's own requests on the same bus, are ignored; only
        // End replies are handled.
        if( eventName == null || eventName.endsWith("Begin"))
            return;

        LogUtil.info(TAG, "onUserEvent ----> " + event.getName());

        try {

            if (eventName.equals("GetUserCommentList-End")) {
                // The loading indicators stop before the result is inspected, so they also stop on
                // errors.
                onLoadFinish();
                // The command delivers either an Exception or a SimpleJsonResult as the event
                // data.
                if (event.getData() instanceof Exception) {
                    CommonOperater.instance.showException(context, event.getException());
                }else{
                    SimpleJsonResult<CommentsData> result = (SimpleJsonResult<CommentsData>)event.getData();
                    // State 1 marks success; any other state alerts with the reply's message.
                    if (result.getState() == 1) {
                        if (result.getData().getComments() != null && result.getData().getComments().size() > 0) {
                            postEmptyContainer.setVisibility(View.GONE);
                            userCommentListView.setVisibility(View.VISIBLE);
                            commentList.addAll(result.getData().getComments());
                            commentAdapter.notifyDataSetChanged();
                        } else if (commentList.size() == 0) {
                            userCommentListView.setVisibility(View.GONE);
                            postEmptyContainer.setVisibility(View.VISIBLE);
                        }
                    } else {
                        CommonOperater.instance.alert(context, result.getData().getMsg());
                    }

                }
            }


        } catch (Exception e) {
            // Failures such as a null result or an unexpected data type are logged, and the event
            // is dropped.
            LogUtil.error(e);
        }

    }

    /**
     * Pull-refresh is disabled in setup. If this is called anyway, it fetches the next page the
     * same way onLoadMore does instead of reloading.
     */
    @Override
    public void onRefresh() {
        loadMorePostedComments();
    }

    @Override
    public void onLoadMore() {
        loadMorePostedComments();

    }

    /**
     * Runs for every End reply to end whichever indicator is active and record the update time.
     */
    private void onLoadFinish() {
        userCommentListView.stopRefresh();
        userCommentListView.stopLoadMore();
        userCommentListView.setRefreshTime(TimeUtil.getCurrentTimeString());
    }


}
