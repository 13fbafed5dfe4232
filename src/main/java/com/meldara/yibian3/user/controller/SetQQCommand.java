/*
 * Sets a user's QQ number and its privilege value through the gateway's setQQ command, delivering
 * the result on EventBus. execute pulls userId, qq and privilege from the event's Params, posts
 * them as a form without blocking, and lets the OkHttp callback finish the job. Subscribers to
 * EVENT_END receive either a SimpleJsonResult typed with QqData or the exception that ended the
 * call.
 */
package com.meldara.yibian3.user.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.meldara.util.BaseUserEvent;
import com.meldara.util.Params;
import com.meldara.yibian3.common.json.SimpleJsonResult;
import com.meldara.yibian3.common.mvc.CommandBase;
import com.meldara.yibian3.log.LogUtil;
import com.meldara.yibian3.user.model.QqData;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置QQ号
 */
public final class SetQQCommand extends CommandBase
{
	// ******************************************

	public static final String EVENT_BEGIN = "SetQQ-Begin";
	public static final String EVENT_END = "SetQQ-End";

	// ******************************************

	public SetQQCommand()
	{

	}

	// ******************************************

	@Override
	public void execute(BaseUserEvent event)
	{
		super.execute(event);

		final Params params = (Params) event.getData();

		RequestBody formBody = new FormBody.Builder().add("TQSSID", (params.containsKey("TQSSID") ? params.get("TQSSID").toString() : "")).add("userId", params.get("userId").toString()).add("qq", params.get("qq").toString()).add("privilege", params.get("privilege").toString()).build();
		Request request = new Request.Builder().url("http://www.community.example:10080/gateway.action?command=user@setQQ").post(formBody).build();

		httpClient.newCall(request).enqueue(new Callback()
		{

			@Override
			public void onResponse(Call call, Response response) throws IOException
			{
				try
				{
					String resultString = response.body().string();
					// The anonymous TypeReference subclass keeps the generic argument QqData at
					// runtime, letting fastjson build the nested data object rather than a plain
					// JSON map.
					SimpleJsonResult<QqData> result = JSON.parseObject(resultString, new TypeReference<SimpleJsonResult<QqData>>()
					{
					});

					EventBus.getDefault().post(new BaseUserEvent(EVENT_END, result));
				}
				catch (Exception ex)
				{
					EventBus.getDefault().post(new BaseUserEvent(EVENT_END, ex));
					LogUtil.error(ex);
				}
			}

			// Runs when no HTTP reply was obtained, so the exception is posted in place of a
			// result.
			@Override
			public void onFailure(Call call, IOException ex)
			{
				EventBus.getDefault().post(new BaseUserEvent(EVENT_END, ex));
				LogUtil.error(ex);
			}
		});

	}

}
