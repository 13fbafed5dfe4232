package com.meldara.yibian3.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.meldara.yibian3.AppTestBase;
import com.meldara.yibian3.Events;
import com.meldara.yibian3.R;
import com.meldara.yibian3.main.view.MainActivity;
import com.meldara.yibian3.post.view.PostNewActivity;
import com.meldara.yibian3.post.view.SelectTopicActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Shared steps of the publishing tests: the main screen, its post button, the topic chooser. */
public abstract class PostTestBase extends AppTestBase {

    protected MainActivity main;

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the program's main screen and waits until its tabs are built. */
    protected MainActivity openMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Events.waitUntil(() -> main.findViewById(android.R.id.tabs) != null
                && ((TabWidget) main.findViewById(android.R.id.tabs)).getChildCount() == 5, "main tabs");
        return main;
    }

    /** Clicks the centre post button of the main screen and returns the screen it starts. */
    protected Intent clickPostButton() {
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(2).performClick();
        idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull("the post button starts a screen", next);
        return next;
    }

    protected PostNewActivity openPostScreen(Intent intent) {
        assertEquals(PostNewActivity.class.getName(), intent.getComponent().getClassName());
        PostNewActivity post = Robolectric.buildActivity(PostNewActivity.class, intent).setup().get();
        idle();
        return post;
    }

    /** Opens the topic chooser from the post screen's topic button. */
    protected SelectTopicActivity openTopicChooser(PostNewActivity post) {
        click(post, R.id.post_btn_select_topic);
        Intent next = shadowOf(post).getNextStartedActivity();
        assertEquals(SelectTopicActivity.class.getName(), next.getComponent().getClassName());
        SelectTopicActivity chooser = Robolectric.buildActivity(SelectTopicActivity.class, next).setup().get();
        idle();
        return chooser;
    }

    /** Clicks the row of a list that shows the given text, as a user taps it. */
    protected static void clickRow(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (findText(row, text) != null) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                idle();
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** The first TextView under root whose text is the given text, or null. */
    protected static TextView findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the latest toast (MessageBox puts its own TextView into the toast). */
    protected static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        ViewGroup view = (ViewGroup) toast.getView();
        return ((TextView) view.getChildAt(view.getChildCount() - 1)).getText().toString();
    }
}
