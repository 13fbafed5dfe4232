// Stand-in for the XListView pull-to-refresh library (not served): only the members the app calls.
package com.markmao.pulltorefresh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Pulling down at the top calls onRefresh; scrolling to the end (with auto-load) or tapping the
 * footer "加载更多" calls onLoadMore. Each stays pending until stopRefresh/stopLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * 下拉刷新和加载更多的回调
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private IXListViewListener mListener;
    private boolean mEnablePullRefresh = true;
    private boolean mEnablePullLoad = false;
    private boolean mEnableAutoLoad = false;
    private boolean mPullRefreshing = false;
    private boolean mPullLoading = false;
    private int mScrollState = SCROLL_STATE_IDLE;
    private float mDownY = -1;
    private String mRefreshTime;
    private TextView mFooterText;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // The footer sits inside a container so that hiding the text leaves an empty footer row.
        LinearLayout footer = new LinearLayout(context);
        mFooterText = new TextView(context);
        mFooterText.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        mFooterText.setPadding(0, pad, 0, pad);
        mFooterText.setText("加载更多");
        mFooterText.setVisibility(View.GONE);
        mFooterText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footer.addView(mFooterText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        addFooterView(footer, null, false);
        super.setOnScrollListener(this);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        mFooterText.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setAutoLoadEnable(boolean enable) {
        mEnableAutoLoad = enable;
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    /**
     * The time is only stored; this stub has no header view, while the library's pull-down header
     * shows this text as the last refresh time.
     */
    public void setRefreshTime(String time) {
        mRefreshTime = time;
    }

    /**
     * Only the flag is cleared, since there is no header to hide; pulling gives no on-screen
     * feedback here, unlike the library's header.
     */
    public void stopRefresh() {
        mPullRefreshing = false;
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterText.setText("加载更多");
        }
    }

    /**
     * 底部: 开始加载更多
     */
    void startLoadMore() {
        if (!mEnablePullLoad || mPullLoading || mListener == null)
            return;
        mPullLoading = true;
        mFooterText.setText("正在加载...");
        mListener.onLoadMore();
    }

    private void startRefresh() {
        if (!mEnablePullRefresh || mPullRefreshing || mListener == null)
            return;
        mPullRefreshing = true;
        mListener.onRefresh();
    }

    private boolean isAtTop() {
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 按下可能落在(可点击的)行上, 列表自己的 onTouchEvent 收不到, 所以在这里记下起点
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getRawY();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 在顶部下拉超过 60dp 松手即刷新
                float pulled = ev.getRawY() - mDownY;
                if (mDownY >= 0 && ev.getAction() == MotionEvent.ACTION_UP && isAtTop()
                        && pulled > 60 * getResources().getDisplayMetrics().density) {
                    startRefresh();
                }
                mDownY = -1;
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
        if (scrollState == SCROLL_STATE_IDLE && mEnableAutoLoad
                && getLastVisiblePosition() >= getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only a scroll by the user loads more, so laying out a short list does not page on its own.
        if (mScrollState != SCROLL_STATE_IDLE && mEnableAutoLoad
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoadMore();
        }
    }
}
