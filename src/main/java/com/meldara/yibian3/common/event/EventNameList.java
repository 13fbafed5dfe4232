/*
 * Holds the string keys that name application events. Each value is the same text as its
 * constant's identifier, so code that matches on the literal text and code that uses the constant
 * agree. Values are plain strings, so two constants with the same text would be indistinguishable.
 * None of these values ends with "Begin", so UserEventWatcher.onUserEvent drops an event carrying
 * one of them unchanged.
 */
package com.meldara.yibian3.common.event;

/**
 * 此类用于存储系统的一些事件名称
 *
 */
public final class EventNameList {
    /**
     * Only value here not written in upper case; the exact text must match wherever it is
     * compared.
     */
    public static final String Empty = "Empty";

    public static final String SHOW_LOGIN = "SHOW_LOGIN"; //显示登录页面

    public static final String SHOW_MAIN = "SHOW_MAIN"; //用户主动请求显示APP主页面
    public static final String SHOW_SPLASH0 = "SHOW_SPLASH0"; //欢迎面板再次出现
    /**
     * A separate key from SHOW_SPLASH0, which differs only by its trailing digit, even though both
     * notes describe the same thing.
     */
    public static final String SHOW_SPLASH = "SHOW_SPLASH"; //欢迎面板再次出现
    public static final String LOGIN_SUCCEED = "LOGIN_SUCCEED"; //登录成功
    public static final String THIRD_PLATFORM_LOGIN_SUCCEED="THIRD_PLATFORM_LOGIN_SUCCEED";//第三方平台登录成功

    public static final String PROTOCOL_AGREED = "PROTOCOL_AGREED"; //用户同意软件使用协议
    public static final String POST_EDIT_FOCUS = "POST_EDIT_FOCUS"; //主动通知发帖编辑框焦点变化


    public static final String CHAT_CLEARED="CHAT_CLEARED";//聊天记录、会话、消息全部被清除


    public static final String GO_SAVE_SESSION="GO_SAVE_SESSION";//通知保存会话

    public static final String SHOW_PAGE_HOME = "SHOW_PAGE_HOME"; //通知页面切换到"首页"tab
    public static final String SHOW_PAGE_POST = "SHOW_PAGE_POST"; //通知页面切换到"发帖"tab
    public static final String SHOW_PAGE_MSG = "SHOW_PAGE_MSG"; //通知页面切换到"消息"tab

    public static final String DAY_NIGHT_MODE_CHANGED = "DAY_NIGHT_MODE_CHANGED"; //昼夜模式发生改变

    public static final String AVATAR_CHANGED = "AVATAR_CHANGED"; //用户更换了头像

    public static final String LOCATION_CHANGED = "LOCATION_CHANGED"; //主动告知位置信息

    /**
     * COUNT_DOWN_TIMER_OVER_EVENT below marks the end of the same countdown.
     */
    public static final String COUNT_DOWN_TIMER_EVENT = "COUNT_DOWN_TIMER_EVENT";//倒计时，发布倒计时事件，进度

    public static final String COUNT_DOWN_TIMER_OVER_EVENT = "COUNT_DOWN_TIMER_OVER_EVENT";//倒计时结束

    public static final String DELETE_ONE_SCANNED_TOPIC="DELETE_ONE_SCANNED_TOPIC";//删除一条浏览过的贴子信息

    public static final String TOPIC_SEARCHED = "TOPIC_SEARCHED"; //话题搜索事件
    public static final String TOPIC_SELECTED = "TOPIC_SELECTED"; //话题选择事件
    public static final String TOPIC_SELECT_OVER = "TOPIC_SELECT_OVER"; //话题选择结束发布事件

    /**
     * TOUCH_DOWN and TOUCH_UP form a pair; "final static" means the same as "static final".
     */
    public final static String TOUCH_DOWN = "TOUCH_DOWN";
    public final static String TOUCH_UP = "TOUCH_UP";
    public final static String QUIT_PHOTO_GALLERY="QUIT_PHOTO_GALLERY";//退出图片放大缩小功能域
    public final static String SHARE_OUT="SHARE_OUT";//向外分享
    public static final String SHOW_PAGE_DISCOVER = "SHOW_PAGE_DISCOVER"; //通知页面切换到"发现"tab
    public static final String SHOW_PAGE_USER = "SHOW_PAGE_USER"; //通知页面切换到"用户"tab

    public static final String LOAD_NEARBY_USERS = "LOAD_NEARBY_USERS"; //加载附近的用户
    public static final String IM_CONNECT = "IM_CONNECT"; //系统通知和陌陌互动服务器连接成功
    public static final String IM_DISCONNECT= "IM_DISCONNECT"; //系统通知和陌陌互动服务器连接断开
    /**
     * The three CHAT_CHANNEL names distinguish connected, dropped and failed-to-connect states,
     * separately from the IM_ pair above.
     */
    public static final String CHAT_CHANNEL_CONNECTED= "CHAT_CHANNEL_CONNECTED"; //消息管理连接上了
    public static final String CHAT_CHANNEL_DISCONNECTED= "CHAT_CHANNEL_DISCONNECTED"; //消息管理掉线了
    public static final String CHAT_CHANNEL_CONNECT_FAIL= "CHAT_CHANNEL_CONNECT_FAIL"; //消息管理连接失败
    public static final String CHAT_NEW_MSG= "CHAT_NEW_MSG"; //新消息到达
    public static final String CHAT_NEW_MSG_CURRENT= "CHAT_NEW_MSG_CURRENT"; //当前会话的聊天消息
    public static final String CHAT_INPUT_ITEM_CLICKED= "CHAT_INPUT_ITEM_CLICKED"; //消息输入框项目被点击

    public static final String CHAT_RAW_MSG= "CHAT_RAW_MSG"; //总消息，用于接收陌陌互动推送过来的信息

    public static final String TRY_REPORT_LOCATION= "TRY_REPORT_LOCATION"; //主动上报位置

    public static final String ATTEND_STATE_CHANGED= "ATTEND_STATE_CHANGED"; //关注与取消关注的状态改变了

    public static final String USER_PAGE_INDEX_CHANGE= "USER_PAGE_INDEX_CHANGE"; //个人中心主页面的顶部标签index改变了

    //登录第三方平台的事件
    public static final String LOGIN_WITH_QQ="LOGIN_WITH_QQ";
    /**
     * One name per third-party login platform alongside LOGIN_WITH_QQ and LOGIN_WITH_WEIBO;
     * THIRD_PLATFORM_LOGIN_SUCCEED is a separate key.
     */
    public static final String LOGIN_WITH_WEIXIN="LOGIN_WITH_WEIXIN";
    public static final String LOGIN_WITH_WEIBO="LOGIN_WITH_WEIBO";
}
