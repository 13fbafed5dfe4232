/*
 * Fixed-format input checks; isPassword rejects null and anything outside 4 to 32 letters, digits
 * or underscores.
 */
package com.meldara.util;

/**
 * 输入格式校验
 */
public final class FormatValidator {

    /**
     * 密码：4到32位字母、数字或下划线
     */
    public static boolean isPassword(String str) {
        return str != null && str.matches("^[A-Za-z0-9_]{4,32}$");
    }
}
