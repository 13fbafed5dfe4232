/*
 * Holds the server's answer to a sent chat message: the conversation window and the stored record
 * it produced, alongside SimpleJsonMsgData's common fields.
 */
package com.meldara.yibian3.chat.model;

import com.meldara.yibian3.common.json.SimpleJsonMsgData;

/**
 * 发送聊天信息得到的回复
 */

public final class SendChatInfoData extends SimpleJsonMsgData {
    private ChatWindow chatWindow;
    private ChatRecord chatRecord;

    public ChatWindow getChatWindow() {
        return chatWindow;
    }

    public void setChatWindow(ChatWindow chatWindow) {
        this.chatWindow = chatWindow;
    }

    public ChatRecord getChatRecord() {
        return chatRecord;
    }

    public void setChatRecord(ChatRecord chatRecord) {
        this.chatRecord = chatRecord;
    }
}
