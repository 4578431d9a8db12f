/*
 * Holds one trip destination's fields plus a lazily loaded list of its DestinationLocation rows.
 * The list is fetched through the DaoSession this object was attached to, matched on this object's
 * remote id, and cached in the field, so later calls return the same list even if the table
 * changes.
 */
package com.cylatec.sdk.core.models;

import com.cylatec.sdk.core.models.concerns.BaseModel;
import com.google.gson.annotations.Expose;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One country visited on a trip.
 */
public class Destination implements BaseModel {
    @Expose(serialize = false, deserialize = false) public static final transient String TAG = "Destination";

    /**
     * _id is the local row key; id is the remote key that DestinationLocation rows refer to.
     */
    private Long _id;
    private String id;
    private String tripId;
    private String countryId;
    private String countryCode;
    private Date departureDate;
    private Date returnDate;

    /*
     * Relations. A to-many getter resolves its list through the session on first access and caches
     * it; lists not marked transient are also filled from the API's JSON. Unlike greenDAO's
     * generated getters, a detached object (parsed from JSON, never saved) without the list gives
     * an empty list instead of throwing DaoException, so saving it can go on.
     */
    private List<DestinationLocation> destinationLocations;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public Destination(Long _id, String id, String tripId, String countryId, String countryCode, Date departureDate, Date returnDate) {
        this._id = _id;
        this.id = id;
        this.tripId = tripId;
        this.countryId = countryId;
        this.countryCode = countryCode;
        this.departureDate = departureDate;
        this.returnDate = returnDate;
    }

    public Destination() {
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

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public Date getDepartureDate() {
        return departureDate;
    }

    public void setDepartureDate(Date departureDate) {
        this.departureDate = departureDate;
    }

    public Date getReturnDate() {
        return returnDate;
    }

    public void setReturnDate(Date returnDate) {
        this.returnDate = returnDate;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    /** DestinationLocation rows whose destinationId is this destination's id. */
    public List<DestinationLocation> getDestinationLocations() {
        // Once the field holds a list it is returned as is, including a list filled from the API's
        // JSON, and no query runs.
        if (destinationLocations == null) {
            final DaoSession daoSession = this.daoSession;
            // A detached object gets a new empty list on every call and nothing is cached, so once
            // a session is attached the real rows can still be loaded; items added to that empty
            // list are not kept.
            if (daoSession == null) {
                return new ArrayList<>();
            }
            // The query runs outside the lock, so two threads may both query; the check inside the
            // lock keeps whichever result lands first and drops the other, so all later callers
            // see one list.
            List<DestinationLocation> destinationLocationsNew = daoSession.getDestinationLocationDao()._queryDestination_DestinationLocations(id);
            synchronized (this) {
                if (destinationLocations == null) {
                    destinationLocations = destinationLocationsNew;
                }
            }
        }
        // This is the cached list itself, not a copy; changing it changes what later calls return,
        // but this getter writes nothing to the database.
        return destinationLocations;
    }
}
