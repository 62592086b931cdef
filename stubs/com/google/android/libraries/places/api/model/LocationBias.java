// Stand-in for the Places SDK's LocationBias (Places can't be had here): the area a search looks in.
package com.google.android.libraries.places.api.model;

import com.google.android.libraries.maps.model.LatLng;

public interface LocationBias {
    boolean contains(LatLng point);
}
