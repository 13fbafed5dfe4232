/*
 * Keeps chat messages in the local SQLite table zhd_chat through one shared instance. create
 * builds the table, insert writes or overwrites a message keyed by its id, and getPageByWindowId
 * reads one conversation back a page at a time in send order. The remaining methods count rows or
 * delete them by conversation, by message id, or all at once. Every method takes an open
 * SQLiteDatabase from the caller and leaves opening and closing it to the caller.
 */
package com.meldara.yibian3.chat.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meldara.yibian3.chat.model.ChatRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天记录dao
 */
public final class ChatRecordDao {
    /**
     * 单例模式静态实例
     */
    public static final ChatRecordDao instance = new ChatRecordDao();

    /**
     * 创建表
     *
     * @param db 数据库
     */
    public final void create(SQLiteDatabase db) {
        // id is the primary key, which insert relies on to overwrite rather than duplicate a
        // message; createTime is declared int(11), but SQLite's integer affinity keeps a full
        // millisecond value.
        db.execSQL("CREATE TABLE zhd_chat (id varchar(32) PRIMARY KEY,userId varchar(32),targetUserId varchar(32),message varchar(1024),windowId varchar(32),createTime int(11) NOT NULL DEFAULT 0,type smallint NOT NULL DEFAULT 0,infoType smallint NOT NULL DEFAULT 0,videoUrl varchar(255),thumbNailUrl varchar(255),picUrl varchar(255));");
    }

    /**
     * 根据会话ID分页取聊天记录
     *
     * @param db       数据库
     * @param windowId 会话ID
     * @param start    起始位置
     * @param count    取记录数量
     * @return 聊天记录列表
     */
    public final List<ChatRecord> getPageByWindowId(SQLiteDatabase db, String windowId, int start, int count) {
        List<ChatRecord> reslist = new ArrayList<>();
        // Rows come oldest first, and LIMIT start,count skips start rows, so start=20, count=10
        // returns the 21st to 30th messages of the window. A null windowId becomes the text "null"
        // and matches only rows stored with that string.
        Cursor cursor = db.rawQuery("select * from zhd_chat where windowId=? order by createTime asc limit ?,?;", new String[]{String.valueOf(windowId), String.valueOf(start), String.valueOf(count)});
        while (cursor.moveToNext()) {
            ChatRecord item = new ChatRecord();
            item.setId(cursor.getString(cursor.getColumnIndex("id")));
            item.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
            item.setTargetUserId(cursor.getString(cursor.getColumnIndex("targetUserId")));
            // Taken from the argument rather than the row; the WHERE clause makes the two equal.
            item.setWindowId(windowId);
            item.setMessage(cursor.getString(cursor.getColumnIndex("message")));
            item.setType(cursor.getInt(cursor.getColumnIndex("type")));
            item.setInfoType(cursor.getInt(cursor.getColumnIndex("infoType")));
            item.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
            item.setPicUrl(cursor.getString(cursor.getColumnIndex("picUrl")));
            item.setVideoUrl(cursor.getString(cursor.getColumnIndex("videoUrl")));
            item.setThumbNailUrl(cursor.getString(cursor.getColumnIndex("thumbNailUrl")));
            reslist.add(item);
        }
        cursor.close();
        return reslist;
    }

    /**
     * 插入聊天记录
     *
     * @param db         数据库
     * @param chatRecord 聊天记录
     * @return 始终返回0
     */
    public final int insert(SQLiteDatabase db, ChatRecord chatRecord) {
        //建立对象
        ContentValues rdv = new ContentValues();
        rdv.put("id", chatRecord.getId());
        rdv.put("userId", chatRecord.getUserId());
        rdv.put("targetUserId", chatRecord.getTargetUserId());
        rdv.put("message", chatRecord.getMessage());
        rdv.put("windowId", chatRecord.getWindowId());
        // A missing createTime is filled with the current epoch milliseconds, so such a message
        // sorts as the newest in getPageByWindowId.
        rdv.put("createTime", chatRecord.getCreateTime() != null ? chatRecord.getCreateTime() : System.currentTimeMillis());
        rdv.put("type", chatRecord.getType());
        rdv.put("infoType", chatRecord.getInfoType());
        // Null media URLs are stored as empty strings, so records read back hold "" rather than
        // null when a message has no picture or video.
        rdv.put("picUrl", chatRecord.getPicUrl() != null ? chatRecord.getPicUrl() : "");
        rdv.put("videoUrl", chatRecord.getVideoUrl() != null ? chatRecord.getVideoUrl() : "");
        rdv.put("thumbNailUrl", chatRecord.getThumbNailUrl() != null ? chatRecord.getThumbNailUrl() : "");
        //存储对象
        db.replace("zhd_chat", null, rdv);
        // replace acts as insert-or-replace on the id key, so a repeated id overwrites the whole
        // row; the row id or -1 it returns is dropped.
        return 0;
    }

    /**
     * 取表记录数量
     *
     * @param db 数据库
     * @return 表记录数
     */
    public final long getModelSize(SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("select count(*) from zhd_chat", null);
        // count(*) always yields exactly one row, so moveToFirst always lands on it, and an empty
        // table gives 0.
        cursor.moveToFirst();
        long count = cursor.getLong(0);
        cursor.close();
        return count;
    }

    /**
     * 根据会话ID清空聊天记录
     *
     * @param db       数据库
     * @param windowId 会话ID
     * @return 始终返回0
     */
    public final int clearByWindowId(SQLiteDatabase db, String windowId) {
        // The id is bound as an argument, not pasted into the SQL; a null windowId turns into
        // "null" and removes only rows stored with that text.
        db.execSQL("delete from zhd_chat where windowId=?;", new Object[]{String.valueOf(windowId)});
        return 0;
    }

    /**
     * 根据聊天记录ID删除聊天记录
     *
     * @param db       数据库
     * @param recordId 聊天记录ID
     * @return 始终返回0
     */
    public final int deleteById(SQLiteDatabase db, String recordId) {
        // Deletes at most one row, because id is the primary key; an unknown id leaves the table
        // unchanged.
        db.execSQL("delete from zhd_chat where id=?;", new Object[]{String.valueOf(recordId)});
        return 0;
    }

    /**
     * 清空全部记录
     *
     * @param db 数据库
     * @return 始终返回0
     */
    public final int clearAll(SQLiteDatabase db) {
        // Empties every conversation but keeps the table itself, so create is not needed again
        // afterwards.
        db.execSQL("delete from zhd_chat;");
        return 0;
    }
}
