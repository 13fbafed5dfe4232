// Stand-in for PictureSelector's LocalMedia (library not served): only the members the app calls.
package com.luck.picture.lib.entity;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.luck.picture.lib.config.PictureMimeType;

import java.io.Serializable;

/**
 * path is a local file path (or the content Uri's text), pictureType a mime type like
 * "image/jpeg".
 */
public class LocalMedia implements Serializable {

    private String path;
    private String pictureType;
    private transient Bitmap thumbBitmap;

    public LocalMedia(String path, String pictureType, Bitmap thumbBitmap) {
        this.path = path;
        this.pictureType = pictureType;
        this.thumbBitmap = thumbBitmap;
    }

    public String getPath() {
        return path;
    }

    public String getPictureType() {
        return pictureType;
    }

    /**
     * 视频取第一帧缩略图; 图片为 null (由调用方按路径加载), 拍照时为相机返回的小图
     */
    public Bitmap getThumbBitmap() {
        if (thumbBitmap == null && PictureMimeType.isVideo(pictureType) && path != null) {
            thumbBitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        }
        return thumbBitmap;
    }

    @Override
    public String toString() {
        return "LocalMedia{path='" + path + "', pictureType='" + pictureType + "'}";
    }
}
