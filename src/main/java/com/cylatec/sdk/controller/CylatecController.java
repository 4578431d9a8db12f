package com.cylatec.sdk.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.evernote.android.job.util.JobUtil;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.cylatec.sdk.api.ETagsPrefs;
import com.cylatec.sdk.api.Requests;
import com.cylatec.sdk.api.CylatecApi;
import com.cylatec.sdk.api.bodies.SdkEvent;
import com.cylatec.sdk.controller.jobs.Jobs;
import com.cylatec.sdk.controller.util.LocationUtil;
import com.cylatec.sdk.core.CylatecConfig;
import com.cylatec.sdk.core.CylatecCore;
import com.cylatec.sdk.core.CylatecDatabase;
import com.cylatec.sdk.core.i18n.CylatecMessages;
import com.cylatec.sdk.core.prefs.CylatecPrefs;

import org.greenrobot.eventbus.EventBus;

/**
 * The top level class for the Cylatec SDK logic.
 *
 * <p>This class glues all the other components together handling jobs, providing access to persistence,
 * api requests, etags and the event bus.</p>
 *
 */
public class CylatecController
{
    private static final String TAG = "CylatecController";
    private static final String PREFTAG = "CYLATEC_JOB_TIME_PREFS";

    /**
     * This instance initializer runs before either constructor body, so events is ready when init
     * registers the silencer.
     */
    public final EventBus events; {{ events = EventBus.getDefault(); }}

    /**
     * Static, so each new controller overwrites it.
     */
    private static Context ctx;

    /**
     * The most recently constructed controller. It is null until init runs, and CylatecJob.ctrlr()
     * and CylatecApplication read it.
     */
    static CylatecController instance;

    //region Private Fields
    private EventNoopSilencer noopSubscriber;

    /**
     * Job time tracking prefs so we can see how long ago any job ran.
     */
    static SharedPreferences jobTimeTrackingPrefs;
    //endregion

    private CylatecCore core;

    private CylatecApi api;

    //region Getters
        //region Core Getters
        public final CylatecPrefs prefs;
        //endregion

        //region API Getters
        public final ETagsPrefs eTags;

        public final Requests requests;

        public final Gson gson;
        //endregion

        //region Controller Getters
        public final Jobs jobs;
        //endregion

    //region Persistence Getters
    public final CylatecDatabase db;
    //endregion
    //endregion

    /**
     * Uses the passed in config to initialize the cylatec services.
     *
     * <p>Be sure to call sendDeviceToken() anytime (or call with the current) token to register for push notifications.</p>
     */
    public CylatecController(CylatecConfig config)
    {
        // Set before anything is logged, so CylatecMessages text uses the config locale. The other
        // constructor leaves the locale unchanged.
        CylatecMessages.setLocale(config.getLocale());

        core = new CylatecCore(config);

        api = new CylatecApi(config);

        // Init the getters to avoid a billion calls
        prefs = core.prefs;
        eTags = api.eTags;
        requests = api.requests;
        db = core.db;
        gson = api.gson;
        ctx = config.getContext();

        // A missing wake lock permission is only logged, and construction continues.
        if (!JobUtil.hasWakeLockPermission(ctx))
            Log.e(TAG, CylatecMessages.get("context_missing_wake_loc"));

        jobs = new Jobs(ctx, gson);

        // Must come last, because init uses jobs and publishes this controller.
        init(ctx, config.getDeviceToken());
    }

    public CylatecController(@NonNull CylatecCore cylatecCore,
                            @NonNull CylatecApi cylatecAPI,
                            @NonNull Context context,
                            @Nullable String deviceToken)
    {
        ctx = context;

        api = cylatecAPI;
        core = cylatecCore;

        // Init the getters to avoid a billion calls
        prefs = core.prefs;
        eTags = api.eTags;
        requests = api.requests;
        db = core.db;
        gson = api.gson;

        jobs = new Jobs(ctx, gson);

        // Init
        init(ctx, deviceToken);
    }

    private void init(Context ctx, String deviceToken)
    {
        // Registered before any job can post events.
        noopSubscriber = new EventNoopSilencer(events);

        instance = this;

        // Must be opened before sendDeviceToken, because replaceAndStart() writes the run start
        // time to these prefs.
        jobTimeTrackingPrefs = ctx.getSharedPreferences(PREFTAG, Context.MODE_PRIVATE);

        sendDeviceToken(deviceToken);

        Location loc = LocationUtil.getCachedLocation(ctx);
        // An AppStart event is sent on every construction, with a null location if none is cached.
        instance.jobs.analytics.sendSdkEvent(
                new SdkEvent.Builder()
                        .setOccurredAtNow()
                        .setName(SdkEvent.Names.AppStart)
                        .setEventType(SdkEvent.EventTypes.AppStart)
                        .setLatitude(loc == null ? null : loc.getLatitude())
                        .setLongitude(loc == null ? null : loc.getLongitude())
                        .build()
        ).start();
    }

    /**
     * Sends the device token in a job (non-blocking), reporting it to the server to register the current
     * device for push notifications.
     *
     * <p>If you have a launcher activity, the best place would be in onCreate(). But ideally you should send this every
     * time the user opens the app (in case their device token changes). Note, you should only call this if the user has
     * given the permission to push notifications.</p>
     *
     * @param deviceToken from {@link com.google.firebase.iid.FirebaseInstanceId#getToken()} or by login via {@code jobs.traveller.addDevice(String)}
     */
    public void sendDeviceToken(@Nullable String deviceToken)
    {
        // A null token is only logged, and no job is scheduled.
        if (deviceToken == null)
            Log.w(TAG, CylatecMessages.get("got_null_device_token"));

        else
        {
            // Add the device, replacing any pending job for it
            jobs.traveller.addDevice(deviceToken).replaceAndStart();
        }
    }

    /**
     * Sets an authentication token for the current user. Will send as a header on api requests on subsequent jobs and requests.
     *
     * <p>You should call this with and without null for the token in onStart(). For example:</p>
     *
     <pre>{@code
     protected void onStart()
     {
         super.onStart();

         // Make sure the cylatec ctrlr doesn't use an old authToken if it's now cached
         cylatecController.setAuthToken(null);
         cylatecController.setAuthToken(yourOAuth2SessionToken);
     }
     }</pre>
     *
     * @param token the session token generated by oauth2 login.
     */
    public void setAuthToken(String token)
    {
        api.setAuthToken(token);
    }

    /**
     * Delete all cached data from cache and files.
     *
     * <p>Be careful to only call this when you want to reset everything.</p>
     */
    public void destroyAllData()
    {
        // Destroy the database in SQLite
        db.destroyCachedModels();

        // Clear the ETags cache
        eTags.clearAll();
    }

    /**
     * Remember to call this when you receive a push message from the Cylatec backend so the SDK
     * can take the necessary actions.
     * @param msg the FCM message from the push notif.
     */
    public void handlePushData(@NonNull RemoteMessage msg)
    {
        CylatecPushNotifSync.handlePushData(this, msg);
    }

    /**
     * Convenience method for backwards compatibility that just allows sending the new FCM token (formerly GCM) after the fact.
     * This token will be used to push notifications to the device.
     * @param deviceToken from {@link com.google.firebase.iid.FirebaseInstanceId#getToken()} or by login via {@code jobs.traveller.addDevice(String)}
     */
    public void setFcmToken(String deviceToken)
    {
        // Same as sendDeviceToken, so a null token is only logged.
        sendDeviceToken(deviceToken);
    }
}
