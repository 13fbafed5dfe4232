/*
 * Plain data holder for one advertisement, with three string fields and their getters and setters
 * and no logic.
 */
package com.meldara.yibian3.discover.model;

import com.meldara.yibian3.common.IModel;

/**
 * An advert on the discover banner: picture url, title, and the page linkUrl opens.
 */
public final class Advertisement implements IModel {
    private String url;
    private String title;
    /**
     * Kept apart from url, which holds the picture; this field is the target page.
     */
    private String linkUrl;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
