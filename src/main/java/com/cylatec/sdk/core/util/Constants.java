/*
 * Holds shared constants: push message types under Enums and a default camera under Maps. The
 * camera update is built when Maps is first loaded, and CameraUpdateFactory needs the maps library
 * initialized by then.
 */
package com.cylatec.sdk.core.util;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class Constants {
    public static class Enums {
        /**
         * The kind of a Cylatec push message: its data's "cylatecPt" value.
         */
        public enum PushType {
            /**
             * Each constant carries its own wire code; 0 is also the fallback that forType
             * returns.
             */
            UNKNOWN(0), NEW_TRIP(1), ALERT(2);

            /**
             * The code sent in the push, kept apart from ordinal() so that reordering the
             * constants cannot change it.
             */
            public final int type;

            PushType(int type) {
                this.type = type;
            }

            /**
             * UNKNOWN for a code that is no push type.
             */
            public static PushType forType(int type) {
                // A linear scan over the constants: forType(2) gives ALERT, and forType(7) gives
                // UNKNOWN.
                for (PushType t : values()) {
                    if (t.type == type) return t;
                }
                return UNKNOWN;
            }
        }
    }

    /**
     * Kept apart from Enums: building a CameraUpdate needs the maps, push handling does not.
     */
    public static class Maps {
        /**
         * Where a map starts when there is nothing to show: North America.
         */
        public static final CameraUpdate toDefaultCameraPosn = CameraUpdateFactory.newLatLngBounds(
                new LatLngBounds(new LatLng(30.0, -120.0), new LatLng(50.0, -60.0)), 10);
    }
}
