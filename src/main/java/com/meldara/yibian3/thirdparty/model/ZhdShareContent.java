/*
 * Carries everything one share needs: the link, title, text, thumbnail, target platform and the
 * Activity that launches it, all read by ShareCommand. Three constructors fill it from a post
 * (Info), a user or a comment, setting shareType to 0, 2 or 1. Each builds the link from
 * ServerConfig.shareServer plus an id query and fixed tracking parameters. The platform name in
 * that link is read from shareMedia during construction, so a later setShareMedia changes where
 * the share goes but not the tt_from and utm_source values already in the URL.
 */
package com.meldara.yibian3.thirdparty.model;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.meldara.yibian3.R;
import com.meldara.yibian3.common.IModel;
import com.meldara.yibian3.common.ServerConfig;
import com.meldara.yibian3.home.model.Comment;
import com.meldara.yibian3.home.model.Info;
import com.meldara.yibian3.user.model.User;

public class ZhdShareContent implements IModel {

    /**
     * These initializers run before any constructor body, and every constructor overwrites url,
     * title and text, so these defaults are replaced at once.
     */
    private String url = ServerConfig.shareServer;
    private String text = "测试内容-多终端一社区，为您的app添加社区就是这么简单";
    private String title = "一遍社区";
    private String imageurl;//图片
    private String videourl;//视频
    private String musicurl;//音频
    private User user;
    private Info info;
    private Comment comment;
    private int shareType = 0;//0-info 1-评论 2-用户

    private Activity context;

    /**
     * Only the Info constructor changes this; ShareCommand treats 1 as a comma-separated image
     * list and keeps only its first entry.
     */
    private Integer infoType = 0;
    /**
     * Drawable that ShareCommand uses as the thumbnail when imageurl is null or empty.
     */
    private Integer mediaId = R.mipmap.ic_logo;

    /**
     * Each constructor writes the lowercased string form of this value into the link, so the link
     * records the default unless the platform was already changed.
     */
    private SHARE_MEDIA shareMedia = SHARE_MEDIA.WEIXIN;

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public Comment getComment() {
        return comment;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public Integer getInfoType() {
        return infoType;
    }

    public void setInfoType(Integer infoType) {
        this.infoType = infoType;
    }

    public Activity getContext() {
        return context;
    }

    public void setContext(Activity context) {
        this.context = context;
    }

    public ZhdShareContent(Activity ctx, Info info) {
        this.info = info;
        shareType = 0;
        infoType = info.getInfoType();
        // Type 1 takes the first URL in the array, and an empty array throws here. Type 2 takes
        // the video thumbnail and video list, and any other type uses the server logo.
        if(infoType == 1){
            imageurl = info.getUrlList()[0];
        }else if(infoType == 2){
            imageurl = info.getThumbNailUrl();
            videourl = info.getVideoList();
        }else{
            imageurl = ServerConfig.logoUrl;
        }
        context = ctx;
        this.title = ServerConfig.shareTitle;
        url = ServerConfig.shareServer;
        if(!url.endsWith("/"))
            url += "/";
        // Ids and the platform name are appended as they are, with no URL encoding.
        url+="?infoId="+info.getId()+"&app=yibian&tt_from="+ shareMedia.toString().toLowerCase()+"&utm_source="+ shareMedia.toString().toLowerCase()+"&utm_medium=yibian_android&utm_campaign=client_share";
        text = info.getContent();
    }

    public ZhdShareContent(Activity ctx, User user) {
        this.user = user;
        shareType = 2;
        // A null or empty avatar falls back to the server logo, just as a missing signature below
        // falls back to the nickname.
        if(user.getAvatar()!=null&&user.getAvatar().length()>0){
            imageurl = user.getAvatar();
        }else{
            imageurl = ServerConfig.logoUrl;
        }
        context = ctx;
        this.title = ServerConfig.shareTitle;
        url = ServerConfig.shareServer;
        if(!url.endsWith("/"))
            url += "/";
        url+="?userId="+user.getId()+"&app=yibian&tt_from="+ shareMedia.toString().toLowerCase()+"&utm_source="+ shareMedia.toString().toLowerCase()+"&utm_medium=yibian_android&utm_campaign=client_share";
        if(user.getSignature()!=null&&user.getSignature().length()>0){
            text = user.getSignature();
        }else{
            text = user.getNickname();
        }
    }

    public ZhdShareContent(Activity ctx, Comment comment) {
        this.comment = comment;
        shareType = 1;
        // A comment without a picture is shown with the server logo as its thumbnail.
        if(comment.getPicUrl() !=null && comment.getPicUrl().length()>0){
            imageurl = comment.getPicUrl();
        }else{
            imageurl = ServerConfig.logoUrl;
        }
        context = ctx;
        this.title = ServerConfig.shareTitle;
        url = ServerConfig.shareServer;
        if(!url.endsWith("/"))
            url += "/";
        // The comment link carries both the parent infoId and the comment's own id.
        url+="?infoId="+comment.getInfoId()+"&commentId="+comment.getId()+"&app=yibian&tt_from="+ shareMedia.toString().toLowerCase()+"&utm_source="+ shareMedia.toString().toLowerCase()+"&utm_medium=yibian_android&utm_campaign=client_share";
        text = comment.getContent();
    }

    public SHARE_MEDIA getShareMedia() {
        return shareMedia;
    }

    public void setShareMedia(SHARE_MEDIA shareMedia) {
        this.shareMedia = shareMedia;
    }

    public Integer getMediaId() {
        return mediaId;
    }

    public void setMediaId(Integer mediaId) {
        this.mediaId = mediaId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public String getMusicurl() {
        return musicurl;
    }

    public void setMusicurl(String musicurl) {
        this.musicurl = musicurl;
    }
}
