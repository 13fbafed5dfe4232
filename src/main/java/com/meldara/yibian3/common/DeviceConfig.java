/*
 * Global screen size in pixels, plus a dp-to-pixel conversion.
 */
package com.meldara.yibian3.common;

import android.content.Context;
import android.util.TypedValue;

/**
 * 设备屏幕参数：屏幕宽高(像素)由ZhunduApplication在启动时填入，先于任何界面创建
 */
public final class DeviceConfig {
    public static int widthPixel;
    public static int heightPixel;

    /**
     * dp转像素
     */
    public static int dp2px(Context context, int dpValue) {
        // The result is truncated toward zero: 3 dp at density 1.5 gives 4.5, which is returned as
        // 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }
}
