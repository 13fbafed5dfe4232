/*
 * Lets a signed-in user compose a post with text, a topic, and either images or a video, then
 * publishes it through a chain of events on the default EventBus. Publishing posts an upload
 * "…-Begin" event for the selected media, or goes straight to DeliverInfo-Begin for text only. The
 * matching "…-End" event, handled in onUserEvent, copies the returned URLs into the same Params
 * and posts DeliverInfo-Begin, whose End event reports the outcome and clears the form on success.
 * Command objects are registered on UserEventWatcher under each Begin event's name before posting,
 * and all four are removed in onDestroyView. The selected media list is shared by the grid
 * adapter, the picker and the publish logic, and onActivityResult replaces it with each picker
 * result.
 */
package com.meldara.yibian3.main.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.meldara.util.BaseUserEvent;
import com.meldara.util.Params;
import com.meldara.yibian3.R;
import com.meldara.yibian3.common.AppConfig;
import com.meldara.yibian3.common.CommonOperater;
import com.meldara.yibian3.common.DeviceConfig;
import com.meldara.yibian3.common.MessageBox;
import com.meldara.yibian3.common.ServerConfig;
import com.meldara.yibian3.common.event.UserEventWatcher;
import com.meldara.yibian3.common.json.SimpleJsonMsgData;
import com.meldara.yibian3.common.json.SimpleJsonResult;
import com.meldara.yibian3.discover.model.Topic;
import com.meldara.yibian3.log.LogUtil;
import com.meldara.yibian3.post.adapter.GridImageAdapter;
import com.meldara.yibian3.post.controller.DeliverInfoCommand;
import com.meldara.yibian3.post.controller.MediaMultiUploadCommand;
import com.meldara.yibian3.post.controller.MediaSingleUploadCommand;
import com.meldara.yibian3.post.controller.VideoUploadCommand;
import com.meldara.yibian3.post.model.MediaMultiUploadData;
import com.meldara.yibian3.post.model.MediaSingleUploadData;
import com.meldara.yibian3.post.view.FullyGridLayoutManager;
import com.meldara.yibian3.post.view.SelectTopicActivity;
import com.meldara.yibian3.user.common.UserDataManager;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Must be attached to an activity when its view is created, because the context, resources and
 * picker all come from getActivity().
 */
public class PostNewFragment extends Fragment {
    private static final String TAG = "PostNewFragment";

    /**
     * Host activity captured in onCreateView; used as the context for dialogs, notices and the
     * sign-in prompt.
     */
    Activity context;

    /**
     * Holds the ButterKnife bindings; released in onDestroyView, after which the bound view fields
     * must not be touched.
     */
    Unbinder unbinder;

    @BindView(R.id.title_post_cancel)
    ImageView titlePostCancel;
    @BindView(R.id.title_post_do_publish)
    Button titlePostDoPublish;
    @BindView(R.id.post_text_content)
    EditText postTextContent;
    @BindView(R.id.post_text_length_available)
    TextView postTextLengthAvailable;
    @BindView(R.id.post_btn_select_topic)
    Button postBtnSelectTopic;
    @BindView(R.id.post_media_container)
    RecyclerView postMediaContainer;
    @BindView(R.id.post_btn_media_type_picture)
    Button postBtnMediaTypePicture;
    @BindView(R.id.post_btn_media_type_video)
    Button postBtnMediaTypeVideo;
    @BindView(R.id.post_hide_me)
    CheckBox postHideMe;
    @BindView(R.id.is_origin)
    CheckBox isOrigin;
    @BindView(R.id.is_allow_repost)
    CheckBox isAllowRepost;
    @BindView(R.id.post_bottom_container)
    LinearLayout postBottomContainer;

