/*
 * Fetches the topic list from the gateway with an empty form and, on a state-1 reply, hands it to
 * GlobalData.updateTopicList with true as the second argument. It then posts the result on the
 * default EventBus as EVENT_END. It reads nothing from the event's data, so it can be triggered
 * with any payload.
 */
package com.meldara.yibian3.discover.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.meldara.util.BaseUserEvent;
import com.meldara.yibian3.common.GlobalData;
import com.meldara.yibian3.common.json.SimpleJsonResult;
import com.meldara.yibian3.common.mvc.CommandBase;
import com.meldara.yibian3.discover.model.TopicListData;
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
 * 获取话题列表
 */
public final class GetTopicListCommand extends CommandBase {
	
	public static final String EVENT_BEGIN = "GetTopicList-Begin";
	public static final String EVENT_END = "GetTopicList-End";
	
	@Override
	public void execute(BaseUserEvent e) {
		super.execute(e);
		
		// An empty FormBody still makes this a POST; the command name in the URL is the only input
		// the request carries.
		RequestBody formBody = new FormBody.Builder()
		.build();

		Request request = new Request.Builder()
		.url("http://www.api.example:10080/gateway.action?command=topic@getTopicList")
		.post(formBody)
		.build();
		
		httpClient.newCall(request).enqueue(new Callback() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				
				try {
					
					String text = response.body().string();
					
					SimpleJsonResult<TopicListData> jsonData = JSON.parseObject(text, 
							new TypeReference<SimpleJsonResult<TopicListData>>() {});
					
					if(jsonData.getState() == 1) {
						
						// A successful reply lacking data or allTopics skips the update, but
						// EVENT_END is still sent.
						if(
							jsonData.getData() != null &&
							jsonData.getData().getAllTopics() != null) {
							
							GlobalData.instance.updateTopicList(jsonData.getData().getAllTopics(), true);
						}
					}
					
					EventBus.getDefault().post(new BaseUserEvent(EVENT_END, jsonData));
					
				} catch(Exception e) {
					
					// Covers read and parse errors, including a null parse result; GlobalData is
					// not updated on this path.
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
