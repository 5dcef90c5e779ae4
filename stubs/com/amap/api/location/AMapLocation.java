/*
 * Stand-in for the AMap location SDK 1.x (com.amap.api.location), not the real one: it hands on to
 * android.location.LocationManager; only the members the app calls.
 */
package com.amap.api.location;

import android.location.Location;
import android.os.Bundle;

/** An android Location whose extras hold "desc" and "citycode" (empty when the source gives none). */
public class AMapLocation extends Location {

	public AMapLocation(Location location) {
		super(location);
		Bundle extras = getExtras() == null ? new Bundle() : getExtras();
		extras.putString("desc", extras.getString("desc", ""));
		extras.putString("citycode", extras.getString("citycode", ""));
		setExtras(extras);
	}
}
