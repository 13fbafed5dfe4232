/*
 * A ViewPager whose swipe handling can be switched off by a flag. When the flag is off, both touch
 * hooks return false without calling the parent, so drags never turn pages.
 */
package com.meldara.yibian3.common.controls;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以关闭手势滑动的 ViewPager；关闭后 setCurrentItem 依然可以切换页面
 */
public class NoSrcollViewPager extends ViewPager {

    /**
     * Swipes stay on until setScrollAvailable(false) is called.
     */
    private boolean scrollAvailable = true;

    public NoSrcollViewPager(Context context) {
        super(context);
    }

    public NoSrcollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollAvailable(boolean scrollAvailable) {
        this.scrollAvailable = scrollAvailable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollAvailable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false leaves the touch unconsumed, so it passes back up the view tree.
        return scrollAvailable && super.onTouchEvent(ev);
    }
}
