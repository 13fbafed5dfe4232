/*
 * Carries the topic list from a response. SearchTopicActivity reads getAllTopics after a
 * successful search and treats null or empty as no results.
 */
package com.meldara.yibian3.discover.model;

import com.meldara.yibian3.common.json.SimpleJsonMsgData;

import java.util.List;

/**
 * 返回所有话题的JSON结构
 */
public final class TopicListData extends SimpleJsonMsgData {
    public TopicListData() {
    }

    private List<Topic> allTopics;

    public void setAllTopics(List<Topic> allTopics) {
        this.allTopics = allTopics;
    }

    public List<Topic> getAllTopics() {
        return this.allTopics;
    }
}
