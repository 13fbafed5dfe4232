/*
 * Model of one repost record keyed by its id. equals and hashCode both depend only on the id, so
 * hash-based collections and list lookups treat two records with the same id as one.
 */
package com.meldara.yibian3.user.model;

import com.meldara.yibian3.common.IModel;

/**
 * 转发记录。Only the id is read: lists of these drop duplicates through equals, which compares ids.
 */
public final class Repost implements IModel {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object obj) {
        // The instanceof check also rejects null and subclasses of other types, so comparing with
        // any non-Repost object gives false.
        return obj instanceof Repost && id != null && id.equals(((Repost) obj).getId());
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
