/*
 * Robolectric tests drive the two ways to register a phone number through the real screens. The
 * main path goes from the Mine fragment to the login screen and then to the register screen. The
 * other path starts on the phone-first screen and moves on to the SMS-check screen. Each flow
 * clicks a button, waits for the named end event of the command it starts, and runs the looper
 * with idle() before checking the views. The SMS code is read back from the test server, and the
 * login state is read from the shared UserDataManager singleton.
 */
package com.meldara.yibian3.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import com.meldara.yibian3.R;
import com.meldara.yibian3.common.json.SimpleJsonResult;
import com.meldara.yibian3.main.view.MainActivity;
import com.meldara.yibian3.user.common.UserDataManager;
import com.meldara.yibian3.user.view.LoginActivity;
import com.meldara.yibian3.user.view.RegisterActivity;
import com.meldara.yibian3.user.view.RegisterAndLoginActivity;
import com.meldara.yibian3.user.view.ValidateSmsActivity;

import android.support.v4.app.Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RegisterTest extends UserTestBase {

    /**
     * Reaches the register screen the way a guest would: from the Mine fragment's login button,
     * then the login screen's register button.
     */
    private RegisterActivity openRegister(MainActivity main) {
        Fragment mine = openMine(main);
        click(mine.getView().findViewById(R.id.login_now_btn));
        LoginActivity login = next(main, LoginActivity.class);
        click(login, R.id.user_register_btn);
        return next(login, RegisterActivity.class);
    }

    @Test
    public void registerWithSmsCodeAndPassword() {
        MainActivity main = startMain();
        RegisterActivity reg = openRegister(main);
        type(reg, R.id.username_textview, "13900000101");
        click(reg, R.id.resend_sms_btn);
        // The countdown text is set only after the SendSms command ends, so the test waits for
        // that event and idles before reading the button.
        events.await("SendSms-End");
        idle();
        // Right after a code is sent, the resend button shows the full 60-second countdown.
        assertEquals("剩余(60)秒", text(reg.getWindow().getDecorView(), R.id.resend_sms_btn));
        type(reg, R.id.sms_code_textview, server.smsCode("13900000101"));
        type(reg, R.id.password_textview, "abc123");
        type(reg, R.id.password2_textview, "abc123");
        ((android.widget.CheckBox) reg.findViewById(R.id.phone_register_protocol_checkbox)).setChecked(true);
        click(reg, R.id.user_register_btn);
        events.await("RegisterByCode-End");
        idle();
        // Success is judged three ways: the register screen closes, the singleton reports a login,
        // and the Mine fragment (tagged 我的) hides its login button and shows the username.
        assertTrue(reg.isFinishing());
        assertTrue(UserDataManager.instance.isLogin);
        View mine = main.getSupportFragmentManager().findFragmentByTag("我的").getView();
        assertEquals(View.GONE, mine.findViewById(R.id.login_now_btn).getVisibility());
        assertEquals("用户名：" + UserDataManager.instance.user.getUsername(), text(mine, R.id.username_textview));
    }

    @Test
    public void registerChecksItsFields() {
        RegisterActivity reg = openRegister(startMain());
        // The checks run in a fixed order, and each click shows only the first failure: protocol
        // not ticked, then no phone, then bad code, then no password, then passwords that differ,
        // then a bad password format.
        click(reg, R.id.user_register_btn);
        assertEquals(str(R.string.protocol_not_agreed), toast());
        ((android.widget.CheckBox) reg.findViewById(R.id.phone_register_protocol_checkbox)).setChecked(true);
        click(reg, R.id.user_register_btn);
        assertEquals(str(R.string.register_phone_mark), toast());
        type(reg, R.id.username_textview, "13900000102");
        // A 3-digit code is rejected but "1234" gets past the code check, so the failure moves on
        // to the missing password.
        type(reg, R.id.sms_code_textview, "123");
        click(reg, R.id.user_register_btn);
        assertEquals(str(R.string.register_sms_input_hint), toast());
        type(reg, R.id.sms_code_textview, "1234");
        click(reg, R.id.user_register_btn);
        assertEquals(str(R.string.register_password_input_hint), toast());
        type(reg, R.id.password_textview, "abc123");
        type(reg, R.id.password2_textview, "abc124");
        click(reg, R.id.user_register_btn);
        assertEquals(str(R.string.munion_pattern_try_again), toast());
        // Matching passwords made only of letters still fail the format check, while "abc123"
        // passes.
        type(reg, R.id.password_textview, "abcdef");
        type(reg, R.id.password2_textview, "abcdef");
        click(reg, R.id.user_register_btn);
        assertEquals(str(R.string.password_format_wrong), toast());
    }

    @Test
    public void smsCodeScreenRegistersANewPhoneWithItsPassword() {
        RegisterAndLoginActivity phone = Robolectric.buildActivity(RegisterAndLoginActivity.class).setup().get();
        idle();
        type(phone, R.id.phone_register_phone_number, "13900000103");
        ((CheckBox) phone.findViewById(R.id.phone_register_protocol_checkbox)).setChecked(true);
        click(phone, R.id.phone_register_btn_go);
        events.await("TrySendSms-End");
        idle();
        ValidateSmsActivity code = next(phone, ValidateSmsActivity.class);
        type(code, R.id.validate_sms_code_content, server.smsCode("13900000103"));
        type(code, R.id.validate_sms_password_input, "abc123");
        click(code, R.id.validate_sms_go_register);
        events.await("RegisterByCode-End");
        idle();
        assertTrue(code.isFinishing());
        // Dropping the session and logging in again with the password entered on the SMS screen
        // shows the server stored that password, not just a local session.
        dropSession();
        assertEquals(1, ((SimpleJsonResult<?>) login("13900000103", "abc123").getData()).getState());
    }
}
