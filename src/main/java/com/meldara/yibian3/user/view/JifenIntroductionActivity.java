/*
 * Shows an introduction page in a WebView, with a back image that closes the screen. As in
 * HelpActivity, a runnable posted to the decor view sets up the WebView after onCreate. It then
 * loads ServerConfig.app_help_url, or the app_help_url string resource when that value is null.
 */
package com.meldara.yibian3.user.view;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldara.yibian3.R;
import com.meldara.yibian3.common.ServerConfig;
import com.meldara.yibian3.log.LogUtil;

public final class JifenIntroductionActivity extends AppCompatActivity {
    private final static String TAG = "JifenIntroductionActivity";
    Activity context;
    Resources resources;

    @BindView(R.id.jifen_title_go_back)
    ImageView jifenTitleGoBack;
    @BindView(R.id.jifen_title_share_out)
    Button jifenTitleShareOut;
    @BindView(R.id.jifen_introduct_content)
    WebView jifenIntroductContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jifen_introduction);
        ButterKnife.bind(this);

        context = this;
        // Setup is deferred to a posted runnable on the main thread, after the layout has been set
        // and bound.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                try {
                    resources = context.getResources();
                    setWebContainer();
                    String url = ServerConfig.app_help_url;
                    // The string resource is the fallback whenever the configured URL is null.
                    if (url == null) url = getResources().getString(R.string.app_help_url);
                    jifenIntroductContent.loadUrl(url);
                } catch (Exception ex) {
                    // Unlike HelpActivity, any failure in setup or loading closes the screen.
                    LogUtil.error(ex);
                    context.finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    void setWebContainer() {
        // Scripts are disabled and cannot open windows, so the loaded page is displayed as plain
        // content.
        jifenIntroductContent.getSettings().setJavaScriptEnabled(false);
        jifenIntroductContent.requestFocus();
        jifenIntroductContent.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        jifenIntroductContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
    }

    @OnClick(R.id.jifen_title_go_back)
    public void onJifenTitleGoBackClicked() {
        finish();
    }

    @OnClick(R.id.jifen_title_share_out)
    public void onJifenTitleShareOutClicked() {
    }
}
