/*
 * Logs in with a mobile phone number and password and, on success, makes the returned user
 * current. execute posts both values as a form and returns. The callback stores a state-1 reply
 * through UserDataManager, then posts EVENT_END with the result, then LOGIN_SUCCEED, then calls
 * ReLoginCommand.postOperation to load chats, followed users and subscribed topics. Unlike the
 * social logins, events carry no platform tag. Network and parse failures post the exception under
 * EVENT_END.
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
 * 通过电话密码登录
 */
public final class LoginWithPhonePasswordCommand extends CommandBase {
    /**
     * Tag passed to LogUtil.info together with the reply length.
     */
    private static final String TAG="LoginWithPhonePassword";
    public final static String EVENT_BEGIN="LoginWithPhonePassword-Begin";
    public final static String EVENT_END="LoginWithPhonePassword-End";

    @Override
    public void execute(BaseUserEvent evt) {
        super.execute(evt);
        // mobilePhone and password are read without containsKey checks and sent as given, so both
        // must be present in Params.
        final Params params = (Params)evt.getData();
        //mobilePhone    string    必填    电话号码
        //password    string    必填    密码
        RequestBody formBody = new FormBody.Builder()
                .add("mobilePhone", params.get("mobilePhone").toString())
                .add("password", params.get("password").toString())
                .build();
        final Request request = new Request.Builder()
                .url("http://www.app-server.example:10080/gateway.action?command=user@loginByMobilePhoneAndPassword")
                .post(formBody)
                .build();
        // The call is asynchronous; the outcome is delivered only through EventBus from OkHttp's
        // thread.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                EventBus.getDefault().post(new BaseUserEvent(EVENT_END,e));
                LogUtil.error(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String resultString = response.body().string();
                    // the login response carries session data, so only its size is logged
                    LogUtil.info(TAG, "onResponse: resultString length=" + resultString.length());
                    SimpleJsonResult<UserInfoData> result=null;
                    result = JSON.parseObject(resultString, new TypeReference<SimpleJsonResult<UserInfoData>>() {});
                    // Only state 1 stores the user, first through updateUserInfo and then through
                    // pushUserInfoData.
                    if (result.getState() == 1) {
                        UserDataManager.instance.updateUserInfo(result.getData());
                        UserDataManager.instance.pushUserInfoData(result.getData());
                    }
                    // The result is posted for every state, so a wrong password reaches listeners
                    // as a non-1 state rather than an exception.
                    EventBus.getDefault().post(new BaseUserEvent(EVENT_END,result));
                    if (result.getState()==1){
                        EventBus.getDefault().post(new BaseUserEvent("LOGIN_SUCCEED"));
                        // postOperation uses the id from the reply and reads UserDataManager's
                        // stored user, which is why the storing calls come first.
                        ReLoginCommand.postOperation(result.getData().getUser().getId());
                    }
                }catch (Exception e){
                    // An error after EVENT_END was posted, such as a reply with no user object,
                    // results in a second EVENT_END carrying the exception.
                    EventBus.getDefault().post(new BaseUserEvent(EVENT_END,e));
                    LogUtil.error(e);
                }
            }
        });
    }
}
