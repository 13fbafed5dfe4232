/*
 * Requests the full details of one topic from the gateway. On a reply with state 1 it caches the
 * topic in GlobalData through pushOneTopic, then posts the result on the default EventBus as
 * EVENT_END. AttentTopicCommand posts this command's EVENT_BEGIN after a successful follow, so
 * this also refreshes a topic right after the user follows it.
 */
package com.meldara.yibian3.discover.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.meldara.util.BaseUserEvent;
import com.meldara.util.Params;
import com.meldara.yibian3.common.GlobalData;
import com.meldara.yibian3.common.json.SimpleJsonResult;
import com.meldara.yibian3.common.mvc.CommandBase;
import com.meldara.yibian3.discover.model.Topic;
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
 * 获取某个话题的详细信息
 */
public final class GetTopicDetailCommand extends CommandBase {
	
	public static final String EVENT_BEGIN = "GetTopicDetail-Begin";
	public static final String EVENT_END = "GetTopicDetail-End";
	
	@Override
	public void execute(BaseUserEvent e) {
		super.execute(e);
		
		Params p = (Params) e.getData();
		
		// Only topicId is required, and no userId is sent; TQSSID falls back to an empty string.
		RequestBody formBody = new FormBody.Builder()
		.add("TQSSID", p.containsKey("TQSSID") ? p.get("TQSSID").toString() : "")
		.add("topicId", p.get("topicId").toString())
		.build();

		Request request = new Request.Builder()
		.url("http://www.api.example:10080/gateway.action?command=topic@getTopicDetail")
		.post(formBody)
		.build();
		
		httpClient.newCall(request).enqueue(new Callback() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				
				try {
					
					String text = response.body().string();
					
					SimpleJsonResult<Topic> jsonData = JSON.parseObject(text, 
							new TypeReference<SimpleJsonResult<Topic>>() {});
					
					if(jsonData.getState() == 1) {
						
						// Whatever getData returns is passed on unchecked, so a state-1 reply
						// without data hands null to pushOneTopic.
						GlobalData.instance.pushOneTopic(jsonData.getData());
					}
					
					// Posted after caching so subscribers can read the topic from GlobalData.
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
