/*
 * Turns a TopoJSON string into map shapes. parseCylatecTopoJson checks that the text is a JSON
 * object and wraps it. parseBbox then gives its LatLngBounds, and parsePolygon gives the outer
 * ring of its first polygon as LatLng points. Both resolve arc indexes through arc(), which
 * decodes positions from the shared "arcs" array. Missing members, wrong JSON types and bad
 * indexes all surface as ParseError, because each public method turns RuntimeExceptions into one
 * that carries the cause's message.
 */
package com.cylatec.sdk.core.util;

import android.support.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads the TopoJSON (a "Topology": "objects" whose geometries refer to shared "arcs", positions
 * [longitude, latitude], quantized when a "transform" is given) that countries, divisions,
 * regions, alerts and advisories carry.
 */
public class TopoUtil {
    /**
     * A checked exception, so callers must handle bad geometry; it keeps only the message, not the
     * cause.
     */
    public static class ParseError extends Exception {
        public ParseError(String message) {
            super(message);
        }
    }

    public static CylatecTopoJson parseCylatecTopoJson(@Nullable String json) throws ParseError {
        // trim() makes whitespace-only text count as missing before the parser sees it.
        if (json == null || json.trim().isEmpty()) {
            throw new ParseError("no TopoJSON");
        }
        try {
            // Malformed text throws a JsonSyntaxException, a RuntimeException that the catch
            // reports as ParseError.
            JsonElement e = JsonParser.parseString(json);
            if (!e.isJsonObject()) {
                throw new ParseError("TopoJSON is not an object");
            }
            return new CylatecTopoJson(e.getAsJsonObject());
        } catch (RuntimeException e) {
            throw new ParseError("bad TopoJSON: " + e.getMessage());
        }
    }

    /**
     * The topology's "bbox" [minLng, minLat, maxLng, maxLat], or else the bounds of all its arcs.
     */
    public static LatLngBounds parseBbox(CylatecTopoJson topo) throws ParseError {
        try {
            // Gives null when bbox is absent; if bbox is present but not an array, the
            // ClassCastException becomes a ParseError below.
            JsonArray bbox = topo.topology.getAsJsonArray("bbox");
            if (bbox != null && bbox.size() >= 4) {
                // Longitude comes first, so indexes 1 and 3 are latitudes: [-10, 40, 5, 50] gives
                // southwest (40, -10) and northeast (50, 5).
                return new LatLngBounds(
                        new LatLng(bbox.get(1).getAsDouble(), bbox.get(0).getAsDouble()),
                        new LatLng(bbox.get(3).getAsDouble(), bbox.get(2).getAsDouble()));
            }
            JsonArray arcs = topo.topology.getAsJsonArray("arcs");
            // Starts inverted, south above north, so the first point sets all four values; if no
            // point is read, s stays above n.
            double s = 90, w = 180, n = -90, e = -180;
            // Every arc counts, including any that no geometry uses.
            for (int i = 0; arcs != null && i < arcs.size(); i++) {
                for (LatLng ll : arc(topo.topology, i)) {
                    s = Math.min(s, ll.latitude);
                    n = Math.max(n, ll.latitude);
                    w = Math.min(w, ll.longitude);
                    e = Math.max(e, ll.longitude);
                }
            }
            // Holds only when no point was read: there are no arcs, or every arc is empty.
            if (s > n) {
                throw new ParseError("TopoJSON has no bbox and no arcs");
            }
            // w never exceeds e, so the bounds never wrap across the 180th meridian.
            return new LatLngBounds(new LatLng(s, w), new LatLng(n, e));
        } catch (RuntimeException e) {
            throw new ParseError("bad TopoJSON bbox: " + e.getMessage());
        }
    }

