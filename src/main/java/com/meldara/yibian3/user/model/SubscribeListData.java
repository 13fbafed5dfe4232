/*
 * Response payload holding Topic entries under subscribeList; the getter returns the stored list
 * itself, which is null until set.
 */
package com.meldara.yibian3.user.model;

import com.meldara.yibian3.common.json.SimpleJsonMsgData;
import com.meldara.yibian3.discover.model.Topic;

import java.util.List;

public final class SubscribeListData extends SimpleJsonMsgData {
    private List<Topic> subscribeList;

    public List<Topic> getSubscribeList() {
        return subscribeList;
    }

    public void setSubscribeList(List<Topic> subscribeList) {
        this.subscribeList = subscribeList;
    }

}
