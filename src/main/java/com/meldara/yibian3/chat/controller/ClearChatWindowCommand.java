/*
 * Deletes every stored chat record of one window from the local database, synchronously inside
 * execute. It reports the outcome on EventBus under EVENT_END. On success the window id is both
 * the data and the extra data. When no database handle can be opened, an Exception is posted
 * instead and nothing is deleted.
 */
package com.meldara.yibian3.chat.controller;

import android.database.sqlite.SQLiteDatabase;

import com.meldara.util.BaseUserEvent;
import com.meldara.util.Params;
import com.meldara.yibian3.chat.common.ChatDataManager;
import com.meldara.yibian3.chat.dao.ChatRecordDao;
import com.meldara.yibian3.common.mvc.CommandBase;

import org.greenrobot.eventbus.EventBus;

public class ClearChatWindowCommand extends CommandBase {

    public final static String EVENT_BEGIN = "ClearChatWindow-Begin";
    public final static String EVENT_END = "ClearChatWindow-End";


    @Override
    public void execute(BaseUserEvent eventMsg) {
        super.execute(eventMsg);

        Params params = (Params) eventMsg.getData();
        String windowId = (String) params.get("windowId");

        // The readable handle is tried first, and the writable one only when that returns null.
        // The delete then runs on whichever handle was obtained.
        SQLiteDatabase db = ChatDataManager.instance.getReadDb();
        if (db == null)
            db = ChatDataManager.instance.getWriteDb();
        if (db == null) {
            EventBus.getDefault().post(new BaseUserEvent(EVENT_END, new Exception("操作失败,无法打开数据库")));
            return;
        }

        ChatRecordDao.instance.clearByWindowId(db, windowId);

        EventBus.getDefault().post(new BaseUserEvent(EVENT_END, windowId).setExtraData(windowId));
    }
}
