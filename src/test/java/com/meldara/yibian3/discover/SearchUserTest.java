/*
 * Drives SearchUserActivity, opened from the search title once the discover page strip is switched
 * to 附近段友. Two users are registered so that the later one does the searching. A query matching
 * both nicknames must list only the other user, and tapping that row opens OtherUserInfoActivity
 * with the same nickname. Empty input raises no SearchUser event, and a logged-out tap starts
 * LoginActivity while the screen, built on its own, finishes itself.
 */
package com.meldara.yibian3.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meldara.util.BaseUserEvent;
import com.meldara.yibian3.R;
import com.meldara.yibian3.discover.view.SearchUserActivity;
import com.meldara.yibian3.user.view.LoginActivity;
import com.meldara.yibian3.user.view.OtherUserInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 5: search users from the 附近段友 page of the 发现 tab. */
public class SearchUserTest extends DiscoverTestBase {

    @Test
    public void searchShowsOtherUsersWithoutMeAndOpensTheirProfile() {
        register("13900000502", "secret123");
        // Registering 0501 last makes it the current user, so the query 用户050, which fits both
        // nicknames, leaves exactly one row.
        register("13900000501", "secret123");
        SearchUserActivity search = openSearch();
        ((EditText) search.findViewById(R.id.search_content)).setText("用户050");
        click(search.findViewById(R.id.btn_search));
        events.await("SearchUser-End");
        idle();

        ListView results = search.findViewById(R.id.search_user_result_list);
        assertEquals(1, results.getAdapter().getCount());
        View row = results.getAdapter().getView(0, null, results);
        assertEquals("用户0502", ((TextView) row.findViewById(R.id.nearbyUserNickname)).getText().toString());
        // Position and id 0 select the only row, and the profile it opens must show the same
        // nickname.
        results.performItemClick(row, 0, 0);
        OtherUserInfoActivity profile = next(search, OtherUserInfoActivity.class);
        assertEquals("用户0502", ((TextView) profile.findViewById(R.id.nickname_textview)).getText().toString());
    }

    @Test
    public void emptyInputIsNotSearched() {
        register("13900000503", "secret123");
        SearchUserActivity search = openSearch();
        click(search.findViewById(R.id.btn_search));
        // Any event name starting with SearchUser would mean the empty query was sent.
        for (BaseUserEvent event : events.seen) {
            assertTrue(!event.getName().startsWith("SearchUser"));
        }
    }

    @Test
    public void loggedOutSearchIsSentToLogInAndTheScreenClosesItself() {
        openDiscover();
        showNearbyPage();
        click(main.findViewById(R.id.title_dis_search));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Building SearchUserActivity directly, with no user logged in, shows that the screen
        // finishes during its own setup, apart from the intent checked above.
        assertTrue(Robolectric.buildActivity(SearchUserActivity.class).setup().get().isFinishing());
    }

    private SearchUserActivity openSearch() {
        openDiscover();
        showNearbyPage();
        click(main.findViewById(R.id.title_dis_search));
        return next(main, SearchUserActivity.class);
    }

    /** Taps the 附近段友 tab of the page strip. */
    private void showNearbyPage() {
        // The TabLayout's first child is the strip that holds the tab views; child 1 of that strip
        // is the 附近段友 tab, which must be selected before the search title opens
        // SearchUserActivity.
        TabLayout tabs = main.findViewById(R.id.tl_findpage_navigation);
        click(((ViewGroup) tabs.getChildAt(0)).getChildAt(1));
    }
}
