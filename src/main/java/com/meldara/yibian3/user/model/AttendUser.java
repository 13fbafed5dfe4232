/*
 * Holds one user entry in a follow or follower list, with profile fields, a follow time and
 * counters. Its identity comes from userId alone: equals, hashCode and compareTo all key on it, so
 * two entries with the same userId count as one in sets and sorted collections even when their
 * other fields differ. compareTo puts the entry with the larger attentTime first.
 */
package com.meldara.yibian3.user.model;

import com.meldara.yibian3.common.IModel;

/**
 * 关注&粉丝用户
 *
 */
public class AttendUser implements IModel,Comparable<AttendUser>{
    private String userId;
    private String username;
    private String nickname;
    private String avatar;
    private String signature;
    private Long attentTime;
    private Integer isAttent;
    private Integer followerNum;
    private Integer attentedNum;
    private Integer infoNum;
    private Integer commentNum;
    // 主键，为空时使用userId
    private String id;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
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

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public Long getAttentTime() {
        return attentTime;
    }

    public void setAttentTime(Long attentTime) {
        this.attentTime = attentTime;
    }

    public Integer getIsAttent() {
        return isAttent;
    }

    public void setIsAttent(Integer isAttent) {
        this.isAttent = isAttent;
    }

    public Integer getFollowerNum() {
        return followerNum;
    }

    public void setFollowerNum(Integer followerNum) {
        this.followerNum = followerNum;
    }

    public Integer getAttentedNum() {
        return attentedNum;
    }

    public void setAttentedNum(Integer attentedNum) {
        this.attentedNum = attentedNum;
    }

    public Integer getInfoNum() {
        return infoNum;
    }

    public void setInfoNum(Integer infoNum) {
        this.infoNum = infoNum;
    }

    public Integer getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(Integer commentNum) {
        this.commentNum = commentNum;
    }

    /**
     * Returns null only when both id and userId are null.
     */
    public String getId() {
        return id != null ? id : userId;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The result starts at 1 and the first matching branch overwrites it. A null other entry or a
     * null other userId gives 1, and a null own userId gives -1. Equal userIds give 0 whatever
     * their times, and a larger own attentTime gives -1. Equal times fall back to String order of
     * userId, and a smaller own attentTime keeps 1. For example, times 200 and 100 give -1, so the
     * 200 entry sorts first.
     */
    @Override
    public int compareTo(AttendUser o) {
        int compareResult = 1;
        if (o == null || o.getUserId() == null) {
            compareResult = 1;
        } else if (userId == null) {
            compareResult = -1;
        } else if (userId != null && userId.equals(o.getUserId())) {
            compareResult = 0;
        } else if (attentTime > o.getAttentTime()) {
            compareResult = -1;
        } else if (attentTime.equals(o.getAttentTime())) {
            compareResult = userId.compareTo(o.getUserId());
        }
        return compareResult;
    }

    /**
     * The hash uses only userId, or 0 when it is null, which matches equals, so entries with the
     * same userId get the same hash.
     */
    @Override
    public int hashCode() {
        return userId != null ? userId.hashCode() : 0;
    }

    /**
     * Also returns true for a String equal to userId. An entry whose userId is null equals
     * nothing, not even itself.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj != null && userId != null) {
            if (obj instanceof AttendUser) {
                result = (userId.equals(((AttendUser)obj).getUserId()));
            } else if (obj instanceof String) {
                result = (userId.equals(obj));
            }
        }
        return result;
    }
}
