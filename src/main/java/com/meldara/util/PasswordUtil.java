/*
 * Password rules; the two lookaheads require a letter and a digit somewhere, so "abc123" passes
 * while "abc" or "123" fail.
 */
package com.meldara.util;

/**
 * 密码工具
 */
public final class PasswordUtil {

    /**
     * 只含字母和数字，且字母和数字都有
     */
    public static boolean isLetterDigit(String str) {
        return str != null && str.matches("^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]+$");
    }
}
