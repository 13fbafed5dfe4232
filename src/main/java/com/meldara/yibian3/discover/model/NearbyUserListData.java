/*
 * Server data payload carrying the list of nearby users, plus the msg field inherited from
 * SimpleJsonMsgData.
 */
package com.meldara.yibian3.discover.model;

import com.meldara.yibian3.common.json.SimpleJsonMsgData;
import com.meldara.yibian3.user.model.User;

import java.util.List;

/**
 * Users near the reported location, each with its distance.
 */
public final class NearbyUserListData extends SimpleJsonMsgData {
    /**
     * Stays null until setNearbyUsers is called.
     */
    private List<User> nearbyUsers;

    public List<User> getNearbyUsers() {
        return nearbyUsers;
    }

    public void setNearbyUsers(List<User> nearbyUsers) {
        this.nearbyUsers = nearbyUsers;
    }
}
