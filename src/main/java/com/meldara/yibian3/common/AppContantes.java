/*
 * Holds an intent extra key name shared between screens.
 */
package com.meldara.yibian3.common;

public final class AppContantes {
    public static final String IS_SHOW_BACK = "isShowBack";
}
