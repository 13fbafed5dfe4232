/*
 * Drives the home screen's feed tabs against the test server. One user sets a location and
 * publishes 20 text posts, one picture post and one video post. A second user follows that author
 * and then opens the main screen. tab() selects each tab by tapping the TabLayout strip and
 * advancing the main looper by a second. The test then waits for that tab's named End event before
 * counting rows through the base-class helpers. The other tests check that the followed tab
 * rebuilds its list after the pager has dropped it, and that a logged-out user is sent to log in
 * from there.
 */
package com.meldara.yibian3.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.meldara.util.Params;
import com.meldara.yibian3.R;
import com.meldara.yibian3.main.view.MainActivity;
import com.meldara.yibian3.user.common.UserDataManager;
import com.meldara.yibian3.user.controller.AttendUserCommand;
import com.meldara.yibian3.user.controller.SetLocationCommand;
import com.meldara.yibian3.user.view.LoginActivity;

import java.util.List;

import org.junit.Test;

/** Job 1: the home feed tabs, with pull to refresh and paging. */
public class FeedTabsTest extends HomeTestBase {

    @Test
    public void everyTabShowsItsPostsRefreshesAndPages() {
        register("13900000101", "secret1");
        String authorId = UserDataManager.instance.user.getId();
        // The author's coordinates are set before anything is published.
        run("SetLocation-Begin", new SetLocationCommand(), new Params().addParam("userId", authorId)
                .addParam("longitude", 116.46).addParam("latitude", 39.91));
        // Together with the picture and video posts, this gives 22 posts. The recommended feed
        // shows them as a first page of 20 and, after one page turn, 2 more.
        for (int i = 1; i <= 20; i++) {
            post("joke " + i, 0, "");
        }
        // Exactly one post of type 1 and one of type 2 are made, so the picture and video tabs
        // each expect a single row.
        post("a picture", 1, server.baseUrl() + "/static/topic-2.png");
        post("a video", 2, server.baseUrl() + "/static/v.mp4");
        register("13900000102", "secret2");
        // This runs as the second user, the one logged in last. It makes the author's posts appear
        // in the followed tab.
        run("AttentUser-Begin", new AttendUserCommand(), new Params().addParam("targetUserId", authorId));

        MainActivity main = startMain();
        waitFor("GetRcMsgPage-End");
        ListView recommend = (ListView) main.findViewById(R.id.recommendInfoListView);
        // Posts come newest first, so row 0 is the video, which was published last.
        assertEquals(20, rows(recommend).size());
        assertTrue(texts(rows(recommend).get(0)).contains("a video"));

        // footer() reads the list's last laid-out child, which the rows() call just above has laid
        // out. Tapping it loads the next page: 20 + 2 = 22 rows, with the oldest post, "joke 1",
        // at index 21.
        click(footer(recommend));
        waitFor("GetRcMsgPage-End");
        assertEquals(22, rows(recommend).size());
        assertTrue(texts(rows(recommend).get(21)).contains("joke 1"));

        // A post published since the feed was shown comes first once the feed is pulled down over its rows.
        post("a new joke", 0, "");
        // pullDown() ends with an idle, so the End event can be awaited straight after. Its Params
        // must carry refresh = 1, and the list drops back to one page of 20 with the newest post
        // on top.
        pullDown(recommend);
        assertEquals(1, ((Params) events.await("GetRcMsgPage-End").getParams()).get("refresh"));
        assertEquals(20, rows(recommend).size());
        assertTrue(texts(rows(recommend).get(0)).contains("a new joke"));

        // Index 0 is the followed tab. The author now has 23 posts, so only the first page of 20
        // shows.
        tab(main, 0);
        waitFor("GetUserAttentedMsgs-End");
        assertEquals(20, rows((ListView) main.findViewById(R.id.attended_info_list)).size());

        // Index 2 is the video tab. It holds the single video until a second one is posted and the
        // list is pulled down, which puts the new video first.
        tab(main, 2);
        waitFor("GetRcVideoMsgPage-End");
        ListView videoList = (ListView) main.findViewById(R.id.videoInfoList);
        List<View> videos = rows(videoList);
        assertEquals(1, videos.size());
        assertTrue(texts(videos.get(0)).contains("a video"));
        post("a new video", 2, server.baseUrl() + "/static/v.mp4");
        pullDown(videoList);
        waitFor("GetRcVideoMsgPage-End");
        assertTrue(texts(rows(videoList).get(0)).contains("a new video"));

        tab(main, 3);
        waitFor("GetRcPictureMsgPage-End");
        List<View> pictures = rows((ListView) main.findViewById(R.id.picturesInfoList));
        assertEquals(1, pictures.size());
        assertTrue(texts(pictures.get(0)).contains("a picture"));

        // Index 4 holds the 21 text posts, one page of 20.
        tab(main, 4);
        waitFor("GetRcTextMsgPage-End");
        assertEquals(20, rows((ListView) main.findViewById(R.id.duanziInfoList)).size());

        // The last tab must be visible, not just filled, and show a full page of 20.
        tab(main, 5);
        waitFor("GetTongchengInfos-End");
        ListView tongcheng = (ListView) main.findViewById(R.id.tongchengInfoList);
        assertEquals(View.VISIBLE, tongcheng.getVisibility());
        assertEquals(20, rows(tongcheng).size());
        assertTrue(texts(rows(tongcheng).get(0)).contains("a video"));
    }

