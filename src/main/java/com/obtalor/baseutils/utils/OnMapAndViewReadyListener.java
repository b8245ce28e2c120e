/*
 * Joins two independent readiness signals, the map view's first layout and the asynchronous map
 * callback, into a single callback. The constructor either marks the view ready at once or
 * registers for global layout, and then requests the map. onGlobalLayout and onMapReady each set
 * their own flag and call fireCallbackIfReady, which delivers once both flags are set, whichever
 * arrives first.
 */
package com.obtalor.baseutils.utils;

import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

/**
 * Calls back once both the map fragment's view has been laid out and its map is ready, so the
 * camera can be moved with the view's real size.
 */
public class OnMapAndViewReadyListener implements ViewTreeObserver.OnGlobalLayoutListener, OnMapReadyCallback {

    public interface OnGlobalLayoutAndMapReadyListener {
        void onMapReady(GoogleMap googleMap);
    }

    private final View mapView;
    private final OnGlobalLayoutAndMapReadyListener callback;
    private boolean isViewReady;
    private boolean isMapReady;
    /**
     * Set on the first delivery so that a later onMapReady or layout pass cannot call the callback
     * again.
     */
    private boolean delivered;
    private GoogleMap googleMap;

    public OnMapAndViewReadyListener(SupportMapFragment mapFragment, OnGlobalLayoutAndMapReadyListener callback) {
        this.mapView = mapFragment.getView();
        this.callback = callback;
        // A null view, or one that already has a nonzero width and height, needs no layout wait.
        if (mapView == null || (mapView.getWidth() != 0 && mapView.getHeight() != 0)) {
            isViewReady = true;
        } else if (mapView.getViewTreeObserver().isAlive()) {
            mapView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        isMapReady = true;
        fireCallbackIfReady();
    }

    @Override
    public void onGlobalLayout() {
        // Unregistered on the first layout so that later layout passes do not reach this method
        // again.
        mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        isViewReady = true;
        fireCallbackIfReady();
    }

    private void fireCallbackIfReady() {
        // Whichever signal comes second finds both flags set and delivers; the first one returns
        // without doing anything.
        if (isViewReady && isMapReady && !delivered) {
            delivered = true;
            callback.onMapReady(googleMap);
        }
    }
}
