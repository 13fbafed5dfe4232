/*
 * Posts a user id, phone number, code and privilege value to the gateway's user@unsetPhone command
 * and reports the reply asynchronously. execute builds the form from the event's Params, enqueues
 * the call and returns before any reply arrives. The callback then posts one EVENT_END on the
 * default EventBus carrying either a parsed SimpleJsonResult<SimpleJsonMsgData> or the exception
 * that ended the call.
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

public final class UnsetPhoneCommand extends CommandBase {
	public static final String EVENT_BEGIN = "UnsetPhone-Begin";
	public static final String EVENT_END = "UnsetPhone-End";

	@Override
	public void execute(final BaseUserEvent event) {
		super.execute(event);
		Params params = (Params) event.getData();

		// Keys go out exactly as written, so this form uses lower-case mobilephone where the SMS
		// command uses mobilePhone; only TQSSID is optional and defaults to an empty string.
		RequestBody formBody = new FormBody.Builder()
				.add("TQSSID", (params.containsKey("TQSSID")) ? params.get("TQSSID").toString() : "")
				.add("userId", params.get("userId").toString()).add("mobilephone", params.get("mobilephone").toString())
				.add("code", params.get("code").toString()).add("privilege", params.get("privilege").toString())
				.build();
		final Request request = new Request.Builder()
				.url("http://api.example:10080/gateway.action?command=user@unsetPhone").post(formBody).build();
		httpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException error) {
				EventBus.getDefault().post(new BaseUserEvent(EVENT_END, error));
				LogUtil.error(error);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				try {
					// The HTTP status is not checked, so any body reaches fastjson; a body that
					// fails to parse lands in the catch and is reported like a network failure.
					String resultString = response.body().string();
					SimpleJsonResult<SimpleJsonMsgData> result = JSON
							.parseObject(resultString, new TypeReference<SimpleJsonResult<SimpleJsonMsgData>>() {
							});
					EventBus.getDefault().post(new BaseUserEvent(EVENT_END, result));
				} catch (Exception ex) {
					EventBus.getDefault().post(new BaseUserEvent(EVENT_END, ex));
					LogUtil.error(ex);
				}
			}
		});
	}
}
