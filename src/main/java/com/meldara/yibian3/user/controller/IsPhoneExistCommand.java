/*
 * Asks the server whether a mobile phone number is already registered and posts the parsed reply
 * under EVENT_END. execute builds a form from the event's Params, enqueues it on CommandBase's
 * httpClient and returns. The callback thread later posts either the SimpleJsonResult or the
 * exception, so listeners tell the outcomes apart by the type of the event data. No local data is
 * changed by this command.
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
 * 查询手机号码是否已存在
 */
public final class IsPhoneExistCommand extends CommandBase {
    public final static String EVENT_BEGIN="IsPhoneExist-Begin";
    public final static String EVENT_END="IsPhoneExist-End";

    @Override
    public void execute(BaseUserEvent evt) {
        super.execute(evt);
        // TQSSID falls back to an empty value when absent, while mobilePhone is read with no
        // containsKey check and must be supplied.
        final Params params = (Params)evt.getData();
        //请求参数：
        //TQSSID    string    必填    当前登录用户的SessionId
        //mobilePhone    string    必填    查询的手机号码
        RequestBody formBody = new FormBody.Builder()
                .add("TQSSID",(params.containsKey("TQSSID"))?params.get("TQSSID").toString():"")
                .add("mobilePhone", params.get("mobilePhone").toString())
                .build();
        final Request request = new Request.Builder()
                .url("http://www.app-server.example:10080/gateway.action?command=user@isPhoneExisted")
                .post(formBody)
                .build();
        // EventBus delivers on the posting thread unless a subscriber picks another mode, so both
        // events below reach listeners from OkHttp's thread.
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
                    // The result is posted whatever its state; deciding whether the number exists
                    // is left to the listener reading the SimpleJsonMsgData.
                    SimpleJsonResult<SimpleJsonMsgData> obj = JSON.parseObject(resultString, new TypeReference<SimpleJsonResult<SimpleJsonMsgData>>() {});
                    EventBus.getDefault().post(new BaseUserEvent(EVENT_END,obj));
                }catch (Exception e){
                    EventBus.getDefault().post(new BaseUserEvent(EVENT_END,e));
                    LogUtil.error(e);
                }
            }
        });
    }
}
