/*
 * Carries the new signature String in a public field, readable directly or through
 * getNewSignature.
 */
package com.meldara.yibian3.user.model;

import com.meldara.yibian3.common.json.SimpleJsonMsgData;

/**
 * OSS用户修改用户个性签名请求返回数据。
 * 
 */
public final class SignatureData extends SimpleJsonMsgData {
    public String newSignature;

    public String getNewSignature() {
        return newSignature;
    }

    public void setNewSignature(String newSignature) {
        this.newSignature = newSignature;
    }
}
