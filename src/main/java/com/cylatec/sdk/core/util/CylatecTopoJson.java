/*
 * Wraps the root JSON object; its field and constructor are package-private, so only code in this
 * package creates or reads it.
 */
package com.cylatec.sdk.core.util;

import com.google.gson.JsonObject;

/**
 * A parsed TopoJSON topology, as TopoUtil.parseCylatecTopoJson gives it.
 */
public class CylatecTopoJson {
    final JsonObject topology;

    CylatecTopoJson(JsonObject topology) {
        this.topology = topology;
    }
}
