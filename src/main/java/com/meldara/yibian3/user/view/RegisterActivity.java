/*
 * Runs the phone-number registration screen: the user requests an SMS code, enters the code and
 * the password twice, and submits. Neither request is made directly. Each click first makes sure
 * UserEventWatcher holds a command under the request's name, then posts a named BaseUserEvent on
 * the default EventBus, and the screen learns the outcome from a matching "-End" event delivered
 * to onUserEvent on the main thread. After a successful SMS send, a background thread posts
 * one-second tick events back through the same bus to drive the resend countdown, and it stops
 * early once the activity is finishing or destroyed.
 */
package com.meldara.yibian3.user.view;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.meldara.yibian3.user.controller.RegisterByCodeCommand;
import com.meldara.yibian3.user.controller.SendSmsCommand;
import com.meldara.yibian3.user.model.SmsData;
import com.meldara.yibian3.user.model.UserInfoData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class RegisterActivity extends AppCompatActivity {
    private static final String TAG = RegisterActivity.class.getSimpleName();
    @BindView(R.id.username_textview)
    EditText usernameTextview;
    @BindView(R.id.sms_code_textview)
    EditText smsCodeTextview;
    @BindView(R.id.password_textview)
    EditText passwordTextview;
    @BindView(R.id.password2_textview)
    EditText password2Textview;
    @BindView(R.id.phone_register_protocol_checkbox)
    CheckBox phoneRegisterProtocolCheckbox;
    @BindView(R.id.resend_sms_btn)
    TextView resendSmsBtn;
    @BindView(R.id.user_register_btn)
    Button userRegisterBtn;
    @BindView(R.id.ivClose)
    ImageView closeBtn;

    Resources resources;
    /**
     * Set to 0 on destroy or on successful completion. It is volatile so the countdown thread,
     * which reads it after every tick, sees the main thread's write and leaves its loop.
     */
    volatile int living = 1;
    /**
     * Held so the countdown thread can ask isFinishing() on this activity.
     */
    Activity context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);

        // Registration lets onUserEvent receive the "-End" results and the countdown ticks.
        // onDestroy undoes it, because EventBus keeps registered subscribers and would otherwise
        // go on delivering to a dead screen.
        EventBus.getDefault().register(this);
        context = this;
        resources = context.getResources();
    }

    @Override
    protected void onDestroy() {
        // Cleared first so that a running countdown thread sees it on its next tick and stops.
        living = 0;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // These are removed after super.onDestroy(). The "Begin" commands are added again on
        // demand, because both click handlers check isCommandExist before posting.
        UserEventWatcher.instance.removeCommand("RegisterByCode-End");
        UserEventWatcher.instance.removeCommand("SendSms-Begin");
    }

    @OnClick(R.id.user_protocol_guideline)
    public void onUserProtocolGuidelineClicked() {
        try {
            CommonOperater.instance.showProtocolAndPrivacy(this);
        } catch (Exception ex) {
            LogUtil.error(ex);
        }
    }

    @OnClick(R.id.ivClose)
    public void close(View view) {
        finish();
    }

    @OnClick(R.id.user_register_btn)
    public void onUserRegisterBtnClicked() {
        // Checks run in a fixed order and stop at the first failure, each with its own message:
        // protocol accepted, phone non-empty, code at least four characters, both passwords
        // non-empty, passwords equal, then PasswordUtil.isLetterDigit on the first password.
        if (!phoneRegisterProtocolCheckbox.isChecked()) {
            CommonOperater.instance.info(RegisterActivity.this, resources.getString(R.string.protocol_not_agreed));
            return;
        }

        try {
            String phone = usernameTextview.getText().toString().trim();
            if (phone.length() == 0) {
                CommonOperater.instance.info(RegisterActivity.this, resources.getString(R.string.register_phone_mark));
                return;
            }
            String code = smsCodeTextview.getText().toString().trim();
            // Codes are trimmed first, and anything shorter than four characters fails here, so "
            // 123 " is rejected while "1234" passes.
            if (code.length() == 0 || code.length() < 4) {
                CommonOperater.instance.info(RegisterActivity.this, resources.getString(R.string.register_sms_input_hint));
                return;
            }
            // Passwords are trimmed too, so leading or trailing spaces never reach the comparison
            // or the request.
            String pass1 = passwordTextview.getText().toString().trim();
            String pass2 = password2Textview.getText().toString().trim();
            if (pass1.length() == 0 || pass2.length() == 0) {
                CommonOperater.instance.info(RegisterActivity.this, resources.getString(R.string.register_password_input_hint));
                return;
            }
            if (!pass1.equals(pass2)) {
                CommonOperater.instance.info(RegisterActivity.this, resources.getString(R.string.munion_pattern_try_again));
                return;
            }
            if (!PasswordUtil.isLetterDigit(pass1)) {
                CommonOperater.instance.info(RegisterActivity.this, resources.getString(R.string.password_format_wrong));
                return;
            }
            // The button stays disabled from submission until an "-End" result enables it again in
            // onUserEvent, so a repeated tap while a request is pending returns here without
            // posting again.
            if (userRegisterBtn.isEnabled() == false) {
                return;
            }
            userRegisterBtn.setEnabled(false);
            // Adding the command only when it is absent keeps one command under this name across
            // many submissions. The posted event carries the phone, the code and the first
            // password as parameters.
            if (!UserEventWatcher.instance.isCommandExist("RegisterByCode-Begin")) {
                UserEventWatcher.instance.addCommand("RegisterByCode-Begin", new RegisterByCodeCommand());
            }
            EventBus.getDefault().post(new BaseUserEvent("RegisterByCode-Begin").addPara("mobilePhone", phone).addPara("code", code).addPara("password", pass1));
        } catch (Exception ex) {
            LogUtil.error(ex);
        }
    }

    @OnClick(R.id.quick_login_weixin)
    public void onQuickLoginWeixinClicked() {
        try {
            CommonOperater.instance.showLoginWithWeixin(this);
        } catch (Exception ex) {
            LogUtil.error(ex);
        }
    }

    @OnClick(R.id.quick_login_qq)
    public void onQuickLoginQqClicked() {
        try {
            CommonOperater.instance.showLoginWithQQ(this);
        } catch (Exception ex) {
            LogUtil.error(ex);
        }
    }

    @OnClick(R.id.quick_login_weibo_sina)
    public void onQuickLoginWeiboSinaClicked() {
        try {
            CommonOperater.instance.showLoginWithSinaWeibo(this);
        } catch (Exception ex) {
            LogUtil.error(ex);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(BaseUserEvent event) {
        // Null events and null names are ignored. Names ending in "Begin" are requests, like the
        // ones this class posts, so only results and timer events get past this point.
        if (event == null) {
            return;
        }
        String eventName = event.getName();
        if (eventName == null || eventName.endsWith("Begin")) {
            return;
        }

        // All branches share one try, so a failure in any handler, such as an unexpected data type
        // in a cast, is logged instead of breaking the main thread.
        try {
            if (eventName.equals("LOGIN_SUCCEED")) {
                finish();
            } else if (eventName.equals("LoginByWeixin-End") || eventName.equals("LoginByQQ-End") || eventName.equals("LoginBySina-End")) {
                // Third-party login results also enable the register button again. State 1 means
                // success and closes the screen; any other state alerts with the message from the
                // result's data.
                MessageBox.instance.hideProgressDialog();
                userRegisterBtn.setEnabled(true);
                if (event.getData() instanceof Exception) {
                    CommonOperater.instance.showException(this, event.getException());
                } else {
                    SimpleJsonResult<UserInfoData> jr = (SimpleJsonResult<UserInfoData>) event.getData();
                    if (jr.getState() == 1) {
                        living = 0;
                        finish();
                    } else {
                        CommonOperater.instance.alert(this, jr.getData().getMsg());
                    }
                }
            } else if (eventName.equals("SendSms-End")) {
                MessageBox.instance.hideProgressDialog();
                // The register button is enabled again here as well. On failure the resend button
                // is enabled so a new code can be requested; on success it stays disabled until
                // the countdown ends.
                userRegisterBtn.setEnabled(true);
                if (event.getData() instanceof Exception) {
                    CommonOperater.instance.showException(this, event.getException());
                    resendSmsBtn.setEnabled(true);//出错了需要再来一次
                } else {
                    SimpleJsonResult<SmsData> jr = (SimpleJsonResult<SmsData>) event.getData();
                    if (jr != null && jr.getState() == 1) {
                        resendSmsBtn.setText("剩余(60)秒");
                        // The countdown runs off the main thread. Each loop lowers the count,
                        // sleeps one second and posts COUNT_DOWN_TIMER_EVENT with the new value,
                        // which EventBus hands to onUserEvent on the main thread. Starting from
                        // 60, the first tick after one second shows 59. An interrupt during the
                        // sleep is logged and the loop moves on to the next tick.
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
                                        // This is checked after each post. Once living is 0 or the
                                        // activity is finishing, the loop breaks early, but the
                                        // over event below is still posted.
                                        if (living == 0 || context.isFinishing()) {
                                            Log.d(TAG, "run: breaking loop, living=" + living + ",isfinishing=" + context.isFinishing());
                                            break;
                                        }
                                    }
                                    Log.d(TAG, "run: count down over");
                                    // Posted both after a full count and after an early break. It
                                    // enables the resend button again and restores its label.
                                    EventBus.getDefault().post(new BaseUserEvent("COUNT_DOWN_TIMER_OVER_EVENT"));
                                } catch (Exception ex) {
                                    LogUtil.error(ex);
                                }
                            }
                        }.start();
                    } else {
                        CommonOperater.instance.alert(this, jr.getData().getMsg());
                        resendSmsBtn.setEnabled(true);//出错了需要再来一次
                    }
                }
            } else if (eventName.equals("RegisterByCode-End")) {
                MessageBox.instance.hideProgressDialog();
                userRegisterBtn.setEnabled(true);
                if (event.getData() instanceof Exception) {
                    CommonOperater.instance.showException(this, event.getException());
                } else {
                    SimpleJsonResult<UserInfoData> jr = (SimpleJsonResult<UserInfoData>) event.getData();
                    // State 1 is success. living is cleared before finishing so that a countdown
                    // still running also stops.
                    if (jr != null && jr.getState() == 1) {
                        living = 0;
                        finish();
                    } else {
                        // The alert is shown before the already-exists check, so the message
                        // appears even when the screen then closes. living is cleared there too,
                        // so the countdown stops as well.
                        String msg = jr.getData().getMsg();
                        CommonOperater.instance.alert(this, msg);
                        //已存在时直接关闭
                        if (msg.contains("存在") && msg.contains("已")) {
                            living = 0;
                            finish();
                        }
                    }
                }
            } else if (eventName.equals("COUNT_DOWN_TIMER_EVENT")) {//倒计时
                // The tick data is the integer posted by the countdown thread. With 42 the label
                // reads "剩余(42)秒", the same format as the text set when the countdown starts.
                String text = "剩余(" + event.getData().toString() + ")秒";
                resendSmsBtn.setText(text);
            } else if (eventName.equals("COUNT_DOWN_TIMER_OVER_EVENT")) {//倒计时结束
                // Enabling the button here, rather than on send success, keeps resend blocked for
                // the whole countdown.
                resendSmsBtn.setEnabled(true);
                resendSmsBtn.setText(R.string.sms_send_mark);
            }
        } catch (Exception ex) {
            LogUtil.error(ex);
        }
    }

    @OnClick(R.id.resend_sms_btn)
    public void onResendSmsBtnClicked() {
        try {
            // Only an empty phone is rejected here; the number's format is not checked before the
            // request.
            String phone = usernameTextview.getText().toString().trim();
            if (phone.length() == 0) {
                CommonOperater.instance.info(this, resources.getString(R.string.register_phone_mark));
            } else {
                // The button disables itself before posting. Only a failed SendSms-End or the
                // countdown's over event enables it again, so taps in between are ignored.
                if (resendSmsBtn.isEnabled() == false) {
                    return;
                }
                resendSmsBtn.setEnabled(false);
                if (!UserEventWatcher.instance.isCommandExist("SendSms-Begin")) {
                    UserEventWatcher.instance.addCommand("SendSms-Begin", new SendSmsCommand());
                }
                EventBus.getDefault().post(new BaseUserEvent("SendSms-Begin").addPara("mobilePhone", phone));
            }
        } catch (Exception ex) {
            LogUtil.error(ex);
        }
    }

}
