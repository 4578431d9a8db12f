/*
 * Model for one map point: a local row key, an API id string, the id of its alert, and float
 * latitude and longitude. LocationDao stores the five plain fields, and the map clustering library
 * reads the point through getPosition. The JSON-only __location__ array has no column in
 * LocationDao.
 */
package com.cylatec.sdk.core.models;

import com.cylatec.sdk.core.models.concerns.BaseModel;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.maps.android.clustering.ClusterItem;

/**
 * Point of an alert on the map.
 */
public class Location implements BaseModel, ClusterItem {
    @Expose(serialize = false, deserialize = false) public static final transient String TAG = "Location";

    private Long _id;
    private String id;
    /**
     * Holds an alert's id string; LocationDao._queryAlert_Locations selects points by this value.
     */
    private String alertId;
    private Float latitude;
    private Float longitude;

    /** JSON only, not stored. Coordinates as sent by the API: [longitude, latitude]. */
    @SerializedName("location")
    public Float[] __location__;

    public Location(Long _id, String id, String alertId, Float latitude, Float longitude) {
        this._id = _id;
        this.id = id;
        this.alertId = alertId;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public Location() {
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

    public String getAlertId() {
        return alertId;
    }

    public void setAlertId(String alertId) {
        this.alertId = alertId;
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

    /**
     * Map position, or null while either coordinate is missing.
     */
    @Override
    public LatLng getPosition() {
        // LatLng takes doubles, so each Float is unboxed and widened. Checking for null first
        // avoids an unboxing NullPointerException. For example, latitude 1.5 with a null longitude
        // gives null.
        return (latitude == null || longitude == null) ? null : new LatLng(latitude, longitude);
    }
}
