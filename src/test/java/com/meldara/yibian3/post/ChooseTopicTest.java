/*
 * Checks the topic chooser that the post screen opens. Topic pages viewed earlier fill its
 * recently-viewed list, and rows there can be deleted one at a time or all at once. Typing filters
 * topics into a popup, and picking a row sets the post screen's topic button. A second test starts
 * the post screen from a topic page's publish control and publishes into that page's topic. Both
 * tests move between screens through PostTestBase. They share the app-wide GlobalData lists, which
 * persist between the tests of this class.
 */
package com.meldara.yibian3.post;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meldara.yibian3.Events;
import com.meldara.yibian3.R;
import com.meldara.yibian3.common.GlobalData;
import com.meldara.yibian3.discover.model.Topic;
import com.meldara.yibian3.discover.view.TopicDetailActivity;
import com.meldara.yibian3.discover.view.TopicMoreActivity;
import com.meldara.yibian3.post.view.PostNewActivity;
import com.meldara.yibian3.post.view.SelectTopicActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Job 4: recently viewed topics, the search filter, all topics; a topic page's publish control. */
public class ChooseTopicTest extends PostTestBase {

    @Test
    public void recentTopicsSearchAndAllTopicsInTheChooser() {
        // Clearing first means the recent list holds only the five pages viewed below, whichever
        // order the tests run in.
        GlobalData.instance.scannedTopicList.clear(); // the other test of this class views a topic page
        register("13900000401", "secret401");
        TopicMoreActivity more = openMoreTopics();
        String[] viewed = {"搞笑段子", "美图分享", "萌宠", "美食", "旅行"};
        // Each page is finished at once, so the test expects opening it to be enough to record the
        // view. The array's order sets the expected newest-first order.
        for (String name : viewed) {
            openTopicPage(more, name).finish();
        }

        PostNewActivity post = openPostScreen(clickPostButton());
        SelectTopicActivity chooser = openTopicChooser(post);
        // Five topics were viewed but four are expected, newest first: 旅行, viewed last, leads, and
        // 搞笑段子, viewed first, is left out.
        ListView recent = chooser.findViewById(R.id.post_select_topic_scanned_listview);
        assertEquals(Arrays.asList("旅行", "美食", "萌宠", "美图分享"), rowNames(recent)); // the newest four
        ListView all = chooser.findViewById(R.id.post_select_topic_hot_listview);
        // The count comes from the adapter, not from the rows built on screen.
        assertEquals(6, all.getAdapter().getCount());
        for (int i = 0; i < all.getChildCount(); i++) { // each row answers with the topic it shows
            Topic topic = (Topic) all.getChildAt(i).getTag(R.id.topic_select_item_append);
            assertEquals(((TextView) all.getChildAt(i).findViewById(R.id.item_topic_select_simple_topic_name)).getText(),
                    topic.getName());
        }

        // Child 1 is 美食, the second newest. The idle lets the main looper apply the deletion
        // before the list is read again.
        recent.getChildAt(1).findViewById(R.id.scanned_topic_item_delete).performClick();
        idle();
        assertEquals(Arrays.asList("旅行", "萌宠", "美图分享"), rowNames(recent));
        // The clean button must empty the list at once, with no looper run between.
        click(chooser, R.id.post_select_clean_scanned_button);
        assertEquals(0, recent.getAdapter().getCount());

        ((EditText) chooser.findViewById(R.id.post_search_textbox)).setText("美");
        // Typing 美 should match the two topics whose names contain it. The popup fills in
        // asynchronously, so the test polls until it is visible with exactly two rows.
        ListView found = chooser.findViewById(R.id.post_search_popup_listview);
        Events.waitUntil(() -> found.getVisibility() == View.VISIBLE && found.getChildCount() == 2, "search results");
        assertEquals(Arrays.asList("美食", "美图分享"), rowNames(found));

        // A search result must be handed back to the post screen's topic button, just as a row of
        // the full list is.
        clickRow(found, "美食");
        assertEquals("美食", ((Button) post.findViewById(R.id.post_btn_select_topic)).getText().toString());
        // 清空 emptied the stored history too, not only the four shown
        assertEquals(Arrays.asList(), rowNames(openTopicChooser(post).findViewById(R.id.post_select_topic_scanned_listview)));
    }

    @Test
    public void topicPagePublishControlArrivesWithItsTopicChosen() {
        register("13900000402", "secret402");
        // Going through the more-topics list records 萌宠 as viewed. The page's publish control must
        // then start the post screen with the topic already set, without the chooser.
        TopicDetailActivity page = openTopicPage(openMoreTopics(), "萌宠");
        click(page, R.id.title_topic_detail_publish);
        PostNewActivity post = openPostScreen(shadowOf(page).getNextStartedActivity());
        assertEquals("萌宠", ((Button) post.findViewById(R.id.post_btn_select_topic)).getText().toString());
        String content = "从话题页发的 " + System.nanoTime();
        publish(post, content);
        // The end event marks the request done, and the idle then lets its answer reach the main
        // thread before the toast is read.
        events.await("DeliverInfo-End");
        idle();
        assertEquals("发布成功", toast());
    }

    /**
     * Names are read from the adapter, so rows scrolled out of view still count. Every item must
     * be a Topic, or the cast throws.
     */
    private static List<String> rowNames(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((Topic) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }
}
