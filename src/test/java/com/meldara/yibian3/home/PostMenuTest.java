/*
 * Checks the post's menu, opened from the button on a feed row. A second user favourites and
 * unfavourites the first user's post, then follows and unfollows its author. Each step waits for
 * its End event, then checks the toast and the label the reopened menu shows. The second test
 * checks that following yourself is refused with a toast, and that favouriting while logged out
 * leads to LoginActivity.
 */
package com.meldara.yibian3.home;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Button;

import com.meldara.yibian3.R;
import com.meldara.yibian3.main.view.MainActivity;
import com.meldara.yibian3.user.view.LoginActivity;

import org.junit.Test;

/** Job 8: favourite and unfavourite a post, follow and unfollow its author, from the post's "…" menu. */
public class PostMenuTest extends HomeTestBase {

    @Test
    public void favouriteAndFollowFromTheMenuThenUndoBoth() {
        register("13900000801", "secret1");
        post("keep this one", 0, "");
        register("13900000802", "secret2");
        MainActivity main = startMain();
        waitFor("GetRcMsgPage-End");

        // menuButton() reopens the menu on every call, so each label is read from a menu built
        // after the action.
        click(menuButton(main, R.id.favor_info_btn));
        waitFor("FavorInfo-End");
        assertEquals("收藏成功", toast());
        Button favor = menuButton(main, R.id.favor_info_btn);
        assertEquals(main.getString(R.string.social_homepage_button_unfavorite), favor.getText().toString());
        click(favor);
        waitFor("CancelFavor-End");
        assertEquals("取消收藏成功", toast());
        assertEquals("收藏", menuButton(main, R.id.favor_info_btn).getText().toString());

        click(menuButton(main, R.id.attend_user_btn));
        waitFor("AttentUser-End");
        awaitFollowedNames(); // the followed-users list a follow fetches, before the next tap
        assertEquals("关注成功", toast());
        Button follow = menuButton(main, R.id.attend_user_btn);
        assertEquals(main.getString(R.string.social_profile_action_unfollow), follow.getText().toString());
        click(follow);
        waitFor("CancleAttentUser-End");
        assertEquals("取消关注成功", toast());
        assertEquals("关注", menuButton(main, R.id.attend_user_btn).getText().toString());
    }

    @Test
    public void notYourselfAndNotLoggedOut() {
        register("13900000803", "secret3");
        post("my own post", 0, "");
        MainActivity main = startMain();
        waitFor("GetRcMsgPage-End");
        // The logged-in user is the post's author, so the follow button only shows a toast.
        click(menu(main, "my own post").findViewById(R.id.attend_user_btn));
        assertEquals("不能关注自己哦~", toast());

        logOut();
        // The screen was already started while logged in; the session is dropped just before this
        // tap.
        click(menu(main, "my own post").findViewById(R.id.favor_info_btn));
        next(main, LoginActivity.class);
    }

    static View menu(MainActivity main, String content) {
        return openMenu(feedRow(main, content).findViewById(R.id.btn_info_opers));
    }

    /**
     * Always the menu of the "keep this one" row, the post the first test uses.
     */
    static Button menuButton(MainActivity main, int id) {
        return (Button) menu(main, "keep this one").findViewById(id);
    }
}
