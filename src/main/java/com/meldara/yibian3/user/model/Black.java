/*
 * Blacklist entry whose identity is its id alone.
 */
package com.meldara.yibian3.user.model;

import com.meldara.yibian3.common.IModel;

/**
 * 黑名单记录。Only the id is read: lists of these drop duplicates through equals, which compares ids.
 */
public final class Black implements IModel {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object obj) {
        // A null id equals nothing, not even the same object; two entries with the same non-null
        // id are equal.
        return obj instanceof Black && id != null && id.equals(((Black) obj).getId());
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
