package com.cylatec.sdk.core;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.cylatec.sdk.core.util.DevLog;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Try to faithfully deserialize all json objects from the server.
 *
 * <b>Dates:</b><br/>
 * Dates are accepted as unix timestamps (seconds) or as strings in a long or short format.
 * Anything else is logged and deserialized as null.
 */
public class CylatecGson {
    // date-only format
    private static final SimpleDateFormat shortParser = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Full timestamp format with milliseconds and zone offset.
     */
    private static final SimpleDateFormat longParser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'.'SSSZ");

    /**
     * Builds a new Gson on each call. The Date adapters apply to exactly java.util.Date.
     */
    public static Gson create() {
        GsonBuilder gsonBuilder = new GsonBuilder();

        /**
         * Serialize java dates as unix epoch seconds (ms discarded!).
         */
        gsonBuilder.registerTypeAdapter(Date.class, new JsonSerializer<Date>() {
            @Override
            public JsonElement serialize(Date date, Type type,
                                         JsonSerializationContext jsonSerializationContext) {
                // Integer division truncates toward zero. For example, 1500 ms gives 1 s and -1500
                // ms gives -1 s.
                return new JsonPrimitive(date.getTime()/1000);
            }
        });

        /**
         * Perform main date parsing.
         *
         * Accept unix seconds or string-formatted dates, or fail gracefully and return null (logging the failure).
         */
        gsonBuilder.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
            @Override
            public Date deserialize(JsonElement je, Type type, JsonDeserializationContext jdc) {
                Date ret = null;
                if (je.isJsonPrimitive()) {
                    JsonPrimitive jp = je.getAsJsonPrimitive();
                    if (jp.isNumber()) {
                        // Seconds become milliseconds, e.g. 1 gives 1000 ms. A fractional number
                        // is truncated by getAsLong, so 1.9 is read as 1.
                        ret = new Date(jp.getAsLong() * 1000L);
                    } else if (jp.isString()) {
                        String s = jp.getAsString();
                        // The two formatters are shared by every Gson from create() and keep parse
                        // state, so one parse runs at a time.
                        synchronized (longParser) {
                            try {
                                // The full timestamp format is tried first. A date-only string
                                // such as 2000-01-31 fails here and falls through to shortParser,
                                // which gives midnight in the default time zone.
                                ret = longParser.parse(s);
                            } catch (Exception e1) {
                                try {
                                    ret = shortParser.parse(s);
                                } catch (Exception e2) {
                                }
                            }
                        }
                    }
                }
                // Also reached for objects, arrays and booleans, which are never parsed.
                if (null == ret) {
                    DevLog.f("failed to parse date: " +je.toString());
                }
                return ret;
            }
        });

        // Java field names map to snake_case JSON keys, e.g. updatedAt to updated_at.
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        return gsonBuilder.create();
    }
}
