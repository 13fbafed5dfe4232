/*
 * Drives a login screen that switches between phone-plus-password and phone-plus-SMS-code modes,
 * and also offers third-party login, registration and password recovery. Button handlers validate
 * input, register a command with UserEventWatcher if it is not yet present, post a "-Begin" event
 * on EventBus and disable the login button; the matching "-End" event comes back through
 * onUserEvent, which re-enables the button, shows an error or finishes the activity on success. A
 * successful SMS send starts a background thread that posts one tick event per second, which
 * onUserEvent turns into countdown text on the resend button. The living flag and onDestroy stop
 * that thread and remove the registered commands.
 */
package com.meldara.yibian3.user.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldara.util.BaseUserEvent;
import com.meldara.yibian3.R;
import com.meldara.yibian3.common.CommonOperater;
import com.meldara.yibian3.common.MessageBox;
import com.meldara.yibian3.common.event.UserEventWatcher;
import com.meldara.yibian3.common.json.SimpleJsonResult;
import com.meldara.yibian3.log.LogUtil;
import com.meldara.yibian3.user.controller.LoginWithPhonePasswordCommand;
import com.meldara.yibian3.user.controller.RegisterOrloginByCodeCommand;
import com.meldara.yibian3.user.controller.SendSmsCommand;
import com.meldara.yibian3.user.model.SmsData;
import com.meldara.yibian3.user.model.UserInfoData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Views are injected by ButterKnife.bind in onCreate, so they are null before that call and after
 * unbind.
 */
public final class LoginActivity extends AppCompatActivity {

    private static final String TAG = "LoginActivity";
    @BindView(R.id.username_textview)
    EditText usernameTextview;
    @BindView(R.id.password_textview)
    EditText passwordTextview;
    @BindView(R.id.phone_register_protocol_checkbox)
    CheckBox phoneRegisterProtocolCheckbox;
    @BindView(R.id.user_login_btn)
    Button userLoginBtn;
    @BindView(R.id.password_layout_container)
    FrameLayout passwordLayoutContainer;
    @BindView(R.id.sms_code_layout_container)
    FrameLayout smsCodeLayoutContainer;
    @BindView(R.id.user_login_switch_btn)
    Button userLoginSwitchBtn;
    @BindView(R.id.sms_code_textview)
    EditText smsCodeTextview;
    @BindView(R.id.resend_sms_btn)
    TextView resendSmsBtn;
    @BindView(R.id.ivClose)
    ImageView closeBtn;
    /**
     * 0 means password login, any other value means SMS-code login; read by the login and resend
     * handlers to choose a path.
     */
    int mode = 0;

