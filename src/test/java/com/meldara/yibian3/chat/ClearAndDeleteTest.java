/*
 * Exercises removing chat data at three levels. On the 消息 list, a long press opens a menu.
 * Clearing keeps the row but empties its last message and time, and removes the window's records
 * from memory and SQLite. Deleting then removes the row, and the window on the server too. Inside
 * a chat, long-pressing one record deletes only it, and the title menu's clear empties the rest.
 */
package com.meldara.yibian3.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.meldara.yibian3.R;
import com.meldara.yibian3.chat.common.ChatDataManager;
import com.meldara.yibian3.chat.view.ChatActivity;
import com.meldara.yibian3.main.view.MainActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 6: clearing and deleting a conversation from the list, deleting one record in the chat. */
public class ClearAndDeleteTest extends ChatTestBase {

    @Test
    public void clearThenDeleteAConversationFromTheList() throws Exception {
        Someone other = someone("13900000601");
        Someone me = someone("13900000602");
        say(other, me, "一");
        say(other, me, "二");
        MainActivity main = openChatTab();
        // Waits for the unread fetch to finish, so the window list read next holds the
        // conversation.
        events.await("GetAllUnreadMsg-End");
        String windowId = ChatDataManager.instance.getChatWindowList().get(0).getId();
        // Both records must be written first, so the empty check after clearing cannot pass merely
        // because nothing was stored yet.
        storedRecords(windowId, 2);
        ListView list = main.findViewById(R.id.chat_chat_list);

        longPressMenu(list, R.id.menu_chat_clear);
        events.await("ClearChatWindow-End");
        idle();
        // Nickname, then an empty message and an empty time: texts() keeps visible TextViews even
        // when their text is empty.
        assertEquals(Arrays.asList(other.nickname, "", ""), texts(list.getChildAt(0)));
        assertTrue(storedRecords(windowId, 0).isEmpty());
        assertTrue(ChatDataManager.instance.getChatRecord(windowId).isEmpty());

        longPressMenu(list, R.id.menu_chat_delete);
        events.await("CloseChatWindowEnd");
        idle();
        assertEquals(0, list.getAdapter().getCount());
        // Asks the server for this user's windows directly, so the delete is checked beyond the
        // app's own state.
        assertEquals(0, as(me, "chat@getChatEntities", "userId", me.id).getJSONObject("data").getJSONArray("chatWindows").size());
    }

    @Test
    public void longPressDeletesOneRecord() throws Exception {
        Someone other = someone("13900000611");
        Someone me = someone("13900000612");
        say(other, me, "留着");
        say(other, me, "删掉");
        ChatActivity chat = openConversation(openChatTab());
        String windowId = ChatDataManager.instance.currentWindowId;
        storedRecords(windowId, 2);

        ListView lv = chat.findViewById(R.id.lv_chat);
        // Position 1 is 删掉; row 0 is 留着.
        lv.getOnItemLongClickListener().onItemLongClick(lv, row(chat, 1), 1, 1);
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.menu_chat_delete).performClick();
        events.await("DeleteChatRecord-End");
        idle();
        // The remaining record, followed by the list's loading footer row.
        assertEquals(Arrays.asList(Arrays.asList("刚刚", "留着"), Arrays.asList("正在加载...")), rows(chat));
        assertEquals("留着", storedRecords(windowId, 1).get(0).getMessage());

        chat.findViewById(R.id.chat_title_options).performClick(); // title menu: 清空聊天记录
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_chat_detail_clear).performClick();
        idle();
        assertEquals(Arrays.asList(Arrays.asList("正在加载...")), rows(chat));
        assertTrue(storedRecords(windowId, 0).isEmpty()); // reopening the chat shows nothing
    }

    /** Long-presses the list's first conversation and taps an item of the menu it shows. */
    private static void longPressMenu(ListView list, int item) {
        // Calls the long-click listener directly with position 0 and id 0; the menu it opens is
        // found as the latest dialog.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        idle();
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
    }
}
