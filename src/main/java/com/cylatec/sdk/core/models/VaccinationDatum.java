/*
 * A vaccination record with two keys: the local Long _id, which VaccinationDatumDao sets after an
 * insert, and the server's String id. The DAO builds it through the three-argument constructor or
 * fills it through the setters, and writes it back through the getters.
 */
package com.cylatec.sdk.core.models;

import com.cylatec.sdk.core.models.concerns.BaseModel;
import com.google.gson.annotations.Expose;

/**
 * Description of a vaccination.
 */
public class VaccinationDatum implements BaseModel {
    /**
     * Static and transient, and excluded from Gson both ways, so it is never part of a record's
     * data.
     */
    @Expose(serialize = false, deserialize = false) public static final transient String TAG = "VaccinationDatum";

    /**
     * Null until the row is first inserted; a null _id tells the DAO the record has no row yet.
     */
    private Long _id;
    /**
     * Stored in the ID column, which is UNIQUE, so two stored records never share one server id.
     */
    private String id;
    private String description;

    public VaccinationDatum(Long _id, String id, String description) {
        this._id = _id;
        this.id = id;
        this.description = description;
    }

    public VaccinationDatum() {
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
