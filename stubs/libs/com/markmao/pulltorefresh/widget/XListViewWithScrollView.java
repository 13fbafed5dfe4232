// Stand-in for the XListView pull-to-refresh library's list for use inside a ScrollView (not
// served): only the members the app calls.
package com.markmao.pulltorefresh.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * It measures to its full height, so the enclosing ScrollView scrolls it; the footer "加载更多" loads
 * the next page.
 */
public class XListViewWithScrollView extends XListView {

    /**
     * 下拉刷新和加载更多的回调
     */
    public interface IXListViewListener extends XListView.IXListViewListener {
    }

    public XListViewWithScrollView(Context context) {
        super(context);
    }

    public XListViewWithScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XListViewWithScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 展开全部条目, 由外层 ScrollView 滚动
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
