/*
 * Loads the images of Html content for an ImageView through Glide. getDrawable returns an empty
 * placeholder at once and starts a load into a private target. When the image arrives, the target
 * scales it to the view width, sizes both the image and the placeholder, and redraws the view. The
 * getter tags itself on the view so get(View) can find it, which clear() and animated images rely
 * on. It also keeps every target it creates so clear() can cancel their loads.
 */
package com.meldara.yibian3.common.textgif;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.meldara.yibian3.R;
import com.meldara.yibian3.common.DeviceConfig;
import com.meldara.yibian3.common.GlobalData;

import java.util.HashSet;
import java.util.Set;

public class GlideImageGetterForImageView implements Html.ImageGetter, Drawable.Callback {
    private final Context mContext;

    private final ImageView mImageView;

    /**
     * Filled by the target constructor; clear() walks this set to cancel each Glide load.
     */
    private final Set<ImageGetterViewTarget> mTargets;

    public static GlideImageGetterForImageView get(View v) {
        return (GlideImageGetterForImageView) v.getTag(R.id.drawable_callback_tag);
    }

    public void clear() {
        // Reads the getter from the view's tag, so it clears whichever getter was last built for
        // this view, which is not necessarily this one.
        GlideImageGetterForImageView imageGetter = get(mImageView);
        if (imageGetter == null) {
            return;
        }
        for (ImageGetterViewTarget target : imageGetter.mTargets) {
            Glide.clear(target);
        }
    }

    public GlideImageGetterForImageView(Context context, ImageView imageView) {
        mContext = context;
        mImageView = imageView;
        mTargets = new HashSet<>();
        mImageView.setTag(R.id.drawable_callback_tag, this);
    }

    @Override
    public Drawable getDrawable(String source) {
        UrlDrawable_Glide urlDrawable = new UrlDrawable_Glide();

        Glide.with(mContext).load(source)
                .diskCacheStrategy(GlobalData.instance.glideCacheStrategy)
                .into(new ImageGetterViewTarget(mImageView, urlDrawable));

        return urlDrawable;
    }

    /**
     * 加载目标。图片超过视图宽度时按比例缩小，动图则循环播放。
     */
    private class ImageGetterViewTarget extends ViewTarget<ImageView, GlideDrawable> {

        /**
         * Kept in a field instead of the view's tag, where ViewTarget stores it by default, so
         * several targets on one view don't overwrite each other's request.
         */
        private Request request;
        private final UrlDrawable_Glide mDrawable;

        private ImageGetterViewTarget(ImageView view, UrlDrawable_Glide drawable) {
            super(view);
            mTargets.add(this);
            mDrawable = drawable;
        }

        @Override
        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
            // Falls back to the screen width minus 4 before layout gives the view a width. For
            // example, with width 1076 and a 2152x1000 image, sampleSize is 2 and the result is
            // 1076x500. Narrower images keep their size, and an image of exactly equal width gets
            // sampleSize 1.
            float imageWidth = DeviceConfig.widthPixel - 4;
            if (getView().getWidth() > 0) {
                imageWidth = getView().getWidth();
            }
            float realWidth = 0;
            float realHeight = 0;
            float sampleSize = 1f;
            if (resource.getIntrinsicWidth() >= imageWidth) {
                sampleSize = resource.getIntrinsicWidth() / imageWidth;
                realWidth = resource.getIntrinsicWidth() / sampleSize;
                realHeight = resource.getIntrinsicHeight() / sampleSize;
            } else {
                realWidth = resource.getIntrinsicWidth();
                realHeight = resource.getIntrinsicHeight();
            }

            Rect rect = new Rect(0, 0, Math.round(realWidth), Math.round(realHeight));

            resource.setBounds(rect);
            mDrawable.setBounds(rect);

            mDrawable.setDrawable(resource);
            if (resource.isAnimated()) {
                // The placeholder's callback is the getter tagged on the view, so frame redraws of
                // an animated image reach invalidateDrawable.
                mDrawable.setCallback(get(getView()));
                resource.setLoopCount(GlideDrawable.LOOP_FOREVER);
                resource.start();
            }
            getView().invalidate();
        }

        @Override
        public Request getRequest() {
            return request;
        }

        @Override
        public void setRequest(Request request) {
            this.request = request;
        }

    }

    @Override
    public void invalidateDrawable(Drawable who) {
        // Redraws the whole view for any frame change, whichever drawable asked.
        mImageView.invalidate();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {

    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {

    }
}
