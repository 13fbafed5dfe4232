package com.meldara.yibian3.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

import com.meldara.yibian3.AppTestBase;
import com.meldara.yibian3.Events;
import com.meldara.yibian3.R;
import com.meldara.yibian3.discover.view.TopicDetailActivity;
import com.meldara.yibian3.discover.view.TopicMoreActivity;
import com.meldara.yibian3.main.view.MainActivity;
import com.meldara.yibian3.post.view.PostNewActivity;
import com.meldara.yibian3.post.view.SelectTopicActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Shared steps of the publishing tests: the main screen, its post button, the topic chooser. */
public abstract class PostTestBase extends AppTestBase {

    protected MainActivity main;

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

    /**
     * Registers (and so logs in) a user, opens the post screen from the main screen's post button
     * and chooses the topic there (none when topic is null).
     */
    protected PostNewActivity startPost(String phone, String topic) {
        register(phone, "secret" + phone.substring(8));
        openMain();
        PostNewActivity post = openPostScreen(clickPostButton());
        Events.waitUntil(() -> com.meldara.yibian3.common.GlobalData.instance.topicList.size() > 0, "topics loaded");
        if (topic != null) {
            SelectTopicActivity chooser = openTopicChooser(post);
            clickRow((ListView) chooser.findViewById(R.id.post_select_topic_hot_listview), topic);
        }
        return post;
    }

    /** Types the content into the post screen and clicks publish. */
    protected void publish(PostNewActivity post, String content) {
        ((android.widget.EditText) post.findViewById(R.id.post_text_content)).setText(content);
        click(post, R.id.title_post_do_publish);
    }

    /** Main screen, Discover tab, its more-topics button. */
    protected TopicMoreActivity openMoreTopics() {
        openMain();
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(1).performClick();
        Events.waitUntil(() -> main.findViewById(R.id.btn_topic_more) != null
                && com.meldara.yibian3.common.GlobalData.instance.topicList.size() > 0, "discover topics");
        main.findViewById(R.id.btn_topic_more).performClick();
        idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        TopicMoreActivity more = Robolectric.buildActivity(TopicMoreActivity.class, next).setup().get();
        idle();
        return more;
    }

    protected TopicDetailActivity openTopicPage(TopicMoreActivity more, String name) {
        clickRow(more.findViewById(R.id.topic_all_listview), name);
        Intent next = shadowOf(more).getNextStartedActivity();
        assertNotNull(next);
        TopicDetailActivity page = Robolectric.buildActivity(TopicDetailActivity.class, next).setup().get();
        idle();
        return page;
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
        while (true) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (findText(row, text) != null) {
                    int position = list.getFirstVisiblePosition() + i;
                    list.performItemClick(row, position, list.getItemIdAtPosition(position));
                    idle();
                    return;
                }
            }
            if (list.getLastVisiblePosition() >= list.getCount() - 1) {
                throw new AssertionError("no row shows " + text);
            }
            list.setSelection(list.getLastVisiblePosition()); // scroll on, as a user does
            idle();
        }
    }

    /**
     * Clicks a media button of the post screen and answers the picker's request to Android with
     * the given files, as the content chooser does.
     */
    protected static void pickMedia(PostNewActivity post, int button, File... files) {
        click(post, button);
        Intent request = shadowOf(post).getNextStartedActivityForResult().intent;
        Intent result = new Intent();
        if (files.length == 1) {
            result.setData(Uri.fromFile(files[0]));
        } else {
            ClipData clip = ClipData.newRawUri("media", Uri.fromFile(files[0]));
            for (int i = 1; i < files.length; i++) {
                clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
            }
            result.setClipData(clip);
        }
        shadowOf(post).receiveResult(request, Activity.RESULT_OK, result);
        idle();
    }

    /** A minimal MP4: an ftyp box and a moov box holding only an mvhd that gives the duration. */
    protected static File mp4(String name, int seconds) throws IOException {
        ByteBuffer b = ByteBuffer.allocate(16 + 8 + 108);
        b.putInt(16).put("ftyp".getBytes()).put("isom".getBytes()).putInt(0);
        b.putInt(8 + 108).put("moov".getBytes());
        b.putInt(108).put("mvhd".getBytes()).putInt(0).putInt(0).putInt(0).putInt(1000).putInt(seconds * 1000);
        b.putInt(0x00010000).putShort((short) 0x0100);
        return write(name, b.array());
    }

    /** The feed row of the main screen that shows the given text, once it shows. */
    protected View feedRow(String content) {
        Events.waitUntil(() -> findText(main.getWindow().getDecorView(), content) != null, "the post in the feed");
        View row = findText(main.getWindow().getDecorView(), content);
        while (row.findViewById(R.id.topicName) == null) {
            row = (View) row.getParent();
        }
        return row;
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

}
