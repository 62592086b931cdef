// Stand-in for the Maps SDK v3 beta's JointType (com.google.android.libraries.maps is not
// served): how a polyline's segments meet.
package com.google.android.libraries.maps.model;

public final class JointType {
    public static final int DEFAULT = 0;
    public static final int ROUND = 2;

    private JointType() {
    }
}
