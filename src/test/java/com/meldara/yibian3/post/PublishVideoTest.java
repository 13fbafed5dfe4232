/*
 * Publishes videos built by mp4 with chosen durations. A 3-second one is refused after its upload
 * with the too-short message, and the progress dialog is closed. An 8-second one is delivered and
 * shows in the feed with its play count and duration.
 */
package com.meldara.yibian3.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.meldara.yibian3.R;
import com.meldara.yibian3.common.MessageBox;
import com.meldara.yibian3.post.view.PostNewActivity;

import org.junit.Test;

/** Job 3: a video post, its duration read by the server; a video under 5 s is refused. */
public class PublishVideoTest extends PostTestBase {

    @Test
    public void videoIsPublishedWithItsDurationAndAShortOneIsRefused() throws Exception {
        PostNewActivity post = startPost("13900000301", "短视频");

        // The refusal is awaited after the VideoUpload end event, so it arrives with the upload's
        // answer rather than from the screen's own checks.
        pickMedia(post, R.id.post_btn_media_type_video, mp4("short.mp4", 3));
        publish(post, "太短的视频");
        events.await("VideoUpload-End");
        idle();
        assertEquals("视频太短，不能少于5秒", toast());
        assertFalse(MessageBox.instance.isProgressDialogShowing());

        pickMedia(post, R.id.post_btn_media_type_video, mp4("clip.mp4", 8));
        String content = "八秒的视频 " + System.nanoTime();
        publish(post, content);
        events.await("VideoUpload-End");
        events.await("DeliverInfo-End");
        idle();
        assertEquals("发布成功", toast());

        openMain();
        // 00:08 is the 8 seconds written into the mvhd, shown as minutes and seconds.
        assertNotNull(findText(feedRow(content), "0次播放  00:08"));
    }
}
