/*
 * Reply body for login and user-info requests, carrying everything the app keeps about the
 * signed-in user. It holds the user, session id, settings, the lists of favorites, posts, reposts,
 * comments, shares and topic subscriptions, the server info and the points resource. It extends
 * SimpleJsonMsgData, so state and msg come with it. Each getter returns the held object itself,
 * not a copy, so a caller that changes a returned list changes this reply.
 */
package com.meldara.yibian3.user.model;

import com.meldara.yibian3.common.json.SimpleJsonMsgData;
import com.meldara.yibian3.home.model.ServerInfo;

import java.util.List;

/**
 * 登录和获取用户信息的回复：用户、会话id、设置、各列表（收藏、发表与评论的id、转发、分享、订阅的话题）、
 * 服务器信息和积分。列表为空时可以是null。
 */
public final class UserInfoData extends SimpleJsonMsgData {
    private User user;
    private String sessionId;
    private UserSetting userSetting;
    /**
     * Each entry carries only the favorited item's id.
     */
    private List<FavoriteDetail> favorlist;
    /**
     * Ids of the user's posts.
     */
    private List<String> postlist;
    /**
     * Repost compares by id, so contains and remove on this list match by id.
     */
    private List<Repost> repost;
    /**
     * Ids of the user's comments.
     */
    private List<String> comments;
    /**
     * ShareRecord also compares by id, so lookups on this list match by id.
     */
    private List<ShareRecord> shareRecords;
    private List<Subscribe> subscribeList;
    private ServerInfo systemInfo;
    /**
     * Null when the reply has no resource object; its jifen defaults to 0 only once an instance
     * exists.
     */
    private UserResource resource;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public UserSetting getUserSetting() {
        return userSetting;
    }

    public void setUserSetting(UserSetting userSetting) {
        this.userSetting = userSetting;
    }

    public List<FavoriteDetail> getFavorlist() {
        return favorlist;
    }

    public void setFavorlist(List<FavoriteDetail> favorlist) {
        this.favorlist = favorlist;
    }

    public List<String> getPostlist() {
        return postlist;
    }

    public void setPostlist(List<String> postlist) {
        this.postlist = postlist;
    }

    public List<Repost> getRepost() {
        return repost;
    }

    public void setRepost(List<Repost> repost) {
        this.repost = repost;
    }

    public List<String> getComments() {
        return comments;
    }

    public void setComments(List<String> comments) {
        this.comments = comments;
    }

    public List<ShareRecord> getShareRecords() {
        return shareRecords;
    }

    public void setShareRecords(List<ShareRecord> shareRecords) {
        this.shareRecords = shareRecords;
    }

    public List<Subscribe> getSubscribeList() {
        return subscribeList;
    }

    public void setSubscribeList(List<Subscribe> subscribeList) {
        this.subscribeList = subscribeList;
    }

    public ServerInfo getSystemInfo() {
        return systemInfo;
    }

    public void setSystemInfo(ServerInfo systemInfo) {
        this.systemInfo = systemInfo;
    }

    public UserResource getResource() {
        return resource;
    }

    public void setResource(UserResource resource) {
        this.resource = resource;
    }
}
