/*
 * Asks the gateway for users near a given longitude and latitude, then stores the returned users
 * in the shared UserDataManager.instance.nearByUsers list. Afterwards it posts the parsed result
 * on the default EventBus as EVENT_END. The request fields come from the event's Params, and the
 * store update happens inside the OkHttp callback before the event is posted.
 */
package com.meldara.yibian3.discover.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.meldara.util.BaseUserEvent;
import com.meldara.util.Params;
import com.meldara.yibian3.common.json.SimpleJsonResult;
import com.meldara.yibian3.common.mvc.CommandBase;
import com.meldara.yibian3.discover.model.NearbyUserListData;
import com.meldara.yibian3.log.LogUtil;
import com.meldara.yibian3.user.common.UserDataManager;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 获取附近的人
 */
public final class GetNearbyUsersCommand extends CommandBase {

	public static final String EVENT_BEGIN = "GetNearbyUsers-Begin";
	public static final String EVENT_END = "GetNearbyUsers-End";

	@Override
	public void execute(BaseUserEvent e) {
		super.execute(e);
		
		Params p = (Params) e.getData();
		
		// Coordinates are forwarded as the text toString produces; no validation or rounding
		// happens here.
		RequestBody formBody = new FormBody.Builder()
		.add("TQSSID", p.containsKey("TQSSID") ? p.get("TQSSID").toString() : "")
		.add("userId", p.get("userId").toString())
		.add("longitude", p.get("longitude").toString())
		.add("latitude", p.get("latitude").toString())
		.build();

		Request request = new Request.Builder()
		.url("http://www.api.example:10080/gateway.action?command=topic@getNearbyUsers")
		.post(formBody)
		.build();
		
		httpClient.newCall(request).enqueue(new Callback() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				
				try {
					
					String text = response.body().string();
					
					SimpleJsonResult<NearbyUserListData> jsonData = JSON.parseObject(text, 
							new TypeReference<SimpleJsonResult<NearbyUserListData>>() {});
					
					// Only a successful reply with a non-empty list touches the shared list. For
					// example, a list holding 5 users still holds those 5 after a reply with 0
					// users.
					if(jsonData.getState() == 1) {
						
						// If state is 1 but getData() is null, this throws, and the catch block
						// posts EVENT_END with the exception instead of the result.
						if(
							jsonData.getData().getNearbyUsers() != null && 
							jsonData.getData().getNearbyUsers().size() > 0) {
							
							// Clearing then calling addAll replaces the contents in place, so
							// anyone holding a reference to the same list object sees the new
							// users.
							UserDataManager.instance.nearByUsers.clear();
							
							UserDataManager.instance.nearByUsers.addAll(jsonData.getData().getNearbyUsers());
						}
					}
					
					// Posted after the shared list is updated, so subscribers reading nearByUsers
					// see the new users.
					EventBus.getDefault().post(new BaseUserEvent(EVENT_END, jsonData));
					
				} catch(Exception e) {
					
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
