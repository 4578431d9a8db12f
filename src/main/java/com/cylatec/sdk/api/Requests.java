/*
 * The constructor creates one Retrofit proxy per nested service interface from the given Retrofit
 * and exposes them as final fields. The Retrofit's base URL, client and converter decide where
 * calls go, which headers they carry and how JSON bodies are read and written. Each method returns
 * a Call that sends nothing until it is executed or enqueued. Reads are GETs, so they pick up
 * stored ETags; writes are POST or PUT with a wrapper body that the Gson converter serializes.
 */
package com.cylatec.sdk.api;

import com.cylatec.sdk.api.bodies.DeviceWrapper;
import com.cylatec.sdk.api.bodies.SdkEventWrapper;
import com.cylatec.sdk.api.bodies.TravellerWrapper;
import com.cylatec.sdk.api.bodies.TripSettingsWrapper;
import com.cylatec.sdk.api.bodies.TripWrapper;
import com.cylatec.sdk.core.models.Advisory;
import com.cylatec.sdk.core.models.Alert;
import com.cylatec.sdk.core.models.Country;
import com.cylatec.sdk.core.models.Disease;
import com.cylatec.sdk.core.models.Hospital;
import com.cylatec.sdk.core.models.Medication;
import com.cylatec.sdk.core.models.Traveller;
import com.cylatec.sdk.core.models.Trip;
import com.cylatec.sdk.core.models.Vaccination;
import com.cylatec.sdk.core.util.AlertJsonProxy;

import java.util.List;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * The Cylatec API's calls, one Retrofit service per area. Paths are relative to the API endpoint
 * and keep ids in the path, because ETags are stored by path.
 */
public class Requests {
    public final Trips trips;
    public final Vaccinations vaccinations;
    public final Hospitals hospitals;
    public final Advisories advisories;
    public final Users users;
    public final Diseases diseases;
    public final Medications medications;
    public final Alerts alerts;
    public final Countries countries;
    public final Analytics analytics;

    public Requests(Retrofit retrofit) {
        trips = retrofit.create(Trips.class);
        vaccinations = retrofit.create(Vaccinations.class);
        hospitals = retrofit.create(Hospitals.class);
        advisories = retrofit.create(Advisories.class);
        users = retrofit.create(Users.class);
        diseases = retrofit.create(Diseases.class);
        medications = retrofit.create(Medications.class);
        alerts = retrofit.create(Alerts.class);
        countries = retrofit.create(Countries.class);
        analytics = retrofit.create(Analytics.class);
    }

    /**
     * Trip reads and writes. create and update both send a TripWrapper; update also names the trip
     * in the path.
     */
    public interface Trips {
        /** No current trip: 204, a null body. */
        @GET("trips/current")
        Call<Trip> getCurrent();

        @GET("trips")
        Call<List<Trip>> getList();

        /**
         * With id 42 the path is trips/42, so each trip has its own stored ETag.
         */
        @GET("trips/{id}")
        Call<Trip> getById(@Path("id") String tripId);

        @POST("trips")
        Call<Trip> create(@Body TripWrapper trip);

        /**
         * The body comes first in the signature; Retrofit matches parameters by their annotations,
         * not by their position.
         */
        @PUT("trips/{id}")
        Call<Trip> update(@Body TripWrapper trip, @Path("id") String tripId);

        /**
         * A PUT, so the interceptor adds no If-None-Match header.
         */
        @PUT("trips/{id}/settings")
        Call<List<Empty>> changeSettings(@Body TripSettingsWrapper settings, @Path("id") String tripId);
    }

    public interface Vaccinations {
        @GET("vaccinations")
        Call<List<Vaccination>> getList();

        @GET("vaccinations/{id}")
        Call<Vaccination> getById(@Path("id") String vaccinationId);
    }

    /**
     * Hospitals three ways: for the current trip chosen by the server, for a given trip, or for a
     * given country.
     */
    public interface Hospitals {
        /** The hospitals of the countries of the traveller's current trip. */
        @GET("hospitals/nearby")
        Call<List<Hospital>> getNearby();

        /**
         * Each trip id gives its own path, e.g. trips/42/hospitals, and so its own ETag, separate
         * from getNearby's.
         */
        @GET("trips/{id}/hospitals")
        Call<List<Hospital>> getForTrip(@Path("id") String tripId);

        @GET("countries/{id}/hospitals")
        Call<List<Hospital>> getForCountry(@Path("id") String countryId);
    }

    /**
     * Advisories for a trip or for a country, each under its own path and so with its own ETag.
     */
    public interface Advisories {
        @GET("trips/{id}/advisories")
        Call<List<Advisory>> getForTrip(@Path("id") String tripId);

        @GET("countries/{id}/advisories")
        Call<List<Advisory>> getForCountry(@Path("id") String countryId);
    }

    /**
     * Reads and updates the signed-in traveller's profile and registers a device; there is no id,
     * since the token identifies the user.
     */
    public interface Users {
        @GET("users/profile")
        Call<Traveller> profile();

        /**
         * The DeviceWrapper body may carry a null token.
         */
        @POST("users/devices")
        Call<List<Empty>> addDevice(@Body DeviceWrapper device);

        @PUT("users/profile")
        Call<Traveller> update(@Body TravellerWrapper traveller);
    }

    /**
     * Full list, short list or a single disease by id.
     */
    public interface Diseases {
        @GET("diseases")
        Call<List<Disease>> getList();

        /** Names only. */
        @GET("diseases/short")
        Call<List<Disease>> getShortList();

        @GET("diseases/{id}")
        Call<Disease> getById(@Path("id") String diseaseId);
    }

    public interface Medications {
        @GET("medications")
        Call<List<Medication>> getList();

        @GET("medications/{id}")
        Call<Medication> getById(@Path("id") String medicationId);
    }

    /**
     * Unlike getTopPublic, the trip's alerts are read into AlertJsonProxy rather than into a plain
     * list.
     */
    public interface Alerts {
        @GET("alerts/{id}")
        Call<Alert> getById(@Path("id") String alertId);

        @GET("alerts/top_public")
        Call<List<Alert>> getTopPublic();

        @GET("trips/{id}/alerts")
        Call<AlertJsonProxy> getForTrip(@Path("id") String tripId);

        /**
         * The alert id goes in the path, and the body is empty.
         */
        @POST("alerts/{id}/read")
        Call<List<Empty>> markRead(@Path("id") String alertId);
    }

    /**
     * The four reads fill the same Country type with different amounts of data.
     */
    public interface Countries {
        /** Without map data. */
        @GET("countries")
        Call<List<Country>> getList();

        /** Names, codes and flags only. */
        @GET("countries/short")
        Call<List<Country>> getShortList();

        @GET("countries/{id}")
        Call<Country> getById(@Path("id") String countryId);

        /** The country's TopoJSON, divisions and regions. */
        @GET("countries/{id}/map_data")
        Call<Country> getMapData(@Path("id") String countryId);
    }

    /**
     * A POST, so events are never conditional on an ETag.
     */
    public interface Analytics {
        @POST("analytics/sdk_events")
        Call<List<Empty>> sendSdkEvent(@Body SdkEventWrapper event);
    }
}
