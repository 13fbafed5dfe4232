/*
 * Tests the fans and following pages opened from my page, and the recommended-users page. Each
 * test makes users with newUser, which leaves the newest one logged in; follows made through
 * AttendUserCommand come from whoever is logged in at the time. Tests then drop the session and
 * log in again as the user under test. They check counts, nicknames, follow-button labels, a
 * recycled row's button, fans kept between visits, opening a followed user's profile and
 * unfollowing, and check counts again after a fresh login so the server's record is read.
 */
package com.meldara.yibian3.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

import com.meldara.util.Params;
import com.meldara.yibian3.Events;
import com.meldara.yibian3.R;
import com.meldara.yibian3.main.view.MainActivity;
import com.meldara.yibian3.user.common.UserDataManager;
import com.meldara.yibian3.user.controller.AttendUserCommand;
import com.meldara.yibian3.user.view.FansAndAttendActivity;
import com.meldara.yibian3.user.view.OtherUserInfoActivity;
import com.meldara.yibian3.user.view.StarRecommendActivity;
import com.meldara.yibian3.user.view.fragment.AttendStarFragment;
import com.meldara.yibian3.user.view.fragment.FansFragment;

import org.junit.Test;

public class FollowListsTest extends UserTestBase {

    @Test
    public void fansFollowingAndRecommendedUsersWithFollowButtons() {
        // The returned id is the target of the follow made next by 0602, who is then logged in, so
        // 0601 gets one fan.
        String me = newUser("13900000601");
        newUser("13900000602");
        run(AttendUserCommand.EVENT_BEGIN, new AttendUserCommand(), new Params().addParam("targetUserId", me));
        // 0603 is made after that follow, so nobody follows them and they can be recommended.
        String star = newUser("13900000603");
        dropSession();
        login("13900000601", "abc123");

        MainActivity main = startMain();
        View mine = openMine(main).getView();
        assertEquals("1", text(mine, R.id.user_fans_num));
        click(mine.findViewById(R.id.user_fans_num));
        FansAndAttendActivity lists = next(main, FansAndAttendActivity.class);
        // The lists page asks for fans and for recommended users; both are awaited before its rows
        // are read.
        events.await("GetFans-End");
        events.await("GetStarUsers-End");
        idle();

        View fans = fragment(lists.getSupportFragmentManager(), FansFragment.class).getView();
        assertEquals(View.VISIBLE, fans.findViewById(R.id.fans_fans_list_view).getVisibility());
        Adapter fanItems = items(fans, R.id.fans_fans_list_view);
        assertEquals(1, fanItems.getCount());
        assertEquals("用户0602", text(fanItems.getView(0, null, null), R.id.usi_user_nickname));

        // I follow no one yet, so the 关注 page offers recommended users with follow buttons
        View following = fragment(lists.getSupportFragmentManager(), AttendStarFragment.class).getView();
        ListView starList = following.findViewById(R.id.fans_attend_list_view);
        Adapter stars = items(following, R.id.fans_attend_list_view);
        // at stays -1 unless some row shows 0603.
        int at = -1;
        for (int i = 0; i < stars.getCount(); i++) {
            if ("用户0603".equals(text(stars.getView(i, null, starList), R.id.usi_user_nickname))) at = i;
        }
        assertTrue("recommended user listed", at >= 0);
        View row = stars.getView(at, null, starList);
        // Following from the 关注 page must flip both the app's record and the row's own label.
        click(row.findViewById(R.id.usi_user_attend));
        events.await("AttentUser-End");
        idle();
        assertTrue(UserDataManager.instance.isAttended(star));
        assertEquals(str(R.string.social_profile_action_unfollow), text(row, R.id.usi_user_attend));

        // The recommend button opens the full recommended-users page.
        click(lists, R.id.fans_title_btn_recommend);
        StarRecommendActivity recommend = next(lists, StarRecommendActivity.class);
        events.await("GetStarUsers-End");
        idle();
        Adapter recommended = items(recommend.getWindow().getDecorView(), R.id.stars_list_view);
        // Of the three users, 0601 is me and 0603 is now followed, so only 0602 is left.
        assertEquals(1, recommended.getCount());  // neither me nor those I follow
        View other = recommended.getView(0, null, (ListView) recommend.findViewById(R.id.stars_list_view));
        assertEquals("用户0602", text(other, R.id.usi2_user_nickname));
        assertEquals("0动态 0粉丝", text(other, R.id.usi2_user_fans_text_view));  // posts, then followers
        click(other.findViewById(R.id.usi2_user_attend));
        events.await("AttentUser-End");
        idle();
        // The label changes on this same row view, without a new getView call.
        assertEquals(str(R.string.social_profile_action_unfollow), text(other, R.id.usi2_user_attend));

        // both show by name in the following list at once, not as blank rows until the next login
        click(mine.findViewById(R.id.user_attend_num));
        // A new lists page is opened; its rows fill only after the followed users are fetched, so
        // the test polls.
        final View followed = fragment(next(main, FansAndAttendActivity.class).getSupportFragmentManager(), AttendStarFragment.class).getView();
        Events.waitUntil(() -> {
            Adapter rows = items(followed, R.id.fans_attend_list_view);
            // 0603 comes before 0602, the order in which they were followed.
            return rows.getCount() == 2 && "用户0603".equals(text(rows.getView(0, null, null), R.id.usi_user_nickname))
                    && "用户0602".equals(text(rows.getView(1, null, null), R.id.usi_user_nickname));
        }, "the followed users' names");
        dropSession();
        login("13900000601", "abc123");
        // The count read at a fresh login is 2, so the server recorded both follows.
        assertEquals(Integer.valueOf(2), UserDataManager.instance.user.getAttentedNum());
    }

