/*
 * Robolectric tests check the user settings screen, opened from the gear icon on the Mine
 * fragment, and its effect on the server. They cover five on/off switches and the private-message
 * permission, clearing the cache, the version check, sharing the app, the verification request,
 * feedback, logging out, and the storage permission asked for at start. Settings changes are
 * checked by awaiting the Usersetting-End event and reading its result state. Switch states are
 * checked by the background drawable on each switch view. Each test first registers its own phone
 * number, so the accounts do not share server state.
 */
package com.meldara.yibian3.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.meldara.util.BaseUserEvent;
import com.meldara.util.Params;
import com.meldara.yibian3.R;
import com.meldara.yibian3.common.json.SimpleJsonResult;
import com.meldara.yibian3.main.view.MainActivity;
import com.meldara.yibian3.user.common.UserDataManager;
import com.meldara.yibian3.user.controller.SetNicknameCommand;
import com.meldara.yibian3.user.view.FeedbackActivity;
import com.meldara.yibian3.user.view.UserSettingActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SettingsTest extends UserTestBase {

    private UserSettingActivity openSettings(MainActivity main) {
        click(openMine(main).getView().findViewById(R.id.user_setting_imageview));
        return next(main, UserSettingActivity.class);
    }

    /**
     * Each switch click sends one settings command, and the click only counts if the server's
     * result state is 1.
     */
    private void toggle(UserSettingActivity s, int id) {
        click(s, id);
        assertEquals(1, ((SimpleJsonResult<?>) events.await("Usersetting-End").getData()).getState());
    }

    /**
     * Checks each switch's shown state through its background: switch_on when the flag is true,
     * switch_off when it is false.
     */
    private static void assertSwitches(UserSettingActivity s, boolean night, boolean video, boolean pm, boolean notify, boolean location) {
        assertEquals(night ? R.drawable.switch_on : R.drawable.switch_off, background(s.findViewById(R.id.setting_checkbox_night_mode)));
        assertEquals(video ? R.drawable.switch_on : R.drawable.switch_off, background(s.findViewById(R.id.setting_checkbox_auto_play_video)));
        assertEquals(pm ? R.drawable.switch_on : R.drawable.switch_off, background(s.findViewById(R.id.setting_checkbox_allow_pm_push)));
        assertEquals(notify ? R.drawable.switch_on : R.drawable.switch_off, background(s.findViewById(R.id.setting_checkbox_notify)));
        assertEquals(location ? R.drawable.switch_on : R.drawable.switch_off, background(s.findViewById(R.id.setting_checkbox_location_publish)));
    }

    @Test
    public void switchesAreSavedAndShownAgainOnReopening() {
        register("13900000501", "abc123");
        MainActivity main = startMain();
        UserSettingActivity s = openSettings(main);
        // A new account starts with night mode off and the other four switches on.
        assertSwitches(s, false, true, true, true, true);
        toggle(s, R.id.setting_checkbox_night_mode);
        toggle(s, R.id.setting_checkbox_auto_play_video);
        toggle(s, R.id.setting_checkbox_location_publish);
        toggle(s, R.id.setting_checkbox_allow_pm_push);
        // Notify is toggled twice, so it ends up back on. The other four switches are toggled once
        // each, which gives the expected pattern true, false, false, true, false.
        toggle(s, R.id.setting_checkbox_notify);
        toggle(s, R.id.setting_checkbox_notify);
        click(s, R.id.setting_permission_user);
        com.afollestad.materialdialogs.MaterialDialog who = (com.afollestad.materialdialogs.MaterialDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Picks item 1 of the private-message permission dialog, passing the pm_allow_following
        // text, just as a user's tap would.
        who.onItemSelected(who, new View(s), 1, str(R.string.pm_allow_following), false);
        assertEquals(1, ((SimpleJsonResult<?>) events.await("Usersetting-End").getData()).getState());
        assertEquals(str(R.string.pm_allow_following), text(s.getWindow().getDecorView(), R.id.setting_permission_user));
        click(s, R.id.setting_go_back);
        UserSettingActivity again = openSettings(main);
        assertSwitches(again, true, false, false, true, false);
        assertEquals(str(R.string.pm_allow_following), text(again.getWindow().getDecorView(), R.id.setting_permission_user));

        // The same switch pattern appears after the session is dropped and the account logs in
        // again, so the values are not kept only by the open screen.
        dropSession();
        login("13900000501", "abc123");
        assertSwitches(openSettings(startMain()), true, false, false, true, false);
    }

    @Test
    public void cacheVersionRecommendFeedbackAndVerification() throws Exception {
        register("13900000502", "abc123");
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cached.bin");
        // A 50 KiB file in the cache directory makes sure the cache size shown is not "0K" before
        // clearing.
        Files.write(cached.toPath(), new byte[50 * 1024]);
        MainActivity main = startMain();
        click(((android.view.ViewGroup) main.findViewById(android.R.id.tabs)).getChildAt(1));  // 发现 loads the server's settings
        // Waits for the guest server info to finish loading before settings opens, since the
        // version check relies on it.
        events.await("GetServerInfoForGuest-End");
        UserSettingActivity s = openSettings(main);
        assertNotEquals("0K", text(s.getWindow().getDecorView(), R.id.setting_cache_size));
        click(s, R.id.setting_clear_container);
        assertEquals("0K", text(s.getWindow().getDecorView(), R.id.setting_cache_size));
        assertFalse(cached.exists());

        assertEquals("当前版本：1.0", text(s.getWindow().getDecorView(), R.id.setting_current_version));
        click(s, R.id.setting_current_version);
        // With version 1.0, the check must not show a "发现新版本" (new version found) toast.
        // String.valueOf keeps the test from failing on a null toast.
        assertFalse(String.valueOf(toast()).startsWith("发现新版本"));

        click(s, R.id.setting_friend_recommendation);
        Intent chooser = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Recommending the app opens a chooser that wraps an ACTION_SEND intent.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        click(s, R.id.setting_apply_authenticate);
        assertEquals(1, ((SimpleJsonResult<?>) events.await("ApplyAuthenticate-End").getData()).getState());

        click(s, R.id.setting_feedback);
        FeedbackActivity feedback = next(s, FeedbackActivity.class);
        click(feedback, R.id.feedback_submit);
        // Submitting empty feedback is refused with the info_input_content toast. Only content and
        // contact together lead to a success toast and a closed screen.
        assertEquals(str(R.string.info_input_content), toast());
        ((TextView) feedback.findViewById(R.id.feedback_content)).setText("很好用");
        ((TextView) feedback.findViewById(R.id.feedback_contact)).setText("13900000502");
        click(feedback, R.id.feedback_submit);
        events.await("Feedback-End");
        idle();
        assertEquals(str(R.string.feedback_succeed), toast());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void logoutShowsLoggedOutAndTheServerRefusesTheOldSession() {
        register("13900000503", "abc123");
        MainActivity main = startMain();
        View mine = openMine(main).getView();
        assertEquals(View.GONE, mine.findViewById(R.id.login_now_btn).getVisibility());
        UserSettingActivity s = openSettings(main);
        // The main activity is stopped while settings logs out and resumed afterwards. The Mine
        // fragment's login button is checked only after the resume.
        mainController.pause().stop();
        click(s, R.id.setting_logout);
        events.await("Logout-End");
        idle();
        assertEquals("退出成功", toast());
        assertTrue(s.isFinishing());
        mainController.start().resume();
        idle();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.login_now_btn).getVisibility());
        assertFalse(UserDataManager.instance.isLogin);
        // Running the nickname command straight after logout gets state 0, which shows the server
        // no longer accepts the old session.
        BaseUserEvent end = run(SetNicknameCommand.EVENT_BEGIN, new SetNicknameCommand(), new Params().addParam("nickname", "x"));
        assertEquals(0, ((SimpleJsonResult<?>) end.getData()).getState());
    }

    @Test
    public void grantingStorageAtStartCachesPicturesOnDisk() {
        MainActivity main = startMain();
        // Starting the main screen asks for storage permission with REQUEST_CODE_OF_SDCARD. Until
        // that permission is granted, Glide caches only the result images (RESULT).
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(com.meldara.yibian3.common.AppConfig.REQUEST_CODE_OF_SDCARD, asked.requestCode);
        assertEquals(com.bumptech.glide.load.engine.DiskCacheStrategy.RESULT, com.meldara.yibian3.common.GlobalData.instance.glideCacheStrategy);
        // Grants the requested permissions in the shadow application and then sends granted
        // results to the activity. After that, Glide switches to caching everything (ALL) and GPS
        // is no longer marked forbidden.
        shadowOf(main.getApplication()).grantPermissions(asked.requestedPermissions);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED, android.content.pm.PackageManager.PERMISSION_GRANTED});
        assertEquals(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL, com.meldara.yibian3.common.GlobalData.instance.glideCacheStrategy);
        assertFalse(com.meldara.yibian3.common.GlobalData.instance.isGpsForbidden);
    }
}
