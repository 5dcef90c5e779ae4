/*
 * Stand-in for the AMap 2D map SDK (com.amap.api.maps2d), not the real one: no map is drawn; only
 * the members the app calls.
 */
package com.amap.api.maps2d;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

	private AMap map;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The lifecycle calls do nothing here, while the SDK's MapView runs its map through them.
	 */
	public void onCreate(Bundle savedInstanceState) {
	}

	public AMap getMap() {
		if (map == null) {
			map = new AMap();
		}
		return map;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	/** Like the SDK, stops the location layer (deactivates the location source). */
	public void onDestroy() {
		if (map != null) {
			map.setMyLocationEnabled(false);
		}
	}
}
