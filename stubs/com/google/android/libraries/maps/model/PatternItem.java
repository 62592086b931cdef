// Stand-in for the Maps SDK v3 beta's PatternItem (com.google.android.libraries.maps is not
// served): one piece of a stroke pattern, a dash or a gap of a length in pixels.
package com.google.android.libraries.maps.model;

public class PatternItem {
    public final float length;

    PatternItem(float length) {
        this.length = length;
    }
}
