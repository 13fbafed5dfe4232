/*
 * Holds integer codes 1 and 2 naming two kinds of emoticon click.
 */
package com.mitevan.it.testchatdemo.common;

public class Constants {
  public static int EMOTICON_CLICK_TEXT = 1;
  public static int EMOTICON_CLICK_BIGIMAGE = 2;

}
