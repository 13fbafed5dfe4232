/*
 * A plain bean for one chat message, filled through its setters. The chat adapter reads isMe,
 * userId and infoType to lay it out. compareTo orders messages by time, while equals and hashCode
 * use only the id. Two records sent in the same millisecond therefore compare as 0 yet are not
 * equal.
 */
package com.meldara.yibian3.chat.model;

import com.meldara.yibian3.common.IModel;

/**
 * 聊天记录. infoType 0 is text (message), 1 a picture (picUrl), 2 a video (videoUrl,
 * thumbNailUrl). Records sort by createTime, oldest first, and are equal by id. me is only set on
 * this device, for a record this user just sent.
 */
public final class ChatRecord implements IModel, Comparable<ChatRecord> {
    private String id;
    private String userId;
    private String targetUserId;
    private String windowId;
    private String message;
    private Long createTime;
    /**
     * Starts at 0 for a new record; nothing here reads it.
     */
    private Integer type=0;
    private Integer infoType=0;
    private String picUrl;
    private String videoUrl;
    private String thumbNailUrl;
    /**
     * False by default, so a record loaded from elsewhere counts as mine only through its userId.
     */
    private boolean me;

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

    public String getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    public String getWindowId() {
        return windowId;
    }

    public void setWindowId(String windowId) {
        this.windowId = windowId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getInfoType() {
        return infoType;
    }

    public void setInfoType(Integer infoType) {
        this.infoType = infoType;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getThumbNailUrl() {
        return thumbNailUrl;
    }

    public void setThumbNailUrl(String thumbNailUrl) {
        this.thumbNailUrl = thumbNailUrl;
    }

    public boolean isMe() {
        return me;
    }

    public void setMe(boolean me) {
        this.me = me;
    }

    @Override
    public int compareTo(ChatRecord o) {
        // A missing time counts as 0, so it sorts first.
        long t1 = createTime != null ? createTime : 0;
        long t2 = o.getCreateTime() != null ? o.getCreateTime() : 0;
        // Compares instead of subtracting, which could overflow in a cast to int. For example,
        // times 5 and 9 give -1, so 5 sorts first.
        return t1 < t2 ? -1 : (t1 == t2 ? 0 : 1);
    }

    @Override
    public boolean equals(Object obj) {
        // A record with a null id equals nothing, not even itself, so lookups such as contains or
        // remove never find it.
        return obj instanceof ChatRecord && id != null && id.equals(((ChatRecord) obj).getId());
    }

    @Override
    public int hashCode() {
        // Uses the same id as equals, so equal records hash alike; every null id hashes to 0.
        return id != null ? id.hashCode() : 0;
    }
}
