/*
 * Maps every smiley code from three sources to a drawable and builds one regex alternation that
 * matches all of the codes. addSmileySpans copies the text and places an ImageSpan over each
 * match, while hasSelfEmoji only tests whether there is one. The private constructor builds the
 * table and the pattern once and nothing changes them afterwards, so every caller shares the same
 * lookup.
 */
package com.meldara.yibian3.common.emoji;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.meldara.yibian3.common.photoview.ZhdEmoticons;
import com.sj.emoji.EmojiBean;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sj.qqkeyboard.DefQqEmoticons;

/**
 * 表情解析：把文本中的表情代码（"[b_laugh]" 这类，见 Expressions 和 DefQqEmoticons）以及
 * ZhdEmoticons 的 emoji 字符换成对应 mipmap 的 ImageSpan。
 * 全局一个实例，先 init(Context) 再 getInstance()。
 */
public final class SmileyParser {

    private static SmileyParser sInstance;

    /**
     * Uses the application context, so the shared instance does not hold on to an activity.
     */
    private final Context mContext;
    // 表情代码 -> mipmap 资源；同一代码出现多次时保留先加入的
    private final HashMap<String, Integer> mSmileyToRes = new HashMap<String, Integer>();
    private final Pattern mPattern;

    /**
     * 只在第一次调用时创建实例，之后的调用什么也不做
     */
    public static synchronized void init(Context context) {
        if (sInstance == null) {
            sInstance = new SmileyParser(context.getApplicationContext());
        }
    }

    /**
     * Returns null until init(Context) has run.
     */
    public static SmileyParser getInstance() {
        return sInstance;
    }

    private SmileyParser(Context context) {
        mContext = context;

        // Sources are added in this order and addSmiley keeps the first entry, so an Expressions
        // code wins over the same code in the later tables; expressionImgNames and expressionImgs
        // are paired by index.
        for (int i = 0; i < Expressions.expressionImgNames.length; i++) {
            addSmiley(Expressions.expressionImgNames[i], Expressions.expressionImgs[i]);
        }
        for (Map.Entry<String, Integer> entry : DefQqEmoticons.sQqEmoticonHashMap.entrySet()) {
            addSmiley(entry.getKey(), entry.getValue());
        }
        for (EmojiBean bean : ZhdEmoticons.sEmojiArray) {
            addSmiley(bean.emoji, bean.icon);
        }

        mPattern = buildPattern();
    }

    private void addSmiley(String code, int resId) {
        if (!mSmileyToRes.containsKey(code)) {
            mSmileyToRes.put(code, resId);
        }
    }

    /**
     * 所有代码组成的正则，例如 (\Q[b_laugh]\E|\Q[b_shy]\E|...)
     */
    private Pattern buildPattern() {
        StringBuilder patternString = new StringBuilder(mSmileyToRes.size() * 3);
        patternString.append('(');
        for (String code : mSmileyToRes.keySet()) {
            // Pattern.quote makes brackets and other regex characters in a code match literally.
            patternString.append(Pattern.quote(code));
            patternString.append('|');
        }
        // Swaps the trailing '|' for the closing parenthesis: codes a and b give (\Qa\E|\Qb\E| and
        // then (\Qa\E|\Qb\E).
        patternString.replace(patternString.length() - 1, patternString.length(), ")");
        return Pattern.compile(patternString.toString());
    }

    /**
     * 返回加上表情 ImageSpan 的文本；原文本已有的 span（链接、图片等）都保留
     */
    public CharSequence addSmileySpans(CharSequence text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        // Matching against the original text works because the builder holds the same characters
        // at the same offsets.
        Matcher matcher = mPattern.matcher(text);
        while (matcher.find()) {
            int resId = mSmileyToRes.get(matcher.group());
            // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the image span.
            builder.setSpan(new ImageSpan(mContext, resId), matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return builder;
    }

    /**
     * 文本中是否含有本应用自带的表情
     */
    public boolean hasSelfEmoji(String text) {
        if (text == null) {
            return false;
        }
        return mPattern.matcher(text).find();
    }
}
