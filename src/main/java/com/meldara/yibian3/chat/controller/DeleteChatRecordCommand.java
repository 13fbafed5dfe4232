/*
 * Removes a single chat record, looked up by id, from the local database and then reports on
 * EventBus under EVENT_END. A database that cannot be opened yields an Exception event in place of
 * the delete.
 */
package com.meldara.yibian3.chat.controller;

import android.database.sqlite.SQLiteDatabase;

import com.meldara.util.BaseUserEvent;
import com.meldara.util.Params;
import com.meldara.yibian3.chat.common.ChatDataManager;
import com.meldara.yibian3.chat.dao.ChatRecordDao;
import com.meldara.yibian3.common.mvc.CommandBase;

import org.greenrobot.eventbus.EventBus;

public final class DeleteChatRecordCommand extends CommandBase {

    public final static String EVENT_BEGIN = "DeleteChatRecord-Begin";
    public final static String EVENT_END = "DeleteChatRecord-End";


    @Override
    public void execute(BaseUserEvent eventMsg) {
        super.execute(eventMsg);

        Params params = (Params) eventMsg.getData();
        String windowId = (String) params.get("windowId");
        String id = (String) params.get("id");

        // The readable handle is preferred, with the writable one as fallback, just as when a
        // whole window is cleared.
        SQLiteDatabase db = ChatDataManager.instance.getReadDb();
        if (db == null)
            db = ChatDataManager.instance.getWriteDb();
        if (db == null) {
            EventBus.getDefault().post(new BaseUserEvent(EVENT_END, new Exception("操作失败,无法打开数据库")));
            return;
        }

        ChatRecordDao.instance.deleteById(db, id);

        // The whole parameter map is posted back, so listeners get both the window id and the
        // record id they asked about.
        EventBus.getDefault().post(new BaseUserEvent(EVENT_END, params));
    }
}
