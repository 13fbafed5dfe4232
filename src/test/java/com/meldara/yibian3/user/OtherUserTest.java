/*
 * Checks another user's profile screen, reached from the fan list on 我的. It covers their posts,
 * favourites and comments, the follow button and its undo, the share and report menu, and starting
 * a chat once followed. A second test opens a fan's profile, then a followed user's profile
 * fetched by id on top of it, and checks the older screen keeps its own user. Set-up creates users
 * and their post, comment, favourite and follow through commands, switching users with dropSession
 * and login. openMyFans and openFirstFan lead from a fresh main screen to the profile.
 */
package com.meldara.yibian3.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.meldara.util.Params;
import com.meldara.yibian3.Events;
import com.meldara.yibian3.R;
import com.meldara.yibian3.chat.view.ChatActivity;
import com.meldara.yibian3.common.json.SimpleJsonResult;
import com.meldara.yibian3.home.controller.FavorInfoCommand;
import com.meldara.yibian3.main.view.MainActivity;
import com.meldara.yibian3.post.controller.DeliverCommentCommand;
import com.meldara.yibian3.post.controller.DeliverInfoCommand;
import com.meldara.yibian3.user.common.UserDataManager;
import com.meldara.yibian3.user.controller.AttendUserCommand;
import com.meldara.yibian3.user.view.FansAndAttendActivity;
import com.meldara.yibian3.user.view.OtherUserInfoActivity;
import com.meldara.yibian3.user.view.SueUserActivity;
import com.meldara.yibian3.user.view.fragment.AttendStarFragment;
import com.meldara.yibian3.user.view.fragment.FansFragment;
import com.meldara.yibian3.user.view.fragment.OtherUserPostFragment;
import com.meldara.yibian3.user.view.fragment.UserCommentFragment;
import com.meldara.yibian3.user.view.fragment.UserFavoriteFragment;

import org.junit.Test;

public class OtherUserTest extends UserTestBase {

    @Test
    public void anotherUsersProfileFollowReportAndChat() {
        String me = newUser("13900000701");
        String other = newUser("13900000702");
        // The post is made for the other user, and this user logs in next to read its id.
        run(DeliverInfoCommand.EVENT_BEGIN, new DeliverInfoCommand(), new Params().addParam("userId", other)
                .addParam("content", "their post").addParam("infoType", 0).addParam("urlList", "").addParam("topicId", "2")
                .addParam("hideMe", 0).addParam("duration", 0).addParam("isOrigin", 1).addParam("isAllowShare", 1)
                .addParam("thumbNailUrl", ""));
        login("13900000702", "abc123");
        String infoId = UserDataManager.instance.getPostIds(other).get(0);
        run(DeliverCommentCommand.EVENT_BEGIN, new DeliverCommentCommand(), new Params()
                .addParam("infoId", infoId).addParam("content", "their comment").addParam("picUrl", ""));
        run(FavorInfoCommand.EVENT_BEGIN, new FavorInfoCommand(), new Params().addParam("infoId", infoId));
        // Still logged in as 0702, this makes 0702 a fan of me, so it heads my fan list.
        run(AttendUserCommand.EVENT_BEGIN, new AttendUserCommand(), new Params().addParam("targetUserId", me));
        dropSession();
        login("13900000701", "abc123");

        // 我的 -> 粉丝 -> the fan's row
        FansAndAttendActivity lists = openMyFans();
        final OtherUserInfoActivity profile = openFirstFan(lists);
        View v = profile.getWindow().getDecorView();
        assertEquals("用户0702", text(v, R.id.nickname_textview));
        // The profile loads its post and favourite lists on its own, so both counts are polled.
        Events.waitUntil(() -> items(fragment(profile.getSupportFragmentManager(), OtherUserPostFragment.class).getView(), R.id.userPostListView).getCount() == 1
                && items(fragment(profile.getSupportFragmentManager(), UserFavoriteFragment.class).getView(), R.id.userFavoriteListView).getCount() == 1,
                "their posts and favourites");
        ((android.support.design.widget.TabLayout) v.findViewById(R.id.profile_tablayout)).getTabAt(2).select();
        idle();
        // The comment list is only read after its tab has been selected and idled.
        Events.waitUntil(() -> items(fragment(profile.getSupportFragmentManager(), UserCommentFragment.class).getView(), R.id.userCommentListView).getCount() == 1,
                "their comments");

        click(v.findViewById(R.id.user_chat_textview));
        // Chatting is refused until the profile's user is followed.
        assertEquals("请先关注该博主~", toast());

        click(v.findViewById(R.id.user_attend_btn));
        events.await("AttentUser-End");
        awaitFollowedNames(); // the followed-users list a follow fetches, before the next tap
        idle();
        assertTrue(UserDataManager.instance.isAttended(other));
        // Follow, unfollow and follow again each need their event before the next tap. The last
        // follow makes the chat below allowed.
        assertEquals(str(R.string.social_profile_action_unfollow), text(v, R.id.user_attend_btn));
        click(v.findViewById(R.id.user_attend_btn));
        events.await("CancleAttentUser-End");
        idle();
        assertFalse(UserDataManager.instance.isAttended(other));
        click(v.findViewById(R.id.user_attend_btn));
        events.await("AttentUser-End");
        idle();

        // share them: the share stand-in hands the profile's link to Android's chooser
        click(v.findViewById(R.id.user_menu_imageview));
        // The overflow menu is a PopupWindow, taken from the application's shadow as the latest
        // one shown.
        PopupWindow menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(menu.getContentView().findViewById(R.id.share_user_btn));
        Intent chooser = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared text carries the profile's userId as a parameter.
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("userId=" + other));

