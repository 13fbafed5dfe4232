/*
 * Carries the new Weixin id as a String in a public field next to its getter and setter.
 */
package com.meldara.yibian3.user.model;

import com.meldara.yibian3.common.json.SimpleJsonMsgData;

public final class WeixinData extends SimpleJsonMsgData {
    public String newWeixinId;

    public String getNewWeixinId() {
        return newWeixinId;
    }

    public void setNewWeixinId(String newWeixinId) {
        this.newWeixinId = newWeixinId;
    }
    
}
