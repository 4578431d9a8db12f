/*
 * Stand-in for Google Play services' maps SDK (com.google.android.gms.maps.SupportMapFragment):
 * the map renderer can't run here (see README). A support-library Fragment that shows a plain
 * grey placeholder where the map would be and hands its GoogleMap to onMapReady on the main
 * thread.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View placeholder = new View(inflater.getContext());
        // A plain grey view here; the Maps SDK's fragment renders the map.
        placeholder.setBackgroundColor(0xFFDDDDDD);
        return placeholder;
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        // Callable from any thread here, while the Maps SDK requires the main thread.
        if (map == null) {
            map = new GoogleMap();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
