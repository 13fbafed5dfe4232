/*
 * Model of a user's points (jifen). The value starts at 0 and is replaced when the reply or a
 * setter supplies one.
 */
package com.meldara.yibian3.user.model;

import com.meldara.yibian3.common.IModel;

/**
 * 用户资源（积分）
 */
public final class UserResource implements IModel {
    private Integer jifen=0;

    public Integer getJifen() {
        return jifen;
    }

    public void setJifen(Integer jifen) {
        this.jifen = jifen;
    }
}
