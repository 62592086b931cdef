// Stand-in for play-services-location's LocationSettingsResponse (it needs Google Play services,
// which these machines lack): the answer when the device's settings meet a request.
package com.google.android.gms.location;

public final class LocationSettingsResponse {
    LocationSettingsResponse() {
    }
}
