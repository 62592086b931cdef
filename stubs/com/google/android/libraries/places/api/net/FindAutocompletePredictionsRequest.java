// Stand-in for the Places SDK's FindAutocompletePredictionsRequest (Places can't be had here):
// a search of the place list.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.maps.model.LatLng;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.LocationBias;
import com.google.android.libraries.places.api.model.TypeFilter;

public final class FindAutocompletePredictionsRequest {
    private final String query;
    private final LocationBias locationBias;

    private FindAutocompletePredictionsRequest(String query, LocationBias locationBias) {
        this.query = query;
        this.locationBias = locationBias;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getQuery() {
        return query;
    }

    public LocationBias getLocationBias() {
        return locationBias;
    }

    public static final class Builder {
        private String query;
        private LocationBias locationBias;

        public Builder setQuery(String query) {
            this.query = query;
            return this;
        }

        /** Only places inside the bias are found. */
        public Builder setLocationBias(LocationBias locationBias) {
            this.locationBias = locationBias;
            return this;
        }

        /** The place list holds places of one country, so this narrows nothing. */
        public Builder setCountry(String country) {
            return this;
        }

        /** The place list holds establishments only, so this narrows nothing. */
        public Builder setTypeFilter(TypeFilter typeFilter) {
            return this;
        }

        /** No caller reads a prediction's distance from the origin, so none is worked out. */
        public Builder setOrigin(LatLng origin) {
            return this;
        }

        /** The place list is local: sessions are not tracked. */
        public Builder setSessionToken(AutocompleteSessionToken token) {
            return this;
        }

        public FindAutocompletePredictionsRequest build() {
            return new FindAutocompletePredictionsRequest(query, locationBias);
        }
    }
}
