/*
 * Upload response data that carries a list of MediaSingleUploadData entries, built on
 * SimpleJsonMsgData.
 */
package com.meldara.yibian3.post.model;

import com.meldara.yibian3.common.json.SimpleJsonMsgData;

import java.util.List;

/**
 * 多个媒体文件上传数据
 */
public final class MediaMultiUploadData extends SimpleJsonMsgData {
    /**
     * Null until setPics is called; the getter hands back the stored list itself.
     */
    private List<MediaSingleUploadData> pics;

    public List<MediaSingleUploadData> getPics() {
        return pics;
    }

    public void setPics(List<MediaSingleUploadData> pics) {
        this.pics = pics;
    }
}