    Activity context;
    Resources resources;
    /**
     * Cleared on destroy or successful login; volatile because the countdown thread polls it from
     * outside the main thread to know when to stop.
     */
    volatile int living = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        context = this;
        // Posting to the decor view defers resources and the initial mode until after the layout
        // is attached; handlers that read resources depend on this runnable having run.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                try {
                    resources = context.getResources();
                    // Starts in password mode; if setup throws, the screen is closed rather than
                    // left half-initialised.
                    setMode(0);
                } catch (Exception ex) {
                    LogUtil.error(ex);
                    context.finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cleared first so a running countdown thread sees it on its next tick and exits.
        living = 0;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // Removes the command names from the shared UserEventWatcher singleton so they do not
        // outlive this screen.
        UserEventWatcher.instance.removeCommand("LoginWithPhonePassword-End");
        UserEventWatcher.instance.removeCommand("RegisterOrloginByCode-End");
        UserEventWatcher.instance.removeCommand("RegisterByCode-End");
        UserEventWatcher.instance.removeCommand("SendSms-Begin");
        UserEventWatcher.instance.removeCommand("LoginByWeixin-Begin");
        UserEventWatcher.instance.removeCommand("LoginByQQ-Begin");
        UserEventWatcher.instance.removeCommand("LoginBySina-Begin");
    }

    /**
     * Besides switching the visible input container, it always hides any progress dialog and
     * re-enables the login button, so switching mode also cancels the disabled state left by an
     * earlier submit.
     */
    final void setMode(int mode) {
        this.mode = mode;
        MessageBox.instance.hideProgressDialog();
        userLoginBtn.setEnabled(true);
        if (mode == 0) {
            //切换到密码登录
            passwordLayoutContainer.setVisibility(View.VISIBLE);
            smsCodeLayoutContainer.setVisibility(View.GONE);
            userLoginSwitchBtn.setText(R.string.login_with_sms_tip);
        } else {
            //切换到短信登录
            passwordLayoutContainer.setVisibility(View.GONE);
            smsCodeLayoutContainer.setVisibility(View.VISIBLE);
            userLoginSwitchBtn.setText(R.string.login_with_password_tip);
        }
    }

    @OnClick(R.id.ivClose)
    public void close(View v) {
        finish();
    }

    /**
     * Runs on the main thread even for events posted by the countdown thread, so the view updates
     * here are on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(BaseUserEvent e) {
        if (e == null) return;
        String name = e.getName();
        if (name == null) return;
        // Events ending in "Begin" are requests this screen posts itself; ignoring them leaves
        // only results, ticks and the success signal.
        if (name.endsWith("Begin")) return;
        try {
            if (name.equals("LOGIN_SUCCEED")) {
                living = 0;
                finish();
            } else if (name.equals("LoginByWeixin-End") || name.equals("LoginByQQ-End") || name.equals("LoginBySina-End")) {
                MessageBox.instance.hideProgressDialog();
                userLoginBtn.setEnabled(true);
                // The event data is either an Exception for a failed request or a
                // SimpleJsonResult; the exception path shows the error and leaves the screen open.
                if (e.getData() instanceof Exception) {
                    CommonOperater.instance.showException(this, e.getException());
                } else {
                    SimpleJsonResult<UserInfoData> result = (SimpleJsonResult<UserInfoData>) e.getData();
                    // State 1 is treated as success and closes the screen; any other state shows
                    // the message carried in the result's data.
                    if (result.getState() == 1) {
                        living = 0;
                        finish();
                    } else {
                        CommonOperater.instance.alert(this, result.getData().getMsg());
                    }
                }
            } else if (name.equals("LoginWithPhonePassword-End") || name.equals("RegisterOrloginByCode-End") || name.equals("RegisterByCode-Begin")) {
                // Hidden and re-enabled before inspecting the result so the user can retry after
                // either failure path.
                MessageBox.instance.hideProgressDialog();
                userLoginBtn.setEnabled(true);
                if (e.getData() instanceof Exception) {
                    CommonOperater.instance.showException(this, e.getException());
                } else {
                    SimpleJsonResult<UserInfoData> result = (SimpleJsonResult<UserInfoData>) e.getData();
                    if (result.getState() == 1) {
                        living = 0;
                        finish();
                    } else {
                        CommonOperater.instance.alert(this, result.getData().getMsg());
                    }
                }
            } else if (name.equals("SendSms-End")) {
                // Result of an SMS send request; on any failure the resend button is re-enabled so
                // another code can be requested.
                MessageBox.instance.hideProgressDialog();
                userLoginBtn.setEnabled(true);
                if (e.getData() instanceof Exception) {
                    CommonOperater.instance.showException(this, e.getException());
                    resendSmsBtn.setEnabled(true);
                } else {
                    SimpleJsonResult<SmsData> result = (SimpleJsonResult<SmsData>) e.getData();
                    if (result.getState() == 1) {
                        // Set immediately so the label shows the full count before the first tick
                        // arrives a second later.
                        resendSmsBtn.setText("剩余(60)秒");
                        // Separate thread so the one-second sleeps never block the UI; it talks
                        // back only through EventBus events.
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    int count = 60;
                                    while (count >= 0) {
                                        // Decremented before sleeping, so the first tick posted
                                        // carries 59, and the loop ends after the tick that
                                        // carries -1.
                                        count--;
                                        try {
                                            sleep(1 * 1000);
                                        } catch (InterruptedException e) {
                                            LogUtil.error(e);
                                        }

                                        // Each tick is delivered back to onUserEvent on the main
                                        // thread, which rewrites the resend button label.
                                        EventBus.getDefault().post(new BaseUserEvent("COUNT_DOWN_TIMER_EVENT", count));

                                        // Checked after each tick so a destroyed or finishing
                                        // screen ends the countdown within about a second.
                                        if (living==0 || context.isFinishing()) {
                                            Log.d(TAG, "run: breaking loop, living="+living+",isfinishing="+context.isFinishing());
                                            break;
                                        }
                                    }
                                    Log.d(TAG, "run: count down over");
                                    // Posted whether the loop ran out or broke early, so the
                                    // resend button is re-enabled in both cases.
                                    EventBus.getDefault().post(new BaseUserEvent("COUNT_DOWN_TIMER_OVER_EVENT"));
                                } catch (Exception ex) {
                                    LogUtil.error(ex);
                                }

                            }
                        }.start();
                    } else {
                        CommonOperater.instance.alert(this, result.getData().getMsg());
                        resendSmsBtn.setEnabled(true);
                    }
                }
            } else if (name.equals("COUNT_DOWN_TIMER_EVENT")) {
                // Builds the label from the tick's count; for count 42 the number 42 is placed
                // between the brackets of the label.
                String hint = "剩余(" + e.getData().toString() + ")秒";
                resendSmsBtn.setText(hint);
            }else if (name.equals("COUNT_DOWN_TIMER_OVER_EVENT")) {
                // Re-enabling here is what allows onResendSmsBtnClicked to send again, since it
                // uses the enabled state as its guard.
                resendSmsBtn.setEnabled(true);
                resendSmsBtn.setText(R.string.sms_send_mark);
            }
        } catch (Exception ex) {
            LogUtil.error(ex);
        }
    }

    @OnClick(R.id.forget_password)
    public void onForgetPasswordClicked() {
        try {
            Intent intent=new Intent(this, ForgetPasswordActivity.class);
            // Passes the trimmed phone number already typed so the recovery screen can reuse it.
            intent.putExtra("phone",usernameTextview.getText().toString().trim());
            startActivity(intent);
        }catch (Exception ex){
            LogUtil.error(ex);
        }
    }

    @OnClick(R.id.user_protocol_guideline)
    public void onUserProtocolGuidelineClicked() {
        try {
            CommonOperater.instance.showProtocolAndPrivacy(this);
        } catch (Exception ex) {
            LogUtil.error(ex);
        }
    }

    @OnClick(R.id.user_login_btn)
    public void onUserLoginBtnClicked() {
        // The protocol checkbox is checked before anything else; this check and the messages use
        // resources, set only by the runnable posted in onCreate.
        if (!phoneRegisterProtocolCheckbox.isChecked()) {
            CommonOperater.instance.info(this, resources.getString(R.string.protocol_not_agreed));
            return;
        }
        try {
            String phone = usernameTextview.getText().toString().trim();
            // An empty phone after trimming stops the submit in both modes; no format check is
            // made here.
            if (phone.length() == 0) {
                CommonOperater.instance.info(this, resources.getString(R.string.register_phone_mark));
                return;
            }
            // Mode 0 sends phone and password; any other mode sends phone and SMS code.
            if (mode == 0) {
                //手机号+密码登录
                String password = passwordTextview.getText().toString().trim();
                if (password.length() == 0) {
                    CommonOperater.instance.info(this, resources.getString(R.string.login_password_input_hint));
                    return;
                }
                // The command is added only once, so repeated submits reuse the same
                // LoginWithPhonePasswordCommand registration.
                if (!UserEventWatcher.instance.isCommandExist("LoginWithPhonePassword-Begin")) {
                    UserEventWatcher.instance.addCommand("LoginWithPhonePassword-Begin", new LoginWithPhonePasswordCommand());
                }
                EventBus.getDefault().post(new BaseUserEvent("LoginWithPhonePassword-Begin").addPara("mobilePhone", phone).addPara("password", password));
                // Disabled only after posting; the matching "-End" event in onUserEvent re-enables
                // it.
                userLoginBtn.setEnabled(false);
            } else {
                //手机号+短信验证码登录
                String institution_code_input = smsCodeTextview.getText().toString().trim();
                // Codes shorter than 4 characters are rejected, e.g. "123" fails and "1234"
                // passes; the empty check is covered by the same length test.
                if (institution_code_input.length() == 0 || institution_code_input.length() < 4) {
                    CommonOperater.instance.info(this, resources.getString(R.string.register_sms_input_hint));
                    return;
                }
                // Registered lazily, like the password command, and the code event is posted with
                // the phone and the entered code.
                if (!UserEventWatcher.instance.isCommandExist("RegisterOrloginByCode-Begin")) {
                    UserEventWatcher.instance.addCommand("RegisterOrloginByCode-Begin", new RegisterOrloginByCodeCommand());
                }
                EventBus.getDefault().post(new BaseUserEvent("RegisterOrloginByCode-Begin").addPara("mobilePhone", phone).addPara("code", institution_code_input));
                userLoginBtn.setEnabled(false);
            }
        } catch (Exception ex) {
            LogUtil.error(ex);
        }
    }

    @OnClick(R.id.user_register_btn)
    public void onUserRegisterBtnClicked() {
        try {
            startActivity(new Intent(this, RegisterActivity.class));
            // The login screen closes once the register screen is started, so back does not return
            // here.
            finish();
        } catch (Exception ex) {
            LogUtil.error(ex);
        }
    }

    @OnClick(R.id.quick_login_weixin)
    public void onQuickLoginWeixinClicked() {
        try {
            CommonOperater.instance.showLoginWithWeixin(this);
        } catch (Exception e) {
            LogUtil.error(e);
        }
    }

    @OnClick(R.id.quick_login_qq)
    public void onQuickLoginQqClicked() {
        try {
            CommonOperater.instance.showLoginWithQQ(this);
        } catch (Exception e) {
            LogUtil.error(e);
        }
    }

    @OnClick(R.id.quick_login_weibo_sina)
    public void onQuickLoginWeiboSinaClicked() {
        try {
            CommonOperater.instance.showLoginWithSinaWeibo(this);
        } catch (Exception e) {
            LogUtil.error(e);
        }
    }

    @OnClick(R.id.user_login_switch_btn)
    public void onLoginSwitchBtnClicked() {
        // Toggles between the two modes; any non-zero mode goes back to password mode.
        if (mode == 0) {
            setMode(1);
        } else {
            setMode(0);
        }
    }

    @OnClick(R.id.resend_sms_btn)
    public void onResendSmsBtnClicked() {
        // Resending only acts in SMS mode; in password mode a click does nothing.
        if (mode != 0) {
            try {
                String phone = usernameTextview.getText().toString().trim();
                if (phone.length() == 0) {
                    CommonOperater.instance.info(this, resources.getString(R.string.register_phone_mark));
                    return;
                }
                // The enabled state doubles as a lock: it is cleared before the request and
                // restored only on failure or when the countdown ends, so a second click during a
                // send or countdown is ignored.
                if (resendSmsBtn.isEnabled()) {
                    resendSmsBtn.setEnabled(false);
                    if (!UserEventWatcher.instance.isCommandExist("SendSms-Begin")) {
                        UserEventWatcher.instance.addCommand("SendSms-Begin", new SendSmsCommand());
                    }
                    // The "SendSms-End" reply is handled in onUserEvent, which starts the
                    // countdown on success.
                    EventBus.getDefault().post(new BaseUserEvent("SendSms-Begin").addPara("mobilePhone", phone));
                }
            } catch (Exception ex) {
                LogUtil.error(ex);
            }
        }
    }
}
