/*
 * Static share defaults: a site link, test text and title, a logo image URL, and empty video and
 * music URLs, all public and reassignable.
 */
package com.meldara.yibian3.thirdparty.model;

public class DefaultShareContent {
    public static String url = "https://www.sharehost.example";
    public static String text = "测试内容-多终端一社区，为您的app添加社区就是这么简单";
    public static String title = "测试标题-内涵社区";
    public static String imageurl = "http://www.sharehost.example/app/media/logo.png";
    public static String videourl = "";
    public static String musicurl = "";
}
