/*
 * Data record for one post, also a server payload through SimpleJsonMsgData. Which media fields
 * matter depends on infoType; the other fields carry the author, the topic, counters, the viewer's
 * vote and three kinds of attached comments. Every accessor reads or writes the field directly, so
 * arrays and lists are shared with the caller rather than copied.
 */
package com.meldara.yibian3.home.model;

import com.meldara.yibian3.common.IModel;
import com.meldara.yibian3.common.json.SimpleJsonMsgData;

import java.util.List;

/**
 * Info (post) model. infoType 0 is text, 1 pictures (urlList), 2 video (videoList, thumbNailUrl,
 * duration). urlList arrives as a JSON array of strings; a new post sends it comma-joined.
 */
public final class Info extends SimpleJsonMsgData implements IModel {
    private String id;
    private String userId;
    private String nickname;
    private String avatar;
    private String content;
    /**
     * Defaults to 0, the text-only type.
     */
    private Integer infoType=0;
    /**
     * getUrlList returns this same array, so writing into it changes the post.
     */
    private String[] urlList;
    /**
     * A single string, unlike urlList.
     */
    private String videoList;
    /**
     * Used for video posts, together with duration.
     */
    private String thumbNailUrl;
    /**
     * Video length in seconds.
     */
    private Integer duration=0;
    /**
     * topicId and topicName are set separately, and nothing here keeps them in step.
     */
    private String topicId;
    private String topicName;
    /**
     * Boxed and with no default, so it is null until set.
     */
    private Long createTime;
    /**
     * Index into info_state_list (0 is the first state).
     */
    private Integer state=0;

    /**
     * The counters start at 0 rather than null, so a post built in code reads as having no likes,
     * dislikes, comments or plays.
     */
    private Integer likeCount=0;
    private Integer dislikeCount=0;
    private Integer commentCount=0;
    private Integer playCount=0;
    /**
     * Starts at 0, like the counters.
     */
    private Integer isHot=0;
    /**
     * Null or negative when this user has not voted; 0 or more once they liked or disliked.
     */
    private Integer isPraised;

    /**
     * A single comment, kept apart from the two lists below.
     */
    private Comment godComment;
    /**
     * hotComments and comments are separate lists; neither setter merges or copies them.
     */
    private List<Comment> hotComments;
    private List<Comment> comments;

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

    public Integer getInfoType() {
        return infoType;
    }

    /**
     * Accepts any value; nothing here checks it against 0, 1 or 2.
     */
    public void setInfoType(Integer infoType) {
        this.infoType = infoType;
    }

    public String[] getUrlList() {
        return urlList;
    }

    public void setUrlList(String[] urlList) {
        this.urlList = urlList;
    }

    public String getVideoList() {
        return videoList;
    }

    public void setVideoList(String videoList) {
        this.videoList = videoList;
    }

    public String getThumbNailUrl() {
        return thumbNailUrl;
    }

    public void setThumbNailUrl(String thumbNailUrl) {
        this.thumbNailUrl = thumbNailUrl;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Integer getState() {
        return state;
    }

    /**
     * Not checked against the length of info_state_list.
     */
    public void setState(Integer state) {
        this.state = state;
    }

    public Integer getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(Integer likeCount) {
        this.likeCount = likeCount;
    }

    public Integer getDislikeCount() {
        return dislikeCount;
    }

    public void setDislikeCount(Integer dislikeCount) {
        this.dislikeCount = dislikeCount;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public Integer getPlayCount() {
        return playCount;
    }

    public void setPlayCount(Integer playCount) {
        this.playCount = playCount;
    }

    public Integer getIsHot() {
        return isHot;
    }

    public void setIsHot(Integer isHot) {
        this.isHot = isHot;
    }

    public Integer getIsPraised() {
        return isPraised;
    }

    public void setIsPraised(Integer isPraised) {
        // Null or a negative value marks the viewer as not having voted.
        this.isPraised = isPraised;
    }

    public Comment getGodComment() {
        return godComment;
    }

    public void setGodComment(Comment godComment) {
        this.godComment = godComment;
    }

    public List<Comment> getHotComments() {
        return hotComments;
    }

    public void setHotComments(List<Comment> hotComments) {
        this.hotComments = hotComments;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }
}
