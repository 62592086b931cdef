// Stands in for Google's Directions and Geocoding web services (maps/api/directions/json and
// maps/api/geocode/json): straight-line routes with Google-encoded polylines, and the nearest place
// of the place list /places.json as the address of a point.
package com.landevel.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class Geo {
    /** Average driving speed in town, in km/h: every duration here is distance over this speed. */
    static final double SPEED_KMH = 30;
    private static final double EARTH_RADIUS_M = 6371008.8;

    private final JsonArray places;

    Geo() {
        places = JsonParser.parseReader(new InputStreamReader(
                Geo.class.getResourceAsStream("/places.json"), StandardCharsets.UTF_8)).getAsJsonArray();
    }

    /** "lat,lng" as {lat, lng}, or null when the text is not a coordinate pair. */
    static double[] point(String text) {
        if (text == null) return null;
        String[] parts = text.trim().split("\\s*,\\s*");
        try {
            return parts.length == 2 ? new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Great-circle distance in metres. */
    static double meters(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.sqrt(h));
    }

    static double meters(List<double[]> path) {
        double total = 0;
        for (int i = 1; i < path.size(); i++) total += meters(path.get(i - 1), path.get(i));
        return total;
    }

    static double seconds(double meters) {
        return meters / (SPEED_KMH / 3.6);
    }

    /** Google's encoded polyline: coordinates in 1e-5 degrees, deltas, zig-zag, 5-bit chunks + 63. */
    static String encode(List<double[]> path) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : path) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            encode(lat - lastLat, out);
            encode(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static void encode(long value, StringBuilder out) {
        long v = value < 0 ? ~(value << 1) : value << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }

    private static JsonObject location(double[] p) {
        JsonObject o = new JsonObject();
        o.addProperty("lat", p[0]);
        o.addProperty("lng", p[1]);
        return o;
    }

    private static JsonObject textValue(String text, long value) {
        JsonObject o = new JsonObject();
        o.addProperty("text", text);
        o.addProperty("value", value);
        return o;
    }

    static String distanceText(double meters) {
        return String.format(Locale.US, "%.1f km", meters / 1000);
    }

    static String durationText(double seconds) {
        long mins = Math.max(1, Math.round(seconds / 60));
        String m = mins % 60 + (mins % 60 == 1 ? " min" : " mins");
        if (mins < 60) return m;
        long h = mins / 60;
        return h + (h == 1 ? " hour" : " hours") + (mins % 60 == 0 ? "" : " " + m);
    }

    /** GET directions/json?origin=&destination=&waypoints=a|b: one straight leg between each two stops. */
    JsonObject directions(String origin, String destination, String waypoints) {
        List<double[]> stops = new ArrayList<>();
        stops.add(point(origin));
        if (waypoints != null) {
            for (String w : waypoints.split("\\|")) {
                // Google reorders the waypoints when the list begins with optimize:true and
                // reports the new order in waypoint_order; this stub drops that entry and keeps
                // the given order. A via: waypoint, which Google passes through without splitting
                // the route, becomes a full stop here and so starts a new leg.
                if (!w.startsWith("optimize:")) stops.add(point(w.replaceFirst("^via:", "")));
            }
        }
        stops.add(point(destination));
        JsonObject reply = new JsonObject();
        JsonArray routes = new JsonArray();
        reply.add("routes", routes);
        // Only "lat,lng" text is accepted as a stop in this stub, whereas Google also geocodes
        // addresses and place IDs, so a stop Google would resolve gives NOT_FOUND here.
        if (origin == null || destination == null || stops.contains(null)) {
            reply.addProperty("status", origin == null || destination == null ? "INVALID_REQUEST" : "NOT_FOUND");
            return reply;
        }
        JsonArray legs = new JsonArray();
        for (int i = 1; i < stops.size(); i++) {
            double[] from = stops.get(i - 1), to = stops.get(i);
            double m = meters(from, to), s = seconds(m);
            JsonObject step = new JsonObject();
            step.add("distance", textValue(distanceText(m), Math.round(m)));
            step.add("duration", textValue(durationText(s), Math.round(s)));
            step.add("start_location", location(from));
            step.add("end_location", location(to));
            JsonObject polyline = new JsonObject();
            polyline.addProperty("points", encode(List.of(from, to)));
            step.add("polyline", polyline);
            step.addProperty("travel_mode", "DRIVING");
            JsonObject leg = step.deepCopy();
            leg.remove("polyline");
            leg.remove("travel_mode");
            leg.addProperty("start_address", address(from));
            leg.addProperty("end_address", address(to));
            JsonArray steps = new JsonArray();
            steps.add(step);
            leg.add("steps", steps);
            legs.add(leg);
        }
        JsonObject route = new JsonObject();
        route.add("legs", legs);
        JsonObject overview = new JsonObject();
        overview.addProperty("points", encode(stops));
        route.add("overview_polyline", overview);
        route.addProperty("summary", "");
        routes.add(route);
        reply.addProperty("status", "OK");
        return reply;
    }

    /** The formatted address of the place nearest to the point, or null when the list is empty. */
    String address(double[] p) {
        JsonObject place = nearest(p);
        return place == null ? null : String.join(", ", place.get("name").getAsString(),
                place.get("address").getAsString(), place.get("city").getAsString());
    }

    private JsonObject nearest(double[] p) {
        JsonObject best = null;
        double bestMeters = Double.MAX_VALUE;
        for (JsonElement e : places) {
            JsonObject place = e.getAsJsonObject();
            double m = meters(p, new double[]{place.get("lat").getAsDouble(), place.get("lng").getAsDouble()});
            if (m < bestMeters) {
                bestMeters = m;
                best = place;
            }
        }
        return best;
    }

    /** GET geocode/json?latlng=lat,lng: the nearest place of the list as the address there. */
    JsonObject geocode(String latlng) {
        double[] p = point(latlng);
        JsonObject reply = new JsonObject();
        JsonArray results = new JsonArray();
        reply.add("results", results);
        // Google's reverse geocoding can return several results at different levels of detail, but
        // this stub returns at most one: the nearest listed place.
        JsonObject place = p == null ? null : nearest(p);
        if (place != null) {
            JsonObject result = new JsonObject();
            result.addProperty("formatted_address", address(p));
            JsonObject geometry = new JsonObject();
            geometry.add("location", location(new double[]{place.get("lat").getAsDouble(), place.get("lng").getAsDouble()}));
            result.add("geometry", geometry);
            results.add(result);
        }
        reply.addProperty("status", p == null ? "INVALID_REQUEST" : place == null ? "ZERO_RESULTS" : "OK");
        return reply;
    }
}
