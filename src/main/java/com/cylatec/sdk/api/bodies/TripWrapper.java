/*
 * A single public, mutable field that callers set before sending.
 */
package com.cylatec.sdk.api.bodies;

/**
 * Body of trips.create and trips.update: {"trip": {...}}.
 */
public class TripWrapper {
    public TripPostBody trip;
}
