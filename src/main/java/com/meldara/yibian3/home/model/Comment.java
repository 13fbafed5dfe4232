/*
 * Holds one comment as received from the server: its ids, author display fields, text, creation
 * time, and a set of counters and flags with preset defaults. Plain getters and setters carry each
 * value. compareTo orders comments by createTime. equals matches a comment by id against either
 * another Comment or a bare id string, so comment.equals(idString) holds when the ids match.
 */
package com.meldara.yibian3.home.model;

import com.meldara.yibian3.common.IModel;
import com.meldara.yibian3.common.json.SimpleJsonMsgData;

public final class Comment extends SimpleJsonMsgData implements IModel, Comparable<Comment> {
    private String infoId;
    private String id;
    private String userId;
    private Long createTime;
    private String content;
    private Integer sequence;

    private String nickname;
    private String avatar;
    private String picUrl;
    private String username;
    /**
     * The counters start at 0 rather than null, so a comment whose counts are never set reads as
     * having none of each until a setter stores another value.
     */
    private Integer praiseCount=0;
    private Integer repostCount=0;
    private Integer shareCount=0;
    private Integer replyCount=0;
    private Integer dislikeCount=0;

    /**
     * isAllowShare starts at 1, while isGod and isHot start at 0.
     */
    private Integer isAllowShare=1;
    private Integer isGod=0;
    private Integer isHot=0;
    /**
     * isPraised is a primitive int starting at -1, so unlike the Integer flags beside it, it can
     * never hold null.
     */
    private int isPraised=-1;

    public Integer getDislikeCount() {
        return dislikeCount;
    }

    public void setDislikeCount(Integer dislikeCount) {
        this.dislikeCount = dislikeCount;
    }

    public Integer getIsGod() {
        return isGod;
    }

    public void setIsGod(Integer isGod) {
        this.isGod = isGod;
    }

    public Integer getIsHot() {
        return isHot;
    }

    public void setIsHot(Integer isHot) {
        this.isHot = isHot;
    }

    public int getIsPraised() {
        return isPraised;
    }

    public void setIsPraised(int isPraised) {
        this.isPraised = isPraised;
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

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Integer getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(Integer praiseCount) {
        this.praiseCount = praiseCount;
    }

    public Integer getRepostCount() {
        return repostCount;
    }

    public void setRepostCount(Integer repostCount) {
        this.repostCount = repostCount;
    }

    public Integer getShareCount() {
        return shareCount;
    }

    public void setShareCount(Integer shareCount) {
        this.shareCount = shareCount;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public Integer getIsAllowShare() {
        return isAllowShare;
    }

    public void setIsAllowShare(Integer isAllowShare) {
        this.isAllowShare = isAllowShare;
    }

    public Integer getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(Integer replyCount) {
        this.replyCount = replyCount;
    }

    //region default
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public Integer getSequence() {
        return sequence;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }
    //endregion

    @Override
    public int compareTo(Comment o) {
        // Sorts ascending by createTime with null times first. If o is null or o's time is null
        // the result is 1. If this time is null while o's is set the result is -1. Equal times
        // give 0. Example: times 100 vs 200 give -1, and 200 vs 100 give 1. When both times are
        // null the check on o comes first, so the result is 1.
        int result = 1;
        if(null == o) return 1;
        if(null == o.getCreateTime()) return 1;
        if(null == this.createTime){
            return -1;
        }
        else{
            // longValue compares the numbers themselves; == on two Long objects would compare
            // references.
            if(this.createTime.longValue() == o.getCreateTime().longValue()){
                result = 0;
            }else{
                // Reached only when the times differ, so <= here acts as <.
                result = this.createTime<=o.getCreateTime()?-1:1;
            }
        }
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // Returns false for a null argument or a null own id. A Comment matches on getId, a String
        // matches when it equals the id, and any other type gives false. Example: a comment with
        // id "c7" equals another Comment with id "c7" and also equals the String "c7".
        boolean result = true;
        if(null==obj || null==this.id) return false;
        if(obj instanceof Comment){
            result = this.id.equals(((Comment)obj).getId());
        }else if(obj instanceof String){
            result = this.id.equals(obj);
        }else result=false;
        return result;
    }
}
