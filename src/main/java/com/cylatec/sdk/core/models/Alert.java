/*
 * Holds a safety alert both as a stored row, read and written by AlertDao, and as a JSON object.
 * On the JSON side, Gson fills the stored fields, the country_ids and disease_ids lists, and the
 * relation lists that are not transient. AlertDao.attachEntity hands a loaded or inserted alert
 * its DaoSession; the relation getters then query the matching DAO on first use and cache the
 * result. Locations, divisions, regions and sources are matched on the server id, while countries
 * and diseases go through join tables keyed by the local _id.
 */
package com.cylatec.sdk.core.models;

import com.cylatec.sdk.core.models.concerns.TimestampedModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Safety alert; linked to countries and diseases through join tables.
 */
public class Alert implements TimestampedModel {
    /**
     * Log tag; it is static and transient, so Gson never writes it.
     */
    @Expose(serialize = false, deserialize = false) public static final transient String TAG = "Alert";

    /**
     * Local row key, null until AlertDao inserts the alert; getCountries and getDiseases query
     * with it.
     */
    private Long _id;
    /**
     * Server key, kept UNIQUE in the table; the location, division, region and source lookups
     * match their alertId against it.
     */
    private String id;
    private String headline;
    private String body;
    private String bodyAdvice;
    private String topoJson;
    private Date updatedAt;
    /**
     * Stored by AlertDao as 0 or 1; null means the column holds NULL.
     */
    private Boolean read;
    /**
     * Stored as a single TEXT column through AlertDao's converter. It may be null here, but
     * getFullCountryIds hides that by returning an empty list.
     */
    private List<String> fullCountryIds;

    /** JSON only, not stored. Server ids of the countries the alert concerns; saved as join rows. */
    @SerializedName("country_ids")
    public List<String> __countryIds__;

    /** JSON only, not stored. Server ids of the diseases the alert concerns; saved as join rows. */
    @SerializedName("disease_ids")
    public List<String> __diseaseIds__;

    /*
     * Relations. A to-many getter resolves its list through the session on first access and caches
     * it; lists not marked transient are also filled from the API's JSON. Unlike greenDAO's
     * generated getters, a detached object (parsed from JSON, never saved) without the list gives
     * an empty list instead of throwing DaoException, so saving it can go on.
     */
    private List<Location> locations;
    private List<CountryDivision> countryDivisions;
    private List<CountryRegion> countryRegions;
    private List<AlertSource> sources;
    private transient List<Country> countries;
    private transient List<Disease> diseases;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Used by AlertDao.readEntity. It leaves the session and every relation list null, so the
     * getters query on first use once the DAO attaches a session.
     */
    public Alert(Long _id, String id, String headline, String body, String bodyAdvice, String topoJson, Date updatedAt, Boolean read, List<String> fullCountryIds) {
        this._id = _id;
        this.id = id;
        this.headline = headline;
        this.body = body;
        this.bodyAdvice = bodyAdvice;
        this.topoJson = topoJson;
        this.updatedAt = updatedAt;
        this.read = read;
        this.fullCountryIds = fullCountryIds;
    }

    /**
     * Leaves every field null; without a later __setDaoSession call, the relation getters return
     * fresh empty lists.
     */
    public Alert() {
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

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getBodyAdvice() {
        return bodyAdvice;
    }

    public void setBodyAdvice(String bodyAdvice) {
        this.bodyAdvice = bodyAdvice;
    }

    public String getTopoJson() {
        return topoJson;
    }

    public void setTopoJson(String topoJson) {
        this.topoJson = topoJson;
    }

    @Override
    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Boolean getRead() {
        return read;
    }

    public void setRead(Boolean read) {
        this.read = read;
    }

    public void setFullCountryIds(List<String> fullCountryIds) {
        this.fullCountryIds = fullCountryIds;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // AlertDao.attachEntity passes its session here; with a null session, every relation
        // getter falls back to an empty list.
        this.daoSession = daoSession;
    }

    /** Location rows whose alertId is this alert's id. */
    public List<Location> getLocations() {
        // The query runs outside the lock, so two threads may both run it. The lock only ensures
        // that the first result is the one cached and the later one is dropped. Once cached, the
        // list is kept even if the table changes.
        if (locations == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                // A new list on each call that is not cached, so items added to it are lost. This
                // path is taken only for an alert that has no session and no list from JSON.
                return new ArrayList<>();
            }
            // Matched on the server id, not on _id.
            List<Location> locationsNew = daoSession.getLocationDao()._queryAlert_Locations(id);
            synchronized (this) {
                if (locations == null) {
                    locations = locationsNew;
                }
            }
        }
        return locations;
    }

    /** CountryDivision rows whose alertId is this alert's id. */
    public List<CountryDivision> getCountryDivisions() {
        if (countryDivisions == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                return new ArrayList<>();
            }
            List<CountryDivision> countryDivisionsNew = daoSession.getCountryDivisionDao()._queryAlert_CountryDivisions(id);
            synchronized (this) {
                if (countryDivisions == null) {
                    countryDivisions = countryDivisionsNew;
                }
            }
        }
        return countryDivisions;
    }

    /** CountryRegion rows whose alertId is this alert's id. */
    public List<CountryRegion> getCountryRegions() {
        if (countryRegions == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                return new ArrayList<>();
            }
            List<CountryRegion> countryRegionsNew = daoSession.getCountryRegionDao()._queryAlert_CountryRegions(id);
            synchronized (this) {
                if (countryRegions == null) {
                    countryRegions = countryRegionsNew;
                }
            }
        }
        return countryRegions;
    }

    /** AlertSource rows whose alertId is this alert's id. */
    public List<AlertSource> getSources() {
        if (sources == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                return new ArrayList<>();
            }
            List<AlertSource> sourcesNew = daoSession.getAlertSourceDao()._queryAlert_Sources(id);
            synchronized (this) {
                if (sources == null) {
                    sources = sourcesNew;
                }
            }
        }
        return sources;
    }

    /** Country rows linked to this alert through JoinCountryWithAlert. */
    public List<Country> getCountries() {
        if (countries == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                return new ArrayList<>();
            }
            // Uses the local _id rather than id because the join table holds row keys, so the
            // alert must already have a row key for any country to be found.
            List<Country> countriesNew = daoSession.getCountryDao()._queryAlert_Countries(_id);
            synchronized (this) {
                if (countries == null) {
                    countries = countriesNew;
                }
            }
        }
        return countries;
    }

    /** Disease rows linked to this alert through JoinDiseaseWithAlert. */
    public List<Disease> getDiseases() {
        if (diseases == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                return new ArrayList<>();
            }
            List<Disease> diseasesNew = daoSession.getDiseaseDao()._queryAlert_Diseases(_id);
            synchronized (this) {
                if (diseases == null) {
                    diseases = diseasesNew;
                }
            }
        }
        return diseases;
    }

    /**
     * Ids of every country the alert covers in full, drawn whole on the map; empty when none.
     */
    public List<String> getFullCountryIds() {
        // Returns the stored list itself, not a copy, so changes to it change the alert. When the
        // field is null, it returns a new empty list each time, and AlertDao stores that in place
        // of NULL.
        return fullCountryIds != null ? fullCountryIds : new ArrayList<String>();
    }
}
