// Stand-in for the Maps SDK v3 beta's Cap (com.google.android.libraries.maps is not served): the
// shape of a polyline's end.
package com.google.android.libraries.maps.model;

public class Cap {
}
