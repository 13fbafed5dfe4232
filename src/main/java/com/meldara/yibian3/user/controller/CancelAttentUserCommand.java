/*
 * Sends a request to stop following a user and reports the result under EVENT_END on the default
 * EventBus. execute resolves the target id from Params and, when none is found, posts an EVENT_END
 * carrying an exception at once. Otherwise it sends the form asynchronously. The success event is
 * tagged with the caller's extra data, the target id and the Params, while failure events carry
 * only the error.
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
 * 发送取消关注用户请求
 */
public final class CancelAttentUserCommand extends CommandBase {
    public static final String EVENT_BEGIN="CancleAttentUser-Begin";
    public static final String EVENT_END="CancleAttentUser-End";
    
    /**
     * 生成实例
     */
    public CancelAttentUserCommand() {
    
    }
    
    @Override
    public void execute(BaseUserEvent event) {
        super.execute(event);
        final Params params=(Params)event.getData();
        // Keys are tried in the order targetUserId, attentedUserId, userId, and each is converted
        // with toString. For Params {attentedUserId:12, userId:3} the id sent is "12". Unlike the
        // follow command there is no fallback to id, so a map holding only id yields null.
        final String sourceId=params.containsKey("targetUserId") ? params.get("targetUserId").toString()
                : params.containsKey("attentedUserId") ? params.get("attentedUserId").toString()
                : params.containsKey("userId") ? params.get("userId").toString()
                : null;
        // The missing-id case is reported through the same EVENT_END as network and parse errors,
        // so listeners see one completion path. Returning here keeps a null from reaching the form
        // builder.
        if(sourceId==null){
            EventBus.getDefault().post(
                    new BaseUserEvent(CancelAttentUserCommand.EVENT_END,new Exception("目标用户ID未找到")));
            return;
        }
        final RequestBody formBody=new FormBody.Builder()
                .add("TQSSID",params.containsKey("TQSSID") ? params.get("TQSSID").toString():"")
                .add("attentedUserId",sourceId)
                .build();
        Request request=new Request.Builder().url("http://www.app.example:10080/gateway.action?command=user@cancelAttentUser")
                .post(formBody)
                .build();
        httpClient.newCall(request).enqueue(new Callback(){
            /**
             * 调用失败的处理，比如断网等
             * @param call 调用时网络请求对象
             * @param e 调用错误信息
             */
            @Override
            public void onFailure(Call call,IOException e){
                EventBus.getDefault().post(
                        new BaseUserEvent(CancelAttentUserCommand.EVENT_END,e));
                LogUtil.error(e);
            }
            /**
             * 调用成功的处理，开始解析JSON
             * @param call 调用时网络请求对象
             * @param response 调用相应结果
             */
            @Override
            public void onResponse(Call call,Response response) throws IOException{
                try{
                    // Any HTTP status reaches this point. The body is read in full, and a body
                    // that does not parse into the expected JSON shape is reported through the
                    // catch as an exception.
                    String resultString=response.body().string();
                    SimpleJsonResult<SimpleJsonMsgData> jsonResult=
                            JSON.parseObject(resultString,new TypeReference<SimpleJsonResult<SimpleJsonMsgData>>(){});
                    EventBus.getDefault().post(
                            new BaseUserEvent(CancelAttentUserCommand.EVENT_END,jsonResult,event.getExtraData())
                            .setFromSource(sourceId).setParams(params));
                }catch(Exception ex){
                    EventBus.getDefault().post(
                            new BaseUserEvent(CancelAttentUserCommand.EVENT_END,ex));
                    LogUtil.error(ex);
                }
            }
        });
    }
    
}
