/*
 * Wraps one GeneralServerInfo under publicSystemInfo on top of SimpleJsonMsgData;
 * getPublicSystemInfo returns null until it is set.
 */
package com.meldara.yibian3.user.model;

import com.meldara.yibian3.common.json.SimpleJsonMsgData;

/**
 * OSS后台非登陆情况下返回数据。
 * 
 */
public final class GeneralServerInfoData extends SimpleJsonMsgData {
    private GeneralServerInfo publicSystemInfo;

    public GeneralServerInfo getPublicSystemInfo() {
        return publicSystemInfo;
    }

    public void setPublicSystemInfo(GeneralServerInfo publicSystemInfo) {
        this.publicSystemInfo = publicSystemInfo;
    }
}
