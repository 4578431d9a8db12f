/*
 * Stand-in for Google Play services' maps SDK (com.google.android.gms.maps.GoogleMap): the map
 * renderer can't run here (see README). It draws nothing: it keeps the markers, polygons, camera
 * and listeners it is given, tells the camera listener of each move, and calls the map-loaded
 * callback on the main thread. getMarkers and getPolygons are the stand-in's own: they show what
 * was drawn.
 */
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class GoogleMap {
    private final List<Marker> markers = new CopyOnWriteArrayList<>();
    private final List<PolygonOptions> polygons = new CopyOnWriteArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
    private boolean myLocationEnabled;
    /** The view the map shows in (its size fits bounds moves), or null. */
    View view;
    private OnMapLoadedCallback mapLoadedCallback;
    private OnCameraChangeListener cameraChangeListener;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;

    GoogleMap(View view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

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
        polygons.add(options);
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.applyTo(camera, view);
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
        }
    }

    /** Moves at once: the stand-in has no animation. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    /** The markers on the map, oldest first. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    /** The polygons drawn on the map, oldest first. */
    public List<PolygonOptions> getPolygons() {
        return Collections.unmodifiableList(polygons);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }
}
