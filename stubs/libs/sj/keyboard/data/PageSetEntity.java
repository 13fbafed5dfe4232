// Stand-in for the emoticons keyboard's page set (library not served): one set of emoticons
// (EmojiBean or EmoticonEntity), shown as one grid, whose clicks go to the listener with the set's
// action type.
package sj.keyboard.data;

import java.util.List;

import sj.keyboard.interfaces.EmoticonClickListener;

public class PageSetEntity {

    private final List<?> emoticons;
    private final EmoticonClickListener listener;
    private final int actionType;

    public PageSetEntity(List<?> emoticons, EmoticonClickListener listener, int actionType) {
        this.emoticons = emoticons;
        this.listener = listener;
        this.actionType = actionType;
    }

    public List<?> getEmoticons() {
        return emoticons;
    }

    public EmoticonClickListener getListener() {
        return listener;
    }

    public int getActionType() {
        return actionType;
    }
}
