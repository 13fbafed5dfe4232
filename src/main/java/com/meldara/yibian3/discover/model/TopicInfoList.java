/*
 * Holds one topic response payload: the Info entries belonging to a topic plus a separate count.
 * Both are filled through the setters, so infosCount need not equal the list size.
 */
package com.meldara.yibian3.discover.model;

import com.meldara.yibian3.common.json.SimpleJsonMsgData;
import com.meldara.yibian3.home.model.Info;

import java.util.List;

public final class TopicInfoList extends SimpleJsonMsgData {

    private List<Info> infoInTopic;
    private int infosCount;

    public List<Info> getInfoInTopic() {
        return infoInTopic;
    }

    public void setInfoInTopic(List<Info> infoInTopic) {
        this.infoInTopic = infoInTopic;
    }

    public int getInfosCount() {
        return infosCount;
    }

    public void setInfosCount(int infosCount) {
        this.infosCount = infosCount;
    }

}
