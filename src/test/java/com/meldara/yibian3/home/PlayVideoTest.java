/*
 * Checks that playing a video from the feed is counted. A video post's player must first show a
 * play count of 0 next to the 00:12 length, which comes from the duration of 12 that post() sends
 * for type 2. Tapping the play text sends the play and waits for PlayInfo-End. The video tab,
 * reloaded afterwards, must then show a count of 1.
 */
package com.meldara.yibian3.home;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.meldara.yibian3.R;
import com.meldara.yibian3.main.view.MainActivity;

import org.junit.Test;

/** Job 2: playing a feed video reports the play, and the server counts it. */
public class PlayVideoTest extends HomeTestBase {

    @Test
    public void tappingPlayOnAFeedVideoCountsAPlay() {
        register("13900000201", "secret1");
        post("watch this", 2, server.baseUrl() + "/static/v.mp4");
        MainActivity main = startMain();
        waitFor("GetRcMsgPage-End");
        ViewGroup player = (ViewGroup) feedRow(main, "watch this").findViewById(R.id.videoView);
        assertTrue(texts(player).contains("0次播放  00:12"));

        click(textView(player, "▶"));
        waitFor("PlayInfo-End");

        FeedTabsTest.tab(main, 2);
        waitFor("GetRcVideoMsgPage-End");
        View row = rows((ListView) main.findViewById(R.id.videoInfoList)).get(0);
        assertTrue(texts(row.findViewById(R.id.videoView)).contains("1次播放  00:12"));
    }

    /**
     * Only the group's direct children are searched, and the whole text must match. A miss throws
     * with the text.
     */
    static View textView(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                return child;
            }
        }
        throw new AssertionError("no " + text);
    }
}
