/*
 * Response payload that adds a list of AttendUser entries to SimpleJsonMsgData; the getter returns
 * the stored list itself.
 */
package com.meldara.yibian3.user.model;

import com.meldara.yibian3.common.json.SimpleJsonMsgData;

import java.util.List;

public final class AttendUserData extends SimpleJsonMsgData {
   
    private List<AttendUser> attentList;

    public List<AttendUser> getAttentList() {
        return attentList;
    }

    public void setAttentList(List<AttendUser> attentList) {
        this.attentList = attentList;
    }
    
}
