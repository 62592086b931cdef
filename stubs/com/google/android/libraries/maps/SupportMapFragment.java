// Stand-in for the Maps SDK v3 beta's SupportMapFragment (com.google.android.libraries.maps is not
// served, and a map renderer is not rebuilt here): a fragment that shows a plain area where the
// map would be and hands its GoogleMap to getMapAsync callers on the main thread.
package com.google.android.libraries.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {
    /** The colour of land on a light map, so the area shows. */
    private static final int MAP_COLOR = 0xFFE8E4DA;

    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        view.setBackgroundColor(MAP_COLOR);
        return view;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }
}
