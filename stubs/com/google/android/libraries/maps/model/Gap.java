// Stand-in for the Maps SDK v3 beta's Gap (com.google.android.libraries.maps is not served).
package com.google.android.libraries.maps.model;

public final class Gap extends PatternItem {
    public Gap(float length) {
        super(length);
    }
}
