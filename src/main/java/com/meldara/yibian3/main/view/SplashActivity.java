/*
 * Shows a startup splash with a downloaded welcome image and a three-second countdown, then opens
 * the main screen, or sends a first-time user to the guide pages. onCreate posts a "SHOW_SPLASH"
 * event to itself, and onShowEvent answers it by loading the image and starting a timer. Each
 * timer tick posts "SHOW_SPLASH0", which onShowWitchEvent receives on the main thread to update
 * the skip label or, on the last tick, pick the next screen. The launch counter that
 * SplashMultiActivity increments decides between guide pages and main screen.
 */
package com.meldara.yibian3.main.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meldara.util.BaseUserEvent;
import com.meldara.util.Params;
import com.meldara.yibian3.R;
import com.meldara.yibian3.ZhunduApplication;
import com.meldara.yibian3.common.AppConfig;
import com.meldara.yibian3.common.GlobalData;
import com.meldara.yibian3.log.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SplashActivity extends AppCompatActivity {

    @BindView(R.id.splash_advertise_image)
    SimpleDraweeView splashAdvertiseImage;
    @BindView(R.id.splash_advertise_skip_button)
    Button splashAdvertiseSkipButton;

    private Timer timer;

    /**
     * Seconds left on the countdown; the timer thread decrements it and the skip label displays
     * it.
     */
    private int time = 3;
    private static final String TAG = "SplashActivity";
    private Handler handler;
    Activity context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        context = this;
        // Registration must come before the post below, or no subscriber of this activity would
        // receive "SHOW_SPLASH".
        EventBus.getDefault().register(this);
        EventBus.getDefault().post(new BaseUserEvent("SHOW_SPLASH"));
    }

    @OnClick(R.id.splash_advertise_skip_button)
    public void onViewClicked() {
        try {
            timer.cancel();
            handler.sendEmptyMessage(1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowEvent(BaseUserEvent ev) {
        // Both subscriber methods receive every BaseUserEvent, so each one filters by name and
        // ignores names ending in "Begin".
        if (ev == null) return;
        String name = ev.getName();
        if (name == null) return;
        if (name.endsWith("Begin")) return;
        try {
            if (name.equals("SHOW_SPLASH")) {
                try {
                    int firstUseCount = ZhunduApplication.getInstance().getSharedPreference().getInt(AppConfig.APP_FIRST_USE_KEY, 0);
                    // A count of 0 means the guide pages have not been shown yet. In that case the
                    // guide pages open and this activity finishes without loading the image. A
                    // failure while reading the count falls through to the normal splash.
                    if (firstUseCount == 0) {
                        startActivity(new Intent(this, SplashMultiActivity.class));
                        finish();
                        return;
                    }
                }catch(Exception ex){
                    ex.printStackTrace();
                }
                // The bundled slogan drawable is shown while the image loads and also if the
                // download fails.
                Glide.with(context).load("http://cdn.example/app/startup/welcome.png")
                        .diskCacheStrategy(GlobalData.instance.glideCacheStrategy)
                        .placeholder(R.drawable.splash_slogan)
                        .error(R.drawable.splash_slogan)
                        .into(splashAdvertiseImage);
                // Posting to the decor view defers showing the image and starting the timer to a
                // later pass of the UI thread's queue.
                getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            splashAdvertiseImage.setImageURI("http://cdn.example/app/startup/welcome.png");
                            // Ticks start one second after scheduling. With time at 3, the first
                            // two ticks leave 2 and 1 and post tag 0. The third tick, about three
                            // seconds in, leaves 0 and posts tag 1.
                            timer = new Timer(true);
                            // Count down once per second; tag 1 means the countdown finished
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    time--;
                                    if (time == 0) {
                                        timer.cancel();
                                        EventBus.getDefault().post(new BaseUserEvent("SHOW_SPLASH0").addPara("tag",1));
                                    } else {
                                        EventBus.getDefault().post(new BaseUserEvent("SHOW_SPLASH0").addPara("tag",0));
                                    }
                                }
                            }, 1000, 1000);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            // If the image or the timer setup fails, the countdown is abandoned
                            // and the main screen opens directly.
                            try {
                                Intent it = new Intent(context, MainActivity.class);
                                startActivity(it);
                                finish();
                            } catch (Exception i) {
                                i.printStackTrace();
                            }
                        }
                    }
                });
            }
        } catch (Exception ex){
            LogUtil.error(ex);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowWitchEvent(BaseUserEvent ev) {
        if(ev==null) return;
        String name = ev.getName();
        if(name==null) return;
        if(name.endsWith("Begin")) return;
        // Tick events carry a Params payload, so an event without data is skipped.
        if(ev.getData()==null) return;
        try {
            if (name.equals("SHOW_SPLASH0")) {
                Params param = (Params) ev.getData();
                // A missing "tag" makes intValue() throw, and the outer catch logs that exception.
                // Values other than 0 and 1 do nothing.
                Integer tag = (Integer)param.get("tag");
                switch (tag.intValue()){
                    case 1:
                        // A positive count opens the main screen; otherwise the guide pages open.
                        int firstUseCount = ZhunduApplication.getInstance().getSharedPreference().getInt(AppConfig.APP_FIRST_USE_KEY, 0);
                        if (firstUseCount > 0){
                            startActivity(new Intent(this, MainActivity.class));
                            finish();
                        }
                        else {
                            startActivity(new Intent(this, SplashMultiActivity.class));
                            finish();
                        }
                        break;
                    case 0:
                        // Shows the seconds left after this tick, for example 2 after the first
                        // tick.
                        splashAdvertiseSkipButton.setText("跳过(" + time + ")");
                        splashAdvertiseSkipButton.invalidate();
                        break;
                }
            }
        } catch (Exception ex){
            LogUtil.error(ex);
        }
    }

    @OnClick(R.id.splash_advertise_skip_button)
    public void skip(View view){
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, tick events no longer reach the destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
