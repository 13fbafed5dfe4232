package com.meldara.yibian3.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.meldara.util.BaseUserEvent;
import com.meldara.yibian3.R;
import com.meldara.yibian3.common.MessageBox;
import com.meldara.yibian3.discover.view.TopicDetailActivity;
import com.meldara.yibian3.post.view.PostNewActivity;
import com.meldara.yibian3.user.view.LoginActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** Job 5: the post screen's own checks. */
public class PostChecksTest extends PostTestBase {

    @Test
    public void loggedOutIsSentToLogIn() {
        openMain();
        assertEquals(LoginActivity.class.getName(), clickPostButton().getComponent().getClassName());
        TopicDetailActivity page = openTopicPage(openMoreTopics(), "美食");
        click(page, R.id.title_topic_detail_publish);
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noTopicAndEmptyContentAreRefusedBeforeAnyRequest() {
        PostNewActivity post = startPost("13900000501", null);
        publish(post, "没有选话题");
        assertEquals("请选择话题", toast());
        clickRow((ListView) openTopicChooser(post).findViewById(R.id.post_select_topic_hot_listview), "旅行");
        publish(post, "   ");
        assertEquals("请输入内容", toast());
        for (BaseUserEvent event : events.seen) {
            assertFalse(event.getName().startsWith("DeliverInfo"));
        }
    }

    @Test
    public void failedUploadsShowTheirMessages() throws Exception {
        PostNewActivity post = startPost("13900000502", "旅行");
        File empty = new File(png("ok.png").getParentFile(), "empty.png");
        Files.write(empty.toPath(), new byte[0]);

        pickMedia(post, R.id.post_btn_media_type_picture, png("ok.png"), empty);
        publish(post, "一张坏图");
        events.await("MediaMultiUpload-End");
        idle();
        assertEquals("上传失败，请重试", toast());
        assertFalse(MessageBox.instance.isProgressDialogShowing());

        pickMedia(post, R.id.post_btn_media_type_picture, empty);
        publish(post, "一张空图");
        events.await("MediaSingleUpload-End");
        idle();
        assertEquals("文件是空的", toast());
        assertFalse(MessageBox.instance.isProgressDialogShowing());
        for (BaseUserEvent event : events.seen) {
            assertFalse(event.getName().startsWith("DeliverInfo"));
        }
    }
}
