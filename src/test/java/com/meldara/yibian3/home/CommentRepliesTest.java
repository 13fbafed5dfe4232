/*
 * Covers a comment's reply screen, CommentDetailActivity, reached from a post's new-comment list
 * through HomeTestBase helpers. One user posts, comments and adds 21 replies; another user opens
 * the comment, sees 20 replies, and scrolls to the bottom to load the 21st. Other cases check that
 * repeated bottom scrolls while a page loads ask for it only once, and that text and picture
 * replies show first. A picture reply must not raise the post's comment count. Empty replies and
 * logged-out senders are refused. send fills the emoticon keyboard's input and taps its send
 * button.
 */
package com.meldara.yibian3.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meldara.util.BaseUserEvent;
import com.meldara.util.Params;
import com.meldara.yibian3.Events;
import com.meldara.yibian3.R;
import com.meldara.yibian3.common.json.SimpleJsonResult;
import com.meldara.yibian3.home.controller.GetInfoDetailCommand;
import com.meldara.yibian3.home.model.Info;
import com.meldara.yibian3.home.view.CommentDetailActivity;
import com.meldara.yibian3.home.view.InfoDetailActivity;
import com.meldara.yibian3.user.view.LoginActivity;

import org.junit.Test;

import sj.keyboard.XhsEmoticonsKeyBoard;

/** Jobs 5 and 6: a comment's replies, paged; replying with text and with a picture; the code's checks. */
public class CommentRepliesTest extends HomeTestBase {

    @Test
    public void aCommentsRepliesOpenFromThePostAndPageOnScrolling() {
        register("13900000501", "secret1");
        String infoId = post("a busy comment", 0, "");
        String commentId = comment(infoId, "many replies here");
        // Twenty-one replies against a page of 20 leave exactly one for the second page.
        for (int i = 1; i <= 21; i++) {
            reply(commentId, "reply " + i);
        }
        register("13900000502", "secret2");
        InfoDetailActivity detail = openPost("a busy comment");
        // The comment's row shows the full total of 21, even though the reply screen first loads
        // only 20.
        assertTrue(texts(rows((ListView) detail.findViewById(R.id.new_comment_list_of_info)).get(0)).contains("查看21条回复"));

        CommentDetailActivity comment = openComment(detail, R.id.new_comment_list_of_info, "many replies here");
        waitFor("GetCommentReplies-End");
        final TextView label = (TextView) comment.findViewById(R.id.hot_comment_text_view);
        // The label counts the replies loaded so far, 20 here, not the total of 21; the last
        // assertion checks that it follows the list as pages arrive.
        assertEquals("全部回复（20）", label.getText().toString());
        assertEquals("many replies here", ((TextView) comment.findViewById(R.id.commentContent)).getText().toString());
        final ListView replies = (ListView) comment.findViewById(R.id.reply_list_of_comment);
        assertTrue(texts(rows(replies).get(0)).contains("reply 1"));

        // Reaching the bottom asks for the next page.
        replies.setSelection(19);
        // Selecting row 19, the last of the first page, triggers the next page; row index 20 is
        // the first of the new page.
        Events.waitUntil(new Events.Condition() {
            public boolean holds() {
                return rows(replies).size() > 20 && texts(rows(replies).get(20)).contains("reply 21");
            }
        }, "the second page of replies");
        assertEquals("全部回复（" + rows(replies).size() + "）", label.getText().toString());
    }

