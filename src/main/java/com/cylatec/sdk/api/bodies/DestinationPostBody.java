/*
 * Plain fields that Gson writes as they are. The boxed Long dates are null when
 * ApiUtil.serverTimestamp was given no Date.
 */
package com.cylatec.sdk.api.bodies;

import java.util.List;

/**
 * One country of a posted trip; dates are ApiUtil.serverTimestamp values (epoch seconds).
 */
public class DestinationPostBody {
    public String countryCode;
    public List<DestinationLocationPostBody> destinationLocations;
    public Long entryDate;
    public Long exitDate;
}
