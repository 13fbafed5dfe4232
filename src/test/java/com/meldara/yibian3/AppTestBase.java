package com.meldara.yibian3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.meldara.util.BaseUserEvent;
import com.meldara.util.Params;
import com.meldara.yibian3.common.GlobalData;
import com.meldara.yibian3.common.HttpUtil;
import com.meldara.yibian3.common.event.UserEventWatcher;
import com.meldara.yibian3.user.common.UserDataManager;
import com.meldara.yibian3.user.controller.LoginWithPhonePasswordCommand;
import com.meldara.yibian3.user.controller.RegisterByCodeCommand;
import com.meldara.yibian3.user.controller.SendSmsCommand;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Base64;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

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

    /** Runs what the main looper has queued. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a view as a user does; the looper then runs (butterknife's click debounce needs it). */
    protected static void click(View view) {
        view.performClick();
        idle();
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Builds the screen that was started last, as Android would (MainActivity's permission requests aside). */
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return screen;
    }

    /** The text of the latest toast: MessageBox's own TextView, last in the toast's view, or a plain text toast's. */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (!(toast.getView() instanceof ViewGroup)) {
            return ShadowToast.getTextOfLatestToast();
        }
        ViewGroup view = (ViewGroup) toast.getView();
        return ((TextView) view.getChildAt(view.getChildCount() - 1)).getText().toString();
    }

    /** Waits until no list of followed users is being fetched (a follow fetches one) and those held have their names. */
    protected void awaitFollowedNames() {
        Events.waitUntil(() -> {
            synchronized (UserDataManager.instance) {
                java.util.List<com.meldara.yibian3.user.model.AttendUser> list =
                        UserDataManager.instance.getAttendList(UserDataManager.instance.user.getId());
                return events.seen.stream().filter(e -> e.getName().equals("GetAttendUsers-Begin")).count()
                        == events.seen.stream().filter(e -> e.getName().equals("GetAttendUsers-End")).count()
                        && list != null && !list.isEmpty() && list.stream().allMatch(u -> u.getNickname() != null);
            }
        }, "the followed users' names");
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

    /** A 1x1 PNG in the app's cache folder. */
    protected static File png(String name) throws IOException {
        return write(name, Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
    }

    /** A file of the given bytes in the app's cache folder. */
    protected static File write(String name, byte[] data) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), data);
        return file;
    }
}
