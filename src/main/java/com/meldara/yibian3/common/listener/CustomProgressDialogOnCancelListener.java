/*
 * Links a progress dialog's cancel callback to one bound command, calling its onCancel when the
 * dialog is cancelled. With a null command, cancelling does nothing.
 */
package com.meldara.yibian3.common.listener;

import android.content.DialogInterface;

import com.meldara.yibian3.common.mvc.ICommand;
import com.meldara.yibian3.log.LogUtil;

/**
 * 进度框取消事件响应函数
 * 进度框取消时调用所绑定命令的onCancel方法。
 *
 */
public final class CustomProgressDialogOnCancelListener implements DialogInterface.OnCancelListener {

    private ICommand commandToCancel;

    /**
     * 构造函数
     * @param commandToCancel 此对象绑定此进度框了，当进度框取消时一并取消此命令的运行状态。
     */
    public CustomProgressDialogOnCancelListener(ICommand commandToCancel) {
        this.commandToCancel=commandToCancel;
    }

    /**
     * 此方法是DialogInterface.OnCancelListener接口上的方法，进度框取消时调用，直接取消所绑定的命令。
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        try {
            if (commandToCancel!=null) commandToCancel.onCancel();
        } catch (Exception e) {
            // Logging instead of rethrowing keeps a failing onCancel from escaping the dialog's
            // cancel callback.
            LogUtil.error(e);
        }
    }
}
