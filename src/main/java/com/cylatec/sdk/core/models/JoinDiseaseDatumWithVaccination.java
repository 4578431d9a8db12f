/*
 * Plain holder for one JOIN_DISEASE_DATUM_WITH_VACCINATION row, which
 * JoinDiseaseDatumWithVaccinationDao fills through the full constructor and reads through the
 * getters.
 */
package com.cylatec.sdk.core.models;

import com.google.gson.annotations.Expose;

/**
 * Join row: links the local _id of both sides.
 */
public class JoinDiseaseDatumWithVaccination {
    /**
     * It is static and transient, so Gson skips it and no DAO column maps it.
     */
    @Expose(serialize = false, deserialize = false) public static final transient String TAG = "JoinDiseaseDatumWithVaccination";

    /**
     * Row key. It is null until the row is inserted, and then the DAO's updateKeyAfterInsert sets
     * it.
     */
    private Long _id;
    /**
     * A null link key is left unbound and stored as SQL NULL.
     */
    private Long diseaseDatum_id;
    private Long vaccination_id;

    public JoinDiseaseDatumWithVaccination(Long _id, Long diseaseDatum_id, Long vaccination_id) {
        this._id = _id;
        this.diseaseDatum_id = diseaseDatum_id;
        this.vaccination_id = vaccination_id;
    }

    public JoinDiseaseDatumWithVaccination() {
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

    public Long getVaccination_id() {
        return vaccination_id;
    }

    public void setVaccination_id(Long vaccination_id) {
        this.vaccination_id = vaccination_id;
    }
}
