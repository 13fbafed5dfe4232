/*
 * Carries newWebShowSignature as a public String, readable directly or through
 * getNewWebShowSignature and settable through setNewWebShowSignature.
 */
package com.meldara.yibian3.user.model;

import com.meldara.yibian3.common.json.SimpleJsonMsgData;

/**
 * OSS用户修改语句请求返回数据。
 * 
 */
public final class WebSigantureData extends SimpleJsonMsgData {
    public String newWebShowSignature;

    public String getNewWebShowSignature() {
        return newWebShowSignature;
    }

    public void setNewWebShowSignature(String newWebShowSignature) {
        this.newWebShowSignature = newWebShowSignature;
    }
}
