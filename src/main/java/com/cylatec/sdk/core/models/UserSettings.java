/*
 * Plain data holder for one traveller's notification and check-in switches, with a local _id and a
 * string id like the other models. Every switch is a boxed Boolean, so each can be true, false or
 * unset. Values go in through the full constructor or the setters and come back unchanged through
 * the getters; nothing here checks or defaults them.
 */
package com.cylatec.sdk.core.models;

import com.cylatec.sdk.core.models.concerns.BaseModel;
import com.google.gson.annotations.Expose;

/**
 * Notification settings of the traveller.
 */
public class UserSettings implements BaseModel {
    /**
     * Static and transient, and marked for Gson to skip, so it never becomes a JSON field.
     */
    @Expose(serialize = false, deserialize = false) public static final transient String TAG = "UserSettings";

    /**
     * Local row key, separate from the string id. It stays null until something assigns it through
     * set_id.
     */
    private Long _id;
    private String id;
    /**
     * Links these settings to a traveller by string id. Nothing here checks that such a traveller
     * exists.
     */
    private String travellerId;
    /**
     * Boxed, so null means no value was given, which is distinct from false. The same holds for
     * every switch below.
     */
    private Boolean sendTripAlertPush;
    private Boolean sendTripAlertEmail;
    private Boolean sendAllGoodPush;
    private Boolean sendAllGoodEmail;
    private Boolean checkInWithLocation;
    private Boolean followAfterCommentReport;
    private Boolean communityRewardEmail;
    private Boolean communityRewardPush;
    private Boolean communityProximityEmail;
    private Boolean communityProximityPush;

    /**
     * Arguments are positional, and all after travellerId are Booleans, so swapping two of them
     * still compiles. Keep the argument order the same as the field order.
     */
    public UserSettings(Long _id, String id, String travellerId, Boolean sendTripAlertPush, Boolean sendTripAlertEmail, Boolean sendAllGoodPush, Boolean sendAllGoodEmail, Boolean checkInWithLocation, Boolean followAfterCommentReport, Boolean communityRewardEmail, Boolean communityRewardPush, Boolean communityProximityEmail, Boolean communityProximityPush) {
        this._id = _id;
        this.id = id;
        this.travellerId = travellerId;
        this.sendTripAlertPush = sendTripAlertPush;
        this.sendTripAlertEmail = sendTripAlertEmail;
        this.sendAllGoodPush = sendAllGoodPush;
        this.sendAllGoodEmail = sendAllGoodEmail;
        this.checkInWithLocation = checkInWithLocation;
        this.followAfterCommentReport = followAfterCommentReport;
        this.communityRewardEmail = communityRewardEmail;
        this.communityRewardPush = communityRewardPush;
        this.communityProximityEmail = communityProximityEmail;
        this.communityProximityPush = communityProximityPush;
    }

    /**
     * Leaves every field null, including all switches.
     */
    public UserSettings() {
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

    public String getTravellerId() {
        return travellerId;
    }

    public void setTravellerId(String travellerId) {
        this.travellerId = travellerId;
    }

    /**
     * Returns null when unset. Assigning that result to a primitive boolean throws
     * NullPointerException, while Boolean.TRUE.equals(...) treats null as false.
     */
    public Boolean getSendTripAlertPush() {
        return sendTripAlertPush;
    }

    public void setSendTripAlertPush(Boolean sendTripAlertPush) {
        this.sendTripAlertPush = sendTripAlertPush;
    }

    public Boolean getSendTripAlertEmail() {
        return sendTripAlertEmail;
    }

    public void setSendTripAlertEmail(Boolean sendTripAlertEmail) {
        this.sendTripAlertEmail = sendTripAlertEmail;
    }

    public Boolean getSendAllGoodPush() {
        return sendAllGoodPush;
    }

    public void setSendAllGoodPush(Boolean sendAllGoodPush) {
        this.sendAllGoodPush = sendAllGoodPush;
    }

    public Boolean getSendAllGoodEmail() {
        return sendAllGoodEmail;
    }

    public void setSendAllGoodEmail(Boolean sendAllGoodEmail) {
        this.sendAllGoodEmail = sendAllGoodEmail;
    }

    /**
     * Same null rule as the other switch getters: an unset value comes back as null, not false.
     */
    public Boolean getCheckInWithLocation() {
        return checkInWithLocation;
    }

    public void setCheckInWithLocation(Boolean checkInWithLocation) {
        this.checkInWithLocation = checkInWithLocation;
    }

    public Boolean getFollowAfterCommentReport() {
        return followAfterCommentReport;
    }

    public void setFollowAfterCommentReport(Boolean followAfterCommentReport) {
        this.followAfterCommentReport = followAfterCommentReport;
    }

    public Boolean getCommunityRewardEmail() {
        return communityRewardEmail;
    }

    public void setCommunityRewardEmail(Boolean communityRewardEmail) {
        this.communityRewardEmail = communityRewardEmail;
    }

    public Boolean getCommunityRewardPush() {
        return communityRewardPush;
    }

    public void setCommunityRewardPush(Boolean communityRewardPush) {
        this.communityRewardPush = communityRewardPush;
    }

    public Boolean getCommunityProximityEmail() {
        return communityProximityEmail;
    }

    public void setCommunityProximityEmail(Boolean communityProximityEmail) {
        this.communityProximityEmail = communityProximityEmail;
    }

    public Boolean getCommunityProximityPush() {
        return communityProximityPush;
    }

    public void setCommunityProximityPush(Boolean communityProximityPush) {
        this.communityProximityPush = communityProximityPush;
    }
}
