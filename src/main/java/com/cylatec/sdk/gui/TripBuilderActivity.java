/*
 * Holds the trip being built as static state that every TripBuilderActivity subclass shares, and
 * turns it into an API request. Subclass screens fill tripType, tripActivities and itinerary.
 * sendCreateOrUpdateTrip then runs in a runnable passed to AsyncUtil.runInBG: it flattens the
 * itinerary into destinations, sends an update when tripId is set or a create otherwise, stores
 * the returned trip in the local database, and reports the outcome through the callback. Because
 * these fields are static, their values outlive any single screen instance until something
 * overwrites them.
 */
package com.cylatec.sdk.gui;

import com.google.android.gms.maps.model.LatLng;
import com.cylatec.sdk.api.ApiUtil;
import com.cylatec.sdk.api.bodies.DestinationLocationPostBody;
import com.cylatec.sdk.api.bodies.DestinationPostBody;
import com.cylatec.sdk.api.bodies.SdkEvent;
import com.cylatec.sdk.api.bodies.TripPostBody;
import com.cylatec.sdk.api.bodies.TripWrapper;
import com.cylatec.sdk.core.CylatecConfig;
import com.cylatec.sdk.core.models.Trip;
import com.cylatec.sdk.core.util.AsyncUtil;
import com.cylatec.sdk.core.util.Callback;
import com.cylatec.sdk.core.util.DevLog;
import com.cylatec.sdk.core.util.Func;
import com.cylatec.sdk.gui.utils.ItineraryRow;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Response;

/**
 * The TripBuilder screen.
 *
 */
public abstract class TripBuilderActivity extends CylatecControllerActivity {
    /**
     * Static, so every builder screen reads and writes the same trip type; sendCreateOrUpdateTrip
     * sends its typ code.
     */
    protected static Trip.TripType tripType;
    /**
     * When non-null, sendCreateOrUpdateTrip updates the trip with this id instead of creating a
     * new one.
     */
    public static volatile String tripId = null;
    public static volatile CylatecConfig.TripBuilderConfig cfg = null;
    public static volatile Class<?> returnTo = null;
    public static volatile boolean building = false; // if we are in the middle of building another trip (to prevent clicking multiple times)

    protected TripBuilderActivity(SdkEvent.Names logicalNavName) {
        super(logicalNavName);
    }

    /**
     * Rows in display order; each City row is attached to the nearest Country row above it.
     */
    protected static List<ItineraryRow> itinerary = new ArrayList<>();
    /**
     * A set, so each activity is sent at most once however often it is selected.
     */
    protected static Set<Trip.Activity> tripActivities = new HashSet<>();

    /**
     * Whether the user selected this activity
     * @param activity the activity
     * @return if the user selected it
     */
    public boolean activitySelected(Trip.Activity activity) {
        return tripActivities.contains(activity);
    }

    /**
     * Send this trip to the API (possibly editing a trip with a given id, if applicable)
     */
    protected void sendCreateOrUpdateTrip(final Callback<Boolean> wasSuccess) {
        AsyncUtil.runInBG(new Runnable() {
            @Override
            public void run() {
                TripPostBody trip = new TripPostBody();
                trip.tripType = tripType.typ;
                // Copies the set into a list and maps each activity to its integer typ code; the
                // order follows the HashSet's iteration order, not the order of selection.
                trip.activities = Func.map(new ArrayList<Trip.Activity>(tripActivities), new Func.Mapper<Trip.Activity, Integer>() {
                    @Override
                    public Integer map(Trip.Activity obj) {
                        return obj.typ;
                    }
                });
                trip.destinations = new ArrayList<>();
                DestinationPostBody curDest = null;
                // Example: rows [Country A, City x, City y, Country B, City z] give two
                // destinations, A holding x and y and B holding z. A City row before any Country
                // row, or after a Country row whose country is null, finds curDest null and is
                // dropped.
                for (ItineraryRow row : itinerary) {
                    if (row.type == ItineraryRow.Type.Country) {
                        if (curDest != null) trip.destinations.add(curDest); // add the previous one
                        curDest = null; // reset for the next country

                        // make a new destination and push it
                        if (row.country != null) {
                            curDest = new DestinationPostBody();
                            curDest.countryCode = row.country.getCountryCode();
                            curDest.destinationLocations = new ArrayList<>();
                            curDest.entryDate = ApiUtil.serverTimestamp(row.enterDate);
                            curDest.exitDate = ApiUtil.serverTimestamp(row.exitDate);
                        }
                    } else if (row.type == ItineraryRow.Type.City) {
                        // Cities missing either coordinate are skipped.
                        if (curDest != null && row.latitude != null && row.longitude != null) {
                            // make a new destinationLoc and add it
                            DestinationLocationPostBody destLoc = new DestinationLocationPostBody();
                            destLoc.friendlyName = String.valueOf(row.cityName);
                            // Passing through LatLng clamps latitude to -90..90 and wraps
                            // longitude into -180..180, so a longitude of 190 is sent as -170.
                            LatLng ll = new LatLng(row.latitude, row.longitude);
                            destLoc.latitude = ll.latitude;
                            destLoc.longitude = ll.longitude;

                            curDest.destinationLocations.add(destLoc);
                        }
                    }
                }
                // The loop only adds a destination when the next Country row starts, so the final
                // one has to be added here.
                if (curDest != null) trip.destinations.add(curDest); // add the last one

                TripWrapper wrappedTrip = new TripWrapper();
                wrappedTrip.trip = trip;

                try {
                    Response<Trip> response;

                    if (tripId != null) { // if we're editing an existing trip
                        // execute() blocks this runnable until the reply arrives, so the database
                        // write and callback below run only after the server has answered.
                        response = ctrlr().requests.trips.update(wrappedTrip, tripId).execute();
                    } else {
                        response = ctrlr().requests.trips.create(wrappedTrip).execute();
                    }

                    if (response.isSuccessful()) {
                        // Save this trip in the database
                        ctrlr().db.trips.insertOrUpdate(response.body());

                        wasSuccess.run(true);
                    } else {
                        // Throwing sends a non-2xx reply into the same catch as network errors, so
                        // the callback receives false exactly once for either kind of failure.
                        throw new Exception("Create trip request was unsuccessful");
                    }
                } catch (Exception e) {
                    DevLog.f(e.getMessage());
                    wasSuccess.run(false);
                }
            }
        });
    }
}
