/*
 * Reply body of a user search: the matching users in one list, plus the state and msg of
 * SimpleJsonMsgData.
 */
package com.meldara.yibian3.user.model;

import com.meldara.yibian3.common.json.SimpleJsonMsgData;

import java.util.List;

/**
 * Response payload of a user search.
 */
public final class UserListData extends SimpleJsonMsgData {
    /**
     * Null when the reply has no list, so callers must check before iterating.
     */
    private List<User> allUsers;

    public List<User> getAllUsers() {
        return allUsers;
    }

    public void setAllUsers(List<User> allUsers) {
        this.allUsers = allUsers;
    }
}
