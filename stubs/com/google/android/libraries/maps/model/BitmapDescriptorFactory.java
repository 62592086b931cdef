// Stand-in for the Maps SDK v3 beta's BitmapDescriptorFactory (com.google.android.libraries.maps
// is not served).
package com.google.android.libraries.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(image);
    }
}
