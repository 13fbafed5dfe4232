/*
 * Response payload holding AttendUser entries under recommendUserList, so recommended users follow
 * AttendUser's identity and ordering rules.
 */
package com.meldara.yibian3.user.model;

import com.meldara.yibian3.common.json.SimpleJsonMsgData;

import java.util.List;

public final class RecommentUserListData extends SimpleJsonMsgData {
    private List<AttendUser> recommendUserList;

    public List<AttendUser> getRecommendUserList() {
        return recommendUserList;
    }

    public void setRecommendUserList(List<AttendUser> recommendUserList) {
        this.recommendUserList = recommendUserList;
    }


}
