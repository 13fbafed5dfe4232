/*
 * Settings screen for a logged-in user. It loads the stored setting flags into switch buttons and
 * sends each change as a "-Begin" event on the default EventBus, first registering the matching
 * command with UserEventWatcher if it is missing. Replies are handled in onUserEvent when events
 * with the same prefix and an "-End" suffix arrive. The five boolean fields mirror the switches,
 * and each click flips one before the update is sent. The screen finishes itself whenever the user
 * is not logged in, both at creation and on every resume.
 */
package com.meldara.yibian3.user.view;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.meldara.util.BaseUserEvent;
import com.meldara.yibian3.R;
import com.meldara.yibian3.common.CleanMessageUtil;
import com.meldara.yibian3.common.CommonOperater;
import com.meldara.yibian3.common.ServerConfig;
import com.meldara.yibian3.common.event.UserEventWatcher;
import com.meldara.yibian3.common.json.SimpleJsonMsgData;
import com.meldara.yibian3.common.json.SimpleJsonResult;
import com.meldara.yibian3.log.LogUtil;
import com.meldara.yibian3.user.common.UserDataManager;
import com.meldara.yibian3.user.controller.ApplyAuthenticateCommand;
import com.meldara.yibian3.user.controller.LogoutCommand;
import com.meldara.yibian3.user.controller.SetNicknameCommand;
import com.meldara.yibian3.user.controller.UserSettingCommand;
import com.meldara.yibian3.user.model.UserSetting;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class UserSettingActivity extends AppCompatActivity {

    private static final String TAG = "UserSettingActivity";

    /**
     * Assigned only on the logged-in path in onCreate. The posted runnable and checkNewVersion
     * read it through this field.
     */
    Activity context;
    /**
     * Set inside the runnable posted from onCreate. checkNewVersion and dialogChoice read it, so
     * they depend on that runnable having already run.
     */
    Resources resources;
    @BindView(R.id.setting_nickname_textview)
    TextView nicknameTextView;
    /**
     * Reference to the settings held by UserDataManager when the screen was laid out. A successful
     * reply replaces the manager's copy but not this field.
     */
    UserSetting userSetting;
    /**
     * These five flags are false until loaded. If no settings are stored, they stay false and the
     * switches keep whatever background the layout gives them.
     */
    boolean dayNightMode = false;
    boolean autoPlayVideo = false;
    boolean allowTalkPush = false;
    boolean allowSystemPush = false;
    boolean locationPublish = false;
    @BindView(R.id.setting_checkbox_night_mode)
    Button settingCheckboxNightMode;
    @BindView(R.id.setting_checkbox_auto_play_video)
    Button settingCheckboxAutoPlayVideo;
    @BindView(R.id.setting_checkbox_allow_pm_push)
    Button settingCheckboxAllowPmPush;
    @BindView(R.id.setting_checkbox_notify)
    Button settingCheckboxNotify;
    @BindView(R.id.setting_checkbox_location_publish)
    Button settingCheckboxLocationPublish;
    @BindView(R.id.setting_cache_size)
    TextView settingCacheSize;
    @BindView(R.id.setting_current_version)
    TextView settingCurrentVersion;
    @BindView(R.id.setting_version_new)
    ImageView settingVersionNew;
    @BindView(R.id.setting_permission_user)
    TextView settingPermissionUser;
    @BindView(R.id.setting_feedback)
    TextView settingFeedback;
    @BindView(R.id.setting_friend_recommendation)
    TextView settingFriendRecommendation;
    @BindView(R.id.setting_go_back)
    ImageView settingGoBack;
    @BindView(R.id.setting_use_help_new)
    ImageView settingUseHelpNew;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_setting);
        ButterKnife.bind(this);

        // Registration happens before the login check, so an instance that finishes at once is
        // still registered until onDestroy unregisters it.
        EventBus.getDefault().register(this);

        // A logged-out user never gets the setup below, and context stays null.
        if (!UserDataManager.instance.isLogin) {
            finish();
        } else {
            context = this;
            // The setup runs later on the main thread, as a message posted through the decor view
            // rather than inside onCreate itself.
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        resources = context.getResources();

                        userSetting = UserDataManager.instance.userSetting;
                        // With no stored settings, the flags, the permission label and the
                        // nickname are all left as they are; only the version and cache size are
                        // filled in.
                        if (UserDataManager.instance.userSetting != null) {
                            // Night mode uses the opposite sense to the other flags: a stored 0
                            // means on. The other four treat any value above 0 as on, so a stored
                            // 2 also counts as on.
                            dayNightMode = (userSetting.getDayOrNight() == 0);
                            autoPlayVideo = (userSetting.getAutoPlayVideo() > 0);
                            allowTalkPush = (userSetting.getAllowTalkPush() > 0);
                            allowSystemPush = (userSetting.getAutoPushGoodInfo() > 0);
                            locationPublish = (userSetting.getShareLocation() > 0);
                            // The switches show the loaded flags.
                            settingCheckboxNightMode.setBackgroundResource(dayNightMode ? R.drawable.switch_on : R.drawable.switch_off);
                            settingCheckboxAutoPlayVideo.setBackgroundResource(autoPlayVideo ? R.drawable.switch_on : R.drawable.switch_off);
                            settingCheckboxAllowPmPush.setBackgroundResource(allowTalkPush ? R.drawable.switch_on : R.drawable.switch_off);
                            settingCheckboxNotify.setBackgroundResource(allowSystemPush ? R.drawable.switch_on : R.drawable.switch_off);
                            settingCheckboxLocationPublish.setBackgroundResource(locationPublish ? R.drawable.switch_on : R.drawable.switch_off);
                            // The stored choice of who may send private messages, in dialogChoice's order.
                            int[] permissionNames = {R.string.pm_allow_all, R.string.pm_allow_following, R.string.pm_block};
                            // getChatPermission is used directly as an index from 0 to 2. Any
                            // other value throws, and the outer catch then finishes the screen.
                            settingPermissionUser.setText(permissionNames[userSetting.getChatPermission()]);
                            nicknameTextView.setText(UserDataManager.instance.user.getNickname());
                        }

                        String currentVersion = resources.getString(R.string.version);
                        settingCurrentVersion.setText(context.getString(R.string.current_version, currentVersion));
                        // Kept in its own try so that a failure to measure the cache only leaves
                        // the size text blank instead of closing the screen.
                        try {
                            String cache = CleanMessageUtil.getTotalCacheSize(context);
                            settingCacheSize.setText(cache);
                        } catch (Exception ex) {
                            LogUtil.error(ex);
                        }
                    } catch (Exception ex) {
                        LogUtil.error(ex);
                        context.finish();
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();

        // Drops the settings and logout commands this screen may have registered, so the next
        // screen that needs them registers them again.
        UserEventWatcher.instance.removeCommand("Usersetting-Begin");
        UserEventWatcher.instance.removeCommand("Logout-Begin");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked again on every resume, so a logout that happened while this screen was paused
        // closes it on return.
        if (!UserDataManager.instance.isLogin) {
            finish();
        }
    }

    /**
     * Clears only the login flag and the user object. The stored userSetting is left in place.
     */
    final void resetForLogout() {
        UserDataManager.instance.isLogin = false;
        UserDataManager.instance.user = null;
    }

    /**
     * Delivered on the main thread, so the handlers below may update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(BaseUserEvent e) {
        if (e != null) {
            String name = e.getName();
            // Every BaseUserEvent reaches this subscriber, including the "-Begin" requests this
            // screen posts itself. Those are skipped by their suffix, and only the three "-End"
            // names below are acted on.
            if (name != null && !name.endsWith("Begin")) {
                try {
                    if (name.equals("Usersetting-End")) {
                        // When a request fails, its event carries an Exception as the data. The
                        // same check is repeated in all three branches before the data is cast to
                        // a result.
                        if (e.getData() instanceof Exception) {
                            CommonOperater.instance.showException(this, e.getException());
                        } else {
                            // This is an unchecked cast to the raw type. A non-result payload
                            // throws ClassCastException, which the outer catch logs.
                            SimpleJsonResult<UserSetting> result = (SimpleJsonResult) e.getData();
                            // State 1 means success and the reply's settings are kept for the
                            // next opening. Any other state shows the server's message, and the
                            // switch keeps its new position.
                            if (result.getState() != 1) {
                                CommonOperater.instance.alert(this, result.getData().getMsg());

                            } else {
                                UserDataManager.instance.userSetting = result.getData();
                            }
                        }
                    }
                    else if (name.equals("Logout-End")) {
                        if (e.getData() instanceof Exception) {
                            CommonOperater.instance.showException(this, e.getException());
                        } else {
                            SimpleJsonResult<SimpleJsonMsgData> result = (SimpleJsonResult) e.getData();
                            // Only state 1 logs the user out locally, shows the success toast and
                            // closes the screen. Any other state shows the server's message and
                            // leaves the login intact.
                            if (result.getState() == 1) {
                                resetForLogout();
                                CommonOperater.instance.info(this, "退出成功");
                                finish();
                            } else {
                                CommonOperater.instance.alert(this, result.getData().getMsg());
                            }
                        }
                    } else if (name.equals("SetNickname-End")) {
                        if (e.getData() instanceof Exception) {
                            CommonOperater.instance.showException(this, e.getException());
                        } else {
                            SimpleJsonResult<SimpleJsonMsgData> result = (SimpleJsonResult) e.getData();
                            if (result.getState() == 1) {
                                // The new name comes from the event's extra data, not from the
                                // result. Both the label and the cached user are updated only
                                // after the server accepts it.
                                String nickname = (String) e.getExtraData();
                                nicknameTextView.setText(nickname);
                                nicknameTextView.invalidate();
                                UserDataManager.instance.user.setNickname(nickname);
                            } else {
                                CommonOperater.instance.alert(this, result.getData().getMsg());
                            }
                        }
                    }
                } catch (Exception ex) {
                    LogUtil.error(ex);
                }
            }
        }
    }


    @OnClick(R.id.setting_go_back)
    public void onSettingGoBackClicked() {
        finish();
    }

    @OnClick(R.id.setting_friend_recommendation)
    public void onSettingFriendRecommendationClicked() {
        CommonOperater.instance.shareAppToThirdPlatform(this);
    }

    @OnClick(R.id.setting_feedback)
    public void onSettingFeedbackClicked() {
        CommonOperater.instance.showFeedback(this);
    }

    @OnClick(R.id.setting_nickname_container)
    public void onNicknameContainerClicked() {
        // The dialog opens only for a logged-in user, because the reply handler writes to
        // UserDataManager's user.
        if (UserDataManager.instance.isLogin) {
            new MaterialDialog.Builder(this)
                    .title(R.string.user_search_hint)
                    .customView(R.layout.nickname_input_dialog, false)
                    .positiveText(R.string.label_commit)
                    .negativeText(R.string.cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            try {
                                // The dialog is dismissed first; its custom view can still be read
                                // afterwards.
                                dialog.dismiss();

                                TextView contentView = (TextView) dialog.getCustomView().findViewById(R.id.input_content);
                                if (contentView != null) {
                                    String newName = contentView.getText().toString().trim();
                                    // Input is trimmed, and a name that is blank after trimming
                                    // sends nothing.
                                    if (newName.length() > 0) {
                                        // The command is registered only if absent, so repeated
                                        // submissions reuse one SetNicknameCommand. The same
                                        // pattern is used in updateSetting, logout and
                                        // authenticate.
                                        if (!UserEventWatcher.instance.isCommandExist("SetNickname-Begin")) {
                                            UserEventWatcher.instance.addCommand("SetNickname-Begin", new SetNicknameCommand());
                                        }
                                        EventBus.getDefault().post(new BaseUserEvent("SetNickname-Begin").addPara("nickname", newName));
                                    }
                                }
                            } catch (Exception ex) {
                                LogUtil.error(ex);
                            }
                        }
                    })
                    .show();
        }
    }

    @OnClick(R.id.setting_permission_user)
    public void onSettingPermissionUserClicked() {
        dialogChoice();
    }

    @OnClick(R.id.setting_checkbox_night_mode)
    public void onSettingCheckboxNightModeClicked() {
        dayNightMode = !dayNightMode;
        // The switch changes at once, before the server answers. A rejected update leaves both the
        // flag and the switch in their new state.
        this.settingCheckboxNightMode.setBackgroundResource(dayNightMode ? R.drawable.switch_on : R.drawable.switch_off);
        this.settingCheckboxNightMode.invalidate();
        // Sent under key 0, with 0 when night mode is now on and 1 when off, as it is loaded.
        updateSetting(0, dayNightMode ? 0 : 1);
    }

    @OnClick(R.id.setting_checkbox_auto_play_video)
    public void onSettingCheckboxAutoPlayVideoClicked() {
        autoPlayVideo = !autoPlayVideo;
        this.settingCheckboxAutoPlayVideo.setBackgroundResource(autoPlayVideo ? R.drawable.switch_on : R.drawable.switch_off);
        this.settingCheckboxAutoPlayVideo.invalidate();
        // Auto play is sent under key 5 with value 1 when on. For example, turning it on from off
        // flips the flag to true, shows switch_on and sends key 5 with value 1.
        updateSetting(5, !autoPlayVideo ? 0 : 1);
    }

    @OnClick(R.id.setting_checkbox_allow_pm_push)
    public void onSettingCheckboxAllowPmPushClicked() {
        allowTalkPush = !allowTalkPush;
        this.settingCheckboxAllowPmPush.setBackgroundResource(allowTalkPush ? R.drawable.switch_on : R.drawable.switch_off);
        this.settingCheckboxAllowPmPush.invalidate();
        // Private-message push uses key 9, with 1 meaning on.
        updateSetting(9, !allowTalkPush ? 0 : 1);
    }

    @OnClick(R.id.setting_checkbox_notify)
    public void onSettingCheckboxNotifyClicked() {
        allowSystemPush = !allowSystemPush;
        this.settingCheckboxNotify.setBackgroundResource(allowSystemPush ? R.drawable.switch_on : R.drawable.switch_off);
        this.settingCheckboxNotify.invalidate();
        // System push uses key 7, with 1 meaning on, and is loaded from getAutoPushGoodInfo.
        updateSetting(7, !allowSystemPush ? 0 : 1);
    }

    @OnClick(R.id.setting_checkbox_location_publish)
    public void onSettingCheckboxLocationPublishClicked() {
        locationPublish = !locationPublish;
        this.settingCheckboxLocationPublish.setBackgroundResource(locationPublish ? R.drawable.switch_on : R.drawable.switch_off);
        this.settingCheckboxLocationPublish.invalidate();
        // Location sharing uses key 8, with 1 meaning on, and is loaded from getShareLocation.
        updateSetting(8, !locationPublish ? 0 : 1);
    }

    @OnClick(R.id.setting_use_help_new)
    public void onSettingUseHelpNewClicked() {
        CommonOperater.instance.showHelp(this);
    }

    @OnClick(R.id.setting_contact_us_container)
    public void onSettingContactUsContainer() {
        CommonOperater.instance.showContactUs(this);
    }

    @OnClick(R.id.setting_cache_size)
    public void onSettingCacheSizeClicked() {
        // The cache is cleared through the application context, then measured again so the label
        // shows the size that remains.
        CleanMessageUtil.clearAllCache(getApplicationContext());
        try {
            String cache = CleanMessageUtil.getTotalCacheSize(this);
            settingCacheSize.setText(cache);
        } catch (Exception ex) {
            LogUtil.error(ex);
        }
    }

    @OnClick(R.id.setting_version_new)
    public void onSettingVersionNewClicked() {
        checkNewVersion();
    }

    @OnClick(R.id.setting_current_version)
    public void onSettingCurrentVersionClicked() {
        checkNewVersion();
    }

    /**
     * The app version comes from the version string resource. It reads resources, so it relies on
     * the setup runnable having run.
     */
    private void checkNewVersion() {
        try {
            String latestVersion = ServerConfig.generalServerInfo.getAppVersion();
            // An empty or null server version shows the "no update" message.
            if (TextUtils.isEmpty(latestVersion)) {
                CommonOperater.instance.info(this, resources.getString(R.string.ssl_update_none));
            } else {
                String currentVersion = resources.getString(R.string.version);
                // The two versions are compared as plain strings with String.compareTo. A notice
                // appears only when the built-in version sorts before the server's; an equal or
                // later string shows nothing.
                if (currentVersion.compareTo(latestVersion) < 0) {
                    CommonOperater.instance.info(this, context.getString(R.string.ssl_notify_avail_fmt, latestVersion));
                }
            }
        } catch (Exception ex) {
            LogUtil.error(ex);
        }
    }

    @OnClick(R.id.setting_user_license_container)
    public void onSettingUserLicenseContainer() {
        CommonOperater.instance.showProtocolAndPrivacy(this);
    }

    @OnClick(R.id.setting_reset_app_guide_container)
    public void onSettingResetAppGuideContainer() {
        CommonOperater.instance.showHelp(this);
    }

    private void dialogChoice() {
        // The order matches permissionNames in onCreate, so the chosen index is also the stored
        // permission value.
        final String[] items ={
                resources.getString(R.string.pm_allow_all),
                resources.getString(R.string.pm_allow_following),
                resources.getString(R.string.pm_block)};
        new MaterialDialog.Builder(UserSettingActivity.this)
                .title("请选择")
                .items(items)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // The label changes at once, before the server replies, and stays changed
                        // even if the update is rejected.
                        UserSettingActivity.this.settingPermissionUser.setText(items[which]);
                        UserSettingActivity.this.settingPermissionUser.invalidate();
                        dialog.dismiss();
                        // The chosen index, from 0 to 2, is sent under key 10.
                        updateSetting(10, which);
                    }
                })
                .show();
    }

    /**
     * Sends a single key/value change for the current user. The reply arrives as
     * "Usersetting-End", and on success onUserEvent replaces the stored settings with the server's
     * copy.
     */
    void updateSetting(int idx, int value) {
        if (!UserEventWatcher.instance.isCommandExist("Usersetting-Begin")) {
            UserEventWatcher.instance.addCommand("Usersetting-Begin", new UserSettingCommand());
        }
        EventBus.getDefault().post(new BaseUserEvent("Usersetting-Begin")
                .addPara("userId", UserDataManager.instance.user.getId())
                .addPara("key", idx)
                .addPara("value", value));
    }


    @OnClick(R.id.setting_logout)
    public void onSettingLogoutClicked() {
        // A logged-out tap does nothing. The outcome is handled in the "Logout-End" branch of
        // onUserEvent.
        if (UserDataManager.instance.isLogin) {
            if (!UserEventWatcher.instance.isCommandExist("Logout-Begin")) {
                UserEventWatcher.instance.addCommand("Logout-Begin", new LogoutCommand());
            }
            EventBus.getDefault().post(new BaseUserEvent("Logout-Begin"));
        }
    }

    @OnClick(R.id.apply_authenticate)
    public void applyAuthenticate() {
        // A logged-in user sends the request; anyone else is sent to the register and login screen
        // instead.
        if (UserDataManager.instance.isLogin) {
            if (!UserEventWatcher.instance.isCommandExist("ApplyAuthenticate-Begin")) {
                UserEventWatcher.instance.addCommand("ApplyAuthenticate-Begin", new ApplyAuthenticateCommand());
            }
            EventBus.getDefault().post(new BaseUserEvent("ApplyAuthenticate-Begin"));
        } else {
            CommonOperater.instance.showRegisterAndLogin(this);
        }
    }
}
