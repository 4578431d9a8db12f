/*
 * Mutable fields. The boxed tripType stays null when unset, and destinations hold
 * DestinationPostBody entries.
 */
package com.cylatec.sdk.api.bodies;

import java.util.List;

/**
 * A trip as the trip builder sends it: its type code, activity codes and destinations.
 */
public class TripPostBody {
    public Integer tripType;
    public List<Integer> activities;
    public List<DestinationPostBody> destinations;
}
