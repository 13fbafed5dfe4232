/*
 * Holds the app's in-memory chat state as one singleton: a sorted list of chat windows and, per
 * window id, a list of chat records. Records pushed in are queued to a background thread that
 * writes them one at a time to SQLite through the record DAO, and older pages can be read back
 * from the database into memory. init must run first: it starts that thread and opens the database
 * helper, and until then the database getters return null and pushes are not queued. The mutators
 * are synchronized on the singleton, while the lookups and getters are not. The writer loop runs
 * while the global running flag stays set, then closes the helper.
 */
package com.meldara.yibian3.chat.common;

import android.database.sqlite.SQLiteDatabase;

import com.meldara.yibian3.ZhunduApplication;
import com.meldara.yibian3.chat.dao.ChatRecordDao;
import com.meldara.yibian3.chat.model.ChatRecord;
import com.meldara.yibian3.chat.model.ChatWindow;
import com.meldara.yibian3.common.GlobalData;
import com.meldara.yibian3.log.LogUtil;
import com.meldara.yibian3.user.common.UserDataManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 保存聊天数据
 */
public final class ChatDataManager
{
    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    public static final ChatDataManager instance = new ChatDataManager(); //单例

    private ChatDataManager(){ }

    /**
     * Public list of system messages; nothing in this class reads or writes it.
     */
    public final List<ChatRecord> sysMsgs = new ArrayList<>(); //!< 系统消息

    private ChatSQLiteHelper sqLiteHelper; //!< 数据库辅助类
    private StoreRecordThread storeRecordThread; //!< 保存数据的线程
    private final List<ChatWindow> chatWindowList = new ArrayList<>(); //!< 聊天窗口列表
    /**
     * Keyed by window id; pushChatRecord inserts at front or end, while the list-based push and
     * load methods sort after adding.
     */
    private Map<String, List<ChatRecord>> chatRecordMap = new HashMap<>(); //!< 聊天记录列表

    /**
     * Public id of the current window; nothing in this class reads it.
     */
    public String currentWindowId; //!< 当前窗口id

    /**
     * 初始化
     */
    public void init()
    {
        // The null checks let init be called more than once without a second thread or helper;
        // because the thread clears its own reference when it stops, a later init starts a fresh
        // one.
        if (storeRecordThread == null)
        {
            storeRecordThread = new StoreRecordThread();
            storeRecordThread.start();
        }

        //数据库操作助手类
        if (sqLiteHelper == null)
        {
            // Helper is opened with a null cursor factory and schema version 1.
            sqLiteHelper = new ChatSQLiteHelper(ZhunduApplication.getInstance().getBaseContext() , null, 1);
            LogUtil.info("StoreRecordThread", "数据库已打开");
        }
    }

    /**
     * 根据id获取窗口
     * @param id 窗口id
     * @return 找到返回对应的窗口,没找到返回null
     */
    public final ChatWindow getChatWindowById(String id)
    {
        // Linear scan that returns the first window whose id equals the argument, or null when
        // none matches.
        int size = chatWindowList.size();
        for (int i = 0; i < size; i++)
        {
            ChatWindow chatWindow = chatWindowList.get(i);
            if (chatWindow.getId().equals(id))
                return chatWindow;
        }
        return null;
    }

	/**
     * 根据好友userId获取窗口，可能为空
	 * @param targetUserId 好友userId
	 * @return 好友窗口
	 */
    public final ChatWindow getChatWindowByFriendUserId(String targetUserId)
    {
        // Matches the id against either side of the window, so the same window is found whichever
        // user opened it; a null id returns null without scanning.
        if (targetUserId !=null)
        {
            int size = chatWindowList.size();
            for (int i = 0; i < size; i++) {
                ChatWindow chatWindow = chatWindowList.get(i);
                if (targetUserId.equals(chatWindow.getTargetUserId()) || targetUserId.equals(chatWindow.getUserId()))
                    return chatWindow;
            }
            return null;
        }
        return null;
    }

