/*
 * Sends a new comment to the gateway as a form POST and reports the outcome on EventBus. execute
 * reads the fields from the event's Params. TQSSID falls back to an empty string, but infoId,
 * content and picUrl must be present, because a missing one makes toString throw
 * NullPointerException inside execute before any request is made. The call is enqueued, and every
 * later outcome is reported as an EVENT_END event whose data is either the parsed result or the
 * exception.
 */
package com.meldara.yibian3.post.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.meldara.util.BaseUserEvent;
import com.meldara.util.Params;
import com.meldara.yibian3.common.json.SimpleJsonResult;
import com.meldara.yibian3.common.mvc.CommandBase;
import com.meldara.yibian3.home.model.Comment;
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
 * 提交评论给服务端，向服务器发送 POST 请求
 */
public class DeliverCommentCommand extends CommandBase
{
	/**
	 * 评论提交执行开始
	 */
	public static final String	EVENT_BEGIN = "DeliverComment-Begin";

	/**
	 * 评论提交执行结束
	 */
	public static final String EVENT_END = "DeliverComment-End";

	//向服务器提交评论
	@Override
	public void execute(BaseUserEvent event)
	{
		//必须先调用父类的该方法,再开始执行下面的语句
		super.execute(event);

		//传递参数
		Params params = (Params) event.getData();

		//创建表单提交实体Body对象
		RequestBody formBody = new FormBody.Builder()
				.add("TQSSID", params.containsKey("TQSSID")?params.get("TQSSID").toString():"")
				.add("infoId",params.get("infoId").toString())
				.add("content",params.get("content").toString())
				.add("picUrl",params.get("picUrl").toString())
				.build();

		//创建请求Request对象
		Request request = new Request.Builder()
				.url("http://www.community.example:10080/gateway.action?command=info@deliverComment")
				.post(formBody)
				.build();

		//提交Post请求
		httpClient.newCall(request).enqueue( new Callback()
		{
			//请求执行结束，收到响应数据
			@Override
			public void onResponse(Call call, Response response) throws IOException
			{
				// Runs on an OkHttp worker thread, so subscribers that update views need
				// main-thread delivery.
				try
				{
					//获得通用json结果
					String resultString = response.body().string();
					// The body is parsed whatever the HTTP status code, and text that is not valid
					// JSON throws into the catch below.
					SimpleJsonResult<Comment> result = JSON.parseObject(resultString, new TypeReference<SimpleJsonResult<Comment>>() {});
					EventBus.getDefault().post(new BaseUserEvent(EVENT_END, result));
				}
				catch (Exception ex)
				{
					// Success and failure share EVENT_END, so subscribers tell them apart by
					// whether the data is a SimpleJsonResult or an exception.
					EventBus.getDefault().post(new BaseUserEvent(EVENT_END, ex));
					LogUtil.error(ex);
				}
			}

			//请求执行失败
			@Override
			public void onFailure(Call call, IOException ex)
			{
				// Connection errors, timeouts and cancellation end up here instead of in
				// onResponse.
				EventBus.getDefault().post(new BaseUserEvent(EVENT_END, ex));
				LogUtil.error(ex);
			}
		});
	}
}
