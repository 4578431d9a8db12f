/*
 * Holds one row of the country-to-advisory link table, pairing a country's local _id with an
 * advisory's local _id; JoinCountryWithAdvisoryDao maps it to JOIN_COUNTRY_WITH_ADVISORY.
 */
package com.cylatec.sdk.core.models;

import com.google.gson.annotations.Expose;

/**
 * Join row: links the local _id of both sides.
 */
public class JoinCountryWithAdvisory {
    @Expose(serialize = false, deserialize = false) public static final transient String TAG = "JoinCountryWithAdvisory";

    /**
     * Key of this link row itself, written back after insert.
     */
    private Long _id;
    /**
     * Local row key of the country, not its API id.
     */
    private Long country_id;
    private Long advisory_id;

    /**
     * Argument order matches the column order the DAO reads.
     */
    public JoinCountryWithAdvisory(Long _id, Long country_id, Long advisory_id) {
        this._id = _id;
        this.country_id = country_id;
        this.advisory_id = advisory_id;
    }

    public JoinCountryWithAdvisory() {
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public Long getCountry_id() {
        return country_id;
    }

    public void setCountry_id(Long country_id) {
        this.country_id = country_id;
    }

    public Long getAdvisory_id() {
        return advisory_id;
    }

    public void setAdvisory_id(Long advisory_id) {
        this.advisory_id = advisory_id;
    }
}
