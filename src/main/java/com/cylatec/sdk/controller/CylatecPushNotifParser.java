package com.cylatec.sdk.controller;

import android.support.annotation.Nullable;

import com.google.firebase.messaging.RemoteMessage;
import com.cylatec.sdk.core.util.Constants;
import com.cylatec.sdk.core.util.DevLog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used to parse out any useful data from a push notification.
 * <p>
 * The push type is read from the "cylatecPt" data key and custom Cylatec data is read
 * as a JSON object from the "cylatecData" data key.
 * </p>
 */
public class CylatecPushNotifParser
{
    private static final String TAG = "CylatecPushNotifParser";

    /**
     * The data from the push notif payload
     */
    public Map<String, String> data;

    /**
     * The push message from FCM
     */
    public RemoteMessage msg;

    /**
     * The cylatec data parsed from the push notif data
     */
    private JSONObject cylatecData;

    /**
     * Creates a parser from an FCM message.
     *
     * @param msg the FCM message from the push notif.
     */
    public CylatecPushNotifParser(RemoteMessage msg)
    {
        this.msg = msg;
        // msg must not be null.
        data = msg.getData();
        String rawCylatecData = data.get("cylatecData");
        try
        {
            // If the key is absent, or the JSON is malformed and the error is logged, cylatecData
            // stays null. All cylatecData* methods then return null or false.
            cylatecData = rawCylatecData == null ? null : new JSONObject(rawCylatecData);
        }
        catch (JSONException e)
        {
            DevLog.f("Failed to parse custom cylatec data from push");
        }
    }

    /**
     * Get the push data for key. Will not return cylatec data.
     * Will not check null.
     *
     * @param key to use to get the data.
     * @return the data for key.
     */
    public String dataGet(String key)
    {
        return data.get(key);
    }

    /**
     * Checks if the push data has the key.
     *
     * @param key to check if exists.
     * @return true if the data exists for the key.
     */
    public boolean dataHas(String key)
    {
        return data.containsKey(key);
    }

    public Constants.Enums.PushType getPushType()
    {
        // cylatecPt must parse as an int, otherwise NumberFormatException propagates. A missing key
        // gives UNKNOWN.
        return dataHas("cylatecPt") ?
                Constants.Enums.PushType.forType(Integer.parseInt(dataGet("cylatecPt")))
                : Constants.Enums.PushType.UNKNOWN;
    }

    @Nullable
    public String cylatecDataGetString(String key)
    {
        // Returns null when there is no cylatec data or the key is missing.
        return cylatecData == null ? null : cylatecData.optString(key, null);
    }

    /**
     * Get cylatec data that could be stringy true or false. True for integers > 0 and strings equal to true case insensitive.
     *
     * @param key to use to get the data.
     * @return true or false depending on passed in string data.
     */
    @Nullable
    public Boolean cylatecDataGetTruthy(String key)
    {
        // isNull is true both for a missing key and for a JSON null.
        if (cylatecData == null || cylatecData.isNull(key))
            return null;

        Object o = cylatecData.opt(key);

        if (o instanceof String)
        {
            String s = String.valueOf(o);
            // Only "true" in any case counts. For example "TRUE" gives true, while "1" or "yes"
            // give false.
            return s == null ? null : s.toLowerCase().equals("true");
        }

        else if (o instanceof Boolean)
            return (Boolean)o;

        else if (o instanceof Integer)
            // Only truthy if greater than 0.
            return (Integer)o > 0;

        else
            return null;
    }

    /**
     * Checks if the push cylatec data key exists.
     *
     * @param key to check if exists.
     * @return true if the data exists for the key in the cylatec data.
     */
    public boolean cylatecDataHas(String key)
    {
        return cylatecData != null && cylatecData.has(key);
    }
}
