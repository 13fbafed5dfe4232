/*
 * Holds one user's settings as a response payload that extends SimpleJsonMsgData. Each setting is
 * an Integer code with a plain getter and setter, and the class applies no defaults or range
 * checks. Unlike AttendUser, getId returns id exactly as stored, with no fallback to userId.
 */
package com.meldara.yibian3.user.model;

import com.meldara.yibian3.common.json.SimpleJsonMsgData;

// 用户设置
public class UserSetting extends SimpleJsonMsgData {
    /**
     * id and userId are independent Strings, and setting one leaves the other unchanged.
     */
    private String id; // 设置ID
    private String userId; // 会员ID
    /**
     * Every setting field is a boxed Integer, so a value that is never set stays null rather than
     * 0. Unboxing such a getter result into an int throws NullPointerException.
     */
    private Integer dayOrNight; // 昼夜模式
    private Integer autoRefresh; // 自动刷新
    private Integer fontSize; // 字体大小
    private Integer picPattern; // 图片浏览模式
    private Integer autoPlayGif; // 自动播放gif
    private Integer autoPlayVideo; // 自动播放视频
    private Integer allowPlayWebshowInNonWifi; // 非wifi状态允许播放视频
    private Integer autoPushGoodInfo; // 自动推送优质提示
    private Integer shareLocation; // 是否共享地理位置
    private Integer allowTalkPush; // 私信推送
    /**
     * The meaning of each numeric code is not defined in this class; values are stored exactly as
     * set.
     */
    private Integer chatPermission; // 谁可以私信我

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getDayOrNight() {
        return dayOrNight;
    }

    public void setDayOrNight(Integer dayOrNight) {
        this.dayOrNight = dayOrNight;
    }

    public Integer getAutoRefresh() {
        return autoRefresh;
    }

    public void setAutoRefresh(Integer autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public Integer getFontSize() {
        return fontSize;
    }

    public void setFontSize(Integer fontSize) {
        this.fontSize = fontSize;
    }

    public Integer getPicPattern() {
        return picPattern;
    }

    public void setPicPattern(Integer picPattern) {
        this.picPattern = picPattern;
    }

    public Integer getAutoPlayGif() {
        return autoPlayGif;
    }

    public void setAutoPlayGif(Integer autoPlayGif) {
        this.autoPlayGif = autoPlayGif;
    }

    public Integer getAutoPlayVideo() {
        return autoPlayVideo;
    }

    public void setAutoPlayVideo(Integer autoPlayVideo) {
        this.autoPlayVideo = autoPlayVideo;
    }

    public Integer getAllowPlayWebshowInNonWifi() {
        return allowPlayWebshowInNonWifi;
    }

    public void setAllowPlayWebshowInNonWifi(Integer allowPlayWebshowInNonWifi) {
        this.allowPlayWebshowInNonWifi = allowPlayWebshowInNonWifi;
    }

    public Integer getAutoPushGoodInfo() {
        return autoPushGoodInfo;
    }

    public void setAutoPushGoodInfo(Integer autoPushGoodInfo) {
        this.autoPushGoodInfo = autoPushGoodInfo;
    }

    public Integer getShareLocation() {
        return shareLocation;
    }

    public void setShareLocation(Integer shareLocation) {
        this.shareLocation = shareLocation;
    }

    public Integer getAllowTalkPush() {
        return allowTalkPush;
    }

    public void setAllowTalkPush(Integer allowTalkPush) {
        this.allowTalkPush = allowTalkPush;
    }

    public Integer getChatPermission() {
        return chatPermission;
    }

    public void setChatPermission(Integer chatPermission) {
        this.chatPermission = chatPermission;
    }
}
