/*
 * Shows user feedback through one shared instance: a reused centered toast with its own large
 * white text view, and a progress dialog built with MaterialDialogs. Only one progress dialog is
 * tracked at a time, because each show call first hides the previous one before replacing the
 * mpdialog field.
 */
package com.meldara.yibian3.common;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.meldara.yibian3.R;
import com.meldara.yibian3.log.LogUtil;

/**
 * 消息提示框
 */
public final class MessageBox {

    /**
     * The single shared instance; the toast and the dialog are stored on it.
     */
    public static final MessageBox instance = new MessageBox();

    Toast mToast;
    TextView mTv;
    MaterialDialog mpdialog; // Progress dialogue

    public void show(Context context, String msg) {
        // The toast and its text view are created only once, from the context of the first call;
        // later calls reuse them and ignore their own context for building them.
        if (mToast == null) {
            mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);

            // The toast's view is a LinearLayout of its own (a text toast has no view since
            // Android 11). A 22 sp white TextView with its own margins is added to it.
            LinearLayout toastView = new LinearLayout(context);
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);

            mTv = new TextView(context);
            mTv.setTextSize(22);
            mTv.setTextColor(Color.WHITE);
            toastView.setGravity(Gravity.CENTER);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            // These margins are plain pixels, not dp.
            params.setMargins(40, 10, 40, 30);
            mTv.setLayoutParams(params);
            mToast.setView(toastView);

            toastView.addView(mTv);
        }

        // Only the text changes between calls, and show is called again on the same Toast object.
        mTv.setText(msg);
        mToast.show();
    }

    /**
     * 显示加载提示框
     * @param context 组件上下文
     */
    public void showProgressDialog(Context context) {
        // 首先关闭既有对话框
        hideProgressDialog();

        try {
            // 实例化布局对象
            View view = LayoutInflater.from(context).inflate(R.layout.loading, null);
            // 创建自定义View的Dialog
            mpdialog = new MaterialDialog.Builder(context).customView(view, false).build();
            // 设置Dialog宽度
            WindowManager.LayoutParams params = mpdialog.getWindow().getAttributes();
            // 100 dp is converted to px for the window width; the layout params must be written
            // back with setAttributes to take effect.
            params.width = DeviceConfig.dp2px(context, 100);
            mpdialog.getWindow().setAttributes(params);
            // 显示
            mpdialog.show();
        } catch (Exception ex) {
            LogUtil.error(ex);
        }
    }

    /**
     * 显示加载提示框
     * @param context 组件上下文
     * @param tipText 提示信息
     */
    public void showProgressDialog(Context context, String tipText) {
        // 首先关闭既有对话框
        hideProgressDialog();

        try {
            // This variant shows the tip text as the dialog content, in a 200 dp wide window
            // instead of the custom loading layout.
            mpdialog = new MaterialDialog.Builder(context).content(tipText).build();

            // 设置Dialog宽度
            WindowManager.LayoutParams params = mpdialog.getWindow().getAttributes();
            params.width = DeviceConfig.dp2px(context, 200);
            mpdialog.getWindow().setAttributes(params);

            mpdialog.show();
        } catch (Exception ex) {
            LogUtil.error(ex);
        }
    }

    /**
     * 隐藏提示进度框
     */
    public void hideProgressDialog() {
        try {
            // 检查是否显示中，若果是则隐藏
            if (mpdialog != null && mpdialog.isShowing()) {
                mpdialog.dismiss();
            }
        } catch (Exception ex) {
            LogUtil.error(ex);
        }
    }

    /**
     * 检查提示进度框是否正在显示
     */
    public boolean isProgressDialogShowing() {
        return (mpdialog != null && mpdialog.isShowing());
    }

    private void showDialog(Context context) {
        // Builds a stock AlertDialog with a fixed title and message; both buttons have null
        // listeners, so tapping either one just closes the dialog.
        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);

        builder1.setTitle("Material Design Dialog");
        builder1.setMessage("这是 android.support.v7.app.AlertDialog 中的样式");
        builder1.setNegativeButton("取消", null);
        builder1.setPositiveButton("确定", null);

        builder1.show();
    }
}
