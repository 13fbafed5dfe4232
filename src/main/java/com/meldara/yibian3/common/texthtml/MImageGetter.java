/*
 * Supplies images for Html text in a TextView. Each src is loaded with Glide into a
 * LevelListDrawable, which is returned empty at once and filled when the load completes. Video
 * extensions get an empty drawable and no load. Sources ending in .gif load as GifDrawable and the
 * rest as Bitmap, and both are scaled down to fit DeviceConfig.widthPixel. For GIFs, the level
 * drawable's callback is this getter, which passes redraws and frame scheduling on to the
 * TextView.
 */
package com.meldara.yibian3.common.texthtml;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.SystemClock;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.meldara.yibian3.R;
import com.meldara.yibian3.common.DeviceConfig;
import com.meldara.yibian3.log.LogUtil;

public class MImageGetter implements Html.ImageGetter, Drawable.Callback {

    /* class private member ------------------------------------------------------------------------------------------*/
    private static final String TAG = "MImageGetter";

    /* instance member -----------------------------------------------------------------------------------------------*/
    Context context;
    TextView container;

    /**
     * The context only starts Glide loads; the TextView receives the redraws, the re-set text and
     * the callback tag.
     */
    public MImageGetter(TextView text, Context context) {
        this.context = context;
        this.container = text;
        // Drawables hold their callback weakly; the tag keeps this getter, the animated GIFs'
        // callback, while the view shows the text.
        text.setTag(R.id.drawable_callback_tag, this);
    }

    @Override
    public Drawable getDrawable(String source) {

        LogUtil.info(TAG, "MImageGetter,getDrawable: source=" + source);
        // No level is added yet, so the drawable draws nothing and has empty bounds until a load
        // adds level 1 and selects it.
        final LevelListDrawable drawable = new LevelListDrawable();

        // Suffix checks are case-sensitive and need the extension at the very end, so a query
        // string or an upper-case extension falls through to an image load.
        if (source.endsWith(".mp4") || source.endsWith(".mov") || source.endsWith(".3gp")) {
            return drawable;
        }

        if (source.endsWith(".gif")) {
            Glide.with(context).load(source).asGif().into(new SimpleTarget<GifDrawable>() {
                @Override
                public void onResourceReady(GifDrawable resource, GlideAnimation<? super GifDrawable> glideAnimation) {
                    if (resource != null) {
                        drawable.addLevel(1, 1, resource);

                        float scale = 1;
                        // Only images wider than the screen shrink. For example, on a 1080 screen
                        // a 2160x800 GIF gets scale 0.5 and bounds 1080x400; the int cast
                        // truncates any fraction.
                        if (resource.getIntrinsicWidth() > DeviceConfig.widthPixel) {
                            scale = (float) DeviceConfig.widthPixel / (float) resource.getIntrinsicWidth();// 缩放比例
                        }
                        drawable.setBounds(0, 0, (int) ((float) resource.getIntrinsicWidth() * scale),
                                (int) ((float) resource.getIntrinsicHeight() * scale));

                        LogUtil.info(TAG, "MImageGetter,getGifDrawable: success, size=" + drawable.getBounds().toString() + ", scale=" + scale);

                        // 显示第一层级的图片
                        drawable.setLevel(1);
                        // The level drawable forwards its child's invalidate and schedule calls to
                        // this callback, which is how each GIF frame reaches the TextView.
                        drawable.setCallback(MImageGetter.this);
                        resource.start();
                        container.invalidate();
                        // 重新设置text让其执行invalidate();这样，图片才会动态显示出来
                        container.setText(container.getText());
                    }

                }
            });
        } else {
            Glide.with(context).load(source).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    if (resource != null) {
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(resource);
                        // Unlike the GIF branch, no callback is set here, since a still image
                        // needs no frame scheduling.
                        drawable.addLevel(1, 1, bitmapDrawable);

                        float scale = 1;
                        if (resource.getWidth() > DeviceConfig.widthPixel) {
                            scale = (float) DeviceConfig.widthPixel / (float) resource.getWidth();// 缩放比例
                        }
                        drawable.setBounds(0, 0, (int) ((float) resource.getWidth() * scale),
                                (int) ((float) resource.getHeight() * scale));

                        LogUtil.info(TAG, "MImageGetter,getDrawable: success, size=" + drawable.getBounds().toString() + ", scale=" + scale);

                        // 显示第一层级的图片
                        drawable.setLevel(1);
                        container.invalidate();
                        // 重新设置text让其执行invalidate();这样，图片才会动态显示出来
                        container.setText(container.getText());
                    }

                }
            });
        }

        return drawable;
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        container.invalidate();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        // Turns the absolute uptime the drawable asks for into a delay; for example, when = now +
        // 40 posts the frame runnable 40 ms later.
        container.postDelayed(what, when - SystemClock.uptimeMillis());
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        // Drops a pending frame runnable from the view's message queue.
        container.removeCallbacks(what);
    }
}
