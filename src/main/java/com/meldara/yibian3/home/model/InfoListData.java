/*
 * Carries one page of Info items plus an infoCount on top of SimpleJsonMsgData. AttendedFragment
 * reads getInfos from it after each load. infoCount is stored separately and is not derived from
 * the list.
 */
package com.meldara.yibian3.home.model;

import com.meldara.yibian3.common.json.SimpleJsonMsgData;

import java.util.List;

public final class InfoListData extends SimpleJsonMsgData {
    private List<Info> infos;
    private int infoCount;

    public List<Info> getInfos() {
        return infos;
    }

    public int getInfoCount() {
        return infoCount;
    }

    public void setInfos(List<Info> infos) {
        this.infos = infos;
    }

    public void setInfoCount(int infoCount) {
        this.infoCount = infoCount;
    }
}
