/*
 * Runs the first step of phone sign-up or login. The user accepts the protocol, enters a phone
 * number and taps go, which posts a TrySendSms-Begin event for the watcher command and shows a
 * progress dialog. The TrySendSms-End result arrives in onUserEvent on the main thread and hides
 * the dialog. On success it opens ValidateSmsActivity with the phone number and whether that
 * number already exists. Third-party login buttons hand off to CommonOperater, and LOGIN_SUCCEED
 * or a successful login result closes this screen.
 */
package com.meldara.yibian3.user.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.meldara.util.BaseUserEvent;
import com.meldara.util.StringHelper;
import com.meldara.yibian3.R;
import com.meldara.yibian3.common.CommonOperater;
import com.meldara.yibian3.common.MessageBox;
import com.meldara.yibian3.common.event.UserEventWatcher;
import com.meldara.yibian3.common.json.SimpleJsonResult;
import com.meldara.yibian3.log.LogUtil;
import com.meldara.yibian3.user.controller.TrySendSmsCommand;
import com.meldara.yibian3.user.model.SmsData;
import com.meldara.yibian3.user.model.UserInfoData;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class RegisterAndLoginActivity extends AppCompatActivity {
    private static final String TAG = "RegisterAndLoginActivit";
    Activity context;
    Resources resources;
    /**
     * Saved when the request is made, so the TrySendSms-End handler passes the same number to the
     * next screen even if the field was edited in the meantime.
     */
    String phone;

    @BindView(R.id.phone_register_btn_go_back)
    ImageView phoneRegisterBtnGoBack;
    @BindView(R.id.phone_register_phone_number)
    EditText phoneRegisterPhoneNumber;
    @BindView(R.id.phone_register_protocol_checkbox)
    CheckBox phoneRegisterProtocolCheckbox;
    @BindView(R.id.phone_register_protocol_guideline)
    TextView phoneRegisterProtocolGuideline;
    @BindView(R.id.phone_register_btn_go)
    ImageView phoneRegisterBtnGo;
    @BindView(R.id.register_quick_login_weixin)
    ImageView registerQuickLoginWeixin;
    @BindView(R.id.register_quick_login_qq)
    ImageView registerQuickLoginQq;
    @BindView(R.id.register_quick_login_weibo_sina)
    ImageView registerQuickLoginWeiboSina;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_and_login);
        ButterKnife.bind(this);

        // Registered before the deferred setup below runs, and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        context = this;
        // Setup posted to the decor view runs on the main thread after onCreate returns, so
        // resources stays null until then. Any failure during that setup is logged and closes the
        // activity.
        context.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                try {
                    resources = context.getResources();
                    // Added unconditionally here. The go handler adds it again if it is missing,
                    // and onDestroy removes it.
                    UserEventWatcher.instance.addCommand("TrySendSms-Begin", new TrySendSmsCommand());
                    phoneRegisterProtocolGuideline.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    // This replaces the click listener that ButterKnife.bind attached to the same
                    // view. After setup, taps run this handler instead of
                    // onPhoneRegisterProtocolGuidelineClicked, and both open the protocol page.
                    phoneRegisterProtocolGuideline.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CommonOperater.instance.showProtocolAndPrivacy(context);
                        }
                    });
                } catch (Exception ex) {
                    LogUtil.error(ex);
                    context.finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        UserEventWatcher.instance.removeCommand("TrySendSms-Begin");
    }

    @OnClick(R.id.phone_register_btn_go_back)
    public void onPhoneRegisterBtnGoBackClicked() {
        finish();
    }

    @OnClick(R.id.phone_register_btn_go)
    public void onPhoneRegisterBtnGoClicked() {
        try {
            if (!phoneRegisterProtocolCheckbox.isChecked()) {
                MessageBox.instance.show(this, resources.getString(R.string.register_protocol_check_tip));
                return;
            }
            // The raw text, not trimmed, is judged by StringHelper.isMobile and, if accepted, goes
            // into the request.
            phone = phoneRegisterPhoneNumber.getText().toString();
            if (!StringHelper.isMobile(phone)) {
                MessageBox.instance.show(this, resources.getString(R.string.register_phone_number_wrong));
                return;
            }
            if (!UserEventWatcher.instance.isCommandExist("TrySendSms-Begin")) {
                UserEventWatcher.instance.addCommand("TrySendSms-Begin", new TrySendSmsCommand());
            }
            // The dialog is shown after posting. It stays until a TrySendSms-End result hides it,
            // or until the back key hides it through onBackPressed.
            EventBus.getDefault().post(new BaseUserEvent("TrySendSms-Begin").addPara("mobilePhone", phone));
            MessageBox.instance.showProgressDialog(this);
        } catch (Exception ex) {
            // Failures are logged and their message is shown to the user.
            LogUtil.error(ex);
            MessageBox.instance.show(this, ex.getMessage());
        }
    }

    @OnClick(R.id.phone_register_protocol_guideline)
    public void onPhoneRegisterProtocolGuidelineClicked() {
        CommonOperater.instance.showProtocolAndPrivacy(this);
    }

    @OnClick(R.id.register_quick_login_weixin)
    public void onRegisterQuickLoginWeixinClicked() {
        CommonOperater.instance.showLoginWithWeixin(this);
    }

    @OnClick(R.id.register_quick_login_qq)
    public void onRegisterQuickLoginQqClicked() {
        CommonOperater.instance.showLoginWithQQ(this);
    }

    @OnClick(R.id.register_quick_login_weibo_sina)
    public void onRegisterQuickLoginWeiboSinaClicked() {
        CommonOperater.instance.showLoginWithSinaWeibo(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(BaseUserEvent event) {
        if (event == null) {
            return;
        }
        String eventName = event.getName();
        if (eventName == null || eventName.endsWith("Begin")) {
            return;
        }

        try {
            // PROTOCOL_AGREED ticks the checkbox, so the next tap on go passes the protocol check.
            if (event.getName().equals("PROTOCOL_AGREED")) {
                phoneRegisterProtocolCheckbox.setChecked(true);
            } else if (eventName.equals("TrySendSms-End")) {
                MessageBox.instance.hideProgressDialog();
                if (event.getData() instanceof Exception) {
                    CommonOperater.instance.showException(this, event.getException());
                } else {
                    SimpleJsonResult<SmsData> jr = (SimpleJsonResult<SmsData>) event.getData();
                    // State 1 opens ValidateSmsActivity without finishing this screen, which stays
                    // open until a later LOGIN_SUCCEED or successful login result. Any other state
                    // alerts with the message from the result's data.
                    if (jr.getState() == 1) {
                        Intent intent = new Intent(this, ValidateSmsActivity.class);
                        intent.putExtra("mobilePhone", phone);
                        intent.putExtra("isPhoneExist", jr.getData().getIsPhoneExist());
                        startActivity(intent);
                    } else {
                        CommonOperater.instance.alert(this, jr.getData().getMsg());
                    }
                }
            } else if (eventName.equals("LOGIN_SUCCEED")) {
                finish();
            } else if (eventName.equals("THIRD_PLATFORM_LOGIN_SUCCEED")) {
                // The data is cast to a string map; any other type throws ClassCastException,
                // which the surrounding catch logs.
                loginWithThirdPlatformData((Map<String, String>) event.getData());
            } else if (eventName.equals("LoginByWeixin-End") || eventName.equals("LoginByQQ-End") || eventName.equals("LoginBySina-End")) {
                // An exception delivered as data is shown through CommonOperater. Otherwise state
                // 1 closes the screen and other states alert with the result's message.
                if (event.getData() instanceof Exception) {
                    CommonOperater.instance.showException(this, event.getException());
                } else {
                    SimpleJsonResult<UserInfoData> jr = (SimpleJsonResult<UserInfoData>) event.getData();
                    if (jr.getState() == 1) {
                        finish();
                    } else {
                        CommonOperater.instance.alert(this, jr.getData().getMsg());
                    }
                }
            }
        } catch (Exception ex) {
            LogUtil.error(ex);
        }
    }

    void loginWithThirdPlatformData(Map<String, String> map) {
        // A missing platform key gives null, and an unknown name makes SHARE_MEDIA.valueOf throw.
        // Either exception reaches the catch in onUserEvent.
        String platform = map.get("platform");
        SHARE_MEDIA.valueOf(platform);
    }

    @Override
    public void onBackPressed() {
        // While a request's progress dialog is showing, the first back press only hides it; the
        // next one leaves the screen as usual.
        if (MessageBox.instance.isProgressDialogShowing()) {
            MessageBox.instance.hideProgressDialog();
        } else {
            super.onBackPressed();
        }
    }
}
