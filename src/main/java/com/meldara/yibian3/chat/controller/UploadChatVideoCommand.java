/*
 * Uploads one short video picked in the chat screen to the chat video server and reports the
 * result on EventBus. execute takes the token, the user id and the LocalMedia from the event's
 * Params. It wraps the file in a multipart form and enqueues the request on the inherited
 * httpClient. When the reply arrives on an OkHttp worker thread, it is parsed into a
 * SimpleJsonResult of MediaSingleUploadData and posted as EVENT_END. A transport or parse error
 * posts EVENT_END with the exception.
 */
package com.meldara.yibian3.chat.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.luck.picture.lib.entity.LocalMedia;
import com.meldara.util.BaseUserEvent;
import com.meldara.util.Params;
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

public final class UploadChatVideoCommand extends CommandBase {
    /**
     * 上传请求开始(短视频)
     */
    public static final String EVENT_BEGIN = "UploadChatVideo-Begin";
    /**
     * 上传请求结束(短视频)
     */
    public static final String EVENT_END = "UploadChatVideo-End";
    /**
     * Used for the file part only, so the video is sent as raw bytes whatever its container
     * format.
     */
    static MediaType mediaType = MediaType.parse("application/octet-stream");

    /**
     * 执行
     *
     * @param event 事件对象
     *              <p>
     *              参数表:
     *              <ul>
     *              <li>data:网络请求参数;Params类型
     *              <ul>
     *              <li>TQSSID:String 令牌
     *              <li>userId:String 用户ID
     *              <li>localMedia:LocalMedia 本地映射对象
     *              </ul>
     *              <li>extraData:额外数据;任意类型
     *              </ul>
     */
    @Override
    public void execute(final BaseUserEvent event) {
        super.execute(event);
        Params params = (Params) event.getData();
        LocalMedia localMedia = (LocalMedia) params.get("localMedia");
        // A missing LocalMedia ends the call silently: no request and no EVENT_END, so any waiting
        // caller gets no event.
        if (localMedia != null) {
            //传file
            File file = new File(localMedia.getPath());
            // The server sees only the file's own name, e.g. /storage/movies/clip.mp4 becomes
            // clip.mp4.
            String FileName = file.getName();
            RequestBody requestFile = RequestBody.create(mediaType, file);
            // userId must be present in params; a missing one throws here before any request goes
            // out. A missing TQSSID is sent empty.
            RequestBody mRequestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("TQSSID", params.containsKey("TQSSID") ? params.get("TQSSID").toString() : "")
                    .addFormDataPart("userId", params.get("userId").toString())
                    .addFormDataPart("file", FileName, requestFile)
                    .build();
            // The video server address is looked up on each execution, not cached in this command.
            final String action = UserDataManager.instance.getChatVideoServer();
            Request request = new Request.Builder()
                    .url(action)
                    .addHeader("User-Agent", "android")
                    .header("Content-Type", "text/html; charset=utf-8;")
                    .post(mRequestBody)
                    .build();
            // The call runs asynchronously, so execute returns before the upload finishes and the
            // outcome is known only through EVENT_END.
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    EventBus.getDefault().post(new BaseUserEvent(EVENT_END, e));
                    LogUtil.error(e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        // The full response body is buffered as a string; a null body or a reply
                        // that is not valid JSON throws and is reported by the catch below.
                        String resultString = response.body().string();
                        SimpleJsonResult<MediaSingleUploadData> result = JSON.parseObject(resultString, new TypeReference<SimpleJsonResult<MediaSingleUploadData>>() {
                        });
                        // extraData travels back only on success, letting subscribers tie the
                        // result to their request; failure events hold only the exception.
                        EventBus.getDefault().post(new BaseUserEvent(EVENT_END, result, event.getExtraData()));
                    } catch (Exception e) {
                        EventBus.getDefault().post(new BaseUserEvent(EVENT_END, e));
                        LogUtil.error(e);
                    }
                }
            });
        }
    }
}
