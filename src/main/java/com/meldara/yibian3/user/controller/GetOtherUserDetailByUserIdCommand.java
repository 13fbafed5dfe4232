/*
 * Looks up the detail of one target user by sending an asynchronous OkHttp POST to the gateway. On
 * success it caches the parsed UserInfoData in UserDataManager, and it reports the outcome on the
 * default EventBus under EVENT_END. The target id comes from the event's Params. execute returns
 * as soon as the call is queued on the inherited httpClient, and every path, including a missing
 * id, ends in an EVENT_END post carrying either the parsed SimpleJsonResult or an exception.
 */
package com.meldara.yibian3.user.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.meldara.util.BaseUserEvent;
import com.meldara.util.Params;
import com.meldara.yibian3.common.json.SimpleJsonResult;
import com.meldara.yibian3.common.mvc.CommandBase;
import com.meldara.yibian3.log.LogUtil;
import com.meldara.yibian3.user.common.UserDataManager;
import com.meldara.yibian3.user.model.UserInfoData;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public final class GetOtherUserDetailByUserIdCommand extends CommandBase{
    
    public static final String EVENT_BEGIN = "GetOtherUserDetail-Begin";
    /**
     * Name carried by every completion event this command posts, whether its payload is the parsed
     * result or an exception, so subscribers must tell the two apart by payload type.
     */
    public static final String EVENT_END = "GetOtherUserDetail-End";
    
    @Override
    public void execute(BaseUserEvent event){
        super.execute(event);
        Params params = (Params)event.getData();
        String targetUserId = null;
        // targetUserId wins over userId, which is only a fallback: with targetUserId=7 and
        // userId=3 both present, user 7 is requested.
        if(params.containsKey("targetUserId")){
            targetUserId = params.get("targetUserId").toString();
        }else if(params.containsKey("userId")){
            targetUserId = params.get("userId").toString();
        }
        // With neither key present, no request is made and the exception event is posted at once
        // on the calling thread.
        if(targetUserId == null){
            EventBus.getDefault().post(new BaseUserEvent(EVENT_END, new Exception("没有找到目标用户ID")));
        }else{
            // The form's userId field is always sent empty, so a caller's userId reaches the
            // server only as the fallback target. A missing TQSSID is sent as an empty value.
            RequestBody formBody = new FormBody.Builder()
            .add("TQSSID", params.containsKey("TQSSID") ? params.get("TQSSID").toString() : "")
            .add("userId", "")
            .add("targetUserId", targetUserId)
            .build();
            final Request request = new Request.Builder()
            .url("http://api.social-app.example:10080/gateway.action?command=user@getOneUserDetailByUserId")
            .post(formBody)
            .build();
            // This final copy exists because targetUserId is assigned more than once, which stops
            // the anonymous Callback from capturing it directly.
            final String extraUserId = targetUserId;
            // enqueue runs the call on OkHttp's worker threads, so both callbacks post their
            // events from there and not from the caller's thread.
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
                        // The TypeReference subclass keeps the full generic type, so fastjson
                        // turns the data field into UserInfoData rather than a generic map.
                        SimpleJsonResult<UserInfoData> result = JSON.parseObject(resultString, new TypeReference<SimpleJsonResult<UserInfoData>>(){});
                        // Only state 1 feeds the cache. Other states are still posted, so
                        // subscribers must check getState themselves.
                        if(result.getState() == 1){//获取到用户信息成功
                            UserDataManager.instance.pushUserInfoData(result.getData());
                        }
                        // Attaching the requested id lets a subscriber match this response to its
                        // request without relying on the returned data.
                        EventBus.getDefault().post(new BaseUserEvent(EVENT_END, result)
                                .setExtraData(extraUserId));
                        
                    } catch (Exception ex) {
                        // Failures while reading, parsing or caching are posted as an exception in
                        // place of the result. This includes a null parse result failing at
                        // getState.
                        EventBus.getDefault().post(new BaseUserEvent(EVENT_END, ex));
                        LogUtil.error(ex);
                    }
                    
                }
                
                
            
            });
        }
    }
}
