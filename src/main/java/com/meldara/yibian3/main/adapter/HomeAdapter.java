/*
 * Pager adapter for the home tabs: it takes the fragments before the titles and passes both on to
 * CommonPageAdapter with the titles first.
 */
package com.meldara.yibian3.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.meldara.yibian3.common.adapter.CommonPageAdapter;

import java.util.List;

/**
 * 首页各 Tab 的适配器。注意参数顺序：先页面，后标题
 */
public class HomeAdapter extends CommonPageAdapter {

    public HomeAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm, titles, fragments);
    }
}
