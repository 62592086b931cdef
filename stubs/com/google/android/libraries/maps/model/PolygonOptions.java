// Stand-in for the Maps SDK v3 beta's PolygonOptions (com.google.android.libraries.maps is not
// served): the outline that GoogleMap.addPolygon draws.
package com.google.android.libraries.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions {
    private final List<LatLng> points = new ArrayList<>();
    private boolean clickable;

    public PolygonOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    public PolygonOptions clickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
