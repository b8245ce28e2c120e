/* Stand-in for Google Play services maps (com.google.android.gms.maps): only the members this app calls; nothing is drawn, the map keeps what it is given. */
package com.google.android.gms.maps;

/** Told when the map of a SupportMapFragment can be used. */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
