// Stand-in for the Umeng share SDK's UMShareAPI (SDK not served): only the members the app calls.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * No real sign-in: getPlatformInfo answers at once with an account derived from this device and
 * the platform (uid from ANDROID_ID and the platform name), so each device and platform always
 * gets the same account.
 */
public class UMShareAPI {

    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI(context);
    }

    /**
     * Unlike the SDK's sign-in through the platform's app, this answers at once on the calling
     * thread, with a profile and token made from the device id.
     */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (deviceId == null) {
            deviceId = Build.SERIAL;
        }
        String uid = deviceId + "_" + platform.name();
        Map<String, String> data = new HashMap<>();
        data.put("uid", uid);
        data.put("iconurl", "");
        data.put("gender", "男");
        data.put("name", platform.name().toLowerCase() + "_" + deviceId.substring(Math.max(0, deviceId.length() - 4)));
        data.put("accessToken", UUID.nameUUIDFromBytes(uid.getBytes()).toString().replace("-", ""));
        // 有效期: 90 天后的毫秒数
        data.put("expiration", String.valueOf(System.currentTimeMillis() + 90L * 24 * 3600 * 1000));
        listener.onComplete(platform, 0, data);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 没有第三方客户端回传结果
    }
}
