/*
 * Helpers for start-up runs. deliver seeds posts straight through DeliverInfoCommand, without the
 * post screen. It then resets the app's singletons, so the launch that follows starts as a fresh
 * process would. tabLabels and feedRows read MainActivity's tabs and recommended list into strings
 * for printing.
 */
package com.meldara.yibian3.start;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabWidget;
import android.widget.TextView;

import com.meldara.util.Params;
import com.meldara.yibian3.AppTestBase;
import com.meldara.yibian3.R;
import com.meldara.yibian3.common.GlobalData;
import com.meldara.yibian3.post.controller.DeliverInfoCommand;
import com.meldara.yibian3.user.common.UserDataManager;

import java.util.ArrayList;
import java.util.List;

/** Seeds the server with posts, and reads what MainActivity shows: the five tab labels and the recommended feed. */
abstract class StartBase extends AppTestBase {
    /**
     * Registers a user and posts a text Info with the app's command, then leaves the app as a new process finds it:
     * logged out, with no feed held (a test class shares the app's singletons between its tests).
     */
    void deliver(String phone, String... contents) {
        // Registering logs the user in, which gives the command a user id.
        register(phone, "secret1");
        for (String content : contents) {
            // One command runs per content, each to topic id 1 with an empty urlList and
            // thumbNailUrl.
            run(DeliverInfoCommand.EVENT_BEGIN, new DeliverInfoCommand(), new Params()
                    .addParam("userId", UserDataManager.instance.user.getId()).addParam("content", content)
                    .addParam("infoType", 0).addParam("urlList", "").addParam("topicId", "1").addParam("hideMe", 0)
                    .addParam("duration", 0).addParam("isOrigin", 1).addParam("isAllowShare", 1).addParam("thumbNailUrl", ""));
        }
        // The login flag, user, session and held feed are cleared together. The launch then finds
        // no logged-in user and no cached rows.
        UserDataManager.instance.isLogin = false;
        UserDataManager.instance.user = null;
        GlobalData.instance.sessionId = "";
        GlobalData.instance.recommendInfoList.clear();
    }

    /** The labels of the bottom tabs; the post button in the middle has none and reads "". */
    static List<String> tabLabels(Activity main) {
        List<String> labels = new ArrayList<>();
        TabWidget tabs = main.findViewById(android.R.id.tabs);
        // Every tab's label is found under the same id. The middle post button yields empty text,
        // not a missing view.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            labels.add(((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.tv_tab_navigation)).getText().toString());
        }
        return labels;
    }

    /** "nickname: content" of each post row the recommended feed's list shows. */
    static List<String> feedRows(Activity main) {
        List<String> rows = new ArrayList<>();
        ViewGroup list = main.findViewById(R.id.recommendInfoListView);
        // Only rows already built as children are read, so rows off screen are left out. Children
        // without a content view are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView content = row.findViewById(R.id.content);
            if (content != null) {
                rows.add(((TextView) row.findViewById(R.id.autherNickname)).getText() + ": " + content.getText());
            }
        }
        return rows;
    }
}
