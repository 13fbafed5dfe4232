/*
 * Covers logging in from the 我的 page in four ways: phone and password, an SMS code that also
 * registers a new phone, a login after a password reset, and the field checks that stop a login
 * before any request. Each flow opens LoginActivity from 我的's 登录 button, fills fields, ticks the
 * protocol box and taps login. It then waits for the command's -End event and idles before
 * checking that the activity finished and that the 我的 fragment shows the nickname. The first test
 * also checks that the session saved in shared preferences logs the user in on a later start.
 */
package com.meldara.yibian3.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import com.meldara.yibian3.Events;
import com.meldara.yibian3.R;
import com.meldara.yibian3.ZhunduApplication;
import com.meldara.yibian3.common.GlobalData;
import com.meldara.yibian3.main.view.MainActivity;
import com.meldara.yibian3.user.common.UserDataManager;
import com.meldara.yibian3.user.view.ForgetPasswordActivity;
import com.meldara.yibian3.user.view.LoginActivity;

import org.junit.Test;

public class LoginTest extends UserTestBase {

    /**
     * Must be called while logged out, since it taps the 登录 button on the 我的 page.
     */
    private LoginActivity openLogin(MainActivity main) {
        click(openMine(main).getView().findViewById(R.id.login_now_btn));
        return next(main, LoginActivity.class);
    }

    /**
     * Every login is refused until this box is ticked, as loginChecksItsFields shows.
     */
    private static void agree(LoginActivity login) {
        ((CheckBox) login.findViewById(R.id.phone_register_protocol_checkbox)).setChecked(true);
    }

    /**
     * The 我的 fragment is looked up by its tag, which is the tab's label.
     */
    private static View mine(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag("我的").getView();
    }

    @Test
    public void loginWithPasswordSavesTheSessionAndALaterStartLogsInAgain() {
        register("13900000201", "abc123");
        // The session made by registering is dropped, so the app starts logged out and the login
        // goes through the screen.
        dropSession();
        MainActivity main = startMain();
        LoginActivity login = openLogin(main);
        type(login, R.id.username_textview, "13900000201");
        type(login, R.id.password_textview, "abc123");
        agree(login);
        click(login, R.id.user_login_btn);
        events.await("LoginWithPhonePassword-End");
        idle();
        assertTrue(login.isFinishing());
        assertEquals("用户0201", text(mine(main), R.id.nickname_textview));

        final SharedPreferences sp = ZhunduApplication.getInstance().getSharedPreference();
        // The in-memory session id after login is captured for comparison. Saving it is polled
        // because the write may land after the login event.
        final String sessionId = GlobalData.instance.sessionId;
        Events.waitUntil(() -> sessionId.equals(sp.getString("KEY_SESSION_ID", null)), "saved session");
        assertEquals(UserDataManager.instance.user.getId(), sp.getString("KEY_USER_ID", null));

        dropSession();  // the next start: nothing in memory, the session in the preferences
        events.seen.clear(); // the logins so far announced LOGIN_SUCCEED too
        MainActivity again = startMain();
        openMine(again);
        // No login is tapped here, so LOGIN_SUCCEED can only come from the saved session.
        events.await("LOGIN_SUCCEED");
        idle();
        assertEquals("用户0201", text(mine(again), R.id.nickname_textview));
        // A logged-in 我的 page hides the login button.
        assertEquals(View.GONE, mine(again).findViewById(R.id.login_now_btn).getVisibility());
    }

