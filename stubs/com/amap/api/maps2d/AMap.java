/*
 * Stand-in for the AMap 2D map SDK (com.amap.api.maps2d), not the real one: no map is drawn; only
 * the members the app calls.
 */
package com.amap.api.maps2d;

import android.location.Location;

import com.amap.api.maps2d.model.MyLocationStyle;

public class AMap {

	private final UiSettings uiSettings = new UiSettings();
	private LocationSource locationSource;
	private boolean myLocationEnabled;
	private boolean active;

	/** Takes the positions the LocationSource reports; the stand-in draws no location dot. */
	private final LocationSource.OnLocationChangedListener onLocationChanged = new LocationSource.OnLocationChangedListener() {
		@Override
		public void onLocationChanged(Location location) {
		}
	};

	AMap() {
	}

	/**
	 * This ignores the update, where the SDK's map moves its camera.
	 */
	public void moveCamera(CameraUpdate update) {
	}

	/** The location layer runs (its source is activated) while enabled and a source is set. */
	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		updateLocationSource();
	}

	/**
	 * The style is ignored here; the SDK's map uses it to draw the location marker.
	 */
	public void setMyLocationStyle(MyLocationStyle style) {
	}

	public void setLocationSource(LocationSource source) {
		if (active && source != locationSource) {
			active = false;
			locationSource.deactivate();
		}
		locationSource = source;
		updateLocationSource();
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	private void updateLocationSource() {
		if (myLocationEnabled && locationSource != null && !active) {
			active = true;
			locationSource.activate(onLocationChanged);
		} else if (!myLocationEnabled && active) {
			active = false;
			locationSource.deactivate();
		}
	}
}
