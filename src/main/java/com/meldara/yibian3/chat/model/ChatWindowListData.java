/*
 * Holds a server reply whose payload is a list of ChatWindow objects, on top of
 * SimpleJsonMsgData's common fields.
 */
package com.meldara.yibian3.chat.model;

import com.meldara.yibian3.common.json.SimpleJsonMsgData;

import java.util.List;

public class ChatWindowListData extends SimpleJsonMsgData {
    private List<ChatWindow> chatWindows;//会话窗口实体列表

    public List<ChatWindow> getChatWindows() {
        return chatWindows;
    }

    public void setChatWindows(List<ChatWindow> chatWindows) {
        this.chatWindows = chatWindows;
    }
}
