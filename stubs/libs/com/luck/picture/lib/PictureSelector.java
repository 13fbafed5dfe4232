// Stand-in for the PictureSelector library (not served): only the members the app calls.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Picking goes to Android's own content picker or camera (startActivityForResult on the Activity
 * or support Fragment); obtainMultipleResult turns the returned Uri / ClipData into LocalMedia.
 * The external previews open the file in a viewer (ACTION_VIEW).
 */
public final class PictureSelector {

    private static final String TAG = "PictureSelector";

    /**
     * 最近一次请求的媒体类型, 返回数据里没有类型时按它补
     */
    static int sLastMimeType = PictureMimeType.ofImage();

    /**
     * 最近一次请求的 Context, 用来把 content:// 的选择复制到 cache 目录
     */
    static Context sContext;

    private final Activity activity;
    private final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.getActivity(), fragment);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(this, mimeType, true);
    }

    void startActivityForResult(Intent intent, int requestCode) {
        sContext = activity.getApplicationContext();
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 选择结果: data 的 Uri 或 ClipData 中的每一项; 拍照只返回小图时 path 为 null
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        // The library reads back the list its own picker put in the result intent; this stub
        // builds LocalMedia from Android's returned ClipData, single Uri or camera thumbnail, and
        // a null intent gives an empty list.
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                Uri uri = clipData.getItemAt(i).getUri();
                if (uri != null) {
                    result.add(toLocalMedia(uri, data.getType()));
                }
            }
        } else if (data.getData() != null) {
            result.add(toLocalMedia(data.getData(), data.getType()));
        } else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            result.add(new LocalMedia(null, "image/jpeg", (Bitmap) data.getExtras().get("data")));
        }
        return result;
    }

    private static LocalMedia toLocalMedia(Uri uri, String type) {
        String path = "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
        if ("content".equals(uri.getScheme())) {
            // 同原库, 交给 app 一个可读的文件: 内容经 ContentResolver 复制到 cache 目录, 类型也由它给
            ContentResolver resolver = sContext.getContentResolver();
            String resolved = resolver.getType(uri);
            type = resolved != null ? resolved : type;
            File file = new File(sContext.getCacheDir(), "picked_" + uri.getLastPathSegment());
            try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                Log.w(TAG, "cannot copy " + uri, e);
            }
            path = file.getPath();
        }
        String pictureType = mimeTypeOf(path);
        if (pictureType == null) {
            if (type != null && !type.endsWith("*")) {
                pictureType = type;
            } else {
                pictureType = sLastMimeType == PictureMimeType.ofVideo() ? "video/mp4" : "image/jpeg";
            }
        }
        return new LocalMedia(path, pictureType, null);
    }

    private static String mimeTypeOf(String path) {
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
                return "image/png";
            case "gif":
                return "image/gif";
            case "webp":
                return "image/webp";
            case "mp4":
                return "video/mp4";
            case "3gp":
                return "video/3gpp";
            case "mp3":
                return "audio/mpeg";
            default:
                return null;
        }
    }

    public void externalPicturePreview(int position, List<LocalMedia> medias) {
        // The library opens its own swipeable preview of the whole list at position; here only the
        // one item at position goes to an outside viewer, and when no viewer exists the failure is
        // only logged.
        LocalMedia media = medias.get(position);
        view(media.getPath(), media.getPictureType());
    }

    public void externalPictureVideo(String path) {
        view(path, "video/*");
    }

    public void externalPictureAudio(String path) {
        view(path, "audio/*");
    }

    private void view(String path, String type) {
        Uri uri = path.startsWith("content:") ? Uri.parse(path) : Uri.fromFile(new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            // 没有可打开的查看器
            Log.w(TAG, "no viewer for " + path, e);
        }
    }
}
