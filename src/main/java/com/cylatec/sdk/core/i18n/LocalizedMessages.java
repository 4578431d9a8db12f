/*
 * Supplies the English base message table that ResourceBundle.getBundle falls back to, and
 * CylatecMessages.get looks keys up in it and formats the values it finds. Every language bundle
 * resolves any key it lacks from this table.
 */
package com.cylatec.sdk.core.i18n;

import java.util.ListResourceBundle;

/**
 * This class has no language suffix, so it is the parent of every suffixed bundle. A key absent
 * from LocalizedMessages_fr, such as "ok", therefore resolves to the English "Okay" here, even
 * when the locale is French.
 */
public class LocalizedMessages extends ListResourceBundle {

    /**
     * Each row pairs a String key with its message, and ListResourceBundle builds its key lookup
     * from these pairs. Placeholders are filled in argument order. For example,
     * get("got_http_code_with_ms", 404, 120) yields "Got HTTP code 404 (took 120 ms)". The four %s
     * in "api_bad_config_expl" take token, apiEndpoint, cacheFile and context in that order, so
     * callers must pass them that way.
     */
    @Override
    protected Object[][] getContents() {
        // Values with %d or %s are filled by CylatecMessages.get through String.format. %d needs an
        // integer argument, and a missing or mismatched argument throws at format time. The
        // "core_bad_key" entry must stay, because CylatecMessages.get reads it whenever a key is
        // not found.
        return new Object[][] {
            { "ok", "Okay" },
            { "cancel",  "Cancel"},
            { "uh_oh",  "Uh Oh..."},
            { "geocode_error", "Geocoder failed" },
            { "got_http_code", "Got HTTP code %d" },
            { "got_http_code_with_ms", "Got HTTP code %d (took %d ms)" },
            { "unknown_error", "An unknown error has occurred" },
            { "unknown_error_go_back", "An unknown error has occurred. Please go back and try again." },
            { "got_null", "Unexpected null %s" },
            { "got_null_device_token", "Got null device token, ignoring" },
            { "got_null_activity_class_for_push", "Got null activity class for push notification click handler, clicking notification will do nothing" },
            { "returning_null", "Returning null %s" },
            { "error_too_many_interruptions", "Too many thread interruptions, giving up" },
            { "uninitialized_db", "You must initialize CylatecCore, CylatecController, or CylatecGui to interact with the database" },
            { "learn_more_about", "Learn more about %s" },
            { "demo_splash_time", "(Splash took %d ms)" },
            { "context_missing_wake_loc", "Context lacks the WakeLock permission, jobs may not work properly." },
            { "config_missing_device_token", "Cylatec SDK is missing a device token, push notifications may not work." },
            { "ctrlr_not_instantiated_ignoring_push", "CylatecController has not yet been instantiated, ignoring push notification." },
            { "ctrlr_not_instantiated_ignoring_token", "CylatecController has not yet been instantiated, ignoring device token." },
            { "must_provide_ctrlr_ignoring_push", "You must provide a CylatecController to the push notification system to enable syncing of data, ignoring this push notification." },
            { "must_provide_context_ignoring_push", "You must provide a Context to the push notification system, ignoring this push notification." },
            { "core_bad_key", "key \"%s\" was not found in translations file" },
            { "core_bad_config_expl", "The CylatecConfig used to initialize CylatecCore must provide an android.context.Context (got null)" },
            { "api_bad_config_expl", "The CylatecConfig used to initialize CylatecAPI must define ALL OF \"token\" (got %s) and \"apiEndpoint\" (got %s) properties and ONE OF \"cacheFile\" (got %s) OR \"context\" (got %s) properties" },
            { "save_alert_before_join", "You must save this Alert before creating this Join" },
            { "jobs_no_alerts_for_trip", "No alerts found for trip %s" },
            { "jobs_no_top_alerts", "No top public alerts found" },
            { "jobs_no_hospitals_for_trip", "No hospitals found for trip %s" },
            { "jobs_no_meds_for_id", "No medications found for id %s" },
            { "jobs_no_meds", "No medications found" },
            { "jobs_no_current_trips", "No current trips found" },
            { "jobs_no_trips", "No trips found" },
            { "jobs_no_vacs_for_id", "No vaccinations found for id %s" },
            { "jobs_no_vacs", "No vaccinations found" },
            { "compound_job_took", "Compound job took %d ms" },
            { "null_ids_in_join", "Found null local IDs when creating join (did you save the models in the DB first?)" },
        };
    }
}
