/*
 * Holds one TopoJSON division. alertId and countryId carry the parent's string id, not its row
 * key, and CountryDivisionDao's relation queries match on those two fields. Either field may be
 * null when the division belongs only to the other kind of parent.
 */
package com.cylatec.sdk.core.models;

import com.cylatec.sdk.core.models.concerns.BaseModel;
import com.google.gson.annotations.Expose;

/**
 * Division (TopoJSON shape) of a country or an alert.
 */
public class CountryDivision implements BaseModel {
    @Expose(serialize = false, deserialize = false) public static final transient String TAG = "CountryDivision";

    /**
     * Local row key; CountryDivisionDao fills it with the rowid after the first insert.
     */
    private Long _id;
    /**
     * Key from the API, stored in a UNIQUE column.
     */
    private String id;
    private String alertId;
    private String countryId;
    private String topoJson;

    public CountryDivision(Long _id, String id, String alertId, String countryId, String topoJson) {
        this._id = _id;
        this.id = id;
        this.alertId = alertId;
        this.countryId = countryId;
        this.topoJson = topoJson;
    }

    public CountryDivision() {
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

    public String getAlertId() {
        return alertId;
    }

    public void setAlertId(String alertId) {
        this.alertId = alertId;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getTopoJson() {
        return topoJson;
    }

    public void setTopoJson(String topoJson) {
        this.topoJson = topoJson;
    }
}
