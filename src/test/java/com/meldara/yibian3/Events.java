/*
 * EventBus subscriber that keeps every posted BaseUserEvent in order, so tests can wait for events
 * by name. waitUntil is the shared poll loop: it runs the Robolectric main looper, checks a
 * condition, and sleeps briefly until a deadline. await builds on it, taking each matched event
 * out of the record so that a repeated name waits for a newer post.
 */
package com.meldara.yibian3;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meldara.util.BaseUserEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/** Test helper: records every BaseUserEvent posted on the bus, and waits while running the main looper. */
public class Events {
    public interface Condition {
        boolean holds();
    }

    /**
     * Copy-on-write, because events can arrive from non-test threads, such as the websocket's,
     * while await iterates. Iteration sees a snapshot, so removing during the loop is allowed.
     */
    public final List<BaseUserEvent> seen = new CopyOnWriteArrayList<>();

    public static Events watch() {
        Events events = new Events();
        // Registers on whichever bus is the default now; after AppTestBase drops the default
        // instance, the recorder no longer hears new posts.
        EventBus.getDefault().register(events);
        return events;
    }

    /** Lowest priority: the screens' own subscribers have their deliveries queued before this one records it. */
    @Subscribe(priority = -1)
    public void onEvent(BaseUserEvent event) {
        seen.add(event);
    }

    /** Waits for the first event of that name, posted since the last call that took one. */
    public BaseUserEvent await(final String name) {
        final BaseUserEvent[] found = new BaseUserEvent[1];
        waitUntil(new Condition() {
            public boolean holds() {
                for (BaseUserEvent event : seen) {
                    if (name.equals(event.getName())) {
                        found[0] = event;
                        // Removing the match means two awaits for the same name need two separate
                        // posts.
                        seen.remove(event);
                        return true;
                    }
                }
                return false;
            }
        }, name);
        return found[0];
    }

    public static void waitUntil(Condition condition, String what) {
        // Gives up after 15000 ms; at about 20 ms of sleep per round, that is at most about 750
        // checks.
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline) {
            // Idles the looper before each check, so events and callbacks queued for the main
            // thread are delivered before the condition is judged.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                // Idles once more after success, so work the satisfying event queued is done
                // before the caller asserts.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // fail throws AssertionError naming what was awaited.
        fail("timed out waiting for " + what);
    }
}
