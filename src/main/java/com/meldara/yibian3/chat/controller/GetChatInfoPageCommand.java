/*
 * Loads one page of stored chat records for a window into ChatDataManager, synchronously, and then
 * posts EVENT_END with no data. The event only signals that loading has returned.
 */
package com.meldara.yibian3.chat.controller;

import com.meldara.util.BaseUserEvent;
import com.meldara.util.Params;
import com.meldara.yibian3.chat.common.ChatDataManager;
import com.meldara.yibian3.common.mvc.CommandBase;

import org.greenrobot.eventbus.EventBus;

/**
 * 获取聊天信息分页
 */
public class GetChatInfoPageCommand extends CommandBase {

    public final static String EVENT_BEGIN = "GetChatInfoPage-Begin";
    public final static String EVENT_END = "GetChatInfoPage-End";


    @Override
    public void execute(final BaseUserEvent eventMsg) {
        super.execute(eventMsg);

        Params params = (Params) eventMsg.getData();

        String windowId = (String) params.get("windowId");
        // The boxed values are unboxed here, so a missing "start" or "count" throws a
        // NullPointerException.
        int start = (Integer) params.get("start");
        int count = (Integer) params.get("count");

        ChatDataManager.instance.loadChatRecord(windowId, start, count);

        // The requester's source is kept, so the caller can match this bare completion event.
        EventBus.getDefault().post(
                new BaseUserEvent(EVENT_END, null, eventMsg.getFromSource()));
    }

}
