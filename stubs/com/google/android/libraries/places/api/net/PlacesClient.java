// Stand-in for the Places SDK's PlacesClient (the one version served can't be built here, and
// Google's Places server can't be had): it searches the place list /places.json, a JSON array of
// {name, address, city, lat, lng}; a place's id is its index in the list.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.maps.model.LatLng;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.LocationBias;
import com.google.android.libraries.places.api.model.Place;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class PlacesClient {
    private static final class Entry {
        String name;
        String address;
        String city;
        double lat;
        double lng;
    }

    private final Entry[] places;

    public PlacesClient() {
        try (InputStream in = PlacesClient.class.getResourceAsStream("/places.json");
             Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            places = new Gson().fromJson(reader, Entry[].class);
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("cannot read the place list /places.json", e);
        }
    }

    /** The places whose name or address holds the query, ignoring case, inside the bias. */
    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
        String query = request.getQuery() == null ? "" : request.getQuery().trim();
        String needle = query.toLowerCase(Locale.ROOT);
        LocationBias bias = request.getLocationBias();
        List<AutocompletePrediction> predictions = new ArrayList<>();
        for (int i = 0; !needle.isEmpty() && i < places.length; i++) {
            Entry place = places[i];
            boolean matches = place.name.toLowerCase(Locale.ROOT).contains(needle)
                    || place.address.toLowerCase(Locale.ROOT).contains(needle);
            if (matches && (bias == null || bias.contains(new LatLng(place.lat, place.lng)))) {
                predictions.add(new AutocompletePrediction(String.valueOf(i), place.name,
                        place.address + ", " + place.city, query));
            }
        }
        return Tasks.forResult(new FindAutocompletePredictionsResponse(predictions));
    }

    /** The place with the id, holding the fields asked for; it fails when no place has the id. */
    public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
        Entry place = null;
        try {
            place = places[Integer.parseInt(request.getPlaceId())];
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException ignored) {
        }
        if (place == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.ERROR,
                    "NOT_FOUND: no place has the id " + request.getPlaceId())));
        }
        List<Place.Field> fields = request.getPlaceFields();
        return Tasks.forResult(new FetchPlaceResponse(new Place(
                fields.contains(Place.Field.ID) ? request.getPlaceId() : null,
                fields.contains(Place.Field.NAME) ? place.name : null,
                fields.contains(Place.Field.LAT_LNG) ? new LatLng(place.lat, place.lng) : null)));
    }
}
