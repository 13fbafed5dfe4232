/*
 * Holds a fixed table of 21 emoticon entries. Each entry pairs a mipmap image resource with a
 * string that EmojiParse.fromCodePoint builds from one code point. The static initializer fills
 * the table once, when the class is first loaded, and callers read it straight from the public
 * static array. Instances carry no state.
 */
package com.meldara.yibian3.common.photoview;

import com.sj.emoji.EmojiBean;
import com.sj.emoji.EmojiParse;
import com.meldara.yibian3.R;

public final class ZhdEmoticons {

    public static final EmojiBean[] sEmojiArray;

    static {
        // Order follows this list: the ten b_ images come first, then the eleven h_ images, so an
        // index always picks the same entry. The last four entries share one code point, so only
        // their image resources tell them apart.
        sEmojiArray = new EmojiBean[]{
                new EmojiBean(R.mipmap.b_laugh, EmojiParse.fromCodePoint(0x1F604)),
                new EmojiBean(R.mipmap.b_shy, EmojiParse.fromCodePoint(0x1F603)),
                new EmojiBean(R.mipmap.b_whistle, EmojiParse.fromCodePoint(0x1F60A)),
                new EmojiBean(R.mipmap.b_brief, EmojiParse.fromCodePoint(0x1F609)),
                new EmojiBean(R.mipmap.b_cry, EmojiParse.fromCodePoint(0x1F60D)),
                new EmojiBean(R.mipmap.b_angry, EmojiParse.fromCodePoint(0x1F618)),
                new EmojiBean(R.mipmap.b_lechery, EmojiParse.fromCodePoint(0x1F61A)),
                new EmojiBean(R.mipmap.b_laugucry, EmojiParse.fromCodePoint(0x1F61C)),
                new EmojiBean(R.mipmap.b_shock, EmojiParse.fromCodePoint(0x1F61D)),
                new EmojiBean(R.mipmap.b_dull, EmojiParse.fromCodePoint(0x1F633)),
                new EmojiBean(R.mipmap.h_doubt, EmojiParse.fromCodePoint(0x1F601)),
                new EmojiBean(R.mipmap.h_sweat, EmojiParse.fromCodePoint(0x1F614)),
                new EmojiBean(R.mipmap.h_grief, EmojiParse.fromCodePoint(0x1F60C)),
                new EmojiBean(R.mipmap.h_tsun, EmojiParse.fromCodePoint(0x1F612)),
                new EmojiBean(R.mipmap.h_laugh, EmojiParse.fromCodePoint(0x1F61E)),
                new EmojiBean(R.mipmap.h_cry, EmojiParse.fromCodePoint(0x1F623)),
                new EmojiBean(R.mipmap.h_smile, EmojiParse.fromCodePoint(0x1F622)),
                new EmojiBean(R.mipmap.h_devil, EmojiParse.fromCodePoint(0x1F602)),
                new EmojiBean(R.mipmap.h_smoke, EmojiParse.fromCodePoint(0x1F602)),
                new EmojiBean(R.mipmap.h_amazed, EmojiParse.fromCodePoint(0x1F602)),
                new EmojiBean(R.mipmap.h_grim, EmojiParse.fromCodePoint(0x1F602))
        };
    }

    public ZhdEmoticons() {
    }
}
