/*
 * Stand-in for the AMap 2D map SDK (com.amap.api.maps2d), not the real one: no map is drawn; only
 * the members the app calls.
 */
package com.amap.api.maps2d.model;

public class MyLocationStyle {

	/**
	 * Stores nothing, unlike AMap, which keeps each value.
	 */
	public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
		return this;
	}

	public MyLocationStyle strokeColor(int color) {
		return this;
	}

	public MyLocationStyle radiusFillColor(int color) {
		return this;
	}

	public MyLocationStyle strokeWidth(float width) {
		return this;
	}
}
