/*
 * Plain holder for one JOIN_DISEASE_WITH_ALERT row, which JoinDiseaseWithAlertDao fills and reads.
 */
package com.cylatec.sdk.core.models;

import com.google.gson.annotations.Expose;

/**
 * Join row: links the local _id of both sides.
 */
public class JoinDiseaseWithAlert {
    /**
     * It is static and transient, so it is neither serialized by Gson nor stored as a column.
     */
    @Expose(serialize = false, deserialize = false) public static final transient String TAG = "JoinDiseaseWithAlert";

    /**
     * Null until inserted, and then set from the SQLite row id.
     */
    private Long _id;
    /**
     * Either link key may be null; null is stored as SQL NULL.
     */
    private Long disease_id;
    private Long alert_id;

    public JoinDiseaseWithAlert(Long _id, Long disease_id, Long alert_id) {
        this._id = _id;
        this.disease_id = disease_id;
        this.alert_id = alert_id;
    }

    public JoinDiseaseWithAlert() {
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public Long getDisease_id() {
        return disease_id;
    }

    public void setDisease_id(Long disease_id) {
        this.disease_id = disease_id;
    }

    public Long getAlert_id() {
        return alert_id;
    }

    public void setAlert_id(Long alert_id) {
        this.alert_id = alert_id;
    }
}
