/*
 * Plain stand-in for the Google Maps v1 MapController: keeps the zoom and the centre of its map.
 */
package com.google.android.maps;

public class MapController {

    int zoom = 1;
    GeoPoint center = new GeoPoint(0, 0);

    public int setZoom(int zoomLevel) {
        // Any level is kept as given, whereas Maps v1 clamps the zoom to the map's range.
        zoom = zoomLevel;
        return zoom;
    }

    public void animateTo(GeoPoint point) {
        center = point;
    }
}
