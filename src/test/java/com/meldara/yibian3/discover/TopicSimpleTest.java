/*
 * Checks the 精品话题 page. A user registers, follows topic 4 through AttentTopicCommand and logs in
 * again. The discover tab must then show six hot topics across the table's two rows and 美食 among
 * the followed topics. It must also show a two-item banner whose first item opens
 * AdvertiseActivity on the server's help page, and a more button that opens a list of six topics.
 */
package com.meldara.yibian3.discover;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.meldara.util.Params;
import com.meldara.yibian3.R;
import com.meldara.yibian3.discover.controller.AttentTopicCommand;
import com.meldara.yibian3.discover.view.AdvertiseActivity;
import com.meldara.yibian3.discover.view.TopicMoreActivity;
import com.meldara.yibian3.user.common.UserDataManager;

import cn.bingoogolapple.bgabanner.BGABanner;

import org.junit.Test;

/** Job 1: the 发现 tab's 精品话题 page. */
public class TopicSimpleTest extends DiscoverTestBase {

    @Test
    public void topicPageFillsFromTheServerAndOpensAdvertsAndMoreTopics() {
        register("13900000101", "secret123");
        run(AttentTopicCommand.EVENT_BEGIN, new AttentTopicCommand(), new Params()
                .addParam("userId", UserDataManager.instance.user.getId()).addParam("topicId", "4"));
        // The fresh login comes after the follow, so the page loads for a user who already follows
        // topic 4.
        login("13900000101", "secret123");

        openDiscover();
        // All three loads are awaited before a single idle, so the hot table, the banner and the
        // followed table are all filled before any check.
        events.await("GetServerInfoForGuest-End");
        events.await("GetTopicList-End");
        events.await("GetTopicListByIds-End");
        idle();

        TableLayout hot = main.findViewById(R.id.hotestTopicTable);
        // Only the total of six tiles over the two rows is checked, not how they are split between
        // the rows.
        assertEquals(6, ((TableRow) hot.getChildAt(0)).getChildCount() + ((TableRow) hot.getChildAt(1)).getChildCount());
        TableLayout attended = main.findViewById(R.id.attendedTopicTable);
        assertEquals(View.VISIBLE, attended.getVisibility());
        assertEquals("美食", ((TextView) attended.findViewById(R.id.topicSimpleName)).getText().toString());

        BGABanner banner = main.findViewById(R.id.banner_of_topic);
        assertEquals(2, banner.getItemCount());
        click(banner.getItemImageView(0));
        AdvertiseActivity advert = next(main, AdvertiseActivity.class);
        // The shadow WebView reports the URL the advert screen asked it to load, without a real
        // page load.
        assertEquals(server.baseUrl() + "/page/help.html",
                shadowOf((WebView) advert.findViewById(R.id.ad_webview)).getLastLoadedUrl());

        click(main.findViewById(R.id.btn_topic_more));
        TopicMoreActivity more = next(main, TopicMoreActivity.class);
        ListView all = more.findViewById(R.id.topic_all_listview);
        assertEquals(6, all.getAdapter().getCount());
    }
}
