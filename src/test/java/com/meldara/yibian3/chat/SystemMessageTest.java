/*
 * Checks the 互动 system-message list. This user posts and comments. Another user then comments on
 * the post, replies to that comment, likes the post and follows this user. Opening the 消息 tab and
 * its 互动 button fetches the mails, whose titles must be those three actions in order; tapping the
 * first one opens InfoDetailActivity on the post.
 */
package com.meldara.yibian3.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.meldara.yibian3.R;
import com.meldara.yibian3.home.view.InfoDetailActivity;
import com.meldara.yibian3.main.view.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 7: system messages raised by what another user did, and opening the post of one. */
public class SystemMessageTest extends ChatTestBase {

    @Test
    public void mailsAreListedAndATapOpensTheirPost() throws Exception {
        Someone other = someone("13900000701");
        Someone me = someone("13900000702");
        // Returns the new post's id, used below for the comments and for the expected intent
        // extra.
        String infoId = as(me, "info@deliverInfo", "topicId", "1", "content", "我的帖子", "infoType", "0")
                .getJSONObject("data").getString("infoId");
        // This user's own comment, for other's reply to target.
        String myCommentId = as(me, "info@deliverComment", "infoId", infoId, "content", "沙发")
                .getJSONObject("data").getString("id");
        as(other, "info@deliverComment", "infoId", infoId, "content", "写得好");
        as(other, "info@deliverCommentReply", "commentId", myCommentId, "content", "同意");
        as(other, "info@praiseInfo", "infoId", infoId, "praise", "1");
        as(other, "user@attentUser", "attentedUserId", me.id);

        MainActivity main = openChatTab();
        main.findViewById(R.id.title_btn_hudong).performClick(); // 互动
        events.await("GetSysMsg-End");
        idle();
        ListView mails = main.findViewById(R.id.mail_listview);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < mails.getAdapter().getCount(); i++) {
            // Each row is drawn fresh from the adapter; its first visible text is the title.
            titles.add(texts(mails.getAdapter().getView(i, null, mails)).get(0));
        }
        assertEquals(Arrays.asList(other.nickname + " 评论了你的帖子", other.nickname + " 回复了你的评论",
                other.nickname + " 赞了你的帖子"), titles); // a follow raises no mail

        // Drains every intent started earlier, so the next one read is the one the tap starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what started before the tap (the main screen's permission request)
        }
        mails.performItemClick(mails.getChildAt(0), 0, 0);
        idle();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(InfoDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(infoId, open.getStringExtra("infoId"));
        InfoDetailActivity post = Robolectric.buildActivity(InfoDetailActivity.class, open).setup().get();
        events.await("GetInfoDetail-End");
        idle();
        // The post has two top-level comments, this user's and other's, so 2 rows means neither is
        // listed twice.
        assertEquals(2, ((ListView) post.findViewById(R.id.new_comment_list_of_info)).getAdapter().getCount()); // each once
    }
}
