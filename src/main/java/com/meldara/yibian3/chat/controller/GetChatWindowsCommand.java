/*
 * Downloads a user's chat windows from the gateway and primes the local data behind them. On a
 * successful, non-empty reply, the windows are added to ChatDataManager. A first page of records
 * is requested for every window that has none cached. All windows' unread messages are then
 * requested through GetAllUnreadMsgCommand. Each follow-up command is registered with
 * UserEventWatcher the first time it is needed, before its begin event is posted. EVENT_END
 * carries the parsed reply in every successful parse, even when no follow-ups were sent.
 */
package com.meldara.yibian3.chat.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.meldara.util.BaseUserEvent;
import com.meldara.util.Params;
import com.meldara.yibian3.chat.common.ChatDataManager;
import com.meldara.yibian3.chat.model.ChatRecord;
import com.meldara.yibian3.chat.model.ChatWindow;
import com.meldara.yibian3.chat.model.ChatWindowListData;
import com.meldara.yibian3.common.ServerConfig;
import com.meldara.yibian3.common.event.UserEventWatcher;
import com.meldara.yibian3.common.json.SimpleJsonResult;
import com.meldara.yibian3.common.mvc.CommandBase;
import com.meldara.yibian3.log.LogUtil;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 获取联系人列表并加载联系人的聊天信息
 */
public class GetChatWindowsCommand extends CommandBase {

    public final static String EVENT_BEGIN = "GetChatWindows-Begin";
    public final static String EVENT_END = "GetChatWindows-End";

    private static final String TAG = "GetChatWindowsCommand";


    @Override
    public void execute(final BaseUserEvent eventMsg) {
        super.execute(eventMsg);
        Params params = (Params) eventMsg.getData();
        // Kept final because the callback later passes it to getAllChatRecords. A missing "userId"
        // throws before the request is built.
        final String userId = params.get("userId").toString();

        RequestBody formBody = new FormBody.Builder()
                .add("TQSSID", params.containsKey("TQSSID") ? params.get("TQSSID").toString() : "")
                .add("userId", userId)
                .build();
        Request request = new Request.Builder()
                .url("http://www.community.example:10080/gateway.action?command=chat@getChatEntities")
                .post(formBody)
                .build();

        // Runs asynchronously, so ChatDataManager is updated and follow-up events are posted from
        // an OkHttp callback thread.
        httpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String resultString = response.body().string();
                    SimpleJsonResult<ChatWindowListData> result = JSON.parseObject(resultString, new TypeReference<SimpleJsonResult<ChatWindowListData>>() {
                    });
                    // Follow-up work happens only for state 1 with at least one window. An empty
                    // or failed reply goes straight to EVENT_END.
                    if (result.getState() == 1 && result.getData().getChatWindows() != null &&
                            result.getData().getChatWindows().size() > 0) {
                        // The windows must be added first, because both the record check and the
                        // id list below read the manager's list, not the reply.
                        ChatDataManager.instance.addChatWindowList(result.getData().getChatWindows());
                        getAllChatRecords(userId);
                        // Starts as null, so the first id is taken as is and later ones get a
                        // leading comma. For windows 3, 7 and 9 this yields "3,7,9". The list
                        // covers every window the manager holds, including any added earlier.
                        String windowIds = null;
                        // 获取最新数据。
                        List<ChatWindow> windows = ChatDataManager.instance.getChatWindowList();
                        for (ChatWindow window : windows) {
                            if (windowIds == null)
                                windowIds = window.getId();
                            else
                                windowIds += "," + window.getId();
                        }
                        // 要取一下所有未读信息。
                        if(!UserEventWatcher.instance.isCommandExist(GetAllUnreadMsgCommand.EVENT_BEGIN))
                            UserEventWatcher.instance.addCommand(GetAllUnreadMsgCommand.EVENT_BEGIN, new GetAllUnreadMsgCommand());
                        // Posted only after registration is ensured, so that an unregistered
                        // unread command does not drop the event.
                        EventBus.getDefault().post(
                                new BaseUserEvent(GetAllUnreadMsgCommand.EVENT_BEGIN).addPara("windowIds", windowIds));
                    }

                    // Posted after all follow-up events have been sent, not after they finish.
                    EventBus.getDefault().post(
                            new BaseUserEvent(EVENT_END, result));
                } catch (Exception ex) {
                    EventBus.getDefault().post(new BaseUserEvent(EVENT_END, ex));
                    LogUtil.error(ex);
                }
            }

            @Override
            public void onFailure(Call call, IOException ex) {
                EventBus.getDefault().post(new BaseUserEvent(EVENT_END, ex));
                LogUtil.error(ex);
            }

        });
    }

    /**
     * Registers the page command if needed, then requests page zero of PAGE_ITEM_COUNT records for
     * each window whose cached list is null or empty. Windows that already hold records are left
     * alone, so calling this again does not reload them.
     */
    void getAllChatRecords(String userId) {
        if (!UserEventWatcher.instance.isCommandExist(GetChatInfoPageCommand.EVENT_BEGIN))
            UserEventWatcher.instance.addCommand(GetChatInfoPageCommand.EVENT_BEGIN, new GetChatInfoPageCommand());
        List<ChatWindow> windows = ChatDataManager.instance.getChatWindowList();
        for (ChatWindow window : windows) {
            List<ChatRecord> recordList = ChatDataManager.instance.getChatRecord(window.getId());
            if (recordList == null || recordList.size() == 0) {
                EventBus.getDefault().post(
                        new BaseUserEvent(GetChatInfoPageCommand.EVENT_BEGIN)
                                .addPara("userId", userId)
                                .addPara("windowId", window.getId())
                                .addPara("start", 0)
                                .addPara("count", ServerConfig.PAGE_ITEM_COUNT));
            }
        }
    }
}
