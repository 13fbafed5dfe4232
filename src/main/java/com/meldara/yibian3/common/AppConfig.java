/*
 * Holds app-wide constants: the shared-preferences file name and its keys, session naming, request
 * codes for permission dialogs, length limits for chat, comment, reply and info text, and bounds
 * for chat-record storage intervals. CommonOperater.updateScannedTopicList uses SHARE_KEY_NAME and
 * TOPIC_SCANNED_LIST_KEY together to store the scanned topic list.
 */
package com.meldara.yibian3.common;

public class AppConfig {
    /**
     * Used as the name of the private SharedPreferences file.
     */
    public static final String SHARE_KEY_NAME = "YIBIAN";

    public static final String APP_FIRST_USE_KEY = "APP_FIRST_USE";

    public static final int SPLASH_TIME = 3;

    public static final String SESSION_ID_NAME = "TQSSID";


    public static final String KEY_SESSION_ID = "KEY_SESSION_ID";
    public static final String KEY_USER_ID = "KEY_USER_ID";

    /**
     * Key under which the scanned topic list is stored as one JSON string.
     */
    public static final String TOPIC_SCANNED_LIST_KEY = "scannedTopicList";

    //webSocket心跳间隔
    public static final int WEBSOCKET_HEARTBEAT_ITV = 60 * 1000; //ms 每分钟1次;

    //权限申请对话框请求代码
    public static final int REQUEST_CODE_OF_LOCATION = 1;
    public static final int REQUEST_CODE_OF_CAMERA = 2;
    public static final int REQUEST_CODE_OF_SDCARD = 3;

    //发送聊天信息最大长度
    public static final int MAX_CHAT_LENGTH = 300;

    //发送评论最大长度
    public static final int MAX_COMMENT_LENGTH = 150;
    public static final int MAX_COMMENT_REPLY_LENGTH = 100;

    public static final int MAX_INFO_LENGTH = 300;

    //其它常量
    public static final int HTML_FLAGS = 319;

    //最小存取时间间隔
    public static final int STORE_CHAT_RECORD_INTERVAL_MIN = 50;

    public static final int STORE_CHAT_RECORD_INTERVAL_MAX = 1000;

    public static final String REPLACER1 = "@1";
    public static final String REPLACER2 = "@2";
    public static final String REPLACER3 = "@3";
    public static final String REPLACER4 = "@4";
    public static final String REPLACER5 = "@5";
    public static final String REPLACER6 = "@6";
}
