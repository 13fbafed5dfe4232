// Stand-in for the Umeng share SDK's platform enum (SDK not served): the platforms the app names.
package com.umeng.socialize.bean;

/**
 * Only six of the SDK's many platforms are listed.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    WEIXIN_FAVORITE,
    QQ,
    QZONE,
    SINA
}
