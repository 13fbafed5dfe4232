/*
 * Sends one chat record to the server, either as a command string over the WebSocket or as a form
 * POST to the gateway. The WebSocketClient is used whenever GlobalData marks it available. Only
 * the HTTP path reports back here, posting the parsed reply or the error under EVENT_END from an
 * OkHttp callback thread. The WebSocket path posts nothing.
 */
package com.meldara.yibian3.chat.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.net.websocket.WebSocketClient;
import com.meldara.util.BaseUserEvent;
import com.meldara.util.Params;
import com.meldara.yibian3.chat.model.ChatRecord;
import com.meldara.yibian3.chat.model.SendChatInfoData;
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
 * 发送聊天信息
 */
public class SendChatInfoCommand extends CommandBase {

    public final static String EVENT_BEGIN = "SendChatInfoBegin";
    public final static String EVENT_END = "SendChatInfoEnd";

    private static final String TAG = "SendChatInfoCommand";


    @Override
    public void execute(final BaseUserEvent eventMsg) {
        super.execute(eventMsg);

        Params params = (Params) eventMsg.getData();

        // A missing "record" parameter leads to a NullPointerException at the first getter call on
        // either path.
        final ChatRecord chatRecord = (ChatRecord) params.get("record");

        // The flag is read once per send. A record goes out over exactly one channel and is never
        // retried on the other.
        if(GlobalData.instance.isWebsocketAvailable) {
            StringBuilder sb = new StringBuilder();
            // Optional URL fields and the window id become empty values when null, so the text
            // "null" is never sent. For example, a record without a picture produces
            // "&picUrl=&videoUrl=...". Only this path adds feedback=1.
            sb.append("chat@sendChatInfo")
                    .append("?userId=").append(chatRecord.getUserId())
                    .append("&targetUserId=").append(chatRecord.getTargetUserId())
                    .append("&chatInfo=").append(chatRecord.getMessage())
                    .append("&type=").append(chatRecord.getType())
                    .append("&infoType=").append(chatRecord.getInfoType())
                    .append("&picUrl=").append(chatRecord.getPicUrl() != null ? chatRecord.getPicUrl() : "")
                    .append("&videoUrl=").append(chatRecord.getVideoUrl() != null ? chatRecord.getVideoUrl() : "")
                    .append("&thumbNailUrl=").append(chatRecord.getThumbNailUrl() != null ? chatRecord.getThumbNailUrl() : "")
                    .append("&windowId=").append(chatRecord.getWindowId() != null ? chatRecord.getWindowId() : "")
                    .append("&feedback=1");

            // The command string is the whole message. No EVENT_END follows on this path.
            WebSocketClient.instance.send(sb.toString());
        }
        else {
            // Here a missing window id is sent as "0", where the WebSocket path sends an empty
            // value. Numeric type and infoType are converted to strings for the form.
            RequestBody formBody = new FormBody.Builder()
                    .add("TQSSID", params.containsKey("TQSSID") ? params.get("TQSSID").toString() : "")
                    .add("userId", chatRecord.getUserId())
                    .add("targetUserId", chatRecord.getTargetUserId())
                    .add("chatInfo", chatRecord.getMessage())
                    .add("type", String.valueOf(chatRecord.getType()))
                    .add("windowId", chatRecord.getWindowId() != null ? chatRecord.getWindowId() : "0")
                    .add("infoType", String.valueOf(chatRecord.getInfoType()))
                    .add("picUrl", chatRecord.getPicUrl() != null ? chatRecord.getPicUrl() : "")
                    .add("videoUrl", chatRecord.getVideoUrl() != null ? chatRecord.getVideoUrl() : "")
                    .add("thumbNailUrl", chatRecord.getThumbNailUrl() != null ? chatRecord.getThumbNailUrl() : "")
                    .build();

            Request request = new Request.Builder()
                    .url("http://www.community.example:10080/gateway.action?command=chat@sendChatInfo")
                    .post(formBody)
                    .build();

            // Queued asynchronously, so execute returns before the server has accepted the record.
            httpClient.newCall(request).enqueue(new Callback() {

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {

                        String resultString = response.body().string();
                        SimpleJsonResult<SendChatInfoData> result = JSON.parseObject(resultString, new TypeReference<SimpleJsonResult<SendChatInfoData>>() {
                        });

                        // The reply is posted without checking its state, leaving success handling
                        // to listeners.
                        EventBus.getDefault().post(new BaseUserEvent(EVENT_END, result));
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
}
