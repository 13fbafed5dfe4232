/*
 * Shows a phone verification screen that either registers a new number with an SMS code and a
 * password, or logs an existing number in by password or by SMS code. onCreate reads the phone and
 * an existence flag from the intent extras, picks the mode, shows the matching inputs and
 * registers the command objects for the "-Begin" events with UserEventWatcher if they are absent.
 * Click handlers check the input and post "-Begin" events on the default EventBus. The matching
 * "-End" results and the countdown events come back through onUserEvent on the main thread. One
 * MyCountDownTimer field drives the resend button, and most exits from the screen stop it first.
 */
package com.meldara.yibian3.user.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldara.util.BaseUserEvent;
import com.meldara.util.FormatValidator;
import com.meldara.util.Params;
import com.meldara.yibian3.R;
import com.meldara.yibian3.common.AppConfig;
import com.meldara.yibian3.common.MessageBox;
import com.meldara.yibian3.common.ServerConfig;
import com.meldara.yibian3.common.event.UserEventWatcher;
import com.meldara.yibian3.common.json.SimpleJsonResult;
import com.meldara.yibian3.common.timer.MyCountDownTimer;
import com.meldara.yibian3.log.LogUtil;
import com.meldara.yibian3.user.controller.LoginWithPhonePasswordCommand;
import com.meldara.yibian3.user.controller.RegisterByCodeCommand;
import com.meldara.yibian3.user.controller.RegisterOrloginByCodeCommand;
import com.meldara.yibian3.user.controller.SendSmsCommand;
import com.meldara.yibian3.user.model.SmsData;
import com.meldara.yibian3.user.model.UserInfoData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class ValidateSmsActivity extends AppCompatActivity {

    /**
     * Holds this activity once onCreate has run; it is used for resources, message boxes and
     * finish.
     */
    Activity context;
    private static final String TAG = "ValidateSmsActivity";
    Resources resources;
    String phone;
    /**
     * Read from the "isPhoneExist" extra. Any value above zero is treated as an existing account
     * (mode 1); zero or less means registration (mode 0).
     */
    int isPhoneExist;
    /**
     * onCreate sets only 0 or 1. Value 2 is reached only by toggling from 1 in
     * onLoginWithSmsTextviewClicked, and onValidateSmsGoLoginClicked posts a request only for 1 or
     * 2.
     */
    int mode = 0;//0-注册, 1-密码登录, 2-短信登录

    /**
     * These hold the last trimmed inputs. They are overwritten on every submit and then copied
     * into the posted Params.
     */
    String validateCodeInputValue;
    String passwordInputValue;
    /**
     * ButterKnife.bind in onCreate assigns these view fields through
     * ValidateSmsActivity_ViewBinding. They stay null until that call.
     */
    @BindView(R.id.validate_sms_btn_go_back)
    ImageView validateSmsBtnGoBack;
    @BindView(R.id.validate_sms_tip_text)
    TextView validateSmsTipText;
    @BindView(R.id.validate_sms_code_content)
    EditText validateSmsCodeContent;
    @BindView(R.id.validate_sms_refetch_btn)
    Button validateSmsRefetchBtn;
    @BindView(R.id.validate_sms_code_container)
    RelativeLayout validateSmsCodeContainer;
    @BindView(R.id.validate_sms_password_input)
    EditText validateSmsPasswordInput;
    @BindView(R.id.validate_sms_go_register)
    ImageView validateSmsGoRegister;
    @BindView(R.id.validate_sms_password_input_container)
    RelativeLayout validateSmsPasswordInputContainer;
    @BindView(R.id.validate_sms_go_login)
    Button validateSmsGoLogin;
    @BindView(R.id.validate_sms_register_login_mark)
    TextView validateSmsRegisterLoginMark;
    @BindView(R.id.login_sms_password_input)
    EditText loginSmsPasswordInput;
    @BindView(R.id.login_sms_password_input_container)
    RelativeLayout loginSmsPasswordInputContainer;
    @BindView(R.id.login_forget_password_textview)
    TextView loginForgetPasswordTextview;
    @BindView(R.id.login_with_sms_textview)
    TextView loginWithSmsTextview;
    @BindView(R.id.validate_sms_go_login_tip_container)
    RelativeLayout validateSmsGoLoginTipContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validate_sms);
        // Binding has to happen before the posted runnable below, because the runnable reads the
        // view fields.
        ButterKnife.bind(this);

        // Registering here means timer and result events can arrive as soon as the screen exists.
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        context=this;

        // Setup is deferred until the decor view runs its queue. Until then, resources and phone
        // are still null for any handler.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {

                try
                {
                    resources=context.getResources();
                    // getExtras() returns null when the intent has no extras. The resulting
                    // exception, like a null phone passed to String.replace below, ends in the
                    // catch, which closes the screen.
                    phone=getIntent().getExtras().getString("mobilePhone");
                    // Bundle.getInt gives 0 for a missing key, so an absent flag selects
                    // registration mode.
                    isPhoneExist=getIntent().getExtras().getInt("isPhoneExist");

                    if(isPhoneExist>0)
                    {
                        //login with
                        mode=1;

                        validateSmsGoLogin.setVisibility(View.VISIBLE);
                        validateSmsGoLoginTipContainer.setVisibility(View.VISIBLE);
                        loginSmsPasswordInputContainer.setVisibility(View.VISIBLE);
                        validateSmsCodeContainer.setVisibility(View.GONE);

                        validateSmsRegisterLoginMark.setText(resources.getString(R.string.login_phone));
                        // The placeholder AppConfig.REPLACER1 in the string resource is swapped
                        // for the phone number.
                        validateSmsTipText.setText(resources.getString(R.string.login_phone_mark2).replace(AppConfig.REPLACER1,phone));
                    }
                    else
                    {
                        //register with
                        mode=0;

                        validateSmsGoLogin.setVisibility(View.GONE);
                        validateSmsGoLoginTipContainer.setVisibility(View.GONE);
                        loginSmsPasswordInputContainer.setVisibility(View.GONE);
                        validateSmsCodeContainer.setVisibility(View.VISIBLE);

                        validateSmsRegisterLoginMark.setText(resources.getString(R.string.register_phone));
                        validateSmsTipText.setText(resources.getString(R.string.register_phone_mark2).replace(AppConfig.REPLACER1, phone));

                        // In registration mode the countdown starts at once, so the resend button
                        // stays disabled for ServerConfig.sms_intervel seconds before the first
                        // resend.
                        disableResendButton();
                    }

                    // The registration password box is shown only in mode 0. The login button
                    // visibility set here matches the branch above.
                    if(isPhoneExist>0)
                    {
                        validateSmsPasswordInputContainer.setVisibility(View.GONE);
                        validateSmsGoLogin.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        validateSmsPasswordInputContainer.setVisibility(View.VISIBLE);
                        validateSmsGoLogin.setVisibility(View.GONE);
                    }

                    // Each command is added only when absent, so reopening the screen adds no
                    // duplicate. Each key equals the event name that the click handlers post.
                    if (!UserEventWatcher.instance.isCommandExist("SendSms-Begin"))
                    {
                        UserEventWatcher.instance.addCommand("SendSms-Begin", new SendSmsCommand());
                    }
                    if (!UserEventWatcher.instance.isCommandExist("RegisterOrloginByCode-Begin"))
                    {
                        UserEventWatcher.instance.addCommand("RegisterOrloginByCode-Begin", new RegisterOrloginByCodeCommand());
                    }
                    if (!UserEventWatcher.instance.isCommandExist("RegisterByCode-Begin"))
                    {
                        UserEventWatcher.instance.addCommand("RegisterByCode-Begin", new RegisterByCodeCommand());
                    }
                    if (!UserEventWatcher.instance.isCommandExist("LoginWithPhonePassword-Begin"))
                    {
                        UserEventWatcher.instance.addCommand("LoginWithPhonePassword-Begin", new LoginWithPhonePasswordCommand());
                    }
                }
                catch (Exception ex)
                {
                    // Any setup failure is logged and the screen closes instead of showing a
                    // half-initialised form.
                    LogUtil.error(ex);
                    context.finish();
                }

            }

        });
    }

    @Override
    protected void onDestroy() {

        // Unregistering first means no more events reach this instance while it is being torn
        // down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();

        // Only these three commands are removed here. "LoginWithPhonePassword-Begin" stays with the
        // watcher after this screen closes.
        UserEventWatcher.instance.removeCommand("RegisterOrloginByCode-Begin");
        UserEventWatcher.instance.removeCommand("RegisterByCode-Begin");
        UserEventWatcher.instance.removeCommand("SendSms-Begin");
    }

    @OnClick(R.id.validate_sms_btn_go_back)
    public void onValidateSmsBtnGoBackClicked() {

        //停止之前的计时器
        if (countDownTimer != null) {
            countDownTimer.stopRun();
        }

        finish();
    }

    /**
     * onDestroy removes "SendSms-Begin", so the handler re-adds the command if it is missing
     * before posting. The answer comes back as "SendSms-End", which hides the progress dialog.
     */
    @OnClick(R.id.validate_sms_refetch_btn)
    public void onValidateSmsRefetchBtnClicked() {

        if (!UserEventWatcher.instance.isCommandExist("SendSms-Begin"))
        {
            UserEventWatcher.instance.addCommand("SendSms-Begin", new SendSmsCommand());
        }
        EventBus.getDefault().post(new BaseUserEvent("SendSms-Begin").addPara("mobilePhone", phone));
        MessageBox.instance.showProgressDialog(this);
    }

    @OnClick(R.id.validate_sms_go_register)
    public void onValidateSmsGoRegisterClicked() {

        // The checks run in order: a non-empty code, then the password length, then
        // FormatValidator.isPassword. The first failure shows a message and returns without
        // posting anything.
        validateCodeInputValue=validateSmsCodeContent.getText().toString().trim();
        if (TextUtils.isEmpty(validateCodeInputValue)) {
            MessageBox.instance.show(context, resources.getString(R.string.register_sms_input_hint));
            return;
        }
        passwordInputValue=validateSmsPasswordInput.getText().toString().trim();

        // Example: with ServerConfig.sms_validate_length at 6, the password "abc12" (5 characters)
        // is rejected, and the tip shows 6 in place of the placeholder.
        if(passwordInputValue.length()<ServerConfig.sms_validate_length)
        {
            //密码长度不足
            MessageBox.instance.show(context, resources.getString(R.string.sms_length_tip).replace(AppConfig.REPLACER1,String.valueOf(ServerConfig.sms_validate_length)));
            return;
        }

        if (!FormatValidator.isPassword(passwordInputValue)) {
            MessageBox.instance.show(context, resources.getString(R.string.register_password_input_hint));
            return;
        }

        //停止之前的计时器
        if (countDownTimer != null) {
            countDownTimer.stopRun();
        }

        Params params = new Params();
        params.put("mobilePhone", phone);//mobilePhone
        params.put("code", validateCodeInputValue);
        params.put("password", passwordInputValue);
        // The result returns as "RegisterByCode-End" and is handled together with the login
        // results in onUserEvent.
        EventBus.getDefault().post(new BaseUserEvent("RegisterByCode-Begin", params));

        MessageBox.instance.showProgressDialog(this);
    }

    @OnClick(R.id.validate_sms_go_login)
    public void onValidateSmsGoLoginClicked() {

        // Mode 1 posts phone and password. Mode 2 posts phone and code to RegisterOrloginByCode.
        // All results arrive in the same "-End" branch of onUserEvent.
        if (mode == 1) {

            //用手机密码登录
            passwordInputValue = loginSmsPasswordInput.getText().toString().trim();
            if (TextUtils.isEmpty(passwordInputValue)) {
                MessageBox.instance.show(context, resources.getString(R.string.login_password_input_hint));
                return;
            }

            if (!FormatValidator.isPassword(passwordInputValue)) {
                MessageBox.instance.show(context, resources.getString(R.string.password_format_wrong));
                return;
            }

            // As with the SMS command, the login command is re-added if it is absent before the
            // event is posted.
            if (!UserEventWatcher.instance.isCommandExist("LoginWithPhonePassword-Begin"))
            {
                UserEventWatcher.instance.addCommand("LoginWithPhonePassword-Begin", new LoginWithPhonePasswordCommand());
            }

            Params params2 = new Params();
            params2.put("mobilePhone", phone);
            params2.put("password", passwordInputValue);

            EventBus.getDefault().post(new BaseUserEvent("LoginWithPhonePassword-Begin", params2));
        }
        else if (mode == 2) {

            //用短信登录
            validateCodeInputValue=validateSmsCodeContent.getText().toString().trim();
            if (TextUtils.isEmpty(validateCodeInputValue)) {
                MessageBox.instance.show(context, resources.getString(R.string.register_sms_input_hint));
                return;
            }
            Params params2 = new Params();
            params2.put("mobilePhone", phone);//mobilePhone
            params2.put("code", validateCodeInputValue);
            EventBus.getDefault().post(new BaseUserEvent("RegisterOrloginByCode-Begin", params2));
        }

        //停止之前的计时器
        if (countDownTimer != null) {
            countDownTimer.stopRun();
        }

        MessageBox.instance.showProgressDialog(this);
    }

    /**
     * Example: with ServerConfig.sms_intervel at 60, the button is disabled and reads "60s". Any
     * earlier timer is stopped first so that only one countdown runs at a time.
     */
    void disableResendButton() {
        validateSmsRefetchBtn.setEnabled(false);
        validateSmsRefetchBtn.setText(ServerConfig.sms_intervel + "s");
        //开始计时
        if (countDownTimer != null) {
            countDownTimer.stopRun();
        }
        countDownTimer = new MyCountDownTimer(ServerConfig.sms_intervel, 1000);
        countDownTimer.start();
    }

    /**
     * Null when no countdown is active. COUNT_DOWN_TIMER_OVER_EVENT resets it to null, while the
     * other stops leave the stopped instance in place.
     */
    MyCountDownTimer countDownTimer;

    /**
     * Delivery on the main thread lets this method update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(BaseUserEvent eventArgs) {

        if (eventArgs == null) {
            return;
        }

        String eventName = eventArgs.getName();
        if (eventName == null) {
            return;
        }

        // Events ending in "Begin" are requests, including this screen's own posts. Only results
        // and timer events are handled here.
        if (eventName.endsWith("Begin")) {
            return;
        }

        try {

            // State 1 means the SMS was sent, and the countdown restarts. Any other state shows
            // the message carried in SmsData.
            if (eventName.equals("TrySendSms-End") || eventName.equals("SendSms-End"))
            {
                MessageBox.instance.hideProgressDialog();
                // This is an unchecked cast. Data of another type throws, and the catch at the end
                // only logs it.
                SimpleJsonResult<SmsData> jsonResult = (SimpleJsonResult<SmsData>) eventArgs.getData();
                if (jsonResult.getState() == 1) {
                    disableResendButton();
                } else {
                    MessageBox.instance.show(context, jsonResult.getData().getMsg());
                }
            }
            else if (eventName.equals("SendSms-End"))
            {
                MessageBox.instance.hideProgressDialog();

                validateSmsTipText.setText(resources.getString(R.string.register_phone_mark2).replace(AppConfig.REPLACER1, phone));

                SimpleJsonResult<SmsData> jsonResult = (SimpleJsonResult<SmsData>) eventArgs.getData();
                if (jsonResult.getState() == 1)
                {
                    //disable the resend button
                    disableResendButton();
                }
                else
                {
                    MessageBox.instance.show(context, jsonResult.getData().getMsg());
                }
            }
            else if (eventName.equals("COUNT_DOWN_TIMER_EVENT")) {

                // Each tick's data is shown with an "s" suffix. For example, 42 becomes "42s".
                validateSmsRefetchBtn.setText(eventArgs.getData().toString() + "s");

            } else if (eventName.equals("COUNT_DOWN_TIMER_OVER_EVENT")) {

                validateSmsRefetchBtn.setText(R.string.register_sms_resend_mark);
                validateSmsRefetchBtn.setEnabled(true);
                // Setting the field to null makes later stop calls skip the finished timer.
                countDownTimer = null;
            }
            else if (eventName.equals("RegisterOrloginByCode-End")||eventName.equals("RegisterByCode-End")||eventName.equals("LoginWithPhonePassword-End")) {

                MessageBox.instance.hideProgressDialog();
                SimpleJsonResult<UserInfoData> jsonResult = (SimpleJsonResult<UserInfoData>) eventArgs.getData();
                if (jsonResult.getState() == 1)
                {
                    EventBus.getDefault().post(new BaseUserEvent("LOGIN_SUCCEED"));
                    finish();
                }
                else
                {
                    MessageBox.instance.show(context, jsonResult.getData().getMsg());
                }
            }
        }
        catch(Exception ex)
        {
            // Errors are logged only. The screen stays open, and the progress dialog may already
            // have been hidden above.
            LogUtil.error(ex);
        }

    }

    /**
     * The timer is stopped on every back press. While the progress dialog shows, back only
     * dismisses it and the screen stays.
     */
    @Override
    public void onBackPressed() {

        //停止之前的计时器
        if (countDownTimer != null)
        {
            countDownTimer.stopRun();
        }
        if (MessageBox.instance.isProgressDialogShowing())
        {
            MessageBox.instance.hideProgressDialog();
        }
        else
        {
            super.onBackPressed();
        }

    }


    @OnClick(R.id.login_forget_password_textview)
    public void onLoginForgetPasswordTextviewClicked() {

        //停止之前的计时器
        if(countDownTimer!=null)
        {
            countDownTimer.stopRun();
        }

        // The phone number is passed under the "phone" extra. This screen is not finished, so it
        // is still there when the user comes back.
        Intent intent = new Intent(this, ForgetPasswordActivity.class);
        intent.putExtra("phone", phone);
        startActivity(intent);
    }

    /**
     * This toggles between password login (mode 1) and SMS-code login (mode 2). In mode 0 the
     * handler only stops the timer.
     */
    @OnClick(R.id.login_with_sms_textview)
    public void onLoginWithSmsTextviewClicked() {

        if(countDownTimer!=null)
        {
            countDownTimer.stopRun();
        }

        if(mode==1)
        {
            //转短信登录
            validateSmsGoLogin.setVisibility(View.VISIBLE);
            validateSmsGoLoginTipContainer.setVisibility(View.GONE);
            loginSmsPasswordInputContainer.setVisibility(View.GONE);
            validateSmsCodeContainer.setVisibility(View.VISIBLE);

            mode=2;
            loginWithSmsTextview.setText(resources.getString(R.string.login_with_password_tip));

            if (!UserEventWatcher.instance.isCommandExist("SendSms-Begin"))
            {
            UserEventWatcher.instance.addCommand("SendSms-Begin", new SendSmsCommand());
            }
            // Switching to SMS login requests a code right away. A successful "SendSms-End" then
            // restarts the resend countdown.
            EventBus.getDefault().post(new BaseUserEvent("SendSms-Begin").addPara("mobilePhone", phone));

            MessageBox.instance.showProgressDialog(this);
        }
        else if(mode==2)
        {
            //转密码登陆
            validateSmsGoLogin.setVisibility(View.VISIBLE);
            validateSmsGoLoginTipContainer.setVisibility(View.VISIBLE);
            loginSmsPasswordInputContainer.setVisibility(View.VISIBLE);
            validateSmsCodeContainer.setVisibility(View.GONE);

            mode=1;
            loginWithSmsTextview.setText(resources.getString(R.string.login_with_sms_tip));

            // The tip text is reset to the password-login wording on the way back to mode 1.
            validateSmsTipText.setText(resources.getString(R.string.login_phone_mark2).replace(AppConfig.REPLACER1,phone));
        }
    }


}
