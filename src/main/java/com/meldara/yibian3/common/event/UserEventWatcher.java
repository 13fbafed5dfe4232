/*
 * Routes user events from the default EventBus to registered commands. Callers fill a
 * name-to-ICommand map through addCommand, then call startWatch. Every posted BaseUserEvent then
 * reaches onUserEvent on a background thread, and only names ending in "Begin" are looked up and
 * executed. stopWatch unregisters.
 */
package com.meldara.yibian3.common.event;

import com.meldara.util.BaseUserEvent;
import com.meldara.yibian3.common.mvc.ICommand;
import com.meldara.yibian3.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class UserEventWatcher {
    //静态变量
    public static final UserEventWatcher instance = new UserEventWatcher();

    private static final String TAG = "UserEventWatcher";

    /**
     * Keys are full event names, including the "Begin" suffix.
     */
    Map<String, ICommand> eventHandlerMap;

    public UserEventWatcher() {
        initHandlerMap();
    }

    /**
     * The null check lets repeated calls keep the entries already registered.
     */
    final void initHandlerMap() {
        if (eventHandlerMap == null) {
            eventHandlerMap = new HashMap<>(64);
        }
    }

    public final void addCommand(String eventName, ICommand command) {
        // With a duplicate name the first command stays; call removeCommand before registering a
        // replacement.
        if (!eventHandlerMap.containsKey(eventName)) {
            eventHandlerMap.put(eventName, command);
        }
    }

    public final void removeCommand(String eventName) {
        if (eventName != null) {
            eventHandlerMap.remove(eventName);
        }
    }

    public final ICommand getCommand(String eventName) {
        return eventHandlerMap.get(eventName);
    }

    public final boolean isCommandExist(String eventName) {
        // A null name returns false without touching the map.
        return (eventName == null) ? false : eventHandlerMap.containsKey(eventName);
    }

    public final void startWatch() {
        EventBus.getDefault().register(this);
    }

    public final void stopWatch() {

        EventBus.getDefault().unregister(this);
    }

    /**
     * ASYNC runs execute off the main thread, so commands that change views must post back to it.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public final void onUserEvent(BaseUserEvent event) {
        if (event == null || event.getName() == null) {
            return;
        }
        // 只处理以"Begin"结尾的事件
        if (!event.getName().endsWith("Begin")) {
            return;
        }
        try {
            // Exceptions from a command are caught below and logged, so they do not propagate into
            // EventBus.
            ICommand command = eventHandlerMap.get(event.getName());
            if (command != null) {
                command.execute(event);
            } else {
                LogUtil.error(TAG, "command for event " + event.getName() + " not found.");
            }

        } catch (Exception ex) {
            //没办法只好输出堆栈信息
            LogUtil.error(ex);
        }


    }
}
