/*
 * Plain getters and setters over the upload reply, on top of what SimpleJsonMsgData carries.
 */
package com.meldara.yibian3.post.model;

import com.meldara.yibian3.common.json.SimpleJsonMsgData;

/**
 * 单个媒体文件上传数据: a picture gives picUrl; a video gives videoUrl, videoDuration (seconds)
 * and videoThumbUrl. In a multi upload success is above 0 for each file that was stored.
 */
public final class MediaSingleUploadData extends SimpleJsonMsgData {
    private String picUrl;
    private String videoUrl;
    /**
     * Boxed, so it stays null whenever the reply leaves it out.
     */
    private Integer videoDuration;
    private String videoThumbUrl;
    /**
     * Starts at 0, so a reply without this field reads as nothing stored rather than null.
     */
    private Integer success=0;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public Integer getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(Integer videoDuration) {
        this.videoDuration = videoDuration;
    }

    public String getVideoThumbUrl() {
        return videoThumbUrl;
    }

    public void setVideoThumbUrl(String videoThumbUrl) {
        this.videoThumbUrl = videoThumbUrl;
    }

    public Integer getSuccess() {
        return success;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }
}
