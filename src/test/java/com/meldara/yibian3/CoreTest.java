/*
 * Robolectric tests of the app's core without the stub server. One checks that posting a begin
 * event runs the command registered for it and yields its end event. The other checks that chat
 * records pushed to ChatDataManager are stored and read back for their window in time order. It
 * does not extend AppTestBase, so there is no per-test bus reset or session clearing here.
 */
package com.meldara.yibian3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meldara.util.BaseUserEvent;
import com.meldara.util.Params;
import com.meldara.yibian3.chat.common.ChatDataManager;
import com.meldara.yibian3.chat.controller.ClearChatWindowCommand;
import com.meldara.yibian3.chat.dao.ChatRecordDao;
import com.meldara.yibian3.chat.model.ChatRecord;
import com.meldara.yibian3.common.event.UserEventWatcher;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    @Test
    public void beginEventRunsItsRegisteredCommand() {
        // Confirms that Robolectric started the app's own application class, which the managers
        // rely on.
        assertTrue(RuntimeEnvironment.getApplication() instanceof ZhunduApplication);
        ChatDataManager.instance.init();
        Events events = Events.watch();
        UserEventWatcher.instance.addCommand(ClearChatWindowCommand.EVENT_BEGIN, new ClearChatWindowCommand());
        // addPara puts windowId into the event's params, where ClearChatWindowCommand reads it.
        EventBus.getDefault().post(new BaseUserEvent(ClearChatWindowCommand.EVENT_BEGIN).addPara("windowId", "w1"));
        // The end event carries the cleared window id as its data.
        assertEquals("w1", events.await(ClearChatWindowCommand.EVENT_END).getData());
    }

    @Test
    public void chatRecordsAreStoredAndReadBackInOrder() {
        ChatDataManager.instance.init();
        // Pushed out of time order so that the read can show sorting by createTime, not by
        // insertion.
        ChatDataManager.instance.pushChatRecord(record("r2", 2000L));
        ChatDataManager.instance.pushChatRecord(record("r1", 1000L));
        // Records are stored off the test thread, so the test polls until both are readable,
        // running the looper as it waits.
        Events.waitUntil(new Events.Condition() {
            public boolean holds() {
                try {
                    return ChatRecordDao.instance.getPageByWindowId(ChatDataManager.instance.getReadDb(), "w9", 0, 10).size() == 2;
                } catch (IllegalStateException closedByTheStoreThread) {
                    return false;
                }
            }
        }, "two stored records");
        List<ChatRecord> page = ChatRecordDao.instance.getPageByWindowId(ChatDataManager.instance.getReadDb(), "w9", 0, 10);
        // r1 has createTime 1000 and r2 has 2000, so r1 comes first even though it was pushed
        // second.
        assertEquals("r1", page.get(0).getId());
        assertEquals("hello r2", page.get(1).getMessage());
    }

    /**
     * Builds a record in window w9 whose message is "hello " plus its id, so reads can be checked
     * by both id and content.
     */
    private static ChatRecord record(String id, long time) {
        ChatRecord record = new ChatRecord();
        record.setId(id);
        record.setWindowId("w9");
        record.setUserId("u1");
        record.setTargetUserId("u2");
        record.setMessage("hello " + id);
        record.setCreateTime(time);
        record.setType(1);
        record.setInfoType(0);
        return record;
    }
}
