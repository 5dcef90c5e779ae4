/*
 * Stand-in for the AMap location SDK 1.x (com.amap.api.location), not the real one: it hands on to
 * android.location.LocationManager; only the members the app calls.
 */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

	void onLocationChanged(AMapLocation location);
}
