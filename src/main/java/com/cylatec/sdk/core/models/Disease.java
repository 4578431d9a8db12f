/*
 * Holds a disease's common name and update time, filled either from the API's JSON or by
 * DiseaseDao from the DISEASE table. Its description rows are loaded lazily through the session
 * that DiseaseDao injects with __setDaoSession, keyed by this disease's string id.
 */
package com.cylatec.sdk.core.models;

import com.cylatec.sdk.core.models.concerns.TimestampedModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Disease; its description is in DiseaseDatum rows.
 */
public class Disease implements TimestampedModel {
    @Expose(serialize = false, deserialize = false) public static final transient String TAG = "Disease";

    /**
     * _id is the local row key set by DiseaseDao after insert; id is the string key kept UNIQUE in
     * the table and used to find related rows.
     */
    private Long _id;
    private String id;
    private String commonName;
    /**
     * Returned through TimestampedModel and stored by DiseaseDao as epoch milliseconds.
     */
    private Date updatedAt;

    /** JSON only, not stored. Description as sent by the API; saved as a DiseaseDatum row of this disease. */
    @SerializedName("disease_datum")
    public DiseaseDatum __diseaseDatum__;

    /*
     * Relations. A to-many getter resolves its list through the session on first access and caches
     * it; lists not marked transient are also filled from the API's JSON. Unlike greenDAO's
     * generated getters, a detached object (parsed from JSON, never saved) without the list gives
     * an empty list instead of throwing DaoException, so saving it can go on.
     */
    private transient List<DiseaseDatum> data;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public Disease(Long _id, String id, String commonName, Date updatedAt) {
        this._id = _id;
        this.id = id;
        this.commonName = commonName;
        this.updatedAt = updatedAt;
    }

    public Disease() {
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

    public String getCommonName() {
        return commonName;
    }

    public void setCommonName(String commonName) {
        this.commonName = commonName;
    }

    @Override
    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    /** DiseaseDatum rows whose diseaseId is this disease's id. */
    public List<DiseaseDatum> getData() {
        // Without a session the result is a new empty list that is not cached, so a call made
        // after the entity is attached still queries. The query runs outside the lock: two threads
        // may both query, but only the first list is stored, and both return that stored list.
        if (data == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                return new ArrayList<>();
            }
            // Passes the string id, not _id, so DiseaseDatum rows must hold this value in
            // DISEASE_ID to be found.
            List<DiseaseDatum> dataNew = daoSession.getDiseaseDatumDao()._queryDisease_Data(id);
            synchronized (this) {
                if (data == null) {
                    data = dataNew;
                }
            }
        }
        return data;
    }
}
