/*
 * One image's main URL, stored by WebImageUrlsDao under a Long _id that stays null until the first
 * insert writes the new row id back.
 */
package com.cylatec.sdk.core.models;

import com.google.gson.annotations.Expose;

/**
 * URLs of one image (a country flag).
 */
public class WebImageUrls {
    /**
     * Static, transient and excluded from Gson both ways, so it is never instance data.
     */
    @Expose(serialize = false, deserialize = false) public static final transient String TAG = "WebImageUrls";

    private Long _id;
    private String main;

    public WebImageUrls(Long _id, String main) {
        this._id = _id;
        this.main = main;
    }

    public WebImageUrls() {
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getMain() {
        return main;
    }

    public void setMain(String main) {
        this.main = main;
    }

    @Override
    public String toString() {
        // Prints both fields; a null one shows as "null".
        return "WebImageUrls{_id=" + _id + ", main=" + main + "}";
    }
}
