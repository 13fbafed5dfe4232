/*
 * Renders an HTML string into a TextView and hands each image tag to a new MImageGetter bound to
 * that view.
 */
package com.meldara.yibian3.common.textgif;

import android.os.Build;
import android.text.Html;
import android.widget.TextView;

import com.meldara.yibian3.common.AppConfig;
import com.meldara.yibian3.common.texthtml.MImageGetter;

/**
 * 把 HTML 内容设到 TextView 上，其中的 <img> 由 MImageGetter 异步加载
 */
public final class ImageTextUtil {

    /**
     * html 为 null 时设为空文本
     */
    public static void setImageText(TextView textView, String html) {
        if (html == null) {
            textView.setText("");
            return;
        }
        MImageGetter imageGetter = new MImageGetter(textView, textView.getContext());
        // The flags form of fromHtml exists from Android N onward; older devices use the form
        // without flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textView.setText(Html.fromHtml(html, AppConfig.HTML_FLAGS, imageGetter, null));
        } else {
            textView.setText(Html.fromHtml(html, imageGetter, null));
        }
    }
}
