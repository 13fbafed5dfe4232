/*
 * Checks votes on posts, comments and replies, cast by a second user on content published by the
 * first. In the feed, a first like or dislike waits for the server and changes the count. A repeat
 * vote, or the opposite vote on the same post, is answered with a toast and no awaited event. On
 * the post's own page, a dislike does reach the server, which refuses it and leaves the count at
 * zero. The second test likes a comment on the post page and a reply on the comment page, and each
 * second tap shows the same refusal toast.
 */
package com.meldara.yibian3.home;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.meldara.yibian3.R;
import com.meldara.yibian3.home.view.CommentDetailActivity;
import com.meldara.yibian3.home.view.InfoDetailActivity;
import com.meldara.yibian3.main.view.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 7: like and dislike posts, like a comment and a reply; second votes are refused. */
public class LikeTest extends HomeTestBase {

    @Test
    public void likeAndDislikeFromTheFeedCountOnceAndASecondVoteIsRefused() {
        register("13900000701", "secret1");
        post("like me", 0, "");
        post("dislike me", 0, "");
        register("13900000702", "secret2");
        MainActivity main = startMain();
        waitFor("GetRcMsgPage-End");

        TextView like = (TextView) feedRow(main, "like me").findViewById(R.id.infoLikeNum);
        click(like);
        waitFor("PraiseInfo-End");
        // The count is shown with a leading space, and the whole string is compared.
        assertEquals(" 1", like.getText().toString());
        click(like);
        // No event is awaited here: the refusal toast is read straight after the tap.
        assertEquals("您已经表过态了", toast());
        click(feedRow(main, "like me").findViewById(R.id.infoDislikeNum));
        assertEquals("您已经踩过了", toast());

        TextView dislike = (TextView) feedRow(main, "dislike me").findViewById(R.id.infoDislikeNum);
        click(dislike);
        waitFor("PraiseInfo-End");
        assertEquals(" 1", dislike.getText().toString());

        // The post's own page offers the vote again; the server refuses it and the screen says so.
        click(feedRow(main, "like me"));
        InfoDetailActivity detail = next(main, InfoDetailActivity.class);
        waitFor("GetInfoDetail-End");
        // Unlike the feed, this tap sends the vote, so PraiseInfo-End is awaited before the toast
        // and the unchanged count are read.
        click(detail.findViewById(R.id.infoDislikeNum));
        waitFor("PraiseInfo-End");
        assertEquals("您已经表过态了", toast());
        assertEquals(" 0", ((TextView) detail.findViewById(R.id.infoDislikeNum)).getText().toString());
    }

    @Test
    public void likingACommentAndAReplyCountsOnce() {
        register("13900000703", "secret3");
        String infoId = post("comments to like", 0, "");
        reply(comment(infoId, "a comment to like"), "a reply to like");
        register("13900000704", "secret4");
        InfoDetailActivity detail = openPost("comments to like");

        // The post has one comment, so row 0 is it.
        View row = rows((android.widget.ListView) detail.findViewById(R.id.new_comment_list_of_info)).get(0);
        TextView commentLike = (TextView) row.findViewById(R.id.commentLikeNum);
        click(commentLike);
        waitFor("PraiseComment-End");
        // The count is trimmed, so any padding around the number does not matter.
        assertEquals("1", commentLike.getText().toString().trim());
        click(commentLike);
        assertEquals("您已经表过态了", toast());

        CommentDetailActivity comment = openComment(detail, R.id.new_comment_list_of_info, "a comment to like");
        waitFor("GetCommentReplies-End");
        TextView replyLike = (TextView) rows((android.widget.ListView) comment.findViewById(R.id.reply_list_of_comment))
                .get(0).findViewById(R.id.commentLikeNum);
        click(replyLike);
        waitFor("PraiseCommentReply-End");
        assertEquals("1", replyLike.getText().toString().trim());
        // The toast text is the same as the one shown earlier in this test. Counting toasts proves
        // that this tap produced a new one.
        int shown = ShadowToast.shownToastCount();
        click(replyLike);
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals("您已经表过态了", toast());
    }
}
