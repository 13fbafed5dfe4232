/*
 * Exchanges a phone number and SMS code for user data. execute posts the form, and the callback
 * parses the reply into SimpleJsonResult<UserInfoData>. On state 1 the user data is cached in
 * UserDataManager, EVENT_END is posted, and then LOGIN_SUCCEED and ReLoginCommand.postOperation
 * follow with the user's id. Network failures and any exception while reading or handling the
 * reply are posted as EVENT_END carrying the exception.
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
 * 注册或凭短信验证码登录（如果用户没有注册过则进行注册）
 */
public final class RegisterOrloginByCodeCommand extends CommandBase {
	public static final String EVENT_BEGIN = "RegisterOrloginByCode-Begin";
	public static final String EVENT_END = "RegisterOrloginByCode-End";
	
	@SuppressWarnings("unchecked")
	@Override
	public void execute(final BaseUserEvent event) {
		super.execute(event);
		
		Params params = (Params) event.getData();
		
		// mobilePhone and code are required, and toString throws inside execute if either is
		// missing. TQSSID is sent as an empty string when absent.
		RequestBody formBody = new FormBody.Builder()
			.add("TQSSID", params.containsKey("TQSSID") ? params.get("TQSSID").toString() : "")
			.add("mobilePhone", params.get("mobilePhone").toString())
			.add("code", params.get("code").toString())
			.build();
		
		Request request = new Request.Builder()
			.url("http://www.community.example:10080/gateway.action?command=user@registerOrloginByCode")
			.post(formBody)
			.build();
		
		httpClient.newCall(request).enqueue(new Callback() {
			@SuppressWarnings("serial")
			@Override
			public void onResponse(Call call, Response httpResponse) throws IOException {
				try {
					String resultString = httpResponse.body().string();
					SimpleJsonResult<UserInfoData> result = JSON.parseObject(resultString, new TypeReference<SimpleJsonResult<UserInfoData>>() {});
					
					// A null parse result makes this line throw, and the catch turns that into an
					// EVENT_END carrying the exception.
					if (result.getState() == 1) {
						UserDataManager.instance.updateUserInfo(result.getData());
						UserDataManager.instance.pushUserInfoData(result.getData());
					}
					
					// This event is posted between the cache update and LOGIN_SUCCEED. EVENT_END
					// subscribers therefore see the stored user before LOGIN_SUCCEED fires.
					EventBus.getDefault().post(new BaseUserEvent(EVENT_END, result));
					
					// 登录成功时发布事件
					if (result.getState() == 1) {
						EventBus.getDefault().post(new BaseUserEvent("LOGIN_SUCCEED"));
						ReLoginCommand.postOperation(result.getData().getUser().getId());
					}
				} catch (Exception e) {
					EventBus.getDefault().post(new BaseUserEvent(EVENT_END, e));
					LogUtil.error(e);
				}
			}
			
			@Override
			public void onFailure(Call call, IOException e) {
				EventBus.getDefault().post(new BaseUserEvent(EVENT_END, e));
				LogUtil.error(e);
			}
		});
	}
}
