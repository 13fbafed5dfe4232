/*
 * Uploads a single audio or video file as a multipart POST to the address from getPostVideoServer
 * and announces the result on EventBus. The request has the same shape as a single media upload:
 * two TQSSID parts (one from params or empty, then the global session id), a required userId, and
 * the file in a part named "file". A null "localMedia" param returns early without any request or
 * event. Success posts EVENT_END with the parsed MediaSingleUploadData result and the triggering
 * event's extra data. Every failure posts EVENT_END with only the exception.
 */
package com.meldara.yibian3.post.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.luck.picture.lib.entity.LocalMedia;
import com.meldara.util.BaseUserEvent;
import com.meldara.util.Params;
import com.meldara.yibian3.common.GlobalData;
import com.meldara.yibian3.common.json.SimpleJsonResult;
import com.meldara.yibian3.common.mvc.CommandBase;
import com.meldara.yibian3.log.LogUtil;
import com.meldara.yibian3.post.model.MediaSingleUploadData;
import com.meldara.yibian3.user.common.UserDataManager;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 上传语音、视频等文件
 */
public final class VideoUploadCommand extends CommandBase
{
	/**
	 * 上传执行开始
	 */
	public static final String EVENT_BEGIN = "VideoUpload-Begin";

	/**
	 * 上传执行结束
	 */
	public static final String EVENT_END = "VideoUpload-End";

	/**
	 * All uploads are sent as generic binary, regardless of the actual audio or video format.
	 */
	static MediaType mediaType = MediaType.parse("application/octet-stream");

	@Override
	public void execute(BaseUserEvent event)
	{
		//必须先调用父类的该方法,再开始执行下面的语句
		super.execute(event);

		//提取传递的参数
		Params params = (Params) event.getData();
		// The param must hold a LocalMedia, or the cast throws here inside execute.
		LocalMedia localMedia = (LocalMedia)params.get("localMedia");

		//没有要上传的文件
		if (localMedia == null) { return; }

		// Only the path is used, and the file is not checked for existence at this point.
		File file = new File(localMedia.getPath());
		String fileName = file.getName();
		// File contents are streamed when the request is written. If the file is missing, the
		// failure shows up in onFailure rather than here.
		RequestBody fileBody = RequestBody.create(mediaType, file);

		//实例化Multipart对象
		//setType(MultipartBody.FORM):用于指定表单提交类型，为Form或者Alternative
		//addFormDataPart(key,value):添加Form表单数据部分；最常见的就是作为参数形式的表单键值对
		//addFormDataPart(key,filename,RequestBody):添加Form表单文件部分；如图片、视频等
		RequestBody requestBody = new MultipartBody.Builder()
				.setType(MultipartBody.FORM)
				.addFormDataPart("TQSSID", params.containsKey("TQSSID") ? params.get("TQSSID").toString() : "")
				.addFormDataPart("userId", params.get("userId").toString())
				.addFormDataPart("TQSSID", GlobalData.instance.sessionId)
				.addFormDataPart("file", fileName,fileBody)
				.build();
		// The address is looked up on every call, so it follows whatever UserDataManager currently
		// holds.
		String action = UserDataManager.instance.getPostVideoServer();
		// Builds the POST around the multipart body, and sending starts only at the enqueue below.
		Request request = new Request.Builder()
				.url(action)
				.addHeader("User-Agent", "android")
				.header("Content-Type", "text/html; charset=utf-8;")
				.post(requestBody)
				.build();

		//提交Post请求
		httpClient.newCall(request).enqueue( new Callback()
		{
			//请求执行结束，收到响应数据
			@Override
			public void onResponse(Call call, Response response) throws IOException
			{
				// Executes on an OkHttp worker thread.
				try
				{
					//获得通用json结果
					String resultString = response.body().string();
					// Parsing happens for any response, whatever its status code. Non-JSON text
					// ends in the catch.
					SimpleJsonResult<MediaSingleUploadData> result = JSON.parseObject(resultString, new TypeReference<SimpleJsonResult<MediaSingleUploadData>>() {});

					// Unlike the single media upload, this success event does not attach the
					// original params, only the result and extra data.
					EventBus.getDefault().post(new BaseUserEvent(EVENT_END, result,event.getExtraData()));
				}
				catch (Exception ex)
				{
					// Failure events carry just the exception, without the extra data, so
					// subscribers must not rely on it being present.
					EventBus.getDefault().post(new BaseUserEvent(EVENT_END, ex));
					LogUtil.error(ex);
				}
			}

			//请求执行失败
			@Override
			public void onFailure(Call call, IOException ex)
			{
				// Reached when the network fails, times out, or the file cannot be read while the
				// body is being sent.
				EventBus.getDefault().post(new BaseUserEvent(EVENT_END, ex));
				LogUtil.error(ex);
			}
		});
	}
}
