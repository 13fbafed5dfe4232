/*
 * Starts chats in two ways. From a profile: another user posts, and this user opens the author's
 * profile from the home feed. Chat is refused until the author is followed; after following, the
 * chat opens titled with the peer's nickname, and the friend list shows the peer by name without a
 * new login. From the friend list: a follow made on the server shows after login, tapping the
 * friend opens the chat, and a long press unfollows, which drops the count to zero.
 */
package com.meldara.yibian3.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meldara.yibian3.Events;
import com.meldara.yibian3.R;
import com.meldara.yibian3.chat.view.ChatActivity;
import com.meldara.yibian3.chat.view.FriendListActivity;
import com.meldara.yibian3.main.view.MainActivity;
import com.meldara.yibian3.user.common.UserDataManager;
import com.meldara.yibian3.user.view.OtherUserInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 2: starting a chat from another user's profile and from the friend list. */
public class StartChatTest extends ChatTestBase {

    @Test
    public void fromAProfileOnceFollowed() throws Exception {
        Someone other = someone("13900000201");
        // The post puts other's avatar in the home feed shown next.
        as(other, "info@deliverInfo", "topicId", "1", "content", "大家好", "infoType", "0");
        // The return value is not needed; registering makes this user the logged-in one.
        someone("13900000202");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the feed page that holds the post before searching for its avatar.
        events.await("GetRcMsgPage-End");
        idle();
        // find() walks the whole window, so the first autherAvatar belongs to the author of the
        // only post.
        find(main.getWindow().getDecorView(), R.id.autherAvatar).performClick();
        idle();
        // The avatar tap only records an intent; start() builds the profile from it.
        OtherUserInfoActivity profile = start(shadowOf(main).getNextStartedActivity(), OtherUserInfoActivity.class);
        events.await("GetUserDetailById-End");
        idle();

        profile.findViewById(R.id.user_chat_textview).performClick();
        idle();
        // Chat is refused until the profile's user is followed.
        assertEquals("请先关注该博主~", toast());
        profile.findViewById(R.id.user_attend_btn).performClick();
        events.await("AttentUser-End");
        idle();
        profile.findViewById(R.id.user_chat_textview).performClick();
        idle();

        ChatActivity chat = start(shadowOf(profile).getNextStartedActivity(), ChatActivity.class);
        assertEquals(other.nickname, ((TextView) chat.findViewById(R.id.chat_title_friend_name)).getText().toString());
        // Opening the chat connects the channel.
        events.await("CHAT_CHANNEL_CONNECTED");

        // the friend list shows them by name at once, not as a blank row until the next login
        ((android.view.ViewGroup) main.findViewById(android.R.id.tabs)).getChildAt(3).performClick();
        idle();
        final ListView list = openFriendList(main).findViewById(R.id.friend_list);
        // Draws a fresh row from the adapter and polls until its first text is the nickname, since
        // the name may be filled in later.
        Events.waitUntil(() -> other.nickname.equals(texts(list.getAdapter().getView(0, null, list)).get(0)), "the followed user's name");
    }

    @Test
    public void fromTheFriendListAndUnfollowByLongPress() throws Exception {
        Someone other = someone("13900000211");
        Someone me = someone("13900000212");
        // The follow is made on the server directly, so the app learns of it only through the
        // login below.
        as(me, "user@attentUser", "attentedUserId", other.id);
        login("13900000212", "secret123");
        events.await("GetAttendUsers-End");

        MainActivity main = openChatTab();
        FriendListActivity friends = openFriendList(main);
        ListView list = friends.findViewById(R.id.friend_list);
        // One followed user gives a count of 1.
        assertEquals("好友(1)", ((TextView) friends.findViewById(R.id.title_friendlist_text)).getText().toString());
        assertEquals(other.nickname, texts(list.getChildAt(0)).get(0));

        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        ChatActivity chat = start(shadowOf(friends).getNextStartedActivity(), ChatActivity.class);
        assertEquals(other.nickname, ((TextView) chat.findViewById(R.id.chat_title_friend_name)).getText().toString());

        // the friend list closed when the chat opened: back on the chat tab, open it again
        friends = openFriendList(main);
        list = friends.findViewById(R.id.friend_list);
        // Long-presses the only friend; the dialog's delete item unfollows.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.menu_friend_delete).performClick();
        events.await("CancleAttentUser-End");
        idle();
        assertEquals("好友(0)", ((TextView) friends.findViewById(R.id.title_friendlist_text)).getText().toString());
        // The app's own follow state is updated, not only the screen.
        assertFalse(UserDataManager.instance.isAttended(other.id));
    }

    /** The 消息 tab's options menu, then its 好友列表 item. */
    private static FriendListActivity openFriendList(MainActivity main) {
        main.findViewById(R.id.title_chat_options).performClick();
        idle();
        // The popup is found as the application's latest popup window.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_friend_list).performClick();
        idle();
        return start(shadowOf(main).getNextStartedActivity(), FriendListActivity.class);
    }

    static View find(View v, int id) {
        // Depth first by id, checking the view before its children; null when no view under v has
        // the id.
        if (v.getId() == id) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = find(((android.view.ViewGroup) v).getChildAt(i), id);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
