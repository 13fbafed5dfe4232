/*
 * Pager adapter for the profile tabs; unlike HomeAdapter, it takes the titles before the fragments
 * and hands them on in that same order.
 */
package com.meldara.yibian3.user.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.meldara.yibian3.common.adapter.CommonPageAdapter;

import java.util.List;

/**
 * 用户资料页（帖子/收藏/评论）各 Tab 的适配器
 */
public class ContentPagerAdapter extends CommonPageAdapter {

    public ContentPagerAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm, titles, fragments);
    }
}
