/*
 * Links a Weibo id to a user by posting userId, weiboId and privilege to the gateway's setWeibo
 * command. execute runs the inherited base step, builds the form from the event's Params and
 * queues it on httpClient without waiting. The response callback turns the JSON body into a
 * SimpleJsonResult typed with WeiboData and posts it as EVENT_END; network and parsing errors are
 * posted under the same event name and then logged.
 */
package com.meldara.yibian3.user.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.meldara.util.BaseUserEvent;
import com.meldara.util.Params;
import com.meldara.yibian3.common.json.SimpleJsonResult;
import com.meldara.yibian3.common.mvc.CommandBase;
import com.meldara.yibian3.log.LogUtil;
import com.meldara.yibian3.user.model.WeiboData;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置微博号
 */
public final class SetWeiboCommand extends CommandBase
{
	// ******************************************

	public static final String EVENT_BEGIN = "SetWeibo-Begin";
	public static final String EVENT_END = "SetWeibo-End";

	// ******************************************

	public SetWeiboCommand()
	{

	}

	// ******************************************

	@Override
	public void execute(BaseUserEvent event)
	{
		// The base step runs before the form is read, so anything it does with the event happens
		// before the request is sent.
		super.execute(event);

		final Params params = (Params) event.getData();

		RequestBody formBody = new FormBody.Builder().add("TQSSID", (params.containsKey("TQSSID") ? params.get("TQSSID").toString() : "")).add("userId", params.get("userId").toString()).add("weiboId", params.get("weiboId").toString()).add("privilege", params.get("privilege").toString()).build();
		Request request = new Request.Builder().url("http://www.community.example:10080/gateway.action?command=user@setWeibo").post(formBody).build();

		httpClient.newCall(request).enqueue(new Callback()
		{

			@Override
			public void onResponse(Call call, Response response) throws IOException
			{
				try
				{
					String resultString = response.body().string();
					SimpleJsonResult<WeiboData> result = JSON.parseObject(resultString, new TypeReference<SimpleJsonResult<WeiboData>>()
					{
					});

					// Subscribers receive this on the OkHttp callback thread unless their
					// subscription asks EventBus for another thread.
					EventBus.getDefault().post(new BaseUserEvent(EVENT_END, result));
				}
				catch (Exception ex)
				{
					EventBus.getDefault().post(new BaseUserEvent(EVENT_END, ex));
					LogUtil.error(ex);
				}
			}

			@Override
			public void onFailure(Call call, IOException ex)
			{
				EventBus.getDefault().post(new BaseUserEvent(EVENT_END, ex));
				LogUtil.error(ex);
			}
		});

	}

}