    @Test
    public void followedTabShowsItsPostsAgainAfterPagingAwayAndBack() {
        register("13900000103", "secret3");
        String authorId = UserDataManager.instance.user.getId();
        post("a followed post", 0, "");
        register("13900000104", "secret4");
        run("AttentUser-Begin", new AttendUserCommand(), new Params().addParam("targetUserId", authorId));

        MainActivity main = startMain();
        tab(main, 0);
        waitFor("GetUserAttentedMsgs-End");
        assertEquals(1, rows((ListView) main.findViewById(R.id.attended_info_list)).size());

        // Three tabs away, the pager drops the followed tab's view once it has settled; the host draws
        // no frames of its own, so two are drawn here.
        tab(main, 3);
        View screen = main.getWindow().getDecorView();
        Canvas frame = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        screen.draw(frame);
        screen.draw(frame);
        idle();
        // Once settled, the followed tab's list is no longer in the window, so the lookup returns
        // null.
        assertNull(main.findViewById(R.id.attended_info_list));
        // No End event is awaited after coming back: the rows are counted right after the tab tap
        // and its one-second idle.
        tab(main, 0);
        List<View> followed = rows((ListView) main.findViewById(R.id.attended_info_list));
        assertEquals(1, followed.size());
        assertTrue(texts(followed.get(0)).contains("a followed post"));
    }

    @Test
    public void followedTabAsksALoggedOutUserToLogIn() {
        // No user registers in this test, so the followed tab shows its logged-out container
        // instead of the list.
        MainActivity main = startMain();
        tab(main, 0);
        View login = main.findViewById(R.id.btn_login_from_attended);
        assertTrue(texts(main.findViewById(R.id.attended_notLogin_container)).contains("登录后查看关注的内容"));
        click(login);
        next(main, LoginActivity.class);
    }

    /**
     * Tab indexes as the tests use them: 0 followed, 2 video, 3 picture, 4 text, 5 the last list.
     */
    static void tab(MainActivity main, int index) {
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tl_homepage_navigation);
        // The TabLayout's first child is the strip that holds the tab views in order, so the index
        // counts from the leftmost tab, starting at 0.
        click(((ViewGroup) tabs.getChildAt(0)).getChildAt(index));
        // The user looks at the tab a while: the videos tab sets itself up a second later.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /**
     * This lays nothing out itself, so the list must already have been laid out, as rows() does.
     * The last child is taken as the footer's container, and its first child is the view that is
     * tapped.
     */
    static View footer(ListView list) {
        ViewGroup container = (ViewGroup) list.getChildAt(list.getChildCount() - 1);
        return container.getChildAt(0);
    }
}
