/*
 * Turns a share request event into a Umeng web-link share. execute reads a ZhdShareContent from
 * the event's Params under "shareContent" and settles the thumbnail URL. It then passes the
 * content to shareWeb, which builds a UMWeb card and starts a ShareAction on the content's
 * Activity. The outcome arrives later through the single shareListener, which only logs success or
 * failure. Any exception while reading the content or starting the share is logged and swallowed,
 * so the caller never sees a failed share.
 */
package com.meldara.yibian3.thirdparty.controller;

import android.app.Activity;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.meldara.util.BaseUserEvent;
import com.meldara.util.Params;
import com.meldara.yibian3.common.mvc.CommandBase;
import com.meldara.yibian3.log.LogUtil;
import com.meldara.yibian3.thirdparty.model.ZhdShareContent;

public final class ShareCommand extends CommandBase {

    public static final String EVENT_BEGIN = "Share-Begin";
    public static final String EVENT_END = "Share-End";
    private static final String TAG = "ShareCommand";

    /**
     * One listener instance serves every share this command starts; onStart and onCancel do
     * nothing, so only success and error leave a log line.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA shareMedia) {
            //分享开始的回调
        }

        @Override
        public void onResult(SHARE_MEDIA shareMedia) {
            LogUtil.info(TAG, "onResult: 分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
            // If the throwable has no message, string concatenation writes the word null into the
            // log.
            LogUtil.info(TAG, "onError: 分享失败 " + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA shareMedia) {
            // 分享取消的回调
        }
    };

    @Override
    public void execute(BaseUserEvent event) {
        super.execute(event);
        // This cast sits outside the try block, so event data that is not a Params throws to the
        // caller instead of being logged.
        Params ps = (Params)event.getData();

        ZhdShareContent shareContent = (ZhdShareContent)ps.get("shareContent");
        if(shareContent!=null){
            try {
                // getInfoType is an Integer, so a null type throws here and is caught below. For
                // type 1 only the first of several comma-joined image URLs is used, e.g.
                // "a.png,b.png" becomes "a.png"; a null image URL throws on contains and no share
                // starts. Every other type passes the URL unchanged.
                if (shareContent.getInfoType() == 1) {
                    String imageurl = shareContent.getImageurl();
                    if (imageurl.contains(",")) {
                        imageurl = imageurl.split(",")[0];
                    }
                    shareWeb(shareContent.getContext(), shareContent.getUrl(), shareContent.getTitle(), shareContent.getText(), imageurl, shareContent.getMediaId(), shareContent.getShareMedia());
                } else if (shareContent.getInfoType() == 2) {
                    shareWeb(shareContent.getContext(), shareContent.getUrl(), shareContent.getTitle(), shareContent.getText(), shareContent.getImageurl(), shareContent.getMediaId(), shareContent.getShareMedia());
                } else {
                    shareWeb(shareContent.getContext(), shareContent.getUrl(), shareContent.getTitle(), shareContent.getText(), shareContent.getImageurl(), shareContent.getMediaId(), shareContent.getShareMedia());
                }
            }catch (Exception ex){
                LogUtil.error(ex);
            }
        }
    }

    private void shareWeb(Activity ctx, String WebUrl, String Title, String Description, String ThumbUrl, int ThumbResID, SHARE_MEDIA shareMedia) {
        UMWeb web = new UMWeb(WebUrl);
        web.setTitle(Title);//标题
        web.setDescription(Description);//描述
        // A null or empty URL falls back to the drawable id passed as ThumbResID; ZhdShareContent
        // defaults that id to the app logo mipmap.
        if (TextUtils.isEmpty(ThumbUrl)) {
            web.setThumb(new UMImage(ctx, ThumbResID));  //缩略图
        } else {
            web.setThumb(new UMImage(ctx, ThumbUrl));
        }
        // share() only starts the flow; the result comes back later through shareListener, not as
        // a return value.
        new ShareAction(ctx).setPlatform(shareMedia).withMedia(web).setCallback(shareListener).share();
    }
}
