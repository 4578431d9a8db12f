/*
 * Retrofit endpoints that GET geocode/json, one by address and one by a latlng string, each
 * passing an API key as a query parameter.
 */
package com.cylatec.sdk.gui.apis;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GoogleMapsApi {

    @GET("geocode/json")
    Call<GeocodeResponse> geocode(@Query("address") String address, @Query("key") String apiKey);

    @GET("geocode/json")
    Call<GeocodeResponse> reverseGeocode(@Query("latlng") String latlng, @Query("key") String apiKey);

}
