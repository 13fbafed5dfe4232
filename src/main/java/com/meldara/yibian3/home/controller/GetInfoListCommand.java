/*
 * Requests info items by a set of ids. execute reads the ids value from the event's Params, sends
 * it as the infoIds form field to info@getInfos, and queues the call asynchronously. The reply is
 * parsed as SimpleJsonResult<InfoListData> and posted on the default EventBus as EVENT_END. It
 * travels together with the triggering event's extra data, so the receiver gets back whatever it
 * attached. Failures are posted under the same name with the Exception.
 */
package com.meldara.yibian3.home.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.meldara.util.BaseUserEvent;
import com.meldara.util.Params;
import com.meldara.yibian3.common.json.SimpleJsonResult;
import com.meldara.yibian3.common.mvc.CommandBase;
import com.meldara.yibian3.home.model.InfoListData;
import com.meldara.yibian3.log.LogUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public final class GetInfoListCommand extends CommandBase {
    public static final String EVENT_BEGIN = "GetInfoList-Begin";
    public static final String EVENT_END = "GetInfoList-End";

    @Override
    public void execute(final BaseUserEvent event) {
        super.execute(event);
        // A non-Params payload throws ClassCastException here, before any request is made.
        final Params params = (Params) event.getData();
        // The Params key is ids, but the form field is named infoIds. The value's toString() is
        // sent unchanged, and a missing ids entry fails before sending.
        RequestBody formBody = new FormBody.Builder()
            .add("TQSSID", params.containsKey("TQSSID") ? params.get("TQSSID").toString() : "")
            .add("infoIds", params.get("ids").toString())
            .build();
        Request request = new Request.Builder()
            .url("http://app-server.example:10080/gateway.action?command=info@getInfos")
            .post(formBody)
            .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String resultString = response.body().string();
                    SimpleJsonResult<InfoListData> result = JSON.parseObject(resultString, new TypeReference<SimpleJsonResult<InfoListData>>(){});
                    // Because event is final, this callback can still read getExtraData() after
                    // execute has returned.
                    EventBus.getDefault().post(new BaseUserEvent(EVENT_END, result, event.getExtraData()));
                } catch (Exception ex) {
                    // Unlike the success path, the error event carries no extra data.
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
