/*
 * Static helpers for the emoticons keyboard. delClick fakes a delete keypress on an EditText.
 * getCommonAdapter builds the two emoticon page sets the keyboard shows, in tab order, and wires
 * them all to one click listener.
 */
package com.mitevan.it.testchatdemo.common;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;

import com.meldara.yibian3.common.photoview.ZhdEmoticons;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sj.keyboard.adpater.PageSetAdapter;
import sj.keyboard.data.EmoticonEntity;
import sj.keyboard.data.PageSetEntity;
import sj.keyboard.interfaces.EmoticonClickListener;
import sj.keyboard.widget.EmoticonsEditText;
import sj.qqkeyboard.DefQqEmoticons;

/**
 * Helpers for the emoticons keyboard: the delete key, the input box and the emoticon pages.
 */
public class SimpleCommonUtils {

    /**
     * Deletes before the cursor as the soft keyboard's delete key does.
     */
    public static void delClick(EditText editText) {
        // A down and an up event are both dispatched so that the text view sees a complete
        // keypress, as it would from a real key.
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
    }

    /**
     * Nothing to set up: the screens turn inserted emoticon text into images themselves with
     * SmileyParser.
     */
    public static void initEmoticonsEditText(EmoticonsEditText etContent) {
    }

    /**
     * Two page sets, both inserting text: the emoji of ZhdEmoticons (EmojiBean), then the "[b_laugh]"
     * style codes of DefQqEmoticons (EmoticonEntity with the drawable's android.resource uri).
     */
    public static PageSetAdapter getCommonAdapter(Context context, EmoticonClickListener emoticonClickListener) {
        // Page sets appear in the order they are added, so the ZhdEmoticons emoji come first and
        // the QQ codes second.
        PageSetAdapter pageSetAdapter = new PageSetAdapter();
        pageSetAdapter.add(new PageSetEntity(Arrays.asList(ZhdEmoticons.sEmojiArray),
                emoticonClickListener, Constants.EMOTICON_CLICK_TEXT));

        List<EmoticonEntity> qqEmoticons = new ArrayList<>();
        // Each container yields its text key, which is what gets inserted, and its drawable
        // reference, which becomes the icon.
        for (DefQqEmoticons.EmojiContainer emoji : DefQqEmoticons.emojis) {
            String iconUri = "android.resource://" + context.getPackageName() + "/" + emoji.getEmoji();
            qqEmoticons.add(new EmoticonEntity(iconUri, emoji.getKey()));
        }
        pageSetAdapter.add(new PageSetEntity(qqEmoticons, emoticonClickListener, Constants.EMOTICON_CLICK_TEXT));
        return pageSetAdapter;
    }
}
