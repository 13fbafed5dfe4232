/*
 * Reports the user's longitude and latitude to the gateway. execute posts them with userId, taken
 * from the event's Params. On a state-1 reply the callback sets GlobalData's isLocationReported
 * flag and then posts EVENT_END with the parsed SimpleJsonResult<LocationData>. Failures and parse
 * errors post EVENT_END carrying the exception and leave the flag as it was.
 */
package com.meldara.yibian3.user.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.meldara.util.BaseUserEvent;
import com.meldara.util.Params;
import com.meldara.yibian3.common.GlobalData;
import com.meldara.yibian3.common.json.SimpleJsonResult;
import com.meldara.yibian3.common.mvc.CommandBase;
import com.meldara.yibian3.log.LogUtil;
import com.meldara.yibian3.user.model.LocationData;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置当前地址
 */
public final class SetLocationCommand extends CommandBase {
	public static final String EVENT_BEGIN = "SetLocation-Begin";
	public static final String EVENT_END = "SetLocation-End";
	
	@SuppressWarnings("unchecked")
	@Override
	public void execute(final BaseUserEvent event) {
		super.execute(event);
		
		Params params = (Params) event.getData();
		
		// userId, longitude and latitude are required, and toString on a missing one throws inside
		// execute. The coordinates are sent as the text of whatever objects the Params hold.
		RequestBody formBody = new FormBody.Builder()
			.add("TQSSID", params.containsKey("TQSSID") ? params.get("TQSSID").toString() : "")
			.add("userId", params.get("userId").toString())
			.add("longitude", params.get("longitude").toString())
			.add("latitude", params.get("latitude").toString())
			.build();
		
		Request request = new Request.Builder()
			.url("http://www.community.example:10080/gateway.action?command=user@setLocation")
			.post(formBody)
			.build();
		
		httpClient.newCall(request).enqueue(new Callback() {
			@SuppressWarnings("serial")
			@Override
			public void onResponse(Call call, Response httpResponse) throws IOException {
				try {
					String resultString = httpResponse.body().string();
					SimpleJsonResult<LocationData> result = JSON.parseObject(resultString, new TypeReference<SimpleJsonResult<LocationData>>() {});
					
					// A null parse result throws here and is reported through the catch.
					if (result.getState() == 1) {
						// The flag is only ever set to true in this command, never cleared, and it
						// is set before EVENT_END so that subscribers observe it already updated.
						GlobalData.instance.isLocationReported = true;
					}
					
					EventBus.getDefault().post(new BaseUserEvent(EVENT_END, result));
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
