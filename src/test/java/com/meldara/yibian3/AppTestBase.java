package com.meldara.yibian3;

import com.meldara.util.BaseUserEvent;
import com.meldara.util.Params;
import com.meldara.yibian3.common.GlobalData;
import com.meldara.yibian3.common.HttpUtil;
import com.meldara.yibian3.common.event.UserEventWatcher;
import com.meldara.yibian3.user.common.UserDataManager;
import com.meldara.yibian3.user.controller.LoginWithPhonePasswordCommand;
import com.meldara.yibian3.user.controller.RegisterByCodeCommand;
import com.meldara.yibian3.user.controller.SendSmsCommand;

import java.io.IOException;
import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Test helper: the backend stand-in on loopback, the app's setting pointed at it, a fresh bus for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final StubServer server;

    static {
        try {
            server = StubServer.start(0);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        System.setProperty("yibian3.server", "127.0.0.1:" + server.port());
    }

    protected Events events;

    @Before
    public void watchEvents() {
        HttpUtil.server = "127.0.0.1:" + server.port();
        events = Events.watch();
    }

    @After
    public void forgetSession() throws Exception {
        UserDataManager.instance.isLogin = false;
        UserDataManager.instance.user = null;
        GlobalData.instance.sessionId = "";
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Runs one of the app's commands the way a screen does, and returns its end event. */
    protected BaseUserEvent run(String begin, com.meldara.yibian3.common.mvc.ICommand command, Params params) {
        UserEventWatcher.instance.addCommand(begin, command);
        EventBus.getDefault().post(new BaseUserEvent(begin, params));
        return events.await(begin.replace("-Begin", "-End"));
    }

    /** Registers a phone with an SMS code and a password through the app's commands. */
    protected void register(String phone, String password) {
        run(SendSmsCommand.EVENT_BEGIN, new SendSmsCommand(), new Params().addParam("mobilePhone", phone));
        run(RegisterByCodeCommand.EVENT_BEGIN, new RegisterByCodeCommand(), new Params().addParam("mobilePhone", phone)
                .addParam("code", server.smsCode(phone)).addParam("password", password));
    }

    /** Logs in with phone and password through the app's command; the app then holds that user and session. */
    protected BaseUserEvent login(String phone, String password) {
        return run(LoginWithPhonePasswordCommand.EVENT_BEGIN, new LoginWithPhonePasswordCommand(),
                new Params().addParam("mobilePhone", phone).addParam("password", password));
    }
}
