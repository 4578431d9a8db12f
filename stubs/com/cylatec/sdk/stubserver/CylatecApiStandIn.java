/*
 * Stand-in for the Cylatec API server, which can't be had here (see README): a small working
 * replacement that the tests and the example start on a loopback port. It keeps its state in
 * memory, fills it from a JSON data file (or string) given at start, answers every call that
 * com.cylatec.sdk.api.Requests makes from that state, stores what is posted, sends an ETag with
 * every GET and answers 304 to a matching If-None-Match. It also answers the geocoding calls that
 * gui/utils/GeoUtil makes (point R.string.gmapsApiRoot at geocodeRoot()), from its countries.
 *
 * Data file: one JSON object, in the SDK's JSON form (CylatecGson: snake_case keys, dates as
 * epoch seconds, or as "$day:N" for the epoch seconds of N days after the server's start); each
 * list holds the models exactly as the API serves them.
 *   "auth_token":   optional; when set, every API call needs "Authorization: Bearer <token>" (401)
 *   "traveller":    Traveller {"id", "settings": {UserSettings}}
 *   "trips":        [Trip {"id", "start", "finish", "deleted_at", "muted", "trip_type", "activities",
 *                   "destinations": [{"id", "country_id", "country_code", "departure_date",
 *                   "return_date", "destination_locations": [...]}], "trip_*_comments": [...]}]
 *   "countries":    [Country {"id", "country_code", "name", ..., "topo_json": "<TopoJSON text with
 *                   a bbox [minLng, minLat, maxLng, maxLat]>", "contact_details", "flag", ...}]
 *   "diseases", "medications", "vaccinations": [models]
 *   "hospitals", "advisories": [models, each with "country_id"]
 *   "alerts":       [Alert {"id", "updated_at", "read", "country_ids": [country ids], ...}]
 * What is posted is kept in the same object: "devices" [{"token"}], "sdk_events" [SdkEvent],
 * new and changed trips, trip "muted", traveller "settings", alert "read"; state() returns it.
 *
 * Rules: the current trip is the first (by start) not deleted trip whose finish is today or
 * later; a trip's alerts are those of its countries updated from 30 days before its start on
 * ("past_alerts" before the start, "trip_alerts" after); top public alerts are the 10 latest;
 * nearby hospitals are those of the current trip's countries. Lists leave out heavy parts that
 * other calls serve: countries without map data (topo_json, divisions, regions), which
 * countries/{id}/map_data serves; short lists keep only names.
 *
 * Run: java -cp <class path> com.cylatec.sdk.stubserver.CylatecApiStandIn DATA.json [PORT]
 */
