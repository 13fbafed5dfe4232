/*
 * Carries the new QQ value as a String in a public field next to its getter and setter.
 */
package com.meldara.yibian3.user.model;

import com.meldara.yibian3.common.json.SimpleJsonMsgData;

public final class QqData extends SimpleJsonMsgData {
    public String newQQ;

    public String getNewQQ() {
        return newQQ;
    }

    public void setNewQQ(String newQQ) {
        this.newQQ = newQQ;
    }
    
}
