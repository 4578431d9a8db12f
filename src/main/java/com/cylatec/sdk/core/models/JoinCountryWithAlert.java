/*
 * Holds one row of the country-to-alert link table, pairing a country's local _id with an alert's
 * local _id; JoinCountryWithAlertDao maps it to JOIN_COUNTRY_WITH_ALERT.
 */
package com.cylatec.sdk.core.models;

import com.google.gson.annotations.Expose;

/**
 * Join row: links the local _id of both sides.
 */
public class JoinCountryWithAlert {
    @Expose(serialize = false, deserialize = false) public static final transient String TAG = "JoinCountryWithAlert";

    /**
     * Key of the link row itself, filled in after insert.
     */
    private Long _id;
    private Long country_id;
    /**
     * Local row key of the alert, not an API id.
     */
    private Long alert_id;

    /**
     * Arguments follow the column order the DAO reads.
     */
    public JoinCountryWithAlert(Long _id, Long country_id, Long alert_id) {
        this._id = _id;
        this.country_id = country_id;
        this.alert_id = alert_id;
    }

    public JoinCountryWithAlert() {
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

    public Long getAlert_id() {
        return alert_id;
    }

    public void setAlert_id(Long alert_id) {
        this.alert_id = alert_id;
    }
}
