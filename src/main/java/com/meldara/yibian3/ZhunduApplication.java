/*
 * Runs once per process before any screen. It stores itself for static access and records the
 * screen size in DeviceConfig. It then starts UserEventWatcher, registers ReportLogCommand for its
 * begin event and initializes Fresco. Last, it restores GlobalData's scanned topic list from JSON
 * in the shared preferences. Everything that uses getInstance relies on onCreate having run, since
 * it returns null before then.
 */
package com.meldara.yibian3;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.meldara.yibian3.common.AppConfig;
import com.meldara.yibian3.common.DeviceConfig;
import com.meldara.yibian3.common.GlobalData;
import com.meldara.yibian3.common.event.UserEventWatcher;
import com.meldara.yibian3.discover.model.Topic;
import com.meldara.yibian3.log.controller.ReportLogCommand;

/**
 * 应用入口：启动时填好设备参数，开始监听用户事件，注册日志上报命令，初始化Fresco，
 * 并读回上次保存的扫描过的话题列表。
 */
public class ZhunduApplication extends Application {

    /**
     * Set in onCreate and never cleared.
     */
    private static ZhunduApplication instance;

    public Resources resources;

    public static ZhunduApplication getInstance() {
        return instance;
    }

    /**
     * 应用的配置文件（AppConfig.SHARE_KEY_NAME）
     */
    public SharedPreferences getSharedPreference() {
        return getSharedPreferences(AppConfig.SHARE_KEY_NAME, MODE_PRIVATE);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        resources = getResources();

        // 屏幕宽高，界面的字段初始化会用到
        DisplayMetrics dm = getResources().getDisplayMetrics();
        DeviceConfig.widthPixel = dm.widthPixels;
        DeviceConfig.heightPixel = dm.heightPixels;

        // 开始把"-Begin"事件交给命令执行; LogUtil.error发出的日志事件由ReportLogCommand上报
        UserEventWatcher.instance.startWatch();
        UserEventWatcher.instance.addCommand(ReportLogCommand.EVENT_BEGIN, new ReportLogCommand());

        initFresco();

        // 读回CommonOperater.updateScannedTopicList保存的扫描过的话题
        String scanned = getSharedPreference().getString(AppConfig.TOPIC_SCANNED_LIST_KEY, null);
        // The key is absent until a list has been saved. Otherwise the JSON is parsed as Topic
        // objects and appended to whatever the list already holds.
        if (scanned != null) {
            GlobalData.instance.scannedTopicList.addAll(JSON.parseArray(scanned, Topic.class));
        }
    }

    protected void initFresco() {
        // This must run before any layout containing a SimpleDraweeView is inflated.
        Fresco.initialize(this);
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated processes, so on real devices the watcher is
        // not stopped here.
        UserEventWatcher.instance.stopWatch();
        super.onTerminate();
    }
}
