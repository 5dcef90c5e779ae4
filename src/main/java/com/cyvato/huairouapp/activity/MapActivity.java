/*
 * Lets the user pick their current position on an AMap 2D map and returns it to the caller as a
 * "longitude,latitude" string under the "latlng" extra. The activity is both the map's location
 * source and the location listener: fixes are drawn as the blue dot, stored in lotlat and shown as
 * text, and the first fix stops further updates. The confirm button returns lotlat and the cancel
 * button returns "", both with result code 1. Each activity lifecycle callback is forwarded to the
 * MapView.
 */
package com.cyvato.huairouapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.WebApp;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.cyvato.huairouapp.R;
import com.cyvato.huairouapp.util.AMapUtil;

public class MapActivity extends Activity implements LocationSource, AMapLocationListener, View.OnClickListener
{

	/**
	 * A fixed default that onCreate always replaces, either from the intent or with a second fixed
	 * point.
	 */
	private LatLng latlng = new LatLng(40.332867, 116.630849);
	private AMap aMap;
	private MapView mapView;
	private LocationSource.OnLocationChangedListener mListener;
	private LocationManagerProxy aMapLocationManager = null;
	private MarkerOptions markerOptions;
	private TextView myLocation;
	private Handler handler = new Handler();
	private Marker marker;
	private AMapLocation aMapLocation;
	private TextView markerText;
	private TextView locationContent;
	private ImageView titleImage;
	private Button btnPositive;
	private Button btnNegative;
	/**
	 * Stays "" until the first fix, so confirming before then returns the same empty string as
	 * cancel.
	 */
	private String lotlat = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map);
		String stringLatlng = (String) getIntent().getSerializableExtra("latlng");
		// A missing or empty extra falls back to a fixed point; otherwise the string is read in
		// the same "lng,lat" order written to lotlat, so "116.6,40.3" becomes LatLng(40.3, 116.6),
		// and a string without a comma makes lats[1] throw.
		if (stringLatlng == null || stringLatlng.equals(""))
		{
			latlng = new LatLng(39.90403, 116.407525);

		} else
		{
			String[] lats = stringLatlng.split(",");
			latlng = new LatLng(Double.valueOf(lats[1]), Double.valueOf(lats[0]));
		}
		mapView = (MapView) findViewById(R.id.map);
		aMapLocationManager = LocationManagerProxy.getInstance(this);
		mapView.onCreate(savedInstanceState);
		initView();
		// Requests updates every 2000 ms or every 10 m on the "lbs" provider, through the same
		// manager that activate uses.
		aMapLocationManager.requestLocationUpdates("lbs", 2000, 10, this);
	}

	private void initView()
	{
		if (aMap == null)
		{
			aMap = mapView.getMap();
			setUpMap();
		}
		titleImage = (ImageView) findViewById(R.id.route_back_btn);
		// Only the values 1 and 2 change the logo; any other value keeps the layout's image.
		if (WebApp.whatActivityMain() == 1)
		{
			titleImage.setImageResource(R.drawable.ic_launcher);
		} else if (WebApp.whatActivityMain() == 2)
		{
			titleImage.setImageResource(R.drawable.sjslogo1);
		}

		markerText = (TextView) findViewById(R.id.mark_listenter_text);
		btnPositive = (Button) this.findViewById(R.id.button_confirm);
		btnNegative = (Button) this.findViewById(R.id.button_cancel);
		btnPositive.setOnClickListener(this);
		btnNegative.setOnClickListener(this);
	}

	private void setUpMap()
	{
		aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
		aMap.setMyLocationEnabled(true);
		MyLocationStyle myLocationstyle = new MyLocationStyle();
		myLocationstyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));// 设置小蓝点的图标
		myLocationstyle.strokeColor(Color.GRAY);// 设置圆形的边框颜色
		myLocationstyle.radiusFillColor(Color.argb(50, 1, 1, 1));// 设置圆形的填充颜色
		myLocationstyle.strokeWidth(1.0f);// 设置圆形的边框粗细
		aMap.setMyLocationStyle(myLocationstyle);
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Left before a fix arrived: the location updates end with the screen.
		deactivate();
		mapView.onDestroy();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
		mapView.onPause();
	}

	/**
	 * Unlike deactivate, this keeps mListener; the manager is nulled so that activate builds a new
	 * one if location is requested again.
	 */
	private void stopLocation()
	{
		if (aMapLocationManager != null)
		{
			aMapLocationManager.removeUpdates(this);
			aMapLocationManager.destroy();
		}
		aMapLocationManager = null;
	}

	/**
	 * The platform Location callbacks are left empty; fixes are handled by the AMapLocation
	 * overload.
	 */
	@Override
	public void onLocationChanged(Location location)
	{
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras)
	{
	}

	@Override
	public void onProviderEnabled(String provider)
	{
	}

	@Override
	public void onProviderDisabled(String provider)
	{
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.button_cancel)
		{
			Intent intent = new Intent();
			intent.putExtra("latlng", "");
			// Cancel and confirm both use result code 1, so the caller can tell them apart only by
			// an empty "latlng".
			setResult(1, intent);
			finish();
		} else if (v.getId() == R.id.button_confirm)
		{
			Intent intent = new Intent();
			intent.putExtra("latlng", lotlat);
			setResult(1, intent);
			finish();
		}
	}

	@Override
	public void onLocationChanged(AMapLocation aLocation)
	{
		// A null fix is ignored and leaves updates running.
		if (aLocation == null)
		{
			return;
		}
		if (mListener != null)
		{
			mListener.onLocationChanged(aLocation);// 显示系统小蓝点
		}
		latlng = new LatLng(aLocation.getLatitude(), aLocation.getLongitude());
		// Longitude comes first, matching the order onCreate parses.
		lotlat = aLocation.getLongitude() + "," + aLocation.getLatitude();
		Bundle locBundle = aLocation.getExtras();
		if (locBundle != null)
		{
			String desc = (String) locBundle.get("desc");
			String citycode = locBundle.getString("citycode");
		}
		String fixDescription = ("定位成功:(" + aLocation.getLongitude() + "," + aLocation.getLatitude() + ")" + "\n精度:" + aLocation.getAccuracy()
				+ "米" + "\n定位方式:" + aLocation.getProvider() + "\n定位时间:" + AMapUtil.convertToTime(aLocation.getTime()));
		markerText.setText(fixDescription);
		// Updates stop after the first fix, so later movement no longer changes the dot, lotlat or
		// the text unless activate runs again.
		stopLocation();
	}

	/**
	 * 激活定位
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener)
	{
		mListener = listener;
		if (aMapLocationManager == null)
		{
			aMapLocationManager = LocationManagerProxy.getInstance(this);
		}
		// Reuses the manager from onCreate when stopLocation has not run, adding "network" updates
		// with the same 2000 ms and 10 m settings.
		aMapLocationManager.requestLocationUpdates("network", 2000, 10, this);
	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate()
	{
		// Clearing mListener means a later fix no longer reaches the map; onDestroy calls this
		// before mapView.onDestroy.
		mListener = null;
		if (aMapLocationManager != null)
		{
			aMapLocationManager.removeUpdates(this);
			aMapLocationManager.destroy();
		}
		aMapLocationManager = null;
	}

}
