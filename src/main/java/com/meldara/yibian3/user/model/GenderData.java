/*
 * Carries the new gender as a String in a public field, readable directly or through its
 * accessors.
 */
package com.meldara.yibian3.user.model;

import com.meldara.yibian3.common.json.SimpleJsonMsgData;

/**
 * OSS用户修改性别请求返回数据。
 * 
 */
public final class GenderData extends SimpleJsonMsgData {
    public String newGender;

    public String getNewGender() {
        return newGender;
    }

    public void setNewGender(String newGender) {
        this.newGender = newGender;
    }
}
