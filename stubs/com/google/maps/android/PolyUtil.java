// Stand-in for android-maps-utils' PolyUtil (android-maps-utils-v3, the build for the Maps SDK v3
// beta's LatLng, is not served): whether a point lies inside a polygon.
package com.google.maps.android;

import com.google.android.libraries.maps.model.LatLng;

import java.util.List;

public final class PolyUtil {
    private PolyUtil() {
    }

    /**
     * Casts a ray from the point due north along its meridian and counts the polygon's edges that
     * cross it: an odd count means inside. Edges are great-circle arcs when geodesic, else straight
     * lines on the Mercator map (rhumb lines). The polygon closes from its last point to its first;
     * one that holds a pole is not handled.
     */
    public static boolean containsLocation(LatLng point, List<LatLng> polygon, boolean geodesic) {
        boolean inside = false;
        int size = polygon.size();
        for (int i = 0; i < size; i++) {
            LatLng a = polygon.get(i);
            LatLng b = polygon.get((i + 1) % size);
            // Longitudes relative to the point's meridian, in (-180, 180].
            double x1 = relativeLongitude(a.longitude - point.longitude);
            double x2 = relativeLongitude(b.longitude - point.longitude);
            // The edge must pass the meridian (counting an end on it once), and the short way,
            // not round the far side of the globe.
            boolean spans = (x1 <= 0) != (x2 <= 0) && Math.abs(x2 - x1) < 180;
            if (spans && crossingIsNorth(point.latitude, a.latitude, x1, b.latitude, x2, geodesic)) {
                inside = !inside;
            }
        }
        return inside;
    }

    private static double relativeLongitude(double degrees) {
        double d = ((degrees % 360) + 360) % 360;
        return d > 180 ? d - 360 : d;
    }

    /** Whether the edge crosses the point's meridian (relative longitude 0) north of the point. */
    private static boolean crossingIsNorth(double lat, double lat1, double x1, double lat2, double x2,
                                           boolean geodesic) {
        if (geodesic) {
            // The great circle through both ends: tan(lat) at longitude 0, compared through tan.
            double l1 = Math.toRadians(x1);
            double l2 = Math.toRadians(x2);
            double tan = (Math.tan(Math.toRadians(lat1)) * Math.sin(l2) - Math.tan(Math.toRadians(lat2)) * Math.sin(l1))
                    / Math.sin(l2 - l1);
            return tan > Math.tan(Math.toRadians(lat));
        }
        // A rhumb line runs straight between the ends' Mercator y values.
        double y1 = mercatorY(lat1);
        double y2 = mercatorY(lat2);
        double y = y1 + (y2 - y1) * (0 - x1) / (x2 - x1);
        return y > mercatorY(lat);
    }

    private static double mercatorY(double lat) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2));
    }
}
