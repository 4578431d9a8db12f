/*
 * Models one itinerary row: a Type tag plus optional city, country, coordinates, enter and exit
 * dates and a map Marker, all held in public mutable fields. Rows are made directly or through
 * Builder, and equals(ItineraryRow) compares only the fields that matter for City and Country
 * rows.
 */
package com.cylatec.sdk.gui.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.maps.model.Marker;
import com.cylatec.sdk.core.models.Country;

import java.util.Date;

/**
 * Object to hold a row of the itinerary.
 */

public class ItineraryRow {

    /**
     * Each constant carries a fixed numeric id, and forType maps an id back to its constant.
     */
    public enum Type {
        Title(0), Country(1), City(2),
        AddCountry(3), AddCity(4),
        None(99);

        public final int id;

        Type(int id) {
            this.id = id;
        }

        /**
         * A linear scan over values(); forType(4) gives AddCity, and an unknown id such as 5 gives
         * None.
         */
        public static Type forType(int id) {
            for(Type t : values()) {
                if(id == t.id) return t;
            }
            return None;
        }
    }

    @NonNull
    public Type type;
    @Nullable
    public String cityName;
    @Nullable
    public Country country;
    @Nullable
    public Double latitude;
    @Nullable
    public Double longitude;
    @Nullable
    public Date enterDate;
    @Nullable
    public Date exitDate;
    @Nullable
    public Marker marker;

    public ItineraryRow(@NonNull Type type) {
        this.type = type;
    }

    /**
     * Takes an ItineraryRow rather than Object, so it overloads equals and is chosen only when the
     * argument's static type is ItineraryRow; row must be non-null. Rows of any type other than
     * City or Country are equal whenever their types match, and marker is never compared.
     */
    public boolean equals(ItineraryRow row) {
        if(row.type != type) {
            return false;
        }
        boolean equal = true;
        if(type == Type.City) {
            // The first field missing from the other row decides the result.
            if(row.country == null) {
                // For example, if both rows have a country but no city name, they count as equal
                // even when their countries or coordinates differ.
                equal = country == null;
            } else if(row.cityName == null) {
                equal = cityName == null;
            } else if(row.latitude == null) {
                equal = latitude == null;
            } else if(row.longitude == null) {
                equal = longitude == null;
            } else {
                // City rows compare countries with Country.equals, whereas Country rows below
                // compare only country ids.
                equal = row.country.equals(country);
                equal = equal && row.cityName.equals(cityName);
                equal = equal && row.latitude.equals(latitude);
                equal = equal && row.longitude.equals(longitude);
            }
        } else if(type == Type.Country) {
            if(row.country == null) {
                equal = country == null;
            } else if(row.enterDate == null) {
                equal = enterDate == null;
            } else if(row.exitDate == null) {
                equal = exitDate == null;
            } else {
                // The check that this row's country is non-null matters here, because only the
                // other row's fields were tested above.
                equal = country != null && row.country.getId().equals(country.getId());
                equal = equal && row.enterDate.equals(enterDate);
                equal = equal && row.exitDate.equals(exitDate);
            }
        }
        return equal;
    }

    /**
     * Each setter writes straight into one row and returns the builder, so calls can be chained.
     */
    public static class Builder {

        private ItineraryRow ir;

        public Builder(@NonNull Type type) {
            ir = new ItineraryRow(type);
        }

        public Builder setCountry(@NonNull Country c) {
            ir.country = c;
            return this;
        }

        public Builder setCityName(@NonNull String cityName) {
            ir.cityName = cityName;
            return this;
        }

        public Builder setLatitude(double latitude) {
            ir.latitude = latitude;
            return this;
        }

        public Builder setLongitude(double longitude) {
            ir.longitude = longitude;
            return this;
        }

        public Builder setEnterDate(@NonNull Date d) {
            ir.enterDate = d;
            return this;
        }

        public Builder setExitDate(@NonNull Date d) {
            ir.exitDate = d;
            return this;
        }

        public Builder setMarker(@NonNull Marker m) {
            ir.marker = m;
            return this;
        }

        /**
         * Returns the same instance on every call, so setters called after build() still change
         * the row already returned.
         */
        public ItineraryRow build() {
            return ir;
        }
    }
}