    //true 打开相册，false 拍照
    boolean pic_or_camera = true;
    //选择的媒体类型
    int chooseMode = PictureMimeType.ofImage();
    /**
     * Upper bound handed to the picker and the grid adapter. The picture button sets it to the
     * image limit, and the video button or a video result sets it to the video limit. The adapter
     * only gets the value that is current when the deferred setup runs.
     */
    int maxSelectNum = ServerConfig.maxPostImageCountOfInfo;

    /**
     * Picker theme, assigned in the deferred setup in onCreateView; it stays zero until that runs.
     */
    int themeId;
    //多选
    int choose_multiple = 2;
    /**
     * Picker preview switches. doFetchMedia and onActivityResult rewrite the three preview flags
     * whenever the media mode changes, so these start values only matter until then.
     */
    boolean preview_img = true;
    boolean preview_video = false;
    boolean preview_audio = true;
    boolean is_camera = true;
    boolean enable_crop = false;
    boolean cb_compress = false;
    boolean cb_hide = false;
    boolean cb_isGif = true;
    boolean cb_styleCrop = false;
    boolean cb_crop_circular = false;
    boolean cb_showCropFrame = false;
    boolean cb_showCropGrid = false;
    boolean cb_voice = false;
    int aspect_ratio_x = 1, aspect_ratio_y = 1;
    /**
     * Grid cell size in pixels, a third of the screen width to match the three-column grid; for
     * example, a 1080-pixel-wide screen gives 360. The gallery branch passes it as the crop ratio
     * and the camera branch as the thumbnail size.
     */
    int imageWidth = DeviceConfig.widthPixel / 3;
    /**
     * Created in the deferred setup; it opens the picker in whatever mode chooseMode holds, so the
     * add cell keeps adding the same kind of media.
     */
    GridImageAdapter.onAddPicClickListener onAddPicClickListener;

    /**
     * Current selection. The adapter is given this reference, and onActivityResult replaces it
     * with the picker's result and hands the new list to the adapter, so the two must be updated
     * together. Its size and the type of its first element choose the upload route when
     * publishing.
     */
    List<LocalMedia> selectedLocalMedia = new ArrayList<>();
    GridImageAdapter gridImageAdapter;

    /**
     * Set only by a TOPIC_SELECTED event. Publishing is refused while it is null, and
     * clearAllContent leaves it in place.
     */
    Topic topicSelected;
    /**
     * Reset by clearAllContent but not read in this class; publishing reads the text from the edit
     * box into a local variable of the same name.
     */
    String content;
    /**
     * Reset by clearAllContent; the infoType sent to the server is chosen separately in each
     * publishing branch.
     */
    int infoType = 0;
    /**
     * Mirrors the hide-me checkbox through its change listener and is sent as 1 or 0.
     */
    boolean hideMe;
    /**
     * Set in the deferred setup. String lookups in the publish and result handlers go through it,
     * so they rely on that setup having run.
     */
    Resources resources;

