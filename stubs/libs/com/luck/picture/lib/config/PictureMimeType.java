// Stand-in for PictureSelector's PictureMimeType (library not served): only the members the app
// calls.
package com.luck.picture.lib.config;

/**
 * Media kinds are 1 image, 2 video, 3 audio; a picture type is a mime type such as "image/jpeg" or
 * "video/mp4".
 */
public final class PictureMimeType {

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }

    /**
     * 1 图片, 2 视频, 3 音频
     */
    public static int isPictureType(String pictureType) {
        if (pictureType == null) {
            return 1;
        }
        if (pictureType.startsWith("video")) {
            return 2;
        }
        if (pictureType.startsWith("audio")) {
            return 3;
        }
        return 1;
    }

    public static int pictureToVideo(String pictureType) {
        return isPictureType(pictureType);
    }

    public static boolean isVideo(String pictureType) {
        return pictureType != null && pictureType.startsWith("video");
    }
}
