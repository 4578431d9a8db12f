/*
 * Holds one country record from the API and, once stored, its row in the COUNTRY table. Gson fills
 * the plain fields and the non-transient lists from JSON, and CountryDao maps the first thirteen
 * fields to columns in constructor order. CountryDao hands the object its session through
 * __setDaoSession, and the relation getters need that session. Before it is set, the list getters
 * return empty lists and getFlag throws. Each getter queries once and then caches its result.
 * Contact details, divisions, regions and hospitals match on the string id, while advisories and
 * alerts match on the local row key _id.
 */
package com.cylatec.sdk.core.models;

import com.cylatec.sdk.core.models.concerns.BaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import org.greenrobot.greendao.DaoException;
import java.util.ArrayList;
import java.util.List;

/**
 * Country with its safety texts, contact details, divisions, regions and flag.
 */
public class Country implements BaseModel {
    /**
     * Static and transient, so Gson never reads or writes it and it is not a table column.
     */
    @Expose(serialize = false, deserialize = false) public static final transient String TAG = "Country";

    /**
     * Local SQLite row key. It stays null until the first insert, when CountryDao writes the new
     * rowid back here. Advisory and alert lookups use this key, so they only find rows once the
     * country is stored.
     */
    private Long _id;
    /**
     * Key taken from the API and stored in the UNIQUE ID column. The contact detail, division,
     * region and hospital queries match their countryId column against this value.
     */
    private String id;
    private String countryCode;
    private String name;
    private String slug;
    private String secPersonal;
    private String secEmerNum;
    private String secExtViol;
    private String secPolUnr;
    private String secAreas;
    /**
     * Kept as a raw string and written unchanged to TOPO_JSON; nothing in this class parses it.
     */
    private String topoJson;
    private String travelStatus;
    /** Local row key of the linked row (a column); transient, so no API key can fill it. */
    private transient Long flag_id;

    /** JSON only, not stored. Flag image URLs; saved as a WebImageUrls row whose key goes to flag_id. */
    @SerializedName("flag")
    public WebImageUrls __flag__;

    /*
     * Relations. A to-many getter resolves its list through the session on first access and caches
     * it; lists not marked transient are also filled from the API's JSON. Unlike greenDAO's
     * generated getters, a detached object (parsed from JSON, never saved) without the list gives
     * an empty list instead of throwing DaoException, so saving it can go on.
     */
    private List<ContactDetail> contactDetails;
    private List<CountryDivision> countryDivisions;
    private List<CountryRegion> countryRegions;
    /**
     * These lists are transient, so Gson ignores them and only a session query can fill them.
     */
    private transient List<Hospital> hospitals;
    private transient List<Advisory> advisories;
    private transient List<Alert> alerts;
    /**
     * flag is the cached WebImageUrls row, and flag__resolvedKey is the flag_id value it was
     * loaded for. getFlag compares that key with flag_id to decide whether to reload.
     */
    private transient WebImageUrls flag;
    private transient Long flag__resolvedKey;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Used by CountryDao.readEntity. The parameter order equals the column order 0 to 12, so
     * reordering it means changing readEntity as well.
     */
    public Country(Long _id, String id, String countryCode, String name, String slug, String secPersonal, String secEmerNum, String secExtViol, String secPolUnr, String secAreas, String topoJson, String travelStatus, Long flag_id) {
        this._id = _id;
        this.id = id;
        this.countryCode = countryCode;
        this.name = name;
        this.slug = slug;
        this.secPersonal = secPersonal;
        this.secEmerNum = secEmerNum;
        this.secExtViol = secExtViol;
        this.secPolUnr = secPolUnr;
        this.secAreas = secAreas;
        this.topoJson = topoJson;
        this.travelStatus = travelStatus;
        this.flag_id = flag_id;
    }

