package com.meldara.yibian3.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.meldara.yibian3.Events;
import com.meldara.yibian3.R;
import com.meldara.yibian3.discover.view.TopicDetailActivity;
import com.meldara.yibian3.user.view.LoginActivity;

import org.junit.Test;

/** Job 3: follow and unfollow a topic from its page. */
public class FollowTopicTest extends DiscoverTestBase {

    @Test
    public void followedTopicShowsAmongTheUsersTopicsAndUnfollowRemovesIt() {
        register("13900000301", "secret123");
        TopicDetailActivity detail = openTopic(1, 0);
        final Button follow = detail.findViewById(R.id.topic_detail_btn_subscripe);
        assertEquals("关注", follow.getText().toString());

        follow.performClick();
        // the topic's refresh comes back while the main thread is busy (its looper does not run), so the
        // screen handles AttentTopic-End after GetTopicDetail has looked for the subscription
        long deadline = System.currentTimeMillis() + 15000;
        while (events.seen.stream().noneMatch(e -> "GetTopicDetail-End".equals(e.getName()))) {
            assertTrue("timed out waiting for GetTopicDetail-End", System.currentTimeMillis() < deadline);
        }
        idleUntil(new Events.Condition() {
            public boolean holds() {
                return "已关注".equals(follow.getText().toString());
            }
        }, "已关注");
        events.await("GetTopicDetail-End");
        idle();
        mainController.pause().resume();
        idle();
        TableLayout attended = main.findViewById(R.id.attendedTopicTable);
        assertEquals(View.VISIBLE, attended.getVisibility());
        assertEquals("美食", ((TextView) attended.findViewById(R.id.topicSimpleName)).getText().toString());

        click(follow);
        events.await("CancelAttentTopic-End");
        idle();
        assertEquals("关注", follow.getText().toString());
        mainController.pause().resume();
        idle();
        assertEquals(View.GONE, attended.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.topic_simple_no_attend_tip_container).getVisibility());
    }

    @Test
    public void loggedOutFollowIsSentToLogIn() {
        TopicDetailActivity detail = openTopic(1, 0);
        click(detail.findViewById(R.id.topic_detail_btn_subscripe));
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens the topic tile at that row and column of the 精品话题 table (美食 is row 1, column 0). */
    private TopicDetailActivity openTopic(int row, int col) {
        openDiscover();
        final TableLayout hot = main.findViewById(R.id.hotestTopicTable);
        Events.waitUntil(new Events.Condition() {
            public boolean holds() {
                return hot.getChildCount() == 2;
            }
        }, "the topic tiles");
        TableRow tableRow = (TableRow) hot.getChildAt(row);
        click(tableRow.getChildAt(col).findViewById(R.id.topicSimpleLogo));
        TopicDetailActivity detail = next(main, TopicDetailActivity.class);
        events.await("GetInfoPageOfTopic-End");
        idle();
        return detail;
    }
}
