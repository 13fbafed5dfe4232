/*
 * Covers incoming messages. With the chat open, a pushed message is appended to its rows. With
 * only the list showing, messages from two senders reorder the list so the latest sender's
 * conversation is on top, and all of one window's messages end up in SQLite in order. A second
 * test clears memory, logs in again and checks that history reloads from SQLite twenty records at
 * a time, with the rest arriving when the list is scrolled to its top.
 */
package com.meldara.yibian3.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.meldara.yibian3.R;
import com.meldara.yibian3.chat.common.ChatDataManager;
import com.meldara.yibian3.chat.model.ChatRecord;
import com.meldara.yibian3.chat.model.ChatWindow;
import com.meldara.yibian3.chat.view.ChatActivity;
import com.meldara.yibian3.main.view.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

/** Job 5: receiving messages, the records in SQLite, and paging back through them. */
public class ReceiveTest extends ChatTestBase {

    @Test
    public void messagesArriveInTheOpenChatAndInTheListAndAreStored() throws Exception {
        Someone other = someone("13900000501");
        Someone third = someone("13900000503");
        // Registered last, so the app is logged in as me.
        Someone me = someone("13900000502");
        say(other, me, "第一条");
        MainActivity main = openChatTab();
        ChatActivity chat = openConversation(main);
        String windowId = ChatDataManager.instance.currentWindowId;

        say(other, me, "你在看吗"); // pushed over the channel while the chat is open
        events.await("CHAT_NEW_MSG_CURRENT");
        idle();
        // Row 0 holds 第一条, so the pushed message is the second row.
        assertEquals(Arrays.asList("刚刚", "你在看吗"), rows(chat).get(1));

        chat.finish(); // back on the list
        idle();
        say(third, me, "我先说"); // a new conversation, on top
        events.await("CHAT_NEW_MSG_CURRENT");
        say(other, me, "人呢"); // moves the other conversation back on top
        events.await("CHAT_NEW_MSG_CURRENT");
        idle();
        ListView list = main.findViewById(R.id.chat_chat_list);
        // Though third's conversation arrived later, other's newest message puts its row first.
        assertEquals("人呢", texts(list.getChildAt(0)).get(1));

        List<String> stored = new ArrayList<>();
        // Only other's window: third's message is stored under a different window id.
        for (ChatRecord r : storedRecords(windowId, 3)) {
            stored.add(r.getMessage());
        }
        assertEquals(Arrays.asList("第一条", "你在看吗", "人呢"), stored);
    }

    @Test
    public void historyReloadsFromSqlitePageByPageWhenScrollingBack() throws Exception {
        Someone other = someone("13900000511");
        Someone me = someone("13900000512");
        for (int i = 1; i <= 25; i++) {
            say(other, me, "消息" + i);
        }
        ChatActivity chat = openConversation(openChatTab());
        String windowId = ChatDataManager.instance.currentWindowId;
        storedRecords(windowId, 25);
        chat.finish();

        // the next run of the program: nothing in memory, the records only in SQLite
        for (ChatWindow w : new ArrayList<>(ChatDataManager.instance.getChatWindowList())) {
            // Iterates a copy, as deleteChatWindow shrinks the list being walked.
            ChatDataManager.instance.deleteChatWindow(w.getId());
        }
        login("13900000512", "secret123");
        events.await("GetChatInfoPage-End");
        chat = openConversation(openChatTab());
        // 25 records are in SQLite, but the first load takes only 20.
        assertEquals(20, ChatDataManager.instance.getChatRecord(windowId).size());

        ListView lv = chat.findViewById(R.id.lv_chat);
        lv.setSelection(0); // scrolling back to the top asks for the next page
        events.await("GetChatInfoPage-End");
        idle();
        Set<String> shown = new HashSet<>(); // every message once, none skipped
        for (List<String> row : rows(chat)) {
            shown.addAll(row);
        }
        for (int i = 1; i <= 25; i++) {
            assertTrue(shown.contains("消息" + i));
        }
        // After the second page all 25 are in memory: 20 plus the remaining 5.
        assertEquals(25, ChatDataManager.instance.getChatRecord(windowId).size());
    }
}
