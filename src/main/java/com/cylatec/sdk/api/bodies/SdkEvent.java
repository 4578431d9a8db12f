/*
 * Holds one analytics event, filled only through the nested Builder's chained setters and read by
 * Gson through the private fields. Names and EventTypes are enums, so their constant names are
 * what gets written. The coordinates are boxed, so a missing location stays null instead of
 * becoming 0.
 */
package com.cylatec.sdk.api.bodies;

import android.support.annotation.Nullable;

import java.util.Date;

/**
 * An analytics event of the SDK: what happened (name, type), when, and where the device was (null
 * when no location is known). Plain fields, so it goes through Gson both ways (job extras).
 */
public class SdkEvent {
    private Date occurredAt;
    private Names name;
    private EventTypes eventType;
    private Double latitude;
    private Double longitude;

    /**
     * Where the event happened: the app, or the SDK screen.
     */
    public enum Names {
        AppStart, AppDestroyed,
        AdvisoriesIndex, AdvisoryDetails,
        AlertDetails, AlertsIndex,
        DiseaseDetails, DiseasesIndex,
        EmergNumbers,
        HospitalDetails, HospitalsIndex,
        MedicationDetails, MedicationsIndex,
        Safety,
        TripBuidlerTripSuccess, TripBuilderDestinations, TripBuilderIntro, TripBuilderTripActivities,
        TripBuilderTripType,
        VaccinationDetails, VaccinationsIndex
    }

    public enum EventTypes {
        AppStart, AppDestroyed, PageOpen, PageClose
    }

    public static class Builder {
        /**
         * Each Builder owns one event, and build returns that same object. Setters called after
         * build still change it, and a second build returns the same instance.
         */
        private final SdkEvent event = new SdkEvent();

        /**
         * The time is taken when this is called, not when build runs. If this is never called,
         * occurredAt stays null.
         */
        public Builder setOccurredAtNow() {
            event.occurredAt = new Date();
            return this;
        }

        public Builder setName(Names name) {
            event.name = name;
            return this;
        }

        public Builder setEventType(EventTypes eventType) {
            event.eventType = eventType;
            return this;
        }

        public Builder setLatitude(@Nullable Double latitude) {
            event.latitude = latitude;
            return this;
        }

        public Builder setLongitude(@Nullable Double longitude) {
            event.longitude = longitude;
            return this;
        }

        public SdkEvent build() {
            return event;
        }
    }
}
