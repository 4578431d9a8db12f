/*
 * Holds one source link of an alert as a plain row object that AlertSourceDao stores in
 * ALERT_SOURCE. It ties to its alert by alertId, which holds the alert's server id rather than its
 * local _id.
 */
package com.cylatec.sdk.core.models;

import com.cylatec.sdk.core.models.concerns.BaseModel;
import com.google.gson.annotations.Expose;

/**
 * Source (link) of an alert.
 */
public class AlertSource implements BaseModel {
    /**
     * Log tag; it is static and transient, so Gson skips it.
     */
    @Expose(serialize = false, deserialize = false) public static final transient String TAG = "AlertSource";

    private Long _id;
    private String id;
    /**
     * AlertSourceDao's relation query compares this with Alert.getId(), so it must hold the server
     * id for Alert.getSources() to find this row.
     */
    private String alertId;
    private String host;
    private String url;

    public AlertSource(Long _id, String id, String alertId, String host, String url) {
        this._id = _id;
        this.id = id;
        this.alertId = alertId;
        this.host = host;
        this.url = url;
    }

    public AlertSource() {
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

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
