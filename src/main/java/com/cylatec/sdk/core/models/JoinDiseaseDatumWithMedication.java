/*
 * Holds one row linking a disease datum to a medication by their local _id values; it carries no
 * relation getters, so reading either side needs a separate lookup by these keys.
 */
package com.cylatec.sdk.core.models;

import com.google.gson.annotations.Expose;

/**
 * Join row: links the local _id of both sides.
 */
public class JoinDiseaseDatumWithMedication {
    @Expose(serialize = false, deserialize = false) public static final transient String TAG = "JoinDiseaseDatumWithMedication";

    /**
     * Key of this link row itself.
     */
    private Long _id;
    /**
     * Local row key of the disease datum, not an API id.
     */
    private Long diseaseDatum_id;
    private Long medication_id;

    /**
     * Argument order is _id, then the disease datum key, then the medication key.
     */
    public JoinDiseaseDatumWithMedication(Long _id, Long diseaseDatum_id, Long medication_id) {
        this._id = _id;
        this.diseaseDatum_id = diseaseDatum_id;
        this.medication_id = medication_id;
    }

    public JoinDiseaseDatumWithMedication() {
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public Long getDiseaseDatum_id() {
        return diseaseDatum_id;
    }

    public void setDiseaseDatum_id(Long diseaseDatum_id) {
        this.diseaseDatum_id = diseaseDatum_id;
    }

    public Long getMedication_id() {
        return medication_id;
    }

    public void setMedication_id(Long medication_id) {
        this.medication_id = medication_id;
    }
}
