/*
 * Exercises following a topic from TopicDetailActivity. A user registers, openTopic opens a tile
 * of the 精品话题 table, and the subscribe button is tapped; the test then checks the button's label
 * and MainActivity's followed-topics table after a pause and resume. A second case stacks two
 * topic screens and checks that following on the upper one leaves the lower one's label alone and
 * leaves topic 4 unsubscribed. It then unfollows so later cases start from the same state. A third
 * case checks that a logged-out tap starts LoginActivity.
 */
package com.meldara.yibian3.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.meldara.yibian3.user.common.UserDataManager;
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
        // This spin polls events.seen without idling, and its own wall-clock deadline keeps it
        // from hanging if GetTopicDetail-End never arrives.
        while (events.seen.stream().noneMatch(e -> "GetTopicDetail-End".equals(e.getName()))) {
            assertTrue("timed out waiting for GetTopicDetail-End", System.currentTimeMillis() < deadline);
        }
        // Only now does the looper run; the label must reach 已关注, which shows that the late
        // AttentTopic-End still updated the button.
        idleUntil(new Events.Condition() {
            public boolean holds() {
                return "已关注".equals(follow.getText().toString());
            }
        }, "已关注");
        events.await("GetTopicDetail-End");
        idle();
        // The followed-topics table is checked only after MainActivity is paused and resumed, the
        // same path a user takes when coming back from the topic screen.
        mainController.pause().resume();
        idle();
        TableLayout attended = main.findViewById(R.id.attendedTopicTable);
        assertEquals(View.VISIBLE, attended.getVisibility());
        assertEquals("美食", ((TextView) attended.findViewById(R.id.topicSimpleName)).getText().toString());

        // The same button now unfollows. After CancelAttentTopic-End its label goes back to 关注,
        // and after another pause and resume the table is hidden and the no-followed-topic tip is
        // shown.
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
    public void followingOnTheUpperTopicScreenLeavesTheLowerOneAlone() {
        register("13900000302", "secret123");
        TopicDetailActivity lower = openTopic(1, 0);
        // a second topic screen, 搞笑段子, over the first
        TableRow tiles = (TableRow) ((TableLayout) main.findViewById(R.id.hotestTopicTable)).getChildAt(0);
        // Row 0, column 0 is a different tile from the 美食 one at row 1, column 0, so two distinct
        // topic screens end up stacked.
        click(tiles.getChildAt(0).findViewById(R.id.topicSimpleLogo));
        TopicDetailActivity upper = next(main, TopicDetailActivity.class);
        events.await("GetInfoPageOfTopic-End");
        idle();

        click(upper.findViewById(R.id.topic_detail_btn_subscripe));
        events.await("AttentTopic-End");
        events.await("GetTopicDetail-End");
        idle();
        assertEquals("美食", ((TextView) lower.findViewById(R.id.title_topic_detail_name)).getText().toString());
        assertEquals("关注", ((Button) lower.findViewById(R.id.topic_detail_btn_subscripe)).getText().toString());
        // UserDataManager.instance is one object seen by every screen, so this also shows that the
        // follow was recorded only for the upper topic.
        assertFalse(UserDataManager.instance.isSubscriped("4"));  // 美食

        // unfollow again: the main page's followed topics are shared with the other cases
        click(upper.findViewById(R.id.topic_detail_btn_subscripe));
        events.await("CancelAttentTopic-End");
        idle();
    }

    @Test
    public void loggedOutFollowIsSentToLogIn() {
        // No register call comes first, so the tap below is made while logged out.
        TopicDetailActivity detail = openTopic(1, 0);
        click(detail.findViewById(R.id.topic_detail_btn_subscripe));
        // shadowOf reads the intent the detail screen started without launching it; its component
        // must be LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens the topic tile at that row and column of the 精品话题 table (美食 is row 1, column 0). */
    private TopicDetailActivity openTopic(int row, int col) {
        openDiscover();
        final TableLayout hot = main.findViewById(R.id.hotestTopicTable);
        // Events.waitUntil waits until the hot table has its two rows of tiles; row and col must
        // fall inside them.
        Events.waitUntil(new Events.Condition() {
            public boolean holds() {
                return hot.getChildCount() == 2;
            }
        }, "the topic tiles");
        // getChildAt returns null for an index outside the table, so an out-of-range row or column
        // fails with a NullPointerException here or on the next line.
        TableRow tableRow = (TableRow) hot.getChildAt(row);
        click(tableRow.getChildAt(col).findViewById(R.id.topicSimpleLogo));
        TopicDetailActivity detail = next(main, TopicDetailActivity.class);
        // Waits for the topic's first page of posts and idles before returning, so callers get a
        // filled screen.
        events.await("GetInfoPageOfTopic-End");
        idle();
        return detail;
    }
}
