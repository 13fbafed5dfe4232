/*
 * Base for the home-feed tests, built on AppTestBase's register, run, events, click, next, idle
 * and toast. Before each test it empties the six feed lists held in GlobalData, so no rows carry
 * over from an earlier test. Posts, comments and replies are made through the app's own commands,
 * whose End events run() returns. Screens are driven by starting MainActivity, tapping views and
 * waiting for named End events, each followed by a looper idle. Views are read after forcing a
 * layout of the whole window at 1080 by 20000 pixels. That way every row a list adapts has a child
 * view, and its visible text can be collected depth first.
 */
package com.meldara.yibian3.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.meldara.util.BaseUserEvent;
import com.meldara.util.Params;
import com.meldara.yibian3.AppTestBase;
import com.meldara.yibian3.Events;
import com.meldara.yibian3.common.GlobalData;
import com.meldara.yibian3.home.model.Info;
import com.meldara.yibian3.main.view.MainActivity;
import com.meldara.yibian3.post.controller.DeliverInfoCommand;
import com.meldara.yibian3.user.common.UserDataManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Helpers for the home-feed tests: posts made through the app's command, the screens, what they show. */
public abstract class HomeTestBase extends AppTestBase {

    @Before
    public void emptyFeeds() {
        // GlobalData.instance outlives a single test, so each of its six feed lists is cleared
        // here.
        for (List<Info> list : new List[] {GlobalData.instance.recommendInfoList, GlobalData.instance.attendInfoList,
                GlobalData.instance.videosInfoList, GlobalData.instance.picturesInfoList,
                GlobalData.instance.jokesInfoList, GlobalData.instance.tongchengInfoList}) {
            list.clear();
        }
    }

    /** Publishes a post as the logged-in user through DeliverInfoCommand; type 0 text, 1 pictures, 2 video. */
    protected String post(String content, int infoType, String urls) {
        // Duration 12 and a thumbnail are sent only for type 2; other types get 0 and "". For
        // pictures, urls may hold several addresses joined by commas, as ImageViewerTest passes
        // three.
        BaseUserEvent end = run(DeliverInfoCommand.EVENT_BEGIN, new DeliverInfoCommand(), new Params()
                .addParam("userId", UserDataManager.instance.user.getId()).addParam("content", content)
                .addParam("infoType", infoType).addParam("urlList", urls).addParam("topicId", "1")
                .addParam("hideMe", 0).addParam("duration", infoType == 2 ? 12 : 0).addParam("isOrigin", 1)
                .addParam("isAllowShare", 1).addParam("thumbNailUrl", infoType == 2 ? server.baseUrl() + "/static/topic-6.png" : ""));
        // The reply names no id: the newest post of the recommended feed is this one.
        BaseUserEvent page = run("GetRcMsgPage-Begin", new com.meldara.yibian3.home.controller.GetRcMsgPageCommand(),
                new Params().addParam("start", 0).addParam("count", 1).addParam("refresh", 0));
        // This takes the only entry of a page that starts at 0 with count 1. For example, after
        // posting "like me" and then "dislike me", the second call returns the id of "dislike me".
        return ((com.meldara.yibian3.common.json.SimpleJsonResult<com.meldara.yibian3.home.model.InfoListData>) page.getData())
                .getData().getInfos().get(0).getId();
    }

    /** Comments on a post as the logged-in user through DeliverCommentCommand; returns the comment id. */
    protected String comment(String infoId, String content) {
        // The End event's result data is cast to a Comment to get the new comment's id.
        BaseUserEvent end = run("DeliverComment-Begin", new com.meldara.yibian3.post.controller.DeliverCommentCommand(),
                new Params().addParam("infoId", infoId).addParam("content", content).addParam("picUrl", ""));
        return ((com.meldara.yibian3.home.model.Comment) ((com.meldara.yibian3.common.json.SimpleJsonResult) end.getData()).getData()).getId();
    }

    /** Replies to a comment as the logged-in user through DeliverCommentReplyCommand. */
    protected void reply(String commentId, String content) {
        run("DeliverCommentReply-Begin", new com.meldara.yibian3.post.controller.DeliverCommentReplyCommand(),
                new Params().addParam("commentId", commentId).addParam("content", content).addParam("picUrl", ""));
    }

    /** The recommended feed's row that shows that text. */
    protected static View feedRow(MainActivity main, String content) {
        // Only rows that are laid out now are searched. A row matches when one of its visible
        // texts equals the content exactly, not merely contains it.
        ListView feed = (ListView) main.findViewById(com.meldara.yibian3.R.id.recommendInfoListView);
        for (View row : rows(feed)) {
            if (texts(row).contains(content)) {
                return row;
            }
        }
        throw new AssertionError("no row shows " + content);
    }

