/*
 * Contract that UserEventWatcher dispatches to: execute handles an event, and onCancel stops it.
 */
package com.meldara.yibian3.common.mvc;

import com.meldara.util.BaseUserEvent;

public interface ICommand {
    public void execute(BaseUserEvent event);
    public void onCancel();
}
