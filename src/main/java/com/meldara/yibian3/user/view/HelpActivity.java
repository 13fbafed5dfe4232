/*
 * Shows a help page in a WebView. After the layout is bound, a runnable posted to the decor view
 * configures the WebView and loads ServerConfig.app_help_url, or the app_help_url string resource
 * when that value is null.
 */
package com.meldara.yibian3.user.view;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldara.yibian3.R;
import com.meldara.yibian3.common.ServerConfig;
import com.meldara.yibian3.log.LogUtil;

public final class HelpActivity extends AppCompatActivity {
    private final static String TAG = "HelpActivity";
    Activity context;
    Resources resources;

    @BindView(R.id.help_webview)
    WebView helpWebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        ButterKnife.bind(this);

        context = this;
        // Posting to the decor view runs the setup on the main thread after onCreate returns,
        // rather than inside it.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                try {
                    resources = context.getResources();
                    // A failure while setting up or loading the page is only logged, so the screen
                    // stays open with an empty view.
                    try {
                        setWebContainer();
                        String url = ServerConfig.app_help_url;
                        if (url == null) url = getResources().getString(R.string.app_help_url);
                        helpWebview.loadUrl(url);
                    } catch (Exception ex) {
                        LogUtil.error(ex);
                    }
                } catch (Exception ex) {
                    // Only failures outside the inner block reach this handler, which closes the
                    // screen.
                    LogUtil.error(ex);
                    context.finish();
                }
            }
        });
    }

    void setWebContainer() {
        // JavaScript and automatic window opening are both turned off, so the page is shown as
        // static content.
        helpWebview.getSettings().setJavaScriptEnabled(false);
        helpWebview.requestFocus();
        helpWebview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        helpWebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
