/*
 * Holds the SDK user as one row: the local key, the API id and the local key of the linked
 * UserSettings row. The settings object parsed from JSON sits beside these fields but is never
 * stored by TravellerDao.
 */
package com.cylatec.sdk.core.models;

import com.cylatec.sdk.core.models.concerns.BaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The SDK user, with a link to their settings.
 */
public class Traveller implements BaseModel {
    @Expose(serialize = false, deserialize = false) public static final transient String TAG = "Traveller";

    /**
     * Local row key. TravellerDao sets it from the SQLite row id after an insert.
     */
    private Long _id;
    /**
     * API identifier, kept in a UNIQUE column, so two rows can never share it.
     */
    private String id;
    /** Local row key of the linked row (a column); transient, so no API key can fill it. */
    private transient Long userSettings_id;

    /** JSON only, not stored. Settings as sent by the API; saved as a UserSettings row whose key goes to userSettings_id. */
    @SerializedName("settings")
    public UserSettings __settings__;

    /**
     * Argument order follows the table's column order, as TravellerDao.readEntity supplies the
     * values.
     */
    public Traveller(Long _id, String id, Long userSettings_id) {
        this._id = _id;
        this.id = id;
        this.userSettings_id = userSettings_id;
    }

    public Traveller() {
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

    public Long getUserSettings_id() {
        return userSettings_id;
    }

    public void setUserSettings_id(Long userSettings_id) {
        this.userSettings_id = userSettings_id;
    }
}
