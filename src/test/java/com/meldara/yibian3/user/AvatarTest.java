/*
 * Tests changing the avatar from my page. A tap on the picture starts an ACTION_GET_CONTENT
 * picker, the test answers it with a file, and submit leads to UploadAvatar, then SetAvatar, then
 * AVATAR_CHANGED. The first test checks that the returned file URL reaches the current user, the
 * my-page picture and a later login. The second test checks that tapping the picture again only
 * reopens the picker, and that a failed upload leaves submit enabled so it can be retried.
 */
package com.meldara.yibian3.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meldara.yibian3.R;
import com.meldara.yibian3.main.view.MainActivity;
import com.meldara.yibian3.user.common.UserDataManager;
import com.meldara.yibian3.user.view.AvatarActivity;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AvatarTest extends UserTestBase {

    @Test
    public void uploadedAvatarShowsOnMyPage() throws Exception {
        register("13900000401", "abc123");
        MainActivity main = startMain();
        // The same view is kept so that its controller can be checked after the change.
        SimpleDraweeView mineAvatar = openMine(main).getView().findViewById(R.id.avatar_image);
        click(mineAvatar);
        AvatarActivity avatar = next(main, AvatarActivity.class);
        click(avatar, R.id.avatar_image);
        File png = png("me.png");
        // Tapping the picture started the picker for a result; the test answers it as the chooser
        // would.
        Intent picker = shadowOf(avatar).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(avatar).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        click(avatar, R.id.avatar_btn_submit);
        // Each event is awaited in turn: the upload, the setting of the new URL, then the change
        // notice that the page reacts to.
        events.await("UploadAvatar-End");
        events.await("SetAvatar-End");
        events.await("AVATAR_CHANGED");
        idle();
        String url = UserDataManager.instance.user.getAvatar();
        assertTrue(url, url.contains("/files/"));
        // The drawee's controller names the new URL, which shows that my page was given the
        // uploaded picture.
        assertTrue(mineAvatar.getController().toString(), mineAvatar.getController().toString().contains(url));
        // A fresh login reads the user from the server, so the URL it returns shows that the
        // change was stored.
        dropSession();
        login("13900000401", "abc123");
        assertEquals(url, UserDataManager.instance.user.getAvatar());
    }

    @Test
    public void aSecondTapPicksAgainAndAFailedUploadCanBeRetried() throws Exception {
        register("13900000402", "abc123");
        MainActivity main = startMain();
        click(openMine(main).getView().findViewById(R.id.avatar_image));
        AvatarActivity avatar = next(main, AvatarActivity.class);
        // Only a path is built and no file is written, so the upload of this pick has nothing to
        // read.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me2.png");
        click(avatar, R.id.avatar_image);
        shadowOf(avatar).receiveResult(shadowOf(avatar).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png)));
        // tapping the picture again only opens the picker again
        click(avatar, R.id.avatar_image);
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(avatar).getNextStartedActivityForResult().intent.getAction());
        // Picking a file alone starts no upload; uploading waits for submit.
        assertFalse(events.seen.stream().anyMatch(e -> e.getName().equals("UploadAvatar-Begin")));

        // the picked file is gone: the upload fails, and submit can be tapped again
        click(avatar, R.id.avatar_btn_submit);
        events.await("UploadAvatar-End");
        idle();
        assertTrue(avatar.findViewById(R.id.avatar_btn_submit).isEnabled());
        // Writes the file at the path already picked, so the retry reads the same URI and
        // succeeds.
        png("me2.png");
        click(avatar, R.id.avatar_btn_submit);
        events.await("UploadAvatar-End");
        events.await("SetAvatar-End");
        assertTrue(UserDataManager.instance.user.getAvatar().contains("/files/"));
    }
}
