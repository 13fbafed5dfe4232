/*
 * Builds the discover screen, with featured topics and nearby users as two pages of a ViewPager
 * linked to a TabLayout. Setup is deferred by a post to the decor view and ends by clicking the
 * topic title, which selects page 0. The fragment is subscribed to EventBus from onCreateView
 * until onDestroyView so that LOGIN_SUCCEED can refresh the avatar. The nearby page needs both a
 * login and a known location. Without a location it posts TRY_REPORT_LOCATION; with one, it
 * registers GetNearbyUsersCommand if needed and posts a GetNearbyUsers-Begin request carrying the
 * user id and coordinates.
 */
package com.meldara.yibian3.main.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meldara.util.BaseUserEvent;
import com.meldara.yibian3.R;
import com.meldara.yibian3.common.CommonOperater;
import com.meldara.yibian3.common.GlobalData;
import com.meldara.yibian3.common.event.UserEventWatcher;
import com.meldara.yibian3.discover.controller.GetNearbyUsersCommand;
import com.meldara.yibian3.discover.view.NearbyFragment;
import com.meldara.yibian3.discover.view.SearchTopicActivity;
import com.meldara.yibian3.discover.view.SearchUserActivity;
import com.meldara.yibian3.discover.view.TopicSimpleFragment;
import com.meldara.yibian3.log.LogUtil;
import com.meldara.yibian3.main.adapter.DiscoverAdapter;
import com.meldara.yibian3.user.common.UserDataManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发现
 */
public class DiscoverFragment extends Fragment {

    private static final String TAG = "DiscoverFragment";

    @BindView(R.id.title_find_Login)
    SimpleDraweeView titleFindLogin;
    @BindView(R.id.title_dis_topic)
    TextView titleDisTopic;
    @BindView(R.id.title_dis_nearby)
    TextView titleDisNearby;
    @BindView(R.id.title_dis_search)
    ImageView titleDisSearch;
    @BindView(R.id.tl_findpage_navigation)
    TabLayout mTabLayout;
    @BindView(R.id.vp_findpage_show)
    ViewPager mViewPager;
    /*Title*/
    private List<String> mTitles;
    /**
     * Parallel to mTitles: index 0 is topics and index 1 is nearby, and the title and search
     * handlers depend on these indices.
     */
    private List<Fragment> mFragments;
    private DiscoverAdapter mAdapter;

    Unbinder unbinder;

    public DiscoverFragment()
    {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View contentView = inflater.inflate(R.layout.main_fragment_discover, container, false);

        unbinder = ButterKnife.bind(this, contentView);

        // Paired with the unregister call in onDestroyView. Registering the same subscriber twice
        // without unregistering makes EventBus throw, so the pair must stay balanced.
        EventBus.getDefault().register(this);

        // initData must run before setData, because setData attaches the adapter that initData
        // creates.
        getActivity().getWindow().getDecorView().post(new Runnable()
        {

            @Override
            public void run() {

                try {

                    initData();
                    setData();

                    // performClick goes through the bound click handler, which marks the topic
                    // title selected and moves to page 0.
                    titleDisTopic.performClick();

                } catch (Exception ex) {

                    LogUtil.error(ex);
                }
            }
        });

        return contentView;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();

        // Unregistering before unbinding stops LOGIN_SUCCEED from reaching initForLoginUser once
        // the views are cleared.
        EventBus.getDefault().unregister(this);

        unbinder.unbind();
    }

    private void initData()
    {
        mTitles=new ArrayList<>();
        mTitles.add("精品话题");
        mTitles.add("附近段友");

        mFragments=new ArrayList<>();
        mFragments.add(new TopicSimpleFragment());
        mFragments.add(new NearbyFragment());

        // A logged-out user keeps whatever image the layout gives the avatar view.
        if(UserDataManager.instance.isLogin) {

            initForLoginUser();
        }

        mAdapter=new DiscoverAdapter(getChildFragmentManager(),mFragments,mTitles);
    }

