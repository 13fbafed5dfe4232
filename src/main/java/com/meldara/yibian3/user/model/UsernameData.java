/*
 * Carries the new username String in a public field, readable directly or through its accessors.
 */
package com.meldara.yibian3.user.model;

import com.meldara.yibian3.common.json.SimpleJsonMsgData;

/**
 * OSS用户修改用户名请求返回数据。
 * 
 */
public final class UsernameData extends SimpleJsonMsgData {
    public String newUsername;

    public String getNewUsername() {
        return newUsername;
    }

    public void setNewUsername(String newUsername) {
        this.newUsername = newUsername;
    }
}
