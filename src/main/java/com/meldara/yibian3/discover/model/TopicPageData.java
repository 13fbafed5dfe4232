/*
 * Server data payload holding one list of Info items, plus the inherited msg.
 */
package com.meldara.yibian3.discover.model;

import com.meldara.yibian3.common.json.SimpleJsonMsgData;
import com.meldara.yibian3.home.model.Info;

import java.util.List;

/**
 * One page of a topic's infos.
 */
public final class TopicPageData extends SimpleJsonMsgData {
    /**
     * Kept by reference, so getInfos hands back the same list.
     */
    private List<Info> infos;

    public List<Info> getInfos() {
        return infos;
    }

    public void setInfos(List<Info> infos) {
        this.infos = infos;
    }
}
