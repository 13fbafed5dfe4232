/*
 * Carries the new Weibo id as a String in a public field next to its getter and setter.
 */
package com.meldara.yibian3.user.model;

import com.meldara.yibian3.common.json.SimpleJsonMsgData;

public final class WeiboData extends SimpleJsonMsgData {
    public String newWeiboId;

    public String getNewWeiboId() {
        return newWeiboId;
    }

    public void setNewWeiboId(String newWeiboId) {
        this.newWeiboId = newWeiboId;
    }
    
}