    /**
     * Inflates and binds the layout and registers for events at once, but defers the rest of the
     * setup to a Runnable posted on the decor view, which runs later on the main thread.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_fragment_post_new, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Paired with the unregister in onDestroyView. EventBus throws if the same instance
        // registers twice, so the two calls must stay balanced.
        EventBus.getDefault().register(this);
        context = getActivity();
        getActivity().getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                // Any failure in the setup is only logged, which can leave the grid, listeners or
                // resources unset.
                try {
                    resources = context.getResources();

                    // Handled by this fragment's own onUserEvent, which moves focus to the text
                    // box once the view is live.
                    EventBus.getDefault().post(new BaseUserEvent("POST_EDIT_FOCUS"));
                    themeId = R.style.picture_default_style;
                    onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
                        @Override
                        public void onAddPicClick() {
                            doFetchMedia(chooseMode == PictureMimeType.ofImage() ? 0 : 1);
                        }
                    };

                    // Three columns, matching imageWidth.
                    FullyGridLayoutManager manager = new FullyGridLayoutManager(getActivity(),
                            3, GridLayoutManager.VERTICAL, false);
                    postMediaContainer.setLayoutManager(manager);
                    gridImageAdapter = new GridImageAdapter(getActivity(), onAddPicClickListener);
                    // The adapter shares this list, so clearing it in clearAllContent empties the
                    // grid after notifyDataSetChanged.
                    gridImageAdapter.setList(selectedLocalMedia);
                    gridImageAdapter.setSelectMax(maxSelectNum);
                    postMediaContainer.setAdapter(gridImageAdapter);
                    gridImageAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position, View v) {
                            // The position indexes selectedLocalMedia, which is the list the
                            // adapter displays.
                            LocalMedia media = selectedLocalMedia.get(position);
                            String pictureType = media.getPictureType();
                            // The cases follow the preview comments: 1 is an image, 2 a video and
                            // 3 audio. Any other value shows nothing.
                            int mediaType = PictureMimeType.pictureToVideo(pictureType);
                            switch (mediaType) {
                                case 1:
                                    // 预览图片
                                    PictureSelector.create(PostNewFragment.this).externalPicturePreview(position, selectedLocalMedia);
                                    break;
                                case 2:
                                    // 预览视频
                                    PictureSelector.create(PostNewFragment.this).externalPictureVideo(media.getPath());
                                    break;
                                case 3:
                                    // 预览音频
                                    PictureSelector.create(PostNewFragment.this).externalPictureAudio(media.getPath());
                                    break;
                            }
                        }
                    });

                    // A guest is shown the sign-in prompt, and an authenticated user gets the
                    // repost-allowed box ticked by default.
                    if(!UserDataManager.instance.isLogin || UserDataManager.instance.user==null){
                        CommonOperater.instance.showRegisterAndLogin(context);
                    }else {
                        if(UserDataManager.instance.user.getIsAuthenticated()>0) {
                            isAllowRepost.setChecked(true);
                        }
                    }

                    // Registered here and again on demand when publishing, so the command exists
                    // whichever path the user takes; the existence check avoids registering it
                    // twice.
                    if(!UserEventWatcher.instance.isCommandExist("DeliverInfo-Begin"))
                        UserEventWatcher.instance.addCommand("DeliverInfo-Begin",new DeliverInfoCommand());
                }catch (Exception ex){
                    LogUtil.error(ex);
                }
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregistering first stops End events from reaching this handler after the views are
        // unbound. The command removals mean a later view creation registers fresh commands.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        unbinder.unbind();
        UserEventWatcher.instance.removeCommand("DeliverInfo-Begin");
        UserEventWatcher.instance.removeCommand("MediaSingleUpload-Begin");
        UserEventWatcher.instance.removeCommand("MediaMultiUpload-Begin");
        UserEventWatcher.instance.removeCommand("VideoUpload-Begin");

        // Stops any video player the picker's previews or the grid may have started.
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * Runs on the main thread because it touches views. Names ending in Begin are skipped because
     * the fragment posts those itself on the same bus and they are for the registered commands.
     * Each upload End branch hides the progress dialog and re-enables publishing, then either
     * shows the exception or reads the SimpleJsonResult, where state 1 means success. Any
     * exception, such as a failed cast, is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(BaseUserEvent event) {
        if (event != null) {
            String eventName = event.getName();
            if(eventName!=null){
                if(eventName.endsWith("Begin"))return;

                try {
                    if (eventName.equals("TOPIC_SELECTED")) {
                        // The data is expected to be a Topic, whose name then labels the topic
                        // button.
                        topicSelected = (Topic) event.getData();
                        postBtnSelectTopic.setText(topicSelected.getName());
                    } else if (eventName.equals("POST_EDIT_FOCUS")) {
                        postTextContent.requestFocus();
                    } else if (eventName.equals("VideoUpload-End")) {
                        MessageBox.instance.hideProgressDialog();
                        titlePostDoPublish.setEnabled(true);
                        // A command reports failure by putting an Exception in the data; the
                        // message shown comes from getException.
                        if (event.getData() instanceof Exception) {
                            CommonOperater.instance.showException(context, event.getException());
                        } else {
                            SimpleJsonResult<MediaSingleUploadData> result = (SimpleJsonResult<MediaSingleUploadData>) event.getData();
                            if (result.getState() == 1) {
                                MediaSingleUploadData data = result.getData();
                                // Videos the server reports as shorter than 5 seconds are refused.
                                // For example, 3 shows the too-short notice and nothing is
                                // delivered, while 5 or a null duration goes on to delivery.
                                if (data.getVideoDuration() != null && data.getVideoDuration() < 5) {
                                    CommonOperater.instance.info(context, getResources().getString(R.string.video_too_short));
                                } else {
                                    // The extra data is the same Params built when publishing. The
                                    // local media entry is dropped before the Params is reused for
                                    // DeliverInfo, and the returned video URL, duration and
                                    // thumbnail are added.
                                    Params params = (Params) event.getExtraData();
                                    params.remove("localMedia");
                                    params.addParam("urlList", data.getVideoUrl());
                                    params.addParam("duration", data.getVideoDuration());
                                    params.addParam("thumbNailUrl", data.getVideoThumbUrl());

                                    // The dialog and the disabled button stay until
                                    // DeliverInfo-End.
                                    MessageBox.instance.showProgressDialog(context);
                                    titlePostDoPublish.setEnabled(false);
                                    EventBus.getDefault().post(new BaseUserEvent("DeliverInfo-Begin", params));
                                }
                            } else {
                                // A state other than 1 carries a server message, which is shown as
                                // an alert; publishing stays enabled for another try.
                                CommonOperater.instance.alert(context, result.getData().getMsg());
                            }
                        }
                    } else if (eventName.equals("MediaSingleUpload-End")) {
                        MessageBox.instance.hideProgressDialog();
                        titlePostDoPublish.setEnabled(true);
                        if (event.getData() instanceof Exception) {
                            CommonOperater.instance.showException(context, event.getException());
                        } else {
                            SimpleJsonResult<MediaSingleUploadData> result = (SimpleJsonResult<MediaSingleUploadData>) event.getData();
                            if (result.getState() == 1) {
                                // On the single-image route, the one returned picture URL becomes
                                // urlList.
                                Params params = (Params) event.getExtraData();

                                params.remove("localMedia");
                                params.addParam("urlList", result.getData().getPicUrl());
                                MessageBox.instance.showProgressDialog(context);
                                titlePostDoPublish.setEnabled(false);
                                EventBus.getDefault().post(new BaseUserEvent("DeliverInfo-Begin", params));
                            } else {
                                CommonOperater.instance.alert(context, result.getData().getMsg());
                            }
                        }
                    } else if (eventName.equals("MediaMultiUpload-End")) {
                        MessageBox.instance.hideProgressDialog();
                        titlePostDoPublish.setEnabled(true);
                        if (event.getData() instanceof Exception) {
                            CommonOperater.instance.showException(context, event.getException());
                        } else {
                            SimpleJsonResult<MediaMultiUploadData> result = (SimpleJsonResult<MediaMultiUploadData>) event.getData();
                            if (result.getState() == 1) {
                                Params params = (Params) event.getExtraData();

                                // Builds a comma-separated URL list, starting from any urlList
                                // already in the Params (empty when publishing). For three results
                                // where the first two succeed with URLs a and b and the third
                                // fails, resUrl becomes "a,b" and failCnt is 1.
                                List<MediaSingleUploadData> reslist = result.getData().getPics();
                                String resUrl = (String) params.get("urlList");
                                resUrl = resUrl == null ? "" : resUrl;
                                int failCnt = 0;
                                for (MediaSingleUploadData mediaSingleUploadData : reslist) {
                                    if (mediaSingleUploadData.getSuccess() > 0) {
                                        if (resUrl.length() == 0) {
                                            resUrl = mediaSingleUploadData.getPicUrl();
                                        } else {
                                            resUrl += "," + mediaSingleUploadData.getPicUrl();
                                        }
                                    } else {
                                        failCnt++;
                                    }
                                }

                                // Written back even when some uploads failed, but it is only sent
                                // on when failCnt is zero.
                                params.put("urlList", resUrl);

                                // A single failed picture blocks the whole post: the
                                // upload-failure alert is shown and the button stays enabled.
                                if (failCnt == 0) {
                                    MessageBox.instance.showProgressDialog(context);
                                    titlePostDoPublish.setEnabled(false);
                                    EventBus.getDefault().post(new BaseUserEvent("DeliverInfo-Begin", params));
                                } else {
                                    CommonOperater.instance.alert(getActivity(),resources.getString(R.string.upload_fail_tip));
                                }
                            } else {
                                CommonOperater.instance.alert(context, result.getData().getMsg());
                            }
                        }
                    } else if (eventName.equals("DeliverInfo-End")) {
                        // Only the dialog is hidden first. The button is re-enabled after the
                        // result is shown, whatever the outcome.
                        MessageBox.instance.hideProgressDialog();
                        if (event.getData() instanceof Exception) {
                            CommonOperater.instance.showException(context, event.getException());
                        } else {
                            SimpleJsonResult<SimpleJsonMsgData> result = (SimpleJsonResult<SimpleJsonMsgData>) event.getData();
                            // On success the text and media are cleared, while the topic and
                            // checkbox states are kept.
                            if (result.getState() == 1) {
                                CommonOperater.instance.success(context,resources.getString(R.string.post_success));
                                clearAllContent();
                            } else {
                                CommonOperater.instance.alert(context, result.getData().getMsg());
                            }
                        }
                        titlePostDoPublish.setEnabled(true);
                    }
                }catch (Exception ex){
                    LogUtil.error(ex);
                }
            }
        }
    }

    /**
     * Resets the text and the media selection. selectedLocalMedia is cleared in place, so the
     * adapter, which holds the same list, shows an empty grid after the notify call. Setting empty
     * text fires onPostTextContentTextChanged, which refreshes the remaining-count label. The
     * topic, the checkboxes and hideMe keep their values.
     */
    void clearAllContent() {
        postTextContent.setText("");
        postMediaContainer.removeAllViews();
        content = "";
        infoType = 0;
        selectedLocalMedia.clear();
        gridImageAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.title_post_cancel)
    public void onTitlePostCancelClicked() {
        // Cancel only clears the draft; it does not leave the screen.
        clearAllContent();
    }

