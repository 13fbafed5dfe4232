/*
 * Sends pictures through the chat's "+" panel. The test taps "+" and the picture item, then
 * answers the picker activity with a file Uri. A .png is uploaded, and the channel echoes a chat
 * record whose picUrl lies under the server's /files/ and ends with the file name. The new row
 * shows the picture instead of text and opens the image viewer on that URL. A .mp4 is refused with
 * a toast.
 */
package com.meldara.yibian3.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.meldara.yibian3.R;
import com.meldara.yibian3.chat.view.ChatActivity;
import com.mitevan.it.testchatdemo.common.SimpleUserdefEmoticonsKeyBoard;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** Job 4: sending a picture from the "+" panel. */
public class SendPictureTest extends ChatTestBase {

    @Test
    public void aPickedPictureIsUploadedAndSent() throws Exception {
        ChatActivity chat = conversation("13900000401", "13900000402");
        pick(chat, file("photo.png", new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10}));
        // Waits for the upload to end first; the record echoed on the channel follows it.
        assertEquals(1, ((com.meldara.yibian3.common.json.SimpleJsonResult<?>) events.await("UploadChatPicture-End").getData()).getState());
        JSONObject record = JSON.parseObject((String) events.await("CHAT_RAW_MSG").getData()).getJSONObject("data").getJSONObject("chatRecord");
        assertEquals(1, record.getIntValue("infoType"));
        // The server keeps uploads under /files/ with a prefix before the original name, hence
        // startsWith and endsWith rather than equality.
        assertTrue(record.getString("picUrl").startsWith(server.baseUrl() + "/files/"));
        assertTrue(record.getString("picUrl").endsWith("_photo.png"));
        events.await("CHAT_NEW_MSG_CURRENT");
        idle();
        // Row 0 is 发张图看看, so the picture is row 1.
        View row = row(chat, 1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.chat_msg_picture).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.chat_msg_content).getVisibility());
        row.findViewById(R.id.chat_msg_picture).performClick(); // the image viewer opens on it
        assertEquals(record.getString("picUrl"), shadowOf(chat).getNextStartedActivity().getStringArrayListExtra("images").get(0));
    }

    @Test
    public void aChosenVideoIsRefused() throws Exception {
        ChatActivity chat = conversation("13900000411", "13900000412");
        // Sixteen zero bytes under a .mp4 name; the refusal is checked only through the toast.
        pick(chat, file("clip.mp4", new byte[16]));
        assertEquals("文件类型不对~", toast());
    }

    /**
     * Registers the peer, then this user, so the app ends logged in as myPhone; it then opens the
     * conversation the peer's message created.
     */
    private ChatActivity conversation(String otherPhone, String myPhone) throws Exception {
        Someone other = someone(otherPhone);
        Someone me = someone(myPhone);
        say(other, me, "发张图看看");
        return openConversation(openChatTab());
    }

    private static File file(String name, byte[] data) throws Exception {
        // A new temp directory each time, so the name stays exactly photo.png or clip.mp4.
        File f = new File(Files.createTempDirectory("chatpic").toFile(), name);
        Files.write(f.toPath(), data);
        return f;
    }

    /** "+", then the 图片 item, then the picker (Android's content chooser) answers with the file. */
    private void pick(ChatActivity chat, File file) {
        SimpleUserdefEmoticonsKeyBoard keyboard = chat.findViewById(R.id.keyboard);
        ((ViewGroup) keyboard.getChildAt(0)).getChildAt(3).performClick(); // +
        GridView apps = chat.findViewById(R.id.gv_apps);
        apps.performItemClick(apps.getChildAt(0), 0, 0); // 图片
        idle();
        // The picker was started for a result; replying with its intent routes the file Uri to the
        // chat's result handling.
        ShadowActivity.IntentForResult picker = shadowOf(chat).getNextStartedActivityForResult();
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Idling lets that handling run its upload or its refusal.
        idle();
    }
}
