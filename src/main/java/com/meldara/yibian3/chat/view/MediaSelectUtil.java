package com.meldara.yibian3.chat.view;

import android.app.Activity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.meldara.yibian3.R;
import com.meldara.yibian3.common.DeviceConfig;
import com.meldara.yibian3.common.ServerConfig;
import com.meldara.yibian3.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens PictureSelector for chat media. The result reaches the given activity's onActivityResult
 * with request code 188. imageWidth is a third of DeviceConfig.widthPixel, taken when this object
 * is built, e.g. 1080 gives 360.
 */
public final class MediaSelectUtil
{

    private Activity context;


    /**
     * The selector is started from this activity, so it must be the one that handles code 188.
     */
    public MediaSelectUtil(Activity context)
    {
        this.context = context;
    }


    //=======================================基础设置条件=====================================

    //true : 使用PictureSelector图片选择器   false : 使用PictureSelector摄像头
    private boolean pic_or_camera = true;


    //选择图片格式【ofImage(图片),ofVideo(视频),ofAudio(音频)】
    private int chooseMode = PictureMimeType.ofImage();
    //主题
    private int themeId = R.style.picture_default_style;
    //最大选择数量
    private int maxSelectNum = ServerConfig.maxPostImageCountOfChat;
    //图片、视频、音频选择模式
    private int choose_multiple = 1;
    //是否可预览图片
    private boolean preview_img = true;
    //是否可预览视频
    private boolean preview_video = false;
    //是否可播放音频
    private boolean preview_audio = true;
    //是否显示拍照按钮
    private boolean is_camera = true;
    //是否开启裁剪功能
    private boolean enable_crop = false;
    //是否开启压缩
    private boolean cb_compress = false;
    //是否隐藏底部容器
    private boolean cb_hide = false;
    //是否显示GIF
    private boolean cb_isGif = true;
    //是否拖动裁剪框(固定)
    private boolean cb_styleCrop = false;
    //是否圆形裁剪
    private boolean cb_crop_circular = false;
    //是否显示裁剪边框
    private boolean cb_showCropFrame = false;
    //是否显示裁剪边框网格
    private boolean cb_showCropGrid = false;
    //是否开启点击声音
    private boolean cb_voice = false;
    //X轴比例（注意：设置了才有效果比如：1）
    private int aspect_ratio_x = 1;
    //Y轴比例（注意：设置了才有效果比如：1）
    private int aspect_ratio_y = 1;
    //每列宽度（注意：缩略图宽度）
    private int imageWidth = DeviceConfig.widthPixel / 3;

    //============================================================================================

    public void doFetchMedia(int mediaType)
    {
        // 0 selects images and 1 selects videos, with audio preview on for video. Any other value
        // keeps the mode and preview flags from the previous call or the field defaults.
        if (mediaType == 0)     //图款
        {
            chooseMode = PictureMimeType.ofImage();
            preview_img = true;
            preview_video = false;
            preview_audio = false;
        }
        else if (mediaType == 1)    //视频
        {
            chooseMode = PictureMimeType.ofVideo();
            preview_img = false;
            preview_video = true;
            preview_audio = true;
        }

        try
        {
            // pic_or_camera is not changed anywhere in this class, so the gallery branch is the
            // one taken.
            if (pic_or_camera)
            {
                // Here thumbnails load at a fixed 160x160. The crop ratio imageWidth:imageWidth
                // works out to 1:1.
                PictureSelector.create(context)
                        .openGallery(chooseMode)//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .theme(themeId)//主题样式设置
                        .maxSelectNum(maxSelectNum)// 最大图片选择数量 int
                        .minSelectNum(1)// 最小选择数量 int
                        .selectionMode(choose_multiple)// 多选 or 单选
                        .previewImage(preview_img)// 是否可预览图片 true or false
                        .previewVideo(preview_video)// 是否可预览视频 true or false
                        .enablePreviewAudio(preview_audio) // 是否可播放音频 true or false
                        .isCamera(is_camera)// 是否显示拍照按钮 true or false
                        .enableCrop(enable_crop)// 是否裁剪 true or false
                        .compress(cb_compress)// 是否压缩 true or false
                        .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                        .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中) true or false
                        .withAspectRatio(imageWidth, imageWidth)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                        .hideBottomControls(cb_hide)// 是否显示uCrop工具栏 true or false
                        .isGif(cb_isGif)// 是否显示gif图片 true or false
                        .freeStyleCropEnabled(cb_styleCrop)// 裁剪框是否可拖拽 true or false
                        .circleDimmedLayer(cb_crop_circular)// 是否圆形裁剪 true or false
                        .showCropFrame(cb_showCropFrame)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false true or false
                        .showCropGrid(cb_showCropGrid)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false true or false
                        .openClickSound(cb_voice)// 是否开启点击声音 true or false
                        .selectionMedia(selectedLocalMedia)// 是否传入已选图片 List<LocalMedia> list
                        .videoMaxSecond(ServerConfig.videoMaxSeconds)//视频最大秒数 int
                        .videoMinSecond(ServerConfig.videoMinSeconds)//视频最小秒数 int
                        .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
            }
            else
            {
                // This branch swaps the sizing: thumbnails load at imageWidth and the crop ratio
                // comes from aspect_ratio_x and aspect_ratio_y.
                PictureSelector.create(context)
                        .openCamera(chooseMode)//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .theme(themeId)//主题样式设置
                        .maxSelectNum(maxSelectNum)// 最大图片选择数量
                        .minSelectNum(1)// 最小选择数量
                        .selectionMode(choose_multiple)// 多选 or 单选
                        .previewImage(preview_img)// 是否可预览图片 true or false
                        .previewVideo(preview_video)// 是否可预览视频 true or false
                        .enablePreviewAudio(preview_audio) // 是否可播放音频 true or false
                        .isCamera(is_camera)// 是否显示拍照按钮 true or false
                        .enableCrop(enable_crop)// 是否裁剪 true or false
                        .compress(cb_compress)// 是否压缩 true or false
                        .glideOverride(imageWidth, imageWidth)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                        .withAspectRatio(aspect_ratio_x, aspect_ratio_y)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                        .hideBottomControls(cb_hide)// 是否显示uCrop工具栏 true or false
                        .isGif(cb_isGif)// 是否显示gif图片 true or false
                        .freeStyleCropEnabled(cb_styleCrop)// 裁剪框是否可拖拽 true or false
                        .circleDimmedLayer(cb_crop_circular)// 是否圆形裁剪 true or false
                        .showCropFrame(cb_showCropFrame)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false true or false
                        .showCropGrid(cb_showCropGrid)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false true or false
                        .openClickSound(cb_voice)// 是否开启点击声音 true or false
                        .selectionMedia(selectedLocalMedia)// 是否传入已选图片 List<LocalMedia> list
                        .videoMaxSecond(ServerConfig.videoMaxSeconds)//视频最大秒数 int
                        .videoMinSecond(ServerConfig.videoMinSeconds)//视频最小秒数 int
                        .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
            }

        }
        catch (Exception e)
        {
            LogUtil.error(e);
        }
    }

    /**
     * Public and shared by both branches. An empty list means nothing is preselected.
     */
    public List<LocalMedia> selectedLocalMedia = new ArrayList<>();
}
