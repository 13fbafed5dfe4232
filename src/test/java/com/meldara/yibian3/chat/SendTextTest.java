/*
 * Sends text from the chat keyboard. The first test types text and inserts an emoji from the
 * emoticon panel, then sends it over the websocket channel and checks the echo and the new row. It
 * next sends text containing "&", stops the channel and sends once more; that send must go over
 * HTTP and still appear. The second test checks that an empty box sends nothing and that 350
 * characters arrive as 300.
 */
package com.meldara.yibian3.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.style.ImageSpan;
import android.view.ViewGroup;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.meldara.util.BaseUserEvent;
import com.meldara.yibian3.R;
import com.meldara.yibian3.chat.model.SendChatInfoData;
import com.meldara.yibian3.chat.view.ChatActivity;
import com.meldara.yibian3.common.GlobalData;
import com.meldara.yibian3.common.json.SimpleJsonResult;
import com.mitevan.it.testchatdemo.common.SimpleUserdefEmoticonsKeyBoard;
import com.net.websocket.WebSocketClient;

import java.util.Arrays;

import org.junit.Test;

/** Job 3: sending text with emoticons, over the websocket and over HTTP. */
public class SendTextTest extends ChatTestBase {

    @Test
    public void textWithAnEmoticonGoesOverTheChannelThenOverHttpWhenItIsDown() throws Exception {
        Someone other = someone("13900000301");
        Someone me = someone("13900000302");
        say(other, me, "在吗");
        ChatActivity chat = openConversation(openChatTab());
        SimpleUserdefEmoticonsKeyBoard keyboard = chat.findViewById(R.id.keyboard);

        keyboard.getEtChat().setText("你好");
        // Cursor after the two characters, so the emoji is inserted at the end.
        keyboard.getEtChat().setSelection(2);
        ((ViewGroup) keyboard.getChildAt(0)).getChildAt(2).performClick(); // 表情
        GridView emoticons = first(keyboard, GridView.class); // the first page: emoji
        // Child 0 of the first grid found under the keyboard is the first emoji.
        emoticons.performItemClick(emoticons.getChildAt(0), 0, 0);
        assertEquals("你好😄", keyboard.getEtChat().getText().toString());
        // The range 0 to 4 spans the whole text, the emoji taking two UTF-16 chars; one ImageSpan
        // means it is drawn as an image.
        assertEquals(1, keyboard.getEtChat().getText().getSpans(0, 4, ImageSpan.class).length);
        keyboard.getBtnSend().performClick();
        String echo = (String) events.await("CHAT_RAW_MSG").getData();
        assertEquals(3, JSON.parseObject(echo).getIntValue("state"));
        events.await("CHAT_NEW_MSG_CURRENT");
        idle();
        // Both rows read 刚刚 as their time, since they are only seconds old.
        assertEquals(Arrays.asList(Arrays.asList("刚刚", "在吗"), Arrays.asList("刚刚", "你好😄")), rows(chat).subList(0, 2));
        // The box is emptied once the message is sent.
        assertEquals("", keyboard.getEtChat().getText().toString());
        keyboard.getEtChat().setText("周六&周日都行"); // "&" goes unencoded in the frame
        keyboard.getBtnSend().performClick();
        events.await("CHAT_NEW_MSG_CURRENT");
        idle();
        assertEquals(Arrays.asList("刚刚", "周六&周日都行"), rows(chat).get(2));

        WebSocketClient.instance.stop(); // the channel drops
        // Waits for the disconnect event, so the availability flag is already cleared before the
        // next send.
        events.await("CHAT_CHANNEL_DISCONNECTED");
        idle();
        assertFalse(GlobalData.instance.isWebsocketAvailable);
        keyboard.getEtChat().setText("走HTTP");
        keyboard.getBtnSend().performClick();
        // With the flag false, the send takes the HTTP path, whose end event carries the server's
        // result.
        BaseUserEvent end = events.await("SendChatInfoEnd");
        assertEquals(1, ((SimpleJsonResult<?>) end.getData()).getState());
        idle();
        assertEquals(Arrays.asList("刚刚", "走HTTP"), rows(chat).get(3));
        // The record the server returns targets other, the peer of this window.
        assertEquals(other.id, ((SimpleJsonResult<SendChatInfoData>) end.getData()).getData().getChatRecord().getTargetUserId());
    }

    @Test
    public void emptyTextIsRefusedAndLongTextIsCutAt300() throws Exception {
        Someone other = someone("13900000311");
        Someone me = someone("13900000312");
        say(other, me, "在吗");
        ChatActivity chat = openConversation(openChatTab());
        SimpleUserdefEmoticonsKeyBoard keyboard = chat.findViewById(R.id.keyboard);

        keyboard.getBtnSend().performClick();
        idle();
        // events.seen holds every event since someone() last cleared it, so none of them may be a
        // send's begin event.
        for (BaseUserEvent e : events.seen) {
            assertFalse("nothing is sent", e.getName().equals("SendChatInfoBegin"));
        }

        // 350 identical characters, 50 over the limit.
        char[] longText = new char[350];
        Arrays.fill(longText, '长');
        keyboard.getEtChat().setText(new String(longText));
        keyboard.getBtnSend().performClick();
        String echo = (String) events.await("CHAT_RAW_MSG").getData();
        String sent = JSON.parseObject(echo).getJSONObject("data").getJSONObject("chatRecord").getString("message");
        // The record the channel echoes holds only the first 300.
        assertEquals(300, sent.length());
        assertTrue(sent.startsWith("长长"));
    }
}
