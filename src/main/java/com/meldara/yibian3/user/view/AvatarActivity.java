/*
 * Lets the signed-in user pick a new avatar image and save it in two server steps driven by
 * EventBus events. onCreate registers on the bus and posts a runnable that registers the upload
 * and set-avatar commands with UserEventWatcher and shows the current avatar. A pick made through
 * MediaSelectUtil comes back in onActivityResult and is kept in selectedMedia; submit posts
 * "UploadAvatar-Begin". onUserEvent then turns a successful "UploadAvatar-End" into
 * "SetAvatar-Begin" carrying the returned picture URL, and a successful "SetAvatar-End" reloads
 * the image and posts "AVATAR_CHANGED". onDestroy unregisters from the bus and removes both
 * commands.
 */
package com.meldara.yibian3.user.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.meldara.util.BaseUserEvent;
import com.meldara.yibian3.R;
import com.meldara.yibian3.chat.view.MediaSelectUtil;
import com.meldara.yibian3.common.CommonOperater;
import com.meldara.yibian3.common.GlobalData;
import com.meldara.yibian3.common.MessageBox;
import com.meldara.yibian3.common.event.UserEventWatcher;
import com.meldara.yibian3.common.json.SimpleJsonMsgData;
import com.meldara.yibian3.common.json.SimpleJsonResult;
import com.meldara.yibian3.log.LogUtil;
import com.meldara.yibian3.post.model.MediaSingleUploadData;
import com.meldara.yibian3.user.common.UserDataManager;
import com.meldara.yibian3.user.controller.SetAvatarCommand;
import com.meldara.yibian3.user.controller.UploadAvatarCommand;
import com.meldara.yibian3.user.model.User;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class AvatarActivity extends AppCompatActivity {
    private static final String TAG = "AvatarActivity";

    Activity context;
    Resources resources;
    @BindView(R.id.avatar_go_back)
    ImageView avatarGoBack;
    @BindView(R.id.avatar_image)
    SimpleDraweeView avatarImage;
    @BindView(R.id.avatar_btn_submit)
    Button avatarBtnSubmit;

    /**
     * Copied from UserDataManager in the setup runnable and read again for the userId of the
     * "SetAvatar-Begin" event.
     */
    User user;
    /**
     * Created on the first image click and reused for later clicks.
     */
    MediaSelectUtil mediaSelectUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avatar);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        context = this;

        // The setup runs on the main thread after onCreate returns; any exception inside it is
        // logged and the screen is closed.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                try {
                    resources = context.getResources();

                    // A command is added only when none exists under that key, so one already
                    // registered under the same name is kept, not replaced.
                    if (!UserEventWatcher.instance.isCommandExist("UploadAvatar-Begin"))
                    {
                        UserEventWatcher.instance.addCommand("UploadAvatar-Begin", new UploadAvatarCommand());
                    }
                    if (!UserEventWatcher.instance.isCommandExist("SetAvatar-Begin"))
                    {
                        UserEventWatcher.instance.addCommand("SetAvatar-Begin", new SetAvatarCommand());
                    }

                    // If no user is held, user.getAvatar() throws, the catch logs it and the
                    // screen closes.
                    user = UserDataManager.instance.user;

                    // A null or empty avatar URL skips loading and leaves the image the layout
                    // gives.
                    if (!TextUtils.isEmpty(user.getAvatar())) {
                        Glide.with(context)
                                .load(user.getAvatar())
                                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                                .placeholder(R.drawable.em_default_avatar)
                                .error(R.drawable.banner_load_fail)
                                .into(avatarImage);
                    }
                } catch (Exception ex) {
                    LogUtil.error(ex);
                    context.finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();

        // Removing both keys means the watcher no longer holds these commands once this screen is
        // gone.
        UserEventWatcher.instance.removeCommand("UploadAvatar-Begin");
        UserEventWatcher.instance.removeCommand("SetAvatar-Begin");
    }

    @OnClick(R.id.avatar_go_back)
    public void onAvatarGoBackClicked() {
        finish();
    }

    @OnClick(R.id.avatar_image)
    public void onAvatarImageClicked() {
        if(mediaSelectUtil == null){
            mediaSelectUtil = new MediaSelectUtil(this);
        }
        // Request 0 opens the selector, and the chosen image only arrives later in
        // onActivityResult. The submit button uploads it.
        mediaSelectUtil.doFetchMedia(0);
        // selectedMedia still holds any earlier pick at this point, so the prompt shows only while
        // nothing has been picked yet.
        if (selectedMedia == null)
            CommonOperater.instance.info(this, "请选择图片");
    }

    /**
     * Set only in onActivityResult to the first picked picture and read by the submit handler.
     */
    LocalMedia selectedMedia;

    @OnClick(R.id.avatar_btn_submit)
    public void onAvatarBtnSubmitClicked() {
        if (UserDataManager.instance.user == null) {
            CommonOperater.instance.alert(this, "请先登录~");
            return;
        }

        // Without a picked image the click does nothing. Disabling the button blocks a second
        // upload until a failed reply enables it again, and the progress dialog is hidden when
        // the "UploadAvatar-End" reply arrives.
        if (selectedMedia != null) {
            avatarBtnSubmit.setEnabled(false);
            MessageBox.instance.showProgressDialog(this);

            // The event name matches the key UploadAvatarCommand was added under in onCreate; the
            // picked media and user id travel as named parameters.
            EventBus.getDefault().post(new BaseUserEvent("UploadAvatar-Begin")
                    .addPara("localMedia", selectedMedia)
                    .addPara("userId", UserDataManager.instance.user.getId()));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<LocalMedia> selectedLocalMedia;
        // A cancelled or failed pick leaves selectedMedia as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // picture selector request code
                case PictureConfig.CHOOSE_REQUEST:
                    // Only the first item of the result is used, and only when isPictureType
                    // returns 1 for its type; any other pick is ignored.
                    selectedLocalMedia = PictureSelector.obtainMultipleResult(data);
                    if (selectedLocalMedia != null && selectedLocalMedia.size() > 0) {
                        if (1 == PictureMimeType.isPictureType(selectedLocalMedia.get(0).getPictureType())) {
                            selectedMedia = selectedLocalMedia.get(0);

                            // A ready thumbnail bitmap is shown directly; otherwise Glide loads
                            // the file path with the app-wide cache strategy.
                            if (selectedMedia.getThumbBitmap() != null) {
                                avatarImage.setImageBitmap(selectedMedia.getThumbBitmap());
                            }
                            else {
                                Glide
                                        .with(this)
                                        .load(selectedMedia.getPath())
                                        .diskCacheStrategy(GlobalData.instance.glideCacheStrategy)
                                        .into(avatarImage);
                            }
                            avatarImage.invalidate();
                        }
                    }
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(BaseUserEvent event) {
        if (event != null) {
            String eventName = event.getName();
            // Names ending in "Begin" are requests, not replies, so they are skipped here.
            if (eventName != null && !eventName.endsWith("Begin")) {
                try {
                    if (eventName.equals("UploadAvatar-End")) {
                        MessageBox.instance.hideProgressDialog();

                        // Exception data marks a failed request: the button is enabled again so
                        // the user can retry.
                        if (event.getData() instanceof Exception) {
                            avatarBtnSubmit.setEnabled(true);
                            CommonOperater.instance.showException(this, event.getException());
                        } else {
                            // The result is cast without a type check; state 1 means success, and
                            // any other state shows the server message from getData().getMsg().
                            SimpleJsonResult<MediaSingleUploadData> result = (SimpleJsonResult) event.getData();

                            if (result.getState() == 1) {
                                // The URL from the upload reply is sent with the user id as the
                                // second step, and the dialog hidden above is shown again until
                                // "SetAvatar-End" arrives.
                                EventBus.getDefault().post(new BaseUserEvent("SetAvatar-Begin")
                                        .addPara("newAvatarUrl", result.getData().getPicUrl())
                                        .addPara("userId", user.getId()));

                                MessageBox.instance.showProgressDialog(this);
                            } else {
                                avatarBtnSubmit.setEnabled(true);
                                CommonOperater.instance.alert(this, result.getData().getMsg());
                            }
                        }
                    } else if (eventName.equals("SetAvatar-End")) {
                        MessageBox.instance.hideProgressDialog();

                        if (event.getData() instanceof Exception) {
                            avatarBtnSubmit.setEnabled(true);
                            CommonOperater.instance.showException(this, event.getException());
                        } else {
                            SimpleJsonResult<SimpleJsonMsgData> result = (SimpleJsonResult) event.getData();
                            if (result.getState() == 1) {
                                CommonOperater.instance.success(this, "更新成功");
                                // The earlier Glide request on the view is cleared first, then the
                                // avatar is read from UserDataManager's current user, not from the
                                // URL just sent. On success the submit button stays disabled.
                                Glide.clear(avatarImage);
                                Glide
                                        .with(context)
                                        .load(UserDataManager.instance.user.getAvatar())
                                        .diskCacheStrategy(GlobalData.instance.glideCacheStrategy)
                                        .placeholder(R.drawable.em_default_avatar)
                                        .error(R.drawable.banner_load_fail)
                                        .into(avatarImage);

                                // Posted as a BaseUserEvent, the type the other screens subscribe to.
                                EventBus.getDefault().post(new BaseUserEvent("AVATAR_CHANGED"));
                            } else {
                                avatarBtnSubmit.setEnabled(true);
                                CommonOperater.instance.alert(this, result.getData().getMsg());
                            }
                        }
                    }
                } catch (Exception ex) {
                    // Any failure while handling a reply is only logged.
                    LogUtil.error(ex);
                }
            }
        }
    }

}
