/*
 * Wraps one ServerInfo, under the name systemInfo, as the data payload of a SimpleJsonMsgData
 * response.
 */
package com.meldara.yibian3.home.model;

import com.meldara.yibian3.common.json.SimpleJsonMsgData;

public final class ServerInfoData extends SimpleJsonMsgData {
    private ServerInfo systemInfo;

    public ServerInfo getSystemInfo() {
        return systemInfo;
    }

    public void setSystemInfo(ServerInfo systemInfo) {
        this.systemInfo = systemInfo;
    }
}
