// Stand-in for play-services-location's FusedLocationProviderClient (it needs Google Play
// services, a host program these machines lack): it hands on to Android's LocationManager, using
// the GPS and network providers.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    /** Shared by all clients, as Play services is, so any client can remove a callback. */
    private static final Map<LocationCallback, LocationListener> LISTENERS = new HashMap<>();

    private final LocationManager locationManager;

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The last known fix of the GPS provider, else of the network provider; null when neither has one. */
    public Task<Location> getLastLocation() {
        Location location = null;
        for (String provider : PROVIDERS) {
            if (location == null && hasProvider(provider)) location = locationManager.getLastKnownLocation(provider);
        }
        return Tasks.forResult(location);
    }

    /** Each fix of either provider reaches the callback on the looper, as a one-fix result. */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        LocationListener listener = location -> callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
        for (String provider : PROVIDERS) {
            if (hasProvider(provider)) {
                locationManager.requestLocationUpdates(provider, request.getFastestInterval(),
                        request.getSmallestDisplacement(), listener, looper);
            }
        }
        LISTENERS.put(callback, listener);
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = LISTENERS.remove(callback);
        if (listener != null) locationManager.removeUpdates(listener);
        return Tasks.forResult(null);
    }

    private boolean hasProvider(String provider) {
        return locationManager.getAllProviders().contains(provider);
    }
}
