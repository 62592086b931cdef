// Stand-in for the Maps SDK v3 beta's Marker (com.google.android.libraries.maps is not served):
// a marker held in its GoogleMap's list until removed; one info window shows at a time.
package com.google.android.libraries.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> map;
    private LatLng position;
    private float rotation;
    private final String title;
    private final BitmapDescriptor icon;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options, List<Marker> map) {
        if (options.getPosition() == null) throw new IllegalArgumentException("no position is set");
        this.map = map;
        position = options.getPosition();
        title = options.getTitle();
        icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public String getTitle() {
        return title;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    /** Shows this marker's title; a marker with no title has no info window. */
    public void showInfoWindow() {
        if (title == null || !map.contains(this)) return;
        for (Marker other : map) other.infoWindowShown = false;
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        infoWindowShown = false;
        map.remove(this);
    }
}
