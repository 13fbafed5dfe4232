/*
 * Fetches the public system settings without a session or any parameters, stores them through
 * ServerConfig.updateGeneralServerInfo and announces completion on the default EventBus under
 * EVENT_END. The event's data is never read. After a successful fetch the command passes its own
 * EVENT_BEGIN to UserEventWatcher.removeCommand. Failed calls and non-1 states skip that call,
 * leaving the registration as it was.
 */
package com.meldara.yibian3.user.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.meldara.util.BaseUserEvent;
import com.meldara.yibian3.common.ServerConfig;
import com.meldara.yibian3.common.event.UserEventWatcher;
import com.meldara.yibian3.common.json.SimpleJsonResult;
import com.meldara.yibian3.common.mvc.CommandBase;
import com.meldara.yibian3.log.LogUtil;
import com.meldara.yibian3.user.model.GeneralServerInfoData;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 以访客身份从服务器获取公开的系统设置
 */
public final class GetServerInfoForGuestCommand extends CommandBase{
    /**
     * EVENT_BEGIN is also the key this class hands to UserEventWatcher.removeCommand after a
     * successful fetch.
     */
    public static final String EVENT_BEGIN = "GetServerInfoForGuest-Begin";
    /**
     * Completion event name for both the result and the exception payloads.
     */
    public static final String EVENT_END = "GetServerInfoForGuest-End";
    
    @Override
    public void execute(BaseUserEvent event){
        super.execute(event);
        // The form is empty, so the request is a POST with no fields and no session token.
        RequestBody formBody = new FormBody.Builder()
        .build();
        final Request request = new Request.Builder()
        .url("http://api.social-app.example:10080/gateway.action?command=user@getServerInfoForVisitor")
        .post(formBody)
        .build();
        // This runs asynchronously, so the callbacks fire on an OkHttp worker thread after execute
        // has returned.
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
                    SimpleJsonResult<GeneralServerInfoData> result = JSON.parseObject(resultString, new TypeReference<SimpleJsonResult<GeneralServerInfoData>>(){});
                    // The steps run in order: config stored, watcher entry removed, then EVENT_END
                    // posted, so subscribers observe both changes.
                    if(result.getState() == 1){//获取系统设置成功
                        // If success arrives with null data, this throws before the watcher entry
                        // is removed, and the catch posts an exception instead.
                        ServerConfig.updateGeneralServerInfo(result.getData().getPublicSystemInfo());
                        //取消事件监听
                        UserEventWatcher.instance.removeCommand(GetServerInfoForGuestCommand.EVENT_BEGIN);
                        
                    }
                    EventBus.getDefault().post(new BaseUserEvent(EVENT_END, result));
                } catch (Exception ex) {
                    // Exceptions from reading, parsing or storing are posted in place of the
                    // result and then logged.
                    EventBus.getDefault().post(new BaseUserEvent(EVENT_END, ex));
                    LogUtil.error(ex);
                }
                
            }
            
            
        
        });
    }
     
}
