/*
 * Shows a terms or privacy page in a WebView and reports when the user agrees. The layout is bound
 * in onCreate, and the page load is posted to run after the current message. The int extra "idx"
 * chooses the bundled page: 0, the default, gives the user protocol and 1 gives the privacy
 * policy. If the load throws, the error is logged and the activity closes. Tapping the agree
 * button posts a PROTOCOL_AGREED event on the default EventBus and then finishes.
 */
package com.meldara.yibian3.user.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldara.util.BaseUserEvent;
import com.meldara.yibian3.R;
import com.meldara.yibian3.common.ServerConfig;
import com.meldara.yibian3.log.LogUtil;

import org.greenrobot.eventbus.EventBus;

public final class UserProtocolActivity extends AppCompatActivity {

    private static final String TAG = "UserProtocolActivity";
    @BindView(R.id.user_protocol_content)
    WebView userProtocolContent;
    @BindView(R.id.user_protocol_btn_agree)
    Button userProtocolBtnAgree;
    @BindView(R.id.user_protocol_title)
    TextView userProtocolTitle;
    Activity context;
    /**
     * 1 selects the privacy page; any other value falls back to the protocol page.
     */
    int content_idx = 0;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_protocol);
        ButterKnife.bind(this);
        context = this;

        // Posting to the decor view defers the work until after onCreate returns; the catch block
        // turns any failure into a logged error and a finished activity.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                try {
                    content_idx = getIntent().getIntExtra("idx", 0);
                    setWebContainer();
                    // When the server config supplies a URL, it is loaded as is, content_idx is
                    // ignored, and the title keeps whatever text the layout gives it.
                    String url = ServerConfig.user_protocol_url;
                    // Without a server-provided URL, use the bundled one; idx 1 selects the privacy policy
                    if (url == null) {
                        int resId = R.string.user_protocol_url;
                        userProtocolTitle.setText(R.string.info_drawer_profile_deal);
                        if (content_idx == 1) {
                            resId = R.string.user_privacy_url;
                            userProtocolTitle.setText(R.string.info_drawer_privacy);
                        }
                        url = getResources().getString(resId);
                    }
                    userProtocolContent.loadUrl(url);
                } catch (Exception ex) {
                    LogUtil.error(ex);
                    context.finish();
                }
            }
        });
    }

    void setWebContainer() {
        userProtocolContent.requestFocus();
        userProtocolContent.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // Scripts in the loaded page cannot open new windows without a user gesture.
        userProtocolContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Subscribers of BaseUserEvent receive the PROTOCOL_AGREED event before this screen closes.
     */
    @OnClick(R.id.user_protocol_btn_agree)
    public void onViewClicked() {
        EventBus.getDefault().post(new BaseUserEvent("PROTOCOL_AGREED"));
        finish();
    }
}
