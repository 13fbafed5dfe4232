/*
 * Shows a contact page in a WebView. After onCreate, a posted runnable sets the WebView options
 * and loads ServerConfig.contact_us_url when it is not empty.
 */
package com.meldara.yibian3.user.view;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldara.yibian3.R;
import com.meldara.yibian3.common.ServerConfig;
import com.meldara.yibian3.log.LogUtil;

public final class ContactUsActivity extends AppCompatActivity {
    private static final String TAG = "ContactUsActivity";

    Activity context;
    Resources resources;

    @BindView(R.id.contact_us_webview)
    WebView contactUsWebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        ButterKnife.bind(this);

        context = this;

        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                try {
                    resources = context.getResources();

                    // The inner catch only logs a setup or load failure and keeps the screen open;
                    // the outer one closes it.
                    try {
                        setWebContainer();

                        String url = ServerConfig.contact_us_url;
                        // A null or empty URL leaves the WebView blank.
                        if (!TextUtils.isEmpty(url)) {
                            contactUsWebview.loadUrl(url);
                        }
                    } catch (Exception ex) {
                        LogUtil.error(ex);
                    }
                } catch (Exception ex) {
                    LogUtil.error(ex);
                    context.finish();
                }
            }
        });
    }

    /**
     * JavaScript is switched off, and so is script-opened windows; scrollbars are drawn over the
     * content.
     */
    void setWebContainer() {
        contactUsWebview.getSettings().setJavaScriptEnabled(false);
        contactUsWebview.requestFocus();
        contactUsWebview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        contactUsWebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
