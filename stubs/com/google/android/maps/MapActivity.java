/*
 * Plain stand-in for the Google Maps v1 MapActivity: an Activity; no map service behind it.
 */
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {

    protected abstract boolean isRouteDisplayed();
}
