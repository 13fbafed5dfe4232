/*
 * Opens a post that has 21 comments, one of them liked by a second user, and checks its detail
 * page. The liked comment alone appears in the hot list. The new-comment list shows the first 20,
 * newest first. Loading more must add the oldest as row 21 and put the total in the new-comment
 * heading.
 */
package com.meldara.yibian3.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.meldara.util.Params;
import com.meldara.yibian3.R;
import com.meldara.yibian3.home.controller.PraiseCommentCommand;
import com.meldara.yibian3.home.view.InfoDetailActivity;

import org.junit.Test;

/** Job 3: open a post from the feed and read it, its hot and new comments, and more comments. */
public class PostDetailTest extends HomeTestBase {

    @Test
    public void tappingARowShowsThePostWithHotAndNewCommentsAndLoadsMore() {
        register("13900000301", "secret1");
        String infoId = post("the detail post", 0, "");
        String first = comment(infoId, "comment 1");
        for (int i = 2; i <= 21; i++) {
            comment(infoId, "comment " + i);
        }
        register("13900000302", "secret2");
        // Only comment 1 is liked, so it is the only hot comment.
        run("PraiseComment-Begin", new PraiseCommentCommand(), new Params().addParam("commentId", first).addParam("praise", 1));

        InfoDetailActivity detail = openPost("the detail post");
        assertEquals("the detail post", ((TextView) detail.findViewById(R.id.content)).getText().toString());
        ListView hot = (ListView) detail.findViewById(R.id.hot_comment_list_of_info);
        assertEquals(1, rows(hot).size());
        assertTrue(texts(rows(hot).get(0)).contains("comment 1"));
        ListView fresh = (ListView) detail.findViewById(R.id.new_comment_list_of_info);
        assertEquals(20, rows(fresh).size());
        // Comments come newest first, so the first page runs from comment 21 down to comment 2.
        assertTrue(texts(rows(fresh).get(0)).contains("comment 21"));

        click(detail.findViewById(R.id.btn_load_more_comment));
        waitFor("GetInfoComments-End");
        assertEquals(21, rows(fresh).size());
        assertTrue(texts(rows(fresh).get(20)).contains("comment 1"));
        // Only the heading's first visible text is checked, for the total of 21.
        assertTrue(texts(detail.findViewById(R.id.new_comment_text_view)).get(0).contains("21"));
    }
}
