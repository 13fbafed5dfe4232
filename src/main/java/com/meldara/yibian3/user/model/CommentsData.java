package com.meldara.yibian3.user.model;

import com.meldara.yibian3.home.model.CommentsListData;

/**
 * One page of a user's comments; the same shape as CommentsListData (comments).
 */
public final class CommentsData extends CommentsListData {
}
