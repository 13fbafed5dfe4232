/*
 * A GridLayoutManager that refuses vertical scrolling, so touch scrolling goes to the enclosing
 * view.
 */
package com.meldara.yibian3.post.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 放在滚动页面里的网格：自己不滚动，RecyclerView 按 wrap_content 测量时排出并量出全部行，
 * 由外层页面滚动
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        // Horizontal scrolling is left as GridLayoutManager decides.
        return false;
    }
}