        click(v.findViewById(R.id.user_menu_imageview));
        menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(menu.getContentView().findViewById(R.id.sue_user_btn));
        SueUserActivity sue = next(profile, SueUserActivity.class);
        click(sue, R.id.sue_submit);
        // Submitting a report with no reason selected is refused before any request.
        assertEquals(str(R.string.report_activity_toast_selected_none), toast());
        ((RadioButton) sue.findViewById(R.id.sue_type_2)).setChecked(true);
        ((TextView) sue.findViewById(R.id.sue_content)).setText("广告");
        click(sue, R.id.sue_submit);
        // A report is accepted when the Sue-End result's state is 1.
        assertEquals(1, ((SimpleJsonResult<?>) events.await("Sue-End").getData()).getState());
        idle();
        assertTrue(sue.isFinishing());

        click(v.findViewById(R.id.user_chat_textview));
        Intent chat = shadowOf(profile).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // Once the user is followed, chat starts ChatActivity and the profile finishes.
        assertTrue(profile.isFinishing());
    }

    @Test
    public void aProfileFetchedByIdLeavesTheOlderProfileScreenAlone() {
        String star = newUser("13900000711");
        String me = newUser("13900000712");
        // 0712 follows 0711, and 0713 then follows 0712, so 0712 has one fan and one followed
        // user.
        run(AttendUserCommand.EVENT_BEGIN, new AttendUserCommand(), new Params().addParam("targetUserId", star));
        newUser("13900000713");
        run(AttendUserCommand.EVENT_BEGIN, new AttendUserCommand(), new Params().addParam("targetUserId", me));
        dropSession();
        login("13900000712", "abc123");

        FansAndAttendActivity lists = openMyFans();
        // the fan's profile, then over it the followed user's, which is fetched by id
        OtherUserInfoActivity older = openFirstFan(lists);
        final ListView following = fragment(lists.getSupportFragmentManager(), AttendStarFragment.class).getView().findViewById(R.id.fans_attend_list_view);
        Events.waitUntil(() -> following.getCount() - following.getFooterViewsCount() == 1, "the following list");
        following.performItemClick(following.getAdapter().getView(0, null, following), 0, 0);
        next(lists, OtherUserInfoActivity.class);
        // The newer profile loads its user by id, and that load finishes while the older screen is
        // still open.
        events.await("GetUserDetailById-End");
        idle();
        // The older screen must still show the fan, not the user fetched for the newer screen.
        assertEquals("用户0713", text(older.getWindow().getDecorView(), R.id.nickname_textview));
    }

    /** 我的 -> 粉丝, once the fans have come. */
    private FansAndAttendActivity openMyFans() {
        MainActivity main = startMain();
        click(openMine(main).getView().findViewById(R.id.user_fans_num));
        FansAndAttendActivity lists = next(main, FansAndAttendActivity.class);
        events.await("GetFans-End");
        idle();
        return lists;
    }

    /**
     * Taps row 0 of the fan list. Callers must already have waited for GetFans-End so the row
     * exists.
     */
    private static OtherUserInfoActivity openFirstFan(FansAndAttendActivity lists) {
        ListView fans = fragment(lists.getSupportFragmentManager(), FansFragment.class).getView().findViewById(R.id.fans_fans_list_view);
        fans.performItemClick(fans.getAdapter().getView(0, null, fans), 0, 0);
        return next(lists, OtherUserInfoActivity.class);
    }
}
