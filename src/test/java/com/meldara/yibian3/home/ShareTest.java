/*
 * Checks sharing. Tapping a feed row's share icon must start an ACTION_CHOOSER intent whose inner
 * intent carries the post's text. The share must also be recorded on the server, and this is read
 * back through the logged-in user's shared list. For a comment on the post's page, the inner text
 * must contain the comment.
 */
package com.meldara.yibian3.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.meldara.util.BaseUserEvent;
import com.meldara.util.Params;
import com.meldara.yibian3.R;
import com.meldara.yibian3.common.json.SimpleJsonResult;
import com.meldara.yibian3.home.model.InfoListData;
import com.meldara.yibian3.home.view.InfoDetailActivity;
import com.meldara.yibian3.user.common.UserDataManager;
import com.meldara.yibian3.user.controller.GetShareOutListCommand;

import org.junit.Test;

/** Job 10: share a post or a comment through the share stand-in; a post's share is recorded on the server. */
public class ShareTest extends HomeTestBase {

    @Test
    public void sharingAPostOpensTheChooserAndRecordsTheShare() {
        register("13900001001", "secret1");
        post("share me", 0, "");
        register("13900001002", "secret2");
        startMain();
        waitFor("GetRcMsgPage-End");

        click(feedRow(main, "share me").findViewById(R.id.shareOutIcon));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared text must begin with the post's content followed by a space.
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).startsWith("share me "));

        // The share record is what the user's "shared" list shows.
        waitUntil(() -> shared().size() == 1, "the share record");
        // The one record must be the post that was shared, read back by its content.
        assertEquals("share me", shared().get(0).getContent());
    }

    @Test
    public void sharingACommentOpensTheChooser() {
        register("13900001003", "secret3");
        String infoId = post("a shared comment's post", 0, "");
        comment(infoId, "share this comment");
        InfoDetailActivity detail = openPost("a shared comment's post");
        android.view.View row = rows((android.widget.ListView) detail.findViewById(R.id.new_comment_list_of_info)).get(0);
        click(row.findViewById(R.id.shareOutIcon));
        // The main field was set by the startMain() call inside openPost().
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("share this comment"));
    }

    /**
     * The first 20 entries of the logged-in user's shared list are fetched through
     * GetShareOutListCommand on each call, so every poll reads the server again.
     */
    private java.util.List<com.meldara.yibian3.home.model.Info> shared() {
        BaseUserEvent end = run(GetShareOutListCommand.EVENT_BEGIN, new GetShareOutListCommand(), new Params()
                .addParam("userId", UserDataManager.instance.user.getId()).addParam("start", 0).addParam("count", 20));
        return ((SimpleJsonResult<InfoListData>) end.getData()).getData().getInfos();
    }
}
