/*
 * Carries the new avatar value in a public field that the getter and setter also read and write.
 */
package com.meldara.yibian3.user.model;

import com.meldara.yibian3.common.json.SimpleJsonMsgData;

/**
 * OSS用户修改头像请求返回的数据。
 * 
 */
public final class AvatarData extends SimpleJsonMsgData {
    public String newAvatar;

    public String getNewAvatar() {
        return newAvatar;
    }

    public void setNewAvatar(String newAvatar) {
        this.newAvatar = newAvatar;
    }
}
