// Stand-in for the emoticons keyboard's click callback (library not served).
package sj.keyboard.interfaces;

/**
 * o is the emoticon (EmojiBean or EmoticonEntity), null for the delete button.
 */
public interface EmoticonClickListener {
    void onEmoticonClick(Object o, int actionType, boolean isDelBtn);
}
