/*
 * Requests a page of users from the gateway, parsed as RecommentUserListData, and reports the
 * outcome on the default EventBus under EVENT_END. It reads TQSSID, userId, start and count from
 * the event's Params, and queues the POST on the inherited httpClient. Unlike its sibling list
 * commands, it copies the triggering event's context class onto the success event, which lets
 * subscribers tie the result to where the request came from.
 */
package com.meldara.yibian3.user.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.meldara.util.BaseUserEvent;
import com.meldara.util.Params;
import com.meldara.yibian3.common.json.SimpleJsonResult;
import com.meldara.yibian3.common.mvc.CommandBase;
import com.meldara.yibian3.log.LogUtil;
import com.meldara.yibian3.user.model.RecommentUserListData;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public final class GetStarUsersCommand extends CommandBase{
    public static final String EVENT_BEGIN = "GetStarUsers-Begin";
    /**
     * Completion event name for the result and the exception payloads.
     */
    public static final String EVENT_END = "GetStarUsers-End";
    
    @Override
    public void execute(BaseUserEvent event){
        super.execute(event);
        Params params = (Params)event.getData();
        // userId is optional here, and a null value is sent as an empty field. start and count
        // must still be present, for example 0 and 20 for the first page.
        RequestBody formBody = new FormBody.Builder()
        .add("TQSSID", params.containsKey("TQSSID") ? params.get("TQSSID").toString() : "")
        .add("userId", params.get("userId") != null ? params.get("userId").toString() : "")
        .add("start", params.get("start").toString())
        .add("count", params.get("count").toString())
        .build();
        final Request request = new Request.Builder()
        .url("http://api.social-app.example:10080/gateway.action?command=user@getPageByFollowerNum")
        .post(formBody)
        .build();
        // The call is asynchronous, and the callbacks run on an OkHttp worker thread.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException ex) {
                EventBus.getDefault().post(new BaseUserEvent(EVENT_END, ex));
                LogUtil.error(ex);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(Call call, Response response) throws IOException{
                try {
                    String resultString = response.body().string();
                    // TypeReference keeps the generic type so the data field becomes
                    // RecommentUserListData.
                    SimpleJsonResult<RecommentUserListData> result = JSON.parseObject(resultString, new TypeReference<SimpleJsonResult<RecommentUserListData>>(){});
                    // event is the execute parameter captured by the callback. Only this success
                    // event gets its context class, and exception events do not carry it.
                    EventBus.getDefault().post(new BaseUserEvent(EVENT_END, result)
                            .setContextClass(event.getContextClass()));
                    
                } catch (Exception ex) {
                    // Read or parse failures are posted as an exception event without a context
                    // class, then logged.
                    EventBus.getDefault().post(new BaseUserEvent(EVENT_END, ex));
                    LogUtil.error(ex);
                }
                
            }
            
            
        
        });
    }
     
}