    /**
     * Used when the object is built from JSON. Every field starts null, including daoSession, so
     * the relation getters behave as on a detached object.
     */
    public Country() {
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

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getSecPersonal() {
        return secPersonal;
    }

    public void setSecPersonal(String secPersonal) {
        this.secPersonal = secPersonal;
    }

    public String getSecEmerNum() {
        return secEmerNum;
    }

    public void setSecEmerNum(String secEmerNum) {
        this.secEmerNum = secEmerNum;
    }

    public String getSecExtViol() {
        return secExtViol;
    }

    public void setSecExtViol(String secExtViol) {
        this.secExtViol = secExtViol;
    }

    public String getSecPolUnr() {
        return secPolUnr;
    }

    public void setSecPolUnr(String secPolUnr) {
        this.secPolUnr = secPolUnr;
    }

    public String getSecAreas() {
        return secAreas;
    }

    public void setSecAreas(String secAreas) {
        this.secAreas = secAreas;
    }

    public String getTopoJson() {
        return topoJson;
    }

    public void setTopoJson(String topoJson) {
        this.topoJson = topoJson;
    }

    public String getTravelStatus() {
        return travelStatus;
    }

    public void setTravelStatus(String travelStatus) {
        this.travelStatus = travelStatus;
    }

    public Long getFlag_id() {
        return flag_id;
    }

    public void setFlag_id(Long flag_id) {
        this.flag_id = flag_id;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Set by CountryDao.attachEntity. The value is null when that DAO was built without a
        // session.
        this.daoSession = daoSession;
    }

    /** ContactDetail rows whose countryId is this country's id. */
    public List<ContactDetail> getContactDetails() {
        // A list already present, from an earlier query or from Gson, is returned as it is, and
        // the database is not queried again.
        if (contactDetails == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                // A new list is made on every call and is not stored, so anything added to it is
                // lost. A later call after attaching still runs the query.
                return new ArrayList<>();
            }
            // The query runs outside the lock, so two threads may both run it.
            List<ContactDetail> contactDetailsNew = daoSession.getContactDetailDao()._queryCountry_ContactDetails(id);
            synchronized (this) {
                // This second check keeps the result stored first, so every caller ends up with
                // the same list instance.
                if (contactDetails == null) {
                    contactDetails = contactDetailsNew;
                }
            }
        }
        return contactDetails;
    }

    /** CountryDivision rows whose countryId is this country's id. */
    public List<CountryDivision> getCountryDivisions() {
        if (countryDivisions == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                return new ArrayList<>();
            }
            List<CountryDivision> countryDivisionsNew = daoSession.getCountryDivisionDao()._queryCountry_CountryDivisions(id);
            synchronized (this) {
                if (countryDivisions == null) {
                    countryDivisions = countryDivisionsNew;
                }
            }
        }
        return countryDivisions;
    }

    /** CountryRegion rows whose countryId is this country's id. */
    public List<CountryRegion> getCountryRegions() {
        if (countryRegions == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                return new ArrayList<>();
            }
            List<CountryRegion> countryRegionsNew = daoSession.getCountryRegionDao()._queryCountry_CountryRegions(id);
            synchronized (this) {
                if (countryRegions == null) {
                    countryRegions = countryRegionsNew;
                }
            }
        }
        return countryRegions;
    }

    /** Hospital rows whose countryId is this country's id. */
    public List<Hospital> getHospitals() {
        if (hospitals == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                return new ArrayList<>();
            }
            // hospitals is transient, so this query is the only way the list is ever filled.
            List<Hospital> hospitalsNew = daoSession.getHospitalDao()._queryCountry_Hospitals(id);
            synchronized (this) {
                if (hospitals == null) {
                    hospitals = hospitalsNew;
                }
            }
        }
        return hospitals;
    }

    /** Advisory rows linked to this country through JoinCountryWithAdvisory. */
    public List<Advisory> getAdvisories() {
        if (advisories == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                return new ArrayList<>();
            }
            // Passes the local row key _id rather than id, because these relations go through join
            // tables keyed by row keys.
            List<Advisory> advisoriesNew = daoSession.getAdvisoryDao()._queryCountry_Advisories(_id);
            synchronized (this) {
                if (advisories == null) {
                    advisories = advisoriesNew;
                }
            }
        }
        return advisories;
    }

    /** Alert rows linked to this country through JoinCountryWithAlert. */
    public List<Alert> getAlerts() {
        if (alerts == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                return new ArrayList<>();
            }
            // Same pattern as getAdvisories: it uses _id, so it finds nothing useful before the
            // row has been inserted.
            List<Alert> alertsNew = daoSession.getAlertDao()._queryCountry_Alerts(_id);
            synchronized (this) {
                if (alerts == null) {
                    alerts = alertsNew;
                }
            }
        }
        return alerts;
    }

    /** To-one relationship, resolved on first access (and after flag_id changes). */
    public WebImageUrls getFlag() {
        Long __key = this.flag_id;
        // Reloads when nothing has been resolved yet or flag_id has changed. For example, if
        // resolvedKey is 4 and flag_id is set to 9, row 9 is loaded. While flag_id is null,
        // resolvedKey stays null, so every call goes back to the session.
        if (flag__resolvedKey == null || !flag__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                // Unlike the list getters, a detached object makes this getter throw instead of
                // returning an empty value.
                throw new DaoException("Entity is detached from DAO context");
            }
            WebImageUrls flagNew = daoSession.getWebImageUrlsDao().load(__key);
            // The lock sets flag and its resolved key together, so no reader sees one updated
            // without the other.
            synchronized (this) {
                flag = flagNew;
                flag__resolvedKey = __key;
            }
        }
        return flag;
    }
}
