/*
 * Covers commenting on a post in InfoDetailActivity. One user posts and another comments first
 * with text, then with a picture; each new comment must appear first in the new-comment list, with
 * the count updated. Empty text shows a toast, and a logged-out send goes to LoginActivity. A
 * comment on a post deleted while its screen stays open shows the server's message and adds no
 * row. send works like the reply screen's helper: it fills the emoticon keyboard and taps send.
 */
package com.meldara.yibian3.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.meldara.util.Params;
import com.meldara.yibian3.R;
import com.meldara.yibian3.home.controller.DeleteInfoCommand;
import com.meldara.yibian3.home.view.InfoDetailActivity;
import com.meldara.yibian3.user.view.LoginActivity;

import org.junit.Test;

import sj.keyboard.XhsEmoticonsKeyBoard;

/** Job 4: write a comment on a post, text and with one picture; the code's own checks. */
public class CommentTest extends HomeTestBase {

    @Test
    public void aCommentWithTextAndOneWithAPictureShowFirstInTheNewList() throws Exception {
        register("13900000401", "secret1");
        post("please comment", 0, "");
        register("13900000402", "secret2");
        InfoDetailActivity detail = openPost("please comment");

        send(detail, "nice post");
        waitFor("DeliverComment-End");
        ListView fresh = (ListView) detail.findViewById(R.id.new_comment_list_of_info);
        assertTrue(texts(rows(fresh).get(0)).contains("nice post"));
        // The count text carries a leading space, so after one comment it reads " 1".
        assertEquals(" 1", texts(detail.findViewById(R.id.infoCommentedNum)).get(0));

        // pickPicture comes before send, so the preview is visible and the upload finishes before
        // the comment is delivered.
        pickPicture(detail);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.info_detail_image_preview_container).getVisibility());
        send(detail, "with a picture");
        waitFor("MediaSingleUpload-End");
        waitFor("DeliverComment-End");
        View row = rows(fresh).get(0);
        assertTrue(texts(row).contains("with a picture"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.commentAttachPicture).getVisibility());
        // Two rows: the text comment and the picture comment, newest first.
        assertEquals(2, rows(fresh).size());
    }

    @Test
    public void anEmptyCommentIsRefusedAndALoggedOutUserIsSentToLogIn() {
        register("13900000403", "secret3");
        post("no empty comments", 0, "");
        InfoDetailActivity detail = openPost("no empty comments");
        // An empty text is refused with a toast before anything is sent.
        send(detail, "");
        assertEquals("请输入评论内容~", toast());

        logOut();
        send(detail, "who am i");
        next(detail, LoginActivity.class);
    }

    @Test
    public void aCommentTheServerRefusesShowsItsMessage() {
        register("13900000404", "secret4");
        String infoId = post("soon gone", 0, "");
        register("13900000405", "secret5");
        InfoDetailActivity detail = openPost("soon gone");
        // The author logs back in only to delete the post, and the commenter then logs in again,
        // while the detail screen stays open on the deleted post.
        login("13900000404", "secret4");
        run("DelInfo-Begin", new DeleteInfoCommand(), new Params().addParam("infoId", infoId));
        login("13900000405", "secret5");

        send(detail, "too late");
        waitFor("DeliverComment-End");
        // The toast carries the server's refusal message.
        assertEquals("帖子不存在或已删除", toast());
        // No row is added when the server refuses the comment.
        assertEquals(0, rows((ListView) detail.findViewById(R.id.new_comment_list_of_info)).size());
    }

    static void send(InfoDetailActivity detail, String text) {
        XhsEmoticonsKeyBoard keyboard = (XhsEmoticonsKeyBoard) detail.findViewById(R.id.keyboard);
        keyboard.getEtChat().setText(text);
        click(keyboard.getBtnSend());
    }
}
