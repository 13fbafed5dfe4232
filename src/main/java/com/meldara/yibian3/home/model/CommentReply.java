/*
 * Data record for one reply to a comment, also usable as a server payload through the inherited
 * msg field. commentId ties the reply to its parent comment and userId to its author; the class
 * has plain getters and setters only.
 */
package com.meldara.yibian3.home.model;

import com.meldara.yibian3.common.IModel;
import com.meldara.yibian3.common.json.SimpleJsonMsgData;

/**
 * A reply to a comment, with its author's nickname and avatar and an optional picture.
 */
public final class CommentReply extends SimpleJsonMsgData implements IModel {
    private String id;
    private String commentId;
    private String userId;
    private String nickname;
    private String avatar;
    private String content;
    private String picUrl;
    /**
     * A boxed Long with no default, so it is null until set, and unboxing it then would throw.
     */
    private Long createTime;
    /**
     * Starts at 0, unlike createTime, the other boxed field.
     */
    private Integer praiseCount=0;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Integer getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(Integer praiseCount) {
        this.praiseCount = praiseCount;
    }
}
