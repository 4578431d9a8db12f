/*
 * Nests one TravellerPostBody under traveller; the reference is fixed at construction.
 */
package com.cylatec.sdk.api.bodies;

/**
 * Body of users.update: {"traveller": {...}}.
 */
public class TravellerWrapper {
    public final TravellerPostBody traveller;

    public TravellerWrapper(TravellerPostBody traveller) {
        this.traveller = traveller;
    }
}
