/*
 * Lets a logged-in user report either an item or a comment, passed in the intent as a serializable
 * info or comment extra. After layout, a deferred task reads the target, records which kind it is
 * and starts tracking the chosen report type from the radio group. Submitting maps the checked
 * button to a type number from 1 to 6 and prefixes the typed text with that button's label. It
 * then posts a Sue-Begin event for the registered command. The Sue-End reply either shows success
 * and closes the screen or shows the server's message.
 */
package com.meldara.yibian3.user.view;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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
import com.meldara.yibian3.common.event.UserEventWatcher;
import com.meldara.yibian3.common.json.SimpleJsonMsgData;
import com.meldara.yibian3.common.json.SimpleJsonResult;
import com.meldara.yibian3.home.model.Comment;
import com.meldara.yibian3.home.model.Info;
import com.meldara.yibian3.log.LogUtil;
import com.meldara.yibian3.user.common.UserDataManager;
import com.meldara.yibian3.user.controller.SueCommand;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 举报页
 */

public final class SueActivity extends AppCompatActivity {
    //region 成员对象
    private static final String TAG = "SueActivity";

    /**
     * Set in onCreate so the anonymous runnable and listener can reach the activity.
     */
    Activity context;
    Resources resources;
    //endregion

    //region 视图对象
    @BindView(R.id.sue_type_group)
    RadioGroup sueTypeGroup;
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
    @BindView(R.id.sue_go_back)
    ImageView sueGoBack;
    @BindView(R.id.sue_content)
    EditText sueContent;
    @BindView(R.id.sue_submit)
    Button sueSubmit;
    //endregion

    //region 其他变量
    int checkedId = 0;
    /**
     * Label of the checked button, copied into the report text when the report is submitted.
     */
    String checkedText = null;
    /**
     * 0 when reporting an info and 1 when reporting a comment. It decides which target id and
     * target type are sent.
     */
    int infoOrComment = 0;
    Info targetInfo;
    Comment targetComment;
    //endregion

    //region 生命周期函数
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sue);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        context = this;

        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                try {
                    resources = context.getResources();

                    // The info extra wins if both extras are present; with neither, the screen is
                    // asked to finish.
                    Serializable infoObject = getIntent().getSerializableExtra("info");
                    if (infoObject != null) {
                        targetInfo = (Info)infoObject;
                        infoOrComment = 0;
                    } else {
                        Serializable commentObject = getIntent().getSerializableExtra("comment");
                        if (commentObject != null) {
                            targetComment = (Comment)commentObject;
                            infoOrComment = 1;
                        } else {
                            context.finish();
                        }
                    }

                    sueTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup radioGroup, int checked) {
                            try {
                                // checked is the newly selected button's id. The label is read
                                // from that button so submit can quote it.
                                RadioButton radioButton = (RadioButton) radioGroup.findViewById(checked);
                                checkedId = checked;
                                checkedText = radioButton.getText().toString();
                            } catch (Exception ex) {
                                LogUtil.error(ex);
                            }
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

        // Removing the command means a later report screen registers a fresh one before posting.
        UserEventWatcher.instance.removeCommand("Sue-Begin");
    }
    //endregion

    //region 事件回调函数
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(BaseUserEvent event) {
        if (event != null) {
            String name = event.getName();
            // Begin events posted by this screen also reach this subscriber and are skipped.
            if (name != null && !name.endsWith("Begin")) {
                try {
                    // Any Sue-End is handled here, without a check on which screen posted the
                    // request.
                    if (name.equals("Sue-End")) {
                        if (event.getData() instanceof Exception) {
                            CommonOperater.instance.showException(this, event.getException());
                        } else {
                            SimpleJsonResult<SimpleJsonMsgData> data = (SimpleJsonResult<SimpleJsonMsgData>)event.getData();
                            if (data.getState() == 1) {
                                CommonOperater.instance.success(this, resources.getString(R.string.submit_succeed));
                                finish();
                            } else {
                                CommonOperater.instance.alert(this, data.getData().getMsg());
                            }
                        }
                    }
                } catch (Exception ex) {
                    LogUtil.error(ex);
                }

            }
        }
    }
    //endregion

    //region 界面事件函数
    @OnClick(R.id.sue_go_back)
    public void onSueGoBackClicked() {
        finish();
    }

    @OnClick(R.id.sue_submit)
    public void onSueSubmitClicked() {
        // Without a login nothing is sent, and the register and login screen is shown instead.
        if (!UserDataManager.instance.isLogin) {
            CommonOperater.instance.showRegisterAndLogin(this);
        } else {
            String content = sueContent.getText().toString();
            int sueType = 0;

            // checkedId starts at 0, which matches none of the type ids, so nothing checked means
            // a toast asking for a choice and no event is posted. Otherwise the id maps to its
            // number; for example, sue_type_3 gives 3.
            if (checkedId == R.id.sue_type_1)
                sueType = 1;
            else if (checkedId == R.id.sue_type_2)
                sueType = 2;
            else if (checkedId == R.id.sue_type_3)
                sueType = 3;
            else if (checkedId == R.id.sue_type_4)
                sueType = 4;
            else if (checkedId == R.id.sue_type_5)
                sueType = 5;
            else if (checkedId == R.id.sue_type_6)
                sueType = 6;
            else {
                CommonOperater.instance.info(this, resources.getString(R.string.report_activity_toast_selected_none));
                return;
            }

            // The type label becomes the first line. With label L and typed text abc, the content
            // is 举报类型：L, then a newline, then abc.
            content = "举报类型：" + checkedText + "\n" + content;

            // Adds the command under Sue-Begin only once, so repeated submits reuse it.
            if (!UserEventWatcher.instance.isCommandExist("Sue-Begin"))
                UserEventWatcher.instance.addCommand("Sue-Begin", new SueCommand());
            // Target type is sent as the string 0 for an info or 1 for a comment, while sueType is
            // sent as an int.
            if (infoOrComment == 0) {
                EventBus.getDefault().post(new BaseUserEvent("Sue-Begin").addPara("targetId", targetInfo.getId()).addPara("targetType", "0").addPara("sueType", sueType).addPara("content", content));
            } else {
                EventBus.getDefault().post(new BaseUserEvent("Sue-Begin").addPara("targetId", targetComment.getId()).addPara("targetType", "1").addPara("sueType", sueType).addPara("content", content));
            }
        }
    }
    //endregion
}