    private void initForLoginUser()
    {
        // Assumes the user object is present whenever isLogin is true.
        titleFindLogin.setImageURI(UserDataManager.instance.user.getAvatar());
    }

    private void setData()
    {
        mViewPager.setAdapter(mAdapter);

        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        mAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.title_find_Login)
    public void onTitleFindLoginClicked(View view) {

        // When logged out, clicking the avatar does nothing.
        if(UserDataManager.instance.isLogin) {

            CommonOperater.instance.showUserDetail(getActivity(), 0);
        }
    }

    @OnClick(R.id.title_dis_topic)
    public void onTitleDisTopicClicked(View view) {

        titleDisTopic.setSelected(true);
        titleDisNearby.setSelected(false);

        mViewPager.setCurrentItem(0);
    }

    @OnClick(R.id.title_dis_nearby)
    public void onTitleDisNearbyClicked(View view) {

        if(!UserDataManager.instance.isLogin)
        {
            CommonOperater.instance.showRegisterAndLogin(getActivity());
        }
        else {

            titleDisTopic.setSelected(false);
            titleDisNearby.setSelected(true);

            mViewPager.setCurrentItem(1);

            // With no location, only a location report is requested, and the search starts on a
            // later click once GlobalData holds a location.
            if(GlobalData.instance.location==null)
            {
                EventBus.getDefault().post(new BaseUserEvent("TRY_REPORT_LOCATION"));
            }
            else
            {
                beginSearchNearbyUsers();
            }
        }
    }

    private void beginSearchNearbyUsers()
    {
        // The location is checked again here, so a null location posts nothing.
        if(GlobalData.instance.location!=null)
        {
            // The command is registered only once, so repeated clicks reuse the same handler for
            // this event name.
            if(!UserEventWatcher.instance.isCommandExist("GetNearbyUsers-Begin")) {

                UserEventWatcher.instance.addCommand("GetNearbyUsers-Begin", new GetNearbyUsersCommand());
            }

            // The request carries the user id plus longitude and latitude read from the same
            // stored location.
            EventBus.getDefault().post(new BaseUserEvent("GetNearbyUsers-Begin").addPara("userId",UserDataManager.instance.user.getId()).addPara("longitude",GlobalData.instance.location.getLongitude()).addPara("latitude",GlobalData.instance.location.getLatitude()));
        }
    }

    @OnClick(R.id.title_dis_search)
    public void onTitleDisSearchClicked(View view) {

        // The current page picks the search screen: 0 opens topic search, 1 opens user search only
        // when logged in, and any other index does nothing.
        int idx = mViewPager.getCurrentItem();

        if (idx == 0) {

            Intent it = new Intent(getActivity(), SearchTopicActivity.class);

            startActivity(it);
        }
        else if (idx == 1) {

            if(UserDataManager.instance.isLogin) {

                Intent it = new Intent(getActivity(), SearchUserActivity.class);

                startActivity(it);
            }
            else
            {
                CommonOperater.instance.showRegisterAndLogin(getActivity());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(BaseUserEvent event)
    {
        // Null events and null names are ignored. Names ending in "Begin" are skipped as requests,
        // so GetNearbyUsers-Begin is skipped while LOGIN_SUCCEED refreshes the avatar.
        if(event!=null)
        {
            String eventName = event.getName();

            if(eventName!=null)
            {
                if(!eventName.endsWith("Begin"))
                {
                    try
                    {
                        if(eventName.equals("LOGIN_SUCCEED"))
                        {
                            // Login state is rechecked because the event alone does not guarantee
                            // a user object.
                            if(UserDataManager.instance.isLogin) {

                                initForLoginUser();
                            }
                        }
                    }
                    catch (Exception ex)
                    {
                        LogUtil.error(ex);
                    }
                }

            }
        }
    }

}
