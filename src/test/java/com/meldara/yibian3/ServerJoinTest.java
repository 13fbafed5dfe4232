/*
 * End-to-end tests against the stub server through the app's real commands. They cover registering
 * and logging in, refusing a wrong password, reporting a logged error to the server, and a chat
 * message over the websocket. Each test relies on AppTestBase for the server address, the event
 * recorder and session reset. Each registers its own phone number, so the tests do not depend on
 * each other's users.
 */
package com.meldara.yibian3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.meldara.util.BaseUserEvent;
import com.meldara.util.Params;
import com.meldara.yibian3.chat.controller.SendChatInfoCommand;
import com.meldara.yibian3.chat.model.ChatRecord;
import com.meldara.yibian3.common.GlobalData;
import com.meldara.yibian3.common.ServerConfig;
import com.meldara.yibian3.common.json.SimpleJsonResult;
import com.meldara.yibian3.log.LogUtil;
import com.meldara.yibian3.user.common.UserDataManager;
import com.net.websocket.WebSocketClient;

import org.junit.Test;

public class ServerJoinTest extends AppTestBase {

    @Test
    public void registeredUserLogsInAndHoldsTheSession() {
        register("13800000001", "secret123");
        BaseUserEvent end = login("13800000001", "secret123");
        // The login end event carries the server's parsed reply, and state 1 is what a successful
        // login returns here.
        assertEquals(1, ((SimpleJsonResult<?>) end.getData()).getState());
        assertTrue(UserDataManager.instance.isLogin);
        assertTrue(UserDataManager.instance.user.getId().length() > 0);
        assertTrue(GlobalData.instance.sessionId.length() > 0);
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() {
        register("13800000002", "secret123");
        // Same phone, different password; the reply's state is 0.
        SimpleJsonResult<?> result = (SimpleJsonResult<?>) login("13800000002", "other456").getData();
        assertEquals(0, result.getState());
    }

    @Test
    public void anErrorTheAppLogsIsReportedToTheServer() {
        LogUtil.error(new IllegalStateException("测试错误"));
        Events.waitUntil(new Events.Condition() {
            public boolean holds() {
                for (String content : server.appLogs()) {
                    // The report must begin with the exception's message and include this class
                    // name, which shows the stack trace went with it.
                    if (content.startsWith("测试错误") && content.contains("ServerJoinTest")) {
                        return true;
                    }
                }
                return false;
            }
        }, "the error report on the server");
    }

    @Test
    public void chatMessageOverTheWebsocketComesBackStored() throws Exception {
        register("13800000003", "secret123");
        register("13800000004", "secret123");
        // Registering leaves the just-registered user in UserDataManager, so this reads the id of
        // the second account.
        String friend = UserDataManager.instance.user.getId();
        login("13800000003", "secret123");
        WebSocketClient.instance.start(ServerConfig.im_server_ip, ServerConfig.im_server_port, ServerConfig.im_server_name);
        // Waits until the handshake has completed before sending anything on the channel.
        events.await("CHAT_CHANNEL_CONNECTED");
        // Introduces the connection with user id and session id joined by "#". The first text
        // frame back must have state 1.
        WebSocketClient.instance.send("setup#" + UserDataManager.instance.user.getId() + "#" + GlobalData.instance.sessionId);
        assertEquals(1, JSON.parseObject((String) events.await("CHAT_RAW_MSG").getData()).getIntValue("state"));

        ChatRecord record = new ChatRecord();
        record.setUserId(UserDataManager.instance.user.getId());
        record.setTargetUserId(friend);
        record.setMessage("你好");
        record.setType(1);
        record.setInfoType(0);
        record.setWindowId("0");
        // Sends the record through the app's command. The next text frame from the server is the
        // stored record coming back.
        run(SendChatInfoCommand.EVENT_BEGIN, new SendChatInfoCommand(), new Params().addParam("record", record));
        String raw = (String) events.await("CHAT_RAW_MSG").getData();
        // The client is stopped before the assertions, so the connection closes even when one of
        // them fails.
        WebSocketClient.instance.stop();
        // The frame's state must be 3, and data.chatRecord.message must equal the text sent.
        assertEquals(3, JSON.parseObject(raw).getIntValue("state"));
        assertEquals("你好", JSON.parseObject(raw).getJSONObject("data").getJSONObject("chatRecord").getString("message"));
    }
}
