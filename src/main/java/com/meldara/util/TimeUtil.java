/*
 * Turns epoch milliseconds into display text in the device's default time zone. The chat list,
 * relative and date helpers return "" for null, and getRelativeTimeString falls back to
 * getDateString once thirty days have passed.
 */
package com.meldara.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间显示工具，时间都是毫秒数(epoch ms)
 */
public final class TimeUtil {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    /**
     * DAY is 86,400,000 ms. The long suffix on MINUTE keeps all these products in long arithmetic.
     */
    private static final long DAY = 24 * HOUR;

    /**
     * 刷新时间标签，如 "03-15 14:20"
     */
    public static String getCurrentTimeString() {
        // A new formatter is built on each call, since SimpleDateFormat instances are not
        // thread-safe; this pattern has no year.
        return new SimpleDateFormat("MM-dd HH:mm").format(new Date());
    }

    /**
     * 聊天列表时间：今天显示时分，今年显示月日，否则显示年月日
     */
    public static String getChatListTimeString(Long time) {
        if (time == null) return "";
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        String pattern;
        // The year is compared first because DAY_OF_YEAR alone would match the same date in
        // another year.
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd";
        } else if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "MM-dd";
        } else {
            pattern = "HH:mm";
        }
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    /**
     * 相对时间：刚刚、n分钟前、n小时前、n天前，超过一个月显示日期
     */
    public static String getRelativeTimeString(Long time) {
        if (time == null) return "";
        // A time in the future makes diff negative and so shows "刚刚". For example, 90 minutes ago
        // gives 5,400,000 / 3,600,000 = 1, which shows "1小时前".
        long diff = System.currentTimeMillis() - time;
        if (diff < MINUTE) return "刚刚";
        if (diff < HOUR) return (diff / MINUTE) + "分钟前";
        if (diff < DAY) return (diff / HOUR) + "小时前";
        // 30 * DAY is 2,592,000,000, beyond int range; this works because DAY is a long.
        if (diff < 30 * DAY) return (diff / DAY) + "天前";
        return getDateString(time);
    }

    /**
     * 日期，如 "2018-03-15"
     */
    public static String getDateString(Long time) {
        if (time == null) return "";
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }
}
