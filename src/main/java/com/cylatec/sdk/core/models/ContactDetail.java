/*
 * Holds one contact entry, such as a phone number, web address or emergency number, tied to a
 * hospital or a country through hospitalId and countryId. The kind of entry is stored as an
 * integer code in typ and mapped to the nested Type enum only when asked. The greenDAO
 * ContactDetailDao stores it, and the BaseModel ID accessors expose both keys.
 */
package com.cylatec.sdk.core.models;

import android.support.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.cylatec.sdk.core.models.concerns.BaseModel;

/**
 * Contact details for a hospital or a country
 */

public class ContactDetail implements BaseModel {
    @Expose(serialize = false, deserialize = false) public static final transient String TAG = "ContactDetail";

    /**
     * The typ field stores each constant's integer code, so a code must never change once rows
     * exist. Codes above 80 count as emergency services.
     */
    public enum Type {
        OfficePhone(0),
        Fax(1),
        HomePhone(2),
        MobilePhone(3),
        WebAddress(4),
        EmailAddress(5),
        Police(90),
        Fire(91),
        Ambulance(92),
        AllEmergency(98),
        Other(99);

        private final int code;

        Type(int code) {
            this.code = code;
        }

        /**
         * This overload reads typ.code, so typ must not be null.
         */
        public static boolean isEmergency(Type typ) {
            return (typ.code > 80);
        }

        /**
         * Takes a raw code that need not match any constant. For example, 85 returns true and 5
         * returns false.
         */
        public static boolean isEmergency(int code) {
            return (code > 80);
        }

        public int getCode() {
            return code;
        }

        /**
         * Scans the constants in declaration order and stops at the first whose code matches. It
         * returns null for a code with no constant, such as 7.
         */
        public static @Nullable Type fromCode(int code) {
            Type retType = null;
            for (Type t: Type.values()) {
                if (t.getCode() == code) {
                    retType = t;
                    break;
                }
            }
            return retType;
        }
    }

    /**
     * The numeric local database key, kept apart from the string id below.
     */
    private Long _id;
    private String id;

    private String hospitalId;
    private String countryId;

    /**
     * A Type code. It may hold a value that no constant matches.
     */
    private Integer typ;
    private String val;

    private String note;
    private Integer order;

    /**
     * typ is unboxed to int, so a null typ throws NullPointerException. A code with no constant,
     * such as 50, returns null.
     */
    public Type getTypeEnum() {
        return Type.fromCode(typ);
    }

    public ContactDetail(Long _id, String id, String hospitalId, String countryId, Integer typ, String val, String note, Integer order) {
        this._id = _id;
        this.id = id;
        this.hospitalId = hospitalId;
        this.countryId = countryId;
        this.typ = typ;
        this.val = val;
        this.note = note;
        this.order = order;
    }

    /**
     * Leaves every field null, so the object must be filled through its setters.
     */
    public ContactDetail() {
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

    public Integer getTyp() {
        return typ;
    }

    public void setTyp(Integer typ) {
        this.typ = typ;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }
}
