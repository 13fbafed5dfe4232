/*
 * Carries the public settings the server sends, wrapped by GeneralServerInfoData. These are
 * addresses for the agreement, privacy, help and contact pages, the latest app version and
 * festival text, the share server, title and logo address, and an advertisement list. It also
 * holds page sizes for several list kinds and password length bounds. The class holds no logic:
 * each field has a plain getter and setter, and nothing relates one field to another.
 */
package com.meldara.yibian3.user.model;

import com.meldara.yibian3.common.IModel;
import com.meldara.yibian3.discover.model.Advertisement;

import java.util.List;

/**
 * OSS服务端公共信息。
 * 包括节日信息、应用最新版本、图标地址、用户协议和隐私政策地址、帮助地址、联系我们地址、广告、分享服务器和标题、分页数量以及密码长度限制
 * 
 */
public final class GeneralServerInfo implements IModel {
    /**
     * The String fields and advertisementList stay null when they are never set.
     */
    private String userProtocolUrl;
    private String userPrivacyUrl;
    private String userHelpUrl;
    private String contactUsUrl;
    private String appVersion;
    private String festival;
    private String shareServer;
    private String logoUrl;
    private String shareTitle;
    private List<Advertisement> advertisementList;
    /**
     * The int fields default to 0 when never set, so a caller sees 0 both for a missing value and
     * for an explicit zero.
     */
    private int pageCount;
    private int infoPageCount;
    private int commentPageCount;
    private int commentReplyPageCount;
    /**
     * minPasswordLength and maxPasswordLength are set separately, and the class keeps no relation
     * between them.
     */
    private int minPasswordLength;
    private int maxPasswordLength;

    public String getUserProtocolUrl() {
        return userProtocolUrl;
    }

    public void setUserProtocolUrl(String userProtocolUrl) {
        this.userProtocolUrl = userProtocolUrl;
    }

    public String getUserPrivacyUrl() {
        return userPrivacyUrl;
    }

    public void setUserPrivacyUrl(String userPrivacyUrl) {
        this.userPrivacyUrl = userPrivacyUrl;
    }

    public String getUserHelpUrl() {
        return userHelpUrl;
    }

    public void setUserHelpUrl(String userHelpUrl) {
        this.userHelpUrl = userHelpUrl;
    }

    /**
     * Returns the held list itself, and the setter stores the given reference, so changes a caller
     * makes to the list show in this object.
     */
    public List<Advertisement> getAdvertisementList() {
        return advertisementList;
    }

    public void setAdvertisementList(List<Advertisement> advertisementList) {
        this.advertisementList = advertisementList;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getFestival() {
        return festival;
    }

    public void setFestival(String festival) {
        this.festival = festival;
    }

    public String getContactUsUrl() {
        return contactUsUrl;
    }

    public void setContactUsUrl(String contactUsUrl) {
        this.contactUsUrl = contactUsUrl;
    }

    public String getShareServer() {
        return shareServer;
    }

    public void setShareServer(String shareServer) {
        this.shareServer = shareServer;
    }

    public int getMinPasswordLength() {
        return minPasswordLength;
    }

    public void setMinPasswordLength(int minPasswordLength) {
        this.minPasswordLength = minPasswordLength;
    }

    public int getMaxPasswordLength() {
        return maxPasswordLength;
    }

    public void setMaxPasswordLength(int maxPasswordLength) {
        this.maxPasswordLength = maxPasswordLength;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getInfoPageCount() {
        return infoPageCount;
    }

    public void setInfoPageCount(int infoPageCount) {
        this.infoPageCount = infoPageCount;
    }

    public int getCommentPageCount() {
        return commentPageCount;
    }

    public void setCommentPageCount(int commentPageCount) {
        this.commentPageCount = commentPageCount;
    }

    public int getCommentReplyPageCount() {
        return commentReplyPageCount;
    }

    public void setCommentReplyPageCount(int commentReplyPageCount) {
        this.commentReplyPageCount = commentReplyPageCount;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }
    
}
