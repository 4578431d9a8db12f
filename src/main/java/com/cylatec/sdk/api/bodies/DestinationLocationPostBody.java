/*
 * Plain fields: a city's display name, latitude and longitude as doubles.
 */
package com.cylatec.sdk.api.bodies;

/**
 * A city of a posted destination.
 */
public class DestinationLocationPostBody {
    public String friendlyName;
    public double latitude;
    public double longitude;
}
