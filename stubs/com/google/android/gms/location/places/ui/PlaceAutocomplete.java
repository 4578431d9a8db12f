/*
 * Stand-in for Google Play services' legacy Places API (com.google.android.gms.location.places
 * .ui.PlaceAutocomplete): Play services can't be had here (see README). IntentBuilder builds the
 * Intent that asks for a place search (action ACTION_AUTOCOMPLETE, the filter's country as an
 * extra); whoever answers it returns the picked place in the result Intent under EXTRA_NAME,
 * EXTRA_LATITUDE and EXTRA_LONGITUDE, or, with RESULT_ERROR, the error's message under
 * EXTRA_STATUS_MESSAGE.
 */
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

public final class PlaceAutocomplete {
    public static final int MODE_OVERLAY = 2;
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER + 1;

    public static final String ACTION_AUTOCOMPLETE = "com.google.android.gms.location.places.ui.AUTOCOMPLETE";
    public static final String EXTRA_COUNTRY = "country";
    public static final String EXTRA_NAME = "place_name";
    public static final String EXTRA_LATITUDE = "place_latitude";
    public static final String EXTRA_LONGITUDE = "place_longitude";
    public static final String EXTRA_STATUS_MESSAGE = "status_message";

    private PlaceAutocomplete() {
    }

    /** The place picked, or null when the result holds none. */
    public static Place getPlace(Context context, Intent result) {
        if (result == null || !result.hasExtra(EXTRA_NAME)) {
            return null;
        }
        final String name = result.getStringExtra(EXTRA_NAME);
        // A missing latitude or longitude extra reads as 0.0, so a result holding only a name
        // gives a place at 0,0.
        final LatLng latLng = new LatLng(result.getDoubleExtra(EXTRA_LATITUDE, 0.0),
                result.getDoubleExtra(EXTRA_LONGITUDE, 0.0));
        return new Place() {
            @Override
            public CharSequence getName() {
                return name;
            }

            @Override
            public LatLng getLatLng() {
                return latLng;
            }
        };
    }

    public static Status getStatus(Context context, Intent result) {
        return new Status(result == null ? null : result.getStringExtra(EXTRA_STATUS_MESSAGE));
    }

    public static class IntentBuilder {
        private AutocompleteFilter filter;

        /** The stand-in has one way of showing the search, so the mode changes nothing. */
        public IntentBuilder(int mode) {
        }

        public IntentBuilder setFilter(AutocompleteFilter filter) {
            this.filter = filter;
            return this;
        }

        /**
         * Never throws either declared exception, unlike Play services, where missing or outdated
         * Play services does; the Intent names only the action, so it reaches whichever activity
         * declares ACTION_AUTOCOMPLETE.
         */
        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            Intent intent = new Intent(ACTION_AUTOCOMPLETE);
            if (filter != null) {
                intent.putExtra(EXTRA_COUNTRY, filter.getCountry());
            }
            return intent;
        }
    }
}
