/*
 * Checks the refusals of the post screen. A logged-out user pressing either post control is sent
 * to the login screen. A missing topic or blank content is refused with a toast before any request
 * goes out. Typed text and its remaining count survive a recreation. Failed picture uploads show
 * their message and close the progress dialog. The proof that no post request went out is that no
 * DeliverInfo event appears among the recorded events.
 */
package com.meldara.yibian3.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meldara.util.BaseUserEvent;
import com.meldara.yibian3.R;
import com.meldara.yibian3.common.MessageBox;
import com.meldara.yibian3.discover.view.TopicDetailActivity;
import com.meldara.yibian3.post.view.PostNewActivity;
import com.meldara.yibian3.user.view.LoginActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Job 5: the post screen's own checks. */
public class PostChecksTest extends PostTestBase {

    @Test
    public void loggedOutIsSentToLogIn() {
        // No user is registered in this test, so the main screen starts logged out.
        openMain();
        assertEquals(LoginActivity.class.getName(), clickPostButton().getComponent().getClassName());
        TopicDetailActivity page = openTopicPage(openMoreTopics(), "美食");
        click(page, R.id.title_topic_detail_publish);
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noTopicAndEmptyContentAreRefusedBeforeAnyRequest() {
        // A null topic leaves the topic button unchosen.
        PostNewActivity post = startPost("13900000501", null);
        publish(post, "没有选话题");
        assertEquals("请选择话题", toast());
        clickRow((ListView) openTopicChooser(post).findViewById(R.id.post_select_topic_hot_listview), "旅行");
        // Content of only spaces must count as empty, so the check happens after trimming.
        publish(post, "   ");
        assertEquals("请输入内容", toast());
        // An event whose name begins with DeliverInfo would mean the post request was started.
        for (BaseUserEvent event : events.seen) {
            assertFalse(event.getName().startsWith("DeliverInfo"));
        }
    }

    @Test
    public void recreatingTheScreenKeepsTheTextAndItsCount() {
        register("13900000503", "secret503");
        openMain();
        // The screen is built through a controller, not openPostScreen, so that this same screen
        // can be recreated below.
        ActivityController<PostNewActivity> screen = Robolectric.buildActivity(PostNewActivity.class, clickPostButton()).setup();
        idle();
        ((EditText) screen.get().findViewById(R.id.post_text_content)).setText("转屏前写的");
        screen.recreate(); // as a rotation does: the editor gets its text back before the screen's setup runs
        idle();
        assertEquals("转屏前写的", ((EditText) screen.get().findViewById(R.id.post_text_content)).getText().toString());
        // 转屏前写的 is five characters and 295 remain, so the limit is 300 counted per character. A
        // count reset to the full limit would show that the text came back without its count.
        assertEquals("还可以输入295字", ((TextView) screen.get().findViewById(R.id.post_text_length_available)).getText().toString());
    }

    @Test
    public void failedUploadsShowTheirMessages() throws Exception {
        PostNewActivity post = startPost("13900000502", "旅行");
        // The empty file sits beside the other pictures in the cache folder and is truncated to
        // zero bytes.
        File empty = new File(png("ok.png").getParentFile(), "empty.png");
        Files.write(empty.toPath(), new byte[0]);

        // A good picture with an empty one goes through the multi-picture upload, and the mix must
        // make it fail.
        pickMedia(post, R.id.post_btn_media_type_picture, png("ok.png"), empty);
        publish(post, "一张坏图");
        events.await("MediaMultiUpload-End");
        idle();
        assertEquals("上传失败，请重试", toast());
        assertFalse(MessageBox.instance.isProgressDialogShowing());

        // A lone picture takes the single-upload path, and its empty body draws a different
        // message from the multi-upload failure.
        pickMedia(post, R.id.post_btn_media_type_picture, empty);
        publish(post, "一张空图");
        events.await("MediaSingleUpload-End");
        idle();
        assertEquals("文件是空的", toast());
        assertFalse(MessageBox.instance.isProgressDialogShowing());
        // Both failures must stop before delivery.
        for (BaseUserEvent event : events.seen) {
            assertFalse(event.getName().startsWith("DeliverInfo"));
        }
    }
}