    /**
     * 插入记录
     * @param chatRecord 聊天记录
     */
    public final synchronized void pushChatRecord(ChatRecord chatRecord)
    {

        // A null record is ignored entirely, including the storage queue.
        if (chatRecord !=null)
        {
            String windowId = chatRecord.getWindowId();
            List<ChatRecord> recordList = chatRecordMap.get(windowId); //查找窗口记录
            // Set only when the new record may be the newest in its window, which decides whether
            // the window's last message is checked below.
            boolean flag=false;

            if (recordList == null) //没找到
            {
                recordList = new ArrayList<>();
                chatRecordMap.put(windowId, recordList); //创建记录
                recordList.add(chatRecord); //记录
                flag=true;
            }
            else if (recordList.contains(chatRecord)==false) //没有才插入
            {
                // A record no later than the current first one goes to the front; any other is
                // appended. Example: with times 100 and 200 held, 50 goes to index 0 with flag
                // false, 300 is appended with flag true, and 150 is also appended after 200.
                if (recordList.size() > 0 && chatRecord.getCreateTime() <= recordList.get(0).getCreateTime())
                    recordList.add(0, chatRecord); //创建时间早，插在前面
                else {
                    recordList.add(chatRecord);
                    flag=true;
                }
            }
            // Only an appended record, or the first record of a new list, can move the window's
            // last message.
            if(flag) {
                ChatWindow chatWindow = getChatWindowById(windowId); //拿窗口
                if (chatWindow != null) //把最后一条记录推入到窗口中
                {
                    // When flag is set, the last element is the record just added.
                    ChatRecord lastRecord = recordList.get(recordList.size() - 1);
                    // Only a strictly newer record replaces the last message; with the example
                    // above, 150 does not replace a last message at 200. The window list is
                    // resorted because its active time changed.
                    if (chatWindow.getLastMsg() == null || chatWindow.getLastMsg().getCreateTime() < lastRecord.getCreateTime()) {
                        chatWindow.setLastMsg(lastRecord);
                        chatWindow.setLastActiveTime(lastRecord.getCreateTime());
                        Collections.sort(chatWindowList); //重新排序
                    }
                }
            }

            // Queued for writing whether or not it was new in memory; notifyChanged itself skips
            // records already waiting in the queue.
            if (storeRecordThread != null)
                storeRecordThread.notifyChanged(chatRecord);

        }
    }

    /**
     * 删除记录
     * @param windowId 窗口id
     * @param recordId 记录id
     */
    public final synchronized void deleteChatRecord(String windowId, String recordId)
    {
        // Null or empty ids do nothing; only memory changes, not the database or the window's last
        // message.
        if (windowId != null && windowId.length() != 0 && recordId != null && recordId.length() != 0)
        {

            List<ChatRecord> recordList = chatRecordMap.get(windowId);
            if (recordList != null)
            {
                ChatRecord rec = null;
                // The whole list is scanned and the last matching record kept, so only one record
                // is removed even if several share the id.
                for (ChatRecord temp : recordList)
                {
                   if( temp.getId().equals(recordId))
                       rec=temp;
                }
                if(rec !=null)
                   recordList.remove(rec); //删除
            }
        }
    }

    /**
     * 插入记录
     * @param windowId 窗口id
     * @param recordList 聊天记录
     */
    public final synchronized void pushChatRecordList(String windowId, List<ChatRecord> recordList)
    {
        // Null window id, null list or an empty list does nothing.
        if (windowId != null && recordList != null && recordList.size() != 0)
        {
            List<ChatRecord> tempRecordList = chatRecordMap.get(windowId); //查找窗口是否已经有了
            if (tempRecordList == null)
            {
                tempRecordList = new ArrayList<>(); //创建列表
                chatRecordMap.put(windowId, tempRecordList);
                // addAll performs no duplicate check, so a record already held is added a second
                // time.
                tempRecordList.addAll(recordList);
            }
            else
                tempRecordList.addAll(recordList); //把自己插入进去

            // Sorting relies on ChatRecord's natural order, after which the last element is taken
            // as the newest.
            Collections.sort(tempRecordList); //排序

            ChatWindow chatWindow = getChatWindowById(windowId); //拿窗口
            if (chatWindow != null)
            {
                // Unlike pushChatRecord, the last message is set unconditionally, even if it is
                // older than the window's current one, and the window list is not resorted.
                ChatRecord lastRecord = tempRecordList.get(tempRecordList.size() - 1);
                chatWindow.setLastMsg(lastRecord);
                chatWindow.setLastActiveTime(lastRecord.getCreateTime());
            }

            // Only the incoming records are queued for writing, not the whole merged list.
            if (storeRecordThread != null)
                storeRecordThread.notifyMultiChanged(recordList);
        }
    }

    /**
     * 插入窗口
     * @param chatWindow 窗口
     */
    public final synchronized void addChatWindow(ChatWindow chatWindow)
    {
        if (chatWindow != null)
        {
            // The current user's id decides below whether a window is visible to this user.
            String myUserId = UserDataManager.instance.user.getId();

            if (chatWindowList.contains(chatWindow) == false)
            {
                int state = chatWindow.getState();

                // A window in state 3 is always added; otherwise it is skipped when this user is
                // its owner and bit 2 is clear, or its target and bit 1 is clear. Example: state 1
                // with this user as owner gives 1 & 2 == 0, so it returns without sorting; state 2
                // as owner is added.
                if (state == 3 || !((chatWindow.getUserId().equals(myUserId) && (state & 2) == 0) || (chatWindow.getTargetUserId().equals(myUserId) && (state & 1) == 0))) //没被删除
                    chatWindowList.add(chatWindow);
                else
                    return;
            }

            // The sort also runs when the window was already present, so changes to an existing
            // window's fields are reflected in the order.
            Collections.sort(chatWindowList); //重新排序
        }
    }

