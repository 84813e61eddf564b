/*
 * Plain stand-in for the Google Maps v1 MapView: a view (inflated from the layout) that keeps its
 * overlays, centre, zoom and map type; it renders no map.
 */
package com.google.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {

    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController();
    private boolean satellite;

    public MapView(Context context, AttributeSet attributes) {
        super(context, attributes);
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public MapController getController() {
        return controller;
    }

    public GeoPoint getMapCenter() {
        return controller.center;
    }

    public void setSatellite(boolean on) {
        satellite = on;
    }

    public boolean isSatellite() {
        return satellite;
    }

    /**
     * Street view and the built-in zoom controls are ignored here, and nothing is shown for
     * either.
     */
    public void setStreetView(boolean on) {
    }

    public void setBuiltInZoomControls(boolean on) {
    }
}
