/*
 * Changes the user's nickname on the gateway and tells subscribers which nickname was submitted.
 * execute reads the nickname from the event's Params, posts it with TQSSID and enqueues the call.
 * The callback posts EVENT_END with the parsed SimpleJsonResult<SimpleJsonMsgData> and the
 * nickname attached as extra data. Failures post EVENT_END with only the exception.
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
 * 设置昵称
 */
public final class SetNicknameCommand extends CommandBase {
	public static final String EVENT_BEGIN = "SetNickname-Begin";
	public static final String EVENT_END = "SetNickname-End";
	
	@SuppressWarnings({"serial", "unchecked"}) 
	@Override
	public void execute(final BaseUserEvent event) {
		super.execute(event);
		
		final Params params = (Params) event.getData();
		// The nickname is captured in a final local so the asynchronous callback can attach it
		// later. The value must be a String or the cast throws.
		final String nickname = (String) params.get("nickname");
		
		RequestBody formBody = new FormBody.Builder()
			.add("TQSSID", params.containsKey("TQSSID") ? params.get("TQSSID").toString() : "")
			.add("nickname", nickname)
			.build();
				
		Request request = new Request.Builder()
			.url("http://www.community.example:10080/gateway.action?command=user@setNickName")
			.post(formBody)
			.build();
		
		httpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onResponse(Call call, Response httpResponse) throws IOException {
				try {
					String resultString = httpResponse.body().string();
					SimpleJsonResult<SimpleJsonMsgData> result = JSON.parseObject(resultString, new TypeReference<SimpleJsonResult<SimpleJsonMsgData>>() {});
					// Nothing local is updated here. Subscribers get the submitted nickname
					// through setExtraData and must check the result's state before applying it.
					EventBus.getDefault().post(new BaseUserEvent(EVENT_END, result).setExtraData(nickname));
				} catch (Exception e) {
					// Exception events carry no extra data, so subscribers cannot recover the
					// nickname from this path.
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