    /**
     * 删除窗口
     * @param windowId 待删除的窗口id
     */
    public final synchronized void deleteChatWindow(String windowId)
    {
        // Removes the first window with this id and drops its records from memory; the database is
        // not touched.
        if (windowId != null && windowId.length() != 0)
        {
            ChatWindow window = null;
            for (ChatWindow w : chatWindowList)
            {
                if (w.getId().equals(windowId))
                {
                    window = w;
                    break;
                }
            }
            if (window != null)
                chatWindowList.remove(window);

            chatRecordMap.remove(windowId);
        }
    }

    /**
     * 清空聊天窗口
     * @param windowId 窗口Id
     */
    public final synchronized void clearChatWindow(String windowId)
    {
        if (windowId != null && windowId.length() != 0)
        {
            // The list is cleared in place, so anyone holding it from getChatRecord sees it empty;
            // the window's last message is left set.
            List<ChatRecord> recordList = chatRecordMap.get(windowId);
            if (recordList != null)
                recordList.clear();
        }
    }

    /**
     * 插入窗口
     * @param windowList 窗口
     */
    public final synchronized void addChatWindowList(List<ChatWindow> windowList)
    {
        if (windowList != null && windowList.size() != 0)
        {
            String myUserId = UserDataManager.instance.user.getId();

            for (ChatWindow w : windowList)
            {
                // Same visibility filter as addChatWindow, applied window by window, with one sort
                // after all are added.
                if (chatWindowList.contains(w) == false)
                {
                    int state = w.getState();
                    if (state == 3 || !((w.getUserId().equals(myUserId) && (state & 2) == 0) || (w.getTargetUserId().equals(myUserId) && (state & 1) == 0))) //没被删除
                        chatWindowList.add(w);
                }
            }

            Collections.sort(chatWindowList); //重新排序
        }
    }

    /**
     * 获取窗口的聊天记录
     * @param windowId 窗口Id
     * @return 聊天记录
     */
    public final List<ChatRecord> getChatRecord(String windowId)
    {
        // Never returns null: an unknown window gets a new empty list stored in the map, so the
        // caller holds the live list that later pushes fill.
        List<ChatRecord> res = chatRecordMap.get(windowId);
        if (res == null)
        {
            res = new ArrayList<>();
            chatRecordMap.put(windowId, res);
        }
        return res;
    }

    /**
     * 获取某条聊天记录
     * @param windowId 窗口Id
     * @param recordId 记录Id
     * @return 聊天记录
     */
    public final ChatRecord getChatRecord(String windowId, String recordId)
    {
        // Returns the first record with a matching id, or null for null ids, an unknown window or
        // no match.
        if (windowId != null && recordId != null)
        {
            List<ChatRecord> res = chatRecordMap.get(windowId);
            if (res != null && res.size() > 0)
            {
                for (ChatRecord r : res)
                {
                    if (recordId.equals(r.getId()))
                        return r;
                }
            }
        }
        return null;
    }

    /**
     * 是否存在该窗口的聊天记录
     * @param windowId 窗口Id
     * @return 布尔值是否存在
     */
    public final boolean hasChatRecord(String windowId)
    {
        List<ChatRecord> res = chatRecordMap.get(windowId);
        // False both for a window never loaded and for one whose records were cleared.
        return res != null && res.size() > 0;
    }

    /**
     * 聊天窗口列表
     * @return 列表
     */
    public final List<ChatWindow> getChatWindowList()
    {
        // Returns the internal list itself, so callers see later additions and reordering.
        return chatWindowList;
    }

    /**
     * 聊天窗口数量
     */
    public final int getChatWindowCount()
    {
        return chatWindowList.size();
    }

    public final SQLiteDatabase getReadDb()
    {
        // Null until init has created the helper and again after the writer thread has closed it.
        return this.sqLiteHelper != null ? this.sqLiteHelper.getReadableDatabase() : null;
    }

    public final SQLiteDatabase getWriteDb()
    {
        return this.sqLiteHelper != null ? this.sqLiteHelper.getWritableDatabase() : null;
    }

