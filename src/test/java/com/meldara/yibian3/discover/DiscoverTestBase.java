/*
 * Shared setup for the discover tests. openDiscover builds MainActivity through Robolectric's full
 * lifecycle, taps the second tab, and keeps the activity and its controller in fields, so
 * subclasses can find views and cycle pause and resume. idleUntil lets a test keep running the
 * main looper until a UI condition turns true, and fails after fifteen seconds.
 */
package com.meldara.yibian3.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TabWidget;

import com.meldara.yibian3.AppTestBase;
import com.meldara.yibian3.Events;
import com.meldara.yibian3.main.view.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Test helper for the discover jobs: start the program, open the 发现 tab, follow clicks to the next screen. */
public abstract class DiscoverTestBase extends AppTestBase {

    /**
     * Both fields are set only by openDiscover, so subclasses must call it before reading main or
     * mainController.
     */
    protected MainActivity main;
    protected ActivityController<MainActivity> mainController;

    /** Starts MainActivity as Android does and taps the 发现 tab. */
    protected MainActivity openDiscover() {
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
        // The first idle runs whatever setup left queued on the main thread before the tab strip
        // is clicked; the second lets the click's work finish before the caller looks at the page.
        idle();
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildAt(1).performClick();
        idle();
        return main;
    }

    /** Runs the main looper without pause until the condition holds, as a device's idle main thread would. */
    protected static void idleUntil(Events.Condition condition, String what) {
        // The deadline is wall-clock time, so a condition that never holds fails the assertion
        // after about 15 seconds instead of looping forever.
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.holds()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            idle();
        }
    }

}
