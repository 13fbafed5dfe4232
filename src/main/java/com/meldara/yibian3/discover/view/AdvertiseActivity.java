/*
 * Shows a web page, passed in through the "url" intent extra, inside a WebView with JavaScript
 * turned off. Loading is posted to the decor view, so it runs after the layout is set and
 * ButterKnife has bound the WebView. A missing extra shows an alert and closes the screen, and
 * onViewClicked also closes it.
 */
package com.meldara.yibian3.discover.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldara.yibian3.R;
import com.meldara.yibian3.common.CommonOperater;
import com.meldara.yibian3.log.LogUtil;

/**
 * 广告Activity
 */
public final class AdvertiseActivity extends AppCompatActivity {

    private static final String TAG = "AdvertiseActivity";

    Activity context;

    @BindView(R.id.ad_webview)
    WebView adWebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertise);
        ButterKnife.bind(this);
        context = this;
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                try {
                    setWebContainer();

                    String url = getIntent().getStringExtra("url");

                    if (url == null) {
                        CommonOperater.instance.alert(context, "目标地址已不存在~");
                        context.finish();
                    } else {
                        if (!url.startsWith("http")) {
                            url = "http://" + url;
                        }

                        adWebview.loadUrl(url);
                    }
                } catch (Exception ex) {
                    // Any failure while preparing or loading is only logged, leaving the screen
                    // open with an empty WebView.
                    LogUtil.error(ex);
                }
            }
        });
    }

    void setWebContainer() {
        adWebview.getSettings().setJavaScriptEnabled(false);
        adWebview.requestFocus();
        adWebview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        adWebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick(2131296777)
    public void onViewClicked() {
        finish();
    }
}
