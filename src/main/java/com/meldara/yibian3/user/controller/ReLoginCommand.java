/*
 * Restores a session for a known user by sending the stored sessionId, then loads the data every
 * login needs. execute posts TQSSID, userId and GlobalData.instance.sessionId. On state 1 the
 * reply is stored in UserDataManager and LOGIN_SUCCEED is posted. postOperation then runs, and the
 * ReLogin-Begin key is removed from UserEventWatcher. Other states post EVENT_END with only the
 * server message. postOperation is static and is also called by every login command: it resets
 * chat data, registers any missing commands with UserEventWatcher and posts their begin events.
 */
package com.meldara.yibian3.user.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.meldara.util.BaseUserEvent;
import com.meldara.util.Params;
import com.meldara.yibian3.chat.common.ChatDataManager;
import com.meldara.yibian3.chat.controller.GetChatWindowsCommand;
import com.meldara.yibian3.common.GlobalData;
import com.meldara.yibian3.common.event.UserEventWatcher;
import com.meldara.yibian3.common.json.SimpleJsonResult;
import com.meldara.yibian3.common.mvc.CommandBase;
import com.meldara.yibian3.discover.controller.GetTopicListByIdsCommand;
import com.meldara.yibian3.log.LogUtil;
import com.meldara.yibian3.user.common.UserDataManager;
import com.meldara.yibian3.user.model.AttendUser;
import com.meldara.yibian3.user.model.Subscribe;
import com.meldara.yibian3.user.model.UserInfoData;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 使用已有会话重新登录
 */
public final class ReLoginCommand extends CommandBase {
    public final static String EVENT_BEGIN="ReLogin-Begin";
    public final static String EVENT_END="ReLogin-End";

    @Override
    public void execute(BaseUserEvent evt) {
        super.execute(evt);
        // The session id comes from shared GlobalData, not from Params; userId must be in Params
        // and is read again in the success callback.
        final Params params = (Params)evt.getData();
        //userId    string    必填    用户ID
        //sessionId    string    必填    会话记录SessionId

        RequestBody formBody = new FormBody.Builder()
                .add("TQSSID",(params.containsKey("TQSSID"))?params.get("TQSSID").toString():"")
                .add("userId", params.get("userId").toString())
                .add("sessionId", GlobalData.instance.sessionId)
                .build();
        final Request request = new Request.Builder()
                .url("http://www.app-server.example:10080/gateway.action?command=user@relogin")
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
                    SimpleJsonResult<UserInfoData> result=null;
                    result = JSON.parseObject(resultString, new TypeReference<SimpleJsonResult<UserInfoData>>() {});
                    // A successful relogin posts LOGIN_SUCCEED but no EVENT_END, so EVENT_END
                    // listeners only hear about non-1 states and exceptions.
                    if (result.getState() == 1) {
                        UserDataManager.instance.updateUserInfo(result.getData());
                        UserDataManager.instance.pushUserInfoData(result.getData());
                        EventBus.getDefault().post(new BaseUserEvent("LOGIN_SUCCEED"));
                    }else{
                        // The message is taken from the reply data. If the data is null, the
                        // resulting exception is caught below, and EVENT_END carries the exception
                        // instead.
                        EventBus.getDefault().post(new BaseUserEvent(EVENT_END,result.getData().getMsg()));
                    }
                    if (result.getState()==1) {
                        // Uses the userId from the request Params rather than one from the reply,
                        // unlike the other login commands.
                        ReLoginCommand.postOperation(params.get("userId").toString());
                        // Removes the ReLogin-Begin key from UserEventWatcher once the session is
                        // restored.
                        UserEventWatcher.instance.removeCommand("ReLogin-Begin");
                    }
                }catch (Exception e){
                    EventBus.getDefault().post(new BaseUserEvent(EVENT_END,e));
                    LogUtil.error(e);
                }
            }
        });
    }

    /**
     * Resets ChatDataManager, then requests three loads in order: chat windows, followed users,
     * and topics for the user's subscriptions. Each command is added to UserEventWatcher only when
     * its key is absent, so repeated logins add no duplicates, and the begin event is posted right
     * after. Callers must have stored the user in UserDataManager first, because the topic step
     * reads userInfoData.
     */
    public final static void postOperation(String userId) {
        ChatDataManager.instance.init();
        //获取聊天列表
        if (!UserEventWatcher.instance.isCommandExist("GetChatWindows-Begin")) {
            UserEventWatcher.instance.addCommand("GetChatWindows-Begin", new GetChatWindowsCommand());
        }
        EventBus.getDefault().post(new BaseUserEvent("GetChatWindows-Begin").addPara("userId", userId));
        //获取关注列表
        if (!UserEventWatcher.instance.isCommandExist("GetAttendUsers-Begin")) {
            UserEventWatcher.instance.addCommand("GetAttendUsers-Begin", new GetAttendUsersCommand());
        }
        // start is the number of followed users already cached for this id: with 20 cached the
        // load starts at 20, and with a null list it starts at 0. count is always 8191.
        List<AttendUser> attendUsers = UserDataManager.instance.getAttendList(userId);
        EventBus.getDefault().post(new BaseUserEvent("GetAttendUsers-Begin").addPara("userId", userId).addPara("start",(attendUsers!=null)?attendUsers.size():0).addPara("count",8191));

        //获取话题列表
        List<Subscribe> subscribeList=UserDataManager.instance.userInfoData.getSubscribeList();
        // Topics are requested only when the subscription list is non-null and non-empty;
        // otherwise no topic event is posted.
        if (subscribeList!=null && subscribeList.size()>0){
            if (!UserEventWatcher.instance.isCommandExist("GetTopicListByIds-Begin")){
                UserEventWatcher.instance.addCommand("GetTopicListByIds-Begin",new GetTopicListByIdsCommand());
            }
            // Starting from null avoids a leading comma: topic ids "3", "8" and "12" are joined
            // into "3,8,12".
            String topicIds=null;
            for(Subscribe s:subscribeList){
                if (topicIds==null){
                    topicIds=s.getTopicId();
                }else{
                    topicIds=topicIds+","+s.getTopicId();
                }
            }
            EventBus.getDefault().post(new BaseUserEvent("GetTopicListByIds-Begin").addPara("userId", userId).addPara("ids", topicIds));
        }
    }
}
