/*
 * Builds the SDK's GUI object once, in onCreate, from a config carrying this context, the endpoint
 * from the example.api.endpoint system property, fixed auth and device tokens and a default trip
 * builder config. ExampleRun reaches the SDK through the public cylatec field.
 */
package com.cylatec.example;

import com.cylatec.sdk.controller.CylatecApplication;
import com.cylatec.sdk.core.CylatecConfig;
import com.cylatec.sdk.gui.CylatecGui;

/**
 * An example host app: it builds the SDK with its screens when it starts. The API endpoint is
 * the setting example.api.endpoint (the pom's example profile points it at the stand-in server on
 * this machine).
 */
public class ExampleApplication extends CylatecApplication {
    public static final String AUTH_TOKEN = "example-traveller-token";

    /**
     * Public so ExampleRun can reach app.cylatec.ctrlr. It stays null until onCreate has run.
     */
    public CylatecGui cylatec;

    @Override
    public void onCreate() {
        super.onCreate();
        // System.getProperty returns null when example.api.endpoint is unset. The config then
        // carries no endpoint, which CylatecApi rejects.
        cylatec = new CylatecGui(new CylatecConfig.Builder()
                .setContext(this)
                .setApiEndpoint(System.getProperty("example.api.endpoint"))
                .setAuthToken(AUTH_TOKEN)
                .setDeviceToken("example-device-token")
                .setTripBuilderConfig(new CylatecConfig.TripBuilderConfig.Builder().build())
                .build());
    }
}
