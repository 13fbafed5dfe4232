/*
 * Model of one favorite record, which holds only the id of the favorited news item, with a getter
 * and setter for it.
 */
package com.meldara.yibian3.user.model;

import com.meldara.yibian3.common.IModel;

/**
 * 收藏记录：收藏的资讯id
 */
public final class FavoriteDetail implements IModel {
    private String infoId;

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }
}
