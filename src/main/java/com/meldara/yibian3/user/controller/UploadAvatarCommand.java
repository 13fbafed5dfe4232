package com.meldara.yibian3.user.controller;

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
 * Posted events always come from OkHttp's worker thread, never from the thread that called
 * execute.
 */
public final class UploadAvatarCommand extends CommandBase {
	public static final String EVENT_BEGIN = "UploadAvatar-Begin";
	public static final String EVENT_END = "UploadAvatar-End";

	/**
	 * Shared by every upload; the file part is sent as raw bytes with no image-specific content
	 * type.
	 */
	static MediaType mediaType = MediaType.parse("application/octet-stream");

	@Override
	public void execute(final BaseUserEvent event) {
		super.execute(event);
		// Uploads a picked file as a multipart form to the avatar server whose URL UserDataManager
		// supplies, and reports the reply asynchronously. execute takes a LocalMedia from the
		// Params, builds parts for TQSSID, the user id, the global session id and the file, then
		// enqueues the post. The callback posts EVENT_END with a
		// SimpleJsonResult<MediaSingleUploadData> and the triggering event's extra data on
		// success, or the exception alone on failure.
		final Params params = (Params) event.getData();

		// get file first
		final LocalMedia localMedia = (LocalMedia) params.get("localMedia");
		// When localMedia is null no request is sent and no EVENT_END is ever posted for this
		// call.
		if (localMedia != null) {
			File file = new File(localMedia.getPath());
			String fileName = file.getName();
			// OkHttp reads the file from disk only when it writes the request, on its worker
			// thread.
			RequestBody fileBody = RequestBody.create(mediaType, file);

			RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
					.addFormDataPart("TQSSID", params.containsKey("TQSSID") ? params.get("TQSSID").toString() : "")
					.addFormDataPart("userId", params.get("userId").toString())
					.addFormDataPart("TQSSID", GlobalData.instance.sessionId)
					.addFormDataPart("file", fileName, fileBody).build();
			// get avatar server url
			String action = UserDataManager.instance.getAvatarPictureServer();
			Request request = new Request.Builder().url(action).addHeader("User-Agent", "android")
					.header("Content-Type", "text/html; charset=utf-8;").post(requestBody).build();
			httpClient.newCall(request).enqueue(new Callback() {
				@Override
				public void onFailure(Call call, IOException error) {
					EventBus.getDefault().post(new BaseUserEvent(EVENT_END, error));
					LogUtil.error(error);
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					try {
						String resultString = response.body().string();
						SimpleJsonResult<MediaSingleUploadData> result = JSON
								.parseObject(resultString,
										new TypeReference<SimpleJsonResult<MediaSingleUploadData>>() {
										});
						// Only the success path forwards event.getExtraData(), so subscribers can
						// tie the reply to whatever the caller attached to the trigger.
						EventBus.getDefault().post(
								new BaseUserEvent(EVENT_END, result, event.getExtraData()));
					} catch (Exception ex) {
						EventBus.getDefault().post(new BaseUserEvent(EVENT_END, ex));
						LogUtil.error(ex);
					}
				}
			});
		}
	}
}
