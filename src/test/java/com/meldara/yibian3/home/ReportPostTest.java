/*
 * Checks the report option of a post's menu. Submitting with no report type chosen only shows a
 * toast. Choosing a type and adding text sends the report, waits for Sue-End, shows a success
 * toast and starts closing SueActivity. Reporting your own post is refused with a toast.
 */
package com.meldara.yibian3.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.meldara.yibian3.R;
import com.meldara.yibian3.main.view.MainActivity;
import com.meldara.yibian3.user.view.SueActivity;

import org.junit.Test;

/** Job 9: report a post from its "…" menu; a report type must be chosen; not your own post. */
public class ReportPostTest extends HomeTestBase {

    @Test
    public void aReportNeedsATypeAndThenReachesTheServer() {
        register("13900000901", "secret1");
        post("report me", 0, "");
        register("13900000902", "secret2");
        MainActivity main = startMain();
        waitFor("GetRcMsgPage-End");
        click(PostMenuTest.menu(main, "report me").findViewById(R.id.sue_info_btn));
        SueActivity sue = next(main, SueActivity.class);

        // No type has been chosen yet, so no event is awaited.
        click(sue.findViewById(R.id.sue_submit));
        assertEquals("请选择举报原因", toast());

        // A type must be chosen before the submit reaches the server; the text alone is not
        // enough.
        click(sue.findViewById(R.id.sue_type_2));
        ((EditText) sue.findViewById(R.id.sue_content)).setText("not nice");
        click(sue.findViewById(R.id.sue_submit));
        waitFor("Sue-End");
        assertEquals("提交成功", toast());
        assertTrue(sue.isFinishing());
    }

    @Test
    public void yourOwnPostCannotBeReported() {
        register("13900000903", "secret3");
        post("my post", 0, "");
        MainActivity main = startMain();
        waitFor("GetRcMsgPage-End");
        click(PostMenuTest.menu(main, "my post").findViewById(R.id.sue_info_btn));
        // The author is still logged in, so the menu's report button only answers with a toast.
        assertEquals("不能投诉您自己哦~", toast());
    }
}
