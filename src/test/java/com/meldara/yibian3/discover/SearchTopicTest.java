/*
 * Drives SearchTopicActivity, reached from the discover tab's search title. One case searches for
 * 美, expects two results with 美食 second and opens it in TopicDetailActivity. It then searches text
 * that matches nothing and expects the empty container in place of the list. The other case taps
 * search with nothing typed and checks that no SearchTopic event was raised and the empty view
 * stays hidden.
 */
package com.meldara.yibian3.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meldara.util.BaseUserEvent;
import com.meldara.yibian3.R;
import com.meldara.yibian3.discover.view.SearchTopicActivity;
import com.meldara.yibian3.discover.view.TopicDetailActivity;

import org.junit.Test;

/** Job 4: search topics from the 发现 tab. */
public class SearchTopicTest extends DiscoverTestBase {

    @Test
    public void searchShowsTheMatchingTopicsOpensOneOrShowsTheEmptyView() {
        SearchTopicActivity search = openSearch();
        ((EditText) search.findViewById(R.id.search_content)).setText("美");
        click(search.findViewById(R.id.btn_search));
        events.await("SearchTopic-End");
        idle();
        ListView results = search.findViewById(R.id.search_topic_result_list);
        // Two topics match 美, and 美食 is at position 1, so the item click below passes 1 as both
        // position and id.
        assertEquals(2, results.getAdapter().getCount());
        View row = results.getAdapter().getView(1, null, results);
        assertEquals("美食", ((TextView) row.findViewById(R.id.item_topic_select_simple_topic_name)).getText().toString());

        results.performItemClick(row, 1, 1);
        TopicDetailActivity detail = next(search, TopicDetailActivity.class);
        assertEquals("美食", ((TextView) detail.findViewById(R.id.title_topic_detail_name)).getText().toString());

        ((EditText) search.findViewById(R.id.search_content)).setText("没有这个话题");
        click(search.findViewById(R.id.btn_search));
        events.await("SearchTopic-End");
        idle();
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_empty_container).getVisibility());
        assertEquals(View.GONE, results.getVisibility());
    }

    @Test
    public void emptyInputIsNotSearched() {
        SearchTopicActivity search = openSearch();
        click(search.findViewById(R.id.btn_search));
        // events.seen holds every event raised so far; any name starting with SearchTopic would
        // mean the empty query was sent.
        for (BaseUserEvent event : events.seen) {
            assertTrue(!event.getName().startsWith("SearchTopic"));
        }
        // An unsent search also leaves the empty-result container hidden.
        assertEquals(View.GONE, search.findViewById(R.id.search_empty_container).getVisibility());
    }

    private SearchTopicActivity openSearch() {
        openDiscover();
        click(main.findViewById(R.id.title_dis_search));
        return next(main, SearchTopicActivity.class);
    }
}
