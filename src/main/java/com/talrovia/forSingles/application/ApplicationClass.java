/*
 * Starts location tracking once per process: Application.onCreate runs before any activity, so
 * GpsEngine gets the application context first.
 */
package com.talrovia.forSingles.application;

import android.app.Application;
import android.util.Log;

import com.talrovia.forSingles.gps.GpsEngine;

public class ApplicationClass extends Application {
	
	@Override
	public void onCreate() {
		super.onCreate();
		Log.d("ApplicationClass", "Application started..");
		GpsEngine.init(this.getApplicationContext());
		GpsEngine.start();
	}

}
