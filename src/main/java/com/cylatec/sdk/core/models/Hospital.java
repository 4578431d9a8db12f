/*
 * Holds one hospital in two forms: the JSON model from the API and a row of the HOSPITAL table. It
 * also serves as a map cluster item. Gson fills the plain fields plus the raw __address__ and
 * __location__ values, and HospitalDao reads and writes the twelve stored fields. On attach,
 * HospitalDao hands over the DaoSession that the relation getters need. Contact details and the
 * address are then loaded lazily through that session and cached, so getAddress works only on a
 * hospital loaded or saved through the DAO.
 */
package com.cylatec.sdk.core.models;

import com.cylatec.sdk.core.models.concerns.TimestampedModel;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.maps.android.clustering.ClusterItem;
import org.greenrobot.greendao.DaoException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Hospital with its address and contact details.
 */
public class Hospital implements TimestampedModel, ClusterItem {
    /**
     * Static and transient, so neither Gson nor the table ever holds it.
     */
    @Expose(serialize = false, deserialize = false) public static final transient String TAG = "Hospital";

    /**
     * Local row key. It is null on objects parsed from JSON until an insert writes the new row id
     * back through HospitalDao.updateKeyAfterInsert.
     */
    private Long _id;
    /**
     * Id from the API. The ID column is UNIQUE, and getContactDetails matches ContactDetail rows
     * on this value rather than on _id.
     */
    private String id;
    private String countryId;
    private String name;
    private String description;
    /**
     * Float in memory, REAL in the table; getPosition needs both this and longitude.
     */
    private Float latitude;
    private Float longitude;
    /**
     * Three states: null is stored as NULL, and true and false as 1 and 0.
     */
    private Boolean starred;
    private Boolean emergency;
    private Boolean accrJci;
    /** Local row key of the linked row (a column); transient, so no API key can fill it. */
    private transient Long address_id;
    /**
     * Stored as epoch milliseconds.
     */
    private Date updatedAt;

    /** JSON only, not stored. Address as sent by the API; saved as an Address row whose key goes to address_id. */
    @SerializedName("address")
    public Address __address__;

    /** JSON only, not stored. Coordinates as sent by the API: [longitude, latitude]. */
    @SerializedName("location")
    public List<Float> __location__;

    /*
     * Relations. A to-many getter resolves its list through the session on first access and caches
     * it; lists not marked transient are also filled from the API's JSON. Unlike greenDAO's
     * generated getters, a detached object (parsed from JSON, never saved) without the list gives
     * an empty list instead of throwing DaoException, so saving it can go on.
     */
    private List<ContactDetail> contactDetails;
    /**
     * Cached result of getAddress, valid only for the key held in address__resolvedKey.
     */
    private transient Address address;
    /**
     * The address_id value the cached address was loaded for; null means nothing has been loaded
     * yet.
     */
    private transient Long address__resolvedKey;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Argument order follows the column order HospitalDao.readEntity reads from the cursor, so
     * adding a column means changing both together.
     */
    public Hospital(Long _id, String id, String countryId, String name, String description, Float latitude, Float longitude, Boolean starred, Boolean emergency, Boolean accrJci, Long address_id, Date updatedAt) {
        this._id = _id;
        this.id = id;
        this.countryId = countryId;
        this.name = name;
        this.description = description;
        this.latitude = latitude;
        this.longitude = longitude;
        this.starred = starred;
        this.emergency = emergency;
        this.accrJci = accrJci;
        this.address_id = address_id;
        this.updatedAt = updatedAt;
    }

    public Hospital() {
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

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Float getLatitude() {
        return latitude;
    }

    public void setLatitude(Float latitude) {
        this.latitude = latitude;
    }

    public Float getLongitude() {
        return longitude;
    }

    public void setLongitude(Float longitude) {
        this.longitude = longitude;
    }

    public Boolean getStarred() {
        return starred;
    }

    public void setStarred(Boolean starred) {
        this.starred = starred;
    }

    public Boolean getEmergency() {
        return emergency;
    }

    public void setEmergency(Boolean emergency) {
        this.emergency = emergency;
    }

    public Boolean getAccrJci() {
        return accrJci;
    }

    public void setAccrJci(Boolean accrJci) {
        this.accrJci = accrJci;
    }

    public Long getAddress_id() {
        return address_id;
    }

    public void setAddress_id(Long address_id) {
        this.address_id = address_id;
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

    /** ContactDetail rows whose hospitalId is this hospital's id. */
    public List<ContactDetail> getContactDetails() {
        if (contactDetails == null) {
            // Copied to a local so a concurrent __setDaoSession cannot change it between the null
            // check and the query.
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                // This empty list is not cached, so once the object is attached a later call still
                // runs the query.
                return new ArrayList<>();
            }
            // Runs outside the lock. If two threads race, both query, but the check below keeps
            // only the first list.
            List<ContactDetail> contactDetailsNew = daoSession.getContactDetailDao()._queryHospital_ContactDetails(id);
            synchronized (this) {
                if (contactDetails == null) {
                    contactDetails = contactDetailsNew;
                }
            }
        }
        return contactDetails;
    }

    /** To-one relationship, resolved on first access (and after address_id changes). */
    public Address getAddress() {
        Long __key = this.address_id;
        // Reloads when nothing is resolved yet or address_id has moved on. For example, a cached
        // key of 5 with address_id now 7 triggers a load of row 7.
        if (address__resolvedKey == null || !address__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                // Unlike getContactDetails, a detached object fails here instead of getting an
                // empty value.
                throw new DaoException("Entity is detached from DAO context");
            }
            Address addressNew = daoSession.getAddressDao().load(__key);
            synchronized (this) {
                address = addressNew;
                address__resolvedKey = __key;
            }
        }
        return address;
    }

    /**
     * Map position, or null while either coordinate is missing.
     */
    @Override
    public LatLng getPosition() {
        // The Float values are widened to double, so latitude 48.2f and longitude 16.4f give a
        // LatLng of about (48.2, 16.4); a null in either gives no position.
        return (latitude == null || longitude == null) ? null : new LatLng(latitude, longitude);
    }
}