package com.cylatec.sdk.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CylatecApiStandIn implements Closeable {
    private static final String API_PATH = "/api/";
    private static final String GEOCODE_PATH = "/maps/api/";
    private static final long DAY = 24 * 3600;

    private final HttpServer server;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final JsonObject state;
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private int lastId;

    /** Answer of one call: HTTP code and JSON body (null for none). */
    private static class Answer {
        final int code;
        final JsonElement body;

        Answer(int code, JsonElement body) {
            this.code = code;
            this.body = body;
        }
    }

    /** Starts on 127.0.0.1; port 0 picks a free one. */
    public CylatecApiStandIn(String dataJson, int port) throws IOException {
        state = JsonParser.parseString(withDays(dataJson, System.currentTimeMillis() / 1000)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        server.setExecutor(pool);
        server.start();
    }

    /** The data with each "$day:N" replaced by the epoch seconds of now + N days. */
    public static String withDays(String json, long now) {
        Matcher m = Pattern.compile("\"\\$day:(-?\\d+)\"").matcher(json);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, Long.toString(now + Long.parseLong(m.group(1)) * DAY));
        }
        return m.appendTail(sb).toString();
    }

    public static CylatecApiStandIn fromFile(File dataFile, int port) throws IOException {
        return new CylatecApiStandIn(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8), port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The value for CylatecConfig's API endpoint. */
    public String apiBaseUrl() {
        return "http://127.0.0.1:" + port() + API_PATH;
    }

    /** The value for R.string.gmapsApiRoot. */
    public String geocodeRoot() {
        return "http://127.0.0.1:" + port() + GEOCODE_PATH;
    }

    /** A copy of the state: the data given at start plus what was posted since. */
    public synchronized JsonObject state() {
        return state.deepCopy();
    }

    /** Every call answered so far, as "METHOD /path CODE", e.g. "GET /api/trips 304". */
    public List<String> requestLog() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    @Override
    public void close() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: CylatecApiStandIn DATA.json [PORT]");
            System.exit(2);
        }
        CylatecApiStandIn s = fromFile(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("Cylatec API stand-in: " + s.apiBaseUrl() + "  geocoding: " + s.geocodeRoot());
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        Answer a;
        try {
            if (path.startsWith(GEOCODE_PATH + "geocode/json")) {
                a = geocode(ex.getRequestURI().getRawQuery());
            } else if (!path.startsWith(API_PATH)) {
                a = new Answer(404, null);
            } else if (!authorized(ex.getRequestHeaders().getFirst("Authorization"))) {
                a = new Answer(401, error("bad or missing auth token"));
            } else {
                JsonObject body = null;
                if (!"GET".equals(method)) {
                    JsonElement b = JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8));
                    body = b.isJsonObject() ? b.getAsJsonObject() : null;
                }
                List<String> p = new ArrayList<>(Arrays.asList(path.substring(API_PATH.length()).split("/")));
                p.removeAll(Collections.singleton(""));
                synchronized (this) {
                    a = api(method, p, body);
                }
            }
        } catch (RuntimeException e) { // unparsable body
            a = new Answer(400, error(String.valueOf(e.getMessage())));
        }
        byte[] bytes = a.body == null ? new byte[0] : a.body.toString().getBytes(StandardCharsets.UTF_8);
        int code = a.code;
        if ("GET".equals(method) && code == 200) {
            String eTag = eTag(bytes);
            ex.getResponseHeaders().set("ETag", eTag);
            if (eTag.equals(ex.getRequestHeaders().getFirst("If-None-Match"))) {
                code = 304;
            }
        }
        log.add(method + " " + path + " " + code);
        if (code == 304 || code == 204 || bytes.length == 0) {
            ex.sendResponseHeaders(code, -1);
        } else {
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(code, bytes.length);
            OutputStream os = ex.getResponseBody();
            os.write(bytes);
        }
        ex.close();
    }

    private synchronized boolean authorized(String header) {
        String token = str(state, "auth_token");
        return token == null || ("Bearer " + token).equals(header);
    }

    private static String eTag(byte[] body) {
        try {
            StringBuilder sb = new StringBuilder("\"");
            for (byte b : MessageDigest.getInstance("SHA-1").digest(body)) {
                sb.append(String.format("%02x", b));
            }
            return sb.append('"').toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- API

    private Answer api(String method, List<String> p, JsonObject body) {
        String area = p.isEmpty() ? "" : p.get(0);
        String id = p.size() > 1 ? p.get(1) : null;
        String sub = p.size() > 2 ? p.get(2) : null;
        boolean get = "GET".equals(method);
        if (p.size() > 3) return new Answer(404, null);
        switch (area) {
            case "trips":
                if (id == null) return get ? ok(arr("trips")) : "POST".equals(method) ? createTrip(body) : notAllowed();
                if ("current".equals(id) && sub == null) {
                    if (!get) return notAllowed();
                    JsonObject cur = currentTrip();
                    return cur == null ? new Answer(204, null) : ok(cur);
                }
                JsonObject trip = byId("trips", id);
                if (trip == null) return new Answer(404, null);
                if (sub == null) return get ? ok(trip) : "PUT".equals(method) ? updateTrip(trip, body) : notAllowed();
                if ("settings".equals(sub)) return "PUT".equals(method) ? tripSettings(trip, body) : notAllowed();
                if (!get) return notAllowed();
                if ("hospitals".equals(sub)) return ok(inCountries("hospitals", countryIds(trip)));
                if ("advisories".equals(sub)) return ok(inCountries("advisories", countryIds(trip)));
                if ("alerts".equals(sub)) return ok(tripAlerts(trip));
                return new Answer(404, null);
            case "vaccinations":
            case "medications":
                if (sub != null) return new Answer(404, null);
                if (!get) return notAllowed();
                return id == null ? ok(arr(area)) : found(byId(area, id));
            case "diseases":
                if (sub != null) return new Answer(404, null);
                if (!get) return notAllowed();
                if (id == null) return ok(arr(area));
                if ("short".equals(id)) return ok(mapList(arr(area), true, "id", "common_name", "updated_at"));
                return found(byId(area, id));
            case "countries":
                if (!get) return notAllowed();
                if (id == null) return ok(mapList(arr(area), false, "topo_json", "country_divisions", "country_regions"));
                if ("short".equals(id) && sub == null) return ok(mapList(arr(area), true, "id", "country_code", "name", "slug", "flag"));
                JsonObject country = byId(area, id);
                if (country == null) return new Answer(404, null);
                if (sub == null) return ok(country);
                if ("map_data".equals(sub)) return ok(keep(country, true, "id", "country_code", "topo_json", "country_divisions", "country_regions"));
                if ("hospitals".equals(sub) || "advisories".equals(sub)) return ok(inCountries(sub, Collections.singleton(id)));
                return new Answer(404, null);
            case "hospitals":
                if (!"nearby".equals(id) || sub != null) return new Answer(404, null);
                if (!get) return notAllowed();
                JsonObject now = currentTrip();
                return ok(now == null ? new JsonArray() : inCountries("hospitals", countryIds(now)));
            case "alerts":
                if (id == null) return new Answer(404, null);
                if ("top_public".equals(id) && sub == null) return get ? ok(topAlerts()) : notAllowed();
                JsonObject alert = byId("alerts", id);
                if (alert == null) return new Answer(404, null);
                if (sub == null) return get ? ok(alert) : notAllowed();
                if (!"read".equals(sub)) return new Answer(404, null);
                if (!"POST".equals(method)) return notAllowed();
                alert.addProperty("read", true);
                return ok(new JsonArray());
            case "users":
                if ("devices".equals(id) && sub == null) return "POST".equals(method) ? addDevice(body) : notAllowed();
                if (!"profile".equals(id) || sub != null) return new Answer(404, null);
                JsonObject trav = state.has("traveller") ? state.getAsJsonObject("traveller") : null;
                if (get) return found(trav);
                return "PUT".equals(method) ? updateTraveller(trav, body) : notAllowed();
            case "analytics":
                if (!"sdk_events".equals(id) || sub != null) return new Answer(404, null);
                if (!"POST".equals(method)) return notAllowed();
                JsonObject event = obj(body, "sdk_event");
                if (event == null) return new Answer(422, error("sdk_event missing"));
                arr("sdk_events").add(event);
                return ok(new JsonArray());
            default:
                return new Answer(404, null);
        }
    }

    private Answer createTrip(JsonObject body) {
        JsonObject post = obj(body, "trip");
        if (post == null) return new Answer(422, error("trip missing"));
        String id;
        do {
            id = "trip-" + (++lastId);
        } while (byId("trips", id) != null);
        JsonObject trip = new JsonObject();
        trip.addProperty("id", id);
        trip.addProperty("muted", false);
        for (String k : new String[]{"trip_disease_comments", "trip_medication_comments", "trip_vaccination_comments"}) {
            trip.add(k, new JsonArray());
        }
        Answer a = fillTrip(trip, post);
        if (a.code == 200) {
            arr("trips").add(trip);
            return new Answer(201, trip.deepCopy());
        }
        return a;
    }

    private Answer updateTrip(JsonObject trip, JsonObject body) {
        JsonObject post = obj(body, "trip");
        return post == null ? new Answer(422, error("trip missing")) : fillTrip(trip, post);
    }

    /** Sets the trip's type, activities, destinations, start and finish from a TripPostBody. */
    private Answer fillTrip(JsonObject trip, JsonObject post) {
        String tripId = str(trip, "id");
        JsonArray dests = new JsonArray();
        Long start = null, finish = null;
        JsonArray posted = post.has("destinations") ? post.getAsJsonArray("destinations") : new JsonArray();
        for (int i = 0; i < posted.size(); i++) {
            JsonObject pd = posted.get(i).getAsJsonObject();
            String code = str(pd, "country_code");
            JsonObject country = null;
            for (JsonElement c : arr("countries")) {
                if (code != null && code.equalsIgnoreCase(str(c.getAsJsonObject(), "country_code"))) country = c.getAsJsonObject();
            }
            if (country == null) return new Answer(422, error("unknown country_code " + code));
            JsonObject d = new JsonObject();
            String destId = tripId + "-d" + (i + 1);
            d.addProperty("id", destId);
            d.addProperty("trip_id", tripId);
            d.addProperty("country_id", str(country, "id"));
            d.addProperty("country_code", str(country, "country_code"));
            d.add("departure_date", pd.get("entry_date"));
            d.add("return_date", pd.get("exit_date"));
            JsonArray locs = new JsonArray();
            JsonArray pl = pd.has("destination_locations") ? pd.getAsJsonArray("destination_locations") : new JsonArray();
            for (int j = 0; j < pl.size(); j++) {
                JsonObject l = pl.get(j).getAsJsonObject().deepCopy();
                l.addProperty("id", destId + "-l" + (j + 1));
                l.addProperty("destination_id", destId);
                locs.add(l);
            }
            d.add("destination_locations", locs);
            dests.add(d);
            Long in = num(pd, "entry_date"), out = num(pd, "exit_date");
            if (in != null && (start == null || in < start)) start = in;
            if (out != null && (finish == null || out > finish)) finish = out;
        }
        trip.add("trip_type", post.get("trip_type"));
        trip.add("activities", post.has("activities") ? post.get("activities") : new JsonArray());
        trip.add("destinations", dests);
        trip.addProperty("start", start);
        trip.addProperty("finish", finish);
        return ok(trip);
    }

    private Answer tripSettings(JsonObject trip, JsonObject body) {
        JsonObject s = obj(body, "trip_settings");
        if (s == null || !s.has("muted")) return new Answer(422, error("trip_settings.muted missing"));
        trip.add("muted", s.get("muted"));
        return ok(new JsonArray());
    }

    private Answer addDevice(JsonObject body) {
        JsonObject device = obj(body, "device");
        String token = device == null ? null : str(device, "token");
        if (token == null) return new Answer(422, error("device.token missing"));
        for (JsonElement d : arr("devices")) {
            if (token.equals(str(d.getAsJsonObject(), "token"))) return ok(new JsonArray());
        }
        JsonObject d = new JsonObject();
        d.addProperty("token", token);
        arr("devices").add(d);
        return ok(new JsonArray());
    }

    private Answer updateTraveller(JsonObject trav, JsonObject body) {
        if (trav == null) return new Answer(404, null);
        JsonObject post = obj(body, "traveller");
        if (post == null) return new Answer(422, error("traveller missing"));
        JsonObject posted = obj(post, "settings");
        if (posted != null) {
            JsonObject settings = obj(trav, "settings");
            if (settings == null) {
                settings = new JsonObject();
                settings.addProperty("id", str(trav, "id") + "-settings");
                settings.addProperty("traveller_id", str(trav, "id"));
                trav.add("settings", settings);
            }
            for (String k : posted.keySet()) {
                if (!k.equals("id") && !k.equals("_id") && !k.equals("traveller_id") && !posted.get(k).isJsonNull()) {
                    settings.add(k, posted.get(k));
                }
            }
        }
        return ok(trav);
    }

    /** The first not deleted trip, by start, that finishes today or later. */
    private JsonObject currentTrip() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long today = c.getTimeInMillis() / 1000;
        JsonObject best = null;
        for (JsonElement e : arr("trips")) {
            JsonObject t = e.getAsJsonObject();
            Long deleted = num(t, "deleted_at"), finish = num(t, "finish"), start = num(t, "start");
            if ((deleted == null || deleted <= 0) && finish != null && finish >= today && start != null
                    && (best == null || start < num(best, "start"))) {
                best = t;
            }
        }
        return best;
    }

    private static Set<String> countryIds(JsonObject trip) {
        Set<String> ids = new HashSet<>();
        if (trip.has("destinations")) {
            for (JsonElement d : trip.getAsJsonArray("destinations")) ids.add(str(d.getAsJsonObject(), "country_id"));
        }
        return ids;
    }

    private JsonArray inCountries(String key, Set<String> countryIds) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(key)) {
            if (countryIds.contains(str(e.getAsJsonObject(), "country_id"))) out.add(e);
        }
        return out;
    }

    /** AlertJsonProxy: the alerts of the trip's countries from 30 days before its start on. */
    private JsonObject tripAlerts(JsonObject trip) {
        Set<String> ids = countryIds(trip);
        long start = num(trip, "start") == null ? 0 : num(trip, "start");
        JsonArray past = new JsonArray(), during = new JsonArray();
        for (JsonElement e : arr("alerts")) {
            JsonObject a = e.getAsJsonObject();
            boolean inTrip = false;
            if (a.has("country_ids")) {
                for (JsonElement c : a.getAsJsonArray("country_ids")) inTrip |= ids.contains(c.getAsString());
            }
            Long at = num(a, "updated_at");
            if (!inTrip || at == null || at < start - 30 * DAY) continue;
            if (at < start) {
                past.add(a);
            } else {
                JsonObject ta = new JsonObject();
                ta.add("alert", a);
                during.add(ta);
            }
        }
        JsonObject proxy = new JsonObject();
        proxy.add("past_alerts", past);
        proxy.add("trip_alerts", during);
        return proxy;
    }

    private JsonArray topAlerts() {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : arr("alerts")) all.add(e.getAsJsonObject());
        Collections.sort(all, new java.util.Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                Long x = num(a, "updated_at"), y = num(b, "updated_at");
                return Long.compare(y == null ? 0 : y, x == null ? 0 : x);
            }
        });
        JsonArray out = new JsonArray();
        for (JsonObject a : all.subList(0, Math.min(10, all.size()))) out.add(a);
        return out;
    }

    // ---------------------------------------------------------------- geocoding

    /** geocode/json?address=NAME-or-CODE or ?latlng=LAT,LNG, answered from the countries' bbox. */
    private Answer geocode(String rawQuery) throws IOException {
        // Only address and latlng are read, and other parameters such as key are ignored, so a
        // missing or wrong key still gets answers, unlike Google's Geocoding service, which
        // answers REQUEST_DENIED.
        String address = null, latlng = null;
        for (String kv : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] parts = kv.split("=", 2);
            String v = parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "";
            if (parts[0].equals("address")) address = v;
            if (parts[0].equals("latlng")) latlng = v;
        }
        JsonArray results = new JsonArray();
        JsonObject match = null;
        double matchArea = Double.MAX_VALUE;
        synchronized (this) {
            for (JsonElement e : arr("countries")) {
                JsonObject c = e.getAsJsonObject();
                double[] b = bbox(c);
                if (b == null) continue;
                // The address must equal a country's name or code, ignoring case; Google's service
                // also matches free-form and partial addresses and places other than countries.
                if (address != null && (address.equalsIgnoreCase(str(c, "name")) || address.equalsIgnoreCase(str(c, "country_code")))) {
                    match = c;
                    break;
                }
                if (latlng != null) {
                    String[] ll = latlng.split(",");
                    double lat = Double.parseDouble(ll[0].trim()), lng = Double.parseDouble(ll[1].trim());
                    double area = (b[2] - b[0]) * (b[3] - b[1]);
                    // A reverse lookup picks the smallest bounding box that contains the point, so
                    // overlapping boxes can give a neighbouring country. Google's service uses
                    // real place geometry and returns several results, from street level up.
                    if (lng >= b[0] && lat >= b[1] && lng <= b[2] && lat <= b[3] && area < matchArea) {
                        match = c;
                        matchArea = area;
                    }
                }
            }
            if (match != null) {
                double[] b = bbox(match);
                JsonObject bounds = new JsonObject();
                bounds.add("northeast", point(b[3], b[2]));
                bounds.add("southwest", point(b[1], b[0]));
                JsonObject geometry = new JsonObject();
                geometry.add("bounds", bounds);
                JsonObject component = new JsonObject();
                component.addProperty("short_name", str(match, "country_code"));
                component.addProperty("long_name", str(match, "name"));
                JsonArray types = new JsonArray();
                types.add("country");
                types.add("political");
                component.add("types", types);
                JsonArray components = new JsonArray();
                components.add(component);
                // A result carries only address_components, formatted_address and geometry.bounds;
                // Google's results also carry place_id, types and geometry.location, which are
                // absent here.
                JsonObject result = new JsonObject();
                result.add("address_components", components);
                result.addProperty("formatted_address", str(match, "name"));
                result.add("geometry", geometry);
                results.add(result);
            }
        }
        JsonObject out = new JsonObject();
        out.add("results", results);
        // Only OK and ZERO_RESULTS are ever sent, never Google's other statuses such as
        // REQUEST_DENIED or OVER_QUERY_LIMIT.
        out.addProperty("status", results.size() == 0 ? "ZERO_RESULTS" : "OK");
        return new Answer(200, out);
    }

    /** The bbox [minLng, minLat, maxLng, maxLat] of the country's TopoJSON, or null. */
    private static double[] bbox(JsonObject country) {
        String topo = str(country, "topo_json");
        if (topo == null) return null;
        JsonElement parsed = JsonParser.parseString(topo);
        if (!parsed.isJsonObject() || !parsed.getAsJsonObject().has("bbox")) return null;
        JsonArray a = parsed.getAsJsonObject().getAsJsonArray("bbox");
        return new double[]{a.get(0).getAsDouble(), a.get(1).getAsDouble(), a.get(2).getAsDouble(), a.get(3).getAsDouble()};
    }

    private static JsonObject point(double lat, double lng) {
        JsonObject p = new JsonObject();
        p.addProperty("lat", lat);
        p.addProperty("lng", lng);
        return p;
    }

    // ---------------------------------------------------------------- JSON helpers

    private JsonArray arr(String key) {
        if (!state.has(key) || !state.get(key).isJsonArray()) state.add(key, new JsonArray());
        return state.getAsJsonArray(key);
    }

    private JsonObject byId(String key, String id) {
        for (JsonElement e : arr(key)) {
            if (id.equals(str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        }
        return null;
    }

    /** Copies of the list's objects with only (keep) or without (!keep) the keys. */
    private static JsonArray mapList(JsonArray list, boolean keep, String... keys) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) out.add(keep(e.getAsJsonObject(), keep, keys));
        return out;
    }

    private static JsonObject keep(JsonObject o, boolean keep, String... keys) {
        List<String> ks = Arrays.asList(keys);
        JsonObject out = new JsonObject();
        for (String k : o.keySet()) {
            if (ks.contains(k) == keep) out.add(k, o.get(k));
        }
        return out;
    }

    private static JsonObject obj(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : null;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static Long num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || !e.isJsonPrimitive() || !((JsonPrimitive) e).isNumber() ? null : e.getAsLong();
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return o;
    }

    private static Answer ok(JsonElement body) {
        return new Answer(200, body.deepCopy());
    }

    private static Answer found(JsonObject o) {
        return o == null ? new Answer(404, null) : ok(o);
    }

    private static Answer notAllowed() {
        return new Answer(405, null);
    }
}
