/*
 * Stand-in for Google Play services' legacy Places API (com.google.android.gms.location.places
 * .AutocompleteFilter): Play services can't be had here (see README). Restricts a place search
 * to a kind of place and a country (ISO 3166-1 alpha-2 code, or null for any).
 */
package com.google.android.gms.location.places;

public final class AutocompleteFilter {
    public static final int TYPE_FILTER_NONE = 0;
    public static final int TYPE_FILTER_CITIES = 5;

    private final int typeFilter;
    private final String country;

    private AutocompleteFilter(int typeFilter, String country) {
        this.typeFilter = typeFilter;
        this.country = country;
    }

    public int getTypeFilter() {
        return typeFilter;
    }

    public String getCountry() {
        return country;
    }

    public static final class Builder {
        private int typeFilter = TYPE_FILTER_NONE;
        private String country;

        public Builder setTypeFilter(int typeFilter) {
            this.typeFilter = typeFilter;
            return this;
        }

        public Builder setCountry(String country) {
            this.country = country;
            return this;
        }

        public AutocompleteFilter build() {
            return new AutocompleteFilter(typeFilter, country);
        }
    }
}
