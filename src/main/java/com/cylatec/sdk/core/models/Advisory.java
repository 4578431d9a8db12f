/*
 * Holds one country's travel advisory as a plain row object that AdvisoryDao reads from and writes
 * to the ADVISORY table, column by column. It carries two identities. _id is the local SQLite row
 * key, which AdvisoryDao fills in after an insert. id is the server's string key, which the table
 * keeps UNIQUE. Unlike Alert, it keeps no session and no lazy relations; countries reach their
 * advisories through AdvisoryDao's join query.
 */
package com.cylatec.sdk.core.models;

import com.cylatec.sdk.core.models.concerns.TimestampedModel;
import com.google.gson.annotations.Expose;
import java.util.Date;

/**
 * Travel advisory for one country.
 */
public class Advisory implements TimestampedModel {
    /**
     * Log tag; because it is static and transient, Gson leaves it out of JSON either way.
     */
    @Expose(serialize = false, deserialize = false) public static final transient String TAG = "Advisory";

    /**
     * Local row key; it stays null until the row is first inserted, and it is the key that
     * AdvisoryDao's relation join matches against.
     */
    private Long _id;
    private String id;
    private String countryId;
    private String headline;
    private String body;
    private String topoJson;
    private Date updatedAt;

    public Advisory(Long _id, String id, String countryId, String headline, String body, String topoJson, Date updatedAt) {
        this._id = _id;
        this.id = id;
        this.countryId = countryId;
        this.headline = headline;
        this.body = body;
        this.topoJson = topoJson;
        this.updatedAt = updatedAt;
    }

    public Advisory() {
    }

    @Override
    public Long get_id() {
        return _id;
    }

    @Override
    public void set_id(Long _id) {
        this._id = _id;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getTopoJson() {
        return topoJson;
    }

    public void setTopoJson(String topoJson) {
        this.topoJson = topoJson;
    }

    @Override
    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }
}
