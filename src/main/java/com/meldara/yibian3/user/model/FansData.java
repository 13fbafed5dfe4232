/*
 * Reply body for a page of fans, adding the follower list to what SimpleJsonMsgData carries.
 */
package com.meldara.yibian3.user.model;

import com.meldara.yibian3.common.json.SimpleJsonMsgData;

import java.util.List;

/**
 * Response payload carrying one page of a user's fans.
 */
public final class FansData extends SimpleJsonMsgData {
    /**
     * Stays null unless set.
     */
    private List<User> followerList;

    public List<User> getFollowerList() {
        return followerList;
    }

    public void setFollowerList(List<User> followerList) {
        this.followerList = followerList;
    }
}
