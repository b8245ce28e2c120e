/* Stand-in for Google Play services maps (com.google.android.gms.maps): only the members this app calls; nothing is drawn, the map keeps what it is given. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/** A camera move: to a target and zoom, or a scroll by screen pixels. */
public final class CameraUpdate {
    final LatLng target;
    final float zoom;
    final float scrollX;
    final float scrollY;

    CameraUpdate(LatLng target, float zoom, float scrollX, float scrollY) {
        this.target = target;
        this.zoom = zoom;
        this.scrollX = scrollX;
        this.scrollY = scrollY;
    }

    /** The camera after this move, from the given one (Web Mercator, 256 px tiles). */
    CameraPosition apply(CameraPosition from) {
        if (target != null) return new CameraPosition(target, zoom);
        double world = 256.0 * Math.pow(2, from.zoom);
        double lat = Math.toRadians(from.target.latitude);
        double x = (from.target.longitude + 180.0) / 360.0 * world + scrollX;
        double y = (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * world + scrollY;
        double lng = x / world * 360.0 - 180.0;
        double newLat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / world))));
        return new CameraPosition(new LatLng(newLat, lng), from.zoom);
    }
}
