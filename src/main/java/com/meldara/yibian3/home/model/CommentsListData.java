/*
 * Server data payload holding a list of Comment items, plus the inherited msg; the class is not
 * final, so it can be extended.
 */
package com.meldara.yibian3.home.model;

import com.meldara.yibian3.common.json.SimpleJsonMsgData;

import java.util.List;

/**
 * One page of comments.
 */
public class CommentsListData extends SimpleJsonMsgData {
    private List<Comment> comments;

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }
}
