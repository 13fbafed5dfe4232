/*
 * Logs in with a QQ account by posting the QQ profile and access token from the event's Params; a
 * successful reply becomes the current user. On state 1 the user data goes to UserDataManager
 * first. EVENT_END then carries the result, tagged with SHARE_MEDIA.QQ. After that LOGIN_SUCCEED
 * is posted and ReLoginCommand.postOperation starts loading chats, followed users and topics for
 * the returned user id. The tag lets a listener shared by several social logins know which
 * platform answered. Failures post the exception with the same tag.
 */
package com.meldara.yibian3.user.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.umeng.socialize.bean.SHARE_MEDIA;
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
 * 通过QQ登录
 * 结果和 LoginWithPhonePasswordCommand 相同
 */
public final class LoginByQQCommand extends CommandBase {
    public final static String EVENT_BEGIN="LoginByQQ-Begin";
    public final static String EVENT_END="LoginByQQ-End";

    @Override
    public void execute(BaseUserEvent evt) {
        super.execute(evt);
        // None of these six keys has a containsKey fallback, so all must be present. Values are
        // sent through toString, so gender 1 and expiration 7200 go out as "1" and "7200".
        final Params params = (Params)evt.getData();
        //avatar string 必填 头像
        //gender int 必填 性别
        //nickname string 必填 昵称
        //qquid string 必填 QQ的Uid
        //accessToken string 必填 QQ访问令牌
        //expiration long 必填 QQ 访问令牌过期时间
        RequestBody formBody = new FormBody.Builder()
                .add("avatar", params.get("avatar").toString())
                .add("gender", params.get("gender").toString())
                .add("nickname", params.get("nickname").toString())
                .add("qquid", params.get("qquid").toString())
                .add("accessToken", params.get("accessToken").toString())
                .add("expiration", params.get("expiration").toString())
                .build();
        final Request request = new Request.Builder()
                .url("http://www.app-server.example:10080/gateway.action?command=user@loginQQ")
                .post(formBody)
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                EventBus.getDefault().post(new BaseUserEvent(EVENT_END,e).setExtraData(SHARE_MEDIA.QQ));
                LogUtil.error(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String resultString = response.body().string();
                    SimpleJsonResult<UserInfoData> result=null;
                    result = JSON.parseObject(resultString, new TypeReference<SimpleJsonResult<UserInfoData>>() {});
                    // updateUserInfo runs before pushUserInfoData, and both receive the same
                    // UserInfoData object from the reply.
                    if (result.getState() == 1) {
                        UserDataManager.instance.updateUserInfo(result.getData());
                        UserDataManager.instance.pushUserInfoData(result.getData());
                    }
                    // EVENT_END is posted before LOGIN_SUCCEED and before postOperation queues the
                    // follow-up loads.
                    EventBus.getDefault().post(new BaseUserEvent(EVENT_END,result).setExtraData(SHARE_MEDIA.QQ));
                    if (result.getState()==1){
                        EventBus.getDefault().post(new BaseUserEvent("LOGIN_SUCCEED"));
                        // postOperation reads UserDataManager.instance.userInfoData, so it is
                        // called only after the reply has been handed to UserDataManager above.
                        ReLoginCommand.postOperation(result.getData().getUser().getId());
                    }
                }catch (Exception e){
                    // A parse failure or a reply without a user also lands here. If that happens
                    // after EVENT_END was already posted, a second EVENT_END carrying the
                    // exception follows.
                    EventBus.getDefault().post(new BaseUserEvent(EVENT_END,e).setExtraData(SHARE_MEDIA.QQ));
                    LogUtil.error(e);
                }
            }
        });
    }
}
