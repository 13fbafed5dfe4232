/*
 * XhsEmoticonsKeyBoard with small setters for the screens that embed it. It hides the voice
 * button, sets the hint, and caps the input length on the shared chat EditText.
 */
package com.mitevan.it.testchatdemo.common;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;

import sj.keyboard.XhsEmoticonsKeyBoard;

/**
 * The emoticons keyboard as the chat and comment screens use it: the voice button can be hidden,
 * and the input takes a hint and a maximum length.
 */
public class SimpleUserdefEmoticonsKeyBoard extends XhsEmoticonsKeyBoard {

    public SimpleUserdefEmoticonsKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void hideVoiceInputIcon() {
        // GONE, not INVISIBLE, so the button also gives up its layout space.
        btnVoice.setVisibility(View.GONE);
    }

    public void setHintText(String hint) {
        etChat.setHint(hint);
    }

    public void setMaxLength(int maxLength) {
        // Replaces every filter set on etChat with this one length cap; the cap counts characters,
        // and typing or pasting past it is cut off.
        etChat.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }
}
