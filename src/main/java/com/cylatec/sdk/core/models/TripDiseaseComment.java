/*
 * Holds one comment row that links a trip, a disease and a country by their API string ids, plus
 * the comment text. TripDiseaseCommentDao maps it to and from its table.
 */
package com.cylatec.sdk.core.models;

import com.cylatec.sdk.core.models.concerns.BaseModel;
import com.google.gson.annotations.Expose;

/**
 * Comment of a trip on one disease in one country.
 */
public class TripDiseaseComment implements BaseModel {
    @Expose(serialize = false, deserialize = false) public static final transient String TAG = "TripDiseaseComment";

    /**
     * Local row key, filled in by the DAO after an insert.
     */
    private Long _id;
    private String id;
    /**
     * API id of the owning Trip (its id, not its _id). Trip.getTripDiseaseComments selects rows by
     * this value, so a comment with a null or different value never appears in that trip's list.
     */
    private String tripId;
    private String diseaseId;
    private String countryId;
    private String comment;

    /**
     * Argument order follows the table's column order, as TripDiseaseCommentDao.readEntity passes
     * the values.
     */
    public TripDiseaseComment(Long _id, String id, String tripId, String diseaseId, String countryId, String comment) {
        this._id = _id;
        this.id = id;
        this.tripId = tripId;
        this.diseaseId = diseaseId;
        this.countryId = countryId;
        this.comment = comment;
    }

    public TripDiseaseComment() {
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

    public String getDiseaseId() {
        return diseaseId;
    }

    public void setDiseaseId(String diseaseId) {
        this.diseaseId = diseaseId;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