    /**
     * The outer ring of the topology's first polygon.
     */
    public static LatLng[] parsePolygon(CylatecTopoJson topo) throws ParseError {
        try {
            // A missing "objects" passes null to firstRing, whose NullPointerException is reported
            // as ParseError.
            JsonArray ring = firstRing(topo.topology.getAsJsonObject("objects"));
            if (ring == null) {
                throw new ParseError("TopoJSON has no polygon");
            }
            List<LatLng> points = new ArrayList<>();
            for (JsonElement index : ring) {
                // ~i equals -i-1, so -1 names arc 0 reversed and -3 names arc 2 reversed. Arcs
                // [A,B,C] and [C,D,A] join into A,B,C,D,A.
                int i = index.getAsInt();
                // A negative index ~i means arc i reversed.
                List<LatLng> arc = arc(topo.topology, i < 0 ? ~i : i);
                // arc() builds a fresh list on every call, so reversing it does not affect later
                // uses of the same arc.
                if (i < 0) Collections.reverse(arc);
                // Consecutive arcs share their joining point.
                points.addAll(points.isEmpty() ? arc : arc.subList(1, arc.size()));
            }
            // An empty arc after the first one makes subList(1, 0) throw, which is reported as
            // ParseError.
            return points.toArray(new LatLng[0]);
        } catch (RuntimeException e) {
            throw new ParseError("bad TopoJSON polygon: " + e.getMessage());
        }
    }

    /**
     * The arc indexes of the outer ring of the first Polygon or MultiPolygon among the objects
     * (GeometryCollections included), or null.
     */
    @Nullable
    private static JsonArray firstRing(JsonObject objects) {
        // Gson keeps members in the order they appear in the text, so "first" means first in the
        // JSON.
        for (String name : objects.keySet()) {
            // A member that is not an object throws ClassCastException, which the public caller
            // reports.
            JsonArray ring = ringOf(objects.getAsJsonObject(name));
            if (ring != null) return ring;
        }
        return null;
    }

    @Nullable
    private static JsonArray ringOf(JsonObject geometry) {
        // A geometry without a type, or of any other kind such as Point or LineString, yields
        // null.
        String type = geometry.has("type") ? geometry.get("type").getAsString() : "";
        if (type.equals("Polygon")) {
            // A Polygon's arcs are rings of arc indexes, and the first ring is the outer one.
            return geometry.getAsJsonArray("arcs").get(0).getAsJsonArray();
        } else if (type.equals("MultiPolygon")) {
            // A MultiPolygon adds one level: take the first polygon, then its outer ring.
            return geometry.getAsJsonArray("arcs").get(0).getAsJsonArray().get(0).getAsJsonArray();
        } else if (type.equals("GeometryCollection")) {
            // Searches depth-first and returns the first match in list order.
            for (JsonElement g : geometry.getAsJsonArray("geometries")) {
                JsonArray ring = ringOf(g.getAsJsonObject());
                if (ring != null) return ring;
            }
        }
        return null;
    }

    /**
     * The points of arc i, decoded when the topology is quantized (delta-encoded positions).
     */
    private static List<LatLng> arc(JsonObject topology, int i) {
        // An index beyond the arcs throws IndexOutOfBoundsException, which the public caller
        // reports as ParseError.
        JsonArray positions = topology.getAsJsonArray("arcs").get(i).getAsJsonArray();
        JsonObject transform = topology.has("transform") ? topology.getAsJsonObject("transform") : null;
        List<LatLng> points = new ArrayList<>();
        // Running sums, because quantized positions are deltas from the previous point of the same
        // arc; they start at 0 for each arc.
        double x = 0, y = 0;
        for (JsonElement p : positions) {
            JsonArray pos = p.getAsJsonArray();
            if (transform == null) {
                // Unquantized positions are absolute [longitude, latitude] pairs.
                points.add(new LatLng(pos.get(1).getAsDouble(), pos.get(0).getAsDouble()));
            } else {
                // Read for each point; a transform missing scale or translate throws
                // NullPointerException.
                JsonArray scale = transform.getAsJsonArray("scale");
                JsonArray translate = transform.getAsJsonArray("translate");
                x += pos.get(0).getAsDouble();
                y += pos.get(1).getAsDouble();
                // Example: with scale [0.01, 0.02], translate [-10, 40] and deltas [100, 50] then
                // [10, -5], the points are (lat 41, lng -9) and then (lat 40.9, lng -8.9).
                points.add(new LatLng(y * scale.get(1).getAsDouble() + translate.get(1).getAsDouble(),
                        x * scale.get(0).getAsDouble() + translate.get(0).getAsDouble()));
            }
        }
        return points;
    }
}
