/*
 * Stand-in for Google Play services' maps SDK (com.google.android.gms.maps.GoogleMap): the map
 * renderer can't run here (see README). It draws nothing: it keeps the markers it is given, and
 * calls the map-loaded callback on the main thread; polygons and camera moves change nothing. It
 * takes no taps or gestures, so it calls no camera, marker or info-window listener (their
 * interfaces declare only what the SDK's code implements) and keeps none. getMarkers is the
 * stand-in's own: it shows what was drawn.
 */
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class GoogleMap {
    private final List<Marker> markers = new CopyOnWriteArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnMapLoadedCallback mapLoadedCallback;

    GoogleMap() {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** The stand-in shows no location dot. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    /**
     * Fires at most once per set, on a later main-loop turn and not when anything is drawn; a
     * newer set before then replaces the callback, so only the newest runs, and a null one cancels
     * it.
     */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnMapLoadedCallback cb = mapLoadedCallback;
                mapLoadedCallback = null;
                if (cb != null) {
                    cb.onMapLoaded();
                }
            }
        });
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public void addPolygon(PolygonOptions options) {
    }

    public void moveCamera(CameraUpdate update) {
    }

    public void animateCamera(CameraUpdate update) {
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
    }

    /** The markers on the map, oldest first. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;

        void onCameraMoveStarted(int reason);
    }

    public interface OnMarkerClickListener {
    }

    public interface OnInfoWindowClickListener {
    }
}
