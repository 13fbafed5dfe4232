/*
 * Formats counts and checks mobile numbers. getCountString builds on getLikeNum and adds the unit
 * that getLikeNum leaves out.
 */
package com.meldara.util;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public final class StringHelper {

    /**
     * Compiled once and reused: 11 digits, a leading 1, then 3 to 9.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 点赞等计数：超过10000时以万为单位保留一位小数（"万"由调用者加），否则原数
     */
    public static String getLikeNum(int num) {
        if (num > 10000) {
            // For example, 12345 gives "1.2", while exactly 10000 stays "10000". Locale.US keeps
            // the decimal mark a dot whatever the device language.
            return String.format(Locale.US, "%.1f", num / 10000.0);
        }
        return String.valueOf(num);
    }

    /**
     * 计数文本：超过10000时以万为单位，如 "1.2万"
     */
    public static String getCountString(int num) {
        if (num > 10000) {
            return getLikeNum(num) + "万";
        }
        return String.valueOf(num);
    }

    /**
     * 是否为11位手机号
     */
    public static boolean isMobile(String str) {
        return str != null && MOBILE.matcher(str).matches();
    }
}
