/*
 * Shows two tabs, followed users and fans, for the user passed in the intent's "user" extra,
 * starting on the tab given by "index". The setup runnable posts a detail request for that user
 * when the viewer is logged out or is looking at someone else. It then registers the follow and
 * unfollow commands with UserEventWatcher and builds the tabs. The recommend button stays visible
 * only on the logged-in user's own profile. onDestroy unregisters from the bus and removes all
 * three commands.
 */
package com.meldara.yibian3.user.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldara.util.BaseUserEvent;
import com.meldara.yibian3.R;
import com.meldara.yibian3.common.MessageBox;
import com.meldara.yibian3.common.adapter.CommonPageAdapter;
import com.meldara.yibian3.common.event.UserEventWatcher;
import com.meldara.yibian3.log.LogUtil;
import com.meldara.yibian3.user.common.UserDataManager;
import com.meldara.yibian3.user.controller.AttendUserCommand;
import com.meldara.yibian3.user.controller.CancelAttentUserCommand;
import com.meldara.yibian3.user.controller.GetUserDetailByIdCommand;
import com.meldara.yibian3.user.model.User;
import com.meldara.yibian3.user.view.fragment.AttendStarFragment;
import com.meldara.yibian3.user.view.fragment.FansFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class FansAndAttendActivity extends AppCompatActivity {
    private static final String TAG = "FansAndAttendActivity";

    Activity context;
    Resources resources;

    @BindView(R.id.fans_title_go_back)
    ImageView fansTitleGoBack;
    @BindView(R.id.fans_title_btn_recommend)
    Button fansTitleBtnRecommend;
    @BindView(R.id.fans_tablayout)
    TabLayout fansTablayout;
    @BindView(R.id.fans_tabPageContainer)
    ViewPager fansTabPageContainer;

    private List<Fragment> tabFragments;
    private List<String> tabIndicators;
    CommonPageAdapter commonPageAdapter;
    /**
     * Read from the "index" extra, default 0: 0 selects the first tab and 1 the second.
     */
    int initialPageIndex = 0;

    /**
     * Taken from the intent; a missing user makes getId() throw, so the setup catch logs it and
     * closes the screen.
     */
    User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans_and_attend);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        context = this;

        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                try {
                    resources = context.getResources();

                    initialPageIndex = getIntent().getIntExtra("index", 0);
                    user = (User)getIntent().getSerializableExtra("user");
                    // Because of short-circuiting, ids are compared only when logged in. For
                    // example, a logged-in user viewing their own profile sends no detail request.
                    if (!UserDataManager.instance.isLogin || !user.getId().equals(UserDataManager.instance.user.getId()))
                    {
                        if (!UserEventWatcher.instance.isCommandExist("GetUserDetailById-Begin"))
                        {
                            UserEventWatcher.instance.addCommand("GetUserDetailById-Begin", new GetUserDetailByIdCommand());
                        }

                        EventBus.getDefault().post(new BaseUserEvent("GetUserDetailById-Begin")
                                .addPara("targetUserId", user.getId()));
                    }

                    // These two commands are registered on every open, unlike the detail command,
                    // which is added only for another user's profile.
                    if (!UserEventWatcher.instance.isCommandExist("AttentUser-Begin"))
                    {
                        UserEventWatcher.instance.addCommand("AttentUser-Begin", new AttendUserCommand());
                    }
                    if (!UserEventWatcher.instance.isCommandExist("CancleAttentUser-Begin"))
                    {
                        UserEventWatcher.instance.addCommand("CancleAttentUser-Begin", new CancelAttentUserCommand());
                    }

                    initTabContent();
                } catch (Exception ex) {
                    LogUtil.error(ex);
                    context.finish();
                }
            }
        });
    }

    private void initTabContent() {
        // Initialize Tabs
        tabIndicators = new ArrayList<String>();
        tabIndicators.add("关注");
        tabIndicators.add("粉丝");

        tabFragments = new ArrayList<Fragment>();
        // Fragments are added in the same order as the titles, so index 0 pairs "关注" with
        // AttendStarFragment.
        tabFragments.add(new AttendStarFragment().setUser(user));
        tabFragments.add(new FansFragment().setUser(user));
        commonPageAdapter = new CommonPageAdapter(getSupportFragmentManager(), tabIndicators, tabFragments);
        fansTabPageContainer.setAdapter(commonPageAdapter);
        // The adapter is set first, so the tab layout takes its tab titles from it.
        fansTablayout.setupWithViewPager(fansTabPageContainer);
        fansTablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // ViewPager clamps an index outside the two pages to the nearest valid one.
        fansTabPageContainer.setCurrentItem(initialPageIndex);

        commonPageAdapter.notifyDataSetChanged();

        // 若看的是别人的播主资料，不显示“播主推荐”
        if (!UserDataManager.instance.isLogin || !user.getId().equals(UserDataManager.instance.user.getId()))
        {
            fansTitleBtnRecommend.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();

        UserEventWatcher.instance.removeCommand("AttentUser-Begin");
        UserEventWatcher.instance.removeCommand("CancleAttentUser-Begin");
        UserEventWatcher.instance.removeCommand("GetUserDetailById-Begin");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(BaseUserEvent event) {
        if (event != null) {
            String eventName = event.getName();
            if (eventName != null && eventName.endsWith("Begin")) {
            }
        }
    }

    @OnClick(R.id.fans_title_go_back)
    public void onFansTitleGoBackClicked() {
        // Any progress dialog shown through MessageBox is closed before leaving.
        MessageBox.instance.hideProgressDialog();
        finish();
    }

    @OnClick(R.id.fans_title_btn_recommend)
    public void onFansTitleBtnRecommendClicked() {
        MessageBox.instance.hideProgressDialog();

        // A failure to start the recommend screen is only logged, and the user stays on this
        // screen.
        try {
            Intent intent = new Intent(this, StarRecommendActivity.class);
            startActivity(intent);
        } catch (Exception ex) {
            LogUtil.error(ex);
        }
    }
}
