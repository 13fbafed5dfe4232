/*
 * Fetches unread chat messages for a set of windows from the gateway and stores each returned
 * record in ChatDataManager before announcing EVENT_END. The request is queued on httpClient, so
 * storing and posting happen on an OkHttp callback thread after execute has returned.
 * GetChatWindowsCommand triggers this command with a comma-joined list of window ids. The final
 * event carries the requester's source so it can be matched to the caller.
 */
package com.meldara.yibian3.chat.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.meldara.util.BaseUserEvent;
import com.meldara.util.Params;
import com.meldara.yibian3.chat.common.ChatDataManager;
import com.meldara.yibian3.chat.model.ChatRecord;
import com.meldara.yibian3.chat.model.ChatRecordListData;
import com.meldara.yibian3.common.GlobalData;
import com.meldara.yibian3.common.json.SimpleJsonResult;
import com.meldara.yibian3.common.mvc.CommandBase;
import com.meldara.yibian3.log.LogUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 获取所有未读的消息。
 */
public final class GetAllUnreadMsgCommand extends CommandBase {

    public final static String EVENT_BEGIN = "GetAllUnreadMsg-Begin";
    public final static String EVENT_END = "GetAllUnreadMsg-End";


    @Override
    public void execute(final BaseUserEvent eventMsg) {
        super.execute(eventMsg);

        Params params = (Params) eventMsg.getData();

        // Unlike the other commands here, a missing TQSSID falls back to the session id in
        // GlobalData. "windowIds" is required, and a null value throws before the request is sent.
        // Its expected form is a comma-joined string such as "3,7,9".
        RequestBody formBody = new FormBody.Builder()
                .add("TQSSID", params.containsKey("TQSSID") ? params.get("TQSSID").toString() : GlobalData.instance.sessionId)
                .add("windowIds", params.get("windowIds").toString())
                .build();

        Request request = new Request.Builder()
                .url("http://www.community.example:10080/gateway.action?command=chat@getUnreadMsg")
                .post(formBody)
                .build();

        httpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String resultString = response.body().string();
                    SimpleJsonResult<ChatRecordListData> result = JSON.parseObject(resultString, new TypeReference<SimpleJsonResult<ChatRecordListData>>() {
                    });
                    // Records are stored only when the state is 1 and the list is non-empty. Any
                    // other reply is still posted, so listeners must check the state themselves.
                    if (result.getState() == 1 &&
                            result.getData().getChatRecords() != null &&
                            result.getData().getChatRecords().size() > 0) {
                        // Records are handed over one at a time, in the order the server listed
                        // them.
                        for (ChatRecord record : result.getData().getChatRecords())
                            ChatDataManager.instance.pushChatRecord(record);
                    }

                    // The original event's source is passed on, so the requester can recognise its
                    // own reply. The error paths below do not pass it on.
                    EventBus.getDefault().post(
                            new BaseUserEvent(EVENT_END, result, eventMsg.getFromSource()));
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
}
