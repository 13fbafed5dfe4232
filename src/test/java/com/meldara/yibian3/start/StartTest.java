/*
 * Drives the app's launch paths under Robolectric and checks where each one ends. A first run goes
 * from the splash to the four-page guide and then to the main screen. A later run, with
 * APP_FIRST_USE already 1, goes from the splash countdown straight to the main screen. A third
 * case has no server listening on the chosen port. Each screen is built from the Intent the
 * previous one started, so the screens must be set up in that order. Main-screen checks wait for
 * GetRcMsgPage-End before they read the tab labels and feed rows.
 */
package com.meldara.yibian3.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.meldara.yibian3.Events;
import com.meldara.yibian3.R;
import com.meldara.yibian3.ZhunduApplication;
import com.meldara.yibian3.common.GlobalData;
import com.meldara.yibian3.common.HttpUtil;
import com.meldara.yibian3.main.view.MainActivity;
import com.meldara.yibian3.main.view.SplashActivity;
import com.meldara.yibian3.main.view.SplashMultiActivity;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends StartBase {

    @Test
    public void firstRunGoesThroughTheGuideIntoTheMainScreen() {
        // The post is delivered before any screen starts, so the feed fetch finds it. The expected
        // top row is 用户 plus the phone's last four digits, a colon, and this text.
        deliver("13900000101", "第一次启动看到的帖子");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // getNextStartedActivity removes the intent from the queue, so it is read once and that
        // same Intent is passed to the guide's buildActivity.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SplashMultiActivity.class.getName(), next.getComponent().getClassName());
        // On a first run the splash hands off to the guide and finishes. The later-run test shows
        // it going to MainActivity once APP_FIRST_USE is 1.
        assertTrue(splash.isFinishing());

        Activity guide = Robolectric.buildActivity(SplashMultiActivity.class, next).setup().get();
        // idle runs the work queued on the main looper, so the banner's pages exist before they
        // are counted.
        shadowOf(Looper.getMainLooper()).idle();
        BGABanner pages = guide.findViewById(R.id.banner_guide_background);
        assertEquals(4, pages.getItemCount());
        pages.setCurrentItem(3); // paged through to the last page, which shows 立即体验
        // Advancing the looper clock by two seconds lets delayed work from the page change run
        // before the enter button's visibility is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View enter = guide.findViewById(R.id.btn_guide_enter);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // waitUntil polls until the guide has stored 1, because the write is not checked to have
        // happened by the time the click returns.
        Events.waitUntil(() -> ZhunduApplication.getInstance().getSharedPreference().getInt("APP_FIRST_USE", 0) == 1,
                "the guide counting the first use");

        showsMainScreen(Robolectric.buildActivity(MainActivity.class, next).setup().get(), "用户0101: 第一次启动看到的帖子");
    }

    @Test
    public void laterRunCountsDownIntoTheMainScreen() {
        deliver("13900000102", "倒计时之后看到的帖子");
        // commit writes synchronously, so the splash built on the next line already sees a later
        // run and takes the countdown path.
        ZhunduApplication.getInstance().getSharedPreference().edit().putInt("APP_FIRST_USE", 1).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Button skip = splash.findViewById(R.id.splash_advertise_skip_button);
        // The skip button's label counts down. Seeing 跳过(1) shows the countdown ticked before it
        // hands off.
        Events.waitUntil(() -> skip.getText().toString().equals("跳过(1)"), "the countdown at 1");
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity can still
        // take it on the next line.
        Events.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, "the end of the countdown");
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        showsMainScreen(Robolectric.buildActivity(MainActivity.class, next).setup().get(), "用户0102: 倒计时之后看到的帖子");
    }

    @Test
    public void unreachableServerLeavesTheFeedEmptyAndSaysWhy() throws Exception {
        // Emptying the cached recommendations means an empty feed can only come from this run's
        // failed fetch.
        GlobalData.instance.recommendInfoList.clear();
        // freePort returns a port whose socket is already closed, so the connect fails. The
        // failure arrives as an IOException in the event's data.
        HttpUtil.server = "127.0.0.1:" + freePort();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(events.await("GetRcMsgPage-End").getData() instanceof IOException);
        shadowOf(Looper.getMainLooper()).idle();
        // The five tabs, including the middle one with an empty label, are still built when the
        // feed fetch fails.
        assertEquals(Arrays.asList("首页", "发现", "", "消息", "我的"), tabLabels(main));
        assertTrue(feedRows(main).isEmpty());
        ViewGroup toast = (ViewGroup) ShadowToast.getLatestToast().getView(); // MessageBox's own TextView, last in it
        // The toast's message must name the host it failed to reach.
        assertTrue(((TextView) toast.getChildAt(toast.getChildCount() - 1)).getText().toString().contains("127.0.0.1"));
    }

    /**
     * Port 0 lets the system choose a free port. try-with-resources closes the socket before
     * returning, leaving nothing listening on it.
     */
    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /**
     * Waits for the feed fetch, then runs the queued UI work, then checks the tab labels and that
     * the expected row comes first.
     */
    private void showsMainScreen(MainActivity main, String row) {
        events.await("GetRcMsgPage-End");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("首页", "发现", "", "消息", "我的"), tabLabels(main));
        assertEquals(row, feedRows(main).get(0)); // the newest post first
    }
}
