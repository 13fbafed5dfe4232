/*
 * Lets a logged-in user file a report against another user, identified by the "userId" intent
 * extra. The user picks one of six radio types and may add text. Submitting registers a SueCommand
 * under "Sue-Begin" and posts a Sue-Begin event on the EventBus. The screen then waits for a
 * Sue-End event, which closes it on success or shows an alert. The checkedId and checkedText
 * fields carry the chosen type from the RadioGroup listener to the submit handler, and the submit
 * button's enabled flag marks whether a request is pending.
 */
package com.meldara.yibian3.user.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldara.util.BaseUserEvent;
import com.meldara.yibian3.R;
import com.meldara.yibian3.common.CommonOperater;
import com.meldara.yibian3.common.MessageBox;
import com.meldara.yibian3.common.event.UserEventWatcher;
import com.meldara.yibian3.common.json.SimpleJsonMsgData;
import com.meldara.yibian3.common.json.SimpleJsonResult;
import com.meldara.yibian3.log.LogUtil;
import com.meldara.yibian3.user.common.UserDataManager;
import com.meldara.yibian3.user.controller.SueCommand;
import com.meldara.yibian3.user.model.User;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 举报界面
 */
public final class SueUserActivity extends AppCompatActivity {
    private static final String TAG = SueUserActivity.class.getSimpleName();
    Activity context;
    Resources resources;

    /**
     * Id of the reported user, read from the intent extra and sent as the targetId parameter.
     */
    String userId;
    User user;
    /**
     * Zero means no type chosen yet. Otherwise it holds the id of the checked sue_type radio
     * button, which onSueSubmitClicked maps to a number from 1 to 6.
     */
    int checkedId = 0;
    /**
     * Label of the checked radio button, put at the head of the submitted content.
     */
    String checkedText = null;

    @BindView(R.id.sue_go_back)
    ImageView sueGoBack;
    @BindView(R.id.sue_type_1)
    RadioButton sueType1;
    @BindView(R.id.sue_type_2)
    RadioButton sueType2;
    @BindView(R.id.sue_type_3)
    RadioButton sueType3;
    @BindView(R.id.sue_type_4)
    RadioButton sueType4;
    @BindView(R.id.sue_type_5)
    RadioButton sueType5;
    @BindView(R.id.sue_type_6)
    RadioButton sueType6;
    @BindView(R.id.sue_type_group)
    RadioGroup sueTypeGroup;
    @BindView(R.id.sue_content)
    EditText sueContent;
    @BindView(R.id.sue_submit)
    Button sueSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sue_user);
        // Must run before any bound field is used; it fills the @BindView fields and wires the
        // @OnClick handlers.
        ButterKnife.bind(this);

        // Registered here so onUserEvent receives the Sue-End result; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        context = this;
        final View temp = getWindow().getDecorView();
        // The setup below runs later on the main thread, after onCreate has returned.
        temp.post(new Runnable() {
            @Override
            public void run() {
                try {
                    resources = context.getResources();

                    Intent intent = getIntent();
                    userId = intent.getStringExtra("userId");
                    // A missing or empty extra leaves nothing to report, so the screen closes.
                    if (userId == null || userId.length() == 0) {
                        finish();
                    }

                    sueTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkId) {
                            // Looks up the checked button in the group so its text can be kept for
                            // the report content.
                            RadioButton radioButton = (RadioButton) group.findViewById(checkId);
                            checkedId = checkId;
                            checkedText = radioButton.getText().toString();
                        }
                    });
                }
                catch (Exception ex) {
                    LogUtil.error(ex);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();

        // Drops the command that onSueSubmitClicked may have registered, so it does not outlive
        // this screen.
        UserEventWatcher.instance.removeCommand("Sue-Begin");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(BaseUserEvent userEvent) {
        if (userEvent == null) return;
        String eventName = userEvent.getName();
        // This activity also receives its own Sue-Begin post, because it subscribes to every
        // BaseUserEvent; request events are ignored here and only results are handled.
        if (eventName == null || eventName.endsWith("Begin")) {
            return;
        }

        try {
            Object eventData;
            if (eventName.equals("Sue-End")) {
                MessageBox.instance.hideProgressDialog();
                // Re-enables the button that submit disabled, allowing another attempt after a
                // failure.
                sueSubmit.setEnabled(true);
                eventData = userEvent.getData();
                if (eventData instanceof Exception) {
                    CommonOperater.instance.showException(this, userEvent.getException());
                }
                else {
                    SimpleJsonResult<SimpleJsonMsgData> result = (SimpleJsonResult<SimpleJsonMsgData>) userEvent.getData();
                    // State 1 counts as success and closes the screen. Any other state shows the
                    // message carried in the result data.
                    if (result.getState() == 1) {
                        CommonOperater.instance.success(this, resources.getString(R.string.submit_succeed));
                        finish();
                    }
                    else {
                        CommonOperater.instance.alert(this, result.getData().getMsg());
                    }
                }
            }
        }
        catch (Exception ex) {
            LogUtil.error(ex);
        }
    }

    @OnClick(R.id.sue_go_back)
    public void onSueGoBackClicked() {
        finish();
    }

    @OnClick(R.id.sue_submit)
    public void onSueSubmitClicked() {
        // Guests get the register/login prompt and nothing is sent.
        if (!UserDataManager.instance.isLogin) {
            CommonOperater.instance.showRegisterAndLogin(this);
        }
        else {
            try {
                String content = sueContent.getText().toString();
                int type;
                // Maps the checked radio id to the sueType value; for example, sue_type_3 gives 3.
                // When checkedId is still 0, the user is asked to pick a type and nothing is sent.
                if (checkedId == R.id.sue_type_1) type = 1;
                else if (checkedId == R.id.sue_type_2) type = 2;
                else if (checkedId == R.id.sue_type_3) type = 3;
                else if (checkedId == R.id.sue_type_4) type = 4;
                else if (checkedId == R.id.sue_type_5) type = 5;
                else if (checkedId == R.id.sue_type_6) type = 6;
                else {
                    CommonOperater.instance.info(this, resources.getString(R.string.report_activity_toast_selected_none));
                    return;
                }
                // The disabled button marks a request in flight, so repeated taps post only one
                // Sue-Begin until Sue-End re-enables it.
                if (sueSubmit.isEnabled()) {
                    sueSubmit.setEnabled(false);
                    // With label "L" and text "abc", the content becomes "举报类型：L\nabc".
                    content = "举报类型：" + checkedText + "\n" + content;
                    // Registers the command only once per name, so repeated submits reuse it.
                    if (!UserEventWatcher.instance.isCommandExist("Sue-Begin")) {
                        UserEventWatcher.instance.addCommand("Sue-Begin", new SueCommand());
                    }
                    EventBus.getDefault().post(new BaseUserEvent("Sue-Begin").addPara("targetId", userId)
                            .addPara("targetType", "2")
                            .addPara("sueType", type)
                            .addPara("content", content));
                }
                MessageBox.instance.showProgressDialog(this);
            }
            catch (Exception ex) {
                LogUtil.error(ex);
            }
        }
    }
}
