/*
 * A bean for one system message, filled through its setters. The display picks its picture by
 * infoType and opens infoId when tapped. Equality and hashing use only the id, so two copies of
 * the same mail count as one in sets and list lookups.
 */
package com.meldara.yibian3.chat.model;

import com.meldara.yibian3.common.IModel;

/**
 * 系统消息. infoId is the info it is about (opened on click); infoType 2 shows videoThumbUrl,
 * otherwise picUrl. Mails are equal by id.
 */
public final class Mail implements IModel {
    private String id;
    private String avatar;
    private String title;
    private String content;
    private Long createTime;
    private String infoId;
    /**
     * Defaults to 0, which under the rule above selects picUrl.
     */
    private Integer infoType=0;
    private String picUrl;
    private String videoThumbUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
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

    public String getVideoThumbUrl() {
        return videoThumbUrl;
    }

    public void setVideoThumbUrl(String videoThumbUrl) {
        this.videoThumbUrl = videoThumbUrl;
    }

    @Override
    public boolean equals(Object obj) {
        // A mail with a null id equals nothing, not even itself.
        return obj instanceof Mail && id != null && id.equals(((Mail) obj).getId());
    }

    @Override
    public int hashCode() {
        // Consistent with equals; every null id hashes to 0.
        return id != null ? id.hashCode() : 0;
    }
}
