/*
 * Resets a password by phone through two requests over the event bus. "SendSms-Begin" asks for a
 * code, and "SetPasswordByPhone-Begin" submits the phone, code and new password. Each request is
 * handled by a command registered with UserEventWatcher, and its reply arrives as an "-End" event
 * on the main thread. A successful SMS reply starts a background thread that posts a countdown
 * event every second, which becomes the resend button's label, and then an over event that
 * re-enables that button. The volatile living flag tells that thread to stop early once the screen
 * is going away.
 */
package com.meldara.yibian3.user.view;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldara.util.BaseUserEvent;
import com.meldara.util.PasswordUtil;
import com.meldara.yibian3.R;
import com.meldara.yibian3.common.CommonOperater;
import com.meldara.yibian3.common.MessageBox;
import com.meldara.yibian3.common.event.UserEventWatcher;
import com.meldara.yibian3.common.json.SimpleJsonResult;
import com.meldara.yibian3.log.LogUtil;
import com.meldara.yibian3.user.controller.SendSmsCommand;
import com.meldara.yibian3.user.controller.SetPasswordByPhoneCommand;
import com.meldara.yibian3.user.model.SmsData;
import com.meldara.yibian3.user.model.UserInfoData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class ForgetPasswordActivity extends AppCompatActivity {
    private final static String TAG = "ForgetPasswordActivity";
    Activity context;
    Resources resources;
    /**
     * Holds 1 while the screen is in use and 0 once it is finishing or destroyed. It is volatile
     * so the countdown thread sees the change made on the main thread.
     */
    volatile int living = 1;

    @BindView(R.id.username_textview)
    EditText usernameTextview;
    @BindView(R.id.sms_code_textview)
    EditText smsCodeTextview;
    @BindView(R.id.password_textview)
    EditText passwordTextview;
    @BindView(R.id.password2_textview)
    EditText password2Textview;
    @BindView(R.id.resend_sms_btn)
    TextView resendSmsBtn;
    @BindView(R.id.user_register_btn)
    Button userRegisterBtn;
    @BindView(R.id.ivClose)
    ImageView closeBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        context = this;
        resources = context.getResources();
    }

    @Override
    protected void onDestroy() {
        // Clearing this stops the countdown at its next tick. isFinishing alone is false when the
        // activity is destroyed without finishing, for example on a configuration change.
        living = 0;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // Dropping both commands makes the next request on a new screen register fresh ones
        // through the isCommandExist checks.
        UserEventWatcher.instance.removeCommand("SetPasswordByPhone-Begin");
        UserEventWatcher.instance.removeCommand("SendSms-Begin");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(BaseUserEvent event) {
        if (event == null)
            return;
        String name = event.getName();
        // The activity receives its own "Begin" posts as well, because it subscribes to the same
        // event type; only replies and timer events pass this check.
        if (name == null || name.endsWith("Begin"))
            return;

        try {
            if (name.equals("SetPasswordByPhone-End")) {
                // Either outcome closes the progress dialog and re-enables submit, which
                // onUserRegisterBtnClicked disabled to block duplicate requests.
                MessageBox.instance.hideProgressDialog();
                userRegisterBtn.setEnabled(true);
                if (event.getData() instanceof Exception) {
                    CommonOperater.instance.showException(this, event.getException());
                } else {
                    SimpleJsonResult<UserInfoData> result = (SimpleJsonResult<UserInfoData>) event.getData();
                    if (result.getState() == 1) {
                        // living is zeroed before finish so that a running countdown thread exits.
                        living = 0;
                        CommonOperater.instance.success(this, "密码重置成功!");
                        finish();
                    } else {
                        String text = result.getData().getMsg();
                        CommonOperater.instance.alert(this, text);

                        // A failure message containing both substrings is taken to mean the phone
                        // number is not registered. The alert is shown and the screen closes.
                        if (text.contains("存在") && text.contains("不")) {
                            LogUtil.error("该手机号码未注册");
                            living = 0;
                            finish();
                        }
                    }
                }
            } else if (name.equals("SendSms-End")) {
                MessageBox.instance.hideProgressDialog();
                userRegisterBtn.setEnabled(true);
                if (event.getData() instanceof Exception) {
                    CommonOperater.instance.showException(this, event.getException());
                    // On failure no countdown runs, so the resend button must be re-enabled here.
                    resendSmsBtn.setEnabled(true);
                } else {
                    SimpleJsonResult<SmsData> result = (SimpleJsonResult<SmsData>) event.getData();
                    if (result.getState() == 1) {
                        // The label is set immediately, because the thread's first post comes only
                        // after one second.
                        resendSmsBtn.setText("剩余(60)秒");

                        // count is decremented before each one-second sleep, so the posted values
                        // start at 59. The loop ends when count drops below zero, when living is
                        // 0, or when the activity is finishing. The over event is posted in every
                        // one of these cases. Posts cross back to the main thread because
                        // onUserEvent uses ThreadMode.MAIN.
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    int count = 60;
                                    while (count >= 0) {
                                        count--;
                                        try {
                                            Thread.sleep(1000);
                                        } catch (InterruptedException ex) {
                                            LogUtil.error(ex);
                                        }
                                        EventBus.getDefault().post(new BaseUserEvent("COUNT_DOWN_TIMER_EVENT", count));
                                        if (living == 0 || context.isFinishing()) {
                                            Log.d(TAG, "run: breaking loop, living=" + living + ",isfinishing=" + context.isFinishing());
                                            break;
                                        }
                                    }
                                    Log.d(TAG, "run: count down over");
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
                // The event data is the remaining count. For example, 42 is shown in the same
                // pattern as the initial "(60)" label.
                String text = "剩余(" + event.getData().toString() + ")秒";
                resendSmsBtn.setText(text);
            } else if (name.equals("COUNT_DOWN_TIMER_OVER_EVENT")) {
                // Restores the resend button after the countdown ends or stops early.
                resendSmsBtn.setEnabled(true);
                resendSmsBtn.setText(R.string.sms_send_mark);
            }
        } catch (Exception ex) {
            LogUtil.error(ex);
        }
    }

    @OnClick(R.id.user_register_btn)
    public void onUserRegisterBtnClicked() {
        try {
            String phone = usernameTextview.getText().toString().trim();
            if (phone.length() == 0) {
                CommonOperater.instance.info(this, resources.getString(R.string.register_phone_mark));
                return;
            }

            String smsCode = smsCodeTextview.getText().toString().trim();
            // Rejects codes shorter than 4 characters; an empty code is one of these.
            if (smsCode.length() == 0 || smsCode.length() < 4) {
                CommonOperater.instance.info(this, resources.getString(R.string.register_sms_input_hint));
                return;
            }

            String password = passwordTextview.getText().toString().trim();
            String password2 = password2Textview.getText().toString().trim();
            if (password.length() == 0 || password2.length() == 0) {
                CommonOperater.instance.info(this, resources.getString(R.string.register_password_input_hint));
                return;
            }

            if (!password.equals(password2)) {
                CommonOperater.instance.info(this, resources.getString(R.string.munion_pattern_try_again));
                return;
            }

            // Passwords that PasswordUtil.isLetterDigit rejects are refused before any request is
            // sent.
            if (!PasswordUtil.isLetterDigit(password)) {
                CommonOperater.instance.info(this, resources.getString(R.string.password_format_wrong));
                return;
            }

            // A disabled button means a reset request is already pending, so a second tap does
            // nothing.
            if (!userRegisterBtn.isEnabled())
                return;

            userRegisterBtn.setEnabled(false);

            if (!UserEventWatcher.instance.isCommandExist("SetPasswordByPhone-Begin"))
                UserEventWatcher.instance.addCommand("SetPasswordByPhone-Begin", new SetPasswordByPhoneCommand());

            // The reply to this event arrives in onUserEvent as "SetPasswordByPhone-End".
            EventBus.getDefault().post(new BaseUserEvent("SetPasswordByPhone-Begin")
                    .addPara("mobilePhone", phone)
                    .addPara("code", smsCode)
                    .addPara("password", password));
        } catch (Exception ex) {
            LogUtil.error(ex);
        }
    }


    @OnClick(R.id.ivClose)
    public void close(View v) {
        finish();
    }

    @OnClick(R.id.resend_sms_btn)
    public void onResendSmsBtnClicked() {
        try {
            String phone = usernameTextview.getText().toString().trim();
            if (phone.length() == 0) {
                CommonOperater.instance.info(this, resources.getString(R.string.register_phone_mark));
                return;
            }

            // The button stays disabled until the SMS reply fails or the countdown over event
            // arrives, which stops repeated code requests.
            if (!resendSmsBtn.isEnabled())
                return;
            resendSmsBtn.setEnabled(false);

            if (!UserEventWatcher.instance.isCommandExist("SendSms-Begin"))
                UserEventWatcher.instance.addCommand("SendSms-Begin", new SendSmsCommand());

            EventBus.getDefault().post(new BaseUserEvent("SendSms-Begin")
                    .addPara("mobilePhone", phone));
        } catch (Exception ex) {
            LogUtil.error(ex);
        }
    }
}