    /**
     * Checks login, topic and non-blank text, then picks an upload route from the selection. No
     * media goes straight to DeliverInfo with infoType 0, and one video goes through VideoUpload
     * with infoType 2. One image goes through MediaSingleUpload, and more than one item, whatever
     * its type, through MediaMultiUpload, both with infoType 1. Each route builds the same Params
     * with an empty URL list, zero duration and an empty thumbnail, which the End handlers fill
     * in. On any exception the button is re-enabled.
     */
    @OnClick(R.id.title_post_do_publish)
    public void onTitlePostDoPublishClicked() {
        // A guest is sent to sign-in and nothing is posted.
        if(!UserDataManager.instance.isLogin){
            CommonOperater.instance.showRegisterAndLogin(context);
            return;
        }

        if (topicSelected == null) {
            CommonOperater.instance.info(context, resources.getString(R.string.please_choose_topic));
            return;
        }

        // Surrounding whitespace is trimmed, so text of only spaces counts as empty, and the
        // trimmed text is what gets sent.
        String content = postTextContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            CommonOperater.instance.info(context, resources.getString(R.string.report_activity_toast_none_input));
            return;
        }

        // Re-enabled when an upload fails, when DeliverInfo ends, or at once if posting threw.
        titlePostDoPublish.setEnabled(false);

