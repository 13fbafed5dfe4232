/*
 * Asks the server for one user's details and reports the outcome on the EventBus under EVENT_END.
 * execute reads the target id from the event's Params, builds the form and enqueues it on the
 * httpClient inherited from CommandBase, then returns at once. The reply is handled later on an
 * OkHttp callback thread. A reply with state 1 is handed to UserDataManager before the event is
 * posted, so EVENT_END listeners can already read the stored data. Network and parse failures post
 * the exception itself as event data, so listeners tell outcomes apart by its type.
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

/**
 * 根据id获取用户的详细信息
 */
public final class GetUserDetailByIdCommand extends CommandBase {
    /**
     * Listeners subscribe to EVENT_END to receive either the parsed result or an exception.
     */
    public final static String EVENT_BEGIN="GetUserDetailById-Begin";
    public final static String EVENT_END="GetUserDetailById-End";

    @Override
    public void execute(BaseUserEvent evt) {
        super.execute(evt);
        final Params params = (Params)evt.getData();
        // Keys are tried in the order targetUserId, id, userId, and the first one present wins.
        // With id=7 and userId=9 both present, the request asks for user 7. With none present, an
        // empty id is sent.
        String targetUserId="";
        if (params.containsKey("targetUserId")){
            targetUserId=params.get("targetUserId").toString();
        }else if(params.containsKey("id")){
            targetUserId=params.get("id").toString();
        }else if(params.containsKey("userId")){
            targetUserId=params.get("userId").toString();
        }
        if (targetUserId==null){
            return;
        }
        // TQSSID    string    必填    当前登录用户的SessionId
        //userId    string    必填    当前登录用户的ID
        //targetUserId    string    必填    要查询的用户ID
        RequestBody formBody = new FormBody.Builder()
                .add("TQSSID",(params.containsKey("TQSSID"))?params.get("TQSSID").toString():"")
                .add("userId","")
                .add("targetUserId", targetUserId)
                .build();
        final Request request = new Request.Builder()
                .url("http://www.app-server.example:10080/gateway.action?command=user@getOneUserDetailByUserId")
                .post(formBody)
                .build();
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
                    LogUtil.info("--------------" + resultString);

                    SimpleJsonResult<UserInfoData> obj = JSON.parseObject(resultString, new TypeReference<SimpleJsonResult<UserInfoData>>() {});
                    // Only state 1 updates the cache, but the parsed result is posted for every
                    // state so listeners can read the server's answer either way.
                    if (obj.getState()==1) {
                        UserDataManager.instance.pushUserInfoData(obj.getData());
                    }
                    EventBus.getDefault().post(new BaseUserEvent(EVENT_END,obj));
                }catch (Exception e){
                    // An empty reply makes fastjson return null, so getState throws and the
                    // exception is posted here the same way as a network failure.
                    EventBus.getDefault().post(new BaseUserEvent(EVENT_END,e));
                    LogUtil.error(e);
                }
            }
        });

    }
}
