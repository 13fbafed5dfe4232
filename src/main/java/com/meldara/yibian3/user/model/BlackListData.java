/*
 * Wraps a list of Black entries under the field name bla, which stays null until set.
 */
package com.meldara.yibian3.user.model;

import com.meldara.yibian3.common.json.SimpleJsonMsgData;

import java.util.List;

// 获取黑名单列表
public final class BlackListData extends SimpleJsonMsgData {
    private List<Black> bla;

    public List<Black> getBla() {
        return bla;
    }

    public void setBla(List<Black> bla) {
        this.bla = bla;
    }

}
