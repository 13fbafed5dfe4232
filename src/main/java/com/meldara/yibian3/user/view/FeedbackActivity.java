/*
 * Collects feedback text and an optional contact, then sends them as a "Feedback-Begin" event,
 * which a FeedbackCommand registered with UserEventWatcher handles. The reply comes back as a
 * "Feedback-End" event on the main thread. A state of 1 shows a success message and closes the
 * screen; any other state shows the server's message. The activity registers with EventBus in
 * onCreate and unregisters in onDestroy, where it also drops the command it added.
 */
package com.meldara.yibian3.user.view;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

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
import com.meldara.yibian3.user.controller.FeedbackCommand;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class FeedbackActivity extends AppCompatActivity {
    private final static String TAG = "FeedbackActivity";
    Activity context;
    Resources resources;

    @BindView(R.id.feedback_go_back)
    ImageView feedbackGoBack;
    @BindView(R.id.feedback_content)
    EditText feedbackContent;
    @BindView(R.id.feedback_contact)
    EditText feedbackContact;
    @BindView(R.id.feedback_submit)
    Button feedbackSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        // Replies reach this activity only while it is registered, so registration must happen
        // before any submit can occur.
        EventBus.getDefault().register(this);
        context = this;
        resources = context.getResources();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // Removing the command makes the next submit's isCommandExist check fail, so that submit
        // registers a new FeedbackCommand.
        UserEventWatcher.instance.removeCommand("Feedback-Begin");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(BaseUserEvent event) {
        if (event == null)
            return;
        String name = event.getName();
        // The activity subscribes to the same event type it posts, so it also receives its own
        // "Begin" events; skipping them leaves only replies.
        if (name == null || name.endsWith("Begin"))
            return;

        try {
            if (name.equals("Feedback-End")) {
                // An Exception in the data marks a failed request. Any other data is cast to the
                // parsed JSON result.
                if (event.getData() instanceof Exception) {
                    CommonOperater.instance.showException(this, event.getException());
                } else {
                    SimpleJsonResult<SimpleJsonMsgData> result = (SimpleJsonResult<SimpleJsonMsgData>) event.getData();
                    if (result.getState() == 1) {
                        CommonOperater.instance.success(this, resources.getString(R.string.feedback_succeed));
                        finish();
                    } else {
                        CommonOperater.instance.alert(this, result.getData().getMsg());
                    }
                }
            }
        } catch (Exception ex) {
            // Unexpected data, such as a failed cast, is logged and closes the screen.
            LogUtil.error(ex);
            context.finish();
        }
    }

    @OnClick(R.id.feedback_go_back)
    public void onFeedbackGoBackClicked() {
        finish();
    }

    @OnClick(R.id.feedback_submit)
    public void onFeedbackSubmitClicked() {
        // A logged-in user is required because the request carries the user's id.
        if (!UserDataManager.instance.isLogin) {
            CommonOperater.instance.alert(this, resources.getString(R.string.ss_hint_not_login));
            return;
        }

        String content = feedbackContent.getText().toString().trim();
        String contact = feedbackContact.getText().toString().trim();

        if (TextUtils.isEmpty(content)) {
            MessageBox.instance.show(this, resources.getString(R.string.info_input_content));
            return;
        }

        // A contact is joined to the content on a new line after a label. For example, "slow" and
        // "123" are sent as one string: "slow", a line break, then the label and "123".
        if (!TextUtils.isEmpty(contact)) {
            content = content + "\n联系方式: " + contact;
        }

        if (!UserEventWatcher.instance.isCommandExist("Feedback-Begin"))
            UserEventWatcher.instance.addCommand("Feedback-Begin", new FeedbackCommand());

        EventBus.getDefault().post(new BaseUserEvent("Feedback-Begin")
                .addPara("userId", UserDataManager.instance.user.getId())
                .addPara("type", 0)
                .addPara("content", content));
    }
}
