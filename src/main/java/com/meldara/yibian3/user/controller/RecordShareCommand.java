/*
 * Reports a share action to the gateway as a fire-and-forget form POST. execute reads the share
 * details from the event's Params, builds the form and enqueues the call on the inherited
 * httpClient. Both callbacks are empty, so neither a reply nor a failure reaches the caller or the
 * event bus.
 */
package com.meldara.yibian3.user.controller;

import com.meldara.util.BaseUserEvent;
import com.meldara.util.Params;
import com.meldara.yibian3.common.mvc.CommandBase;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 记录分享行为
 */
public final class RecordShareCommand extends CommandBase {
	public static final String EVENT_BEGIN = "RecordShare-Begin";
	public static final String EVENT_END = "RecordShare-End";
	
	@SuppressWarnings("unchecked")
	@Override
	public void execute(final BaseUserEvent event) {
		// The base class's handling runs first, before the Params are read.
		super.execute(event);
		
		Params params = (Params) event.getData();
		
		// Only TQSSID is optional and falls back to an empty string. A missing infoType or
		// extPlatFormId throws NullPointerException, and infoId and describe must be String values
		// or the casts fail; either way this happens inside execute, before any request is made.
		RequestBody formBody = new FormBody.Builder()
			.add("TQSSID", params.containsKey("TQSSID") ? params.get("TQSSID").toString() : "")
			.add("infoType", params.get("infoType").toString())
			.add("infoId", (String) params.get("infoId"))
			.add("describe", (String) params.get("describe"))
			.add("extPlatFormId", params.get("extPlatFormId").toString())
			.build();
		
		Request request = new Request.Builder()
			.url("http://www.community.example:10080/gateway.action?command=user@recordShare")
			.post(formBody)
			.build();
		
		httpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onResponse(Call call, Response httpResponse) throws IOException {
				// 忽略结果
			}
			
			@Override
			public void onFailure(Call call, IOException e) {
				// 忽略结果
			}
		});
	}
}
