// Stand-in for the Maps SDK v3 beta's Dash (com.google.android.libraries.maps is not served).
package com.google.android.libraries.maps.model;

public final class Dash extends PatternItem {
    public Dash(float length) {
        super(length);
    }
}
