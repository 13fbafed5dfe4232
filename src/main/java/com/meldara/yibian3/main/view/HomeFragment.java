/*
 * Shows a home screen with a scrollable tab strip over a swipeable pager of six child fragments.
 * onCreateView inflates the layout and binds the views. It then posts the setup to the window's
 * decor view, so the titles, pages and adapter are built and attached after the view is returned.
 * Any failure during that setup is only logged. onDestroyView releases the bindings.
 */
package com.meldara.yibian3.main.view;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.meldara.yibian3.R;
import com.meldara.yibian3.common.GlobalData;
import com.meldara.yibian3.home.view.AttendedFragment;
import com.meldara.yibian3.home.view.JokesFragment;
import com.meldara.yibian3.home.view.PicturesFragment;
import com.meldara.yibian3.home.view.RecommendFragment;
import com.meldara.yibian3.home.view.TongchengFragment;
import com.meldara.yibian3.home.view.VideosFragment;
import com.meldara.yibian3.log.LogUtil;
import com.meldara.yibian3.main.adapter.HomeAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {

    private static final String TAG = "HomeFragment";

    Unbinder unbinder;
    @BindView(R.id.tl_homepage_navigation)
    TabLayout mTabLayout;
    @BindView(R.id.vp_homepage_show)
    ViewPager mViewPager;

    /**
     * mTitles and mFragments are parallel lists: the title at index i labels the page at index i,
     * so both must keep the same order and length.
     */
    private List<String> mTitles;
    private List<Fragment> mFragments;
    private HomeAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_fragment_home, container, false);

        unbinder = ButterKnife.bind(this, view);

        // The posted task runs later from the decor view's queue, not during this call. An
        // exception in setup is caught and logged, leaving the pager without an adapter rather
        // than crashing.
        getActivity().getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                try {
                    initData();
                    setData();
                } catch (Exception e) {
                    LogUtil.error(e);
                }
            }
        });

        return view;
    }

    private void initData() {
        mTitles = new ArrayList<>();
        mTitles.add("关注");
        mTitles.add("推荐");
        mTitles.add("视频");
        mTitles.add("图片");
        mTitles.add("段子");
        mTitles.add("同城");
        mFragments = new ArrayList<>();
        mFragments.add(new AttendedFragment());
        mFragments.add(new RecommendFragment());
        mFragments.add(new VideosFragment());
        mFragments.add(new PicturesFragment());
        mFragments.add(new JokesFragment());
        mFragments.add(new TongchengFragment());
        // The child fragment manager is used because the pages are nested inside this fragment.
        mAdapter = new HomeAdapter(getChildFragmentManager(), mFragments, mTitles);
    }

    private void setData() {
        mViewPager.setAdapter(mAdapter);
        // The tabs are built from the adapter's page titles, so the adapter must be set first.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Opens on the page index kept in GlobalData, counted in the order the pages were added
        // above.
        mViewPager.setCurrentItem(GlobalData.instance.homeFragmentIndex);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bindings created in onCreateView.
        unbinder.unbind();
    }
}
