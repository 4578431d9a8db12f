/*
 * Maps Trip.Activity values to what the UI shows for them: a localized name, a drawable resource
 * id, and a grey-tinted icon. getAll gives the selectable list without UNKNOWN. getIcon builds on
 * getIconRes and then tints the icon through Util.tintDrawable. getName and getIconRes switch over
 * the same 28 constants, so both return null, after logging through DevLog.f, for exactly the same
 * inputs. A new enum constant needs a case in both switches, or it falls into their defaults.
 */
package com.cylatec.sdk.gui.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.cylatec.sdk.core.models.Trip;
import com.cylatec.sdk.core.util.DevLog;
import com.cylatec.sdk.gui.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds only static methods and no fields, so its calls share no state and can run in any order.
 */
public class TripActivitiesUtils {

    public static List<Trip.Activity> getAll() {
        // The list is copied into an ArrayList because Arrays.asList gives a fixed-size view whose
        // remove throws UnsupportedOperationException; the result follows enum declaration order.
        List<Trip.Activity> vals = new ArrayList<>(Arrays.asList(Trip.Activity.values()));
        // values() holds each constant once, so this single remove drops the only UNKNOWN and
        // leaves every other constant in place.
        vals.remove(Trip.Activity.UNKNOWN);
        return vals;
    }

    /**
     * Returns the icon tinted with cylatec_gui_grey. Returns null when getIconRes has no mapping,
     * e.g. for UNKNOWN.
     */
    @Nullable
    public static Drawable getIcon(@NonNull Context ctx, @NonNull Trip.Activity activity) {
        // A boxed Integer lets null stand for "no icon" instead of a sentinel resource id.
        Integer iconRes = getIconRes(activity);
        // The null check comes before any resource lookup, so an unmapped activity never reaches
        // ContextCompat.getDrawable; the tint color is read from the grey color resource on each
        // call.
        return iconRes == null ? null : Util.tintDrawable(ContextCompat.getDrawable(ctx, iconRes), ContextCompat.getColor(ctx, R.color.cylatec_gui_grey));
    }

    @Nullable
    public static String getName(@NonNull Context ctx, @NonNull Trip.Activity activity) {
        // Declared as Integer rather than int so the default branch can store null.
        Integer stringRes;
        switch (activity) {
            case BEACH_SUN : stringRes = R.string.cylatec_trip_builder_trip_activities_beach_sun; break;
            case SCUBA_DIVING : stringRes = R.string.cylatec_trip_builder_trip_activities_scuba_diving; break;
            case SNORKELING : stringRes = R.string.cylatec_trip_builder_trip_activities_snorkeling; break;
            case HIKING : stringRes = R.string.cylatec_trip_builder_trip_activities_hiking; break;
            case CAMPING : stringRes = R.string.cylatec_trip_builder_trip_activities_camping; break;
            case KAYAKING : stringRes = R.string.cylatec_trip_builder_trip_activities_kayaking; break;
            case CANOEING : stringRes = R.string.cylatec_trip_builder_trip_activities_canoeing; break;
            case SHOPPING : stringRes = R.string.cylatec_trip_builder_trip_activities_shopping; break;
            case SITE_SEEING : stringRes = R.string.cylatec_trip_builder_trip_activities_site_seeing; break;
            case MUSEUMS : stringRes = R.string.cylatec_trip_builder_trip_activities_museums; break;
            case FOOD : stringRes = R.string.cylatec_trip_builder_trip_activities_food; break;
            case ECOTOURISM : stringRes = R.string.cylatec_trip_builder_trip_activities_ecotourism; break;
            case BICYCLING : stringRes = R.string.cylatec_trip_builder_trip_activities_bicycling; break;
            case BACKPACKING : stringRes = R.string.cylatec_trip_builder_trip_activities_backpacking; break;
            case GOLF : stringRes = R.string.cylatec_trip_builder_trip_activities_golf; break;
            case ROCK_CLIMBING : stringRes = R.string.cylatec_trip_builder_trip_activities_rock_climbing; break;
            case SKIING : stringRes = R.string.cylatec_trip_builder_trip_activities_skiing; break;
            case SNOWBOARDING : stringRes = R.string.cylatec_trip_builder_trip_activities_snowboarding; break;
            case PHOTOGRAPHY : stringRes = R.string.cylatec_trip_builder_trip_activities_photography; break;
            case SAFARI : stringRes = R.string.cylatec_trip_builder_trip_activities_safari; break;
            case AROUND_WORLD : stringRes = R.string.cylatec_trip_builder_trip_activities_around_world; break;
            case MEDICAL_TOURISM : stringRes = R.string.cylatec_trip_builder_trip_activities_medical_tourism; break;
            case HUMANITARIAN_WORK : stringRes = R.string.cylatec_trip_builder_trip_activities_humanitarian_work; break;
            case GAMBLING : stringRes = R.string.cylatec_trip_builder_trip_activities_gambling; break;
            case JUNGLE_TREKKING : stringRes = R.string.cylatec_trip_builder_trip_activities_jungle_trekking; break;
            case CRUISE : stringRes = R.string.cylatec_trip_builder_trip_activities_cruise; break;
            case ROAD_TRIP : stringRes = R.string.cylatec_trip_builder_trip_activities_road_trip; break;
            case AMUSEMENT_PARK : stringRes = R.string.cylatec_trip_builder_trip_activities_amusement_park; break;
            // The default branch handles UNKNOWN and any constant without a case; it logs and
            // leaves null instead of throwing, so screens get a missing label rather than a crash.
            default : stringRes = null; DevLog.f("No match for activity " + activity + "!"); break;
        }
        // getString takes an int, so unboxing a null stringRes would throw NullPointerException;
        // the ternary only calls it with a mapped id.
        return stringRes == null ? null : ctx.getString(stringRes);
    }

