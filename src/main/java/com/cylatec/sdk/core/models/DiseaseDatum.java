/*
 * Holds the text sections that describe a disease, tied to it by diseaseId, plus lazily loaded
 * lists of medications and vaccinations. Both lists can arrive filled from the API's JSON.
 * Otherwise the getters load them on first use through the session that DiseaseDatumDao sets with
 * __setDaoSession, keyed by this row's local _id, and keep the result.
 */
package com.cylatec.sdk.core.models;

import com.cylatec.sdk.core.models.concerns.BaseModel;
import com.google.gson.annotations.Expose;
import java.util.ArrayList;
import java.util.List;

/**
 * Description of a disease, with the medications and vaccinations against it.
 */
public class DiseaseDatum implements BaseModel {
    @Expose(serialize = false, deserialize = false) public static final transient String TAG = "DiseaseDatum";

    private Long _id;
    private String id;
    /**
     * Holds the owning Disease's string id, the value Disease.getData searches DISEASE_DATUM by.
     */
    private String diseaseId;
    private String description;
    private String transmission;
    private String susceptibility;
    private String symptoms;
    private String prevention;
    private String treatment;

    /*
     * Relations. A to-many getter resolves its list through the session on first access and caches
     * it; lists not marked transient are also filled from the API's JSON. Unlike greenDAO's
     * generated getters, a detached object (parsed from JSON, never saved) without the list gives
     * an empty list instead of throwing DaoException, so saving it can go on.
     */
    private List<Medication> medications;
    /**
     * Since neither list is transient, a list parsed from JSON is already non-null, and its getter
     * returns it without any query.
     */
    private List<Vaccination> vaccinations;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Parameters follow the DISEASE_DATUM column order, which is how DiseaseDatumDao.readEntity
     * passes them; the relation lists start out null.
     */
    public DiseaseDatum(Long _id, String id, String diseaseId, String description, String transmission, String susceptibility, String symptoms, String prevention, String treatment) {
        this._id = _id;
        this.id = id;
        this.diseaseId = diseaseId;
        this.description = description;
        this.transmission = transmission;
        this.susceptibility = susceptibility;
        this.symptoms = symptoms;
        this.prevention = prevention;
        this.treatment = treatment;
    }

    public DiseaseDatum() {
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

    public String getDiseaseId() {
        return diseaseId;
    }

    public void setDiseaseId(String diseaseId) {
        this.diseaseId = diseaseId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTransmission() {
        return transmission;
    }

    public void setTransmission(String transmission) {
        this.transmission = transmission;
    }

    public String getSusceptibility() {
        return susceptibility;
    }

    public void setSusceptibility(String susceptibility) {
        this.susceptibility = susceptibility;
    }

    public String getSymptoms() {
        return symptoms;
    }

    public void setSymptoms(String symptoms) {
        this.symptoms = symptoms;
    }

    public String getPrevention() {
        return prevention;
    }

    public void setPrevention(String prevention) {
        this.prevention = prevention;
    }

    public String getTreatment() {
        return treatment;
    }

    public void setTreatment(String treatment) {
        this.treatment = treatment;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    /** Medication rows linked to this diseasedatum through JoinDiseaseDatumWithMedication. */
    public List<Medication> getMedications() {
        // A missing session gives a fresh, uncached empty list, so a later call after attaching
        // can still query. The query runs outside the lock, so racing threads may each query, but
        // only the first result is kept and returned to both.
        if (medications == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                return new ArrayList<>();
            }
            // Passes the local row key _id, unlike Disease.getData, which passes a string id.
            List<Medication> medicationsNew = daoSession.getMedicationDao()._queryDiseaseDatum_Medications(_id);
            synchronized (this) {
                if (medications == null) {
                    medications = medicationsNew;
                }
            }
        }
        return medications;
    }

    /** Vaccination rows linked to this diseasedatum through JoinDiseaseDatumWithVaccination. */
    public List<Vaccination> getVaccinations() {
        if (vaccinations == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                return new ArrayList<>();
            }
            // Same pattern as getMedications, keyed by _id and cached after the first query.
            List<Vaccination> vaccinationsNew = daoSession.getVaccinationDao()._queryDiseaseDatum_Vaccinations(_id);
            synchronized (this) {
                if (vaccinations == null) {
                    vaccinations = vaccinationsNew;
                }
            }
        }
        return vaccinations;
    }
}
