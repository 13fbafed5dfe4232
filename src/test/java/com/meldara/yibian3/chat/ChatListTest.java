/*
 * Drives the chat list end to end against the test server. A second user sends a message and this
 * user logs in; the test waits for the conversation windows and unread messages to be fetched,
 * then opens the 消息 tab, which connects the websocket channel. The list must show one row: the
 * sender's nickname, the last message and a time. A user who is not logged in gets the login
 * screen instead.
 */
package com.meldara.yibian3.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.meldara.yibian3.R;
import com.meldara.yibian3.chat.common.ChatDataManager;
import com.meldara.yibian3.common.GlobalData;
import com.meldara.yibian3.main.view.MainActivity;
import com.meldara.yibian3.user.view.LoginActivity;

import org.junit.Test;

/** Job 1: the chat list of the 消息 tab. */
public class ChatListTest extends ChatTestBase {

    @Test
    public void listShowsConversationsWithLastMessageAndConnectsTheChannel() throws Exception {
        Someone other = someone("13900000101");
        Someone me = someone("13900000102");
        say(other, me, "晚上好");
        // someone() left the app logged in as me but cleared the seen events, so logging in again
        // makes the fetches awaited below observable.
        login("13900000102", "secret123");
        // ReLoginCommand.postOperation fetches the windows right after login, before the chat tab opens
        events.await("GetChatWindows-End");
        events.await("GetAllUnreadMsg-End");
        assertEquals(1, ChatDataManager.instance.getChatWindowCount());

        MainActivity main = openChatTab();
        events.await("CHAT_CHANNEL_CONNECTED");
        events.await("CHAT_RAW_MSG");
        idle();
        assertTrue(GlobalData.instance.isWebsocketAvailable);
        ListView list = main.findViewById(R.id.chat_chat_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(other.nickname, texts(list.getChildAt(0)).get(0));
        assertEquals("晚上好", texts(list.getChildAt(0)).get(1));
        // The third visible text is the message time, formatted as two digits, a colon and two
        // digits.
        assertTrue(texts(list.getChildAt(0)).get(2).matches("\\d\\d:\\d\\d"));
    }

    @Test
    public void loggedOutTheTabAsksToLogIn() {
        MainActivity main = openChatTab();
        // Nobody registers in this test, so opening the tab starts LoginActivity rather than
        // showing the list.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