    @DrawableRes
    @Nullable
    public static Integer getIconRes(@NonNull Trip.Activity activity) {
        // Boxed for the same reason as in getName: null marks an activity with no drawable.
        Integer iconRes;
        switch (activity) {
            // Drawable suffixes run in case order from 0 to 27, e.g. BEACH_SUN maps to
            // tripactivity0, FOOD to tripactivity10, and AMUSEMENT_PARK to tripactivity27.
            case BEACH_SUN : iconRes = R.drawable.tripactivity0; break;
            case SCUBA_DIVING : iconRes = R.drawable.tripactivity1; break;
            case SNORKELING : iconRes = R.drawable.tripactivity2; break;
            case HIKING : iconRes = R.drawable.tripactivity3; break;
            case CAMPING : iconRes = R.drawable.tripactivity4; break;
            case KAYAKING : iconRes = R.drawable.tripactivity5; break;
            case CANOEING : iconRes = R.drawable.tripactivity6; break;
            case SHOPPING : iconRes = R.drawable.tripactivity7; break;
            case SITE_SEEING : iconRes = R.drawable.tripactivity8; break;
            case MUSEUMS : iconRes = R.drawable.tripactivity9; break;
            case FOOD : iconRes = R.drawable.tripactivity10; break;
            case ECOTOURISM : iconRes = R.drawable.tripactivity11; break;
            case BICYCLING : iconRes = R.drawable.tripactivity12; break;
            case BACKPACKING : iconRes = R.drawable.tripactivity13; break;
            case GOLF : iconRes = R.drawable.tripactivity14; break;
            case ROCK_CLIMBING : iconRes = R.drawable.tripactivity15; break;
            case SKIING : iconRes = R.drawable.tripactivity16; break;
            case SNOWBOARDING : iconRes = R.drawable.tripactivity17; break;
            case PHOTOGRAPHY : iconRes = R.drawable.tripactivity18; break;
            case SAFARI : iconRes = R.drawable.tripactivity19; break;
            case AROUND_WORLD : iconRes = R.drawable.tripactivity20; break;
            case MEDICAL_TOURISM : iconRes = R.drawable.tripactivity21; break;
            case HUMANITARIAN_WORK : iconRes = R.drawable.tripactivity22; break;
            case GAMBLING : iconRes = R.drawable.tripactivity23; break;
            case JUNGLE_TREKKING : iconRes = R.drawable.tripactivity24; break;
            case CRUISE : iconRes = R.drawable.tripactivity25; break;
            case ROAD_TRIP : iconRes = R.drawable.tripactivity26; break;
            case AMUSEMENT_PARK : iconRes = R.drawable.tripactivity27; break;
            // Matches the default in getName: the same unmatched activities log the same message
            // and get null.
            default : iconRes = null; DevLog.f("No match for activity " + activity + "!"); break;
        }
        // Callers must null-check this value; getIcon does so before loading the drawable.
        return iconRes;
    }
}
