/*
 * Full-screen image viewer built in code: a black ViewPager shows one Glide-loaded ImageView for
 * each URL passed in the intent extras. onCreate reads the list once, and the inner adapter reads
 * that same list for the page count and for each page's URL, so the list must not change while the
 * pager is showing. Tapping any page finishes the activity.
 */
package com.meldara.yibian3.common;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * 图片浏览：CommonOperater.showImage 传入 "images"（图片地址列表）和 "position"（打开时显示的序号），
 * 左右滑动切换，点击图片关闭
 */
public final class ImageGalleryActivity extends Activity {

    private ViewPager viewPager;
    private ArrayList<String> images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        images = getIntent().getStringArrayListExtra("images");
        // A missing extra becomes an empty list, so the pager shows no pages instead of failing on
        // size().
        if (images == null) {
            images = new ArrayList<String>();
        }
        int position = getIntent().getIntExtra("position", 0);

        viewPager = new ViewPager(this);
        // ViewPager saves and restores its current page under its view id, so a view created in
        // code needs one.
        viewPager.setId(View.generateViewId());
        viewPager.setBackgroundColor(Color.BLACK);
        setContentView(viewPager);

        viewPager.setAdapter(new ImagePagerAdapter());
        // This call comes after the adapter is set so that the page exists; ViewPager clamps an
        // out-of-range position to the nearest valid page.
        viewPager.setCurrentItem(position);
    }

    /**
     * 每页一个 ImageView，由 Glide 加载
     */
    private final class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object returned by instantiateItem is the ImageView itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ImageGalleryActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            Glide.with(ImageGalleryActivity.this).load(images.get(position))
                    .diskCacheStrategy(GlobalData.instance.glideCacheStrategy)
                    .into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Cancels any pending Glide load for this page before the view leaves the container.
            Glide.clear((View) object);
            container.removeView((View) object);
        }
    }
}
