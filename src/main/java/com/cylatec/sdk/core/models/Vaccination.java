/*
 * Holds one vaccination: a local row key, a string id, a name, a timestamp, and a link to a
 * VaccinationDatum row through that row's local key. getDatum loads the linked row through the
 * DaoSession that VaccinationDao attaches, and keeps it until the key changes.
 * __vaccinationDatum__ only carries the description parsed from JSON.
 */
package com.cylatec.sdk.core.models;

import com.cylatec.sdk.core.models.concerns.TimestampedModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import org.greenrobot.greendao.DaoException;
import java.util.Date;

/**
 * Vaccination, with its description in a VaccinationDatum.
 */
public class Vaccination implements TimestampedModel {
    /**
     * Static and transient, and marked for Gson to skip, so it is neither a JSON field nor a
     * column.
     */
    @Expose(serialize = false, deserialize = false) public static final transient String TAG = "Vaccination";

    private Long _id;
    private String id;
    private String name;
    /** Local row key of the linked row (a column); transient, so no API key can fill it. */
    private transient Long vaccinationDatum_id;
    /**
     * VaccinationDao stores this as epoch milliseconds and rebuilds a Date on read.
     */
    private Date updatedAt;

    /** JSON only, not stored. Description as sent by the API; saved as a VaccinationDatum row whose key goes to vaccinationDatum_id. */
    @SerializedName("vaccination_datum")
    public VaccinationDatum __vaccinationDatum__;

    /*
     * Relations. A to-many getter resolves its list through the session on first access and caches
     * it; lists not marked transient are also filled from the API's JSON. Unlike greenDAO's
     * generated getters, a detached object (parsed from JSON, never saved) without the list gives
     * an empty list instead of throwing DaoException, so saving it can go on.
     */
    private transient VaccinationDatum datum;
    /**
     * The vaccinationDatum_id value that datum was last loaded for. Null means nothing has been
     * loaded yet.
     */
    private transient Long datum__resolvedKey;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public Vaccination(Long _id, String id, String name, Long vaccinationDatum_id, Date updatedAt) {
        this._id = _id;
        this.id = id;
        this.name = name;
        this.vaccinationDatum_id = vaccinationDatum_id;
        this.updatedAt = updatedAt;
    }

    public Vaccination() {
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getVaccinationDatum_id() {
        return vaccinationDatum_id;
    }

    public void setVaccinationDatum_id(Long vaccinationDatum_id) {
        this.vaccinationDatum_id = vaccinationDatum_id;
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

    /** To-one relationship, resolved on first access (and after vaccinationDatum_id changes). */
    public VaccinationDatum getDatum() {
        Long __key = this.vaccinationDatum_id;
        // Reloads when nothing has been loaded yet or the key has changed. For example, if datum
        // was loaded for key 5 and the key is now 7, it reloads. A null key keeps
        // datum__resolvedKey null, so this branch runs on every call.
        if (datum__resolvedKey == null || !datum__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                // An object parsed from JSON and never loaded or saved has no session, so this
                // getter throws instead of returning null.
                throw new DaoException("Entity is detached from DAO context");
            }
            VaccinationDatum datumNew = daoSession.getVaccinationDatumDao().load(__key);
            // The load runs outside the lock. Only the two fields are assigned under it, so datum
            // and its resolved key change as a pair.
            synchronized (this) {
                datum = datumNew;
                datum__resolvedKey = __key;
            }
        }
        return datum;
    }
}
