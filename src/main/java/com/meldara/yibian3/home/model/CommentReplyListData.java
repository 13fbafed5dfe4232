/*
 * Server data payload holding one list of CommentReply items, plus the inherited msg.
 */
package com.meldara.yibian3.home.model;

import com.meldara.yibian3.common.json.SimpleJsonMsgData;

import java.util.List;

/**
 * One page of replies to a comment.
 */
public final class CommentReplyListData extends SimpleJsonMsgData {
    /**
     * Stays null until setReplies is called.
     */
    private List<CommentReply> replies;

    public List<CommentReply> getReplies() {
        return replies;
    }

    public void setReplies(List<CommentReply> replies) {
        this.replies = replies;
    }
}
