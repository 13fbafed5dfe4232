/*
 * Builds on AppTestBase with shared steps for the account tests. startMain must run first: it
 * keeps the ActivityController in mainController and waits for the five tabs that openMine and the
 * tests index into. The other helpers read views by id, clear the in-memory login, unwrap list
 * adapters, find fragments by class and create logged-in users through register.
 */
package com.meldara.yibian3.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.meldara.yibian3.AppTestBase;
import com.meldara.yibian3.Events;
import com.meldara.yibian3.main.view.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Helpers for the account tests: start the program, reach screens by clicking, read the app's toast. */
public abstract class UserTestBase extends AppTestBase {

    /**
     * Replaced by every startMain call, so it always controls the most recently started
     * MainActivity.
     */
    protected org.robolectric.android.controller.ActivityController<MainActivity> mainController;

    protected MainActivity startMain() {
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = mainController.get();
        // Polls until the tab host exists with five tabs, the count that index 4 (我的) and index 1
        // (发现) rely on.
        Events.waitUntil(() -> main.findViewById(android.R.id.tabs) != null
                && ((ViewGroup) main.findViewById(android.R.id.tabs)).getChildCount() == 5, "main tabs");
        return main;
    }

    /** Clicks the 我的 tab and returns the UserFragment once its view is filled. */
    protected Fragment openMine(final MainActivity main) {
        // Tab 4 is 我的; the fragment is found by its tag and returned only after its view exists
        // and pending looper tasks have run.
        click(((ViewGroup) main.findViewById(android.R.id.tabs)).getChildAt(4));
        Events.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("我的") != null
                && main.getSupportFragmentManager().findFragmentByTag("我的").getView() != null, "我的 tab");
        idle();
        return main.getSupportFragmentManager().findFragmentByTag("我的");
    }

    /** What the app holds in memory of a login goes, as in a new process (the preferences stay). */
    protected static void dropSession() {
        com.meldara.yibian3.user.common.UserDataManager.instance.isLogin = false;
        com.meldara.yibian3.user.common.UserDataManager.instance.user = null;
        com.meldara.yibian3.common.GlobalData.instance.sessionId = "";
    }

    /**
     * findViewById gives null for a missing id, so a wrong id fails here with a
     * NullPointerException, and a view that is not a TextView fails with a ClassCastException.
     */
    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The screen the activity started last, started as Android would. */
    @SuppressWarnings("unchecked")

    /** The drawable resource a view's background was made from. */
    protected static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** The adapter behind a list view (the paging lists add a footer). */
    protected static android.widget.Adapter items(View root, int listId) {
        // Paging lists wrap their adapter in a HeaderViewListAdapter for the footer; unwrapping
        // gives the data adapter, whose count has no footer row.
        android.widget.ListAdapter a = ((android.widget.ListView) root.findViewById(listId)).getAdapter();
        return a instanceof android.widget.HeaderViewListAdapter ? ((android.widget.HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** The fragment of that class among an activity's (or a fragment's) fragments. */
    @SuppressWarnings("unchecked")
    protected static <F extends Fragment> F fragment(android.support.v4.app.FragmentManager fm, Class<F> cls) {
        // Fragments of the class whose view is not yet created are skipped; the first match wins,
        // and no match gives an AssertionError naming the class.
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f) && f.getView() != null) return (F) f;
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** Registers a phone and returns its user id (the app is then logged in as it). */
    protected String newUser(String phone) {
        // Every user made here has the password abc123.
        register(phone, "abc123");
        return com.meldara.yibian3.user.common.UserDataManager.instance.user.getId();
    }

    protected static String str(int id) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }
}