    /**
     * Fans fetched on the first visit are held by the app, so the second visit shows them at once.
     */
    @Test
    public void fansHeldFromAnEarlierVisitShowOnTheNextOne() {
        String me = newUser("13900000621");
        newUser("13900000622");
        run(AttendUserCommand.EVENT_BEGIN, new AttendUserCommand(), new Params().addParam("targetUserId", me));
        dropSession();
        login("13900000621", "abc123");

        MainActivity main = startMain();
        View mine = openMine(main).getView();
        click(mine.findViewById(R.id.user_fans_num));
        next(main, FansAndAttendActivity.class);
        events.await("GetFans-End");
        idle();

        // the second visit finds the fans the first one fetched
        click(mine.findViewById(R.id.user_fans_num));
        // Nothing is awaited before these checks, so the list must already show from the held
        // fans.
        View fans = fragment(next(main, FansAndAttendActivity.class).getSupportFragmentManager(), FansFragment.class).getView();
        assertEquals(View.VISIBLE, fans.findViewById(R.id.fans_fans_list_view).getVisibility());
        assertEquals(View.GONE, fans.findViewById(R.id.no_fans_tip_container).getVisibility());
    }

    @Test
    public void aRecycledFollowButtonShowsTheNextUsersOwnState() {
        // Three users are made; 0633 stays logged in, leaving 0631 and 0632 to be recommended.
        newUser("13900000631");
        newUser("13900000632");
        newUser("13900000633");
        MainActivity main = startMain();
        click(openMine(main).getView().findViewById(R.id.user_attend_num));
        FansAndAttendActivity lists = next(main, FansAndAttendActivity.class);

        // I follow the first recommended user, then the list recycles that row for the second
        View following = fragment(lists.getSupportFragmentManager(), AttendStarFragment.class).getView();
        ListView starList = following.findViewById(R.id.fans_attend_list_view);
        // the fans page asks for recommended users too: wait for this list's own
        Events.waitUntil(() -> items(following, R.id.fans_attend_list_view) != null
                && items(following, R.id.fans_attend_list_view).getCount() >= 2, "the recommended users");
        Adapter stars = items(following, R.id.fans_attend_list_view);
        // The row is built without a convertView and then followed through its own button.
        View row = stars.getView(0, null, starList);
        click(row.findViewById(R.id.usi_user_attend));
        events.await("AttentUser-End");
        idle();
        assertEquals(str(R.string.social_profile_action_unfollow), text(row, R.id.usi_user_attend));
        // The followed row is passed back as the convertView for position 1, as ListView does when
        // it reuses a row.
        stars.getView(1, row, starList);
        assertEquals(str(R.string.social_profile_action_follow), text(row, R.id.usi_user_attend));
        // The button is enabled, so the next user can be followed from the reused row.
        assertTrue(row.findViewById(R.id.usi_user_attend).isEnabled());
    }

    @Test
    public void aFollowedUserOpensTheirProfile() {
        // Declared final because the polling lambda below uses it.
        final String me = newUser("13900000611");
        String star = newUser("13900000612");
        dropSession();
        login("13900000611", "abc123");
        // The follow is made while 0611 is logged in, so 0611 follows 0612.
        run(AttendUserCommand.EVENT_BEGIN, new AttendUserCommand(), new Params().addParam("targetUserId", star));
        dropSession();
        login("13900000611", "abc123"); // a login fetches the list of those I follow
        // The list of those followed arrives after login, so the test waits until it holds one
        // user.
        Events.waitUntil(() -> UserDataManager.instance.getAttendList(me) != null
                && UserDataManager.instance.getAttendList(me).size() == 1, "the followed user");

        MainActivity main = startMain();
        click(openMine(main).getView().findViewById(R.id.user_attend_num));
        FansAndAttendActivity lists = next(main, FansAndAttendActivity.class);
        final ListView following = fragment(lists.getSupportFragmentManager(), AttendStarFragment.class).getView().findViewById(R.id.fans_attend_list_view);
        // Footer views count toward getCount, so they are taken off to get the number of user
        // rows.
        Events.waitUntil(() -> following.getCount() - following.getFooterViewsCount() == 1, "the following list");
        // Tapping the only row opens that user's profile, which is given their id as targetUserId.
        following.performItemClick(following.getAdapter().getView(0, null, following), 0, 0);
        idle();
        assertEquals(star, next(lists, OtherUserInfoActivity.class).getIntent().getStringExtra("targetUserId"));

        // the row's button unfollows them, on the server too
        click(following.getAdapter().getView(0, null, following).findViewById(R.id.usi_user_attend));
        events.await("CancleAttentUser-End");
        idle();
        // A successful unfollow shows this toast.
        assertEquals("取消关注成功", toast());
        dropSession();
        login("13900000611", "abc123");
        // A fresh login reads a count of 0, so the unfollow reached the server.
        assertEquals(Integer.valueOf(0), UserDataManager.instance.user.getAttentedNum());
    }
}
