/*
 * Topic data record that is also a server data payload through SimpleJsonMsgData. Its ordering and
 * its identity use different fields: compareTo looks only at the two counts, while equals and
 * hashCode look only at id, so two topics can compare as 0 and still be unequal.
 */
package com.meldara.yibian3.discover.model;

import com.meldara.yibian3.common.IModel;
import com.meldara.yibian3.common.json.SimpleJsonMsgData;

/**
 * Topic model. Topics sort ascending by how hot they are (subscribeNum, then totalPostNum), so the
 * hottest come last; they are equal by id.
 */
public final class Topic extends SimpleJsonMsgData implements IModel, Comparable<Topic> {
    private String id;
    private String name;
    private String logoUrl;
    private String intro;
    /**
     * Both counts start at 0 rather than null.
     */
    private Integer subscribeNum=0;
    private Integer totalPostNum=0;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public Integer getSubscribeNum() {
        return subscribeNum;
    }

    public void setSubscribeNum(Integer subscribeNum) {
        this.subscribeNum = subscribeNum;
    }

    public Integer getTotalPostNum() {
        return totalPostNum;
    }

    public void setTotalPostNum(Integer totalPostNum) {
        this.totalPostNum = totalPostNum;
    }

    @Override
    public int compareTo(Topic o) {
        // Example: subscribe counts of 5 and 8 give a negative result, so the first topic sorts
        // earlier; equal subscribe counts fall through to the post counts.
        int result = Integer.compare(subscribeNum, o.getSubscribeNum());
        if (result == 0) {
            result = Integer.compare(totalPostNum, o.getTotalPostNum());
        }
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // A null id makes this false for every argument.
        return obj instanceof Topic && id != null && id.equals(((Topic) obj).getId());
    }

    @Override
    public int hashCode() {
        // Hashes by id only, which matches equals; a null id hashes to 0.
        return id != null ? id.hashCode() : 0;
    }
}
