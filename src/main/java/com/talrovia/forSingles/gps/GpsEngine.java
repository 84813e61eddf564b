package com.talrovia.forSingles.gps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.talrovia.forSingles.util.Util;

import java.util.Date;

/**
 * All state is static. init must run first; isGpsActivated has no try, so calling it before init
 * throws NullPointerException.
 */
public class GpsEngine {
	
	//the variables for the GPS engine
	
	//the location manager over gps and network providers
	private static LocationManager locationManager = null;
	
	//the listener which will get the updates over a location
	private static LocationListener locationListener = new MyLocationListener(); 
	
	//the flag which will tell if gps was activated for the system or not
	private static boolean gpsWasActivated = false;
	
	//the minimum time (milliseconds) which should be between updates of the location signal
	private static final int UPDATE_GPS_LOCATION_INTERVAL = 5 * 60 * 1000; //5 mins
	
	//the method which will initialize an instance of gps engine
	public static void init( Context context ) {
		locationManager = (LocationManager) context.getSystemService( Context.LOCATION_SERVICE );
	}

	/**
	 * Both providers share one listener with distance 0, so updates are limited by time only (at
	 * least 5 min apart). Registering the same listener again replaces its earlier request rather
	 * than adding a second one.
	 */
	public static void start() {
		try {
			
			//when we start a listener which is requesting update, we:
			//1. Try to find here last known location (from network or from gps).
			// It is recommended when you call this api to first get last known location, because
			// gps location might take a while to return the required coordinates.
			//2. Register a listener for receiving coordinate updates
		
			Location lastKnownLocation = getLastKnownLocation();
			
			//if location was known before
			if( lastKnownLocation != null ) {
				updateApplicationGpsCoordinates( lastKnownLocation );
			}

			//if gps enabled
			if( locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER ) == true ) {
				
				//start listening for gps
				locationManager.requestLocationUpdates( LocationManager.GPS_PROVIDER , 
						UPDATE_GPS_LOCATION_INTERVAL , 0 , locationListener );
				
				Log.d( "GpsOptimizationEngine" , "GPS provider enabled..." );
				// Despite its name, the flag is set when either provider gets registered.
				gpsWasActivated = true;
			}
				
			if( locationManager.isProviderEnabled( LocationManager.NETWORK_PROVIDER ) == true ) {
				
				//start listening for network
				locationManager.requestLocationUpdates( LocationManager.NETWORK_PROVIDER , 
						UPDATE_GPS_LOCATION_INTERVAL , 0 , locationListener );
				Log.d( "GpsOptimizationEngine" , "NETWORK provider enabled..." );
				gpsWasActivated = true;
			}
		} catch( Exception ex ) {
			Log.e( "GpsEngine" , "Error while gps engine START. Error: " + ex.getClass().getName() + " " + ex.getMessage() , ex );
		}
	}

	public static void stop() {
		try {
			//deregister the listener
			//set the gps status to false
			
			locationManager.removeUpdates( locationListener );
			
			// After stop, the next isGpsActivated call with an enabled provider starts updates
			// again.
			gpsWasActivated = false;
		} catch( Exception ex ) {
			Log.e( "GpsEngine" , "Error while gps engine STOP. Error: " + ex.getClass().getName() + " " + ex.getMessage() , ex );
		}
	}
	
	/**
	 * The result reflects the provider settings, not whether the listener is registered. As a side
	 * effect, this starts updates when a provider is on and the engine is not running.
	 */
	public static boolean isGpsActivated() {
		boolean gpsActivated = false;
		
		if( locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER ) == true 
			|| locationManager.isProviderEnabled( LocationManager.NETWORK_PROVIDER ) == true ) {
			gpsActivated = true;
			
			//if gps wasn't activated on start, then start it now
			if( gpsWasActivated == false ) {
				start();
				// This is forced true even if start threw, so a failed start is not retried on
				// later calls.
				gpsWasActivated = true;
			}
		}

		return gpsActivated;
	}
	
	/**
	 * Returns the fix with the later timestamp, and a missing fix counts as time 0. Equal times
	 * return null, including both missing (0 vs 0) or both at 1000.
	 */
	private static Location getLastKnownLocation() {
		Location location = null;
		
		//compare dates for last known location of gps and network location
		
		long gpsUpdateTime = 0;
		long networkUpdateTime = 0;
		
		Location gpsLocation = locationManager.getLastKnownLocation( LocationManager.GPS_PROVIDER );
		
		if( gpsLocation != null ) {
			gpsUpdateTime = gpsLocation.getTime();
		}
		
		Location networkLocation = locationManager.getLastKnownLocation( LocationManager.NETWORK_PROVIDER );
		
		if( networkLocation != null ) {
			networkUpdateTime = networkLocation.getTime();
		}
		
		if( gpsUpdateTime > networkUpdateTime ) {
			location = gpsLocation;
		} else if( networkUpdateTime > gpsUpdateTime ) {
			location = networkLocation;
		}

		return location;
	}
	
	private static void updateApplicationGpsCoordinates( Location location ) {
		Log.d( "GpsOptimizationEngine" , "Updating application gps coordinates ( Latitude: " + location.getLatitude() + " Longitude: " + location.getLongitude() + " )" );
		
		// Coordinates are shared as strings, e.g. 45.5 becomes "45.5".
		Util.currentLatitude = String.valueOf( location.getLatitude() );
		Util.currentLongitude = String.valueOf( location.getLongitude() );
	}
	
	public static class MyLocationListener implements LocationListener {
		@Override
		public void onLocationChanged( Location location ) {
			Log.d( "GpsEngine" , "GOT LOCATION! Provider: " + location.getProvider() + ", Accuracy: " + location.getAccuracy() + "(m), Date: " + new Date( location.getTime() ) );
			updateApplicationGpsCoordinates( location );
		}

		/**
		 * Provider changes are not handled here; isGpsActivated notices them on its next call.
		 */
		@Override
		public void onProviderDisabled(String provider) {
		}
		
		@Override
		public void onProviderEnabled(String provider) {
		}
		
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	}
}
