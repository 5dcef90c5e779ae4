/*
 * Fragment that holds views for a map, a pull scroll view, a search box and a set of category
 * buttons, and registers itself as map location source, AMap location listener, scroll listener
 * and click listener. Every callback body is empty here, so no location, scroll or click changes
 * any view. The hosting activity, the search box and a popup window sit in static fields, shared
 * by all instances and readable from other classes.
 */
package com.cyvato.huairouapp.main;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.LocationSource;
import com.cyvato.huairouapp.util.MyScrollView;

public class NewServiceFragment extends Fragment implements LocationSource,
		MyScrollView.OnScrollListener, AMapLocationListener, View.OnClickListener {
	/**
	 * Set in onAttach; being static, it keeps the last attached activity even after this fragment
	 * is detached.
	 */
	private static Activity Main;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Main = activity;
	}

	private View mView, mTitle;

	private PullScrollView myScrollView;

	private AMap aMap;

	private LinearLayout mLayout;

	private View mNearPop;

	private Button mNearBtn;// 附近按钮

	private Button superMarket, snack, agricola, bank, hotel, stopcar, service,
			wineshop, newspaper, cancle,

			homeMaking, // 家政
			button_zlj,
			button_rz,
			button_cx;

	private ImageButton button_serarch;// 搜索按钮

	public static AutoCompleteTextView KeyWord;

	private String desc;

	private LocationSource.OnLocationChangedListener myListener;
	private LocationManagerProxy mAMapLocationManager = null;

	// ================Location===============

	@Override
	public void onLocationChanged(AMapLocation location) {

	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {

	}

	@Override
	public void deactivate() {

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * These four overrides take android.location types and are required through
	 * AMapLocationListener, next to the AMapLocation overload above.
	 */
	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	// ==============Scroll==============

	@Override
	public void onScroll(int scrollY, boolean EndPage) {

	}

	public static PopupWindow popupWindow;

}
