/*
 * Shows a list of recommended users that the current user can follow, and closes at once for users
 * who are not logged in. After the layout is bound, a deferred task registers the fetch command
 * with the user event watcher if it is absent. It then posts a request event carrying a start
 * offset and a page size. The reply arrives on the main thread as an event; only replies tagged
 * with this activity's class are applied, and they replace the list rather than append to it.
 * onDestroy unregisters from the event bus and removes the command, so a later instance registers
 * it again.
 */
package com.meldara.yibian3.user.view;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldara.util.BaseUserEvent;
import com.meldara.util.Params;
import com.meldara.yibian3.R;
import com.meldara.yibian3.common.CommonOperater;
import com.meldara.yibian3.common.MessageBox;
import com.meldara.yibian3.common.ServerConfig;
import com.meldara.yibian3.common.event.UserEventWatcher;
import com.meldara.yibian3.common.json.SimpleJsonResult;
import com.meldara.yibian3.log.LogUtil;
import com.meldara.yibian3.user.adapter.StarRecommendAdapter;
import com.meldara.yibian3.user.common.UserDataManager;
import com.meldara.yibian3.user.controller.GetStarUsersCommand;
import com.meldara.yibian3.user.model.AttendUser;
import com.meldara.yibian3.user.model.RecommentUserListData;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 大V推荐页面
 */
public final class StarRecommendActivity extends AppCompatActivity {

    //region 成员对象
    private static final String TAG = "StarRecommendActivity";

    /**
     * Set to this activity in onCreate so the anonymous runnable can reach it.
     */
    Activity context;
    Resources resources;
    //endregion

    //region 视图对象
    @BindView(R.id.stars_title_go_back)
    ImageView starsTitleGoBack;
    @BindView(R.id.stars_list_view)
    ListView starsListView;
    //endregion

    //region 参数
    List<AttendUser> userList = new ArrayList<>();
    /**
     * Rebuilt on each non-empty successful reply, wrapping userList.
     */
    StarRecommendAdapter starRecommendAdapter;
    //endregion

    //region 生命周期函数
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a login the screen closes before any layout, binding or event bus registration
        // happens.
        if (!UserDataManager.instance.isLogin) {
            finish();
        } else {
            setContentView(R.layout.activity_star_recommend);
            // Binding must follow setContentView, because the required views are looked up in the
            // window's content.
            ButterKnife.bind(this);
            EventBus.getDefault().register(this);
            context = this;

            // Posting to the decor view defers the request until the main thread's queue reaches
            // it, after onCreate has returned. Any failure in that task is logged and closes the
            // screen.
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        resources = context.getResources();

                        // The check makes sure the command is added only once under this event
                        // name.
                        if (!UserEventWatcher.instance.isCommandExist("GetStarUsers-Begin"))
                            UserEventWatcher.instance.addCommand("GetStarUsers-Begin", new GetStarUsersCommand());

                        Params params = new Params();
                        // start is the number of users already held, which is 0 for a freshly
                        // created activity. count is the configured page size.
                        params.put("start", userList.size());
                        params.put("count", ServerConfig.PAGE_ITEM_COUNT);
                        // Tagging the event with this class lets onUserEvent pick out the reply
                        // meant for this screen.
                        EventBus.getDefault().post(new BaseUserEvent("GetStarUsers-Begin", params).setContextClass(context.getClass()));
                    } catch (Exception ex) {
                        LogUtil.error(ex);
                        context.finish();
                    }
                }

            });
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        UserEventWatcher.instance.removeCommand("GetStarUsers-Begin");
    }
    //endregion

    //region 事件回调函数
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(BaseUserEvent event) {
        if (event != null) {
            String name = event.getName();
            // Request events end in Begin and are also delivered to this subscriber, so they are
            // skipped and only results are handled.
            if (name != null && !name.endsWith("Begin")) {
                try {
                    if (name.equals("GetStarUsers-End")) {
                        // The progress dialog is hidden for every GetStarUsers-End, before the
                        // context class check.
                        MessageBox.instance.hideProgressDialog();
                        if (event.getContextClass() == this.getClass()) {
                            if (event.getData() instanceof Exception) {
                                CommonOperater.instance.showException(this, (Exception)event.getData());
                            } else {
                                SimpleJsonResult<RecommentUserListData> data = (SimpleJsonResult<RecommentUserListData>)event.getData();
                                if (data.getState() == 1) {
                                    if (data.getData() != null && data.getData().getRecommendUserList() != null && data.getData().getRecommendUserList().size() > 0) {
                                        List<AttendUser> list = data.getData().getRecommendUserList();
                                        // The held list is cleared, so each reply replaces what
                                        // was shown. For example, a reply of five users, one
                                        // already followed and one being the current user, leaves
                                        // three.
                                        if (userList == null) userList = new ArrayList<>();
                                        userList.clear();
                                        if (list != null && list.size() > 0) {
                                            for (AttendUser aUser : list) {
                                                //未关注的用户和非当前用户才添加进列表
                                                if (!UserDataManager.instance.isAttended(aUser.getId()) && !aUser.getId().equals(UserDataManager.instance.user.getId()))
                                                    userList.add(aUser);
                                            }
                                            starRecommendAdapter = new StarRecommendAdapter(this, userList, false);
                                            starsListView.setAdapter(starRecommendAdapter);
                                            starRecommendAdapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        // Shown when the reply has no data or an empty list; the
                                        // previous list stays on screen.
                                        CommonOperater.instance.info(this, "没有更多数据");
                                    }

                                } else {
                                    // Any state other than 1 is treated as a failure, and its
                                    // message is shown.
                                    CommonOperater.instance.alert(this, data.getData().getMsg());
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    LogUtil.error(ex);
                }
            }
        }
    }
    //endregion

    //region 界面事件函数
    @OnClick(R.id.stars_title_go_back)
    public void onViewClicked() {
        finish();
    }
    //endregion
}
