/*
 * Stand-in for Google Play services' legacy Places API (com.google.android.gms.location.places
 * .AutocompleteFilter): Play services can't be had here (see README). Restricts a place search
 * to a country (ISO 3166-1 alpha-2 code, or null for any); the stand-in search takes any kind of
 * place, so the type filter changes nothing.
 */
package com.google.android.gms.location.places;

public final class AutocompleteFilter {
    public static final int TYPE_FILTER_CITIES = 5;

    private final String country;

    private AutocompleteFilter(String country) {
        this.country = country;
    }

    public String getCountry() {
        return country;
    }

    public static final class Builder {
        private String country;

        public Builder setTypeFilter(int typeFilter) {
            return this;
        }

        public Builder setCountry(String country) {
            this.country = country;
            return this;
        }

        public AutocompleteFilter build() {
            return new AutocompleteFilter(country);
        }
    }
}
