/*
 * Adds a chatRecords list to the shared SimpleJsonMsgData envelope; the list stays null unless the
 * parsed response set it.
 */
package com.meldara.yibian3.chat.model;

import com.meldara.yibian3.common.json.SimpleJsonMsgData;

import java.util.List;

/**
 * Chat records sent to this user while they were away.
 */
public final class ChatRecordListData extends SimpleJsonMsgData {
    private List<ChatRecord> chatRecords;

    public List<ChatRecord> getChatRecords() {
        return chatRecords;
    }

    public void setChatRecords(List<ChatRecord> chatRecords) {
        this.chatRecords = chatRecords;
    }
}
