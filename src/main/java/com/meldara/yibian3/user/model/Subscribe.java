/*
 * Model of one topic subscription: which user follows which topic, and when. The fields are plain
 * boxed values that stay null until a setter or JSON binding fills them.
 */
package com.meldara.yibian3.user.model;

import com.meldara.yibian3.common.IModel;

/**
 * 用户订阅（关注）的话题
 */
public final class Subscribe implements IModel {
    private String userId;
    private String topicId;
    /**
     * Boxed, so it stays null when the reply leaves it out; callers must check it before unboxing.
     */
    private Long createTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
}
