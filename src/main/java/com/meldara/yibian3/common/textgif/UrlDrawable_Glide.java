/*
 * A placeholder drawable that passes drawing, alpha, colour filter and opacity to a wrapped
 * GlideDrawable once one is set, and does nothing before then. It also acts as the wrapped
 * drawable's callback and forwards its invalidate and schedule requests to whatever view holds
 * this placeholder, which keeps animated images redrawing.
 */
package com.meldara.yibian3.common.textgif;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

/**
 * GlideImageGetterForImageView 先返回的空 Drawable。图片到达后 setDrawable 放入真正的 GlideDrawable，
 * 之后由它绘制；动图每一帧的重绘请求转给本 Drawable 的 callback。
 */
public class UrlDrawable_Glide extends Drawable implements Drawable.Callback {

    private GlideDrawable mDrawable;

    @Override
    public void draw(Canvas canvas) {
        if (mDrawable != null) {
            mDrawable.draw(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        if (mDrawable != null) {
            mDrawable.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        if (mDrawable != null) {
            mDrawable.setColorFilter(cf);
        }
    }

    @Override
    public int getOpacity() {
        if (mDrawable != null) {
            return mDrawable.getOpacity();
        }
        // With nothing loaded yet, the placeholder reports itself as fully transparent.
        return PixelFormat.TRANSPARENT;
    }

    public void setDrawable(GlideDrawable drawable) {
        // Unhooks the old drawable so that its frame requests stop reaching this placeholder.
        if (this.mDrawable != null) {
            this.mDrawable.setCallback(null);
        }
        drawable.setCallback(this);
        this.mDrawable = drawable;
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        // Without a callback, as when the placeholder is not attached to a view, the request is
        // dropped.
        if (getCallback() != null) {
            getCallback().invalidateDrawable(who);
        }
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        if (getCallback() != null) {
            getCallback().scheduleDrawable(who, what, when);
        }
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        if (getCallback() != null) {
            getCallback().unscheduleDrawable(who, what);
        }
    }
}