    /**
     * 从数据库分页加载窗口的聊天记录
     */
    public final synchronized void loadChatRecord(String windowId, int start, int count)
    {

        // The readable database is closed in finally after each page, whether or not loading
        // succeeded.
        SQLiteDatabase db = getReadDb();
        if (db == null)
            LogUtil.info("loadChatRecord", "loadChatRecord: db init failed");
        else
        {
            try
            {

                // Loaded records are merged without a duplicate check and then sorted; the
                // window's last message is not updated and nothing is queued for writing.
                List<ChatRecord> mailList = ChatRecordDao.instance.getPageByWindowId(db, windowId, start, count);
                if (mailList != null && mailList.size() > 0)
                {
                    List<ChatRecord> tempRecordList = chatRecordMap.get(windowId); //查找窗口是否已经有了
                    if (tempRecordList == null)
                    {
                        tempRecordList = new ArrayList<>(); //创建列表
                        chatRecordMap.put(windowId, tempRecordList);
                        tempRecordList.addAll(mailList);
                    }
                    else
                        tempRecordList.addAll(mailList); //把自己插入进去

                    Collections.sort(tempRecordList); //排序
                }
            }
            catch (Exception ex)
            {
                LogUtil.error(ex);
            }
            finally
            {
                db.close();
            }
        }
    }


    /**
     * 保存聊天记录到数据库的线程
     */
    final class StoreRecordThread extends Thread
    {
        /**
         * Guards the queue between the notify methods, which also synchronize on the thread
         * object, and the writer loop.
         */
        private ReentrantLock locker = new ReentrantLock();
        /**
         * volatile covers only the queue reference; the queue's contents are guarded by the lock.
         */
        private volatile Queue<ChatRecord> changedRecordQueue = new LinkedList<>();

        @Override
        public void run()
        {
            ChatRecord record = null;
            // Sleep interval in milliseconds: each loop with pending records cuts it by 200 down
            // to 50, and each idle loop adds 200 up to 1000. Example from 1000 with a backlog:
            // 800, 600, 400, 200, then 0 clamped to 50.
            int itv = 1000;

            // When the global running flag clears, the loop ends, the thread drops its reference
            // in the outer class so init can start another, and the helper is closed.
            while(GlobalData.instance.sysRunning)
            {
                try
                {
                    if(changedRecordQueue.size() > 0)
                    {
                        itv -= 200;
                        if(itv < 50)
                            itv = 50;
                    }
                    else
                    {
                        itv += 200;
                        if(itv > 1000)
                            itv = 1000;
                    }

                    // An interrupted sleep is logged and the loop continues without writing in
                    // that round.
                    sleep(itv);
                }
                catch(Exception ex)
                {
                    LogUtil.error(ex);
                    continue;
                }

                // tryLock keeps the writer from blocking while a producer holds the lock; at most
                // one record is taken per loop, about twenty per second at the 50 ms floor.
                if (changedRecordQueue.size() > 0 && locker.tryLock())
                {
                    try
                    {
                        record = changedRecordQueue.poll();
                    }
                    catch(Exception ex)
                    {
                        LogUtil.error(ex);
                    }
                    finally
                    {
                        locker.unlock();
                    }
                    // The write happens after the lock is released, so producers never wait on the
                    // database.
                    storeOneRecord(record);
                }
            }
            //end of while

            storeRecordThread = null;
            if (sqLiteHelper != null) {
                sqLiteHelper.close();
                sqLiteHelper = null;
                LogUtil.info("StoreRecordThread", "数据库已关闭");
            }
        }

        final synchronized void notifyChanged(ChatRecord record)
        {
            // Records equal to one already queued are skipped, so repeated pushes before a write
            // cause a single insert.
            if(changedRecordQueue.contains(record) == false)
            {
                locker.lock();
                changedRecordQueue.offer(record);
                locker.unlock();
            }
        }

        final synchronized void notifyMultiChanged(List<ChatRecord> records)
        {
            // The lock is held for the whole batch, so the writer cannot take a record until all
            // of them are queued.
            locker.lock();
            for(ChatRecord record : records)
            {
                if(changedRecordQueue.contains(record) == false)
                    changedRecordQueue.offer(record);
            }
            locker.unlock();
        }

        /**
         * 保存一条聊天记录
         * @param record 聊天记录
         */
        final void storeOneRecord(ChatRecord record)
        {
            // A writable database is opened for each record and closed after the insert; finally
            // closes it only if the insert threw before it was cleared.
            SQLiteDatabase dataBase = null;
            try
            {
                dataBase = sqLiteHelper.getWritableDatabase();
                if (dataBase != null) {
                    ChatRecordDao.instance.insert(dataBase, record);
                    dataBase.close();
                    dataBase = null;
                }
            }
            catch (Exception ex)
            {
                LogUtil.error(ex);
            }
            finally
            {
                if (dataBase != null)
                {
                    dataBase.close();
                }
            }
        }
    }
}
