/*
 * Builds a one-line description of the device and its Android version from the static Build
 * fields, so no Context is needed.
 */
package com.meldara.util;

import android.os.Build;

/**
 * 系统信息，不需要Context
 */
public final class SystemUtil {

    /**
     * 设备信息，附在错误日志后
     */
    public static String getDeviceInfo() {
        // The result has the form "device: <manufacturer> <model>, android: <release> (sdk
        // <level>)".
        return "device: " + Build.MANUFACTURER + " " + Build.MODEL
                + ", android: " + Build.VERSION.RELEASE + " (sdk " + Build.VERSION.SDK_INT + ")";
    }
}
