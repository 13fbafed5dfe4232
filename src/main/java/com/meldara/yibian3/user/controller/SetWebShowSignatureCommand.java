/*
 * Sets the signature shown on a user's web page by posting userId, webshowSignature and privilege
 * to the gateway's setWebShowSignature command. The call is asynchronous: execute only builds and
 * enqueues the request, and one of the two OkHttp callbacks later completes it. Either way a
 * single EVENT_END is posted, holding a SimpleJsonResult typed with WebSigantureData on success or
 * the exception on failure.
 */
package com.meldara.yibian3.user.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.meldara.util.BaseUserEvent;
import com.meldara.util.Params;
import com.meldara.yibian3.common.json.SimpleJsonResult;
import com.meldara.yibian3.common.mvc.CommandBase;
import com.meldara.yibian3.log.LogUtil;
import com.meldara.yibian3.user.model.WebSigantureData;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置网页个性签名
 */
public final class SetWebShowSignatureCommand extends CommandBase
{
	// ******************************************

	public static final String EVENT_BEGIN = "SetWebShowSignature-Begin";
	public static final String EVENT_END = "SetWebShowSignature-End";

	// ******************************************

	public SetWebShowSignatureCommand()
	{

	}

	// ******************************************

	@Override
	public void execute(BaseUserEvent event)
	{
		super.execute(event);

		final Params params = (Params) event.getData();

		// The key is webshowSignature, all lower case before Signature, and Params must hold that
		// exact key since get is called with this string.
		RequestBody formBody = new FormBody.Builder().add("TQSSID", (params.containsKey("TQSSID") ? params.get("TQSSID").toString() : "")).add("userId", params.get("userId").toString()).add("webshowSignature", params.get("webshowSignature").toString()).add("privilege", params.get("privilege").toString()).build();
		Request request = new Request.Builder().url("http://www.community.example:10080/gateway.action?command=user@setWebShowSignature").post(formBody).build();

		httpClient.newCall(request).enqueue(new Callback()
		{

			@Override
			public void onResponse(Call call, Response response) throws IOException
			{
				try
				{
					String resultString = response.body().string();
					SimpleJsonResult<WebSigantureData> result = JSON.parseObject(resultString, new TypeReference<SimpleJsonResult<WebSigantureData>>()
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

			@Override
			public void onFailure(Call call, IOException ex)
			{
				EventBus.getDefault().post(new BaseUserEvent(EVENT_END, ex));
				LogUtil.error(ex);
			}
		});

	}

}
