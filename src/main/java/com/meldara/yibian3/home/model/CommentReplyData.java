/*
 * Wraps a single CommentReply as the data payload of a SimpleJsonMsgData response.
 */
package com.meldara.yibian3.home.model;

import com.meldara.yibian3.common.json.SimpleJsonMsgData;

public final class CommentReplyData extends SimpleJsonMsgData {
    private CommentReply reply;

    public CommentReply getReply() {
        return reply;
    }

    public void setReply(CommentReply reply) {
        this.reply = reply;
    }
}