    /** Opens a comment of a post's detail by tapping its row, and waits for its replies. */
    protected static com.meldara.yibian3.home.view.CommentDetailActivity openComment(Activity detail, int listId, String content) {
        // The first row with a visible text equal to content is tapped. next() then yields the
        // CommentDetailActivity the tap started.
        for (View row : rows((ListView) detail.findViewById(listId))) {
            if (texts(row).contains(content)) {
                click(row);
                return next(detail, com.meldara.yibian3.home.view.CommentDetailActivity.class);
            }
        }
        throw new AssertionError("no comment shows " + content);
    }

    /** Taps a "…" button and returns the menu's view it shows. */
    protected static View openMenu(View opers) {
        click(opers);
        // The application keeps the latest popup even after it is closed. The isShowing check
        // stops an earlier menu from being returned when this tap showed none.
        android.widget.PopupWindow menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (menu == null || !menu.isShowing()) {
            throw new AssertionError("no menu shows");
        }
        return menu.getContentView();
    }

    /** Starts the program, waits for the recommended feed, taps the row showing that text and opens the post. */
    protected com.meldara.yibian3.home.view.InfoDetailActivity openPost(String content) {
        // This also stores the started screen in the main field, which later tests read.
        MainActivity main = startMain();
        waitFor("GetRcMsgPage-End");
        click(feedRow(main, content));
        com.meldara.yibian3.home.view.InfoDetailActivity detail = next(main, com.meldara.yibian3.home.view.InfoDetailActivity.class);
        waitFor("GetInfoDetail-End");
        return detail;
    }

    /** Drops the session the way the kit does after each test, so the screens see a logged-out user. */
    protected static void logOut() {
        // All three fields are reset together so that no screen still finds a user or a session
        // id.
        UserDataManager.instance.isLogin = false;
        UserDataManager.instance.user = null;
        GlobalData.instance.sessionId = "";
    }

    /** Taps the "图片" entry of a screen's emoticon keyboard, then answers the picker with a picture file. */
    protected static void pickPicture(Activity screen) throws java.io.IOException {
        android.widget.GridView apps = (android.widget.GridView) screen.findViewById(com.meldara.yibian3.R.id.gv_apps);
        // Position 0 of the grid is the entry being tapped. Its view is built straight from the
        // adapter to be passed to performItemClick.
        apps.performItemClick(apps.getAdapter().getView(0, null, apps), 0, 0);
        idle();
        // The screen must have asked for a result with ACTION_GET_CONTENT; anything else fails the
        // test.
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        if (asked == null || !Intent.ACTION_GET_CONTENT.equals(asked.intent.getAction())) {
            throw new AssertionError("no picker was asked for");
        }
        java.io.File file = new java.io.File(screen.getCacheDir(), "pick.jpg");
        // A small file is written to the screen's cache directory. Its file Uri is then returned
        // with RESULT_OK as the picker's answer, and idle lets the screen handle it.
        java.nio.file.Files.write(file.toPath(), new byte[] {(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(file)));
        idle();
    }

    /** The program's main screen, once started. */
    protected MainActivity main;

    protected MainActivity startMain() {
        // setup() takes the activity through create, start and resume. The idle that follows runs
        // whatever those steps posted to the main looper.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** Starts the activity the given one asked for, the way Android would. */
    @SuppressWarnings("unchecked")

    /** Pulls a list down from its top with the finger on its first row, as a user does to refresh. */
    protected static void pullDown(View list) {
        // All three events share one down time and sit 10 ms apart. The finger goes from y = 10 to
        // 300 to 600 at x = 10, a 590-pixel downward drag. idle then runs what the release posted.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 600, 0));
        idle();
    }

    /** Every visible text under a view, laid out first so list rows exist. */
    protected static List<String> texts(View root) {
        // A null root gives an empty list, so a missing view fails a contains check instead of
        // throwing.
        List<String> out = new ArrayList<>();
        if (root != null) {
            collect(root, out);
        }
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A view that is not VISIBLE cuts off its whole subtree, so text under a hidden parent is
        // never collected.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            // Texts are added in depth-first order, so get(0) is the first visible TextView under
            // the root.
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The row views a list shows now. */
    protected static List<View> rows(ListView list) {
        // Without the forced layout, the list may have no child views for its adapter rows yet.
        layout(list);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Child i shows adapter position firstVisible + i. Only positions from
            // getHeaderViewsCount() up to, but not including, getCount() - getFooterViewsCount()
            // are kept. For example, with 1 header, 20 posts and 1 footer, getCount() is 22 and
            // positions 1 through 20 are kept, giving 20 rows.
            int pos = list.getFirstVisiblePosition() + i;
            if (pos >= list.getHeaderViewsCount() && pos < list.getCount() - list.getFooterViewsCount()) {
                out.add(row);
            }
        }
        return out;
    }

    protected static void layout(View v) {
        View root = v.getRootView();
        // The whole window is measured exactly, so a list is tall enough to lay out every row of a
        // page at once.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 20000);
    }

    protected void waitFor(final String name) {
        // After the event, idle lets the screen apply the result on the main looper before
        // anything is asserted.
        events.await(name);
        idle();
    }

    protected static void waitUntil(Events.Condition c, String what) {
        Events.waitUntil(c, what);
    }
}
