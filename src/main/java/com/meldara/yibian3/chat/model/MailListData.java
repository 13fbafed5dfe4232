/*
 * Holds a server reply carrying a list of Mail under the key msgs, plus SimpleJsonMsgData's common
 * fields.
 */
package com.meldara.yibian3.chat.model;

import com.meldara.yibian3.common.json.SimpleJsonMsgData;

import java.util.List;

public final class MailListData extends SimpleJsonMsgData {
    private List<Mail> msgs;

    public List<Mail> getMsgs() {
        return msgs;
    }

    public void setMsgs(List<Mail> msgs) {
        this.msgs = msgs;
    }
}
