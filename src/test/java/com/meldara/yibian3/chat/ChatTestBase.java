/*
 * Helpers shared by the chat tests. A second user is registered through the app, then acts by
 * posting gateway commands with its own session straight to the test server over OkHttp, while the
 * app stays logged in as whoever registered last. The UI helpers build activities with
 * Robolectric, idle after clicks and read views back as lists of visible texts. Waits go through
 * Events, so asynchronous work such as the channel or the store thread has finished before
 * assertions. After each test the channel is stopped and the in-memory conversations are dropped.
 */
package com.meldara.yibian3.chat;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.meldara.yibian3.AppTestBase;
import com.meldara.yibian3.Events;
import com.meldara.yibian3.R;
import com.meldara.yibian3.chat.common.ChatDataManager;
import com.meldara.yibian3.chat.dao.ChatRecordDao;
import com.meldara.yibian3.chat.model.ChatRecord;
import com.meldara.yibian3.chat.model.ChatWindow;
import com.meldara.yibian3.chat.view.ChatActivity;
import com.meldara.yibian3.common.GlobalData;
import com.meldara.yibian3.main.view.MainActivity;
import com.meldara.yibian3.user.common.UserDataManager;
import com.net.websocket.WebSocketClient;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Test helper for the chat jobs: a second user acting on the server, the 消息 tab, view texts. */
public abstract class ChatTestBase extends AppTestBase {

    /** A registered user: id and session on the server. */
    protected static final class Someone {
        /**
         * Filled by someone() from the app's current user and global session, right after
         * registering.
         */
        String id, session, nickname;
    }

    /** Registers a phone through the app and keeps its id and session (the app stays logged in as it). */
    protected Someone someone(String phone) {
        register(phone, "secret123");
        Someone s = new Someone();
        s.id = UserDataManager.instance.user.getId();
        s.nickname = UserDataManager.instance.user.getNickname();
        // Taken from the global session, which belongs to this user now; a later register or login
        // replaces the global, but the copy kept here is what as() sends.
        s.session = GlobalData.instance.sessionId;
        // what the login fetches for this user, so later waits see only what follows
        events.await("GetChatWindows-End");
        events.await("GetAttendUsers-End");
        events.seen.clear();
        return s;
    }

    /** Another user's gateway action, with their session, straight to the server. */
    protected JSONObject as(Someone who, String command, String... keyValues) throws Exception {
        // The session travels as the TQSSID form field, and the remaining arguments are name,
        // value pairs: as(me, "x", "userId", "7") posts TQSSID and userId=7 to
        // /gateway.action?command=x.
        FormBody.Builder form = new FormBody.Builder().add("TQSSID", who.session);
        // An odd number of keyValues throws ArrayIndexOutOfBoundsException when it reaches the
        // last name.
        for (int i = 0; i < keyValues.length; i += 2) {
            form.add(keyValues[i], keyValues[i + 1]);
        }
        Request request = new Request.Builder().url(server.baseUrl() + "/gateway.action?command=" + command)
                .post(form.build()).build();
        // try-with-resources closes the response once its body is read; the body must be JSON, or
        // parseObject fails.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JSON.parseObject(response.body().string());
        }
    }

    /** Another user sends a text to a user over HTTP. */
    protected JSONObject say(Someone from, Someone to, String text) throws Exception {
        return as(from, "chat@sendChatInfo", "userId", from.id, "targetUserId", to.id, "chatInfo", text,
                "type", "1", "infoType", "0", "windowId", "0");
    }

    /** Starts the program and opens the 消息 tab by clicking it. */
    protected MainActivity openChatTab() {
        // setup() runs create, start and resume; idling lets posted startup work finish before the
        // tabs are read.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ViewGroup tabs = main.findViewById(android.R.id.tabs);
        // The fourth tab is the 消息 tab, so this index follows the tab order MainActivity builds.
        tabs.getChildAt(3).performClick();
        idle();
        return main;
    }

    /** Taps the first conversation of the chat list (once its channel is up) and opens its chat screen. */
    protected ChatActivity openConversation(MainActivity main) {
        events.await("CHAT_RAW_MSG"); // the channel's setup is acknowledged
        idle();
        final ListView list = main.findViewById(R.id.chat_chat_list);
        // Rows appear only once the adapter has drawn its data, which can lag behind the idle
        // above, so this polls.
        Events.waitUntil(new Events.Condition() {
            public boolean holds() {
                return list.getChildCount() > 0;
            }
        }, "a conversation row");
        // Position 0, id 0: the topmost conversation row.
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        // Under Robolectric the tap only records the started intent; start() builds the
        // ChatActivity from it.
        return start(shadowOf(main).getNextStartedActivity(), ChatActivity.class);
    }

    /** The rows the chat screen shows (its list's rows, footer included), each as its texts. */
    protected static List<List<String>> rows(ChatActivity chat) {
        List<List<String>> out = new ArrayList<>();
        ListView lv = chat.findViewById(R.id.lv_chat);
        // Iterates the adapter's count rather than the ListView's children, so rows scrolled out
        // of view are read too.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            out.add(texts(row(chat, i)));
        }
        return out;
    }

    /** One row of the chat screen's list, as its adapter draws it. */
    protected static View row(ChatActivity chat, int position) {
        ListView lv = chat.findViewById(R.id.lv_chat);
        // A null convertView makes the adapter inflate a fresh row, detached from the list and
        // independent of scrolling.
        return lv.getAdapter().getView(position, null, lv);
    }

    /** Waits until the store thread has written that many records of the window, and reads them back. */
    protected static List<ChatRecord> storedRecords(final String windowId, final int count) {
        Events.waitUntil(new Events.Condition() {
            public boolean holds() {
                try {
                    // Reads at most 100 records from offset 0, so a count above 100 can never
                    // match.
                    return ChatRecordDao.instance.getPageByWindowId(ChatDataManager.instance.getReadDb(), windowId, 0, 100).size() == count;
                } catch (IllegalStateException closedByTheStoreThread) {
                    return false;
                }
            }
        }, count + " stored records");
        // Read again after the wait, since the condition's result is not kept.
        return ChatRecordDao.instance.getPageByWindowId(ChatDataManager.instance.getReadDb(), windowId, 0, 100);
    }

    /** Builds the screen an intent starts, as Android would, and idles. */
    protected static <T extends android.app.Activity> T start(android.content.Intent intent, Class<T> cls) {
        // Fails early if the intent targets a different activity than the one expected.
        org.junit.Assert.assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** The first view of a class under a view, depth first. */
    protected static <T extends View> T first(View v, Class<T> cls) {
        // Checks the view itself before its children, so a matching root is returned; null when
        // nothing under v matches.
        if (cls.isInstance(v)) {
            return cls.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = first(((ViewGroup) v).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the TextViews under a view, in order. */
    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // Views that are GONE or INVISIBLE are skipped, while a visible but empty TextView still
        // yields an empty string.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @After
    public void closeChannel() {
        // Stops only a connected client, so tests that never opened the channel leave it
        // untouched.
        if (WebSocketClient.instance.isConnected()) {
            WebSocketClient.instance.stop();
        }
        // Reset by hand because the flag is global and later tests check it.
        GlobalData.instance.isWebsocketAvailable = false;
        // the next test's user starts with no conversations in memory
        for (ChatWindow w : new ArrayList<>(ChatDataManager.instance.getChatWindowList())) {
            ChatDataManager.instance.deleteChatWindow(w.getId());
        }
    }
}