    @Test
    public void loginChecksItsFields() {
        LoginActivity login = openLogin(startMain());
        // The checks run in order: protocol, then phone, then password or SMS code. Each tap below
        // fixes one field and brings up the next message, without sending a request.
        click(login, R.id.user_login_btn);
        assertEquals(str(R.string.protocol_not_agreed), toast());
        agree(login);
        click(login, R.id.user_login_btn);
        assertEquals(str(R.string.register_phone_mark), toast());
        type(login, R.id.username_textview, "13900000202");
        click(login, R.id.user_login_btn);
        assertEquals(str(R.string.login_password_input_hint), toast());
        // The switch shows the SMS code field instead of the password.
        click(login, R.id.user_login_switch_btn);
        type(login, R.id.sms_code_textview, "123");
        click(login, R.id.user_login_btn);
        // A three-digit code still gets the SMS input hint, so no request is sent.
        assertEquals(str(R.string.register_sms_input_hint), toast());
        type(login, R.id.password_textview, "wrong1");
        // A wrong password is typed, then the switch goes back to password mode, so this tap does
        // reach the server.
        click(login, R.id.user_login_switch_btn);
        click(login, R.id.user_login_btn);
        events.await("LoginWithPhonePassword-End");
        idle();
        // A refused login keeps the screen open and leaves isLogin false.
        assertFalse(login.isFinishing());
        assertFalse(UserDataManager.instance.isLogin);
    }

    @Test
    public void smsCodeLoginRegistersANewPhoneWithItsCountdown() {
        MainActivity main = startMain();
        LoginActivity login = openLogin(main);
        click(login, R.id.user_login_switch_btn);
        assertEquals(View.VISIBLE, login.findViewById(R.id.sms_code_layout_container).getVisibility());
        type(login, R.id.username_textview, "13900000203");
        // The code is requested for a phone not yet registered.
        click(login, R.id.resend_sms_btn);
        events.await("SendSms-End");
        idle();
        // Once the code is sent, the button shows 60 seconds left and is disabled.
        assertEquals("剩余(60)秒", text(login.getWindow().getDecorView(), R.id.resend_sms_btn));
        assertFalse(login.findViewById(R.id.resend_sms_btn).isEnabled());
        // Each COUNT_DOWN_TIMER_EVENT takes one second off, so after one tick the label reads 59.
        events.await("COUNT_DOWN_TIMER_EVENT");
        idle();
        assertEquals("剩余(59)秒", text(login.getWindow().getDecorView(), R.id.resend_sms_btn));
        // The test server's code for this phone is typed, so RegisterOrloginByCode registers the
        // phone and logs it in.
        type(login, R.id.sms_code_textview, server.smsCode("13900000203"));
        agree(login);
        click(login, R.id.user_login_btn);
        events.await("RegisterOrloginByCode-End");
        idle();
        assertTrue(login.isFinishing());
        assertEquals("用户0203", text(mine(main), R.id.nickname_textview));
    }

    @Test
    public void forgottenPasswordIsResetThenLogsIn() {
        register("13900000204", "abc123");
        dropSession();
        MainActivity main = startMain();
        LoginActivity login = openLogin(main);
        click(login, R.id.forget_password);
        ForgetPasswordActivity forget = next(login, ForgetPasswordActivity.class);
        click(forget, R.id.user_register_btn);
        // An empty phone is refused before any request.
        assertEquals(str(R.string.register_phone_mark), toast());
        type(forget, R.id.username_textview, "13900000204");
        click(forget, R.id.resend_sms_btn);
        events.await("SendSms-End");
        type(forget, R.id.sms_code_textview, server.smsCode("13900000204"));
        type(forget, R.id.password_textview, "new456");
        type(forget, R.id.password2_textview, "new457");
        click(forget, R.id.user_register_btn);
        // Two passwords that differ are refused locally with the try-again message.
        assertEquals(str(R.string.munion_pattern_try_again), toast());
        type(forget, R.id.password2_textview, "new456");
        click(forget, R.id.user_register_btn);
        events.await("SetPasswordByPhone-End");
        idle();
        assertEquals("密码重置成功!", toast());
        // A successful reset closes the reset screen and returns to the same LoginActivity, which
        // the lines below fill.
        assertTrue(forget.isFinishing());

        type(login, R.id.username_textview, "13900000204");
        type(login, R.id.password_textview, "new456");
        agree(login);
        click(login, R.id.user_login_btn);
        events.await("LoginWithPhonePassword-End");
        idle();
        assertTrue(login.isFinishing());
        assertEquals("用户0204", text(mine(main), R.id.nickname_textview));
    }
}
