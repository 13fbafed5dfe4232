/*
 * Follows one text post from end to end. A user logs in, opens the post screen, chooses a topic in
 * the chooser and publishes. The post is then found in the main feed, and its topic page, opened
 * from the row's topic name, shows it too. Along the way the test checks that publish stays
 * disabled while the request runs, and that once the answer is handled it is enabled again and the
 * editor is cleared.
 */
package com.meldara.yibian3.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.meldara.yibian3.Events;
import com.meldara.yibian3.R;
import com.meldara.yibian3.common.GlobalData;
import com.meldara.yibian3.discover.view.TopicDetailActivity;
import com.meldara.yibian3.post.view.PostNewActivity;
import com.meldara.yibian3.post.view.SelectTopicActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 1: a text post into a chosen topic shows in the feed and on the topic's page. */
public class PublishTextTest extends PostTestBase {

    @Test
    public void textPostIntoChosenTopicShowsInFeedAndOnTopicPage() {
        register("13900000101", "secret101");
        openMain();
        PostNewActivity post = openPostScreen(clickPostButton());
        // Waits for the topic list, so the chooser has rows to pick from.
        Events.waitUntil(() -> GlobalData.instance.topicList.size() > 0, "topics loaded");

        SelectTopicActivity chooser = openTopicChooser(post);
        clickRow((ListView) chooser.findViewById(R.id.post_select_topic_hot_listview), "萌宠");
        // Choosing a row must finish the chooser, which hands the topic back to the post screen.
        assertEquals(true, chooser.isFinishing());
        assertEquals("萌宠", ((Button) post.findViewById(R.id.post_btn_select_topic)).getText().toString());

        // nanoTime makes the content unique, so no post from an earlier run can match in the feed.
        String content = "今天的猫很可爱 " + System.nanoTime();
        ((EditText) post.findViewById(R.id.post_text_content)).setText(content);
        View publish = post.findViewById(R.id.title_post_do_publish);
        publish.performClick(); // the looper does not run, so no answer is handled yet
        assertFalse("publish is locked while the post goes out", publish.isEnabled());
        // The answer is handled only after the request ends and the looper runs. That is what
        // unlocks publish and clears the editor.
        events.await("DeliverInfo-End");
        idle();
        assertTrue(publish.isEnabled());
        assertEquals("发布成功", toast());
        assertEquals("", ((EditText) post.findViewById(R.id.post_text_content)).getText().toString());

        openMain();
        View row = feedRow(content);
        assertEquals("萌宠", ((android.widget.TextView) row.findViewById(R.id.topicName)).getText().toString());
        // The topic name in a feed row opens that topic's page.
        row.findViewById(R.id.topicName).performClick();
        idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        TopicDetailActivity topicPage = Robolectric.buildActivity(TopicDetailActivity.class, next).setup().get();
        // The topic page loads its posts in the background, so it is polled for the text.
        Events.waitUntil(() -> findText(topicPage.getWindow().getDecorView(), content) != null, "the post on the topic page");
    }
}
