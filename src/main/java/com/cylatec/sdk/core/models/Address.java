/*
 * A greenDAO entity for one hospital address, read and written by AddressDao through the all-args
 * constructor and the getters and setters. It has two keys: _id, the local row id that AddressDao
 * writes back after insert, and id, the API's string id, which the table keeps unique. Every field
 * is a nullable reference, so an absent value stays null.
 */
package com.cylatec.sdk.core.models;

import com.cylatec.sdk.core.models.concerns.BaseModel;
import com.google.gson.annotations.Expose;

/**
 * Postal address of a hospital.
 */
public class Address implements BaseModel {
    /**
     * Static and transient, so Gson skips it when reading or writing addresses.
     */
    @Expose(serialize = false, deserialize = false) public static final transient String TAG = "Address";

    private Long _id;
    private String id;
    private String address1;
    private String address2;
    private String city;
    private String province;
    private String countryCode;
    private String postalCode;

    /**
     * The argument order matches the column offsets 0 to 7 that AddressDao.readEntity passes in.
     */
    public Address(Long _id, String id, String address1, String address2, String city, String province, String countryCode, String postalCode) {
        this._id = _id;
        this.id = id;
        this.address1 = address1;
        this.address2 = address2;
        this.city = city;
        this.province = province;
        this.countryCode = countryCode;
        this.postalCode = postalCode;
    }

    /**
     * Lets Gson and callers create an empty address and fill it through the setters.
     */
    public Address() {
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

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }
}
