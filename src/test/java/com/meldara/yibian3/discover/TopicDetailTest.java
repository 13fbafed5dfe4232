/*
 * Checks a topic page from end to end. The test posts 21 entries to topic 1 through
 * DeliverInfoCommand and opens the first tile of the hot table, 搞笑段子. It checks the topic's name,
 * introduction and participation line, then that the list pages twenty posts at a time through a
 * footer row. Finally, tapping a post's topic name must open the same topic again in a new screen.
 */
package com.meldara.yibian3.discover;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.meldara.util.Params;
import com.meldara.yibian3.R;
import com.meldara.yibian3.discover.view.TopicDetailActivity;
import com.meldara.yibian3.post.controller.DeliverInfoCommand;
import com.meldara.yibian3.user.common.UserDataManager;

import org.junit.Test;

/** Job 2: a topic's page, its detail and its posts, paged. */
public class TopicDetailTest extends DiscoverTestBase {

    @Test
    public void topicTileOpensTheTopicWithItsPostsPagedAndAPostsTopicNameOpensItAgain() {
        register("13900000201", "secret123");
        // Twenty-one posts is one more than a page of 20, so the first page is full and the
        // footer's next page brings exactly one more.
        for (int i = 1; i <= 21; i++) {
            run(DeliverInfoCommand.EVENT_BEGIN, new DeliverInfoCommand(), new Params()
                    .addParam("userId", UserDataManager.instance.user.getId()).addParam("content", "段子" + i)
                    .addParam("infoType", 0).addParam("urlList", "").addParam("topicId", "1").addParam("hideMe", 0)
                    .addParam("duration", 0).addParam("isOrigin", 1).addParam("isAllowShare", 1).addParam("thumbNailUrl", ""));
        }

        openDiscover();
        events.await("GetTopicList-End");
        idle();
        TableRow firstRow = (TableRow) ((TableLayout) main.findViewById(R.id.hotestTopicTable)).getChildAt(0);
        assertEquals("搞笑段子", ((TextView) firstRow.getChildAt(0).findViewById(R.id.topicSimpleName)).getText().toString());
        click(firstRow.getChildAt(0).findViewById(R.id.topicSimpleLogo));

        TopicDetailActivity detail = next(main, TopicDetailActivity.class);
        events.await("GetInfoPageOfTopic-End");
        idle();
        assertEquals("搞笑段子", ((TextView) detail.findViewById(R.id.title_topic_detail_name)).getText().toString());
        assertEquals("每天一笑，烦恼全消", ((TextView) detail.findViewById(R.id.topic_detail_introduction)).getText().toString());
        assertEquals("1280人参与 | 5341帖子", ((TextView) detail.findViewById(R.id.topic_detail_canyu)).getText().toString());
        ListView posts = detail.findViewById(R.id.topic_detail_infolist);
        // The adapter's last row is the footer, hence the count minus one: 20 posts on the first
        // page.
        assertEquals(20, posts.getAdapter().getCount() - 1);

        // Position 20 is the footer, just after the 20 posts, and its first child is the text that
        // asks for the next page.
        TextView footer = (TextView) ((android.view.ViewGroup) posts.getAdapter().getView(20, null, posts)).getChildAt(0);
        click(footer);
        events.await("GetInfoPageOfTopic-End");
        idle();
        // The second page adds the one remaining post, 21 in all.
        assertEquals(21, posts.getAdapter().getCount() - 1);

        android.view.View row = posts.getAdapter().getView(0, null, posts);
        // Row 0 holds 段子21, the last one posted, so the list shows the newest first.
        assertEquals("段子21", ((TextView) row.findViewById(R.id.content)).getText().toString());
        click(row.findViewById(R.id.topicName));
        TopicDetailActivity again = next(detail, TopicDetailActivity.class);
        // Opening a topic from a post fetches its detail as well as its first page, so both events
        // are awaited before the title is read.
        events.await("GetTopicDetail-End");
        events.await("GetInfoPageOfTopic-End");
        idle();
        assertEquals("搞笑段子", ((TextView) again.findViewById(R.id.title_topic_detail_name)).getText().toString());
    }
}
