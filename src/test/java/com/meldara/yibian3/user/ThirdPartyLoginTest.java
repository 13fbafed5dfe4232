/*
 * Signs in through the QQ, Weibo and Weixin quick-login buttons, the first two on the login screen
 * and Weixin on the register screen. It checks that the three platforms give three different
 * users, while signing in with QQ again gives back the first QQ user. Between sign-ins, signIn
 * drops the in-memory session so each one starts logged out.
 */
package com.meldara.yibian3.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.meldara.yibian3.R;
import com.meldara.yibian3.common.json.SimpleJsonResult;
import com.meldara.yibian3.main.view.MainActivity;
import com.meldara.yibian3.user.common.UserDataManager;
import com.meldara.yibian3.user.view.LoginActivity;
import com.meldara.yibian3.user.view.RegisterActivity;

import org.junit.Test;

public class ThirdPartyLoginTest extends UserTestBase {

    private LoginActivity openLogin(MainActivity main) {
        click(openMine(main).getView().findViewById(R.id.login_now_btn));
        return next(main, LoginActivity.class);
    }

    /** Signs in with one platform's button and returns the account's user id, checking 我的 shows it. */
    private String signIn(MainActivity main, android.app.Activity screen, int button, String end) {
        click(screen, button);
        // State 1 in the end event means the server accepted the platform login.
        assertEquals(1, ((SimpleJsonResult<?>) events.await(end).getData()).getState());
        idle();
        assertTrue(screen.isFinishing());
        View mine = main.getSupportFragmentManager().findFragmentByTag("我的").getView();
        assertEquals(View.GONE, mine.findViewById(R.id.login_now_btn).getVisibility());
        assertEquals(UserDataManager.instance.user.getNickname(), text(mine, R.id.nickname_textview));
        // The id is read before dropSession sets user to null.
        String id = UserDataManager.instance.user.getId();
        final String session = com.meldara.yibian3.common.GlobalData.instance.sessionId;
        // Waits until the session id is written to shared preferences, so the save has finished
        // before dropSession clears the live one and the next sign-in starts.
        com.meldara.yibian3.Events.waitUntil(() -> session.equals(com.meldara.yibian3.ZhunduApplication.getInstance()
                .getSharedPreference().getString("KEY_SESSION_ID", null)), "saved session");
        dropSession();
        return id;
    }

    @Test
    public void qqWeixinAndWeiboSignInThroughTheStandIn() {
        MainActivity main = startMain();
        String qq = signIn(main, openLogin(main), R.id.quick_login_qq, "LoginByQQ-End");
        String weibo = signIn(main, openLogin(main), R.id.quick_login_weibo_sina, "LoginBySina-End");
        LoginActivity login = openLogin(main);
        click(login, R.id.user_register_btn);
        String weixin = signIn(main, next(login, RegisterActivity.class), R.id.quick_login_weixin, "LoginByWeixin-End");
        // The ids are pairwise different: each platform made its own account.
        assertTrue(!qq.equals(weibo) && !qq.equals(weixin) && !weibo.equals(weixin));
        // the same platform account signs in to the same user again
        assertEquals(qq, signIn(main, openLogin(main), R.id.quick_login_qq, "LoginByQQ-End"));
    }
}
