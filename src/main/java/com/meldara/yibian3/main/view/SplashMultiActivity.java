/*
 * Shows swipeable guide pages on a first launch and otherwise forwards straight to the main
 * screen. After binding, it reads the launch counter that SplashActivity also checks and
 * increments it on a background thread. It then branches on the value read before that increment.
 * On the guide path, tapping the banner's enter or skip view leads to the same skip() that later
 * launches take.
 */
package com.meldara.yibian3.main.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.meldara.yibian3.R;
import com.meldara.yibian3.ZhunduApplication;
import com.meldara.yibian3.common.AppConfig;
import com.meldara.yibian3.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class SplashMultiActivity extends Activity {

    @BindView(R.id.banner_guide_background)
    BGABanner bannerGuideBackground;
    private static final String TAG = "SplashMultiActivity";
    Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_multi);
        unbinder =  ButterKnife.bind(this);
        // Posting defers this work until after onCreate has returned, when the banner is already
        // bound.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                try{
                    SharedPreferences sharedPreference = ZhunduApplication.getInstance().getSharedPreference();
                    int firstUseCount = sharedPreference.getInt(AppConfig.APP_FIRST_USE_KEY, 0);
                    // commit() writes synchronously, so it runs off the UI thread; firstUseCount
                    // keeps the value from before the increment.
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                SharedPreferences.Editor edit = sharedPreference.edit();
                                edit.putInt(AppConfig.APP_FIRST_USE_KEY, firstUseCount + 1);
                                edit.commit();
                            } catch (Exception ex) {
                                LogUtil.error(ex);
                            }
                        }
                    }.start();
                    // On a first launch the count is 0 and the guides appear. The write above
                    // makes it 1, so the next launch goes straight through skip().
                    if (firstUseCount > 0){
                        skip();
                    } else {
                        setListener();
                        processLogic();
                    }
                } catch (Exception ex){
                    LogUtil.error(ex);
                }
            }
        });

    }

    List<Integer> photoList = new ArrayList<>();

    private void setListener() {
        // The enter button and the skip text inside the banner both call skip().
        bannerGuideBackground.setEnterSkipViewIdAndDelegate(R.id.btn_guide_enter, R.id.tv_guide_skip, new BGABanner.GuideDelegate() {
            @Override
            public void onClickEnterOrSkip() {
                skip();
            }
        });
    }

    /**
     * Finishing removes this activity, so pressing back from the main screen does not reopen the
     * guides.
     */
    final void skip(){
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void processLogic() {
        // 设置数据源
        // Four guide pages, each stretched to fill the banner with FIT_XY.
        bannerGuideBackground.setData(R.drawable.uoko_guide_background_1, R.drawable.uoko_guide_background_2, R.drawable.uoko_guide_background_3, R.drawable.uoko_guide_background_4);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is reapplied on every resume, not only on the first one.
        bannerGuideBackground.setBackgroundResource(android.R.color.white);
    }



    @Override
    public void onDestroy(){
        super.onDestroy();
        // unbind() clears bannerGuideBackground and throws if the binding was already cleared, so
        // it must run only once.
        unbinder.unbind();
        photoList.clear();
        photoList = null;
    }



}