        try {
            if(!UserEventWatcher.instance.isCommandExist("DeliverInfo-Begin"))
                UserEventWatcher.instance.addCommand("DeliverInfo-Begin",new DeliverInfoCommand());

                if (selectedLocalMedia == null || selectedLocalMedia.size() == 0) {
                    //任务开始的事件数据，必须使用 Params类型，因为endEvent 会使用 extra数据中的 参数
                    Params params = new Params();
                    params.addParam("userId", UserDataManager.instance.user.getId());
                    params.addParam("content", content);
                    // The value 0 marks a text-only post.
                    params.addParam("infoType", "0");
                    params.addParam("urlList", "");
                    params.addParam("topicId", topicSelected.getId());
                    // The flags travel as 1 or 0.
                    params.addParam("hideMe", hideMe?1:0);
                    params.addParam("duration", 0);
                    params.addParam("thumbNailUrl", "");
                    params.addParam("isOrigin", isOrigin.isChecked()?1:0);
                    params.addParam("isAllowShare", isAllowRepost.isChecked()?1:0);

                    // With no media there is no upload step, so delivery starts directly and its
                    // End event finishes the flow.
                    EventBus.getDefault().post(new BaseUserEvent("DeliverInfo-Begin", params));
                } else {
                    if (selectedLocalMedia.size() == 1) {
                        // A single item is checked for video by its MIME type; anything else is
                        // treated as one image.
                        if (PictureMimeType.isVideo(selectedLocalMedia.get(0).getPictureType())) {
                            //视频文件
                            if(!UserEventWatcher.instance.isCommandExist("VideoUpload-Begin"))
                                UserEventWatcher.instance.addCommand("VideoUpload-Begin",new VideoUploadCommand());

                            Params params = new Params();
                            params.addParam("userId", UserDataManager.instance.user.getId());
                            params.addParam("content", content);
                            params.addParam("infoType", "2");
                            params.addParam("urlList", "");
                            params.addParam("topicId", topicSelected.getId());
                            params.addParam("hideMe", hideMe?1:0);
                            params.addParam("duration", 0);
                            params.addParam("thumbNailUrl", "");
                            params.addParam("isOrigin", isOrigin.isChecked()?1:0);
                            params.addParam("isAllowShare", isAllowRepost.isChecked()?1:0);
                            // The local media travels in the Params for the upload command, and
                            // the VideoUpload-End handler removes it before delivery.
                            params.addParam("localMedia", selectedLocalMedia.get(0));


                            // The same Params is passed as both the data and the extra data, and
                            // the End handler reads it back from the extra data to build the
                            // delivery request.
                            EventBus.getDefault().post(new BaseUserEvent("VideoUpload-Begin", params, params));
                        } else {
                            if(!UserEventWatcher.instance.isCommandExist("MediaSingleUpload-Begin"))
                                UserEventWatcher.instance.addCommand("MediaSingleUpload-Begin",new MediaSingleUploadCommand());

                            //图片文件，单图片上传
                            Params params = new Params();
                            params.addParam("userId", UserDataManager.instance.user.getId());
                            params.addParam("content", content);
                            params.addParam("infoType", "1");
                            params.addParam("urlList", "");
                            params.addParam("topicId", topicSelected.getId());
                            params.addParam("hideMe", hideMe?1:0);
                            params.addParam("duration", 0);
                            params.addParam("thumbNailUrl", "");
                            params.addParam("isOrigin", isOrigin.isChecked()?1:0);
                            params.addParam("isAllowShare", isAllowRepost.isChecked()?1:0);
                            params.addParam("localMedia", selectedLocalMedia.get(0));


                            // As with video, the Params doubles as data and extra data so that
                            // MediaSingleUpload-End can reuse it.
                            EventBus.getDefault().post(new BaseUserEvent("MediaSingleUpload-Begin", params, params));
                        }
                    } else {
                        if(!UserEventWatcher.instance.isCommandExist("MediaMultiUpload-Begin"))
                            UserEventWatcher.instance.addCommand("MediaMultiUpload-Begin",new MediaMultiUploadCommand());

                        //图片文件，多张图片上传
                        Params params = new Params();
                        params.addParam("userId", UserDataManager.instance.user.getId());
                        params.addParam("content", content);
                        params.addParam("infoType", "1");
                        params.addParam("urlList", "");
                        params.addParam("topicId", topicSelected.getId());
                        params.addParam("hideMe", hideMe?1:0);
                        params.addParam("duration", 0);
                        params.addParam("thumbNailUrl", "");
                        params.addParam("isOrigin", isOrigin.isChecked()?1:0);
                        params.addParam("isAllowShare", isAllowRepost.isChecked()?1:0);
                        // The whole list is passed here, not a single item.
                        params.addParam("localMedia", selectedLocalMedia);

                        EventBus.getDefault().post(new BaseUserEvent("MediaMultiUpload-Begin", params, params));
                    }
                }
        // Shown for every route once the Begin event is posted; the End handlers hide it.
        MessageBox.instance.showProgressDialog(context);
        }catch (Exception ex){
            LogUtil.error(ex);
            titlePostDoPublish.setEnabled(true);
        }

    }

    @OnClick(R.id.post_btn_select_topic)
    public void onPostBtnSelectTopicClicked() {
        // Started without requesting a result, so the fragment learns the chosen topic from a
        // TOPIC_SELECTED event.
        Intent intent = new Intent(getContext(), SelectTopicActivity.class);
        startActivity(intent);
    }

    @OnTextChanged(R.id.post_text_content)
    public void onPostTextContentTextChanged() {
        // The remaining count is the limit minus the current length. If the limit were 500 and 120
        // characters were typed, the label would show 380. The value is not clamped here, so it
        // can go negative.
        int leftNum = ServerConfig.maxInfoLength - postTextContent.length();
        String str = getResources().getString(R.string.post_count_available);
        // The placeholder AppConfig.REPLACER1 in the string resource is swapped for the count.
        str = str.replace(AppConfig.REPLACER1, String.valueOf(leftNum));
        postTextLengthAvailable.setText(str);
    }

    @OnClick(R.id.post_btn_media_type_picture)
    public void onPostBtnMediaTypePictureClicked() {
        // The limit is set before opening the picker so that the picker enforces the image count.
        maxSelectNum = ServerConfig.maxPostImageCountOfInfo;
        doFetchMedia(0);
    }

    @OnClick(R.id.post_btn_media_type_video)
    public void onPostBtnMediaTypeVideoClicked() {
        // The limit is switched to the video count before the picker opens in video mode.
        maxSelectNum = ServerConfig.maxPostVideoCountOfInfo;
        doFetchMedia(1);

    }

    @OnCheckedChanged(R.id.post_hide_me)
    public void onPostHideMeCheckedChanged() {
        hideMe = postHideMe.isChecked();
    }

    ///拍照选择或者图片选择
    void doFetchMedia(int newMediaOption) {
        // Option 0 switches to image mode and option 1 to video mode, and each sets the preview
        // flags to match. Any other value keeps the current mode and flags.
        if(newMediaOption==0){
            chooseMode = PictureMimeType.ofImage();
            preview_img = true;
            preview_video = false;
            preview_audio = false;
        }else if(newMediaOption==1){
            chooseMode = PictureMimeType.ofVideo();
            preview_img = false;
            preview_video = true;
            preview_audio = true;
        }

        try {
            // pic_or_camera stays true within this class, so the gallery branch is the one taken
            // here. Both branches pass the current selection so that it is preselected, and the
            // returned result replaces it as a whole.
            if (pic_or_camera) {
                PictureSelector.create(PostNewFragment.this)
                        .openGallery(chooseMode)// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .theme(themeId)// 主题样式
                        .maxSelectNum(maxSelectNum)
                        // 最大图片选择数量 int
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
                        .withAspectRatio(imageWidth, imageWidth)// int 裁剪比例
                        .hideBottomControls(cb_hide)// 是否隐藏uCrop工具栏 true or false
                        .isGif(cb_isGif)// 是否显示gif图片 true or false
                        .freeStyleCropEnabled(cb_styleCrop)// 裁剪框是否可拖拽 true or false
                        .circleDimmedLayer(cb_crop_circular)// 是否圆形裁剪 true or false
                        .showCropFrame(cb_showCropFrame)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                        .showCropGrid(cb_showCropGrid)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                        .openClickSound(cb_voice)// 是否开启点击声音 true or false
                        .selectionMedia(selectedLocalMedia)// 是否传入已选图片 List<LocalMedia> list
                        .videoMaxSecond(ServerConfig.videoMaxSeconds)
                        .videoMinSecond(ServerConfig.videoMinSeconds)
                        .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
            } else {
                // Camera branch: the settings are the same, except that the thumbnail size and
                // crop ratio come from different fields than in the gallery branch.
                PictureSelector.create(PostNewFragment.this)
                        .openCamera(chooseMode)// 单独拍照，也可录像或也可音频 看你传入的类型是图片or视频
                        .theme(themeId)// 主题样式设置 具体参考 values/styles
                        .maxSelectNum(maxSelectNum)// 最大图片选择数量
                        .minSelectNum(1)// 最小选择数量
                        .selectionMode(choose_multiple)// 多选 or 单选
                        .previewImage(preview_img)// 是否可预览图片
                        .previewVideo(preview_video)// 是否可预览视频
                        .enablePreviewAudio(preview_audio) // 是否可播放音频
                        .isCamera(is_camera)// 是否显示拍照按钮
                        .enableCrop(enable_crop)// 是否裁剪
                        .compress(cb_compress)// 是否压缩
                        .glideOverride(imageWidth, imageWidth)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                        .withAspectRatio(aspect_ratio_x, aspect_ratio_y)// 裁剪比例
                        .hideBottomControls(cb_hide)// 是否隐藏uCrop工具栏
                        .isGif(cb_isGif)// 是否显示gif图片
                        .freeStyleCropEnabled(cb_styleCrop)// 裁剪框是否可拖拽
                        .circleDimmedLayer(cb_crop_circular)// 是否圆形裁剪
                        .showCropFrame(cb_showCropFrame)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                        .showCropGrid(cb_showCropGrid)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                        .openClickSound(cb_voice)// 是否开启点击声音
                        .selectionMedia(selectedLocalMedia)// 是否传入已选图片
                        .videoMaxSecond(ServerConfig.videoMaxSeconds)
                        .videoMinSecond(ServerConfig.videoMinSeconds)
                        .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
            }
        }catch (Exception ex){
            // A picker failure is only logged, and the user sees nothing.
            LogUtil.error(ex);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful CHOOSE_REQUEST result is used; a cancelled pick keeps the previous
        // selection.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // The picker returns the full new selection, so the list is replaced rather
                    // than merged. The adapter is given the new reference so that both keep
                    // pointing at the same list.
                    selectedLocalMedia = PictureSelector.obtainMultipleResult(data);
                    gridImageAdapter.setList(selectedLocalMedia);
                    gridImageAdapter.notifyDataSetChanged();

                    //选中的是视频时切换到视频模式
                    if(selectedLocalMedia!=null && PictureMimeType.isVideo(selectedLocalMedia.get(0).getPictureType())
                            && chooseMode == PictureMimeType.ofImage()){
                        maxSelectNum = ServerConfig.maxPostVideoCountOfInfo;
                        chooseMode = PictureMimeType.ofVideo();
                        preview_img = false;
                        preview_video = true;
                        preview_audio = true;
                    }
                    break;
            }
        }
    }

}
