/*
 * Closes the server session by posting only the session id TQSSID, then reports the parsed reply
 * or the exception under EVENT_END. Nothing local is changed in the shown code; listeners decide
 * what to do with the result.
 */
package com.meldara.yibian3.user.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.meldara.util.BaseUserEvent;
import com.meldara.util.Params;
import com.meldara.yibian3.common.json.SimpleJsonMsgData;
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
 * 登出
 * 关闭会话
 */
public final class LogoutCommand extends CommandBase {
    public final static String EVENT_BEGIN="Logout-Begin";
    public final static String EVENT_END="Logout-End";

    @Override
    public void execute(BaseUserEvent evt) {
        super.execute(evt);
        final Params params = (Params)evt.getData();
        // An absent TQSSID is sent as an empty value, so the request still goes out.
        RequestBody formBody = new FormBody.Builder()
                .add("TQSSID",(params.containsKey("TQSSID"))?params.get("TQSSID").toString():"")
                .build();
        final Request request = new Request.Builder()
                .url("http://www.app-server.example:10080/gateway.action?command=user@logout")
                .post(formBody)
                .build();
        // Both callbacks run on OkHttp's thread after execute has returned.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                EventBus.getDefault().post(new BaseUserEvent(EVENT_END,e));
                LogUtil.error(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String resultString = response.body().string();
                    SimpleJsonResult<SimpleJsonMsgData> result=null;
                    result = JSON.parseObject(resultString, new TypeReference<SimpleJsonResult<SimpleJsonMsgData>>() {});
                    // The result is posted whatever its state; checking whether the session closed
                    // is left to the listener.
                    EventBus.getDefault().post(new BaseUserEvent(EVENT_END,result));
                }catch (Exception e){
                    // An empty or unparsable reply ends up here and is reported the same way as a
                    // network failure.
                    EventBus.getDefault().post(new BaseUserEvent(EVENT_END,e));
                    LogUtil.error(e);
                }
            }
        });
    }
}
