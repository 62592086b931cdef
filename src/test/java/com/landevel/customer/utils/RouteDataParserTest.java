/*
 * Robolectric test of RouteDataParser.parse on a hand-built Directions-style JSON reply: one route
 * whose single leg has two steps. It checks that the parser returns one list per route, with each
 * point a map of "lat" and "lng" strings. The decoded points of all steps must be joined in step
 * order.
 */
package com.landevel.customer.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouteDataParserTest {

    @Test
    public void joinsTheDecodedStepsOfEachRouteInOrder() throws Exception {
        // One route of one leg with two steps; the first step's polyline holds three points.
        String reply = "{\"status\":\"OK\",\"routes\":[{\"legs\":[{"
                + "\"distance\":{\"value\":1500},\"duration\":{\"value\":300},\"steps\":["
                + "{\"polyline\":{\"points\":\"_p~iF~ps|U_ulLnnqC_mqNvxq`@\"}},"
                + "{\"polyline\":{\"points\":\"_qo]_qo]\"}}]}]}]}";

        List<List<HashMap<String, String>>> routes = new RouteDataParser().parse(new JSONObject(reply));

        assertEquals(1, routes.size());
        List<HashMap<String, String>> path = routes.get(0);
        // Four points: three from the first step's polyline and one from the second.
        assertEquals(4, path.size());
        // Coordinates come back as strings, so each is parsed and compared within 1e-9.
        assertEquals(38.5, Double.parseDouble(path.get(0).get("lat")), 1e-9);
        assertEquals(-120.2, Double.parseDouble(path.get(0).get("lng")), 1e-9);
        assertEquals(43.252, Double.parseDouble(path.get(2).get("lat")), 1e-9);
        assertEquals(-126.453, Double.parseDouble(path.get(2).get("lng")), 1e-9);
        // Each step starts afresh from 0,0: "_qo]" is 5 degrees.
        assertEquals(5.0, Double.parseDouble(path.get(3).get("lat")), 1e-9);
        assertEquals(5.0, Double.parseDouble(path.get(3).get("lng")), 1e-9);
    }
}
