// Stand-in for the emoji library's EmojiParse (library not served): only the member the app calls.
package com.sj.emoji;

public class EmojiParse {

    /**
     * 码点转成字符串, 如 0x1F604 -> "😄"
     */
    public static String fromCodePoint(int codePoint) {
        return new String(Character.toChars(codePoint));
    }
}
