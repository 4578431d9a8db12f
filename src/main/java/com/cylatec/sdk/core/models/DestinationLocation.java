/*
 * Plain data holder for a named point with coordinates that belongs to a destination through
 * destinationId, read and written by DestinationLocationDao; it has no relations and keeps no
 * session.
 */
package com.cylatec.sdk.core.models;

import com.cylatec.sdk.core.models.concerns.BaseModel;
import com.google.gson.annotations.Expose;

/**
 * Place (city) within a destination.
 */
public class DestinationLocation implements BaseModel {
    @Expose(serialize = false, deserialize = false) public static final transient String TAG = "DestinationLocation";

    /**
     * _id is the local row key the DAO fills in after insert; id is a separate string key kept in
     * a UNIQUE column.
     */
    private Long _id;
    private String id;
    private String destinationId;
    private String friendlyName;
    private Double latitude;
    private Double longitude;

    /**
     * Arguments follow the table's column order, which is the order in which
     * DestinationLocationDao.readEntity passes cursor values, with null kept for NULL columns.
     */
    public DestinationLocation(Long _id, String id, String destinationId, String friendlyName, Double latitude, Double longitude) {
        this._id = _id;
        this.id = id;
        this.destinationId = destinationId;
        this.friendlyName = friendlyName;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public DestinationLocation() {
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

    public String getDestinationId() {
        return destinationId;
    }

    public void setDestinationId(String destinationId) {
        this.destinationId = destinationId;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public void setFriendlyName(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}
