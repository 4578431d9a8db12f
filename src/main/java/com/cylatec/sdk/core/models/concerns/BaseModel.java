/*
 * Getters and setters for both keys; the DAOs read and write the local one through get_id and
 * set_id.
 */
package com.cylatec.sdk.core.models.concerns;

/**
 * A stored model: greenDAO's local row key plus the server's id, which the table wrappers match
 * on (a UNIQUE column).
 */
public interface BaseModel {
    Long get_id();

    void set_id(Long _id);

    String getId();

    void setId(String id);
}
