// Stand-in for the Places SDK's Place (Places can't be had here): a place of /places.json, with
// only the fields that were asked for.
package com.google.android.libraries.places.api.model;

import com.google.android.libraries.maps.model.LatLng;

public final class Place {
    public enum Field {
        ID, NAME, LAT_LNG
    }

    private final String id;
    private final String name;
    private final LatLng latLng;

    public Place(String id, String name, LatLng latLng) {
        this.id = id;
        this.name = name;
        this.latLng = latLng;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}
