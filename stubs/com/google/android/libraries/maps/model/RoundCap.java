// Stand-in for the Maps SDK v3 beta's RoundCap (com.google.android.libraries.maps is not served).
package com.google.android.libraries.maps.model;

public final class RoundCap extends Cap {
}
