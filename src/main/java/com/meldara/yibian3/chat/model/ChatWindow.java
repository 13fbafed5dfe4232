/*
 * A bean for one conversation. It holds the other user's display data and the latest message, so a
 * chat list row can be drawn without loading the records. compareTo orders windows by
 * lastActiveTime, newest first, while equals and hashCode use only the id. A window therefore
 * keeps its identity when its time changes and only its sort place moves.
 */
package com.meldara.yibian3.chat.model;

import com.meldara.yibian3.common.IModel;

/**
 * 聊天窗口（会话）between userId and targetUserId. state bit 2 set means userId deleted it, bit 1
 * that targetUserId did. Windows sort newest lastActiveTime first and are equal by id.
 */
public final class ChatWindow implements IModel, Comparable<ChatWindow> {
    private String id;
    private String userId;
    private String targetUserId;
    private String targetNickname;
    private String targetUserAvatar;
    private ChatRecord lastMsg;
    private Long lastActiveTime;
    /**
     * 0 means neither side has deleted the window; 3 has both bits set, meaning both sides have.
     */
    private Integer state=0;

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

    public String getTargetNickname() {
        return targetNickname;
    }

    public void setTargetNickname(String targetNickname) {
        this.targetNickname = targetNickname;
    }

    public String getTargetUserAvatar() {
        return targetUserAvatar;
    }

    public void setTargetUserAvatar(String targetUserAvatar) {
        this.targetUserAvatar = targetUserAvatar;
    }

    public ChatRecord getLastMsg() {
        return lastMsg;
    }

    public void setLastMsg(ChatRecord lastMsg) {
        this.lastMsg = lastMsg;
    }

    public Long getLastActiveTime() {
        return lastActiveTime;
    }

    public void setLastActiveTime(Long lastActiveTime) {
        this.lastActiveTime = lastActiveTime;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    @Override
    public int compareTo(ChatWindow o) {
        // Newest first; a missing time counts as 0, so it sorts last.
        long t1 = lastActiveTime != null ? lastActiveTime : 0;
        long t2 = o.getLastActiveTime() != null ? o.getLastActiveTime() : 0;
        // Reversed relative to ChatRecord: times 200 and 100 give -1, so the window active at 200
        // sorts first.
        return t1 > t2 ? -1 : (t1 == t2 ? 0 : 1);
    }

    @Override
    public boolean equals(Object obj) {
        // A window with a null id equals nothing, not even itself.
        return obj instanceof ChatWindow && id != null && id.equals(((ChatWindow) obj).getId());
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