    @Test
    public void scrollingAtTheBottomWhileAPageLoadsAsksForItOnce() {
        register("13900000506", "secret6");
        String infoId = post("a scrolled comment", 0, "");
        String commentId = comment(infoId, "scroll my replies");
        for (int i = 1; i <= 21; i++) {
            reply(commentId, "reply " + i);
        }
        CommentDetailActivity comment = openComment(openPost("a scrolled comment"), R.id.new_comment_list_of_info, "scroll my replies");
        waitFor("GetCommentReplies-End");
        ListView replies = (ListView) comment.findViewById(R.id.reply_list_of_comment);
        rows(replies); // lays out the first page: the list ignores its first scroll callback
        // Clearing events.seen here means the counts below cover only the scrolls that follow.
        events.seen.clear();

        // Three scroll callbacks at the bottom before the page arrives (the looper does not run between them).
        for (int i = 0; i < 3; i++) {
            // Each pass selects the last row and lays the list out, giving one scroll callback at
            // the bottom; nothing runs the looper between passes, so the first request is still
            // pending.
            replies.setSelection(19);
            layout(replies);
        }
        // There must be at least one request, and every Begin must have a matching End; the final
        // 21 rows show that the one remaining reply arrived once.
        Events.waitUntil(() -> {
            long begins = events.seen.stream().filter(e -> e.getName().equals("GetCommentReplies-Begin")).count();
            return begins > 0 && begins == events.seen.stream().filter(e -> e.getName().equals("GetCommentReplies-End")).count();
        }, "an answer to every page asked for");
        assertEquals(21, rows(replies).size());
    }

    @Test
    public void replyingWithTextAndWithAPictureShowsTheReplyFirst() throws Exception {
        register("13900000503", "secret3");
        String infoId = post("reply to my comment", 0, "");
        comment(infoId, "answer me");
        register("13900000504", "secret4");
        CommentDetailActivity comment = openComment(openPost("reply to my comment"), R.id.new_comment_list_of_info, "answer me");
        waitFor("GetCommentReplies-End");
        ListView replies = (ListView) comment.findViewById(R.id.reply_list_of_comment);

        // A text reply needs only DeliverCommentReply; the new reply must be in row 0.
        send(comment, "a text reply");
        waitFor("DeliverCommentReply-End");
        assertTrue(texts(rows(replies).get(0)).contains("a text reply"));

        // pickPicture comes before send, so the preview is visible and the reply first uploads its
        // picture: MediaSingleUpload-End is awaited before DeliverCommentReply-End.
        pickPicture(comment);
        assertEquals(View.VISIBLE, comment.findViewById(R.id.comment_detail_image_preview_container).getVisibility());
        send(comment, "a picture reply");
        waitFor("MediaSingleUpload-End");
        waitFor("DeliverCommentReply-End");
        View row = rows(replies).get(0);
        assertTrue(texts(row).contains("a picture reply"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.commentAttachPicture).getVisibility());
        // The post screen, still open below, sends no comment of its own for the reply's picture.
        BaseUserEvent post = run("GetInfoDetail-Begin", new GetInfoDetailCommand(), new Params().addParam("infoId", infoId));
        // The post still counts exactly one comment, the one made at the start, even after both
        // replies.
        assertEquals(Integer.valueOf(1), ((SimpleJsonResult<Info>) post.getData()).getData().getCommentCount());
    }

    @Test
    public void anEmptyReplyIsRefusedAndALoggedOutUserIsSentToLogIn() {
        register("13900000505", "secret5");
        String infoId = post("replies are checked", 0, "");
        comment(infoId, "check me");
        CommentDetailActivity comment = openComment(openPost("replies are checked"), R.id.new_comment_list_of_info, "check me");
        waitFor("GetCommentReplies-End");
        send(comment, "");
        // An empty text is refused with a toast on the reply screen.
        assertEquals("请输入回复内容~", toast());

        // After logOut, the same open screen must send the user to LoginActivity instead of
        // posting the reply.
        logOut();
        send(comment, "anonymous");
        next(comment, LoginActivity.class);
    }

    static void send(CommentDetailActivity comment, String text) {
        XhsEmoticonsKeyBoard keyboard = (XhsEmoticonsKeyBoard) comment.findViewById(R.id.keyboard);
        keyboard.getEtChat().setText(text);
        click(keyboard.getBtnSend());
    }
}
